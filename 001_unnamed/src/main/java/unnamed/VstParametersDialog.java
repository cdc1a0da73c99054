package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

// Define VstParametersDialog
public final class VstParametersDialog extends JDialog implements ActionListener, ItemListener, ChangeListener {
    // Define sliders
    private Vector sliders;

    // Define slider divisors
    private Vector sliderDivisors;

    // Define slider param IDs
    private Vector sliderParamIds;

    // Define check boxes
    private Vector checkBoxes;

    // Define check box param IDs
    private Vector checkBoxParamIds;

    // Define combo boxes
    private Vector comboBoxes;

    // Define combo box param IDs
    private Vector comboBoxParamIds;

    // Define effect
    private VSTEffect effect;

    // Public VST parameters dialog
    public VstParametersDialog(JFrame frame, VSTEffect effect) {
        // Call constructor
        super(frame);

        // Call setModal
        this.setModal(false);

        // Call setDefaultCloseOperation
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Set effect
        this.effect = effect;

        // Define GridBagLayout
        GridBagLayout gridBagLayout = new GridBagLayout();

        // Define GridBagConstraints
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Call setLayout
        this.getContentPane().setLayout(gridBagLayout);

        // Define screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Define slider panel
        JScrollPane scrollPane = new JScrollPane();

        // Call setBorder
        scrollPane.setBorder(null);

        // Define slider panel panel
        JPanel panel = new JPanel();

        // Define GridBagLayout
        GridBagLayout gridBagLayout1 = new GridBagLayout();

        // Define GridBagConstraints
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        // Call setLayout
        panel.setLayout(gridBagLayout1);

        // Call fill
        gridBagConstraints1.fill = GridBagConstraints.BOTH;

        // Call anchor
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;

        // Call setViewportView
        scrollPane.setViewportView(panel);

        // Define check box panel
        JScrollPane scrollPane1 = new JScrollPane();

        // Call setBorder
        scrollPane1.setBorder(null);

        // Define check box panel panel
        JPanel panel1 = new JPanel();

        // Define GridBagLayout
        GridBagLayout gridBagLayout2 = new GridBagLayout();

        // Define GridBagConstraints
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        // Call setLayout
        panel1.setLayout(gridBagLayout2);

        // Call fill
        gridBagConstraints2.fill = GridBagConstraints.BOTH;

        // Call anchor
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;

        // Call setViewportView
        scrollPane1.setViewportView(panel1);

        // Define combo box panel
        JScrollPane scrollPane2 = new JScrollPane();

        // Call setBorder
        scrollPane2.setBorder(null);

        // Define combo box panel panel
        JPanel panel2 = new JPanel();

        // Define GridBagLayout
        GridBagLayout gridBagLayout3 = new GridBagLayout();

        // Define GridBagConstraints
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

        // Call setLayout
        panel2.setLayout(gridBagLayout3);

        // Call fill
        gridBagConstraints3.fill = GridBagConstraints.BOTH;

        // Call anchor
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;

        // Call setViewportView
        scrollPane2.setViewportView(panel2);

        // Create sliders
        this.sliders = new Vector(0);

        // Create slider divisors
        this.sliderDivisors = new Vector(0);

        // Create slider param IDs
        this.sliderParamIds = new Vector(0);

        // Create check boxes
        this.checkBoxes = new Vector(0);

        // Create check box param IDs
        this.checkBoxParamIds = new Vector(0);

        // Create combo boxes
        this.comboBoxes = new Vector(0);

        // Create combo box param IDs
        this.comboBoxParamIds = new Vector(0);

        // Define slider count
        int sliderCount = 0;

        // Define check box count
        int checkBoxCount = 0;

        // Define combo box count
        int comboBoxCount = 0;

        // Define effects number of parameters
        int effectsNumParams = VSTSystem.libraryLoaded ? this.effect.getNumParameters(this.effect.instanceId) : 0;

        // Loop through effects number of parameters
        for (int j = 0; j < effectsNumParams; j++) {
            // Define effects parameter ID
            long effectsParamID = VSTSystem.libraryLoaded ? this.effect.getParameterID(j, this.effect.instanceId) : 0;

            // Check if effects parameter is not hidden and not read only
            if (!(VSTSystem.libraryLoaded ? this.effect.isParameterHidden(effectsParamID, this.effect.instanceId) : false) && !(VSTSystem.libraryLoaded ? this.effect.isParameterReadOnly(effectsParamID, this.effect.instanceId) : false)) {
                // Define parameter short title
                String parameterShortTitle = VSTSystem.libraryLoaded ? this.effect.getParameterShortTitle(effectsParamID, this.effect.instanceId) : "";

                // Check if parameter short title is null or equals string
                if (parameterShortTitle == null || parameterShortTitle.equals("")) {
                    // Set parameter short title
                    parameterShortTitle = VSTSystem.libraryLoaded ? this.effect.getParameterTitle(effectsParamID, this.effect.instanceId) : "";

                    // Check if parameter short title length is greater than 12
                    if (parameterShortTitle.length() > 12) {
                        // Set parameter short title
                        parameterShortTitle = parameterShortTitle.substring(0, 12);
                    }
                }

                // Check if parameter short title is null or equals string
                if (parameterShortTitle == null || parameterShortTitle.equals("")) {
                    // Set parameter short title, numbered by the controls added so far
                    parameterShortTitle = StringDecoder2.decode(new LongArrayString(new long[]{4708162061354707585L, -2941458614985395802L, 5384381732849301055L}).toString()) + " " + Integer.toString(sliderCount + checkBoxCount + comboBoxCount + 1);
                }

                // Define effect parameter step count
                int effectParamStepCount = this.effect.getStepCount(effectsParamID);

                // Check if effect parameter step count equals zero
                if (effectParamStepCount == 0) {
                    // Define slider label
                    JLabel sliderLabel = new JLabel(parameterShortTitle);

                    // Call gridx
                    gridBagConstraints1.gridx = 0;

                    // Call gridy
                    gridBagConstraints1.gridy = sliderCount;

                    // Call weightx
                    gridBagConstraints1.weightx = 0.0d;

                    // Call weighty
                    gridBagConstraints1.weighty = 1.0d;

                    // Call top
                    gridBagConstraints1.insets.top = 0;

                    // Call left
                    gridBagConstraints1.insets.left = 0;

                    // Check if slider count is greater than zero
                    if (sliderCount > 0) {
                        // Define top inset
                        int topInset = 5;

                        // Call top
                        gridBagConstraints1.insets.top = topInset;
                    }

                    // Call setConstraints
                    gridBagLayout1.setConstraints(sliderLabel, gridBagConstraints1);

                    // Add slider label
                    panel.add(sliderLabel);

                    // Define value
                    double value = this.effect.normalizedToPlain(effectsParamID, 0.0d);

                    // Define maximum
                    double maximum = this.effect.normalizedToPlain(effectsParamID, 1.0d);

                    // Define plain value
                    double plainValue = this.effect.getParameter(effectsParamID);

                    // Define new value
                    double newValue = this.effect.normalizedToPlain(effectsParamID, plainValue);

                    // Define divisor
                    int divisor = 1;

                    // Loop while divisor condition is met
                    while (maximum != value && Math.abs(maximum - value) * divisor < 100.0d) {
                        // Set divisor
                        divisor = divisor * 10;
                    }

                    // Define value scaled
                    int valueScaled = (int) (value * divisor);

                    // Define maximum scaled
                    int maximumScaled = (int) (maximum * divisor);

                    // Define new value scaled
                    int newValueScaled = (int) (newValue * divisor);

                    // Define slider
                    JSlider slider = new JSlider(JSlider.HORIZONTAL, valueScaled, maximumScaled, newValueScaled);

                    // Call setMajorTickSpacing
                    slider.setMajorTickSpacing(20);

                    // Call setMinorTickSpacing
                    slider.setMinorTickSpacing(50);

                    // Call setPaintTicks
                    slider.setPaintTicks(true);

                    // Call setPaintLabels
                    slider.setPaintLabels(false);

                    // Call addChangeListener
                    slider.addChangeListener(this);

                    // Call gridx
                    gridBagConstraints1.gridx = 1;

                    // Call weightx
                    gridBagConstraints1.weightx = 1.0d;

                    // Call left
                    gridBagConstraints1.insets.left = 5;

                    // Call setConstraints
                    gridBagLayout1.setConstraints(slider, gridBagConstraints1);

                    // Add slider
                    panel.add(slider);

                    // Add slider to sliders
                    this.sliders.add(slider);

                    // Add divisor to slider divisors
                    this.sliderDivisors.add(divisor);

                    // Add effects parameter ID to slider param IDs
                    this.sliderParamIds.add(effectsParamID);

                    // Increment slider count
                    sliderCount++;
                } else if (effectParamStepCount == 1) {
                    // Define check box
                    JCheckBox checkBox = new JCheckBox(parameterShortTitle);

                    // Call gridx
                    gridBagConstraints2.gridx = 0;

                    // Call gridy
                    gridBagConstraints2.gridy = checkBoxCount;

                    // Call weightx
                    gridBagConstraints2.weightx = 0.0d;

                    // Call weighty
                    gridBagConstraints2.weighty = 1.0d;

                    // Call top
                    gridBagConstraints2.insets.top = 0;

                    // Check if check box count is greater than zero
                    if (checkBoxCount > 0) {
                        // Define top inset
                        int topInset = 5;

                        // Call top
                        gridBagConstraints2.insets.top = topInset;
                    }

                    // Call left
                    gridBagConstraints3.insets.left = 0;

                    // Call setConstraints
                    gridBagLayout2.setConstraints(checkBox, gridBagConstraints2);

                    // Add check box
                    panel1.add(checkBox);

                    // Define param value
                    double paramValue = this.effect.getParameter(effectsParamID);

                    // Check if param value is greater than a half
                    if (paramValue > 0.5d) {
                        // Call setSelected
                        checkBox.setSelected(true);
                    } else {
                        // Call setSelected
                        checkBox.setSelected(false);
                    }

                    // Call addItemListener
                    checkBox.addItemListener(this);

                    // Add check box to check boxes
                    this.checkBoxes.add(checkBox);

                    // Add effects parameter ID to check box param IDs
                    this.checkBoxParamIds.add(effectsParamID);

                    // Increment check box count
                    checkBoxCount++;
                } else {
                    // Define combo box label
                    JLabel comboBoxLabel = new JLabel(parameterShortTitle);

                    // Call gridx
                    gridBagConstraints3.gridx = 0;

                    // Call gridy
                    gridBagConstraints3.gridy = comboBoxCount;

                    // Call weightx
                    gridBagConstraints3.weightx = 0.0d;

                    // Call weighty
                    gridBagConstraints3.weighty = 1.0d;

                    // Call top
                    gridBagConstraints3.insets.top = 0;

                    // Call left
                    gridBagConstraints3.insets.left = 0;

                    // Check if combo box count is greater than zero
                    if (comboBoxCount > 0) {
                        // Define top inset
                        int topInset = 5;

                        // Call top
                        gridBagConstraints3.insets.top = topInset;
                    }

                    // Call setConstraints
                    gridBagLayout3.setConstraints(comboBoxLabel, gridBagConstraints3);

                    // Add combo box label
                    panel2.add(comboBoxLabel);

                    // Define vector
                    Vector vector = new Vector(0);

                    // Loop through step count
                    for (int i = 0; i < effectParamStepCount + 1; i++) {
                        // Add integer to vector
                        vector.add(i);
                    }

                    // Define combo box
                    JComboBox comboBox = new JComboBox(vector);

                    // Define step size
                    double stepSize = 1.0d / effectParamStepCount;

                    // Define param value
                    double paramValue = this.effect.getParameter(effectsParamID);

                    // Define k
                    int k = 0;

                    // Loop through param and step count
                    for (k = 0; k < effectParamStepCount + 1; k++) {
                        // Check if k is valid with respect to step correctly
                        if (paramValue >= (stepSize * k) && paramValue < (stepSize * (k + 1))) {
                            // Stopping here keeps the first bucket that holds the value; if none
                            // matches, k ends at step count plus one, which is one past the last
                            // item.
                            break;
                        }
                    }

                    // Call setSelectedIndex
                    comboBox.setSelectedIndex(k);

                    // Call addActionListener
                    comboBox.addActionListener(this);

                    // Call gridx
                    gridBagConstraints3.gridx = 1;

                    // Call weightx
                    gridBagConstraints3.weightx = 1.0d;

                    // Call left
                    gridBagConstraints3.insets.left = 5;

                    // Call setConstraints
                    gridBagLayout3.setConstraints(comboBox, gridBagConstraints3);

                    // Add combo box
                    panel2.add(comboBox);

                    // Add combo box to combo boxes
                    this.comboBoxes.add(comboBox);

                    // Add effects parameter ID to combo box param IDs
                    this.comboBoxParamIds.add(effectsParamID);

                    // Increment combo box count
                    comboBoxCount++;
                }
            }
        }

        // Check if slider count is greater than zero
        if (sliderCount > 0) {
            // Define screen size quarter
            int screenSizeQuarter = 4;

            // Define screen size third
            int screenSizeThird = 3;

            // Call setPreferredSize
            scrollPane.setPreferredSize(new Dimension(screenSize.width / screenSizeQuarter, screenSize.height / screenSizeThird));
        }

        // Check if check box count is greater than zero
        if (checkBoxCount > 0) {
            // Define screen size quarter
            int screenSizeQuarter = 4;

            // Define screen size fifth
            int screenSizeFifth = 5;

            // Call setPreferredSize
            scrollPane1.setPreferredSize(new Dimension(screenSize.width / screenSizeQuarter, screenSize.height / screenSizeFifth));
        }

        // Check if combo box count is greater than zero
        if (comboBoxCount > 0) {
            // Define screen size quarter
            int screenSizeQuarter = 4;

            // Define screen size third
            int screenSizeThird = 3;

            // Call setPreferredSize
            scrollPane2.setPreferredSize(new Dimension(screenSize.width / screenSizeQuarter, screenSize.height / screenSizeThird));
        }

        // Call gridx
        gridBagConstraints.gridx = 0;

        // Call gridy
        gridBagConstraints.gridy = 0;

        // Call weightx
        gridBagConstraints.weightx = 1.0d;

        // Call weighty
        gridBagConstraints.weighty = 1.0d;

        // Call fill
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        // Call anchor
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        // Call top
        gridBagConstraints.insets.top = 5;

        // Call left
        gridBagConstraints.insets.left = 5;

        // Call bottom
        gridBagConstraints.insets.bottom = 5;

        // Call setConstraints
        gridBagLayout.setConstraints(scrollPane, gridBagConstraints);

        // Call add
        this.getContentPane().add(scrollPane);

        // Call gridx
        gridBagConstraints.gridx = 1;

        // Call weightx
        gridBagConstraints.weightx = 0.0d;

        // Call setConstraints
        gridBagLayout.setConstraints(scrollPane1, gridBagConstraints);

        // Call add
        this.getContentPane().add(scrollPane1);

        // Call gridx
        gridBagConstraints.gridx = 2;

        // Call setConstraints
        gridBagLayout.setConstraints(scrollPane2, gridBagConstraints);

        // Call add
        this.getContentPane().add(scrollPane2);

        // Call pack
        this.pack();

        // Call setLocationRelativeTo
        this.setLocationRelativeTo(frame);
    }

    /**
     * Moving a slider sends its position within the slider's range as a value from zero to one, so
     * 2500 on a range of 0 to 5000 sends 0.5; sliders, divisors and IDs share one index because the
     * constructor adds to all three together.
     */
    @Override
    public final void stateChanged(ChangeEvent event) {
        // Loop through sliders
        for (int i = 0; i < this.sliders.size(); i++) {
            // Check if event source equals slider at index i
            if (event.getSource() == this.sliders.get(i)) {
                // Define value
                double value = (double) (((JSlider) this.sliders.get(i)).getValue() - ((JSlider) this.sliders.get(i)).getMinimum()) / (((JSlider) this.sliders.get(i)).getMaximum() - ((JSlider) this.sliders.get(i)).getMinimum());

                // Set parameter with effect
                this.effect.setParameter((long) this.sliderParamIds.get(i), value);

                // Each slider is listed once, so the search stops at the first match.
                break;
            }
        }
    }

    /**
     * A checkbox sends exactly 1.0 when selected and 0.0 when cleared, matching the 0.5 threshold
     * used to set its starting state.
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Loop through check boxes
        for (int i = 0; i < this.checkBoxes.size(); i++) {
            // Check if event source equals check box at index i
            if (event.getSource() == this.checkBoxes.get(i)) {
                // Check if check box is selected at index i
                if (((JCheckBox) this.checkBoxes.get(i)).isSelected()) {
                    // Define value
                    double value = 1.0d;

                    // Set parameter with effect
                    this.effect.setParameter((long) this.checkBoxParamIds.get(i), value);
                } else {
                    // Define value
                    double value = 0.0d;

                    // Set parameter with effect
                    this.effect.setParameter((long) this.checkBoxParamIds.get(i), value);
                }

                // Each checkbox is listed once, so the search stops at the first match.
                break;
            }
        }
    }

    /**
     * A combo box sends its index times one over the step count, so index 2 of step count 4 sends
     * 0.5; this is the reverse of the bucket search in the constructor.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Loop through combo boxes
        for (int i = 0; i < this.comboBoxes.size(); i++) {
            // Check if event source equals combo box at i
            if (event.getSource() == this.comboBoxes.get(i)) {
                // Define effect parameter step count
                int effectParamStepCount = this.effect.getStepCount((long) this.comboBoxParamIds.get(i));

                // Define selected index
                int selectedIndex = ((JComboBox) this.comboBoxes.get(i)).getSelectedIndex();

                // Check if selected index is negative
                if (selectedIndex < 0) {
                    // A negative index means nothing is selected, so no value is sent.
                    return;
                }

                // Set value
                double value = (1.0d / effectParamStepCount) * selectedIndex;

                // Set parameter with effect
                this.effect.setParameter((long) this.comboBoxParamIds.get(i), value);

                // Each combo box is listed once, so the search stops at the first match.
                break;
            }
        }
    }
}
