/*
 * Builds the Swing editor for a band-stop filter and keeps its controls, the filter object and a
 * frequency-response graph in step. Each edge frequency has a text field and a logarithmic slider;
 * the lower pair writes the filter's highFrequency and the upper pair writes its lowFrequency.
 * Every edit repaints the graph and rewrites the ratio in qLabel, and when the filter is linked it
 * also redraws the other pair and its stored value. Sliders commit only while focused, Enter in a
 * field commits with flag false, focus loss commits with flag true and reports bad input, and
 * right-clicks open an automation menu.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Panel for the user interface of a BandStopFilter */
public class BandStopFilterPanel extends JPanel
        implements EffectPanelInterface, ActionListener, FocusListener,
        ItemListener, MouseListener, ChangeListener {
    /**
     * Package-private, like the other controls, so the focus policy and the key actions built in
     * the constructor can reach them; selected index i stands for filter order 2i + 2.
     */
    JComboBox<String> orderBox;
    JTextField lowerFreqField;
    /**
     * Positions run 0 to 1000 on a log scale: position v means 20 * 1000^(v/1000) Hz, so 0 is 20
     * Hz, 500 is about 632 Hz and 1000 is 20000 Hz. The upper slider uses the same mapping.
     */
    JSlider lowerSlider;
    JTextField upperFreqField;
    JSlider upperSlider;
    /**
     * Shows filter.highFrequency / filter.lowFrequency rounded to two decimals and is rewritten
     * after every frequency change.
     */
    JLabel qLabel;
    JCheckBox linkBox;
    /**
     * Repainted after each filter change; it is built with the filter passed to the constructor.
     */
    FrequencyResponsePanel responseGraph;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    /**
     * Holds the automation chosen by the most recent popup; it is null until a popup opens, and
     * the enable and disable items act on whatever it holds at that moment.
     */
    private Automation automation;
    /**
     * Replaced by setEffect; every handler reads the current reference rather than keeping its own
     * copy.
     */
    BandStopFilter filter;
    AudioFormat format;

    /**
     * Lays out the controls, registers this panel as listener on them, binds arrow and page keys
     * in both fields, installs the focus policy and finally calls updateData. The filter field
     * must be assigned before updateData runs, because updateData reads every value from it.
     */
    public BandStopFilterPanel(BandStopFilter bsf, AudioFormat fmt) {

        // One GridBagConstraints object is reused for the whole grid; setConstraints copies it, so
        // each control keeps the values current at its own call and later edits only affect
        // controls added afterwards.
        JPanel controlPanel = new JPanel();
        GridBagLayout controlLayout = new GridBagLayout();
        GridBagConstraints controlConstraints = new GridBagConstraints();
        controlPanel.setLayout(controlLayout);

        JLabel orderLabel = new JLabel(bsf.strings.translate(
                new PackedTextDecoder(new long[] {-6180099897401750568L, -7638182353534228694L
                }).toString()));
        controlConstraints.gridx = 0;
        controlConstraints.gridy = 0;
        controlConstraints.weightx = 0;
        controlConstraints.weighty = 1.0;
        controlConstraints.anchor = GridBagConstraints.NORTHWEST;
        controlConstraints.fill = GridBagConstraints.HORIZONTAL;
        controlLayout.setConstraints(orderLabel, controlConstraints);
        controlPanel.add(orderLabel);
        // The list order matters: order = 2 * index + 2, which actionPerformed, focusLost and
        // updateData all rely on.
        String[] orders = { "2", "4", "6", "8" };
        orderBox = new JComboBox<String>(orders);
        // Unlike the other tooltips, this text is not passed through strings.translate.
        orderBox.setToolTipText(new PackedTextDecoder(
                new long[] {5737721222645642383L,
                        -4428016842591807042L,
                        823163174948054120L,
                        -8550801195898858095L,
                        8761608479701869333L
                }).toString());
        // Both listeners fire on the order box: a selection commits through actionPerformed with
        // flag false, and focus loss commits the same order again through focusLost with flag
        // true.
        orderBox.addActionListener(this);
        orderBox.addFocusListener(this);
        controlConstraints.gridx = 1;
        controlConstraints.insets.left = 5;
        controlLayout.setConstraints(orderBox, controlConstraints);
        controlPanel.add(orderBox);
        JLabel lowerLabel = new JLabel(bsf.strings.translate(
                new PackedTextDecoder(new long[] {-7013450826067570222L,
                        -8589157286040441316L,
                        -6944541110191400937L
                }).toString()));
        controlConstraints.gridx = 0;
        controlConstraints.gridy = 1;
        controlConstraints.insets.left = 0;
        // insets.top is never reset, so every later row keeps the 5-pixel gap above it.
        controlConstraints.insets.top = 5;
        controlLayout.setConstraints(lowerLabel, controlConstraints);
        controlPanel.add(lowerLabel);
        lowerFreqField = new JTextField(6);
        lowerFreqField.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {-4586403227643379997L,
                                -8786909230644047935L,
                                -235154554272378322L,
                                2352828911769812125L,
                                -3520592121636412860L,
                                -5615020063042612423L
                        }).toString()));
        lowerFreqField.addActionListener(this);
        lowerFreqField.addFocusListener(this);
        // The mouse listener on fields and sliders serves only the automation popup.
        lowerFreqField.addMouseListener(this);
        controlConstraints.gridx = 1;
        controlConstraints.insets.left = 5;
        controlLayout.setConstraints(lowerFreqField, controlConstraints);
        controlPanel.add(lowerFreqField);
        // One label table serves both sliders; keys are slider positions in steps of 200 and the
        // labels are the matching frequencies from the log mapping, e.g. position 200 gives 20 *
        // 1000^0.2 ≈ 79.6 Hz, shown as 80.
        Hashtable<Integer, SmallLabel> logTicks = new Hashtable<Integer, SmallLabel>();
        logTicks.put(0, new SmallLabel("20"));
        logTicks.put(200, new SmallLabel("80"));
        logTicks.put(400, new SmallLabel("330"));
        logTicks.put(600, new SmallLabel("1.3k"));
        logTicks.put(800, new SmallLabel("5.4"));
        logTicks.put(1000, new SmallLabel("20"));

        // The bounds evaluate to 0 and 1000, since log 1 is 0 and log 1000 / log 1000 is 1; the
        // knob starts at 0 and updateData moves it to the filter's value.
        lowerSlider = new JSlider(JSlider.HORIZONTAL,
                (int) (1000 * Math.log(1) / Math.log(1000)),
                (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        lowerSlider.setMajorTickSpacing(200);
        lowerSlider.setMinorTickSpacing(50);
        lowerSlider.setPaintTicks(true);
        lowerSlider.setPaintLabels(true);
        lowerSlider.setLabelTable(logTicks);
        lowerSlider.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {-4586403227643379997L,
                                -8786909230644047935L,
                                -235154554272378322L,
                                2352828911769812125L,
                                -3520592121636412860L,
                                -5615020063042612423L
                        }).toString()));
        // The change listener handles dragging; the focus listener commits the dragged value once
        // the slider loses focus.
        lowerSlider.addChangeListener(this);
        lowerSlider.addFocusListener(this);
        lowerSlider.addMouseListener(this);
        // Sliders sit in column 3 and take all spare width through weightx 1.0, which the
        // following rows reset to 0 for their labels and fields.
        controlConstraints.gridx = 3;
        controlConstraints.weightx = 1.0;
        controlLayout.setConstraints(lowerSlider, controlConstraints);
        controlPanel.add(lowerSlider);
        JLabel upperLabel = new JLabel(bsf.strings.translate(
                new PackedTextDecoder(new long[] {-3875096661000634223L,
                        -9093564045451960134L,
                        8568615362210546286L
                }).toString()));
        controlConstraints.gridx = 0;
        controlConstraints.gridy = 2;
        // weightx returns to 0 so the label and field columns do not stretch.
        controlConstraints.weightx = 0;
        controlConstraints.insets.left = 0;
        controlLayout.setConstraints(upperLabel, controlConstraints);
        controlPanel.add(upperLabel);
        upperFreqField = new JTextField(6);
        upperFreqField.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {3149901039030505881L,
                                7256453529078949360L,
                                1573115935961373386L,
                                1018681656320782841L
                        }).toString()));
        upperFreqField.addActionListener(this);
        upperFreqField.addFocusListener(this);
        upperFreqField.addMouseListener(this);
        controlConstraints.gridx = 1;
        controlConstraints.insets.left = 5;
        controlLayout.setConstraints(upperFreqField, controlConstraints);
        controlPanel.add(upperFreqField);
        upperSlider = new JSlider(JSlider.HORIZONTAL,
                (int) (1000 * Math.log(1) / Math.log(1000)),
                (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        upperSlider.setMajorTickSpacing(200);
        upperSlider.setMinorTickSpacing(50);
        upperSlider.setPaintTicks(true);
        upperSlider.setPaintLabels(true);
        upperSlider.setLabelTable(logTicks);
        upperSlider.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {3149901039030505881L,
                                7256453529078949360L,
                                1573115935961373386L,
                                1018681656320782841L
                        }).toString()));
        upperSlider.addChangeListener(this);
        upperSlider.addFocusListener(this);
        upperSlider.addMouseListener(this);
        controlConstraints.gridx = 3;
        controlConstraints.weightx = 1.0;
        controlLayout.setConstraints(upperSlider, controlConstraints);
        controlPanel.add(upperSlider);
        JLabel qCaptionLabel = new JLabel(bsf.strings.translate(
                new PackedTextDecoder(new long[] {8912694684864055816L,
                        718995476511557510L
                }).toString()));
        controlConstraints.gridx = 0;
        controlConstraints.gridy = 3;
        controlConstraints.weightx = 0;
        controlConstraints.insets.left = 0;
        controlLayout.setConstraints(qCaptionLabel, controlConstraints);
        controlPanel.add(qCaptionLabel);
        // Seven spaces give the label some width before updateData writes the ratio into it.
        qLabel = new JLabel("       ");
        qLabel.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {5917206549635808653L,
                                -1739886721408143036L,
                                -470834652270654950L,
                                1950801562110265040L,
                                2604674287128465418L,
                                -2668219722510644079L,
                                -5056536680616718186L,
                                7666058846444648926L,
                                7961681663480167316L,
                                2450213069537119816L
                        }).toString()));
        controlConstraints.gridx = 1;
        controlConstraints.insets.left = 5;
        controlLayout.setConstraints(qLabel, controlConstraints);
        controlPanel.add(qLabel);
        linkBox = new JCheckBox(bsf.strings.translate(
                new PackedTextDecoder(new long[] {1360821573097119156L,
                        502767531517527925L
                }).toString()));
        linkBox.setToolTipText(
                bsf.strings
                        .translate(new PackedTextDecoder(new long[] {2160539947533656019L,
                                -6139757496581451560L,
                                9044590272638375725L,
                                7886106426017500509L,
                                2881519923264807164L,
                                683913949534011041L,
                                588015832332289849L,
                                -6057310416658253838L,
                                -72693336683845924L
                        }).toString()));
        // Only an item listener is attached: toggling the box sets filter.linked at once, with no
        // focus handling or validation.
        linkBox.addItemListener(this);
        controlConstraints.gridx = 3;
        // fill NONE keeps the check box at its natural width inside the stretching column.
        controlConstraints.fill = GridBagConstraints.NONE;
        controlLayout.setConstraints(linkBox, controlConstraints);
        controlPanel.add(linkBox);

        // The panel itself stacks the control grid above the graph; the graph gets twice the
        // vertical weight and fills both directions, so extra height goes mostly to it.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(controlPanel, constraints);
        add(controlPanel);
        // Built before the filter field is assigned, so it receives bsf directly.
        responseGraph = new FrequencyResponsePanel(this, bsf);
        responseGraph.setPreferredSize(new Dimension(100, 120));
        constraints.gridy = 1;
        constraints.weighty = 2.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = 5;
        layout.setConstraints(responseGraph, constraints);
        add(responseGraph);

        // One popup menu serves both frequency pairs; showPopupMenu decides which automation its
        // items act on.
        this.popupMenu = new JPopupMenu();
        // popupMenu.add(String) returns the new JMenuItem, kept so actionPerformed can tell the
        // two items apart by identity.
        enableItem = popupMenu.add(bsf.strings.translate(new PackedTextDecoder(
                new long[] {1034803758684860771L,
                        4209646436023784365L, 683783342693354562L }).toString()));
        this.enableItem.addActionListener(this);
        disableItem = popupMenu.add(bsf.strings.translate(new PackedTextDecoder(
                new long[] {-5777802930370123489L,
                        -4800707568967915401L, -1141421118009138051L,
                        2471609691690518909L }).toString()));
        this.disableItem.addActionListener(this);
        // Stays null until a right-click selects an automation.
        this.automation = null;

        filter = bsf;
        format = fmt;

        // Each action is given this panel; the lower field and the upper field use separate action
        // objects for every key.
        BandStopDecreaseAction lowerDownAction = new BandStopDecreaseAction(this);
        BandStopFrequencyUpAction lowerUpAction = new BandStopFrequencyUpAction(this);
        FrequencyDownAction lowerPageDownAction = new FrequencyDownAction(this);
        FrequencyUpAction lowerPageUpAction = new FrequencyUpAction(this);
        UpperFieldDownAction upperDownAction = new UpperFieldDownAction(this);
        BandStopFineUpAction upperUpAction = new BandStopFineUpAction(this);
        BandStopCoarseDownAction upperPageDownAction = new BandStopCoarseDownAction(this);
        BandStopCoarseUpAction upperPageUpAction = new BandStopCoarseUpAction(this);

        // Arrow and page keys in the frequency fields step the frequencies
        lowerFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                        new PackedTextDecoder(
                                new long[] {-2536706265681023650L,
                                        -226430614924279848L,
                                        4067090462614064425L })
                                                .toString());
        // The action-map key must be the same string placed in the input map just above; if the
        // two differ, the key press finds no action.
        lowerFreqField.getActionMap().put(new PackedTextDecoder(
                new long[] {-2536706265681023650L,
                        -226430614924279848L, 4067090462614064425L }).toString(),
                lowerDownAction);
        lowerFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                        new PackedTextDecoder(
                                new long[] {231081545481810435L,
                                        602011281861788570L,
                                        -6292608821273636189L }).toString());
        lowerFreqField.getActionMap().put(
                new PackedTextDecoder(
                        new long[] {231081545481810435L,
                                602011281861788570L, -6292608821273636189L })
                                        .toString(),
                lowerUpAction);
        lowerFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                        new PackedTextDecoder(
                                new long[] {
                                        -5916961314840067566L,
                                        3525748384189662335L, 2090770551896039436L,
                                        1592103388211422713L }).toString());
        lowerFreqField.getActionMap()
                .put(new PackedTextDecoder(
                        new long[] {-5916961314840067566L,
                                3525748384189662335L, 2090770551896039436L,
                                1592103388211422713L }).toString(),
                        lowerPageDownAction);
        lowerFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                        new PackedTextDecoder(
                                new long[] {
                                        -7573659406924640919L,
                                        -4653243462272378346L, -1681099622954237788L })
                                                .toString());
        lowerFreqField.getActionMap().put(
                new PackedTextDecoder(
                        new long[] {-7573659406924640919L,
                                -4653243462272378346L, -1681099622954237788L })
                                        .toString(),
                lowerPageUpAction);
        // The upper field reuses the same four key names, but each component has its own input and
        // action maps, so here they lead to the upper field's actions.
        upperFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                        new PackedTextDecoder(
                                new long[] {-2536706265681023650L,
                                        -226430614924279848L,
                                        4067090462614064425L }).toString());
        upperFreqField.getActionMap().put(new PackedTextDecoder(
                new long[] {-2536706265681023650L,
                        -226430614924279848L, 4067090462614064425L }).toString(),
                upperDownAction);
        upperFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                        new PackedTextDecoder(
                                new long[] {231081545481810435L,
                                        602011281861788570L,
                                        -6292608821273636189L }).toString());
        upperFreqField.getActionMap().put(
                new PackedTextDecoder(
                        new long[] {231081545481810435L,
                                602011281861788570L, -6292608821273636189L })
                                        .toString(),
                upperUpAction);
        upperFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                        new PackedTextDecoder(
                                new long[] {
                                        -5916961314840067566L,
                                        3525748384189662335L, 2090770551896039436L,
                                        1592103388211422713L }).toString());
        upperFreqField.getActionMap()
                .put(new PackedTextDecoder(
                        new long[] {-5916961314840067566L,
                                3525748384189662335L, 2090770551896039436L,
                                1592103388211422713L }).toString(),
                        upperPageDownAction);
        upperFreqField.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                        new PackedTextDecoder(
                                new long[] {
                                        -7573659406924640919L,
                                        -4653243462272378346L, -1681099622954237788L })
                                                .toString());
        upperFreqField.getActionMap().put(
                new PackedTextDecoder(
                        new long[] {-7573659406924640919L,
                                -4653243462272378346L, -1681099622954237788L })
                                        .toString(),
                upperPageUpAction);

        // Replaces container order with the cycle order box, lower pair, upper pair, link box.
        this.setFocusTraversalPolicy(new BandStopFilterPanel$FocusPolicy(this));
        // Brings every control into line with the filter; it must come after filter is set.
        updateData();
    }

    /**
     * Ignores null and anything that is not a BandStopFilter, leaving the old filter in place.
     * Only the reference changes here; the controls show the new filter's values after updateData
     * runs.
     */
    public void setEffect(EffectInterface effect) {
        if (effect == null) {
            return;
        }
        if (effect instanceof BandStopFilter == false) {
            return;
        }
        filter = (BandStopFilter) effect;
    }

    /**
     * Acts only while the slider itself has focus, so the setValue calls other handlers make while
     * syncing do not come back through here and overwrite the filter. A drag converts the position
     * to Hz, e.g. 500 gives 20 * 1000^0.5 ≈ 632.5 Hz.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == lowerSlider && lowerSlider.hasFocus()) {
            // The lower slider drives highFrequency; flag false is passed here, while focusLost
            // passes true when it commits the same value.
            filter.setHighFrequency(
                    (float) (20 * Math.pow(1000, lowerSlider.getValue() / 1000.0f)), false);
            responseGraph.repaint();
            // The field shows the value rounded to one decimal, and that rounded text is what
            // focusLost commits when the slider later loses focus.
            lowerFreqField.setText(Double
                    .toString(RoundingUtil.round(filter.highFrequency, 1)));
            // The ratio is read from the filter after the set call, e.g. 2000 Hz over 1000 Hz
            // shows 2.0.
            qLabel.setText(Float.toString((float) RoundingUtil
                    .round(filter.highFrequency / filter.lowFrequency, 2)));
            // When linked, the upper pair is redrawn from whatever lowFrequency the filter now
            // holds, and the stored low value is set to match.
            if (filter.linked) {
                // The upper slider does not have focus, so the change event this setValue fires is
                // dropped by the focus check above.
                upperSlider.setValue((int) (1000
                        * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                upperFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                filter.setStoredLowFrequency(filter.lowFrequency);
            }
        } else if (e.getSource() == upperSlider && upperSlider.hasFocus()) {
            // Mirror of the lower branch: the upper slider drives lowFrequency and, when linked,
            // the lower pair is refreshed from highFrequency.
            filter.setLowFrequency(
                    (float) (20 * Math.pow(1000, upperSlider.getValue() / 1000.0f)), false);
            responseGraph.repaint();
            upperFreqField.setText(Double
                    .toString(RoundingUtil.round(filter.lowFrequency, 1)));
            qLabel.setText(Float.toString((float) RoundingUtil
                    .round(filter.highFrequency / filter.lowFrequency, 2)));
            if (filter.linked) {
                lowerSlider.setValue((int) (1000
                        * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                lowerFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.highFrequency, 1)));
                filter.setStoredHighFrequency(filter.highFrequency);
            }
        }
    }

    /**
     * Nothing happens on focus gain; all commits happen when focus leaves a control.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Commits pending edits as a control loses focus, passing true as the filter's flag. Field
     * text is checked first: text that does not parse or lies outside 20 to 20000 Hz brings up an
     * error dialog, the field is reset to the filter's current value and focus returns to it.
     * Slider and order box losses commit without any dialog.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == lowerFreqField) {
            try {
                float value = Float.parseFloat(lowerFreqField.getText());
                // Bounds are inclusive, so 20 and 20000 pass while 19.9 fails.
                if (value < 20 || value > 20000.0f) {
                    JOptionPane.showMessageDialog(this,
                            filter.strings
                                    .translate(new PackedTextDecoder(
                                            new long[] {
                                                    257312679122593613L,
                                                    7936489067468602544L,
                                                    6694758559394131604L, 1580916504526628262L,
                                                    6109156734638860564L })
                                                            .toString())
                                    + " 20 " + filter.strings.translate(new PackedTextDecoder(
                                            new long[] {
                                                    6843002327063790989L,
                                                    2536880651470991020L }).toString())
                                    + " 20000",
                            filter.strings.translate(new PackedTextDecoder(
                                    new long[] {
                                            -832321977300731423L,
                                            -5151116108266720965L }).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Focus is pulled back so the user stays on the field that held the bad value.
                    lowerFreqField.grabFocus();
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    return;
                }
                filter.setHighFrequency(value, true);
                responseGraph.repaint();
                // Inverse of the log mapping: 1000 Hz gives (int)(1000 * ln 50 / ln 1000) =
                // (int)566.3 = 566. The slider's change event is ignored because the slider lacks
                // focus.
                lowerSlider.setValue((int) (1000
                        * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    upperSlider.setValue((int) (1000
                            * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    filter.setStoredLowFrequency(filter.lowFrequency);
                }
            } catch (NumberFormatException enfe) {
                // Empty text and non-numeric input such as "1k" land here; the field is reset
                // before focus is taken back.
                JOptionPane.showMessageDialog(this,
                        filter.strings.translate(
                                new PackedTextDecoder(
                                        new long[] {
                                                -8815990025439667567L,
                                                3236633105094173803L, -4527637844346866811L,
                                                7633433101949060775L, 8110237259030098446L })
                                                        .toString()),
                        filter.strings.translate(new PackedTextDecoder(
                                new long[] { -832321977300731423L,
                                        -5151116108266720965L }).toString()),
                        JOptionPane.ERROR_MESSAGE);
                lowerFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.highFrequency, 1)));
                lowerFreqField.grabFocus();
            }
        } else if (e.getSource() == upperFreqField) {
            // Same validation for the upper field, which feeds lowFrequency and, when linked,
            // refreshes the lower pair.
            try {
                float value = Float.parseFloat(upperFreqField.getText());
                if (value < 20 || value > 20000.0f) {
                    JOptionPane.showMessageDialog(this,
                            filter.strings
                                    .translate(new PackedTextDecoder(
                                            new long[] {
                                                    257312679122593613L,
                                                    7936489067468602544L, 6694758559394131604L,
                                                    1580916504526628262L, 6109156734638860564L })
                                                            .toString())
                                    + " 20 " + filter.strings.translate(new PackedTextDecoder(
                                            new long[] {
                                                    6843002327063790989L,
                                                    2536880651470991020L }).toString())
                                    + " 20000",
                            filter.strings.translate(new PackedTextDecoder(
                                    new long[] {
                                            -832321977300731423L,
                                            -5151116108266720965L }).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    upperFreqField.grabFocus();
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    return;
                }
                filter.setLowFrequency(value, true);
                responseGraph.repaint();
                upperSlider.setValue((int) (1000
                        * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    lowerSlider.setValue((int) (1000
                            * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    filter.setStoredHighFrequency(filter.highFrequency);
                }
            } catch (NumberFormatException enfe) {
                JOptionPane.showMessageDialog(this,
                        filter.strings.translate(
                                new PackedTextDecoder(
                                        new long[] {
                                                -8815990025439667567L,
                                                3236633105094173803L, -4527637844346866811L,
                                                7633433101949060775L, 8110237259030098446L })
                                                        .toString()),
                        filter.strings.translate(new PackedTextDecoder(
                                new long[] { -832321977300731423L,
                                        -5151116108266720965L }).toString()),
                        JOptionPane.ERROR_MESSAGE);
                upperFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                upperFreqField.grabFocus();
            }
        } else if (e.getSource() == lowerSlider) {
            // When the lower slider loses focus it re-reads the lower field, which stateChanged
            // kept in step during the drag, and commits that one-decimal value with flag true.
            // Invalid text is reset without any dialog.
            try {
                float value = Float.parseFloat(lowerFreqField.getText());
                if (value < 20 || value > 20000.0f) {
                    lowerFreqField.grabFocus();
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    return;
                }
                filter.setHighFrequency(value, true);
                responseGraph.repaint();
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    upperSlider.setValue((int) (1000
                            * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    filter.setStoredLowFrequency(filter.lowFrequency);
                }
            } catch (NumberFormatException enfe) {
                lowerFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.highFrequency, 1)));
                lowerFreqField.grabFocus();
            }
        } else if (e.getSource() == upperSlider) {
            try {
                float value = Float.parseFloat(upperFreqField.getText());
                if (value < 20 || value > 20000.0f) {
                    upperFreqField.grabFocus();
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    return;
                }
                filter.setLowFrequency(value, true);
                responseGraph.repaint();
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    lowerSlider.setValue((int) (1000
                            * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    filter.setStoredHighFrequency(filter.highFrequency);
                }
            } catch (NumberFormatException enfe) {
                upperFreqField.setText(Double
                        .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                upperFreqField.grabFocus();
            }
        } else if (e.getSource() == orderBox) {
            // Index 0 to 3 maps to orders 2, 4, 6, 8; e.g. index 2 shifted left gives 4, plus 2
            // gives 6.
            int order = (orderBox.getSelectedIndex() << 1) + 2;
            filter.setOrder(order, true);
            responseGraph.repaint();
        }
    }

    /**
     * Handles Enter in the fields, order box selection and the two popup items. Enter commits a
     * valid value with flag false. Bad input is not reported here: focus moves to the matching
     * slider, the field's focus loss runs focusLost, and that shows the dialog and restores the
     * text.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == lowerFreqField) {
            try {
                float value = Float.parseFloat(lowerFreqField.getText());
                if (value < 20 || value > 20000.0f) {
                    // Moving focus away triggers focusLost on this field, which reports the error
                    // and resets it.
                    lowerSlider.grabFocus();
                    return;
                }
                filter.setHighFrequency(value, false);
                responseGraph.repaint();
                lowerSlider.setValue((int) (1000
                        * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    upperSlider.setValue((int) (1000
                            * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    filter.setStoredLowFrequency(filter.lowFrequency);
                }
            } catch (NumberFormatException enfe) {
                lowerSlider.grabFocus();
            }
        } else if (e.getSource() == upperFreqField) {
            try {
                float value = Float.parseFloat(upperFreqField.getText());
                if (value < 20 || value > 20000.0f) {
                    upperSlider.grabFocus();
                    return;
                }
                filter.setLowFrequency(value, false);
                responseGraph.repaint();
                upperSlider.setValue((int) (1000
                        * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    lowerSlider.setValue((int) (1000
                            * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    filter.setStoredHighFrequency(filter.highFrequency);
                }
            } catch (NumberFormatException enfe) {
                upperSlider.grabFocus();
            }
        } else if (e.getSource() == orderBox) {
            int order = (orderBox.getSelectedIndex() << 1) + 2;
            filter.setOrder(order, false);
            responseGraph.repaint();
        } else if (e.getSource() == this.enableItem) {
            // Relies on showPopupMenu having set automation first; the two items are reachable
            // only through that popup.
            this.automation.setIsActive(true);
        } else if (e.getSource() == this.disableItem) {
            this.automation.setIsActive(false);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Called on both press and release because which of the two counts as the popup trigger
     * differs between platforms; it needs the right button and a trigger event. Automation slot 0
     * belongs to the lower field and slider and slot 1 to the upper pair; any other source returns
     * without a menu.
     */
    private void showPopupMenu(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e) == false) {
            return;
        }
        if (e.isPopupTrigger() == false) {
            return;
        }
        if (e.getSource() == this.lowerFreqField
                || e.getSource() == this.lowerSlider) {
            this.automation = this.filter.getAutomation(0);
        } else if (e.getSource() == this.upperFreqField
                || e.getSource() == this.upperSlider) {
            this.automation = this.filter.getAutomation(1);
        } else {
            return;
        }
        // Exactly one item is visible: enable when the automation is inactive, disable when it is
        // active.
        this.enableItem.setVisible(!this.automation.getIsActive());
        this.disableItem.setVisible(this.automation.getIsActive());
        // The menu opens at the click point, in the coordinates of the component that was clicked.
        this.popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }

    public void mousePressed(MouseEvent e) {
        this.showPopupMenu(e);
    }

    public void mouseReleased(MouseEvent e) {
        this.showPopupMenu(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * The check box writes filter.linked; no frequency control is updated here.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == linkBox) {
            filter.setLinked(linkBox.isSelected());
        }
    }

    /**
     * Pushes every filter value into the controls, then re-reads the two fields and feeds the
     * parsed one-decimal values back with flag false, so the filter ends up holding the same
     * rounded numbers the fields display. Last, the stored high and low frequencies are set to the
     * current ones.
     */
    public void updateData() {
        // Inverse of the index mapping: order 6 selects (6 - 2) / 2 = 2.
        orderBox.setSelectedIndex((filter.order - 2) / 2);
        lowerSlider.setValue((int) (1000
                * Math.log(filter.highFrequency / 20) / Math.log(1000)));
        lowerFreqField
                .setText(Double.toString(RoundingUtil.round(filter.highFrequency, 1)));
        upperSlider.setValue((int) (1000
                * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
        upperFreqField
                .setText(Double.toString(RoundingUtil.round(filter.lowFrequency, 1)));
        qLabel.setText(Float.toString((float) RoundingUtil
                .round(filter.highFrequency / filter.lowFrequency, 2)));
        // When the check state changes, the item listener writes the same value back through
        // setLinked.
        linkBox.setSelected(filter.linked);

        // Parsing the text just written rounds highFrequency to one decimal, e.g. 1234.567 becomes
        // 1234.6; text that fails to parse or lies outside 20 to 20000 leaves the filter as it
        // was.
        try {
            float value = Float.parseFloat(lowerFreqField.getText());
            if (value >= 20 && value <= 20000.0f) {
                filter.setHighFrequency(value, false);
                responseGraph.repaint();
                lowerSlider.setValue((int) (1000
                        * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    upperSlider.setValue((int) (1000
                            * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                    upperFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.lowFrequency, 1)));
                    filter.setStoredLowFrequency(filter.lowFrequency);
                }
            }
        } catch (NumberFormatException enfe) {
        }
        try {
            float value = Float.parseFloat(upperFreqField.getText());
            if (value >= 20 && value <= 20000.0f) {
                filter.setLowFrequency(value, false);
                responseGraph.repaint();
                upperSlider.setValue((int) (1000
                        * Math.log(filter.lowFrequency / 20) / Math.log(1000)));
                qLabel.setText(Float.toString((float) RoundingUtil
                        .round(filter.highFrequency / filter.lowFrequency, 2)));
                if (filter.linked) {
                    lowerSlider.setValue((int) (1000
                            * Math.log(filter.highFrequency / 20) / Math.log(1000)));
                    lowerFreqField.setText(Double
                            .toString(RoundingUtil.round(filter.highFrequency, 1)));
                    filter.setStoredHighFrequency(filter.highFrequency);
                }
            }
        } catch (NumberFormatException enfe) {
        }
        // Runs whether or not either block above ran, so the stored values always match the
        // current ones on return.
        filter.setStoredHighFrequency(filter.highFrequency);
        filter.setStoredLowFrequency(filter.lowFrequency);
    }

    /**
     * Switches all seven controls together; the response graph is not touched.
     */
    public void enableControls(boolean on) {
        orderBox.setEnabled(on);
        lowerSlider.setEnabled(on);
        lowerFreqField.setEnabled(on);
        upperSlider.setEnabled(on);
        upperFreqField.setEnabled(on);
        qLabel.setEnabled(on);
        linkBox.setEnabled(on);
    }

}
