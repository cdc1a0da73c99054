package unnamed;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.Timer;

/**
 * The window's transport while the piano roll is in view. The roll's song plays on the roll's own
 * engine, whose tracks are the song's channels and whose sources are its notes: play starts it at
 * the roll's play position (at the start of the range drawn in range mode), stop stops it, and
 * back to start returns the play position to 0. While it plays, the play position and the clock
 * follow it every 80 ms, and the roll leaves its notes alone (it reads the engine's playing
 * flag); at the end of the song (or of the range) the transport stops.
 */
final class PianoRollTransport
{
    private MainWindow window;
    private MidiEditorPanel roll;
    private Timer follower;

    PianoRollTransport(MainWindow window, MidiEditorPanel roll)
    {
        this.window = Objects.requireNonNull(window);
        this.roll = Objects.requireNonNull(roll);
        // The engine gets the buffers the other editors' engines get.
        roll.songModel.allocateBuffers(AppPaths.settingsPath, AppPaths.projectPath, AppPaths.exportPath);
        this.follower = new Timer(80, event -> follow());
    }

    /** A button of the transport was pressed in the piano roll's view. */
    final void actionPerformed(ActionEvent event)
    {
        PlaybackPanel playback = this.window.getPlayback();
        if (event.getSource() == playback.getPlayButton())
            play();
        else if (event.getSource() == playback.getStopButton())
            stop();
        else if (event.getSource() == playback.getRewindButton())
        {
            this.roll.scrollToStart();
            this.roll.songModel.seek(0.0);
            this.window.seek(0.0);
        }
    }

    private void play()
    {
        AudioEngine engine = this.roll.songModel;
        if (engine.playing)
            return;
        // A range drawn in range mode plays from its start to its end; else the song plays from
        // the play position to the end of its last note (and its release).
        boolean range = this.roll.getMaxPosition() > this.roll.getMinPosition();
        engine.seek(range ? this.roll.getMinPosition() : this.roll.zoomModel.scale);
        this.window.getPlayback().setPlaybackState(false, false);
        if (!engine.start2(this.roll.getMaxPosition(), range, false, false, Counters.scale.factor))
        {
            this.window.getPlayback().setStoppedState();
            return;
        }
        this.follower.start();
    }

    /** Stops the song where it is; the play position stays where it was last shown. */
    final void stop()
    {
        this.follower.stop();
        this.roll.songModel.stop2();
        this.roll.songModel.seek(this.roll.zoomModel.scale);
        if (MidiManager.mode == 3)
            this.window.getPlayback().setStoppedState();
    }

    /** Moves the play position and the clock to the time heard; stops when the song has ended. */
    private void follow()
    {
        AudioEngine engine = this.roll.songModel;
        if (!engine.playing)
        {
            stop();
            return;
        }
        double seconds = Math.max(0.0, (engine.position * 1000000.0 + engine.getPlaybackPosition() - engine.offset) / 1000000.0);
        this.roll.zoomModel.setScale(seconds);
        this.roll.zoomModel.revalidate();
        this.roll.zoomModel.repaint();
        // The view scrolls forward once the play position has left it.
        int pixel = this.roll.zoomModel.pixel();
        Rectangle visible = this.roll.gridContainer.getVisibleRect();
        if (pixel > visible.x + visible.width)
            this.roll.gridContainer.scrollRectToVisible(new Rectangle(pixel, visible.y, visible.width - 5, visible.height));
        this.window.seek(seconds);
    }
}
