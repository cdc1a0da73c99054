/*
 * Builds one strip panel in four GridBagLayout rows: a name field on top, a waveform that takes
 * the spare height, a row holding gain and pan sliders, and a row of small square buttons. The
 * panel holds no event logic of its own. Callers pass arrays of targets and listeners, and the
 * constructor attaches them to the controls. After construction, setGain, setPan and setLabelText
 * copy values from outside into the controls. The buttons are also exposed under mute, solo and
 * effect names, so code written for a track strip can reach them.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ControlPanel2 extends JPanel {

    private StripDialog owner;
    /**
     * The strip's buttons under the names the editor's focus code reads: mute is the primary
     * button, solo the secondary one; a strip of the strip window has no arm button and no effect
     * list, so those stay null, and its effect button is the FX button.
     */
    public ColorButton2 muteButton;
    public ColorButton2 soloButton;
    public ColorButton2 recordButton;
    public ViewSettings.EffectControls effects;
    public ColorButton2 primaryButton;
    public ColorButton2 secondaryButton;
    public ColorButton2 fxButton;
    public JTextField nameField;
    public Slider gainSlider;
    public Slider panSlider;
    public Waveform waveform;

    /**
     * Any of targets, focusListeners or actionListeners may be null, which attaches none of that
     * kind. Track must not be null, since its gain is read here for the starting value. One
     * GridBagConstraints object is reused for every outer row, so each row inherits whatever
     * fields the previous row set unless they are changed again.
     */
    public ControlPanel2(StripDialog owner, String name, AudioTrack track, FocusTarget[] targets, FocusListener[] focusListeners, ActionListener[] actionListeners) {
        super();
        this.owner = owner;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        this.nameField = new JTextField(6);
        this.nameField.setFont(Colors.FIELD_FONT);
        this.nameField.setText(StringDecoder2.decode(new LongArrayString(new long[]{6360012150966696733L, 1395749960222590515L}).toString()));
        this.nameField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-7576334809831237087L, -6440709461482743084L, -6862944002940741894L, 2095784093790215970L, -8837340715821985182L}).toString()));
        // Focus listeners go on the name field, both halves of each slider and the first two
        // buttons; the FX and A buttons get action listeners only.
        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.length; ++i) {
                this.nameField.addFocusListener(focusListeners[i]);
            }
        }
        this.nameField.setText(name);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so the name field stretches across the
        // column and sits at the top; weightx 1.0 carries into every later row.
        constraints.anchor = 18;
        constraints.fill = 2;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        layout.setConstraints(this.nameField, constraints);
        this.add(this.nameField);
        this.waveform = new Waveform();
        // The waveform takes row 1 and the only vertical weight, so it absorbs extra height; fill
        // 3 is VERTICAL, anchor 10 is CENTER, and the 30-pixel left inset indents it.
        constraints.gridy = 1;
        constraints.weighty = 1.0;
        constraints.insets.top = 5;
        constraints.insets.left = 30;
        constraints.fill = 3;
        constraints.anchor = 10;
        layout.setConstraints(this.waveform, constraints);
        this.add(this.waveform);
        JPanel sliderPanel = new JPanel();
        GridBagLayout sliderLayout = new GridBagLayout();
        GridBagConstraints sliderConstraints = new GridBagConstraints();
        sliderPanel.setLayout(sliderLayout);
        this.gainSlider = new Slider();
        this.gainSlider.setLayoutMode((byte)1);
        this.gainSlider.textField.setFont(Colors.SMALL_FONT);
        this.gainSlider.textField.setColumns(5);
        // The text field edits gain from -40 to 40 in steps of 0.1, while the dial counts tenths
        // from -400 to 400, so both cover the same span with dial value equal to gain times 10.
        this.gainSlider.textField.minValue = -40.0F;
        this.gainSlider.textField.maxValue = 40.0F;
        this.gainSlider.textField.step = 0.1F;
        this.gainSlider.textField.pageStep = 2.0F;
        this.gainSlider.textField.setPrecision(1);
        this.gainSlider.textField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4392685974215784029L, 2852769924619170393L, -5517237544504905683L, 134688284479889230L}).toString()));
        this.gainSlider.dial.minimum = -400;
        this.gainSlider.dial.maximum = 400;
        this.gainSlider.dial.value = 0;
        this.gainSlider.dial.setTickSpacing(10);
        this.gainSlider.dial.step = 1;
        this.gainSlider.dial.largeStep = 20;
        // Each target is registered on both the dial and the text field, so it hears a change made
        // through either half of the slider.
        if (targets != null) {
            for (int i = 0; i < targets.length; ++i) {
                this.gainSlider.dial.addTarget(targets[i]);
                this.gainSlider.textField.addChangeListener(targets[i]);
            }
        }

        this.gainSlider
                .dial
                .setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4392685974215784029L, 2852769924619170393L, -5517237544504905683L, 134688284479889230L}).toString()));
        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.length; ++i) {
                this.gainSlider.textField.addFocusListener(focusListeners[i]);
                this.gainSlider.dial.addFocusListener(focusListeners[i]);
            }
        }

        this.gainSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4392685974215784029L, 2852769924619170393L, -5517237544504905683L, 134688284479889230L}).toString()));
        // The cast truncates toward zero, so a gain of 3.27 gives dial value 32 and -3.27 gives
        // -32, while the text shows the gain rounded to one decimal.
        this.gainSlider.dial.value = (int) (track.getGain2() * 10.0F);
        this.gainSlider.textField.setText(Float.toString((float) MathUtil.round(track.getGain2(), 1)));
        // The dial is made a square whose side equals the text field's preferred width, so dial
        // and field are equally wide.
        int width = this.gainSlider.textField.getPreferredSize().width;
        this.gainSlider.dial.setPreferredSize(new Dimension(width, width));
        sliderConstraints.gridx = 0;
        sliderConstraints.gridy = 0;
        sliderConstraints.weightx = 1.0;
        sliderConstraints.weighty = 1.0;
        // This changes the outer constraints, not the slider ones, so the slider and button rows
        // go back to a 5-pixel left inset instead of the waveform's 30.
        constraints.insets.left = 5;
        sliderConstraints.anchor = 18;
        // Fill 0 is NONE, so each slider keeps its preferred size within the slider row.
        sliderConstraints.fill = 0;
        sliderLayout.setConstraints(this.gainSlider, sliderConstraints);
        sliderPanel.add(this.gainSlider);
        this.panSlider = new Slider();
        this.panSlider.setLayoutMode((byte)1);
        this.panSlider.textField.setFont(Colors.SMALL_FONT);
        this.panSlider.textField.setColumns(5);
        // Pan runs in whole units from -100 to 100 on both halves, one unit per step and ten per
        // page, so field and dial values map one to one.
        this.panSlider.textField.minValue = -100.0F;
        this.panSlider.textField.maxValue = 100.0F;
        this.panSlider.textField.step = 1.0F;
        this.panSlider.textField.pageStep = 10.0F;
        this.panSlider.textField.setPrecision(0);
        this.panSlider.textField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{9034733859619381714L, -4303557412044185095L, -2380024932263688945L}).toString()));
        this.panSlider.dial.minimum = -100;
        this.panSlider.dial.maximum = 100;
        this.panSlider.dial.value = 0;
        this.panSlider.dial.setTickSpacing(1);
        this.panSlider.dial.step = 1;
        this.panSlider.dial.largeStep = 10;
        if (targets != null) {
            for (int i = 0; i < targets.length; ++i) {
                this.panSlider.dial.addTarget(targets[i]);
                this.panSlider.textField.addChangeListener(targets[i]);
            }
        }

        this.panSlider
                .dial
                .setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{9034733859619381714L, -4303557412044185095L, -2380024932263688945L}).toString()));
        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.length; ++i) {
                this.panSlider.textField.addFocusListener(focusListeners[i]);
                this.panSlider.dial.addFocusListener(focusListeners[i]);
            }
        }

        this.panSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{9034733859619381714L, -4303557412044185095L, -2380024932263688945L}).toString()));
        width = this.panSlider.textField.getPreferredSize().width;
        this.panSlider.dial.setPreferredSize(new Dimension(width, width));
        // The pan slider reuses the gain slider's constraints, so only the column and a 5-pixel
        // gap change.
        sliderConstraints.gridx = 1;
        sliderConstraints.insets.left = 5;
        sliderLayout.setConstraints(this.panSlider, sliderConstraints);
        sliderPanel.add(this.panSlider);
        // Row 2 has no vertical weight and no fill, so the sliders keep their height while the
        // waveform grows.
        constraints.gridy = 2;
        constraints.weighty = 0.0;
        constraints.fill = 0;
        constraints.anchor = 18;
        layout.setConstraints(sliderPanel, constraints);
        this.add(sliderPanel);
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        // All four buttons share this 18-by-18 preferred size.
        Dimension buttonSize = new Dimension(18, 18);
        this.primaryButton = new ColorButton2("");
        // Only styles 1 and 4 replace this button's colours; every other style keeps
        // ColorButton2's own.
        if (Colors.style == 1 || Colors.style == 4) {
            this.primaryButton.offColor = StripDialog.OLIVE_GRAY;
            this.primaryButton.onColor = StripDialog.THEME_COLOR;
        }

        this.primaryButton.setActive(false);
        this.primaryButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{1325125358826806191L, -1854477709256673454L, -1433315954625451534L}).toString()));
        if (actionListeners != null) {
            for (int i = 0; i < actionListeners.length; ++i) {
                this.primaryButton.addActionListener(actionListeners[i]);
            }
        }

        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.length; ++i) {
                this.primaryButton.addFocusListener(focusListeners[i]);
            }
        }

        this.primaryButton.setPreferredSize(buttonSize);
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0;
        buttonConstraints.weighty = 1.0;
        buttonConstraints.anchor = 18;
        buttonConstraints.fill = 0;
        buttonLayout.setConstraints(this.primaryButton, buttonConstraints);
        buttonPanel.add(this.primaryButton);
        this.secondaryButton = new ColorButton2("");
        if (Colors.style == 1 || Colors.style == 4) {
            this.secondaryButton.offColor = StripDialog.SLATE_GREEN;
            this.secondaryButton.onColor = StripDialog.HIGHLIGHT_YELLOW;
        }

        this.secondaryButton.setActive(false);
        this.secondaryButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-6994759867483674237L, 5722590021805705531L, 6981587743095996153L}).toString()));
        if (actionListeners != null) {
            for (int i = 0; i < actionListeners.length; ++i) {
                this.secondaryButton.addActionListener(actionListeners[i]);
            }
        }

        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.length; ++i) {
                this.secondaryButton.addFocusListener(focusListeners[i]);
            }
        }

        this.secondaryButton.setPreferredSize(buttonSize);
        // This inset stays on the shared button constraints, so the FX and A buttons also get a
        // 5-pixel gap.
        buttonConstraints.gridx = 1;
        buttonConstraints.insets.left = 5;
        buttonLayout.setConstraints(this.secondaryButton, buttonConstraints);
        buttonPanel.add(this.secondaryButton);
        this.fxButton = new ColorButton2("FX");
        this.fxButton.setFont(Colors.SMALL_FONT);
        this.fxButton.setToolTipText(StringDecoder2.decode(StringDecoder2.decode(new LongArrayString(new long[]{8668562225486143342L, -5823697679370200664L}).toString())));
        if (actionListeners != null) {
            for (int i = 0; i < actionListeners.length; ++i) {
                this.fxButton.addActionListener(actionListeners[i]);
            }
        }

        this.fxButton.setPreferredSize(buttonSize);
        this.fxButton.offColor = Colors.BUTTON_COLOR;
        this.fxButton.onColor = Colors.BUTTON_COLOR;
        this.fxButton.setActive(false);
        buttonConstraints.gridx = 2;
        buttonLayout.setConstraints(this.fxButton, buttonConstraints);
        buttonPanel.add(this.fxButton);
        this.autoButton = new ColorButton2("A");
        this.autoButton.setFont(Colors.SMALL_FONT);
        this.autoButton.setToolTipText(StringDecoder2.decode(StringDecoder2.decode(new LongArrayString(new long[]{7306868149618008053L, 1268154960253891160L, 1333798326529541267L}).toString())));
        if (actionListeners != null) {
            for (int i = 0; i < actionListeners.length; ++i) {
                this.autoButton.addActionListener(actionListeners[i]);
            }
        }

        this.autoButton.setPreferredSize(buttonSize);
        this.autoButton.offColor = Colors.BUTTON_COLOR;
        this.autoButton.onColor = Colors.BUTTON_COLOR;
        this.autoButton.setActive(false);
        buttonConstraints.gridx = 3;
        buttonLayout.setConstraints(this.autoButton, buttonConstraints);
        buttonPanel.add(this.autoButton);
        // laid out but kept hidden
        this.autoButton.setVisible(false);
        // The aliases refer to the same objects as primaryButton and secondaryButton, so a change
        // made through either name affects the same button.
        this.muteButton = this.primaryButton;
        this.soloButton = this.secondaryButton;
        this.recordButton = null;
        // Each panel gets its own EffectControls, with the FX button as its add button.
        this.effects = new ViewSettings.EffectControls();
        this.effects.addButton = this.fxButton;
        this.effects.effectList = null;
        // The button row goes in row 3 with the slider row's settings still in effect: no vertical
        // weight, no fill and a north-west anchor.
        constraints.gridy = 3;
        layout.setConstraints(buttonPanel, constraints);
        this.add(buttonPanel);
    }

    public final ColorButton2 getPrimaryButton() {
        return this.primaryButton;
    }

    public final ColorButton2 getSecondaryButton() {
        return this.secondaryButton;
    }

    public final ColorButton2 getFxButton() {
        return this.fxButton;
    }

    /**
     * Built and wired in the constructor like the FX button, but not returned by any getter.
     */
    private ColorButton2 autoButton;

    /**
     * Replaces only the text shown; the panel keeps no other copy of the name.
     */
    public final void setLabelText(String text) {
        this.nameField.setText(text);
    }

    /**
     * Writing the dial's value field triggers nothing by itself, hence the explicit repaint. This
     * uses the same tenths scaling and truncation as the constructor, so a gain of 1.25 gives dial
     * value 12.
     */
    public final void setGain(float gain) {
        this.gainSlider.dial.value = (int) (gain * 10.0F);
        this.gainSlider.dial.repaint();
        this.gainSlider.textField.setText(Float.toString((float) MathUtil.round(gain, 1)));
    }

    /**
     * Pan arrives as a fraction and is scaled by 100, so -1 to 1 fills the -100 to 100 range. A
     * pan of 0.5 gives 50 on both halves; a pan of -0.257 gives dial -25 because the cast
     * truncates, while the text comes from rounding -25.7 to zero places.
     */
    public final void setPan(float pan) {
        this.panSlider.dial.value = (int) (pan * 100.0F);
        this.panSlider.dial.repaint();
        this.panSlider.textField.setText(Integer.toString((int) MathUtil.round(pan * 100.0F, 0)));
    }
}
