package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings of a conversion through the phase vocoder. The main part edits the conversion settings
 * (parameter): the target sample rate, picked from the standard rates or typed, the window shape
 * as value (10 .. 110 thousandths), the cutoff as level (75 .. 95 hundredths) and the number of
 * zero crossings as threshold (5 .. 20); the channel mode is picked in modeBox. The advanced part,
 * shown by the advanced button, edits the vocoder: the highest frequency it works on (a slider
 * on a logarithmic scale from 20 Hz to 20 kHz), the reference pitch (400 .. 500 Hz), the smoothing
 * (0 .. 100 thousandths) and the tolerance (0 .. 25 cents). Every control writes its value at
 * once; accepted tells whether the dialog was closed with OK. Browse previews a file's spectrum
 * with the same settings, reset puts back the defaults, help shows the tip of the control that
 * had the focus.
 */
public final class ControlPanel3 extends JDialog implements ActionListener, FocusListener, ChangeListener
{
    AudioSettings parameter;
    PhaseVocoder vocoder;
    private String directory;
    private JFrame owner;
    /** Set by OK and the confirming key; false when the dialog is cancelled or closed. */
    public boolean accepted;
    /** Channels to convert: 0 both, 1 left, 2 right. */
    JComboBox modeBox;
    JTextField valueField;
    JSlider valueSlider;
    JTextField levelField;
    JSlider levelSlider;
    JTextField thresholdField;
    JSlider thresholdSlider;
    /** The standard sample rates; picking one writes it into sampleRateField. */
    JComboBox formatBox;
    JTextField sampleRateField;
    JButton okButton;
    JButton cancelButton;
    JButton resetButton;
    JButton browseButton;
    JButton advancedButton;
    JButton helpButton;
    private JPanel advancedPanel;
    JSlider frequencySlider;
    JTextField frequencyField;
    JSlider referenceSlider;
    JTextField referenceField;
    JSlider smoothingSlider;
    JTextField smoothingField;
    JSlider toleranceSlider;
    JLabel toleranceLabel;
    /** The component that had the focus last; the help button cannot take it. */
    private Component lastFocused;
    /** Set while refreshFields moves the controls, so their listeners write nothing back. */
    private boolean refreshing;

    public ControlPanel3(AudioSettings parameter, PhaseVocoder vocoder, String directory, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.parameter = parameter;
        this.vocoder = vocoder;
        this.directory = directory;
        this.owner = owner;
        this.accepted = false;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        JPanel panel = new JPanel();
        GridBagLayout panelLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(panelLayout);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0.0;

        // The channel choices carry the labels of the input dialog's channel modes.
        modeBox = new JComboBox(new String[] {
            StringDecoder2.decode(new LongArrayString(new long[] { 4377717688968493934L, -2001782175090183932L }).toString()),
            StringDecoder2.decode(new LongArrayString(new long[] { -3813193632044603096L, 8853255664533841598L }).toString()),
            StringDecoder2.decode(new LongArrayString(new long[] { 5093392256646010596L, 4299176319003887481L }).toString()) });
        addRow(panel, panelLayout, c, 0, modeBox, null);

        String[] rates = new String[AudioEffect.sampleRates.length];
        for (int i = 0; i < rates.length; i++)
            rates[i] = Integer.toString(AudioEffect.sampleRates[i]);
        formatBox = new JComboBox(rates);
        formatBox.addActionListener(this);
        sampleRateField = new JTextField(6);
        sampleRateField.addActionListener(this);
        sampleRateField.addFocusListener(this);
        addRow(panel, panelLayout, c, 1, formatBox, sampleRateField);

        // The level and ratio sliders of the preview dialog, with its tips.
        valueField = new JTextField(6);
        valueSlider = slider(10, 110, 20, 10);
        valueField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L }).toString()));
        valueSlider.setToolTipText(valueField.getToolTipText());
        addRow(panel, panelLayout, c, 2, valueField, valueSlider);

        levelField = new JTextField(6);
        levelSlider = slider(75, 95, 5, 5);
        levelField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L }).toString()));
        levelSlider.setToolTipText(levelField.getToolTipText());
        addRow(panel, panelLayout, c, 3, levelField, levelSlider);

        thresholdField = new JTextField(6);
        thresholdSlider = slider(5, 20, 5, 1);
        thresholdField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -4129008949649065671L, -6937428548737757197L, -4227688330607824063L, 983452862187363533L, -9145147626096595106L, -6773792177242242783L }).toString()));
        thresholdSlider.setToolTipText(thresholdField.getToolTipText());
        addRow(panel, panelLayout, c, 4, thresholdField, thresholdSlider);

        advancedPanel = new JPanel();
        GridBagLayout advancedLayout = new GridBagLayout();
        advancedPanel.setLayout(advancedLayout);
        frequencyField = new JTextField(6);
        frequencySlider = slider(0, 1000, 250, 50);
        addRow(advancedPanel, advancedLayout, c, 0, frequencyField, frequencySlider);
        referenceField = new JTextField(6);
        referenceSlider = slider(400, 500, 20, 5);
        addRow(advancedPanel, advancedLayout, c, 1, referenceField, referenceSlider);
        smoothingField = new JTextField(6);
        smoothingSlider = slider(0, 100, 20, 5);
        addRow(advancedPanel, advancedLayout, c, 2, smoothingField, smoothingSlider);
        toleranceLabel = new JLabel();
        toleranceSlider = slider(0, 25, 5, 1);
        addRow(advancedPanel, advancedLayout, c, 3, toleranceLabel, toleranceSlider);
        advancedPanel.setVisible(false);
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 2;
        panelLayout.setConstraints(advancedPanel, c);
        panel.add(advancedPanel);
        c.gridwidth = 1;

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(panel, constraints);
        getContentPane().add(panel);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        resetButton = new JButton();
        browseButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { -704270817910149810L, -2230208162806067521L }).toString()));
        advancedButton = new JButton();
        helpButton = new JButton();
        JPanel buttonPanel = new ButtonColumn(this, true, okButton, cancelButton, resetButton, browseButton, advancedButton, helpButton);
        // The help button must not take the focus, so it can tell which control had it.
        helpButton.setFocusable(false);
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);

        // Cancel and confirm keys anywhere in the dialog, as in the other dialogs.
        CloseDialogAction2 cancelAction = new CloseDialogAction2(this);
        ResetAction confirmAction = new ResetAction(this);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { -5695628970962762888L, -938429040653476046L }).toString()), new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString(), cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()), new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), confirmAction);

        // The arrow keys step a field finely, the page keys coarsely.
        bindKeys(valueField, new FineGainUpAction3(this), new FineGainDownAction3(this), new GainUpAction4(this), new GainDownAction4(this));
        bindKeys(levelField, new LevelFineUpAction(this), new LevelFineDownAction(this), new PanelShiftUpFiveAction(this), new LevelDownAction(this));
        bindKeys(frequencyField, new FrequencyStepUpAction(this), new FrequencyStepDownAction(this), new FrequencyStepUpAction2(this), new FrequencyShiftDownAction(this));
        bindKeys(referenceField, new RangeStepUpAction(this), new RangeStepDownAction(this), new RangeShiftUpFiveAction(this), new RangeShiftDownFiveAction(this));
        bindKeys(smoothingField, new SecondaryStepUpAction(this), new SecondaryStepDownAction(this), new SecondaryShiftUpFiveAction(this), new SecondaryShiftDownFiveAction(this));
        bindKeys(toleranceSlider, new StepUpOneAction(this), new StepDownOneAction(this), new StepUpFiveAction(this), new StepDownFiveAction(this));

        JTextField[] fields = { valueField, levelField, thresholdField, frequencyField, referenceField, smoothingField };
        for (int i = 0; i < fields.length; i++)
        {
            fields[i].addActionListener(this);
            fields[i].addFocusListener(this);
        }
        refreshFields();
        JSlider[] sliders = { valueSlider, levelSlider, thresholdSlider, frequencySlider, referenceSlider, smoothingSlider, toleranceSlider };
        for (int i = 0; i < sliders.length; i++)
            sliders[i].addChangeListener(this);
        setFocusTraversalPolicy(new FocusOrderPolicy7(this));
        pack();
    }

    private static JSlider slider(int minimum, int maximum, int major, int minor)
    {
        JSlider slider = new JSlider(SwingConstants.HORIZONTAL, minimum, maximum, minimum);
        slider.setMajorTickSpacing(major);
        slider.setMinorTickSpacing(minor);
        slider.setPaintTicks(true);
        return slider;
    }

    private static void addRow(JPanel panel, GridBagLayout layout, GridBagConstraints c, int row, JComponent first, JComponent second)
    {
        c.gridx = 0;
        c.gridy = row;
        c.weightx = second == null ? 1.0 : 0.0;
        c.gridwidth = second == null ? 2 : 1;
        c.insets.top = row == 0 ? 0 : 5;
        c.insets.left = 0;
        layout.setConstraints(first, c);
        panel.add(first);
        c.gridwidth = 1;
        if (second != null)
        {
            c.gridx = 1;
            c.weightx = 1.0;
            c.insets.left = 5;
            layout.setConstraints(second, c);
            panel.add(second);
        }
    }

    /** Binds the up, down, page up and page down keys of component to the four actions. */
    static void bindKeys(JComponent component, Action up, Action down, Action pageUp, Action pageDown)
    {
        component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
        component.getActionMap().put(new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), up);
        component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
        component.getActionMap().put(new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), down);
        component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
        component.getActionMap().put(new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), pageUp);
        component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString());
        component.getActionMap().put(new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), pageDown);
    }

    /** Slider position of a frequency: 20 Hz at 0, 20 kHz at 1000. */
    private static int frequencyPosition(float frequency)
    {
        return (int) Math.round(1000.0 * Math.log(frequency / 20.0) / Math.log(1000.0));
    }

    /** Shows the settings and the vocoder's values in every field and slider. */
    final void refreshFields()
    {
        refreshing = true;
        int rate = parameter.getSampleRate();
        sampleRateField.setText(Integer.toString(rate));
        int index = 0;
        while (index < AudioEffect.sampleRates.length && AudioEffect.sampleRates[index] != rate)
            index++;
        formatBox.setSelectedIndex(index < AudioEffect.sampleRates.length ? index : -1);
        valueField.setText(Integer.toString(Math.round(parameter.getLevel() * 1000.0f)));
        valueSlider.setValue(Math.round(parameter.getLevel() * 1000.0f));
        levelField.setText(Integer.toString(Math.round(parameter.getRatio() * 100.0f)));
        levelSlider.setValue(Math.round(parameter.getRatio() * 100.0f));
        thresholdField.setText(Integer.toString(parameter.threshold));
        thresholdSlider.setValue(parameter.threshold);
        frequencySlider.setValue(frequencyPosition(vocoder.maxFrequency));
        frequencyField.setText(Double.toString(MathUtil.round(vocoder.maxFrequency, 1)));
        referenceSlider.setValue(Math.round(vocoder.referenceFrequency));
        referenceField.setText(Integer.toString((int) vocoder.referenceFrequency));
        smoothingSlider.setValue(Math.round(vocoder.smoothing * 1000.0f));
        smoothingField.setText(Integer.toString(Math.round(vocoder.smoothing * 1000.0f)));
        toleranceSlider.setValue(Math.round(vocoder.tolerance));
        toleranceLabel.setText(Integer.toString((int) vocoder.tolerance));
        refreshing = false;
    }

    /** Closes the dialog as confirmed. */
    public final void accept()
    {
        accepted = true;
        dispose();
    }

    /**
     * Applies a field. Text that is not a number or lies outside the field's range is not applied;
     * the field shows the value in force again and keeps the focus.
     */
    private void applyField(JTextField field)
    {
        try
        {
            float v = Float.parseFloat(field.getText());
            if (field == sampleRateField && v >= 8000.0f && v <= 96000.0f)
                parameter.setSampleRate((int) v);
            else if (field == valueField && v >= 10.0f && v <= 110.0f)
                parameter.setLevel((float) MathUtil.round(v / 1000.0f, 3));
            else if (field == levelField && v >= 75.0f && v <= 95.0f)
                parameter.setRatio((float) MathUtil.round(v / 100.0f, 2));
            else if (field == thresholdField && v >= 5.0f && v <= 20.0f)
                parameter.threshold = (int) v;
            else if (field == frequencyField && v >= 20.0f && v <= 20000.0f)
                vocoder.setMaxFrequency(v);
            else if (field == referenceField && v >= 400.0f && v <= 500.0f)
                vocoder.setReferenceFrequency(v);
            else if (field == smoothingField && v >= 0.0f && v <= 100.0f)
                vocoder.setSmoothing((float) MathUtil.round(v / 1000.0f, 3));
            else
            {
                refreshFields();
                field.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e)
        {
            refreshFields();
            field.grabFocus();
            return;
        }
        refreshFields();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (refreshing)
            return;
        if (source == okButton)
        {
            accept();
        }
        else if (source == cancelButton)
        {
            accepted = false;
            dispose();
        }
        else if (source == resetButton)
        {
            AudioSettings defaults = new AudioSettings();
            parameter.setSampleRate(defaults.getSampleRate());
            parameter.setLevel(defaults.getLevel());
            parameter.setRatio(defaults.getRatio());
            parameter.threshold = defaults.threshold;
            PhaseVocoder vocoderDefaults = new PhaseVocoder();
            vocoder.setMaxFrequency(vocoderDefaults.maxFrequency);
            vocoder.setReferenceFrequency(vocoderDefaults.referenceFrequency);
            vocoder.setSmoothing(vocoderDefaults.smoothing);
            vocoder.setTolerance(vocoderDefaults.tolerance);
            refreshFields();
        }
        else if (source == browseButton)
        {
            // The preview edits the same settings; the fields show what it leaves.
            AudioPreviewDialog preview = new AudioPreviewDialog(parameter, directory, owner);
            preview.setLocationRelativeTo(this);
            preview.setModal(true);
            preview.setVisible(true);
            refreshFields();
        }
        else if (source == advancedButton)
        {
            advancedPanel.setVisible(!advancedPanel.isVisible());
            pack();
        }
        else if (source == helpButton)
        {
            if (lastFocused instanceof JComponent && ((JComponent) lastFocused).getToolTipText() != null)
                Dialogs.showMessage(((JComponent) lastFocused).getToolTipText(), getTitle(), 1);
        }
        else if (source == formatBox)
        {
            if (formatBox.getSelectedIndex() >= 0)
            {
                parameter.setSampleRate(AudioEffect.sampleRates[formatBox.getSelectedIndex()]);
                sampleRateField.setText(Integer.toString(parameter.getSampleRate()));
            }
        }
        else if (source instanceof JTextField)
        {
            applyField((JTextField) source);
        }
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        lastFocused = e.getComponent();
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
        if (e.getSource() instanceof JTextField)
            applyField((JTextField) e.getSource());
    }

    /** A moved slider writes its value and shows it in its field. */
    @Override
    public final void stateChanged(ChangeEvent e)
    {
        Object source = e.getSource();
        if (refreshing)
            return;
        if (source == valueSlider)
        {
            parameter.setLevel(valueSlider.getValue() / 1000.0f);
            valueField.setText(Integer.toString(valueSlider.getValue()));
        }
        else if (source == levelSlider)
        {
            parameter.setRatio(levelSlider.getValue() / 100.0f);
            levelField.setText(Integer.toString(levelSlider.getValue()));
        }
        else if (source == thresholdSlider)
        {
            parameter.threshold = thresholdSlider.getValue();
            thresholdField.setText(Integer.toString(thresholdSlider.getValue()));
        }
        else if (source == frequencySlider)
        {
            vocoder.setMaxFrequency((float) (20 * Math.pow(1000, frequencySlider.getValue() / 1000f)));
            frequencyField.setText(Double.toString(MathUtil.round(vocoder.maxFrequency, 1)));
        }
        else if (source == referenceSlider)
        {
            vocoder.setReferenceFrequency(referenceSlider.getValue());
            referenceField.setText(Integer.toString((int) vocoder.referenceFrequency));
        }
        else if (source == smoothingSlider)
        {
            vocoder.setSmoothing(smoothingSlider.getValue() / 1000.0f);
            smoothingField.setText(Integer.toString(smoothingSlider.getValue()));
        }
        else if (source == toleranceSlider)
        {
            vocoder.setTolerance(toleranceSlider.getValue());
            toleranceLabel.setText(Integer.toString((int) vocoder.tolerance));
        }
    }
}
