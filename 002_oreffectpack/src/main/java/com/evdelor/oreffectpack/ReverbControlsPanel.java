/*
 * Builds the reverb editing panel: a response view, three frequency and gain rows, a band label
 * panel and a pre-delay slider. Every control writes into reverbPanel.effect through
 * setBandFrequency, setBandGain or setDelayTime, and most paths then call updateData. Values reach
 * the effect in four ways: Enter in a field runs actionPerformed, leaving a control runs
 * focusLost, dragging a focused slider runs stateChanged, and key bindings run the action classes.
 * The action classes read this panel's field and slider arrays directly, so those arrays must
 * exist before the actions are created.
 */
package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Controls panel (fancy version)
final class ReverbControlsPanel extends JPanel implements ActionListener, FocusListener, ChangeListener {

    //Referred objects
    final ReverbPanel reverbPanel;
    /**
     * Response view, placed in the top-left cell. It is built from the same parent and effect as
     * the band label panel.
     */
    ReverbResponsePanel topPanel;
    /**
     * Band label panel. It sits above the pre-delay row inside the bottom-right sub-panel, not
     * directly in this panel.
     */
    ReverbBandLabelPanel bottomPanel;

    //Frequency controls
    JTextField[] frequencyFields;
    /**
     * Element i of this array and of frequencyFields belongs to band i, the index passed to
     * setBandFrequency. The keyboard action classes scan both arrays to find the focused band.
     */
    JSlider[] frequencySliders;

    //Gain controls
    JTextField[] gainFields;
    /**
     * Gain sliders count tenths of a dB (-200..200), while gainFields hold dB. Code converts
     * between them by dividing by 10.
     */
    JSlider[] gainSliders;

    //Pre-delay control
    JSlider preDelaySlider;

    /**
     * Lays this panel out as a 2x2 grid. The left column holds the response view (0,0) and the
     * frequency rows (0,1); the right column holds the gain controls (1,0) and the band labels
     * with pre-delay (1,1). Keyboard actions are bound last. The one constraints object c is
     * changed between adds, so later cells inherit earlier insets and gridx.
     */
    public ReverbControlsPanel(ReverbPanel parent, Reverb theEffect) {
        super();
        // The parent is stored and checked before any control is built, because every field and
        // slider registers it as a mouse listener.
        Objects.requireNonNull((this.reverbPanel = parent));
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(layout);
        topPanel = new ReverbResponsePanel(parent, theEffect);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.;
        c.weighty = 1.;
        c.insets.top = 5;
        c.insets.left = 5;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets.top = 5;
        // GridBagLayout.setConstraints stores a copy of c, so later edits to c do not move
        // topPanel.
        layout.setConstraints(topPanel, c);
        add(topPanel);

        //Frequency controls
        JPanel frequencyControlsPanel = new JPanel();
        GridBagLayout frequencyControlsLayout = new GridBagLayout();
        GridBagConstraints frequencyControlsConstraints = new GridBagConstraints();
        frequencyControlsPanel.setLayout(frequencyControlsLayout);
        // All four arrays are sized 3 here. The loops below and the key-binding loop index them by
        // band 0..2.
        frequencyFields = new JTextField[3];
        frequencySliders = new JSlider[3];
        this.gainFields = new JTextField[3];
        this.gainSliders = new JSlider[3];
        Hashtable<Integer, JLabel> frequencyTable = new Hashtable<>();
        frequencyTable.put(20, new SmallLabel("20 Hz"));
        frequencyTable.put(5000, new SmallLabel("5k"));
        frequencyTable.put(10000, new SmallLabel("10k"));
        frequencyTable.put(15000, new SmallLabel("15k"));
        frequencyTable.put(20000, new SmallLabel("20k"));
        // Blank labels for the first two sliders, which still paint labels. Each row therefore
        // reserves label space like the labelled third row.
        Hashtable<Integer, JLabel> invisibleTable = new Hashtable<>();
        invisibleTable.put(0, new SmallLabel("         "));
        invisibleTable.put(5000, new SmallLabel("          "));
        invisibleTable.put(10000, new SmallLabel("           "));
        invisibleTable.put(15000, new SmallLabel("           "));
        invisibleTable.put(20000, new SmallLabel("           "));
        // gridy stays RELATIVE in this loop. With gridx fixed at 0 or 1, each field and slider
        // drops to the next free row of its column, giving one row per band.
        for (int i = 0; i < 3; ++i) {
            frequencyFields[i] = new JTextField(6);
            frequencyFields[i].addActionListener(this);
            frequencyFields[i].addFocusListener(this);
            frequencyFields[i].addMouseListener(parent);
            // The tooltip is a decoded string passed through the effect's translator. The same
            // text is used for the band's field and its slider.
            frequencyFields[i].setToolTipText(theEffect.translator.translate(
                    new PackedTextDecoder(new long[]{6833735390384095663L, -7597425692148492967L, 5602971149465726011L,
                    662699810737003010L, 3941744227475514775L}).toString())
                    );
            frequencyControlsConstraints.gridx = 0;
            frequencyControlsConstraints.weightx = 0.;
            frequencyControlsConstraints.insets.left = 5;
            // The top inset is never reset, so rows 1 and 2 keep 5 px above them while row 0 has
            // none.
            if (i > 0) {
                frequencyControlsConstraints.insets.top = 5;
            }
            frequencyControlsConstraints.anchor = GridBagConstraints.NORTHWEST;
            frequencyControlsConstraints.fill = GridBagConstraints.HORIZONTAL;
            frequencyControlsLayout.setConstraints(frequencyFields[i], frequencyControlsConstraints);
            frequencyControlsPanel.add(frequencyFields[i]);
            // The range 20..20020 Hz matches the bounds that typed values and keyboard steps are
            // checked against. The initial value is 60.
            frequencySliders[i] = new JSlider(JSlider.HORIZONTAL, 20, 20020, 60);
            frequencySliders[i].setMajorTickSpacing(5000);
            frequencySliders[i].setMinorTickSpacing(1000);
            if (i == 2) {
                frequencySliders[2].setLabelTable(frequencyTable);
            } else {
                frequencySliders[i].setLabelTable(invisibleTable);
            }
            frequencySliders[i].addChangeListener(this);
            frequencySliders[i].addFocusListener(this);
            frequencySliders[i].setToolTipText(theEffect.translator.translate(
                    new PackedTextDecoder(new long[]{6833735390384095663L, -7597425692148492967L, 5602971149465726011L,
                    662699810737003010L, 3941744227475514775L}).toString())
                    );
            frequencySliders[i].setPaintLabels(true);
            frequencySliders[i].addMouseListener(parent);
            frequencyControlsConstraints.gridx = 1;
            frequencyControlsConstraints.weightx = 1.;
            frequencyControlsLayout.setConstraints(frequencySliders[i], frequencyControlsConstraints);
            frequencyControlsPanel.add(frequencySliders[i]);
        }
        // Ticks are painted only on the last slider, which is also the only one with visible
        // labels.
        frequencySliders[2].setPaintTicks(true);
        frequencySliders[2].setPaintLabels(true);

        // c keeps gridx 0, weightx 1 and the top and left insets from the response view. Only the
        // row, the vertical weight and the bottom inset change here.
        c.gridy = 1;
        c.weighty = 0.;
        c.insets.bottom = 5;
        layout.setConstraints(frequencyControlsPanel, c);
        add(frequencyControlsPanel);

        //Gain controls
        JPanel gainControlsPanel = new JPanel();
        GridBagLayout gainControlsLayout = new GridBagLayout();
        GridBagConstraints gainControlsConstraints = new GridBagConstraints();
        gainControlsPanel.setLayout(gainControlsLayout);
        Hashtable<Integer, JLabel> gainTable = new Hashtable<>();
        gainTable.put(-200, new SmallLabel("-20 dB"));
        gainTable.put(-100, new SmallLabel("-10 dB"));
        gainTable.put(0, new SmallLabel("0 dB"));
        gainTable.put(100, new SmallLabel("10 dB"));
        gainTable.put(200, new SmallLabel("20 dB"));
        for (int i = 0; i < 3; ++i) {
            gainFields[i] = new JTextField(6);
            gainFields[i].addActionListener(this);
            gainFields[i].addFocusListener(this);
            gainFields[i].addMouseListener(parent);
            gainFields[i].setToolTipText(theEffect.translator.translate(
                    new PackedTextDecoder(new long[]{-4709841158968252721L, -7661130978586921771L, -6175780443656354595L,
                    6212977173658965442L, 5639119596912434703L}).toString())
                    );
            // Gain controls run in columns: field i sits in row 0 of column i, and slider i sits
            // below it in row 1.
            gainControlsConstraints.gridx = i;
            gainControlsConstraints.gridy = 0;
            gainControlsConstraints.weightx = 0.;
            gainControlsConstraints.weighty = 0.;
            gainControlsConstraints.anchor = GridBagConstraints.NORTHWEST;
            gainControlsConstraints.fill = GridBagConstraints.HORIZONTAL;
            gainControlsConstraints.insets.top = 0;
            // The left inset is set once and kept, so columns 1 and 2 are spaced 5 px from their
            // left neighbour.
            if (i > 0) {
                gainControlsConstraints.insets.left = 5;
            }
            gainControlsLayout.setConstraints(gainFields[i], gainControlsConstraints);
            gainControlsPanel.add(gainFields[i]);
            // The vertical range -200..200 is in tenths of a dB, so the labels at 100 and 200 read
            // 10 and 20 dB.
            gainSliders[i] = new JSlider(JSlider.VERTICAL, -200, 200, 0);
            gainSliders[i].setMajorTickSpacing(100);
            gainSliders[i].setMinorTickSpacing(20);
            gainSliders[i].setLabelTable(gainTable);
            gainSliders[i].addChangeListener(this);
            gainSliders[i].addFocusListener(this);
            gainSliders[i].addMouseListener(parent);
            gainSliders[i].setToolTipText(theEffect.translator.translate(
                    new PackedTextDecoder(new long[]{-4709841158968252721L, -7661130978586921771L, -6175780443656354595L,
                    6212977173658965442L, 5639119596912434703L}).toString())
                    );
            // These row-1 settings carry into the next pass. The field settings above reset
            // weighty, fill and the top inset each time.
            gainControlsConstraints.gridy = 1;
            gainControlsConstraints.weighty = 1.;
            gainControlsConstraints.fill = GridBagConstraints.BOTH;
            gainControlsConstraints.insets.top = 5;
            gainControlsLayout.setConstraints(gainSliders[i], gainControlsConstraints);
            gainControlsPanel.add(gainSliders[i]);
        }
        gainSliders[2].setPaintTicks(true);
        gainSliders[2].setPaintLabels(true);
        // An empty panel in column 3 (row 1, left over from the last slider) takes all extra
        // width, since every other column has weightx 0. This keeps the three gain columns packed
        // to the left.
        JPanel dummyPanelForGain = new JPanel();
        gainControlsConstraints.gridx = 3;
        gainControlsConstraints.weightx = 1.;
        gainControlsLayout.setConstraints(dummyPanelForGain, gainControlsConstraints);
        gainControlsPanel.add(dummyPanelForGain);

        // c still holds a bottom inset of 5 from the frequency panel, so it is cleared here. The
        // gridx of 1 set here also carries over to the bottom-right cell.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.;
        c.weighty = 1.;
        c.insets.left = 5;
        c.insets.right = 5;
        c.insets.bottom = 0;
        layout.setConstraints(gainControlsPanel, c);
        add(gainControlsPanel);

        //Bottom panel
        JPanel bottomPanel1 = new JPanel();
        GridBagLayout bottomPanelLayout = new GridBagLayout();
        GridBagConstraints bottomPanelConstraints = new GridBagConstraints();
        bottomPanel1.setLayout(bottomPanelLayout);
        bottomPanel = new ReverbBandLabelPanel(parent, theEffect);
        bottomPanelConstraints.gridx = 0;
        bottomPanelConstraints.gridy = 0;
        bottomPanelConstraints.weightx = 1.;
        bottomPanelConstraints.weighty = 1.;
        bottomPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        bottomPanelConstraints.fill = GridBagConstraints.BOTH;
        bottomPanelLayout.setConstraints(bottomPanel, bottomPanelConstraints);
        bottomPanel1.add(bottomPanel);

        //Pre-delay control
        JPanel preDelayPanel = new JPanel();
        GridBagLayout preDelayControlsLayout = new GridBagLayout();
        GridBagConstraints preDelayControlsConstraints = new GridBagConstraints();
        preDelayPanel.setLayout(preDelayControlsLayout);
        JLabel preDelayLabel = new JLabel(theEffect.translator.translate(
                new PackedTextDecoder(new long[]{6630997726784043785L, -6069841992756878616L, -4199594153920675713L})
                .toString())
                );
        preDelayControlsConstraints.gridx = 0;
        preDelayControlsConstraints.gridy = 0;
        preDelayControlsConstraints.weightx = 0.;
        preDelayControlsConstraints.weighty = 1.;
        preDelayControlsConstraints.anchor = GridBagConstraints.NORTHWEST;
        preDelayControlsConstraints.fill = GridBagConstraints.BOTH;
        preDelayControlsLayout.setConstraints(preDelayLabel, preDelayControlsConstraints);
        preDelayPanel.add(preDelayLabel);
        Hashtable<Integer, JLabel> preDelayTable = new Hashtable<>();
        preDelayTable.put(50, new SmallLabel("  Min   "));
        preDelayTable.put(800, new SmallLabel("  Max   "));
        // Range 50..800 with initial 425. setDelayTime receives 850 minus the slider value, so 50
        // gives 800, 425 gives 425 and 800 gives 50.
        preDelaySlider = new JSlider(JSlider.HORIZONTAL, 50, 800, 425);
        preDelaySlider.setMajorTickSpacing(50);
        preDelaySlider.setMinorTickSpacing(25);
        preDelaySlider.setPaintTicks(true);
        preDelaySlider.setPaintLabels(true);
        preDelaySlider.setLabelTable(preDelayTable);
        preDelaySlider.setToolTipText(theEffect.translator.translate(
                new PackedTextDecoder(new long[]{-8137726564088673720L, 4143346072877988779L, 4935006391202885330L,
                1791350376879245912L, -6707242971905847891L, 8460968335091209820L}).toString())
                );
        preDelaySlider.addChangeListener(this);
        preDelaySlider.addFocusListener(this);
        preDelaySlider.addMouseListener(parent);
        preDelayControlsConstraints.gridx = 1;
        preDelayControlsConstraints.weightx = 1.;
        preDelayControlsLayout.setConstraints(preDelaySlider, preDelayControlsConstraints);
        preDelayPanel.add(preDelaySlider);

        bottomPanelConstraints.gridy = 1;
        bottomPanelConstraints.weighty = 0.;
        bottomPanelLayout.setConstraints(preDelayPanel, bottomPanelConstraints);
        bottomPanel1.add(preDelayPanel);

        // gridx stays 1 from the gain panel, which places this sub-panel at (1,1) under the gain
        // controls.
        c.gridy = 1;
        c.weighty = 0.;
        c.insets.right = 5;
        c.insets.bottom = 5;
        layout.setConstraints(bottomPanel1, c);
        add(bottomPanel1);

        //Keyboard shortcut actions for ReverbControlsPanel
        //First, create action objects
        FrequencyDownAction2 frequencyDownAction = new FrequencyDownAction2(this);
        FrequencyUpAction2 frequencyUpAction = new FrequencyUpAction2(this);
        FrequencyCoarseDownAction frequencyCoarseDownAction = new FrequencyCoarseDownAction(this);
        FrequencyCoarseUpAction frequencyCoarseUpAction = new FrequencyCoarseUpAction(this);
        GainDownAction gainDownAction = new GainDownAction(this);
        GainUpAction gainUpAction = new GainUpAction(this);
        ReverbFocusedDecrementAction reverbFocusedDecrementAction = new ReverbFocusedDecrementAction(this);
        ReverbFocusedIncrementAction reverbFocusedIncrementAction = new ReverbFocusedIncrementAction(this);

        //Add action objects to keymaps
        for (int i = 0; i < 3; ++i) {
            //Frequency fields
            frequencyFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                    new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString()
            );
            // The input map ties a key to a decoded action key, and the action map ties that key
            // to an action. Gain fields reuse the same key strings, but each component has its own
            // action map, so they resolve to different actions.
            frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), frequencyDownAction);
            frequencyFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                    new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString()
            );
            frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), frequencyUpAction);
            frequencyFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                    new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString()
            );
            frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), frequencyCoarseDownAction);
            frequencyFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                    new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
            );
            frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), frequencyCoarseUpAction);

            //Gain fields
            gainFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                    new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString()
            );
            // On gain fields the arrow keys step the slider value by one tenth of a dB. The page
            // keys bind ReverbFocusedDecrementAction and ReverbFocusedIncrementAction rather than
            // a coarse gain step.
            gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), gainDownAction);
            gainFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                    new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString()
            );
            gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), gainUpAction);
            gainFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                    new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString()
            );
            gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), reverbFocusedDecrementAction);
            gainFields[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                    new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
            );
            gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), reverbFocusedIncrementAction);
        }
    }

    //Automatically called by setting user input value to each of three text fields
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Runs when Enter is pressed in a text field. The loop bound 3 matches the array sizes,
        // and handling stops at the first field that matches the event source.
        for (int i = 0; i < 3; ++i) {
            if (e.getSource() == gainFields[i]) {
                float gain;
                try {
                    // Accepted range is -20..20 dB inclusive. For example "25" or "abc" moves
                    // focus to slider i, while "-3.5" is written as -3.5.
                    if ((gain = Float.parseFloat(gainFields[i].getText())) < -20 || gain > +20) {
                        //Forces invalid user input to be replaced with valid position
                        //of slider even if focus is not moved
                        gainSliders[i].grabFocus();
                        return;
                    }
                    // Passes false, as slider drags in stateChanged do. focusLost passes true when
                    // the same field is left.
                    reverbPanel.effect.setBandGain(gain, i, false);
                    reverbPanel.updateData();
                    return;
                } catch (NumberFormatException exception) {
                    gainSliders[i].grabFocus();
                    return;
                }
            }
            if (e.getSource() == frequencyFields[i]) {
                float frequency;
                try {
                    // Same check for frequency over 20..20020 Hz. For example "15" moves focus to
                    // slider i, while "440" is written.
                    if ((frequency = Float.parseFloat(frequencyFields[i].getText())) < 20 || frequency > 20020) {
                        frequencySliders[i].grabFocus();
                        return;
                    }
                    reverbPanel.effect.setBandFrequency(frequency, i, false);
                    reverbPanel.updateData();
                    return;
                } catch (NumberFormatException exception) {
                    frequencySliders[i].grabFocus();
                    return;
                }
            }
        }
    }
    
    //Nothing to do when focus is gained
    @Override
    public final void focusGained(FocusEvent e) {
       
    }
    
    //Automatically called by focus shift from text field or slider due to other objects "clicked"
    @Override
    public final void focusLost(FocusEvent e) {
        // Leaving the pre-delay slider writes its value with flag false. It uses the same 850
        // minus value mapping as stateChanged.
        if (e.getSource() == preDelaySlider) {
            reverbPanel.effect.setDelayTime(850 - preDelaySlider.getValue(), false);
            reverbPanel.updateData();
            return;
        }
        for (int i = 0; i < 3; ++i) {
            if (e.getSource() == gainFields[i]) {
                float gain;
                try {
                    // Out-of-range text shows an error dialog built from translated strings and
                    // the bound values. Focus then returns to the field and updateData runs, while
                    // the effect stays unchanged.
                    if ((gain = Float.parseFloat(gainFields[i].getText())) < -20 || gain > +20) {
                        JOptionPane.showMessageDialog(this,
                                reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                        1580916504526628262L, 6109156734638860564L}).toString())
                                + " -20.0 " + reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                + " 20.0",
                                reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                JOptionPane.ERROR_MESSAGE);
                        gainFields[i].grabFocus(); //Forces invalid user input to be replaced with valid value
                        reverbPanel.updateData();
                        return;
                    }
                    // A valid typed gain is written with flag true, the same flag used when a band
                    // slider loses focus.
                    reverbPanel.effect.setBandGain(gain, i, true);
                    reverbPanel.updateData();
                    return;
                } catch (NumberFormatException exception) {
                    // Text that does not parse as a float gets a different translated message.
                    // Focus and updateData are handled as in the out-of-range case.
                    JOptionPane.showMessageDialog(this,
                            reverbPanel.effect.translator.translate(
                                    new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                    7633433101949060775L, 8110237259030098446L}).toString()),
                            reverbPanel.effect.translator.translate(
                                    new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    gainFields[i].grabFocus(); 
                    reverbPanel.updateData();
                    return;
                }
            }
            if (e.getSource() == frequencyFields[i]) {
                float frequency;
                try {
                    // Frequency uses the same validation as gain, with the bounds 20.0 and 20020.0
                    // placed in the message.
                    if ((frequency = Float.parseFloat(frequencyFields[i].getText())) < 20 || frequency > 20020) {
                        JOptionPane.showMessageDialog(this,
                                reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                        1580916504526628262L, 6109156734638860564L}).toString())
                                + " 20.0 " + reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                + " 20020.0",
                                reverbPanel.effect.translator.translate(
                                        new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                JOptionPane.ERROR_MESSAGE);
                        frequencyFields[i].grabFocus();
                        reverbPanel.updateData();
                        return;
                    }
                    reverbPanel.effect.setBandFrequency(frequency, i, true);
                    reverbPanel.updateData();
                    return;
                } catch (NumberFormatException exception) {
                    JOptionPane.showMessageDialog(this,
                            reverbPanel.effect.translator.translate(
                                    new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                    7633433101949060775L, 8110237259030098446L}).toString()),
                            reverbPanel.effect.translator.translate(
                                    new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyFields[i].grabFocus();
                    reverbPanel.updateData();
                    return;
                }
            }
            
            //Commit the slider value of a band when its slider loses focus
            if (e.getSource() == frequencySliders[i]) {
                // This path makes no updateData call, unlike the text-field branches above.
                reverbPanel.effect.setBandFrequency(frequencySliders[i].getValue(), i, true);
                return;
            }
            if (e.getSource() == gainSliders[i]) {
                // Converts tenths to dB. For example a slider value of 35 is written as 3.5.
                reverbPanel.effect.setBandGain(gainSliders[i].getValue() / 10.0F, i, true);
                return;
            }
        }
    }

    //Slider moves update the effect only while the slider has focus
    @Override
    public final void stateChanged(ChangeEvent e) {
        // Changes made while a slider lacks focus never reach the effect. This includes any
        // setValue call made from elsewhere.
        if (e.getSource() == preDelaySlider) {
            if (preDelaySlider.hasFocus()) {
                reverbPanel.effect.setDelayTime(850 - preDelaySlider.getValue(), false);
                reverbPanel.updateData();
            }
            return;
        }
        for (int i = 0; i < 3; ++i) {
            if (e.getSource() == gainSliders[i]) {
                if (gainSliders[i].hasFocus()) { 
                    // Dividing by 10.0F converts tenths to dB. For example -125 becomes -12.5.
                    reverbPanel.effect.setBandGain(gainSliders[i].getValue() / 10.0F, i, false);
                    reverbPanel.updateData();
                }
                return;
            }
            if (e.getSource() == frequencySliders[i]) {
                if (frequencySliders[i].hasFocus()) {
                    reverbPanel.effect.setBandFrequency(frequencySliders[i].getValue(), i, false);
                    reverbPanel.updateData();
                }
                return;
            }
        }
    }

}
