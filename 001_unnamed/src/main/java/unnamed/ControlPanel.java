/*
 * Builds a panel of seven buttons that share one ActionListener, and keeps their enabled state,
 * borders and colours in step with values held in MidiManager, Counters and Colors. The
 * constructor creates each button, sets its background, tooltip and listener, adds it, and leaves
 * sizing and placement to a ControlPanelLayout. updateButtons chooses which buttons are usable
 * from MidiManager.mode and the Counters factors, while setTransportEnabled and disableAll set
 * groups of buttons directly. The compact flag is static and shared with ControlPanelLayout, which
 * writes it; setCompactMode reads it to skip relayouts that would change nothing.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  The panel that holds the control buttons.
 **/

public final class ControlPanel
    extends JPanel
{
    /**
     * ControlPanelLayout reads these fields directly to place each button and to test
     * recordButton's visibility, so renaming them or hiding them behind the getters breaks the
     * layout.
     */
    public              SkipEndButton               skipEndButton;
    public              PlayButton2                 playButton;
    public              RecordButton2               recordButton;
    public              StopButton2                 stopButton;
    public              SkipStartButton             skipStartButton;
    public              StepBackButton              stepBackButton;
    public              StepForwardButton           stepForwardButton;
    /**
     * Static, so every ControlPanel instance and every ControlPanelLayout share one value. True
     * selects the two-row arrangement, and ControlPanelLayout.setCompact is the code that writes
     * it.
     */
    static boolean      compact = false;

    /**
     * Called by the button classes just before they draw their line icons, so enabled and disabled
     * buttons get different icon colours from one shared place.
     */
    static void
    setIconColor(Graphics g, boolean enabled)
    {
        if (enabled)
        {
            g.setColor(Colors.enabledIconColor);
        }
        else
        {
            g.setColor(Colors.iconDisabledColor);
        }
    }

    public
    ControlPanel(
        ActionListener actionListener
    )
    {
        super();

        // The layout is installed before any button exists; its constructor only stores this panel
        // and does not read the button fields, which are still null at this point.
        this.setLayout(
            new ControlPanelLayout(this)
        );

        this. skipEndButton
            = new SkipEndButton(this);
        this. skipEndButton
            .setBackground(Colors.buttonBackground);
        // Each tooltip is produced the same way, by passing the string form of a LongArrayString
        // built from a long array through StringDecoder2.decode.
        this. skipEndButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{4562785800539054080L, 3234339187163949313L, -6095200042404946826L,
                    -1487744236357699751L, -5484048939758068043L}).toString()));
        this. skipEndButton
            .addActionListener(actionListener);
        this. add                (this.skipEndButton);

        this. playButton
            = new PlayButton2(this);
        this. playButton
            .setBackground(Colors.buttonBackground);
        this. playButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{3615572954489542101L, 5677947260280797332L, -1395283069271679392L,
                    8941260338121154106L, 961844993511038721L}).toString()));
        this. playButton
            .addActionListener(actionListener);
        this. add                (this.playButton);

        this. recordButton
            = new RecordButton2(this);
        this. recordButton
            .setBackground(Colors.buttonBackground);
        this. recordButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{3558799459919283271L, 8154302751377718906L, -4128435638208370304L,
                    6423960080122335628L, 2434467245877634552L}).toString()));
        this. recordButton
            .addActionListener(actionListener);
        // Record and stop start hidden. ControlPanelLayout checks only recordButton's visibility,
        // both to choose the narrower preferred widths and to decide whether record and stop get
        // bounds, so the stop button's placement follows the record button.
        this. recordButton
            .setVisible(false);

        this. add                (this.recordButton);

        this. stopButton
            = new StopButton2(this);
        this. stopButton
            .setBackground(Colors.buttonBackground);
        this. stopButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{5206521125135003882L, -8394094107753837565L, 4960783558849959844L,
                    -6162068251459476858L, 1465411343510021897L}).toString()));
        this. stopButton
            .addActionListener(actionListener);
        this. stopButton .setVisible(false);
        this. add                (this.stopButton);

        this. stepBackButton
            = new StepBackButton(this);
        this. stepBackButton
            .setBackground(Colors.buttonBackground);
        // The three step and skip-start buttons start disabled. Each updateButtons branch also
        // disables them, and setTransportEnabled(true) is the shown way to turn them on.
        this. stepBackButton
            .setEnabled(false);
        this. stepBackButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{-3303329957814687855L, -8848079063115157761L, 8313408335003322837L,
                    -5419486920297370417L, 2544825267707718686L, 223274697431764894L, 5745176356011231096L,
                    6459292980627480888L, -6233622169887959997L}).toString()));
        this. stepBackButton
            .addActionListener(actionListener);
        this. add                (this.stepBackButton);

        this. skipStartButton
            = new SkipStartButton(this);
        this. skipStartButton
            .setBackground(Colors.buttonBackground);
        this. skipStartButton
            .setEnabled(false);
        this. skipStartButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{6212748231276704406L, 4141077954602199729L, -6624433533223068461L,
                    -6366650215587564987L, 2442341991747051292L, 6828401218260752376L,
                    -7093326172381081289L}).toString()));
        this. skipStartButton
            .addActionListener(actionListener);
        this. add                (this.skipStartButton);

        this. stepForwardButton
            = new StepForwardButton(
                this,
                new ImageIcon(this.getClass().getResource(
                    new LongArrayString(new long[]{-1196974710003710096L, 3673867541470610094L, 7930595182119852446L,
                        -5430275455443971132L, -3293474785738939192L, 3671495108400151241L}).toString())));
        this. stepForwardButton
            .setBackground(Colors.buttonBackground);
        this. stepForwardButton
            .setEnabled(false);
        this. stepForwardButton
            .setToolTipText(StringDecoder2.decode(
                new LongArrayString(new long[]{-503070413726665037L, -2070881362636747061L, -6629756536519745191L,
                    -1760514002768327618L, 4509180172250586933L, -807990792658417582L, -7566713328286413405L,
                    -7012267537036985457L, 155771523017555136L}).toString()));
        this. stepForwardButton
            .addActionListener(actionListener);
        // After this last add, the constructor calls setCompact(false) on the layout. That call
        // reads recordButton.isVisible(), so it would throw on a null field if it ran before the
        // buttons existed. With recordButton hidden it fixes the preferred size at 164 by 32 plus
        // insets.
        this. add                (this.stepForwardButton);

        ( (ControlPanelLayout)(this.getLayout()) ).setCompact(false);
    }

    public final JButton
    getSkipEndButton(
    )
    {
        return this.skipEndButton;
    }

    public final JButton
    getPlayButton(
    )
    {
        return this.playButton;
    }

    /**
     * Hiding or showing the record button through this getter changes the positions at the next
     * layout pass, but the preferred width is recomputed only when ControlPanelLayout.setCompact
     * runs again.
     */
    public final JButton
    getRecordButton(
    )
    {
        return this.recordButton;
    }

    public final JButton
    getStopButton(
    )
    {
        return this.stopButton;
    }

    public final JButton
    getSkipStartButton(
    )
    {
        return this.skipStartButton;
    }

    public final JButton
    getStepBackButton(
    )
    {
        return this.stepBackButton;
    }

    public final JButton
    getStepForwardButton(
    )
    {
        return this.stepForwardButton;
    }

    /**
     * Enable or disable appropriate buttons
     **/
    public final void
    updateButtons()
    {
        // Each branch first sets a baseline for all seven buttons and then disables single buttons
        // whose limit has been reached, so the limit checks always win over the baseline. A mode
        // value other than 0, 1, 2 or 3 leaves every button as it was.
        if (MidiManager.mode == 0)
        {
            this.setVisible(true);
            this.skipEndButton.setEnabled(true);
            this.playButton.setEnabled(true);
            this.recordButton.setEnabled(true);
            this.stopButton.setEnabled(true);
            this.skipStartButton.setEnabled(false);
            this.stepBackButton.setEnabled(false);
            this.stepForwardButton.setEnabled(false);

            // Limits are inclusive. A zoom factor of exactly 500000.0 disables skipEndButton and
            // exactly 1.0 disables playButton, while a factor of 2.0 leaves both enabled.
            if (Counters.zoom.factor >= 500000.0)
            {
                this.skipEndButton.setEnabled(false);
            }

            if (Counters.zoom.factor <= 1.0)
            {
                this.playButton.setEnabled(false);
            }

            // In this mode Counters.count also gates the record and stop buttons. At 1000 or more
            // record is disabled, and at 30 or less stop is disabled, so a count of 30 disables
            // stop while 31 leaves it enabled.
            if (Counters.count >= 1000)
            {
                this.recordButton.setEnabled(false);
            }

            if (Counters.count <= 30)
            {
                this.stopButton.setEnabled(false);
            }
        }
        else if (MidiManager.mode == 1)
        {
            this.setVisible(true);
            this.skipEndButton.setEnabled(true);
            this.playButton.setEnabled(true);
            // Mode 1 keeps record and stop disabled whatever the count, and checks Counters.medium
            // rather than zoom, with the same 500000.0 and 1.0 limits.
            this.recordButton.setEnabled(false);
            this.stopButton.setEnabled(false);
            this.skipStartButton.setEnabled(false);
            this.stepBackButton.setEnabled(false);
            this.stepForwardButton.setEnabled(false);

            if (Counters.medium.factor >= 500000.0)
            {
                this.skipEndButton.setEnabled(false);
            }

            if (Counters.medium.factor <= 1.0)
            {
                this.playButton.setEnabled(false);
            }
        }
        else if (MidiManager.mode == 3)
        {
            this.setVisible(true);
            this.skipEndButton.setEnabled(true);
            this.playButton.setEnabled(true);
            this.recordButton.setEnabled(true);
            this.stopButton.setEnabled(true);
            this.skipStartButton.setEnabled(false);
            this.stepBackButton.setEnabled(false);
            this.stepForwardButton.setEnabled(false);

            // Mode 3 uses Counters.scale with different limits: 30000.0 or more disables
            // skipEndButton, and 0.25 or less disables playButton. A factor of 0.5 therefore keeps
            // play enabled here, although it would disable it in mode 0.
            if (Counters.scale.factor >= 30000.0)
            {
                this.skipEndButton.setEnabled(false);
            }

            if (Counters.scale.factor <= 0.25)
            {
                this.playButton.setEnabled(false);
            }
        }
        else if (MidiManager.mode == 2)
        {
            // Mode 2 disables every button but, unlike the other branches, never calls setVisible,
            // so the panel keeps whatever visibility it already had.
            this.skipEndButton.setEnabled(false);
            this.playButton.setEnabled(false);
            this.recordButton.setEnabled(false);
            this.stopButton.setEnabled(false);
            this.skipStartButton.setEnabled(false);
            this.stepBackButton.setEnabled(false);
            this.stepForwardButton.setEnabled(false);
        }
    }

    /**
     * Enable or disable the transport buttons
     **/
    public final void
    setTransportEnabled(boolean b)
    {
        // Affects only the three buttons that every updateButtons branch disables, so a later
        // updateButtons call switches them off again.
        this.skipStartButton.setEnabled(b);
        this.stepBackButton.setEnabled(b);
        this.stepForwardButton.setEnabled(b);
    }

    /**
     * Disable all buttons
     **/
    public final void
    disableAll()
    {
        // Needs no mode check. A following updateButtons call re-enables buttons according to the
        // current mode.
        this. skipEndButton    . setEnabled(false);
        this. playButton       . setEnabled(false);
        this. recordButton     . setEnabled(false);
        this. stopButton       . setEnabled(false);
        this. skipStartButton  . setEnabled(false);
        this. stepBackButton   . setEnabled(false);
        this. stepForwardButton. setEnabled(false);
    }

    public final void
    updateStyle(
    )
    {
        // Reads the Colors values on every call, so calling this after the palette or style
        // changes brings the panel and all seven buttons up to date.
        this.setBackground(Colors.panelBackground);

        // Style 0 gives each button a one-pixel matte border on all four sides in
        // Colors.borderColor; any other style value sets every button's border to null.
        if (Colors.style == 0)
        {
            this. skipEndButton     . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. playButton        . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. recordButton      . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. stepBackButton    . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. skipStartButton   . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. stepForwardButton . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
            this. stopButton        . setBorder(
                BorderFactory.createMatteBorder(1,1,1,1,Colors.borderColor));
        }
        else
        {
            this. skipEndButton     . setBorder(null);
            this. playButton        . setBorder(null);
            this. recordButton      . setBorder(null);
            this. stepBackButton    . setBorder(null);
            this. skipStartButton   . setBorder(null);
            this. stepForwardButton . setBorder(null);
            this. stopButton        . setBorder(null);
        }

        this. skipEndButton     . setBackground(Colors.buttonBackground);
        this. playButton        . setBackground(Colors.buttonBackground);
        this. recordButton      . setBackground(Colors.buttonBackground);
        this. stepBackButton    . setBackground(Colors.buttonBackground);
        this. skipStartButton   . setBackground(Colors.buttonBackground);
        this. stepForwardButton . setBackground(Colors.buttonBackground);
        this. stopButton        . setBackground(Colors.buttonBackground);
    }

    public final void
    setCompactMode(boolean compactMode)
    {
        // Compares against the shared static flag, so if another panel or layout has already
        // switched to this mode, nothing is recomputed here. revalidate makes the parent ask the
        // layout for the new size, and repaint redraws the buttons at their new places.
        if (compactMode != ControlPanel.compact)
        {
            ( (ControlPanelLayout)(this.getLayout()) ).setCompact(compactMode);
            this.revalidate();
            this.repaint();
        }
    }
}
