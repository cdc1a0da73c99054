package unnamed;

import java.awt.Rectangle;
import java.util.Objects;

/**
 * Runs on the event thread while the multitrack editor plays: it moves the playhead to the play
 * position, scrolls the tracks forward once the playhead has left the visible area, and updates
 * the time display, the CPU load and the strips' meters.
 */
final class PositionUpdateTask implements Runnable
{
    private long position;
    private EditorContext host;
    
    PositionUpdateTask(final EditorContext editorContext, final long position) {
        super();
        this.host = Objects.requireNonNull(editorContext);
        this.position = position;
    }
    
    @Override
    public final void run() {
        // position is in milliseconds; the views take seconds, e.g. 2500 becomes 2.5.
        final double seconds = this.position / 1000.0;
        this.host.columnHeaders.cursor.setPosition(seconds);
        // After setPosition the scroll length is the playhead's x.
        final int x = this.host.columnHeaders.cursor.getLength();
        final Rectangle visible = this.host.columnHeaders.scrollPane.getVisibleRect();
        // Scrolls only forward, so that the playhead lands near the left edge.
        if (x > visible.x + visible.width) {
            this.host.columnHeaders.scrollPane.scrollRectToVisible(new Rectangle(x, visible.y, visible.width - 5, visible.height));
        }
        this.host.connection.seek(seconds);
        MidiManager.statusBar.setCpuLoad(this.host.selectionHandler.cpuLoad);
        // The strips' meters show the levels the engine measured up to the play position; a track
        // that records shows the level of its input instead.
        final AudioEngine engine = this.host.selectionHandler;
        for (int i = 0; i < this.host.rowHeaders.strips.length; i++) {
            this.host.rowHeaders.strips[i].waveform.updateLevels(seconds, engine, i, engine.inputEnabled && engine.getChannel(i).getInputStream() != null);
        }
    }
}
