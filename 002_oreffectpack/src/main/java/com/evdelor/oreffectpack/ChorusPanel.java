/*
 * Builds and runs a two-tab Swing editor for a two-channel (left and right) Chorus object. The
 * first tab edits the values behind setDepth, setMaxDelay, setMinDelay and setRate for each
 * channel, plus three check boxes. The second tab edits per-channel gain, dry and wet mix, and a
 * pair of radio buttons tied to the crossChannels flag. Pressing Enter in a field, dragging a
 * focused slider, or leaving a control calls the matching Chorus setter, and updateData then
 * copies the chorus's public fields back into every control. Right-clicking a field or slider
 * stores one of twelve chorus automation entries in the shared automation field, which the popup's
 * show and hide items then switch on or off.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for actions, changes, items, focus and mouse events. Each handler
 * tells controls apart by comparing event.getSource() by identity against the fields below. A new
 * control therefore needs a branch in every relevant if-chain, and in showPopup if it should have
 * an automation entry.
 */
public
class ChorusPanel
    extends JPanel
    implements
    EffectPanelInterface,
    ActionListener,
    FocusListener,
    ItemListener,
    MouseListener,
    ChangeListener {
    /**
     * Holds the two pages built in the constructor: the per-channel modulation controls first and
     * the output controls second.
     */
    JTabbedPane tabbedPane;
    /**
     * Despite its name, this box reads and writes chorus.invertLeft, both in itemStateChanged and
     * in updateData.
     */
    JCheckBox stereoCheckBox;
    /**
     * Reads and writes chorus.invertRight. It sits under the right-channel subpanel, mirroring
     * stereoCheckBox under the left one.
     */
    JCheckBox invertCheckBox;
    /**
     * Text view of chorus.gainLeft, shown with String.valueOf so decimals survive. Typed values
     * are accepted in the range -20 to 20.
     */
    JTextField tuneField;
    /**
     * Integer view of chorus.gainLeft in tenths, ranging from -200 to 200; a slider value of 35
     * stands for a gain of 3.5.
     */
    JSlider tuneSlider;
    /**
     * Text view of chorus.gainRight, with the same -20 to 20 range check as tuneField.
     */
    JTextField secondTuneField;
    /**
     * Right-channel counterpart of tuneSlider, also scaled by ten.
     */
    JSlider secondTuneSlider;
    /**
     * Mirrors chorus.linked; itemStateChanged writes it through setLinked.
     */
    JCheckBox syncCheckBox;
    /**
     * Text view of chorus.rateLeft, accepted from 0 to 20 and shown truncated to an int by
     * updateData.
     */
    JTextField feedbackField;
    /**
     * Integer slider for chorus.rateLeft over 0 to 20; its value is cast to float before it
     * reaches setRateLeft.
     */
    JSlider feedbackSlider;
    /**
     * Text view of chorus.rateRight, with the same 0 to 20 check as feedbackField.
     */
    JTextField secondFeedbackField;
    /**
     * Integer slider for chorus.rateRight over 0 to 20.
     */
    JSlider secondFeedbackSlider;
    /**
     * Despite the name, this field reads and writes chorus.depthLeft, an int from 0 to 100.
     */
    JTextField rateField;
    JSlider rateSlider;
    /**
     * Text view of chorus.depthRight, the right-channel twin of rateField.
     */
    JTextField depthField;
    /**
     * Integer slider for chorus.depthRight over 0 to 100.
     */
    JSlider depthSlider;
    /**
     * Text view of chorus.maxDelayLeft, accepted from 10 to 210.
     */
    JTextField delayField;
    /**
     * Integer slider for chorus.maxDelayLeft over 10 to 210.
     */
    JSlider delaySlider;
    /**
     * Text view of chorus.maxDelayRight, accepted from 10 to 210.
     */
    JTextField secondDelayField;
    /**
     * Integer slider for chorus.maxDelayRight over 10 to 210.
     */
    JSlider secondDelaySlider;
    /**
     * Despite the name, this field reads and writes chorus.minDelayLeft, accepted from 5 to 105.
     */
    JTextField speedField;
    /**
     * Integer slider for chorus.minDelayLeft over 5 to 105.
     */
    JSlider speedSlider;
    /**
     * Text view of chorus.minDelayRight, accepted from 5 to 105.
     */
    JTextField secondSpeedField;
    /**
     * Integer slider for chorus.minDelayRight over 5 to 105.
     */
    JSlider secondSpeedSlider;
    /**
     * Shows chorus.dryMix as a whole percent, while the chorus holds it as a fraction from 0 to 1.
     */
    JTextField dryMixField;
    /**
     * Percent slider for chorus.dryMix; its value is divided by 100 before it is stored.
     */
    JSlider dryMixSlider;
    /**
     * Shows chorus.wetMix as a whole percent of a fraction from 0 to 1.
     */
    JTextField wetMixField;
    /**
     * Percent slider for chorus.wetMix, divided by 100 before it is stored.
     */
    JSlider wetMixSlider;
    /**
     * Both buttons map to chorus.crossChannels: sineRadio selected means false, triangleRadio
     * selected means true. They are not in a ButtonGroup, so only updateData keeps them opposite.
     */
    JRadioButton sineRadio, triangleRadio;
    /**
     * A single popup is shared by all twelve field/slider pairs. showPopup decides which of its
     * two items is visible before each showing.
     */
    private JPopupMenu popupMenu;
    private JMenuItem showAutomationItem;
    private JMenuItem hideAutomationItem;
    /**
     * Set by showPopup to the automation entry of the last right-clicked control, then used by the
     * popup's menu items. It stays null until the first popup.
     */
    private Automation automation;
    /**
     * The effect being edited. It is assigned near the end of the constructor and can be replaced
     * through setEffect; every handler and updateData reads it.
     */
    Chorus chorus;

    /**
     * Builds the whole widget tree from the passed chorus, assigns the chorus field, binds four
     * keys on each of the twelve text fields, installs the focus policy, and finally copies the
     * chorus values into the controls.
     */
    public
    ChorusPanel(Chorus chorus, AudioFormat audioFmt) {
        JPanel leftPanel, rightPanel;
        // These four layouts serve the outer panel, the first tab, the right-channel subpanel and
        // the radio column. The other subpanels declare their own layouts inline further down.
        GridBagLayout gridBagLayout, gridBagLayout2, gridBagLayout3, gridBagLayout5;
        GridBagConstraints gridBagConstraints, gridBagConstraints2, gridBagConstraints3, gridBagConstraints5;

        // Whole panel
        gridBagLayout = new GridBagLayout();
        gridBagConstraints = new GridBagConstraints();
        setLayout(gridBagLayout);

        // First tab
        leftPanel = new JPanel();
        gridBagLayout2 = new GridBagLayout();
        gridBagConstraints2 = new GridBagConstraints();
        leftPanel.setLayout(gridBagLayout2);

        // Visible text comes from packed text run through the chorus's translator. It is resolved
        // once here, and nothing in this class sets it again later.
        JLabel leftLabel = new JLabel(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{315055700782355304L, 2436086250667884500L}).toString()));

        // gridBagConstraints2 is reused for every child of leftPanel. Each later child overwrites
        // only the fields it needs, so insets, anchor and gridx carry forward, and reordering
        // these blocks changes the layout.
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0.0;
        gridBagConstraints2.insets.top = 5;
        gridBagConstraints2.insets.left = 5;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagLayout2.setConstraints(leftLabel, gridBagConstraints2);
        leftPanel.add(leftLabel);

        // Subpanel with the first set of fields and sliders
        JPanel eqPanel = new JPanel();
        GridBagLayout gridBagLayout6 = new GridBagLayout();
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        eqPanel.setLayout(gridBagLayout6);

        // Uses the same packed text as rightLabel, so both channel subpanels carry the same
        // first-column heading.
        JLabel rateLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2137180481812688656L, -9057314116072271441L}).toString()));

        // As with the first tab, this constraints object is mutated in place for every child of
        // eqPanel, and values left over from the previous control apply to the next.
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 0.0;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        // BOTH fill lets labels, fields and sliders stretch to the full cell width, so the four
        // columns line up.
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagLayout6.setConstraints(rateLabel, gridBagConstraints6);
        eqPanel.add(rateLabel);

        // Six columns wide. The width is a display hint only and does not limit how many
        // characters can be typed.
        rateField = new JTextField(6);
        // This tooltip text is shared with rateSlider and with the right-channel depth field and
        // slider.
        rateField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
                -9080593319369798349L}).toString()));
        // Enter goes to actionPerformed, losing focus goes to focusLost for validation with an
        // error dialog, and mouse presses and releases reach showPopup for the automation menu.
        rateField.addActionListener(this);
        rateField.addFocusListener(this);
        rateField.addMouseListener(this);
        // Row 1 under the label. The 5-pixel top inset stays set until a later label resets it to
        // 0.
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets.top = 5;
        gridBagLayout6.setConstraints(rateField, gridBagConstraints6);
        eqPanel.add(rateField);

        // This label table is also given to depthSlider further down, so both depth sliders show
        // the same 0 to 100 scale in steps of 20.
        Hashtable<Integer, JLabel> labelTable;
        labelTable = new Hashtable<>();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(20, new SmallLabel("20"));
        labelTable.put(40, new SmallLabel("40"));
        labelTable.put(60, new SmallLabel("60"));
        labelTable.put(80, new SmallLabel("80"));
        labelTable.put(100, new SmallLabel("100"));

        // rateSlider - This slider controls the depth of the first channel.
        rateSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 2);
        // With a major spacing of 20 and a minor spacing of 5, minor ticks fall every 5 units. The
        // custom label table supplies the text shown at each multiple of 20.
        rateSlider.setMajorTickSpacing(20);
        rateSlider.setMinorTickSpacing(5);
        rateSlider.setPaintTicks(true);
        rateSlider.setPaintLabels(true);
        rateSlider.setLabelTable(labelTable);
        rateSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
                -9080593319369798349L}).toString()));
        // stateChanged acts only while this slider has focus. Programmatic setValue calls from
        // updateData therefore do not write back into the chorus.
        rateSlider.addChangeListener(this);
        rateSlider.addFocusListener(this);
        rateSlider.addMouseListener(this);
        // weighty 1.0 gives the slider row any spare vertical space, so the sliders grow with the
        // panel while labels and fields keep their height.
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.weighty = 1.0;
        gridBagLayout6.setConstraints(rateSlider, gridBagConstraints6);
        eqPanel.add(rateSlider);

        // Heading for the maxDelayLeft column. Its packed text is reused for secondDelayLabel on
        // the right channel.
        JLabel delayLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8055662238500640779L, -8494315080338495157L, -239682643734302469L,
                867875696531442973L}).toString()));

        // Moves to column 1 and returns to row 0. insets.top is reset to 0 because the previous
        // slider left it at 5, and insets.left 5 separates this column from the one before it and
        // also applies to the columns after it.
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.weighty = 0.0;
        gridBagConstraints6.insets.left = 5;
        gridBagConstraints6.insets.top = 0;
        gridBagLayout6.setConstraints(delayLabel, gridBagConstraints6);
        eqPanel.add(delayLabel);

        delayField = new JTextField(6);
        // This tooltip packed text is shared by delayField, delaySlider, speedSlider and their
        // right-channel twins, but not by speedField, which has its own text.
        delayField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        delayField.addActionListener(this);
        delayField.addFocusListener(this);
        delayField.addMouseListener(this);
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets.top = 5;
        gridBagLayout6.setConstraints(delayField, gridBagConstraints6);
        eqPanel.add(delayField);

        // This slider controls max delay.
        Hashtable<Integer, JLabel> labelTable1;
        labelTable1 = new Hashtable<>();
        // Label keys sit at the slider minimum 10 and every 50 after it, up to 210, matching the
        // major tick spacing so each label lines up with a major tick.
        labelTable1.put(10, new SmallLabel("10"));
        labelTable1.put(60, new SmallLabel("60"));
        labelTable1.put(110, new SmallLabel("110"));
        labelTable1.put(160, new SmallLabel("160"));
        labelTable1.put(210, new SmallLabel("210"));
        // Range 10 to 210 matches the bounds that actionPerformed and focusLost enforce for typed
        // values. The initial 20 is replaced by updateData.
        delaySlider = new JSlider(SwingConstants.VERTICAL, 10, 210, 20);
        delaySlider.setMajorTickSpacing(50);
        delaySlider.setMinorTickSpacing(10);
        delaySlider.setPaintTicks(true);
        delaySlider.setPaintLabels(true);
        delaySlider.setLabelTable(labelTable1);
        delaySlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        delaySlider.addChangeListener(this);
        delaySlider.addFocusListener(this);
        delaySlider.addMouseListener(this);
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.weighty = 1.0;
        gridBagLayout6.setConstraints(delaySlider, gridBagConstraints6);
        eqPanel.add(delaySlider);

        JLabel speedLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{6842770950385710192L, 7865326698934823474L, 5897644754478999161L,
                8918033563255609763L}).toString()));
        // Column 2 for minDelayLeft. The left inset of 5 set for column 1 still applies here.
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.weighty = 0.0;
        gridBagConstraints6.insets.top = 0;
        gridBagLayout6.setConstraints(speedLabel, gridBagConstraints6);
        eqPanel.add(speedLabel);

        speedField = new JTextField(6);
        speedField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8191087540586026680L, -8345085709648717852L, -6711985919110966608L,
                917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L,
                201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
        speedField.addActionListener(this);
        speedField.addFocusListener(this);
        speedField.addMouseListener(this);
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets.top = 5;
        gridBagLayout6.setConstraints(speedField, gridBagConstraints6);
        eqPanel.add(speedField);

        // This slider controls min delay
        Hashtable<Integer, JLabel> labelTable2;
        labelTable2 = new Hashtable<>();
        // Six labels from 5 to 105 in steps of 20. They start at the slider minimum, so they land
        // on major ticks.
        labelTable2.put(5, new SmallLabel("5"));
        labelTable2.put(25, new SmallLabel("25"));
        labelTable2.put(45, new SmallLabel("45"));
        labelTable2.put(65, new SmallLabel("65"));
        labelTable2.put(85, new SmallLabel("85"));
        labelTable2.put(105, new SmallLabel("105"));
        // Range 5 to 105 matches the typed-value check for minDelayLeft. The initial 20 is
        // replaced by updateData.
        speedSlider = new JSlider(SwingConstants.VERTICAL, 5, 105, 20);
        speedSlider.setMajorTickSpacing(20);
        speedSlider.setMinorTickSpacing(5);
        speedSlider.setPaintTicks(true);
        speedSlider.setPaintLabels(true);
        speedSlider.setLabelTable(labelTable2);
        speedSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        speedSlider.addChangeListener(this);
        speedSlider.addFocusListener(this);
        speedSlider.addMouseListener(this);
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.weighty = 1.0;
        gridBagLayout6.setConstraints(speedSlider, gridBagConstraints6);
        eqPanel.add(speedSlider);

        // Rate.
        JLabel feedbackLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
        // Column 3 holds the rateLeft controls.
        gridBagConstraints6.gridx = 3;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.weighty = 0.0;
        gridBagConstraints6.insets.top = 0;
        gridBagLayout6.setConstraints(feedbackLabel, gridBagConstraints6);
        eqPanel.add(feedbackLabel);

        feedbackField = new JTextField(6);
        feedbackField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L,
                -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        feedbackField.addActionListener(this);
        feedbackField.addFocusListener(this);
        feedbackField.addMouseListener(this);
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets.top = 5;
        gridBagLayout6.setConstraints(feedbackField, gridBagConstraints6);
        eqPanel.add(feedbackField);

        // This slider controls rate
        Hashtable<Integer, JLabel> labelTable3;
        labelTable3 = new Hashtable<>();
        // Labels every 5 from 0 to 20. With a minor spacing of 1, the 0 to 20 range shows twenty
        // minor steps.
        labelTable3.put(0, new SmallLabel("0"));
        labelTable3.put(5, new SmallLabel("5"));
        labelTable3.put(10, new SmallLabel("10"));
        labelTable3.put(15, new SmallLabel("15"));
        labelTable3.put(20, new SmallLabel("20"));
        // Starts at 20, the top of the range, until updateData replaces it with chorus.rateLeft.
        feedbackSlider = new JSlider(SwingConstants.VERTICAL, 0, 20, 20);
        feedbackSlider.setMajorTickSpacing(5);
        feedbackSlider.setMinorTickSpacing(1);
        feedbackSlider.setPaintTicks(true);
        feedbackSlider.setPaintLabels(true);
        feedbackSlider.setLabelTable(labelTable3);
        feedbackSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L,
                -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        feedbackSlider.addChangeListener(this);
        feedbackSlider.addFocusListener(this);
        feedbackSlider.addMouseListener(this);
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.weighty = 1.0;
        gridBagLayout6.setConstraints(feedbackSlider, gridBagConstraints6);
        eqPanel.add(feedbackSlider);

        // gridx is still 0 from the heading, so eqPanel sits in column 0, row 1 of the first tab.
        // BOTH fill with weighty 1.0 lets it take the tab's spare height.
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets.top = 5;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagLayout2.setConstraints(eqPanel, gridBagConstraints2);
        leftPanel.add(eqPanel);

        // This check box and invertCheckBox use the same caption and tooltip text. Only their
        // column on the tab tells them apart.
        stereoCheckBox = new JCheckBox(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{-7935772749335667036L, -5671764879532830347L}).toString()));
        // The item listener is attached only after this call, so the initial state here reaches no
        // handler. updateData later sets the real value from chorus.invertLeft.
        stereoCheckBox.setSelected(false);
        stereoCheckBox.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7567601276469907727L, 1169703001736439689L, -6325047635071670979L,
                9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L,
                2863049665867672214L}).toString()));
        stereoCheckBox.addItemListener(this);
        // Row 2, with no fill and no vertical weight, so the check box keeps its natural size
        // under the left subpanel.
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.weighty = 0.0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagLayout2.setConstraints(stereoCheckBox, gridBagConstraints2);
        leftPanel.add(stereoCheckBox);

        JLabel paramLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{9193921696905542870L, -3079667743947376373L}).toString()));
        // Column 1, row 0 heads the right channel. insets.left 20 widens the gap between channels,
        // and that value also carries into rightPanel, invertCheckBox and syncCheckBox.
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets.top = 0;
        gridBagConstraints2.insets.right = 5;
        gridBagConstraints2.insets.left = 20;
        gridBagLayout2.setConstraints(paramLabel, gridBagConstraints2);
        leftPanel.add(paramLabel);

        // Subpanel with the second set of fields and sliders
        rightPanel = new JPanel();
        gridBagLayout3 = new GridBagLayout();
        gridBagConstraints3 = new GridBagConstraints();
        rightPanel.setLayout(gridBagLayout3);

        JLabel rightLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2137180481812688656L, -9057314116072271441L}).toString()));

        // gridBagConstraints3 starts fresh and is mutated in the same order as
        // gridBagConstraints6, so the right subpanel lines up with the left one.
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagLayout3.setConstraints(rightLabel, gridBagConstraints3);
        rightPanel.add(rightLabel);

        // depthField is the right-channel twin of rateField, but it has its own key actions bound
        // further down.
        depthField = new JTextField(6);
        depthField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
                -9080593319369798349L}).toString()));
        depthField.addActionListener(this);
        depthField.addFocusListener(this);
        depthField.addMouseListener(this);
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(depthField, gridBagConstraints3);
        rightPanel.add(depthField);

        // depthSlider controls the depth of the second channel.
        depthSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 2);
        depthSlider.setMajorTickSpacing(20);
        depthSlider.setMinorTickSpacing(5);
        depthSlider.setPaintTicks(true);
        depthSlider.setPaintLabels(true);
        // Reuses labelTable from the left depth slider.
        depthSlider.setLabelTable(labelTable);
        depthSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
                -9080593319369798349L}).toString()));
        depthSlider.addChangeListener(this);
        depthSlider.addFocusListener(this);
        depthSlider.addMouseListener(this);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(depthSlider, gridBagConstraints3);
        rightPanel.add(depthSlider);

        JLabel secondDelayLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8055662238500640779L, -8494315080338495157L, -239682643734302469L,
                867875696531442973L}).toString()));
        // Column 1 of the right subpanel, for maxDelayRight. The top inset is reset because the
        // slider row above left it at 5.
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.insets.left = 5;
        gridBagConstraints3.insets.top = 0;
        gridBagLayout3.setConstraints(secondDelayLabel, gridBagConstraints3);
        rightPanel.add(secondDelayLabel);

        secondDelayField = new JTextField(6);
        secondDelayField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        secondDelayField.addActionListener(this);
        secondDelayField.addFocusListener(this);
        secondDelayField.addMouseListener(this);
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(secondDelayField, gridBagConstraints3);
        rightPanel.add(secondDelayField);

        // This slider controls max delay.
        secondDelaySlider = new JSlider(SwingConstants.VERTICAL, 10, 210, 20);
        secondDelaySlider.setMajorTickSpacing(50);
        secondDelaySlider.setMinorTickSpacing(10);
        secondDelaySlider.setPaintTicks(true);
        secondDelaySlider.setPaintLabels(true);
        // Shares labelTable1 with delaySlider.
        secondDelaySlider.setLabelTable(labelTable1);
        secondDelaySlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        secondDelaySlider.addChangeListener(this);
        secondDelaySlider.addFocusListener(this);
        secondDelaySlider.addMouseListener(this);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(secondDelaySlider, gridBagConstraints3);
        rightPanel.add(secondDelaySlider);

        JLabel secondSpeedLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{6842770950385710192L, 7865326698934823474L, 5897644754478999161L,
                8918033563255609763L}).toString()));
        // Column 2 for minDelayRight.
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.insets.top = 0;
        gridBagLayout3.setConstraints(secondSpeedLabel, gridBagConstraints3);
        rightPanel.add(secondSpeedLabel);

        secondSpeedField = new JTextField(6);
        secondSpeedField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8191087540586026680L, -8345085709648717852L, -6711985919110966608L,
                917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L,
                201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
        secondSpeedField.addActionListener(this);
        secondSpeedField.addFocusListener(this);
        secondSpeedField.addMouseListener(this);
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(secondSpeedField, gridBagConstraints3);
        rightPanel.add(secondSpeedField);

        // This slider controls min delay
        secondSpeedSlider = new JSlider(SwingConstants.VERTICAL, 5, 105, 20);
        secondSpeedSlider.setMajorTickSpacing(20);
        secondSpeedSlider.setMinorTickSpacing(5);
        secondSpeedSlider.setPaintTicks(true);
        secondSpeedSlider.setPaintLabels(true);
        // Shares labelTable2 with speedSlider.
        secondSpeedSlider.setLabelTable(labelTable2);
        secondSpeedSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L,
                -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L,
                -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        secondSpeedSlider.addChangeListener(this);
        secondSpeedSlider.addFocusListener(this);
        secondSpeedSlider.addMouseListener(this);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(secondSpeedSlider, gridBagConstraints3);
        rightPanel.add(secondSpeedSlider);

        // Set "Rate"
        JLabel secondFeedbackLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
        // Column 3 for rateRight.
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.insets.top = 0;
        gridBagLayout3.setConstraints(secondFeedbackLabel, gridBagConstraints3);
        rightPanel.add(secondFeedbackLabel);

        secondFeedbackField = new JTextField(6);
        secondFeedbackField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L,
                -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        secondFeedbackField.addActionListener(this);
        secondFeedbackField.addFocusListener(this);
        secondFeedbackField.addMouseListener(this);
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(secondFeedbackField, gridBagConstraints3);
        rightPanel.add(secondFeedbackField);

        // This slider controls rate
        secondFeedbackSlider = new JSlider(SwingConstants.VERTICAL, 0, 20, 20);
        secondFeedbackSlider.setMajorTickSpacing(5);
        secondFeedbackSlider.setMinorTickSpacing(1);
        secondFeedbackSlider.setPaintTicks(true);
        secondFeedbackSlider.setPaintLabels(true);
        // Shares labelTable3 with feedbackSlider.
        secondFeedbackSlider.setLabelTable(labelTable3);
        secondFeedbackSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L,
                -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        secondFeedbackSlider.addChangeListener(this);
        secondFeedbackSlider.addFocusListener(this);
        secondFeedbackSlider.addMouseListener(this);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(secondFeedbackSlider, gridBagConstraints3);
        rightPanel.add(secondFeedbackSlider);

        // gridx is still 1 from paramLabel, which is what places rightPanel in the right-hand
        // column. Changing gridx before this point would stack the two channel panels.
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets.top = 5;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagLayout2.setConstraints(rightPanel, gridBagConstraints2);
        leftPanel.add(rightPanel);

        invertCheckBox = new JCheckBox(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{-7935772749335667036L, -5671764879532830347L}).toString()));
        invertCheckBox.setSelected(false);
        invertCheckBox.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7567601276469907727L, 1169703001736439689L, -6325047635071670979L,
                9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L,
                2863049665867672214L}).toString()));
        invertCheckBox.addItemListener(this);
        // Row 2 of column 1, directly under rightPanel.
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.weighty = 0.0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagLayout2.setConstraints(invertCheckBox, gridBagConstraints2);
        leftPanel.add(invertCheckBox);

        // No setSelected call is made here; updateData sets the box from chorus.linked at the end
        // of the constructor.
        syncCheckBox = new JCheckBox(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{6296524174214530401L, 7524304228355811915L, -8733526090162305847L}).toString()));
        syncCheckBox.addItemListener(this);
        syncCheckBox.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{2935553900877679789L, -5863511293464026353L, -2783509119126536201L,
                -1261655523268357870L, -1688402793799717451L, -4655947935076033809L, -7362980892928287570L,
                4562084668527108031L, 8656497489490925264L}).toString()));

        // Back to column 0 in a new row 3. insets.right is cleared, but insets.left is still 20
        // from paramLabel, so this box is indented further than stereoCheckBox above it.
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.insets.right = 0;
        gridBagLayout2.setConstraints(syncCheckBox, gridBagConstraints2);
        leftPanel.add(syncCheckBox);

        // Tab 2
        JPanel adjustOutputPanel = new JPanel();
        GridBagLayout gridBagLayout4a = new GridBagLayout();
        GridBagConstraints gridBagConstraints4a = new GridBagConstraints();
        adjustOutputPanel.setLayout(gridBagLayout4a);

        JLabel gainLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{2245601380301289393L, 7369740175769464714L, 683527307094390202L}).toString()));

        // weightx 0 keeps these control columns at their preferred width. The filler in column 7
        // takes all extra width instead.
        gridBagConstraints4a.gridx = 0;
        gridBagConstraints4a.gridy = 0;
        gridBagConstraints4a.weightx = 0.0;
        gridBagConstraints4a.weighty = 0.0;
        gridBagConstraints4a.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4a.fill = GridBagConstraints.BOTH;
        gridBagConstraints4a.insets.top = 5;
        gridBagLayout4a.setConstraints(gainLabel, gridBagConstraints4a);
        adjustOutputPanel.add(gainLabel);

        // Listener and tooltip calls are interleaved here in a different order than for the
        // first-tab fields. Registration order has no effect on behaviour.
        tuneField = new JTextField(6);
        tuneField.addActionListener(this);
        tuneField.addFocusListener(this);
        tuneField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L,
                8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        tuneField.addMouseListener(this);
        gridBagConstraints4a.gridy = 1;
        gridBagLayout4a.setConstraints(tuneField, gridBagConstraints4a);
        adjustOutputPanel.add(tuneField);

        // Slider values are ten times the gain values
        Hashtable<Integer, JLabel> labelTable4;
        labelTable4 = new Hashtable<>();
        // Keys are tenths of a gain value, so key -200 shows -20 and key 100 shows 10;
        // stateChanged divides by 10 to match.
        labelTable4.put(-200, new SmallLabel("-20"));
        labelTable4.put(-100, new SmallLabel("-10"));
        labelTable4.put(0, new SmallLabel("0"));
        labelTable4.put(100, new SmallLabel("10"));
        labelTable4.put(200, new SmallLabel("20"));

        // With a major spacing of 100 and a minor spacing of 20, there is a minor tick every 2.0
        // of gain across the 400-step range.
        tuneSlider = new JSlider(SwingConstants.VERTICAL, -200, 200, 0);
        tuneSlider.setMajorTickSpacing(100);
        tuneSlider.setMinorTickSpacing(20);
        tuneSlider.setPaintTicks(true);
        tuneSlider.setPaintLabels(true);
        tuneSlider.setLabelTable(labelTable4);
        tuneSlider.addChangeListener(this);
        tuneSlider.addFocusListener(this);
        tuneSlider.addMouseListener(this);
        tuneSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L,
                8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        gridBagConstraints4a.gridy = 2;
        gridBagConstraints4a.weighty = 1.0;
        gridBagLayout4a.setConstraints(tuneSlider, gridBagConstraints4a);
        adjustOutputPanel.add(tuneSlider);

        JLabel secondGainLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-3711006760695977724L, 6240528492440584706L, 3232865814739332948L}).toString()));
        // Column 1 for the right-channel gain. insets.top returns to 0 for the label row and
        // insets.left opens a 5-pixel gap.
        gridBagConstraints4a.gridx = 1;
        gridBagConstraints4a.gridy = 0;
        gridBagConstraints4a.weighty = 0.0;
        gridBagConstraints4a.insets.top = 0;
        gridBagConstraints4a.insets.left = 5;
        gridBagLayout4a.setConstraints(secondGainLabel, gridBagConstraints4a);
        adjustOutputPanel.add(secondGainLabel);

        secondTuneField = new JTextField(6);
        secondTuneField.addActionListener(this);
        secondTuneField.addFocusListener(this);
        secondTuneField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L,
                8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        secondTuneField.addMouseListener(this);
        gridBagConstraints4a.gridy = 1;
        gridBagConstraints4a.insets.top = 5;
        gridBagLayout4a.setConstraints(secondTuneField, gridBagConstraints4a);
        adjustOutputPanel.add(secondTuneField);

        // Shares labelTable4, so both gain sliders show -20 to 20 in steps of 10.
        secondTuneSlider = new JSlider(SwingConstants.VERTICAL, -200, 200, 0);
        secondTuneSlider.setMajorTickSpacing(100);
        secondTuneSlider.setMinorTickSpacing(20);
        secondTuneSlider.setPaintTicks(true);
        secondTuneSlider.setPaintLabels(true);
        secondTuneSlider.setLabelTable(labelTable4);
        secondTuneSlider.addChangeListener(this);
        secondTuneSlider.addFocusListener(this);
        secondTuneSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L,
                8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        secondTuneSlider.addMouseListener(this);
        gridBagConstraints4a.gridy = 2;
        gridBagConstraints4a.weighty = 1.0;
        gridBagLayout4a.setConstraints(secondTuneSlider, gridBagConstraints4a);
        adjustOutputPanel.add(secondTuneSlider);

        JLabel mixLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{8097055726000621180L, 1095869553994198831L}).toString()));
        // Jumps to column 4. The wider left inset of 20 separates the mix group from the gain
        // group.
        gridBagConstraints4a.gridx = 4;
        gridBagConstraints4a.gridy = 0;
        gridBagConstraints4a.weighty = 0.0;
        gridBagConstraints4a.insets.top = 0;
        gridBagConstraints4a.insets.left = 20;
        gridBagLayout4a.setConstraints(mixLabel, gridBagConstraints4a);
        adjustOutputPanel.add(mixLabel);

        dryMixField = new JTextField(6);
        // Dry and wet mix use different tooltip texts, unlike most paired controls on the first
        // tab.
        dryMixField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryMixField.addActionListener(this);
        dryMixField.addFocusListener(this);
        dryMixField.addMouseListener(this);
        gridBagConstraints4a.gridy = 1;
        gridBagConstraints4a.insets.top = 5;
        gridBagLayout4a.setConstraints(dryMixField, gridBagConstraints4a);
        adjustOutputPanel.add(dryMixField);

        // Mix sliders are in percent
        Hashtable<Integer, JLabel> labelTable5;
        labelTable5 = new Hashtable<>();
        labelTable5.put(0, new SmallLabel("0"));
        labelTable5.put(20, new SmallLabel("20"));
        labelTable5.put(40, new SmallLabel("40"));
        labelTable5.put(60, new SmallLabel("60"));
        labelTable5.put(80, new SmallLabel("80"));
        labelTable5.put(100, new SmallLabel("100"));
        // Starts at 100 percent until updateData applies the rounded chorus.dryMix.
        dryMixSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);

        dryMixSlider.setMajorTickSpacing(20);
        dryMixSlider.setMinorTickSpacing(5);

        dryMixSlider.setPaintTicks(true);
        dryMixSlider.setPaintLabels(true);

        dryMixSlider.setLabelTable(labelTable5);
        dryMixSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryMixSlider.addChangeListener(this);
        dryMixSlider.addFocusListener(this);
        dryMixSlider.addMouseListener(this);
        gridBagConstraints4a.gridy = 2;
        gridBagConstraints4a.weighty = 1.0;
        gridBagLayout4a.setConstraints(dryMixSlider, gridBagConstraints4a);
        adjustOutputPanel.add(dryMixSlider);

        JLabel levelLabel = new JLabel(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
        // Column 5 for wet mix. The left inset drops back to 5 so the two mix controls sit close
        // together.
        gridBagConstraints4a.gridx = 5;
        gridBagConstraints4a.gridy = 0;
        gridBagConstraints4a.weighty = 0.0;
        gridBagConstraints4a.insets.top = 0;
        gridBagConstraints4a.insets.left = 5;
        gridBagLayout4a.setConstraints(levelLabel, gridBagConstraints4a);
        adjustOutputPanel.add(levelLabel);

        wetMixField = new JTextField(6);
        wetMixField.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetMixField.addActionListener(this);
        wetMixField.addFocusListener(this);
        wetMixField.addMouseListener(this);
        gridBagConstraints4a.gridy = 1;
        gridBagConstraints4a.insets.top = 5;
        gridBagLayout4a.setConstraints(wetMixField, gridBagConstraints4a);
        adjustOutputPanel.add(wetMixField);
        // Same 0 to 100 percent range and labelTable5 as dryMixSlider.
        wetMixSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        wetMixSlider.setMajorTickSpacing(20);
        wetMixSlider.setMinorTickSpacing(5);

        wetMixSlider.setPaintTicks(true);
        wetMixSlider.setPaintLabels(true);

        wetMixSlider.setLabelTable(labelTable5);
        wetMixSlider.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetMixSlider.addChangeListener(this);
        wetMixSlider.addFocusListener(this);
        wetMixSlider.addMouseListener(this);
        gridBagConstraints4a.gridy = 2;
        gridBagConstraints4a.weighty = 1.0;
        gridBagLayout4a.setConstraints(wetMixSlider, gridBagConstraints4a);
        adjustOutputPanel.add(wetMixSlider);

        // Small column for the two radio buttons. A filler row below them takes the spare height,
        // so the buttons stay at the top.
        JPanel radioPanel = new JPanel();
        gridBagLayout5 = new GridBagLayout();
        gridBagConstraints5 = new GridBagConstraints();
        radioPanel.setLayout(gridBagLayout5);

        // RadioPanel
        sineRadio = new JRadioButton(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{9132615493683641632L, 4534015340936023728L}).toString()));
        sineRadio.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-4692893572954484893L, 940756848602132952L, 7944683147523954974L,
                7237760017281907753L, -9111764412297976601L, -5575024349419094241L}).toString()));
        sineRadio.addItemListener(this);
        // weightx 1.0 with HORIZONTAL fill lets each button span the radio column's width.
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 0.0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout5.setConstraints(sineRadio, gridBagConstraints5);
        radioPanel.add(sineRadio);

        triangleRadio = new JRadioButton(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{1902296100608067599L, 971424662473412155L}).toString()));
        triangleRadio.setToolTipText(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-6180000149800612073L, 8285594314072026987L, 8993853169060215758L,
                -6052034944970274598L, 867244896943201342L, 8803823028997513838L}).toString()));
        triangleRadio.addItemListener(this);
        // Row 1. The top inset of 5 also carries into the filler row below.
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets.top = 5;
        gridBagLayout5.setConstraints(triangleRadio, gridBagConstraints5);
        radioPanel.add(triangleRadio);

        JPanel radioFiller = new JPanel();
        // weighty 1.0 on this empty panel pushes the two buttons to the top of radioPanel.
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.weighty = 1.0;
        gridBagLayout5.setConstraints(radioFiller, gridBagConstraints5);
        radioPanel.add(radioFiller);

        // The column changes to 6, but gridy is still 2 and weighty still 1.0 from wetMixSlider.
        // radioPanel therefore shares the slider row and stretches to its height.
        gridBagConstraints4a.gridx = 6;
        gridBagConstraints4a.insets.left = 20;

        gridBagLayout4a.setConstraints(radioPanel, gridBagConstraints4a);
        adjustOutputPanel.add(radioPanel);

        // Empty panels that take up the remaining space
        JPanel mixBlanker = new JPanel();
        // Column 7 in the same row, with weightx 1.0, so this blank panel absorbs all extra
        // horizontal space and keeps the controls packed to the left.
        gridBagConstraints4a.gridx = 7;
        gridBagConstraints4a.weightx = 1.0;
        gridBagLayout4a.setConstraints(mixBlanker, gridBagConstraints4a);
        adjustOutputPanel.add(mixBlanker);

        JPanel gainRadioBlanker = new JPanel();
        // Row 3 of column 7 with weighty 1.0. This adds a stretchable row below the sliders, which
        // also share extra height through their own weighty 1.0.
        gridBagConstraints4a.gridy = 3;
        gridBagConstraints4a.weighty = 1.0;
        gridBagLayout4a.setConstraints(gainRadioBlanker, gridBagConstraints4a);
        adjustOutputPanel.add(gainRadioBlanker);

        // Master Panel (whole panel body)
        tabbedPane = new JTabbedPane();

        // Tab titles come from translated packed text. The first tab holds leftPanel, which
        // contains both channel subpanels.
        tabbedPane.add(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{3803332881161848551L, 2312081531832723105L}).toString()),
            leftPanel);
        tabbedPane.add(
            chorus.getTranslator().translate(new PackedTextDecoder(new long[]{3346339494927299549L, 2758446487870478685L}).toString()),
            adjustOutputPanel);

        // The tabbed pane fills the whole panel in both directions, since it is the only child of
        // the outer layout.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout.setConstraints(tabbedPane, gridBagConstraints);
        add(tabbedPane);

        // JPopupMenu.add(String) creates the menu item and returns it, so both items can be kept
        // and compared by identity in actionPerformed.
        popupMenu = new JPopupMenu();
        showAutomationItem = popupMenu.add(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        showAutomationItem.addActionListener(this);
        hideAutomationItem = popupMenu.add(chorus.getTranslator().translate(
            new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L,
                2471609691690518909L}).toString()));
        hideAutomationItem.addActionListener(this);
        // No automation entry is chosen until showPopup runs on a right-click over a field or
        // slider.
        automation = null;

        // Assigned only after the widgets are built; up to here the construction code reads the
        // constructor parameter. The field must be set before the key actions are created and
        // before updateData reads it below.
        this.chorus = chorus;

        // Keyboard actions for the text fields: down, up, page down, page up
        ChorusDepthDecrementAction depthDecrementAction = new ChorusDepthDecrementAction(this);
        ChorusLevelIncrementAction levelIncrementAction = new ChorusLevelIncrementAction(this);
        ChorusMixStepDown mixStepDown = new ChorusMixStepDown(this);
        ChorusMixStepUp mixStepUp = new ChorusMixStepUp(this);
        ChorusDepthDecrementAction2 depthDecrementAction2 = new ChorusDepthDecrementAction2(this);
        ChorusDepthIncrementAction depthIncrementAction = new ChorusDepthIncrementAction(this);
        ChorusDepthDecrementLargeAction depthDecrementLargeAction = new ChorusDepthDecrementLargeAction(this);
        ChorusDepthIncrementLargeAction depthIncrementLargeAction = new ChorusDepthIncrementLargeAction(this);
        ChorusDelayDecrementAction delayDecrementAction = new ChorusDelayDecrementAction(this);
        ChorusDelayIncrementAction delayIncrementAction = new ChorusDelayIncrementAction(this);
        ChorusDelayCoarseDecrementAction delayCoarseDecrementAction = new ChorusDelayCoarseDecrementAction(this);
        ChorusDelayCoarseIncrementAction delayCoarseIncrementAction = new ChorusDelayCoarseIncrementAction(this);
        ChorusOffsetDecrementAction offsetDecrementAction = new ChorusOffsetDecrementAction(this);
        ChorusOffsetIncrementAction offsetIncrementAction = new ChorusOffsetIncrementAction(this);
        ChorusOffsetCoarseDecrementAction offsetCoarseDecrementAction = new ChorusOffsetCoarseDecrementAction(this);
        ChorusOffsetCoarseIncrementAction offsetCoarseIncrementAction = new ChorusOffsetCoarseIncrementAction(this);
        ChorusRateDecrementAction rateDecrementAction = new ChorusRateDecrementAction(this);
        ChorusRateIncrementAction rateIncrementAction = new ChorusRateIncrementAction(this);
        ChorusRateCoarseDecrementAction rateCoarseDecrementAction = new ChorusRateCoarseDecrementAction(this);
        ChorusRateIncrementAction2 rateIncrementAction2 = new ChorusRateIncrementAction2(this);
        ChorusRateDecrementAction2 rateDecrementAction2 = new ChorusRateDecrementAction2(this);
        ChorusDepthNudgeUp depthNudgeUp = new ChorusDepthNudgeUp(this);
        ChorusDepthStepDown depthStepDown = new ChorusDepthStepDown(this);
        ChorusDepthStepUp depthStepUp = new ChorusDepthStepUp(this);
        ChorusRateDecrementFirst rateDecrementFirst = new ChorusRateDecrementFirst(this);
        ChorusRateFineIncrease rateFineIncrease = new ChorusRateFineIncrease(this);
        ChorusRateDecrementSecond rateDecrementSecond = new ChorusRateDecrementSecond(this);
        ChorusRateIncrementSecond rateIncrementSecond = new ChorusRateIncrementSecond(this);
        ChorusFeedbackDownA feedbackDownA = new ChorusFeedbackDownA(this);
        ChorusFeedbackUpA feedbackUpA = new ChorusFeedbackUpA(this);
        ChorusFeedbackDownB feedbackDownB = new ChorusFeedbackDownB(this);
        ChorusFeedbackUpB feedbackUpB = new ChorusFeedbackUpB(this);
        ChorusLevelFineDecrease levelFineDecrease = new ChorusLevelFineDecrease(this);
        ChorusLevelFineIncrease levelFineIncrease = new ChorusLevelFineIncrease(this);
        ChorusLevelCoarseDecrease levelCoarseDecrease = new ChorusLevelCoarseDecrease(this);
        ChorusLevelCoarseIncrease levelCoarseIncrease = new ChorusLevelCoarseIncrease(this);
        ChorusGainFineDecrease gainFineDecrease = new ChorusGainFineDecrease(this);
        ChorusGainFineIncrease gainFineIncrease = new ChorusGainFineIncrease(this);
        ChorusGainCoarseDecrease gainCoarseDecrease = new ChorusGainCoarseDecrease(this);
        ChorusGainCoarseIncrease gainCoarseIncrease = new ChorusGainCoarseIncrease(this);
        ChorusDryMixFineDecrease dryMixFineDecrease = new ChorusDryMixFineDecrease(this);
        ChorusDryMixFineIncrease dryMixFineIncrease = new ChorusDryMixFineIncrease(this);
        ChorusDryMixStepDown dryMixStepDown = new ChorusDryMixStepDown(this);
        ChorusDryMixStepUp dryMixStepUp = new ChorusDryMixStepUp(this);
        ChorusWetMixDecrementAction wetMixDecrementAction = new ChorusWetMixDecrementAction(this);
        ChorusWetIncrementAction wetIncrementAction = new ChorusWetIncrementAction(this);
        ChorusWetDecrementLargeAction wetDecrementLargeAction = new ChorusWetDecrementLargeAction(this);
        ChorusWetIncrementLargeAction wetIncrementLargeAction = new ChorusWetIncrementLargeAction(this);

        // Each key binding takes two steps. The field's WHEN_FOCUSED InputMap maps the keystroke
        // to a name, and its ActionMap maps that name to an action. Both put calls build the same
        // packed text, so the names match; if they differed, the key press would find no action.
        rateField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        rateField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                depthDecrementAction);
        // The up-arrow name built here is reused on every field. Each field's own ActionMap
        // decides which action that name runs.
        rateField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        rateField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                levelIncrementAction);
        // Page Down and Page Up follow the same pattern as the arrows, each with its own packed
        // name.
        rateField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        rateField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), mixStepDown);
        rateField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        rateField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                mixStepUp);

        // Same four key names as rateField, but depthField's ActionMap links them to its own
        // decrement, increment and large-step actions.
        depthField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        depthField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                depthDecrementAction2);
        depthField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        depthField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                depthIncrementAction);
        depthField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        depthField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), depthDecrementLargeAction);
        depthField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        depthField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                depthIncrementLargeAction);

        // delayField links its four keys to the delay fine and coarse step actions created above.
        delayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        delayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                delayDecrementAction);
        delayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        delayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                delayIncrementAction);
        delayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        delayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), delayCoarseDecrementAction);
        delayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        delayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                delayCoarseIncrementAction);

        // secondDelayField links its keys to the offset step actions.
        secondDelayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        secondDelayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                offsetDecrementAction);
        secondDelayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        secondDelayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                offsetIncrementAction);
        secondDelayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        secondDelayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), offsetCoarseDecrementAction);
        secondDelayField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        secondDelayField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                offsetCoarseIncrementAction);

        // speedField links down, up and Page Down to rate step actions, and Page Up to
        // rateIncrementAction2.
        speedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        speedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                rateDecrementAction);
        speedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        speedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                rateIncrementAction);
        speedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        speedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), rateCoarseDecrementAction);
        speedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        speedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                rateIncrementAction2);

        // secondSpeedField links down to rateDecrementAction2, and links up and the page keys to
        // the depth nudge and step objects.
        secondSpeedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        secondSpeedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                rateDecrementAction2);
        secondSpeedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        secondSpeedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                depthNudgeUp);
        secondSpeedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        secondSpeedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), depthStepDown);
        secondSpeedField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        secondSpeedField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                depthStepUp);

        // feedbackField links its four keys to rateDecrementFirst, rateFineIncrease,
        // rateDecrementSecond and rateIncrementSecond.
        feedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        feedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                rateDecrementFirst);
        feedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        feedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                rateFineIncrease);
        feedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        feedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), rateDecrementSecond);
        feedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        feedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                rateIncrementSecond);

        // secondFeedbackField links its keys to the feedback A and B actions.
        secondFeedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        secondFeedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                feedbackDownA);
        secondFeedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        secondFeedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                feedbackUpA);
        secondFeedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        secondFeedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), feedbackDownB);
        secondFeedbackField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        secondFeedbackField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                feedbackUpB);

        // tuneField links its keys to the level fine and coarse actions.
        tuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        tuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                levelFineDecrease);
        tuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        tuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                levelFineIncrease);
        tuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        tuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), levelCoarseDecrease);
        tuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        tuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                levelCoarseIncrease);

        // secondTuneField links its keys to the gain fine and coarse actions.
        secondTuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        secondTuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                gainFineDecrease);
        secondTuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        secondTuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                gainFineIncrease);
        secondTuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        secondTuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), gainCoarseDecrease);
        secondTuneField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        secondTuneField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                gainCoarseIncrease);

        // dryMixField links its keys to the dry mix fine and step actions.
        dryMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        dryMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                dryMixFineDecrease);
        dryMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        dryMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                dryMixFineIncrease);
        dryMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        dryMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), dryMixStepDown);
        dryMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        dryMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                dryMixStepUp);

        // wetMixField links its keys to the wet mix actions. This completes four bindings on each
        // of the twelve fields.
        wetMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        wetMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                wetMixDecrementAction);
        wetMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        wetMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                wetIncrementAction);
        wetMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                    1592103388211422713L}).toString());
        wetMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
                1592103388211422713L}).toString(), wetDecrementLargeAction);
        wetMixField.getInputMap(WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        wetMixField.getActionMap()
            .put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                wetIncrementLargeAction);

        // Focus order is decided by the ChorusPanel$FocusPolicy class, which is given this panel.
        setFocusTraversalPolicy(new ChorusPanel$FocusPolicy(this));

        // Copies every chorus value into the controls, replacing the constructor's placeholder
        // slider values such as 2, 20 and 100.
        updateData();
    }

    /**
     * Accepts only a non-null Chorus and otherwise leaves the current one in place. It does not
     * refresh the controls, so a caller that wants them to show the new effect calls updateData
     * afterwards.
     */
    public
    void setEffect(EffectInterface effect) {
        if (effect == null) {
            return;
        }

        if (!(effect instanceof Chorus)) {
            return;
        }

        this.chorus = (Chorus) effect;
    }

    // ActionListener
    @Override
    public
    void actionPerformed(ActionEvent event) {
        if (event.getSource() == rateField) {
            try {
                // The parsed float is truncated to an int before the range check. For example,
                // "12.9" becomes 12, and "-0.5" becomes 0, which then passes the 0 to 100 check.
                int d = (int) Float.parseFloat(rateField.getText());
                if (d < 0 || d > 100) {
                    rateSlider.grabFocus();
                } else {
                    chorus.setDepthLeft(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                rateSlider.grabFocus();
            }
        } else if (event.getSource() == delayField) {
            try {
                // Bounds are inclusive and checked on the float, so 210 is accepted while 210.5
                // and 9.99 are rejected.
                float d = Float.parseFloat(delayField.getText());
                if (d < 10 || d > 210) {
                    delaySlider.grabFocus();
                } else {
                    chorus.setMaxDelayLeft(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                delaySlider.grabFocus();
            }
        } else if (event.getSource() == speedField) {
            try {
                float d = Float.parseFloat(speedField.getText());
                if (d < 5 || d > 105) {
                    speedSlider.grabFocus();
                } else {
                    chorus.setMinDelayLeft(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                speedSlider.grabFocus();
            }
        } else if (event.getSource() == feedbackField) {
            try {
                float d = Float.parseFloat(feedbackField.getText());
                if (d < 0 || d > 20) {
                    feedbackSlider.grabFocus();
                } else {
                    // Fractional rates such as 7.5 are stored as given, but updateData shows them
                    // truncated, as 7 in both the field and the slider.
                    chorus.setRateLeft(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                feedbackSlider.grabFocus();
            }
        } else if (event.getSource() == tuneField) {
            try {
                // A gain such as 3.25 is stored as typed. updateData then shows "3.25" in the
                // field and sets the slider to 32.
                float g = Float.parseFloat(tuneField.getText());
                if (g < -20 || g > 20) {
                    tuneSlider.grabFocus();
                } else {
                    chorus.setGainLeft(g, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                tuneSlider.grabFocus();
            }
        } else if (event.getSource() == depthField) {
            try {
                int d = (int) Float.parseFloat(depthField.getText());
                if (d < 0 || d > 100) {
                    depthSlider.grabFocus();
                } else {
                    chorus.setDepthRight(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                depthSlider.grabFocus();
            }
        } else if (event.getSource() == secondDelayField) {
            try {
                float d = Float.parseFloat(secondDelayField.getText());
                if (d < 10 || d > 210) {
                    secondDelaySlider.grabFocus();
                } else {
                    chorus.setMaxDelayRight(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                secondDelaySlider.grabFocus();
            }
        } else if (event.getSource() == secondSpeedField) {
            try {
                float d = Float.parseFloat(secondSpeedField.getText());
                if (d < 5 || d > 105) {
                    secondSpeedSlider.grabFocus();
                } else {
                    chorus.setMinDelayRight(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                secondSpeedSlider.grabFocus();
            }
        } else if (event.getSource() == secondFeedbackField) {
            try {
                float d = Float.parseFloat(secondFeedbackField.getText());
                if (d < 0 || d > 20) {
                    secondFeedbackSlider.grabFocus();
                } else {
                    chorus.setRateRight(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                secondFeedbackSlider.grabFocus();
            }
        } else if (event.getSource() == secondTuneField) {
            try {
                float g = Float.parseFloat(secondTuneField.getText());
                if (g < -20 || g > 20) {
                    secondTuneSlider.grabFocus();
                } else {
                    chorus.setGainRight(g, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                secondTuneSlider.grabFocus();
            }
        } else if (event.getSource() == dryMixField) {
            try {
                // Typed percent is converted to a fraction before checking. "50" becomes 0.5, and
                // "100.4" becomes 1.004, which is rejected.
                float d = Float.parseFloat(dryMixField.getText()) / 100.0f;
                if (d < 0 || d > 1) {
                    dryMixSlider.grabFocus();
                } else {
                    chorus.setDryMix(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                dryMixSlider.grabFocus();
            }
        } else if (event.getSource() == wetMixField) {
            try {
                float d = Float.parseFloat(wetMixField.getText()) / 100.0f;
                if (d < 0 || d > 1) {
                    wetMixSlider.grabFocus();
                } else {
                    chorus.setWetMix(d, false);
                    updateData();
                }
            } catch (NumberFormatException e) {
                wetMixSlider.grabFocus();
            }
        } else if (event.getSource() == showAutomationItem) {
            automation.setIsActive(true);
        } else if (event.getSource() == hideAutomationItem) {
            automation.setIsActive(false);
        }
    }


    // ChangeListener
    @Override
    public
    void stateChanged(ChangeEvent event) {
        if (event.getSource() == rateSlider) {
            if (rateSlider.hasFocus()) {
                chorus.setDepthLeft(rateSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == delaySlider) {
            if (delaySlider.hasFocus()) {
                chorus.setMaxDelayLeft(delaySlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == speedSlider) {
            if (speedSlider.hasFocus()) {
                chorus.setMinDelayLeft(speedSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == feedbackSlider) {
            if (feedbackSlider.hasFocus()) {
                // Slider steps are whole numbers, so dragging can only set integer rates from 0 to
                // 20.
                chorus.setRateLeft((float) feedbackSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == tuneSlider) {
            if (tuneSlider.hasFocus()) {
                // Divides by ten to recover gain: a slider value of -35 gives -3.5, matching the
                // tenths scale of labelTable4.
                chorus.setGainLeft((float) tuneSlider.getValue() / 10f, false);
                updateData();
            }
        } else if (event.getSource() == depthSlider) {
            if (depthSlider.hasFocus()) {
                chorus.setDepthRight(depthSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == secondDelaySlider) {
            if (secondDelaySlider.hasFocus()) {
                chorus.setMaxDelayRight(secondDelaySlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == secondSpeedSlider) {
            if (secondSpeedSlider.hasFocus()) {
                chorus.setMinDelayRight(secondSpeedSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == secondFeedbackSlider) {
            if (secondFeedbackSlider.hasFocus()) {
                chorus.setRateRight((float) secondFeedbackSlider.getValue(), false);
                updateData();
            }
        } else if (event.getSource() == secondTuneSlider) {
            if (secondTuneSlider.hasFocus()) {
                chorus.setGainRight((float) secondTuneSlider.getValue() / 10f, false);
                updateData();
            }
        } else if (event.getSource() == dryMixSlider) {
            if (dryMixSlider.hasFocus()) {
                // Percent to fraction: a slider value of 75 gives 0.75 for setDryMix.
                chorus.setDryMix((float) dryMixSlider.getValue() / 100f, false);
                updateData();
            }
        } else if (event.getSource() == wetMixSlider) {
            if (wetMixSlider.hasFocus()) {
                chorus.setWetMix((float) wetMixSlider.getValue() / 100f, false);
                updateData();
            }
        }
    }

    // ItemListener
    @Override
    public
    void itemStateChanged(ItemEvent event) {
        if (event.getSource() == syncCheckBox) {
            chorus.setLinked(syncCheckBox.isSelected(), true);
            updateData();
        } else if (event.getSource() == stereoCheckBox) {
            chorus.setInvertLeft(stereoCheckBox.isSelected(), true);
            updateData();
        } else if (event.getSource() == invertCheckBox) {
            chorus.setInvertRight(invertCheckBox.isSelected(), true);
            updateData();
        } else if (event.getSource() == sineRadio) {
            // Clicking triangleRadio sets crossChannels true, and updateData then deselects
            // sineRadio. That nested event calls setCrossChannels(!false) with the same true
            // value, and the second updateData changes nothing, so the cascade stops.
            chorus.setCrossChannels(!sineRadio.isSelected(), true);
            updateData();
        } else if (event.getSource() == triangleRadio) {
            chorus.setCrossChannels(triangleRadio.isSelected(), true);
            updateData();
        }
    }

    // FocusListener
    @Override
    public
    void focusGained(FocusEvent e) {
    }

    /**
     * The commit path. For a field, a valid value goes to its setter with true; an invalid one
     * triggers a translated error dialog and returns focus to the field, and updateData replaces
     * the bad text with the stored value. For a slider, its current value is passed with true.
     */
    @Override
    public
    void focusLost(FocusEvent event) {
        if (event.getSource() == rateField) {
            try {
                int d = (int) Float.parseFloat(rateField.getText());
                if (d < 0 || d > 100) {
                    // The modal message is built from a translated prefix, the lower bound, a
                    // translated joining word and the upper bound. The dialog title is also
                    // translated text.
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    // Focus is pulled back so the user stays on the rejected field. updateData
                    // then restores the text from chorus.depthLeft, since nothing was stored.
                    rateField.grabFocus();
                    updateData();
                } else {
                    chorus.setDepthLeft(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                // Non-numeric text, including an empty field, lands here with a separate
                // translated message but the same title and recovery steps.
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                rateField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == delayField) {
            try {
                float d = Float.parseFloat(delayField.getText());
                if (d < 10 || d > 210) {
                    // The bounds in the message are written as literals and must be kept in step
                    // with the 10 and 210 in the check above and in actionPerformed.
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 10 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 210", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    delayField.grabFocus();
                    updateData();
                } else {
                    chorus.setMaxDelayLeft(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                delayField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == speedField) {
            try {
                float d = Float.parseFloat(speedField.getText());
                if (d < 5 || d > 105) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 5 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 105", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    speedField.grabFocus();
                    updateData();
                } else {
                    chorus.setMinDelayLeft(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                speedField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == feedbackField) {
            try {
                float d = Float.parseFloat(feedbackField.getText());
                if (d < 0 || d > 20) {
                    // Rate bounds are shown as 0.0 and 20.0, while the check compares the float
                    // against 0 and 20.
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0.0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 20.0", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);

                    feedbackField.grabFocus();
                    updateData();
                } else {
                    chorus.setRateLeft(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);

                feedbackField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == tuneField) {
            try {
                float g = Float.parseFloat(tuneField.getText());
                if (g < -20 || g > 20) {
                    // Gain bounds in the message match the -20 to 20 check on the parsed float.
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " -20.0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 20.0", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);

                    tuneField.grabFocus();
                    updateData();
                } else {
                    chorus.setGainLeft(g, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                tuneField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == depthField) {
            try {
                int d = (int) Float.parseFloat(depthField.getText());
                if (d < 0 || d > 100) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);

                    depthField.grabFocus();
                    updateData();
                } else {
                    chorus.setDepthRight(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                depthField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondDelayField) {
            try {
                float d = Float.parseFloat(secondDelayField.getText());
                if (d < 10 || d > 210) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 10 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 210", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    secondDelayField.grabFocus();
                    updateData();
                } else {
                    chorus.setMaxDelayRight(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                secondDelayField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondSpeedField) {
            try {
                float d = Float.parseFloat(secondSpeedField.getText());
                if (d < 5 || d > 105) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 5 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 105", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    secondSpeedField.grabFocus();
                    updateData();
                } else {
                    chorus.setMinDelayRight(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                secondSpeedField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondFeedbackField) {
            try {
                float d = Float.parseFloat(secondFeedbackField.getText());
                if (d < 0 || d > 20) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0.0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 20.0", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    secondFeedbackField.grabFocus();
                    updateData();
                } else {
                    chorus.setRateRight(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                secondFeedbackField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondTuneField) {
            try {
                float g = Float.parseFloat(secondTuneField.getText());
                if (g < -20 || g > 20) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " -20.0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 20.0", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);

                    secondTuneField.grabFocus();
                    updateData();
                } else {
                    chorus.setGainRight(g, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                secondTuneField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == dryMixField) {
            try {
                float d = Float.parseFloat(dryMixField.getText()) / 100.0f;
                if (d < 0 || d > 1) {
                    // The check runs on the fraction, but the message states the bounds in
                    // percent, 0 and 100, to match what the user typed.
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    dryMixField.grabFocus();
                    updateData();
                } else {
                    chorus.setDryMix(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                // Here updateData runs before grabFocus, the reverse of the other branches. Either
                // way the field ends up showing the stored percent and keeps focus.
                updateData();
                dryMixField.grabFocus();
            }
        } else if (event.getSource() == wetMixField) {
            try {
                float d = Float.parseFloat(wetMixField.getText()) / 100.0f;
                if (d < 0 || d > 1) {
                    JOptionPane.showMessageDialog(this, chorus.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " +
                            chorus.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100", chorus.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                                  JOptionPane.ERROR_MESSAGE);
                    wetMixField.grabFocus();
                    updateData();
                } else {
                    chorus.setWetMix(d, true);
                    updateData();
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, chorus.translator.translate(
                        new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                                              chorus.translator.translate(
                                                      new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                              JOptionPane.ERROR_MESSAGE);
                updateData();
                wetMixField.grabFocus();
            }
        } else if (event.getSource() == rateSlider) {
            chorus.setDepthLeft(rateSlider.getValue(), true);
        } else if (event.getSource() == delaySlider) {
            chorus.setMaxDelayLeft(delaySlider.getValue(), true);
        } else if (event.getSource() == speedSlider) {
            chorus.setMinDelayLeft(speedSlider.getValue(), true);
        } else if (event.getSource() == feedbackSlider) {
            chorus.setRateLeft((float) feedbackSlider.getValue(), true);
        } else if (event.getSource() == tuneSlider) {
            // Same divide-by-ten scaling as in stateChanged, so a slider at 120 commits a gain of
            // 12.0.
            chorus.setGainLeft((float) tuneSlider.getValue() / 10f, true);
        } else if (event.getSource() == depthSlider) {
            chorus.setDepthRight(depthSlider.getValue(), true);
        } else if (event.getSource() == secondDelaySlider) {
            chorus.setMaxDelayRight(secondDelaySlider.getValue(), true);
        } else if (event.getSource() == secondSpeedSlider) {
            chorus.setMinDelayRight(secondSpeedSlider.getValue(), true);
        } else if (event.getSource() == secondFeedbackSlider) {
            chorus.setRateRight((float) secondFeedbackSlider.getValue(), true);
        } else if (event.getSource() == secondTuneSlider) {
            chorus.setGainRight((float) secondTuneSlider.getValue() / 10f, true);
        } else if (event.getSource() == dryMixSlider) {
            chorus.setDryMix((float) dryMixSlider.getValue() / 100f, true);
        } else if (event.getSource() == wetMixSlider) {
            chorus.setWetMix((float) wetMixSlider.getValue() / 100f, true);
        }
    }

    /**
     * Left empty because popups are handled on press and release, where isPopupTrigger can be
     * true.
     */
    @Override
    public
    void mouseClicked(MouseEvent e) {
    }

    // Shows the automation popup menu for the control that was right-clicked
    private
    void showPopup(MouseEvent e) {

        if (!SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        if (!e.isPopupTrigger()) {
            return;
        }

        // Index map: left rate 0, depth 1, min delay 2, max delay 3, gain 4; the right channel
        // uses 5 to 9 in the same order; dry mix is 10 and wet mix is 11.
        if (e.getSource() == feedbackField || e.getSource() == feedbackSlider) {
            automation = chorus.getAutomation(0);
        } else if (e.getSource() == rateField || e.getSource() == rateSlider) {
            automation = chorus.getAutomation(1);
        } else if (e.getSource() == speedField || e.getSource() == speedSlider) {
            automation = chorus.getAutomation(2);
        } else if (e.getSource() == delayField || e.getSource() == delaySlider) {
            automation = chorus.getAutomation(3);
        } else if (e.getSource() == tuneField || e.getSource() == tuneSlider) {
            automation = chorus.getAutomation(4);
        } else if (e.getSource() == secondFeedbackField || e.getSource() == secondFeedbackSlider) {
            automation = chorus.getAutomation(5);
        } else if (e.getSource() == depthField || e.getSource() == depthSlider) {
            automation = chorus.getAutomation(6);
        } else if (e.getSource() == secondSpeedField || e.getSource() == secondSpeedSlider) {
            automation = chorus.getAutomation(7);
        } else if (e.getSource() == secondDelayField || e.getSource() == secondDelaySlider) {
            automation = chorus.getAutomation(8);
        } else if (e.getSource() == secondTuneField || e.getSource() == secondTuneSlider) {
            automation = chorus.getAutomation(9);
        } else if (e.getSource() == dryMixField || e.getSource() == dryMixSlider) {
            automation = chorus.getAutomation(10);
        } else if (e.getSource() == wetMixField || e.getSource() == wetMixSlider) {
            automation = chorus.getAutomation(11);
        } else {
            // Any other source returns without showing a menu and keeps the earlier automation
            // choice. Only fields and sliders register this mouse listener.
            return;
        }

        // Exactly one item is visible: "show" when the entry is inactive and "hide" when it is
        // active.
        showAutomationItem.setVisible(!automation.getIsActive());
        hideAutomationItem.setVisible(automation.getIsActive());

        // The popup opens at the click point, in the coordinates of the clicked field or slider.
        popupMenu.show((Component) e.getSource(),
                       e.getX(),
                       e.getY());
    }

    @Override
    public
    void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public
    void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public
    void mouseEntered(MouseEvent e) {
    }

    @Override
    public
    void mouseExited(MouseEvent e) {
    }

    /**
     * Set the text of the various chorus panel controls based on the chorus object's current values.
     *
     **/
    public
    void updateData() {
        // depthLeft is already an int and appears unscaled in both the field and the slider.
        rateField.setText(Integer.toString(chorus.depthLeft));
        rateSlider.setValue(chorus.depthLeft);

        // The float delays and rates are truncated for display, so a stored maxDelayLeft of 37.9
        // shows as 37.
        delayField.setText(Integer.toString((int) chorus.maxDelayLeft));
        delaySlider.setValue((int) chorus.maxDelayLeft);
        speedField.setText(Integer.toString((int) chorus.minDelayLeft));
        speedSlider.setValue((int) chorus.minDelayLeft);
        feedbackField.setText(Integer.toString((int) chorus.rateLeft));
        feedbackSlider.setValue((int) chorus.rateLeft);

        depthField.setText(Integer.toString(chorus.depthRight));
        depthSlider.setValue(chorus.depthRight);
        secondDelayField.setText(Integer.toString((int) chorus.maxDelayRight));
        secondDelaySlider.setValue((int) chorus.maxDelayRight);
        secondSpeedField.setText(Integer.toString((int) chorus.minDelayRight));
        secondSpeedSlider.setValue((int) chorus.minDelayRight);
        secondFeedbackField.setText(Integer.toString((int) chorus.rateRight));
        secondFeedbackSlider.setValue((int) chorus.rateRight);

        stereoCheckBox.setSelected(chorus.invertLeft);
        invertCheckBox.setSelected(chorus.invertRight);
        syncCheckBox.setSelected(chorus.linked);

        // Gain is multiplied by ten and truncated toward zero for the slider, so -2.56 becomes
        // -25, while the field shows the full float text "-2.56".
        tuneSlider.setValue((int) (chorus.gainLeft * 10f));
        tuneField.setText(String.valueOf(chorus.gainLeft));
        secondTuneSlider.setValue((int) (chorus.gainRight * 10f));
        secondTuneField.setText(String.valueOf(chorus.gainRight));

        // Mix values are stored as fractions and shown in percent
        dryMixSlider.setValue((int) RoundingUtil.round(chorus.dryMix * 100f, 0));
        dryMixField.setText(Integer.toString((int) RoundingUtil.round(chorus.dryMix * 100f, 0)));
        wetMixSlider.setValue((int) RoundingUtil.round(chorus.wetMix * 100f, 0));
        wetMixField.setText(Integer.toString((int) RoundingUtil.round(chorus.wetMix * 100f, 0)));

        // Setting the two buttons to opposite states here is what keeps the ungrouped radio pair
        // showing exactly one choice.
        sineRadio.setSelected(!chorus.crossChannels);
        triangleRadio.setSelected(chorus.crossChannels);

        stereoCheckBox.setSelected(chorus.invertLeft);
        invertCheckBox.setSelected(chorus.invertRight);

    }

    /**
     * Enables or disables every input control: fields, sliders, check boxes and radio buttons.
     * Labels, tabs and the popup menu are not affected.
     */
    public
    void enableControls(boolean state) {
        rateField.setEnabled(state);
        rateSlider.setEnabled(state);

        delayField.setEnabled(state);
        delaySlider.setEnabled(state);
        speedField.setEnabled(state);
        speedSlider.setEnabled(state);
        feedbackField.setEnabled(state);
        feedbackSlider.setEnabled(state);

        depthField.setEnabled(state);
        depthSlider.setEnabled(state);

        secondDelayField.setEnabled(state);
        secondDelaySlider.setEnabled(state);
        secondSpeedField.setEnabled(state);
        secondSpeedSlider.setEnabled(state);
        secondFeedbackField.setEnabled(state);
        secondFeedbackSlider.setEnabled(state);

        stereoCheckBox.setEnabled(state);
        invertCheckBox.setEnabled(state);

        syncCheckBox.setEnabled(state);

        tuneSlider.setEnabled(state);
        tuneField.setEnabled(state);
        secondTuneSlider.setEnabled(state);
        secondTuneField.setEnabled(state);
        dryMixSlider.setEnabled(state);
        dryMixField.setEnabled(state);
        wetMixSlider.setEnabled(state);
        wetMixField.setEnabled(state);
        sineRadio.setEnabled(state);
        triangleRadio.setEnabled(state);

        stereoCheckBox.setEnabled(state);
        invertCheckBox.setEnabled(state);
    }

}
