package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Playback Control Panel with vector drawn buttons.
 */
public final class PlaybackPanel extends JPanel {
    /**
     * Record Button
     */
    public RecordButton recordButton;
    /**
     * Play Button
     */
    public PlayButton playButton;
    /**
     * Eject Button
     */
    public EjectButton ejectButton;
    /**
     * Repeat Button
     */
    public RepeatButton repeatButton;
    /**
     * Rewind Button
     */
    public RewindButton rewindButton;
    /**
     * Skip Forward Button
     */
    public SkipForwardButton skipForwardButton;
    /**
     * Fast Forward Button
     */
    public FastForwardButton fastForwardButton;
    /**
     * Stop Button
     */
    public StopButton stopButton;

    /**
     * The four flags are only ever set here, in the constructor and by the state setters;
     * setReadyState leaves them unchanged.
     */
    private boolean playing;
    private boolean paused;
    private boolean recording;
    private boolean loading;

    /**
     * Statically placed accent color for animations
     */
    static final Color accentColor = new Color(0, 120, 215);
    /**
     * Statically placed disabled color for buttons
     */
    static final Color disabledColor = new Color(120, 120, 120);
    /**
     * Dynamic active color for enabled buttons
     */
    static Color activeColor;

    /**
     * Holds at most one live timer; setAnimating(true) replaces it without cancelling an earlier
     * one, so calls should alternate with setAnimating(false).
     */
    private Timer animationTimer;
    /**
     * Shared by every panel; written by PlaybackLayout.setCompact and read during layout, so all
     * panels switch layout together.
     */
    static boolean compactMode = false;

    /**
     * Apply icon color.
     * @param w Graphics
     * @param enabled Boolean
     */
    static void applyIconColor(final Graphics w,
            final boolean enabled) {
        // Enabled buttons take Colors.enabledIconColor, disabled ones Colors.iconDisabledColor, so a theme
        // change shows after the next repaint.
        if (enabled) {
            w.setColor(Colors.enabledIconColor);
        } else {
            w.setColor(Colors.iconDisabledColor);
        }
    }

    /**
     * Draws the outline of a right-pointing triangle within the given bounds.
     * @param w Graphics
     * @param boundingBox Button bounds
     */
    static void drawPlayIcon(final Graphics w,
            final Rectangle boundingBox) {
        // With a 32 by 32 button, x and y are about 10.67, giving a triangle from (10,10) down to
        // (10,21) with its tip at (21,16).
        final double x = boundingBox.width / PlaybackPanel.SCALING_FACTOR;
        final double y = boundingBox.height / PlaybackPanel.SCALING_FACTOR;
        w.drawLine((int) x, (int) y,
                (int) x, (int) (y + y));
        // The tip sits at twice x and halfway down, at y plus half of y, so the triangle stays
        // centred vertically for any height.
        w.drawLine((int) x, (int) y, (int) (x + x), (int) (y + (y / 2)));
        w.drawLine((int) x, (int) (y + y), (int) (x + x), (int) (y + (y / 2)));
    }

    /**
     * Divisor for the inset of the stop and record shapes: a third of the width on each side
     * leaves the middle third.
     */
    static final double BUTTON_RATIO2 = 3.0;
    /**
     * Arc width and height, in pixels, for the rounded corners of the record outline.
     */
    static final int POLY_ARC = 4;
    /**
     * Divisor for the play triangle: it starts a third into the button and spans a third of its
     * height.
     */
    static final double SCALING_FACTOR = 3.0;

    /**
     * Returns a pointer to the Record Button.
     * The fields' names are swapped against their buttons: stopButton draws the record circle, is
     * on while stopped in mode 0 and pulses while recording; recordButton draws the stop square
     * and is on while playing.
     * 
     * @return JButton
     */
    public final JButton getRecordButton() {
        return stopButton;
    }

    /**
     * Returns a pointer to the Play Button.
     * 
     * @return Play Button
     */
    public final JButton getPlayButton() {
        return playButton;
    }

    /**
     * Returns a pointer to the Eject Button.
     * 
     * @return JButton
     */
    public final JButton getEjectButton() {
        return ejectButton;
    }

    /**
     * Returns a pointer to the Repeat Button.
     * 
     * @return Repeat Button
     */
    public final JButton getRepeatButton() {
        return repeatButton;
    }

    /**
     * Returns a pointer to the Rewind Button.
     * 
     * @return Rewind Button
     */
    public final JButton getRewindButton() {
        return rewindButton;
    }

    /**
     * Returns a pointer to the Skip Forward Button.
     * 
     * @return Skip Forward Button
     */
    public final JButton getSkipForwardButton() {
        return skipForwardButton;
    }

    /**
     * Returns a pointer to the Fast Forward Button.
     * 
     * @return Fast Forward Button
     */
    public final JButton getFastForwardButton() {
        return fastForwardButton;
    }

    /**
     * Returns a pointer to the Stop Button.
     * 
     * @return Stop Button
     */
    public final JButton getStopButton() {
        return recordButton;
    }

    /**
     * Playback panel constructor, arguments same as for ActionListener.
     * 
     * @param listener ActionListener
     */
    public PlaybackPanel(final ActionListener listener) {

        super();

        // The layout must be set before the buttons are added, because PlaybackLayout places them
        // by field rather than by add order.
        setLayout(new PlaybackLayout(this));

        // Rewind Button first
        rewindButton = new RewindButton(this);
        rewindButton.setBackground(Colors.buttonBackground);
        // The tooltip key is decoded at run time and then passed through StringDecoder2.decode, so the
        // text shown follows the active locale.
        rewindButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { -6859655274011550807L, -6231408866530443808L,
                        -127233631875832363L, -2926208771949056059L }).toString()));
        rewindButton.addActionListener(listener);
        this.add(rewindButton);

        // Skip Forward Button
        skipForwardButton = new SkipForwardButton(this);
        skipForwardButton.setBackground(Colors.buttonBackground);
        skipForwardButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { -7016453152663184913L, 8951273404098755881L,
                        -2385455720430156667L }).toString()));
        // Skip Button initially disabled.
        skipForwardButton.setEnabled(false);
        skipForwardButton.addActionListener(listener);
        this.add(skipForwardButton);

        // Fast Forward Button
        fastForwardButton = new FastForwardButton(this);
        fastForwardButton.setBackground(Colors.buttonBackground);
        fastForwardButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { 3020914902936343018L, -2637090719909931361L,
                        3846645987878777944L, 161265508252099864L }).toString()));
        // FFWD Button initially disabled.
        fastForwardButton.setEnabled(false);
        fastForwardButton.addActionListener(listener);
        this.add(fastForwardButton);

        // Record Button
        recordButton = new RecordButton(this);
        recordButton.setBackground(Colors.buttonBackground);
        // Record starts disabled and is enabled only by setPlaybackState or setLoadingState.
        recordButton.setEnabled(false);
        recordButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { 6184972737962156700L, -8948578282833063777L,
                        5073005835943323795L, 3729077744158721423L, 2987651833307446445L,
                        -8090143447950312183L }).toString()));
        recordButton.addActionListener(listener);
        this.add(recordButton);

        // Play pause Button
        playButton = new PlayButton(this);
        playButton.setBackground(Colors.buttonBackground);
        playButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { 7175016341007769219L, 4348311426017285142L,
                        -3156983249812916731L, -2840916912274424177L }).toString()));
        playButton.addActionListener(listener);
        this.add(playButton);

        // Repeat Button
        repeatButton = new RepeatButton(this);
        repeatButton.setBackground(Colors.buttonBackground);
        repeatButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { -8621881253585798512L, -5667929890887737558L,
                        2755888554003248232L, 3713236293510418095L, -7493692287668170338L,
                        -8126568712815869568L }).toString()));
        repeatButton.addActionListener(listener);
        this.add(repeatButton);

        // Eject Button
        ejectButton = new EjectButton(this);
        ejectButton.setBackground(Colors.buttonBackground);
        ejectButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { -216787151285387557L, -694603947656685579L,
                        -8103270024004549768L, 1825005805062781786L, 8949109890916634484L,
                        -3138340996441312951L }).toString()));
        ejectButton.addActionListener(listener);
        this.add(ejectButton);

        // Stop Button
        stopButton = new StopButton(this, new ImageIcon(this.getClass().getResource(new LongArrayString(
                new long[] { -1196974710003710096L, 3673867541470610094L,
                        7930595182119852446L, -5430275455443971132L, -3293474785738939192L,
                        3671495108400151241L }).toString())));
        stopButton.setBackground(Colors.buttonBackground);
        stopButton.setToolTipText(StringDecoder2.decode(new LongArrayString(
                new long[] { -9147682639330465617L, 4899816406434158606L,
                        7778971778506697235L, -5090967395671181137L }).toString()));
        stopButton.addActionListener(listener);
        this.add(stopButton);

        playing = false;
        paused = false;
        recording = false;
        loading = false;

        // A fresh copy, because the pulse animation replaces activeColor and setAnimating(false)
        // restores it from accentColor.
        activeColor = new Color(accentColor.getRed(), accentColor.getGreen(),
                accentColor.getBlue());

        animationTimer = null;

    }

    /**
     * Enables the Record button and disables Play, Eject, Repeat and Stop.
     * Rewind, Skip Forward and Fast Forward are enabled unless in mode 2.
     * 
     * @param recordMode Indicates state of recording.
     * @param pauseMode Indicates state of pause.
     */
    public final void setPlaybackState(final boolean recordMode, final boolean pauseMode) {
        recordButton.setEnabled(true);
        playButton.setEnabled(false);
        ejectButton.setEnabled(false);
        repeatButton.setEnabled(false);
        stopButton.setEnabled(false);
        // In mode 2 the transport buttons stay disabled during playback too; any other mode
        // enables them.
        if (MidiManager.mode == 2) {
            rewindButton.setEnabled(false);
            skipForwardButton.setEnabled(false);
            fastForwardButton.setEnabled(false);
        } else {
            rewindButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            fastForwardButton.setEnabled(true);
        }
        if (recordMode) {
            recording = true;
            playing = false;
            paused = false;
        } else if (pauseMode) {
            recording = false;
            playing = false;
            paused = true;
        } else {
            recording = false;
            playing = true;
            paused = false;
        }
        // Loading always ends on entering playback, whichever branch ran.
        loading = false;
    }

    /**
     * Sets enabled state for appropriate buttons when playback is stopped.
     */
    public final void setStoppedState() {
        recordButton.setEnabled(false);
        playButton.setEnabled(true);
        repeatButton.setEnabled(true);
        // Skip and fast forward are disabled in every mode while stopped; eject and rewind depend
        // on mode 2.
        fastForwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        if (MidiManager.mode == 2) {
            ejectButton.setEnabled(false);
            rewindButton.setEnabled(false);
        } else {
            ejectButton.setEnabled(true);
            rewindButton.setEnabled(true);
        }
        // Stop stays usable after playback only in mode 0, the same mode in which setAnimating
        // does anything.
        if (MidiManager.mode == 0) {
            stopButton.setEnabled(true);
        } else {
            stopButton.setEnabled(false);
        }
        playing = false;
        paused = false;
        recording = false;
        loading = false;
    }

    /**
     * Sets enabled state for appropriate buttons when loading is in progress.
     */
    public final void setLoadingState() {
        // Record stays enabled while loading, the only button not disabled here.
        recordButton.setEnabled(true);
        playButton.setEnabled(false);
        repeatButton.setEnabled(false);
        ejectButton.setEnabled(false);
        rewindButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        fastForwardButton.setEnabled(false);
        stopButton.setEnabled(false);
        loading = true;
        playing = false;
        paused = false;
        recording = false;
    }

    /**
     * Sets enabled state for appropriate buttons in the ready state.
     */
    public final void setReadyState() {
        recordButton.setEnabled(false);
        playButton.setEnabled(true);
        repeatButton.setEnabled(true);
        if (MidiManager.mode == 2) {
            ejectButton.setEnabled(false);
            rewindButton.setEnabled(false);
            skipForwardButton.setEnabled(false);
            fastForwardButton.setEnabled(false);
        } else {
            ejectButton.setEnabled(true);
            rewindButton.setEnabled(true);
            skipForwardButton.setEnabled(false);
            fastForwardButton.setEnabled(false);
        }
        if (MidiManager.mode == 0) {
            stopButton.setEnabled(true);
        } else {
            stopButton.setEnabled(false);
        }
    }

    /**
     * Starts or stops the stop button animation.
     * 
     * @param animate True to start the animation, false to stop it.
     */
    public final void setAnimating(final boolean animate) {

        // Outside mode 0 neither call has an effect, so a timer started in mode 0 is not cancelled
        // if the mode changes before the stop call.
        if (MidiManager.mode != 0) {
            return;
        }

        if (animate) {

            animationTimer = new Timer();
            // Runs PulseTask at once and then every 50 ms on the Timer thread, not on the Swing
            // event thread.
            animationTimer.scheduleAtFixedRate(new PulseTask(this), 0, 50);

        } else {

            if (animationTimer != null) {
                // Cancelling stops later runs; a run already in progress may still finish after
                // this.
                animationTimer.cancel();
            }
            // Restores the base colour so the stop button is not left in the middle of a pulse.
            activeColor = new Color(accentColor.getRed(), accentColor.getGreen(),
                    accentColor.getBlue());
            stopButton.repaint();
            animationTimer = null;
        }
    }

    /**
     * Apply current theme colors.
     */
    public final void applyTheme() {
        this.setBackground(Colors.panelBackground);
        // Border style 0 gives each button a one-pixel matte border; any other value removes the
        // border.
        if (Colors.style == 0) {
            recordButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            repeatButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            ejectButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            rewindButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            skipForwardButton
                    .setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            fastForwardButton
                    .setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            stopButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
        } else {
            recordButton.setBorder(null);
            playButton.setBorder(null);
            repeatButton.setBorder(null);
            ejectButton.setBorder(null);
            rewindButton.setBorder(null);
            skipForwardButton.setBorder(null);
            fastForwardButton.setBorder(null);
            stopButton.setBorder(null);
        }
        // Backgrounds are reapplied as well, because the constructor only copied the colour in use
        // when the panel was built.
        recordButton.setBackground(Colors.buttonBackground);
        playButton.setBackground(Colors.buttonBackground);
        repeatButton.setBackground(Colors.buttonBackground);
        ejectButton.setBackground(Colors.buttonBackground);
        rewindButton.setBackground(Colors.buttonBackground);
        skipForwardButton.setBackground(Colors.buttonBackground);
        fastForwardButton.setBackground(Colors.buttonBackground);
        stopButton.setBackground(Colors.buttonBackground);
    }

    /**
     * Set compact mode layout.
     * @param enabled Boolean
     */
    public final void setCompactMode(final boolean enabled) {
        // Compared with the shared static flag, so a panel whose layout is stale is not updated
        // while the flag already matches.
        if (enabled != compactMode) {
            ((PlaybackLayout) getLayout()).setCompact(enabled);
            // Revalidate picks up the new preferred size; repaint redraws the moved buttons.
            revalidate();
            repaint();
        }
    }
}
