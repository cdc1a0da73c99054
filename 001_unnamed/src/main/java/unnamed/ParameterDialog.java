package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gain and Balance dialog.
 */
public final class ParameterDialog extends JDialog implements ActionListener, FocusListener, ChangeListener {

    // GUI
    JComboBox presetCombo;
    /**
     * The search button opens the search dialog; its events arrive in actionPerformed because this
     * dialog is its listener.
     */
    JButton iconButton;
    /**
     * Gain is entered in decibel-style units from -40 to 0; the slider holds the same value
     * multiplied by 10.
     */
    JTextField gainField;
    JSlider gainSlider;
    /**
     * Balance is shown as a whole number from -100 to 100 and is stored internally as that number
     * divided by 100.
     */
    JTextField balanceField;
    JSlider balanceSlider;
    JButton okButton;
    JButton cancelButton;
    // Search dialog
    /** The search dialog. */
    private transient SearchDialog searchDialog;
    /** Last found index in the preset combo box. */
    private transient int searchIndex;
    // Result parameters
    /** The initial and result bank number of the parameter dialog. */
    public transient int bank;
    /** The initial and result program number of the parameter dialog. */
    public transient int program;
    /** The initial and result channel gain value of the parameter dialog. */
    public transient float gain;
    /** The initial and result channel balance value of the parameter dialog. */
    public transient float balance;
    /** The list of available presets. */
    private transient PresetList presetList;
    /** Indication whether the parameters have been confirmed by the user or if the dialog was cancelled. */
    public transient boolean confirmed;

    /**
     * Constructs a new parameter dialog to manage the available banks and programs and to input gain and balance
     * values.
     *
     * @param parent the parent frame.
     * @param presetList the list of available presets.
     * @param bank the initial bank number.
     * @param program the initial program number.
     * @param gain the initial gain value.
     * @param balance the initial balance value.
     */
    public ParameterDialog(final JFrame parent, final PresetList presetList, final int bank, final int program, final float gain, final float balance) {
        // Initializes the dialog with its properties.
        super(parent);
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parent);
        setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-6745150385976642174L, -567169517389938003L, -2354850342415864280L,
                -7187720402925938591L}).toString()));
        final GridBagLayout contentPaneLayout = new GridBagLayout();
        final GridBagConstraints contentPaneLayoutConstraints = new GridBagConstraints();
        getContentPane().setLayout(contentPaneLayout);
        // Initializes the panel that contains the preset parameter fields.
        final JPanel fieldsPanel = new JPanel();
        final GridBagLayout fieldsPanelLayout = new GridBagLayout();
        final GridBagConstraints fieldsPanelLayoutConstraints = new GridBagConstraints();
        fieldsPanel.setLayout(fieldsPanelLayout);
        // Initializes the panel that contains the preset selector(s).
        final JPanel presetPanel = new JPanel();
        final GridBagLayout presetPanelLayout = new GridBagLayout();
        final GridBagConstraints presetPanelLayoutConstraints = new GridBagConstraints();
        presetPanel.setLayout(presetPanelLayout);
        final JLabel lblPreset = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-4490086776801282024L, -8117068680404678700L,
                -6556227529541743102L}).toString()));
        presetPanelLayoutConstraints.gridx = 0;
        presetPanelLayoutConstraints.gridy = 0;
        presetPanelLayoutConstraints.weightx = 0.0;
        presetPanelLayoutConstraints.weighty = 1.0;
        presetPanelLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        presetPanelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        presetPanelLayout.setConstraints(lblPreset, presetPanelLayoutConstraints);
        presetPanel.add(lblPreset);
        // Get the preset combo box options.
        int selectedPresetIndex = 0;
        final Vector<String> presetOptions = new Vector<>(0);
        for (int index = 0; index < presetList.presets.size(); ++index) {
            presetOptions.add(presetList.presetAt(index).name);
            if (bank == presetList.presetAt(index).bank && program == presetList.presetAt(index).program) {
                selectedPresetIndex = index;
            }
        }
        presetCombo = new JComboBox<>(presetOptions);
        presetCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{6393499316992598866L, -3325758435777740144L, -1324573492582351221L,
                7714686979408403729L}).toString()));
        presetCombo.setSelectedIndex(presetOptions.isEmpty() ? -1 : selectedPresetIndex);
        presetPanelLayoutConstraints.gridx = 2;
        presetPanelLayoutConstraints.weightx = 1.0;
        presetPanelLayoutConstraints.insets.left = 5;
        presetPanelLayout.setConstraints(presetCombo, presetPanelLayoutConstraints);
        presetPanel.add(presetCombo);
        // Get the search button.
        final ImageIcon searchIcon = new ImageIcon(getClass().getResource(new LongArrayString(new long[]{-3731393742377051396L, -7281603084627464144L, -7151799764062251054L,
                -5400159684034980116L, -2263448485256373188L, -1744994017215564902L}).toString()));
        iconButton = new JButton(searchIcon);
        iconButton.setPreferredSize(new Dimension(32, 32));
        iconButton.addActionListener(this);
        iconButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{7069433595392532118L, 2598653566484646041L, 5488378297263296254L,
                -7395408587050838420L, 7477533170656940251L}).toString()));
        iconButton.setBackground(Colors.BUTTON_BACKGROUND);
        presetPanelLayoutConstraints.gridx = 3;
        presetPanelLayoutConstraints.weightx = 0.0;
        presetPanelLayout.setConstraints(iconButton, presetPanelLayoutConstraints);
        presetPanel.add(iconButton);
        fieldsPanelLayoutConstraints.gridx = 0;
        fieldsPanelLayoutConstraints.gridy = 0;
        fieldsPanelLayoutConstraints.weightx = 1.0;
        fieldsPanelLayoutConstraints.weighty = 0.0;
        fieldsPanelLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldsPanelLayout.setConstraints(presetPanel, fieldsPanelLayoutConstraints);
        fieldsPanel.add(presetPanel);
        // Initializes the panel that contains the sliders.
        final JPanel sliderPanel = new JPanel();
        final GridBagLayout sliderPanelLayout = new GridBagLayout();
        final GridBagConstraints sliderPanelLayoutConstraints = new GridBagConstraints();
        sliderPanel.setLayout(sliderPanelLayout);
        final JLabel lblGain = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{1298994242866828290L, -3430065766863830826L}).toString()));
        sliderPanelLayoutConstraints.gridx = 0;
        sliderPanelLayoutConstraints.gridy = 0;
        sliderPanelLayoutConstraints.weightx = 0.0;
        sliderPanelLayoutConstraints.weighty = 1.0;
        sliderPanelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        sliderPanelLayoutConstraints.fill = GridBagConstraints.NONE;
        sliderPanelLayout.setConstraints(lblGain, sliderPanelLayoutConstraints);
        sliderPanel.add(lblGain);
        // Initializes gain field.
        gainField = new JTextField(6);
        gainField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L,
                -1303766759093608270L}).toString()));
        gainField.addActionListener(this);
        gainField.addFocusListener(this);
        sliderPanelLayoutConstraints.gridx = 1;
        sliderPanelLayoutConstraints.insets.left = 5;
        sliderPanelLayout.setConstraints(gainField, sliderPanelLayoutConstraints);
        sliderPanel.add(gainField);
        // Initializes gain slider.
        final Hashtable<Integer, SliderLabel> gainLabels = new Hashtable<>();
        gainLabels.put(-400, new SliderLabel("-40"));
        gainLabels.put(-300, new SliderLabel("-30"));
        gainLabels.put(-200, new SliderLabel("-20"));
        gainLabels.put(-100, new SliderLabel("-10"));
        gainLabels.put(0, new SliderLabel("0"));
        gainSlider = new JSlider(JSlider.HORIZONTAL, -400, 0, -100);
        gainSlider.setMajorTickSpacing(100);
        gainSlider.setMinorTickSpacing(20);
        gainSlider.setPaintTicks(true);
        gainSlider.setPaintLabels(true);
        gainSlider.setLabelTable(gainLabels);
        gainSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L,
                -1303766759093608270L}).toString()));
        gainSlider.addChangeListener(this);
        sliderPanelLayoutConstraints.gridx = 2;
        sliderPanelLayoutConstraints.weightx = 1.0;
        sliderPanelLayoutConstraints.fill = GridBagConstraints.BOTH;
        sliderPanelLayout.setConstraints(gainSlider, sliderPanelLayoutConstraints);
        sliderPanel.add(gainSlider);
        final JLabel lblBalance = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-5102705507629586394L, -2667166993630500L}).toString()));
        sliderPanelLayoutConstraints.gridx = 0;
        sliderPanelLayoutConstraints.gridy = 1;
        sliderPanelLayoutConstraints.insets.left = 0;
        sliderPanelLayoutConstraints.insets.top = 5;
        sliderPanelLayoutConstraints.fill = GridBagConstraints.NONE;
        sliderPanelLayout.setConstraints(lblBalance, sliderPanelLayoutConstraints);
        sliderPanel.add(lblBalance);
        // Initializes balance field.
        balanceField = new JTextField(6);
        balanceField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L})
                .toString()));
        balanceField.addActionListener(this);
        balanceField.addFocusListener(this);
        sliderPanelLayoutConstraints.gridx = 1;
        sliderPanelLayoutConstraints.insets.left = 5;
        sliderPanelLayout.setConstraints(balanceField, sliderPanelLayoutConstraints);
        sliderPanel.add(balanceField);
        // Initializes balance slider.
        final Hashtable<Integer, SliderLabel> balanceLabels = new Hashtable<>();
        balanceLabels.put(-100, new SliderLabel(new LongArrayString(new long[]{-2880986064194657633L, 4517624969480001215L}).toString()));
        balanceLabels.put(-50, new SliderLabel(new LongArrayString(new long[]{-717152293495152878L, 8017842644143635164L}).toString()));
        balanceLabels.put(0, new SliderLabel(new LongArrayString(new long[]{-4470476516276673077L, 5555952949625345054L}).toString()));
        balanceLabels.put(50, new SliderLabel(new LongArrayString(new long[]{3990978203087430604L, 517570022216033175L}).toString()));
        balanceLabels.put(100, new SliderLabel(new LongArrayString(new long[]{-6880434743642536019L, -6099055385138105950L}).toString()));
        balanceSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
        balanceSlider.setMajorTickSpacing(50);
        balanceSlider.setMinorTickSpacing(10);
        balanceSlider.setPaintTicks(true);
        balanceSlider.setPaintLabels(true);
        balanceSlider.setLabelTable(balanceLabels);
        balanceSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-722903183703695107L, -1251161124791508756L, 2929400642373025619L})
                .toString()));
        balanceSlider.addChangeListener(this);
        sliderPanelLayoutConstraints.gridx = 2;
        sliderPanelLayoutConstraints.weightx = 1.0;
        sliderPanelLayoutConstraints.fill = GridBagConstraints.BOTH;
        sliderPanelLayout.setConstraints(balanceSlider, sliderPanelLayoutConstraints);
        sliderPanel.add(balanceSlider);
        fieldsPanelLayoutConstraints.gridy = 1;
        fieldsPanelLayoutConstraints.weighty = 1.0;
        fieldsPanelLayoutConstraints.insets.top = 5;
        fieldsPanelLayout.setConstraints(sliderPanel, fieldsPanelLayoutConstraints);
        fieldsPanel.add(sliderPanel);
        contentPaneLayoutConstraints.gridx = 0;
        contentPaneLayoutConstraints.gridy = 0;
        contentPaneLayoutConstraints.weightx = 1.0;
        contentPaneLayoutConstraints.weighty = 1.0;
        contentPaneLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        contentPaneLayoutConstraints.fill = GridBagConstraints.BOTH;
        contentPaneLayoutConstraints.insets.left = 5;
        contentPaneLayoutConstraints.insets.top = 5;
        contentPaneLayoutConstraints.insets.bottom = 5;
        contentPaneLayout.setConstraints(fieldsPanel, contentPaneLayoutConstraints);
        getContentPane().add(fieldsPanel);
        // Initializes the panel that contains the Ok and Cancel buttons.
        final JPanel buttonPanel = new JPanel();
        final GridBagLayout buttonPanelLayout = new GridBagLayout();
        final GridBagConstraints buttonPanelLayoutConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonPanelLayout);
        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{2214712825577019120L, -5623484639633694936L}).toString()));
        okButton.addActionListener(this);
        buttonPanelLayoutConstraints.gridx = 0;
        buttonPanelLayoutConstraints.gridy = 0;
        buttonPanelLayoutConstraints.weightx = 1.0;
        buttonPanelLayoutConstraints.weighty = 0.0;
        buttonPanelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        buttonPanelLayoutConstraints.fill = GridBagConstraints.BOTH;
        buttonPanelLayout.setConstraints(okButton, buttonPanelLayoutConstraints);
        buttonPanel.add(okButton);
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{1954889766959634307L, 9174140295322044662L}).toString()));
        cancelButton.addActionListener(this);
        buttonPanelLayoutConstraints.gridy = 1;
        buttonPanelLayoutConstraints.insets.top = 5;
        buttonPanelLayout.setConstraints(cancelButton, buttonPanelLayoutConstraints);
        buttonPanel.add(cancelButton);
        final JPanel buttonPanelFiller = new JPanel();
        buttonPanelLayoutConstraints.gridy = 2;
        buttonPanelLayoutConstraints.weighty = 1.0;
        buttonPanelLayout.setConstraints(buttonPanelFiller, buttonPanelLayoutConstraints);
        buttonPanel.add(buttonPanelFiller);
        contentPaneLayoutConstraints.gridx = 1;
        contentPaneLayoutConstraints.weightx = 0.0;
        contentPaneLayoutConstraints.insets.right = 5;
        contentPaneLayout.setConstraints(buttonPanel, contentPaneLayoutConstraints);
        getContentPane().add(buttonPanel);
        this.presetList = presetList;
        this.bank = bank;
        this.program = program;
        this.gain = gain;
        this.balance = balance;
        confirmed = false;
        searchDialog = null;
        searchIndex = 0;
        // Refresh the gain and balance controls.
        refreshFields();
        final OpenSearchAction openSearchAction = new OpenSearchAction(this);
        fieldsPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK),
                new LongArrayString(new long[]{-4893171745354894186L, 6380718104233727173L, 6346666354372650818L}).toString());
        fieldsPanel.getActionMap().put(new LongArrayString(new long[]{-4893171745354894186L, 6380718104233727173L, 6346666354372650818L}).toString(),
                openSearchAction);
        buttonPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK),
                new LongArrayString(new long[]{-4893171745354894186L, 6380718104233727173L, 6346666354372650818L}).toString());
        buttonPanel.getActionMap().put(new LongArrayString(new long[]{-4893171745354894186L, 6380718104233727173L, 6346666354372650818L}).toString(),
                openSearchAction);
        final GainDownAction gainDownAction = new GainDownAction(this);
        final GainUpAction gainUpAction = new GainUpAction(this);
        final CoarseDownAction coarseDownAction = new CoarseDownAction(this);
        final CoarseUpAction coarseUpAction = new CoarseUpAction(this);
        final FineDownAction fineDownAction = new FineDownAction(this);
        final FineUpAction fineUpAction = new FineUpAction(this);
        final MediumDownAction mediumDownAction = new MediumDownAction(this);
        final MediumUpAction mediumUpAction = new MediumUpAction(this);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                gainDownAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                gainUpAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), coarseDownAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                coarseUpAction);
        balanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        balanceField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                fineDownAction);
        balanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        balanceField.getActionMap().put(new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                fineUpAction);
        balanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString());
        balanceField.getActionMap().put(new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), mediumDownAction);
        balanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        balanceField.getActionMap().put(new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                mediumUpAction);
        setFocusTraversalPolicy(new FocusOrderPolicy6(this));
        // Sizes the dialog to its contents.
        pack();
    }

    /**
     * One listener serves the fields, the buttons and the search dialog's controls. Branches are
     * tested in order, so the search dialog checks run only when no control of this dialog is the
     * event source.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // If the gain field is activated by the user, then process its new value.
        if (event.getSource() == gainField) {
            try {
                final float inputGain = Float.parseFloat(gainField.getText());
                // An out-of-range value is ignored here and focus moves to the slider. The
                // focusLost that follows reports the error and restores the field, so no message
                // is shown from this path.
                if (inputGain < -40.0F || inputGain > 0.0F) {
                    gainSlider.grabFocus();
                    return;
                }
                // Set gain to the user-specified amount.
                gain = inputGain;
                // Refresh the fields and sliders.
                refreshFields();
            } catch (final NumberFormatException ex) {
                // Unparsable text is treated like an out-of-range value: focus leaves the field
                // and focusLost handles the message.
                gainSlider.grabFocus();
            }
        // If the balance field is activated by the user, then process its new value.
        } else if (event.getSource() == balanceField) {
            try {
                // Text is read as percent; for example "25" becomes 0.25 and "-100" becomes -1.0.
                final float inputBalance = Float.parseFloat(balanceField.getText()) / 100.0f;
                if (inputBalance < -1.0F || inputBalance > 1.0F) {
                    balanceSlider.grabFocus();
                    return;
                }
                // Set balance to the user-specified amount.
                balance = inputBalance;
                // Refresh the fields and sliders.
                refreshFields();
            } catch (final NumberFormatException ex) {
                balanceSlider.grabFocus();
            }
        // Process the newly defined parameters.
        } else if (event.getSource() == okButton) {
            final int selectedIndex = presetCombo.getSelectedIndex();
            // With an empty preset list the combo box has no selection (-1). OK then does nothing,
            // and the dialog stays open without confirming.
            if (selectedIndex < 0) {
                return;
            }
            // Define the bank and program selection.
            bank = presetList.presetAt(selectedIndex).bank;
            program = presetList.presetAt(selectedIndex).program;
            confirmed = true;
            dispose();
        // Do not process the newly defined parameters.
        } else if (event.getSource() == cancelButton) {
            confirmed = false;
            dispose();
        // Show the "Search" dialog.
        } else if (event.getSource() == iconButton) {
            // Show the search dialog.
            openSearch();
        // Process the input of the search dialog.
        } else if (searchDialog != null) {
            // These controls belong to the most recent search dialog only; a dialog replaced in
            // openSearch still sends events here, but they match no branch.
            if (event.getSource() == searchDialog.closeButton) {
                searchDialog.dispose();
            } else if (event.getSource() == searchDialog.findNextButton) {
                findNext();
            } else if (event.getSource() == searchDialog.searchField) {
                findNext();
            }
        }
    }

    @Override
    public final void focusGained(final FocusEvent event) {
        // Not needed.
    }

    /**
     * Leaving a field commits valid input. Invalid input shows a message, restores the last valid
     * value and pulls focus back into the field.
     */
    @Override
    public final void focusLost(final FocusEvent event) {
        // If the gain field has lost focus, then process its new value.
        if (event.getSource() == gainField) {
            try {
                final float inputGain = Float.parseFloat(gainField.getText());
                if (inputGain < -40.0F || inputGain > 0.0F) {
                    JOptionPane.showMessageDialog(this,
                            StringDecoder2.decode(new LongArrayString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " -40 "
                            + StringDecoder2.decode(new LongArrayString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 0",
                            StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Focus is requested before refreshFields overwrites the rejected text with
                    // the previous gain.
                    gainField.grabFocus();
                    refreshFields();
                    return;
                }
                // Set gain to the user-specified amount.
                gain = inputGain;
                // Refresh the fields and sliders.
                refreshFields();
            } catch (final NumberFormatException ex) {
                JOptionPane.showMessageDialog(this,
                        StringDecoder2.decode(new LongArrayString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                // Here the field is restored first and then refocused; the resulting state is the
                // same as in the range branch.
                refreshFields();
                gainField.grabFocus();
            }
        // If the balance field has lost focus, then process its new value.
        } else if (event.getSource() == balanceField) {
            try {
                final float inputBalance = Float.parseFloat(balanceField.getText()) / 100.0f;
                if (inputBalance < -1.0F || inputBalance > 1.0F) {
                    JOptionPane.showMessageDialog(this,
                            StringDecoder2.decode(new LongArrayString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " -100 "
                            + StringDecoder2.decode(new LongArrayString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    balanceField.grabFocus();
                    refreshFields();
                    return;
                }
                // Set balance to the user-specified amount.
                balance = inputBalance;
                // Refresh the fields and sliders.
                refreshFields();
            } catch (final NumberFormatException ex) {
                JOptionPane.showMessageDialog(this,
                        StringDecoder2.decode(new LongArrayString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                refreshFields();
                balanceField.grabFocus();
            }
        }
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        // If gain slider has changed and is focused, then update the gain and refresh the fields.
        if (event.getSource() == gainSlider) {
            // The focus check separates user drags from setValue calls made by refreshFields.
            // Without it, every refresh would write the rounded slider value back into gain.
            if (gainSlider.hasFocus()) {
                // Slider units are tenths of gain; for example -125 gives -12.5.
                gain = gainSlider.getValue() / 10.0f;
                refreshFields();
            }
        // If balance slider has changed and is focused, then update the balance and refresh the fields.
        } else if (event.getSource() == balanceSlider) {
            if (balanceSlider.hasFocus()) {
                // Slider units are hundredths of balance; for example 50 gives 0.5.
                balance = balanceSlider.getValue() / 100.0f;
                refreshFields();
            }
        }
    }

    /**
     * Shows the search dialog.
     */
    public final void openSearch() {
        // If there is already a search dialog window open, do not process the search action.
        if (searchDialog != null) {
            // A hidden, earlier search dialog is not reused: a new one is created and the old
            // reference is dropped.
            if (searchDialog.isVisible()) {
                return;
            }
        }
        // Checking for presence of data.
        if (presetCombo.getModel().getSize() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-1866561193599784389L, -6644696923914800349L, 8543687200585206805L,
                    -7811608790023476163L, -4003111428034931983L, 6737441571626734294L}).toString())
                    + new LongArrayString(new long[]{-4618153574147648487L, 6762808579278960059L}).toString()
                    + StringDecoder2.decode(new LongArrayString(new long[]{502555523399500320L, 1461651515283067127L, 6932248868458179299L,
                    4902549908672694255L, 2188580994586783721L, 391683594681644054L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{3440168357620953620L, -1444469389856221989L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        searchDialog = new SearchDialog(this);
        // The search dialog is non-modal, so the user can keep working in this modal dialog while
        // it is open.
        searchDialog.setModal(false);
        searchDialog.findNextButton.addActionListener(this);
        searchDialog.closeButton.addActionListener(this);
        searchDialog.searchField.addActionListener(this);
        searchDialog.setLocationRelativeTo(this);
        searchDialog.setVisible(true);
    }

    /**
     * Initiates a trivial text search in the combo box based on the previous index position.
     */
    private void findNext() {
        // findNext is called only from search dialog events, so this branch only logs and exits.
        if (searchDialog == null) {
            ErrorLog.log(new LongArrayString(new long[]{1008642344513020635L, -3983580865650645417L, 5570148937100428465L,
                    8992345411832521144L, 3876242746603482561L, -4396467143205008291L, -6795311237025313830L,
                    5729506764599515228L, 4404537714232068390L, 6512474646035205860L, -7877759904868207997L}).toString());
            return;
        }
        final String searchText = searchDialog.searchField.getText();
        final boolean matchCase = searchDialog.matchCaseCheckBox.isSelected();
        final boolean searchForward = searchDialog.forwardOption.isSelected();
        final boolean wholeWords = searchDialog.wholeWordsCheckBox.isSelected();
        if (!searchFrom(searchText, matchCase, searchForward, wholeWords)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3045020699030042446L, 6069234724427081631L, 1528429487703713898L,
                    -5828222891418750331L, 8433357031726214070L, -3872663511343814769L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{23013446167542881L, -304403378439787243L}).toString()),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Verifies whether text is contained in a combo box option at the given index position.
     *
     * @param index the current index in the combo box.
     * @param text the text to search.
     * @param matchCase if the search should be case-sensitive or not.
     * @param wholeWords whether to check that words begin and end exactly as defined by the text or not.
     * @return whether the text was found at the index position in the combo box or not.
     */
    private boolean matchesAt(final int index, final String text, final boolean matchCase, final boolean wholeWords) {
        return SearchDialog.matches(text, (String) presetCombo.getModel().getElementAt(index), matchCase, wholeWords);
    }

    /**
     * Searches text in the combo box from a specific index position in the corresponding direction and sets the
     * selection to that index position if the text is found.
     *
     * @param text the text to search.
     * @param matchCase if the search should be case-sensitive or not.
     * @param forward whether to check for the text in the forward direction or not.
     * @param wholeWords whether to check that words begin and end exactly as defined by the text or not.
     * @return whether the text was found from a specific index position in the corresponding direction and set the
     * selection to that index position or not.
     */
    private boolean searchFrom(final String text, final boolean matchCase, final boolean forward, final boolean wholeWords) {
        // This is a wrap-around linear search that starts one step past searchIndex, the last
        // match (initially 0), and stops after returning to it. The loop tests searchIndex itself
        // last, so a lone matching preset is found again.
        boolean matchFound = false;
        boolean beginningReached = false;
        int comparisonIndex = searchIndex;
        // Starts the searching process depending on the search direction.
        if (forward) {
            ++comparisonIndex;
            // With 3 presets and searchIndex 2, the forward search starts at 0; a backward search
            // from 0 starts at 2.
            if (comparisonIndex >= presetCombo.getModel().getSize()) {
                comparisonIndex = 0;
            }
        } else {
            --comparisonIndex;
            if (comparisonIndex < 0) {
                comparisonIndex = presetCombo.getModel().getSize() - 1;
            }
        }
        // The searching process.
        while (!(matchFound) && !(beginningReached)) {
            matchFound = matchesAt(comparisonIndex, text, matchCase, wholeWords);
            if (!(matchFound)) {
                // Checks for wrap-around events.
                if (comparisonIndex == searchIndex) {
                    beginningReached = true;
                }
                if (forward) {
                    ++comparisonIndex;
                    if (comparisonIndex >= presetCombo.getModel().getSize()) {
                        comparisonIndex = 0;
                    }
                } else {
                    --comparisonIndex;
                    if (comparisonIndex < 0) {
                        comparisonIndex = presetCombo.getModel().getSize() - 1;
                    }
                }
            }
        }
        // Sets the selection.
        if (matchFound) {
            // Only a successful search moves the selection and the starting point for the next
            // search.
            presetCombo.setSelectedIndex(comparisonIndex);
            searchIndex = comparisonIndex;
        }
        // Returns whether a match was found.
        return matchFound;
    }

    /**
     * Refreshes the display fields to the parameter values.
     */
    void refreshFields() {
        // The gain field.
        gainField.setText(Float.toString((float) MathUtil.round(gain, 1)));
        gainSlider.setValue((int) MathUtil.round(gain * 10.0F, 0));
        // The balance field.
        balanceField.setText(Integer.toString((int) MathUtil.round(balance * 100.0F, 0)));
        balanceSlider.setValue((int) MathUtil.round(balance * 100.0F, 0));
    }
}
