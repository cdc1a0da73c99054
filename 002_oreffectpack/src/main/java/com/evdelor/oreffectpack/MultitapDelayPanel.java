/*
 * Builds a three-tab Swing editor for a MultitapDelay effect and keeps its controls and the effect
 * in step. Each main value has a text field and a vertical slider. Slider drags and Enter in a
 * field call an effect setter with false; losing focus, the buttons and the checkboxes pass true.
 * After each change, updateData copies every stored value back into the controls, rebuilds the
 * effect's taps and repaints the graph. The effect's tapIndex, set from the tap list, picks which
 * tap the per-tap controls edit. A right-click on a main control stores that control's Automation
 * for the popup menu.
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
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is the only listener for all of its own controls. Each handler tells the controls
 * apart by comparing evt.getSource() with the fields below. A new control that has no branch in
 * those if-else chains falls through to the final else or to the end of the method and has no
 * effect on the stored values.
 */
public class MultitapDelayPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener, ListSelectionListener
{
    //my tabbed pane, containing the three tabs of this panel
    JTabbedPane tabbedPane;

    //the graph panel
    private MultitapDelayGraphPanel graphPanel;

    //components on my panel
    JTextField feedbackField;
    /**
     * Takes whole values from 0 to 100. stateChanged and focusLost pass the value unscaled to
     * setMaxTaps, and updateData sets it from effect.maxTaps.
     */
    JSlider feedbackSlider;
    /**
     * Shows effect.leftFeedback multiplied by 1000 and rounded. Typed text is divided by 1000 and
     * must land in 0 to 1, so entries from 0 to 1000 are accepted; "250" stores 0.25.
     */
    JTextField delayField1;
    /**
     * Mirror of delayField1 for effect.rightFeedback, with the same scale of 1000 and the same
     * accepted range of 0 to 1000.
     */
    JTextField delayField2;
    /**
     * Runs from 0 to 1000, and the value is divided by 1000 for setLeftFeedback, so a slider
     * position of 350 stores 0.35.
     */
    JSlider delaySlider1;
    /**
     * Runs from 0 to 1000, and the value is divided by 1000 for setRightFeedback.
     */
    JSlider delaySlider2;
    /**
     * Shows effect.leftCross multiplied by 100. Typed text is divided by 100 and must land in 0 to
     * 1, so 0 to 100 is accepted; "45" stores 0.45.
     */
    JTextField levelField1;
    /**
     * Mirror of levelField1 for effect.rightCross, with the same scale of 100.
     */
    JTextField levelField2;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setLeftCross; 60 stores 0.6.
     */
    JSlider levelSlider1;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setRightCross.
     */
    JSlider levelSlider2;
    /**
     * Shows effect.leftRepeats as a whole number. Entries from 0 to 20 are accepted, and the int
     * cast drops any fraction, so "12.7" stores 12.
     */
    JTextField repeatField1;
    /**
     * Runs from 0 to 20, and the value goes to setLeftRepeats unscaled.
     */
    JSlider repeatSlider1;
    /**
     * Mirror of repeatField1 for effect.rightRepeats, with the same range of 0 to 20 and the same
     * truncation.
     */
    JTextField repeatField2;
    /**
     * Runs from 0 to 20, and the value goes to setRightRepeats unscaled.
     */
    JSlider repeatSlider2;
    /**
     * Mirrors effect.invertLeft. A change of state calls setInvertLeft with the new selection.
     */
    JCheckBox flagBox1;
    /**
     * Mirrors effect.invertRight. A change of state calls setInvertRight with the new selection.
     */
    JCheckBox flagBox2;
    /**
     * Mirrors effect.linked. A change of state calls setLinked with the new selection.
     */
    JCheckBox flagBox3;

    //tap controls
    JList tapList;
    /**
     * Calls effect.addTap(true) and then updateData, which rebuilds the list so the new tap
     * appears.
     */
    JButton addButton;
    /**
     * Removes the tap at effect.tapIndex, but only while the effect holds more than one tap.
     */
    JButton removeButton;
    /**
     * Calls moveTapEarlier on the tap at effect.tapIndex. The selection shown afterwards is
     * whatever tapIndex the effect then holds.
     */
    JButton moveUpButton;
    /**
     * Calls moveTapLater on the tap at effect.tapIndex. As with moving up, the list selection
     * follows the effect's tapIndex afterwards.
     */
    JButton moveDownButton;
    /**
     * Shows tapOneGain of the selected tap multiplied by 1000. Typed text is divided by 1000 and
     * must land in 0 to 1.
     */
    JTextField tapDelayField;
    /**
     * Runs from 0 to 1000, and the value is divided by 1000 for setTapOneGain on
     * effect.getTap(effect.tapIndex).
     */
    JSlider tapDelaySlider;
    /**
     * Shows tapThreeGain of the selected tap multiplied by 100. Entries from 0 to 100 are
     * accepted.
     */
    JTextField tapLevelField;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setTapThreeGain on the selected tap.
     */
    JSlider tapLevelSlider;
    /**
     * Shows tapFiveGain of the selected tap multiplied by 100. It is disabled whenever the last
     * tap in the list is selected.
     */
    JTextField tapMixField1;
    /**
     * Runs from 0 to 100 and feeds setTapFiveGain after division by 100. Like its field, it is
     * disabled for the last tap.
     */
    JSlider tapMixSlider1;
    /**
     * Shows tapTwoGain of the selected tap multiplied by 1000. Entries from 0 to 1000 are
     * accepted.
     */
    JTextField tapDelayField2;
    /**
     * Runs from 0 to 1000, and the value is divided by 1000 for setTapTwoGain on the selected tap.
     */
    JSlider tapDelaySlider2;
    /**
     * Shows tapFourGain of the selected tap multiplied by 100. Entries from 0 to 100 are accepted.
     */
    JTextField tapLevelField2;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setTapFourGain on the selected tap.
     */
    JSlider tapLevelSlider2;
    /**
     * Shows tapSixGain of the selected tap multiplied by 100. It is disabled for the last tap,
     * like tapMixField1.
     */
    JTextField tapMixField2;
    /**
     * Runs from 0 to 100 and feeds setTapSixGain after division by 100. It is disabled for the
     * last tap.
     */
    JSlider tapMixSlider2;

    //dry-wet sliders
    JTextField dryMixField;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setDryMix. updateData sets it from
     * effect.dryMix multiplied by 100.
     */
    JSlider dryMixSlider;
    /**
     * Shows effect.wetMix multiplied by 100. Typed text is divided by 100 and must land in 0 to 1.
     */
    JTextField wetMixField;
    /**
     * Runs from 0 to 100, and the value is divided by 100 for setWetMix.
     */
    JSlider wetMixSlider;

    //the popup menu for automation
    private JPopupMenu popupMenu;
    /**
     * Is visible only while the stored automation is inactive. Clicking it calls setIsActive(true)
     * on that automation.
     */
    private JMenuItem enableItem;
    /**
     * Is visible only while the stored automation is active. Clicking it calls setIsActive(false)
     * on that automation.
     */
    private JMenuItem disableItem;

    //the automation object for the control the user right-clicked on
    private Automation automation;

    //the effect object
    MultitapDelay effect;

	/**
	 * Every label, tooltip and tab title is built from ef.getTranslator(), so ef is used from the
	 * first line on. The effect field itself is assigned only near the end. The closing updateData
	 * call is what first fills every control from the effect. That call needs all controls, the
	 * graph panel and effect to exist, so it must stay last.
	 */
	public MultitapDelayPanel(MultitapDelay ef, AudioFormat audioFormat)
	{
        super();
        
        //set up the first tab
        JPanel tab1 = new JPanel();
        GridBagLayout tab1Layout = new GridBagLayout();
        // Each sub-panel has its own GridBagLayout and one GridBagConstraints that is reused for
        // all of its children. setConstraints stores a copy, so changing the object later does not
        // move components already placed. However, every field left unchanged from the previous
        // child carries into the next one, which is why later blocks reset weighty and the insets.
        GridBagConstraints tab1Constraints = new GridBagConstraints();
        tab1.setLayout(tab1Layout);

        // Row 0 of tab1 holds the two section titles, and row 1 holds the two control panels under
        // them, each panel in its title's column.
        JLabel titleLabel1 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{3200829662169684453L, -4595000684873943017L}).toString()));
        tab1Constraints.gridx = 0;
        tab1Constraints.gridy = 0;
        tab1Constraints.weightx = 0.0;
        tab1Constraints.weighty = 0.0;
        tab1Constraints.anchor = GridBagConstraints.NORTHWEST;
        tab1Constraints.fill = GridBagConstraints.BOTH;
        // This left inset of 5 applies to titleLabel1 and delayPanel1. It is replaced by 20 before
        // the second title, so the two sections are spaced apart.
        tab1Constraints.insets.left = 5;
        tab1Constraints.insets.top = 5;
        tab1Layout.setConstraints(titleLabel1, tab1Constraints);
        tab1.add(titleLabel1);

        // Holds three columns whose values go to the setLeft setters: feedback (delay), cross
        // (level) and repeats. Each column has a label in row 0, a field in row 1 and a slider in
        // row 2.
        JPanel delayPanel1 = new JPanel();
        GridBagLayout delayPanel1Layout = new GridBagLayout();
        GridBagConstraints delayPanel1Constraints = new GridBagConstraints();
        delayPanel1.setLayout(delayPanel1Layout);

        JLabel label2 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{8259250848611529102L, 2301687713571095576L, -3068880241406196214L}).toString()));
        delayPanel1Constraints.gridx = 0;
        delayPanel1Constraints.gridy = 0;
        // A weightx of 1.0 on every child gives the three columns equal shares of any extra width.
        delayPanel1Constraints.weightx = 1.0;
        delayPanel1Constraints.weighty = 0.0;
        delayPanel1Constraints.anchor = GridBagConstraints.NORTHWEST;
        delayPanel1Constraints.fill = GridBagConstraints.BOTH;
        delayPanel1Layout.setConstraints(label2, delayPanel1Constraints);
        delayPanel1.add(label2);

        delayField1 = new JTextField(6);
        delayField1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L,
                7625744649177714849L, -579457419460536277L}).toString()));
        // Enter in the field fires actionPerformed, and leaving the field fires focusLost. Mouse
        // presses and releases go to showPopup, which may open the automation menu.
        delayField1.addActionListener(this);
        delayField1.addFocusListener(this);
        delayField1.addMouseListener(this);
        delayPanel1Constraints.gridy = 1;
        // A top inset of 5 separates the field from its label. It is set back to 0 before the next
        // label, so the labels stay level.
        delayPanel1Constraints.insets.top = 5;
        delayPanel1Layout.setConstraints(delayField1, delayPanel1Constraints);
        delayPanel1.add(delayField1);

        // A raw Hashtable keyed by Integer slider positions. This one table serves delaySlider1,
        // delaySlider2, tapDelaySlider and tapDelaySlider2, so changing it changes the scale on
        // all four sliders.
        Hashtable delayLabels = new Hashtable();
        delayLabels.put(0, new SmallLabel("0"));
        delayLabels.put(200, new SmallLabel("200"));
        delayLabels.put(400, new SmallLabel("400"));
        delayLabels.put(600, new SmallLabel("600"));
        delayLabels.put(800, new SmallLabel("800"));
        delayLabels.put(1000, new SmallLabel("1000"));
        // The slider is vertical, from 0 to 1000, and starts at 0. The start value is overwritten
        // by updateData once the constructor finishes.
        delaySlider1 = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
        delaySlider1.setMajorTickSpacing(200);
        // Major ticks every 200 match the label keys. Minor ticks fall every 50, which is 0.05
        // after division by 1000.
        delaySlider1.setMinorTickSpacing(50);
        delaySlider1.setPaintTicks(true);
        delaySlider1.setPaintLabels(true);
        // A fixed preferred size of 50 by 150. Sliders without this call use their own default
        // size, so the columns can differ in height.
        delaySlider1.setPreferredSize(new Dimension(50,150));
        delaySlider1.setLabelTable(delayLabels);
        delaySlider1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L,
                7625744649177714849L, -579457419460536277L}).toString()));
        delaySlider1.addChangeListener(this);
        delaySlider1.addFocusListener(this);
        delaySlider1.addMouseListener(this);
        delayPanel1Constraints.gridy = 2;
        // Only the slider row gets weighty 1.0, so extra height goes to the sliders and not to the
        // labels or fields.
        delayPanel1Constraints.weighty = 1.0;
        delayPanel1Layout.setConstraints(delaySlider1, delayPanel1Constraints);
        delayPanel1.add(delaySlider1);

        JLabel label3 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{2413513438003447308L, 5051388534156249841L, 6965239604697403020L}).toString()));
        delayPanel1Constraints.gridx = 1;
        delayPanel1Constraints.gridy = 0;
        delayPanel1Constraints.weighty = 0.0;
        // Clears the top inset set for the field above, so this label sits level with label2. The
        // left inset of 5 set here stays for every later child of this panel.
        delayPanel1Constraints.insets.top = 0;
        delayPanel1Constraints.insets.left = 5;
        delayPanel1Layout.setConstraints(label3, delayPanel1Constraints);
        delayPanel1.add(label3);

        levelField1 = new JTextField(6);
        levelField1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L,
                7666730989794254594L, 5872577489954075378L}).toString()));
        levelField1.addActionListener(this);
        levelField1.addFocusListener(this);
        levelField1.addMouseListener(this);
        delayPanel1Constraints.gridy = 1;
        delayPanel1Constraints.insets.top = 5;
        delayPanel1Layout.setConstraints(levelField1, delayPanel1Constraints);
        delayPanel1.add(levelField1);

        // Shared by levelSlider1, levelSlider2, tapLevelSlider, tapLevelSlider2, tapMixSlider1 and
        // tapMixSlider2, which all run from 0 to 100 in steps of 20.
        Hashtable levelLabels = new Hashtable();
        levelLabels.put(0, new SmallLabel("0"));
        levelLabels.put(20, new SmallLabel("20"));
        levelLabels.put(40, new SmallLabel("40"));
        levelLabels.put(60, new SmallLabel("60"));
        levelLabels.put(80, new SmallLabel("80"));
        levelLabels.put(100, new SmallLabel("100"));
        // The slider is vertical, from 0 to 100, and starts at 0 until updateData sets it from
        // leftCross.
        levelSlider1 = new JSlider(JSlider.VERTICAL, 0, 100, 0);
        levelSlider1.setMajorTickSpacing(20);
        levelSlider1.setMinorTickSpacing(5);
        levelSlider1.setPaintTicks(true);
        levelSlider1.setPaintLabels(true);
        levelSlider1.setPreferredSize(new Dimension(50,150));
        levelSlider1.setLabelTable(levelLabels);
        levelSlider1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L,
                7666730989794254594L, 5872577489954075378L}).toString()));
        levelSlider1.addChangeListener(this);
        levelSlider1.addFocusListener(this);
        levelSlider1.addMouseListener(this);
        delayPanel1Constraints.gridy = 2;
        delayPanel1Constraints.weighty = 1.0;
        delayPanel1Layout.setConstraints(levelSlider1, delayPanel1Constraints);
        delayPanel1.add(levelSlider1);

        // This label is looked up with a plain literal rather than a PackedTextDecoder string. The
        // same literal is used for the second repeat column.
        JLabel label4 = new JLabel(ef.getTranslator().translate("Repetitions"));
        delayPanel1Constraints.gridx = 2;
        delayPanel1Constraints.gridy = 0;
        // Puts weighty back to 0 after the slider above, so the label row does not stretch.
        delayPanel1Constraints.weighty = 0.0;
        delayPanel1Constraints.insets.top = 0;
        delayPanel1Layout.setConstraints(label4, delayPanel1Constraints);
        delayPanel1.add(label4);

        repeatField1 = new JTextField(6);
        repeatField1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L,
                -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
        repeatField1.addActionListener(this);
        repeatField1.addFocusListener(this);
        repeatField1.addMouseListener(this);
        delayPanel1Constraints.gridy = 1;
        delayPanel1Constraints.insets.top = 5;
        delayPanel1Layout.setConstraints(repeatField1, delayPanel1Constraints);
        delayPanel1.add(repeatField1);

        // Labels every 5 from 0 to 20. The table is shared with repeatSlider2.
        Hashtable repeatLabels = new Hashtable();
        repeatLabels.put(0, new SmallLabel("0"));
        repeatLabels.put(5, new SmallLabel("5"));
        repeatLabels.put(10, new SmallLabel("10"));
        repeatLabels.put(15, new SmallLabel("15"));
        repeatLabels.put(20, new SmallLabel("20"));
        // The slider is vertical and runs from 0 to 20 whole repeats. Its major and minor spacing
        // are both 5, so every tick drawn is a major tick.
        repeatSlider1 = new JSlider(JSlider.VERTICAL, 0, 20, 0);
        repeatSlider1.setMajorTickSpacing(5);
        repeatSlider1.setMinorTickSpacing(5);
        repeatSlider1.setPaintTicks(true);
        repeatSlider1.setPaintLabels(true);
        repeatSlider1.setLabelTable(repeatLabels);
        repeatSlider1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L,
                -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
        repeatSlider1.addChangeListener(this);
        repeatSlider1.addFocusListener(this);
        repeatSlider1.addMouseListener(this);
        delayPanel1Constraints.gridy = 2;
        delayPanel1Constraints.weighty = 1.0;
        delayPanel1Layout.setConstraints(repeatSlider1, delayPanel1Constraints);
        delayPanel1.add(repeatSlider1);

        // Places delayPanel1 under titleLabel1 in column 0. weighty 1.0 lets it take the tab's
        // spare height, and the bottom inset keeps it off the tab edge.
        tab1Constraints.gridy = 1;
        tab1Constraints.weighty = 1.0;
        tab1Constraints.insets.bottom = 5;
        tab1Layout.setConstraints(delayPanel1, tab1Constraints);
        tab1.add(delayPanel1);

        // The second title goes in column 1 of row 0. The left inset of 20 sets it apart from the
        // first section, and the bottom inset is reset to 0.
        JLabel titleLabel2 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{7619863043813751411L, -7562076311070442496L}).toString()));
        tab1Constraints.gridx = 1;
        tab1Constraints.gridy = 0;
        tab1Constraints.weighty = 0.0;
        tab1Constraints.insets.left = 20;
        tab1Constraints.insets.top = 5;
        tab1Constraints.insets.bottom = 0;
        tab1Layout.setConstraints(titleLabel2, tab1Constraints);
        tab1.add(titleLabel2);

        // Built the same way as delayPanel1, but its controls feed setRightFeedback, setRightCross
        // and setRightRepeats.
        JPanel delayPanel2 = new JPanel();
        GridBagLayout delayPanel2Layout = new GridBagLayout();
        GridBagConstraints delayPanel2Constraints = new GridBagConstraints();
        delayPanel2.setLayout(delayPanel2Layout);

        JLabel label = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{8259250848611529102L, 2301687713571095576L, -3068880241406196214L}).toString()));
        delayPanel2Constraints.gridx = 0;
        delayPanel2Constraints.gridy = 0;
        delayPanel2Constraints.weightx = 1.0;
        delayPanel2Constraints.weighty = 0.0;
        delayPanel2Constraints.anchor = GridBagConstraints.NORTHWEST;
        delayPanel2Constraints.fill = GridBagConstraints.BOTH;
        delayPanel2Layout.setConstraints(label, delayPanel2Constraints);
        delayPanel2.add(label);

        delayField2 = new JTextField(6);
        delayField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L,
                7625744649177714849L, -579457419460536277L}).toString()));
        delayField2.addActionListener(this);
        delayField2.addFocusListener(this);
        delayField2.addMouseListener(this);
        delayPanel2Constraints.gridy = 1;
        delayPanel2Constraints.insets.top = 5;
        delayPanel2Layout.setConstraints(delayField2, delayPanel2Constraints);
        delayPanel2.add(delayField2);

        // Starts at 100 rather than 0. updateData replaces this with the stored rightFeedback
        // before the panel is shown.
        delaySlider2 = new JSlider(JSlider.VERTICAL, 0, 1000, 100);
        delaySlider2.setMajorTickSpacing(200);
        delaySlider2.setMinorTickSpacing(50);
        delaySlider2.setPaintTicks(true);
        delaySlider2.setPaintLabels(true);
        delaySlider2.setLabelTable(delayLabels);
        delaySlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L,
                7625744649177714849L, -579457419460536277L}).toString()));
        delaySlider2.addChangeListener(this);
        delaySlider2.addFocusListener(this);
        delaySlider2.addMouseListener(this);
        delayPanel2Constraints.gridy = 2;
        delayPanel2Constraints.weighty = 1.0;
        delayPanel2Layout.setConstraints(delaySlider2, delayPanel2Constraints);
        delayPanel2.add(delaySlider2);

        JLabel label1 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{2413513438003447308L, 5051388534156249841L, 6965239604697403020L}).toString()));
        delayPanel2Constraints.gridx = 1;
        delayPanel2Constraints.gridy = 0;
        delayPanel2Constraints.weighty = 0.0;
        delayPanel2Constraints.insets.top = 0;
        delayPanel2Constraints.insets.left = 5;
        delayPanel2Layout.setConstraints(label1, delayPanel2Constraints);
        delayPanel2.add(label1);

        levelField2 = new JTextField(6);
        levelField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L,
                7666730989794254594L, 5872577489954075378L}).toString()));
        levelField2.addActionListener(this);
        levelField2.addFocusListener(this);
        levelField2.addMouseListener(this);
        delayPanel2Constraints.gridy = 1;
        delayPanel2Constraints.insets.top = 5;
        delayPanel2Layout.setConstraints(levelField2, delayPanel2Constraints);
        delayPanel2.add(levelField2);

        // Starts at 100, but updateData sets it from rightCross at the end of the constructor.
        levelSlider2 = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        levelSlider2.setMajorTickSpacing(20);
        levelSlider2.setMinorTickSpacing(5);
        levelSlider2.setPaintTicks(true);
        levelSlider2.setPaintLabels(true);
        levelSlider2.setLabelTable(levelLabels);
        levelSlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L,
                7666730989794254594L, 5872577489954075378L}).toString()));
        levelSlider2.addChangeListener(this);
        levelSlider2.addFocusListener(this);
        levelSlider2.addMouseListener(this);
        delayPanel2Constraints.gridy = 2;
        delayPanel2Constraints.weighty = 1.0;
        delayPanel2Layout.setConstraints(levelSlider2, delayPanel2Constraints);
        delayPanel2.add(levelSlider2);

        JLabel label5 = new JLabel(ef.getTranslator().translate("Repetitions"));
        delayPanel2Constraints.gridx = 2;
        delayPanel2Constraints.gridy = 0;
        delayPanel2Constraints.insets.top = 0;
        delayPanel2Layout.setConstraints(label5, delayPanel2Constraints);
        delayPanel2.add(label5);

        repeatField2 = new JTextField(6);
        repeatField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L,
                -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
        repeatField2.addActionListener(this);
        repeatField2.addFocusListener(this);
        repeatField2.addMouseListener(this);
        delayPanel2Constraints.gridy = 1;
        delayPanel2Constraints.insets.top = 5;
        delayPanel2Layout.setConstraints(repeatField2, delayPanel2Constraints);
        delayPanel2.add(repeatField2);

        repeatSlider2 = new JSlider(JSlider.VERTICAL, 0, 20, 0);
        repeatSlider2.setMajorTickSpacing(10);
        repeatSlider2.setMinorTickSpacing(5);
        repeatSlider2.setPaintTicks(true);
        repeatSlider2.setPaintLabels(true);
        repeatSlider2.setLabelTable(repeatLabels);
        repeatSlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L,
                -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
        repeatSlider2.addChangeListener(this);
        repeatSlider2.addFocusListener(this);
        repeatSlider2.addMouseListener(this);
        delayPanel2Constraints.gridy = 2;
        delayPanel2Constraints.weighty = 1.0;
        delayPanel2Layout.setConstraints(repeatSlider2, delayPanel2Constraints);
        delayPanel2.add(repeatSlider2);

        // gridx stays 1 and insets.left stays 20 from titleLabel2. This places delayPanel2 under
        // the second title with the same indent.
        tab1Constraints.gridy = 1;
        tab1Constraints.weighty = 1.0;
        tab1Constraints.insets.bottom = 5;
        tab1Layout.setConstraints(delayPanel2, tab1Constraints);
        tab1.add(delayPanel2);

        // An empty panel in column 3 with weightx 1.0 takes all the spare width and pushes
        // flagPanel to the right edge. Column 2 of tab1 holds nothing.
        JPanel spacerPanel = new JPanel();
        tab1Constraints.gridx = 3;
        tab1Constraints.weightx = 1.0;
        tab1Constraints.insets.left = 5;
        tab1Layout.setConstraints(spacerPanel, tab1Constraints);
        tab1.add(spacerPanel);

        // Stacks a label, flagBox1 and flagBox2 at the top and flagBox3 at the bottom, with a
        // stretching spacer between them.
        JPanel flagPanel = new JPanel();
        GridBagLayout flagPanelLayout = new GridBagLayout();
        GridBagConstraints flagPanelConstraints = new GridBagConstraints();
        flagPanel.setLayout(flagPanelLayout);

        JLabel label6 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{5626131360249662849L, -3473714545416513447L}).toString()));
        flagPanelConstraints.gridx = 0;
        flagPanelConstraints.gridy = 0;
        flagPanelConstraints.weightx = 1.0;
        flagPanelConstraints.weighty = 0.0;
        flagPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        // fill NONE keeps the label and checkboxes at their preferred size instead of stretching
        // them across the column.
        flagPanelConstraints.fill = GridBagConstraints.NONE;
        flagPanelConstraints.insets.left = 5;
        flagPanelLayout.setConstraints(label6, flagPanelConstraints);
        flagPanel.add(label6);

        flagBox1 = new JCheckBox(ef.getTranslator().translate(new PackedTextDecoder(new long[]{9135239162555799845L, 7961035670094022583L}).toString()));
        flagBox1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1422391634468714246L, -1672041480604001201L, -5709854479207165916L,
                -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L}).toString()));
        // Checkboxes report only through itemStateChanged. They have no focus or mouse listener,
        // so they offer no automation popup.
        flagBox1.addItemListener(this);
        flagPanelConstraints.gridy = 1;
        // The checkboxes are indented 10, against 5 for the label above them.
        flagPanelConstraints.insets.left = 10;
        flagPanelLayout.setConstraints(flagBox1, flagPanelConstraints);
        flagPanel.add(flagBox1);

        flagBox2 = new JCheckBox(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5269989592014726034L, -6446469353940065837L}).toString()));
        flagBox2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1422391634468714246L, -1672041480604001201L, -5709854479207165916L,
                -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L}).toString()));
        flagBox2.addItemListener(this);
        flagPanelConstraints.gridy = 2;
        flagPanelLayout.setConstraints(flagBox2, flagPanelConstraints);
        flagPanel.add(flagBox2);

        // weighty 1.0 on this empty panel takes the spare height between flagBox2 and flagBox3,
        // which pushes flagBox3 to the bottom.
        JPanel flagPanelSpacer = new JPanel();
        flagPanelConstraints.gridy = 3;
        flagPanelConstraints.weighty = 1.0;
        flagPanelLayout.setConstraints(flagPanelSpacer, flagPanelConstraints);
        flagPanel.add(flagPanelSpacer);

        flagBox3 = new JCheckBox(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-7295268474900286253L, 5348277371318542787L, 963494547164457291L}).toString()));
        flagBox3.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1094568414512077148L, 2669949493069596566L, -2647711827159680047L,
                718197987479676341L, 4596316566186216204L, -3260587786175618485L, 6869883887538495928L,
                -3927278899223724789L, 3128637368898037465L}).toString()));
        flagBox3.addItemListener(this);
        flagPanelConstraints.gridy = 4;
        // Puts weighty back to 0 so flagBox3 does not share the extra height. The top inset of 40
        // keeps it well apart even when little height is spare.
        flagPanelConstraints.weighty = 0.0;
        flagPanelConstraints.insets.left = 5;
        flagPanelConstraints.insets.top = 40;
        flagPanelLayout.setConstraints(flagBox3, flagPanelConstraints);
        flagPanel.add(flagBox3);

        // flagPanel takes column 4 with weightx 0, so only the spacer in column 3 grows sideways.
        tab1Constraints.gridx = 4;
        tab1Constraints.weightx = 0.0;
        tab1Layout.setConstraints(flagPanel, tab1Constraints);
        tab1.add(flagPanel);

        //add the panel to the tabbed pane
        this.tabbedPane = new JTabbedPane();
        // The first tab holds both sections and the flag panel.
        tabbedPane.addTab(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-8282434945070888632L, 7313501975906262716L}).toString()), tab1);

        //now, set up the second tab for taps
        JPanel tapsPanel = new JPanel();
        // The second tab has the tap list in column 0, the list buttons in column 1 and the
        // per-tap controls in column 2.
        GridBagLayout taps_layout = new GridBagLayout();
        GridBagConstraints taps_constraints = new GridBagConstraints();
        tapsPanel.setLayout(taps_layout);

        tapList = new JList();
        // A prototype cell value makes the list compute one fixed cell size from this string
        // instead of measuring every entry.
        tapList.setPrototypeCellValue(new PackedTextDecoder(new long[]{-6075439828147930936L, 4771848484606508456L,
                9140996284423602889L, 5539405301549138612L}).toString());
        // Single selection keeps getSelectedIndex equal to the one tap being edited, which
        // valueChanged copies into effect.tapIndex.
        tapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tapList.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{6358673216445415247L, 6617894369149585736L, -5596360680520619470L,
                -9187038049224228321L, -5787597622490847188L}).toString()));
        // Selection changes go to valueChanged. That includes the changes updateData causes with
        // setListData and setSelectedIndex.
        tapList.addListSelectionListener(this);
        // The list sits in a scroll pane, so long tap lists scroll rather than growing the tab.
        JScrollPane dropDownList1 = new JScrollPane();
        dropDownList1.setViewportView(tapList);
        taps_constraints.gridx = 0;
        taps_constraints.gridy = 0;
        taps_constraints.weightx = 1.0;
        // weightx and weighty of 1.0 let the list take the tab's spare space. The later columns
        // set weightx back to 0 and keep their natural width.
        taps_constraints.weighty = 1.0;
        taps_constraints.anchor = GridBagConstraints.NORTHWEST;
        taps_constraints.fill = GridBagConstraints.BOTH;
        taps_constraints.insets.top = 5;
        taps_constraints.insets.left = 5;
        taps_constraints.insets.bottom = 5;
        taps_layout.setConstraints(dropDownList1, taps_constraints);
        tapsPanel.add(dropDownList1);

        JPanel tapsListButtons = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints button_constraints = new GridBagConstraints();
        // The buttons are stacked in one column with a stretching spacer below them, so they stay
        // at the top.
        tapsListButtons.setLayout(buttonLayout);

        // Buttons get only an action listener. The arrow and page keys and the right-click popup
        // do nothing on them.
        addButton = new JButton(ef.getTranslator().translate(new PackedTextDecoder(new long[]{5106689640091875765L, -3009609717859608083L}).toString()));
        addButton.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-4958760602557023142L, -6634694363259525027L, 8434040923747473934L}).toString()));
        addButton.addActionListener(this);
        button_constraints.gridx = 0;
        button_constraints.gridy = 0;
        button_constraints.weightx = 1.0;
        button_constraints.weighty = 0.0;
        button_constraints.anchor = GridBagConstraints.NORTHWEST;
        // HORIZONTAL fill with weightx 1.0 makes all four buttons as wide as the widest one.
        button_constraints.fill = GridBagConstraints.HORIZONTAL;
        buttonLayout.setConstraints(addButton, button_constraints);
        tapsListButtons.add(addButton);

        removeButton = new JButton(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4026755283217689649L, -6379143227027793416L}).toString()));
        removeButton.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-4293428308546422343L, -4354091237655940166L, -603104482843869083L,
                1174960830678307561L, 2000150920230848519L}).toString()));
        removeButton.addActionListener(this);
        button_constraints.gridy = 1;
        // Each button below the first gets a top gap of 5. The inset carries over to the later
        // buttons and to the spacer.
        button_constraints.insets.top = 5;
        buttonLayout.setConstraints(removeButton, button_constraints);
        tapsListButtons.add(removeButton);

        moveUpButton = new JButton(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-3893351183808236530L, -8380043826439787939L}).toString()));
        moveUpButton.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4044864610243838181L, -1430499030075952570L, 2451777904798416718L,
                -193753418026970187L, 5346832061956421736L, -8385271794727205931L}).toString()));
        moveUpButton.addActionListener(this);
        button_constraints.gridy = 2;
        buttonLayout.setConstraints(moveUpButton, button_constraints);
        tapsListButtons.add(moveUpButton);

        moveDownButton = new JButton(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1027943219730053909L, 2626345105751064263L}).toString()));
        moveDownButton.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-6716330046945596928L, -5779476070460125584L, 3252887611237893776L,
                7029625386364439518L, 9087867457618755386L, 2435253356929673887L}).toString()));
        moveDownButton.addActionListener(this);
        button_constraints.gridy = 3;
        buttonLayout.setConstraints(moveDownButton, button_constraints);
        tapsListButtons.add(moveDownButton);

        JPanel buttonSpacer = new JPanel();
        button_constraints.gridy = 4;
        // The spacer's weighty of 1.0 takes the leftover height of the button column.
        button_constraints.weighty = 1.0;
        buttonLayout.setConstraints(buttonSpacer, button_constraints);
        tapsListButtons.add(buttonSpacer);

        taps_constraints.gridx = 1;
        // weightx 0 keeps the button column at its natural width. The list keeps the spare width.
        taps_constraints.weightx = 0.0;
        taps_layout.setConstraints(tapsListButtons, taps_constraints);
        tapsPanel.add(tapsListButtons);

        // Six columns for the selected tap: the tapOne, tapThree and tapFive gains, then the
        // tapTwo, tapFour and tapSix gains. Each column has a label, a sub-label, a field and a
        // slider in rows 0 to 3.
        JPanel tapsDelay = new JPanel();
        GridBagLayout tapsDelayLayout = new GridBagLayout();
        GridBagConstraints tapsDelayContraints = new GridBagConstraints();
        tapsDelay.setLayout(tapsDelayLayout);

        JLabel tapsDelayLabel = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{5813972786558187683L, -4542107623378278370L}).toString()));
        tapsDelayContraints.gridx = 0;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.weightx = 0.0;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayContraints.anchor = GridBagConstraints.NORTHWEST;
        tapsDelayContraints.fill = GridBagConstraints.BOTH;
        tapsDelayLayout.setConstraints(tapsDelayLabel, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel);

        // Columns 0 and 3 use one sub-label text, and columns 1, 2, 4 and 5 use another. The
        // decoder arrays match pairwise in that pattern.
        JLabel tapsSubLabel = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel);

        // Tap fields get action and focus listeners but no mouse listener. showPopup also has no
        // branch for them, so per-tap values have no automation menu.
        tapDelayField = new JTextField(6);
        tapDelayField.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L,
                -5208468285878546467L}).toString()));
        tapDelayField.addActionListener(this);
        tapDelayField.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapDelayField, tapsDelayContraints);
        tapsDelay.add(tapDelayField);

        // The slider runs from 0 to 1000 and uses the shared delayLabels table. Its value is
        // divided by 1000 for setTapOneGain.
        tapDelaySlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
        tapDelaySlider.setMajorTickSpacing(200);
        tapDelaySlider.setMinorTickSpacing(50);
        tapDelaySlider.setPaintTicks(true);
        tapDelaySlider.setPaintLabels(true);
        tapDelaySlider.setPreferredSize(new Dimension(50,150));
        tapDelaySlider.setLabelTable(delayLabels);
        tapDelaySlider.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L,
                -5208468285878546467L}).toString()));
        tapDelaySlider.addChangeListener(this);
        tapDelaySlider.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        // As in tab1, only the slider row stretches vertically.
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapDelaySlider, tapsDelayContraints);
        tapsDelay.add(tapDelaySlider);

        // Column 1 starts here. The left inset of 5 separates it from column 0, and weighty and
        // the top inset are reset for the label row.
        JLabel tapsDelayLabel2 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5217996396480446173L, 8639230693879370202L}).toString()));
        tapsDelayContraints.gridx = 1;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayContraints.insets.left = 5;
        tapsDelayContraints.insets.top = 0;
        tapsDelayLayout.setConstraints(tapsDelayLabel2, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel2);

        JLabel tapsSubLabel2 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel2, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel2);

        tapLevelField = new JTextField(6);
        tapLevelField.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L,
                3488024777279799407L, 4673352597773419791L}).toString()));
        tapLevelField.addActionListener(this);
        tapLevelField.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapLevelField, tapsDelayContraints);
        tapsDelay.add(tapLevelField);

        // The slider runs from 0 to 100 and starts at 100. Its value is divided by 100 for
        // setTapThreeGain.
        tapLevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        tapLevelSlider.setMajorTickSpacing(20);
        tapLevelSlider.setMinorTickSpacing(5);
        tapLevelSlider.setPaintTicks(true);
        tapLevelSlider.setPaintLabels(true);
        tapLevelSlider.setLabelTable(levelLabels);
        tapLevelSlider.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L,
                3488024777279799407L, 4673352597773419791L}).toString()));
        tapLevelSlider.addChangeListener(this);
        tapLevelSlider.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapLevelSlider, tapsDelayContraints);
        tapsDelay.add(tapLevelSlider);

        // Column 2 holds the tapFive controls. The left inset of 5 and the label-row resets carry
        // over from column 1.
        JLabel tapsDelayLabel3 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1626017526545301300L, 7795855361838426624L}).toString()));
        tapsDelayContraints.gridx = 2;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayContraints.insets.top = 0;
        tapsDelayLayout.setConstraints(tapsDelayLabel3, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel3);

        JLabel tapsSubLabel3 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel3, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel3);

        tapMixField1 = new JTextField(6);
        tapMixField1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L,
                124468666016537465L, -5951877906207136945L}).toString()));
        tapMixField1.addActionListener(this);
        tapMixField1.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapMixField1, tapsDelayContraints);
        tapsDelay.add(tapMixField1);

        // Shares levelLabels. It is disabled together with tapMixField1 when the last tap is
        // selected.
        tapMixSlider1 = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        tapMixSlider1.setMajorTickSpacing(20);
        tapMixSlider1.setMinorTickSpacing(5);
        tapMixSlider1.setPaintTicks(true);
        tapMixSlider1.setPaintLabels(true);
        tapMixSlider1.setLabelTable(levelLabels);
        tapMixSlider1.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L,
                124468666016537465L, -5951877906207136945L}).toString()));
        tapMixSlider1.addChangeListener(this);
        tapMixSlider1.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapMixSlider1, tapsDelayContraints);
        tapsDelay.add(tapMixSlider1);

        JLabel tapsDelayLabel4 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{6339958985067801965L, -7033702811952200284L}).toString()));
        tapsDelayContraints.gridx = 3;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayContraints.insets.top = 0;
        // A left inset of 20 opens a gap before column 3, which splits the six columns into two
        // groups of three.
        tapsDelayContraints.insets.left = 20;
        tapsDelayLayout.setConstraints(tapsDelayLabel4, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel4);

        JLabel tapsSubLabel4 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel4, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel4);

        // The tapTwo field sits in column 3 and takes the same 0 to 1000 range as tapDelayField.
        tapDelayField2 = new JTextField(6);
        tapDelayField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L,
                -5208468285878546467L}).toString()));
        tapDelayField2.addActionListener(this);
        tapDelayField2.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapDelayField2, tapsDelayContraints);
        tapsDelay.add(tapDelayField2);

        // Has the same range, labels and preferred size as tapDelaySlider. Its value feeds
        // setTapTwoGain.
        tapDelaySlider2 = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
        tapDelaySlider2.setMajorTickSpacing(200);
        tapDelaySlider2.setMinorTickSpacing(50);
        tapDelaySlider2.setPaintTicks(true);
        tapDelaySlider2.setPaintLabels(true);
        tapDelaySlider2.setPreferredSize(new Dimension(50,150));
        tapDelaySlider2.setLabelTable(delayLabels);
        tapDelaySlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L,
                -5208468285878546467L}).toString()));
        tapDelaySlider2.addChangeListener(this);
        tapDelaySlider2.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapDelaySlider2, tapsDelayContraints);
        tapsDelay.add(tapDelaySlider2);

        JLabel tapsDelayLabel5 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5217996396480446173L, 8639230693879370202L}).toString()));
        tapsDelayContraints.gridx = 4;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.insets.top = 0;
        // The left inset returns to 5 inside the second group of columns.
        tapsDelayContraints.insets.left = 5;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayLayout.setConstraints(tapsDelayLabel5, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel5);

        JLabel tapsSubLabel5 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel5, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel5);

        tapLevelField2 = new JTextField(6);
        tapLevelField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L,
                3488024777279799407L, 4673352597773419791L}).toString()));
        tapLevelField2.addActionListener(this);
        tapLevelField2.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapLevelField2, tapsDelayContraints);
        tapsDelay.add(tapLevelField2);

        // The slider runs from 0 to 100 and starts at 100. Its value is divided by 100 for
        // setTapFourGain.
        tapLevelSlider2 = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        tapLevelSlider2.setMajorTickSpacing(20);
        tapLevelSlider2.setMinorTickSpacing(5);
        tapLevelSlider2.setPaintTicks(true);
        tapLevelSlider2.setPaintLabels(true);
        tapLevelSlider2.setLabelTable(levelLabels);
        tapLevelSlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L,
                3488024777279799407L, 4673352597773419791L}).toString()));
        tapLevelSlider2.addChangeListener(this);
        tapLevelSlider2.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapLevelSlider2, tapsDelayContraints);
        tapsDelay.add(tapLevelSlider2);

        // The last column holds the tapSix controls. Its label row again resets weighty and the
        // top inset.
        JLabel tapsDelayLabel6 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1815758901915065410L, 3206844174707637498L}).toString()));
        tapsDelayContraints.gridx = 5;
        tapsDelayContraints.gridy = 0;
        tapsDelayContraints.weighty = 0.0;
        tapsDelayContraints.insets.top = 0;
        tapsDelayLayout.setConstraints(tapsDelayLabel6, tapsDelayContraints);
        tapsDelay.add(tapsDelayLabel6);

        JLabel tapsSubLabel6 = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
        tapsDelayContraints.gridy = 1;
        tapsDelayContraints.insets.top = 5;
        tapsDelayLayout.setConstraints(tapsSubLabel6, tapsDelayContraints);
        tapsDelay.add(tapsSubLabel6);

        tapMixField2 = new JTextField(6);
        tapMixField2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L,
                124468666016537465L, -5951877906207136945L}).toString()));
        tapMixField2.addActionListener(this);
        tapMixField2.addFocusListener(this);
        tapsDelayContraints.gridy = 2;
        tapsDelayLayout.setConstraints(tapMixField2, tapsDelayContraints);
        tapsDelay.add(tapMixField2);

        // This final per-tap slider feeds setTapSixGain. It is disabled for the last tap, like
        // tapMixSlider1.
        tapMixSlider2 = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        tapMixSlider2.setMajorTickSpacing(20);
        tapMixSlider2.setMinorTickSpacing(5);
        tapMixSlider2.setPaintTicks(true);
        tapMixSlider2.setPaintLabels(true);
        tapMixSlider2.setLabelTable(levelLabels);
        tapMixSlider2.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L,
                124468666016537465L, -5951877906207136945L}).toString()));
        tapMixSlider2.addChangeListener(this);
        tapMixSlider2.addFocusListener(this);
        tapsDelayContraints.gridy = 3;
        tapsDelayContraints.weighty = 1.0;
        tapsDelayLayout.setConstraints(tapMixSlider2, tapsDelayContraints);
        tapsDelay.add(tapMixSlider2);

        // The per-tap block takes column 2. weightx stays 0 from the button column and weighty
        // stays 1.0 from the list, and left and right insets keep it off the list and the tab
        // edge.
        taps_constraints.gridx = 2;
        taps_constraints.insets.left = 20;
        taps_constraints.insets.right = 5;
        taps_layout.setConstraints(tapsDelay, taps_constraints);
        tapsPanel.add(tapsDelay);

        //add the setup to the tabbed pane
        tabbedPane.addTab(ef.getTranslator().translate(new PackedTextDecoder(new long[]{8299105976206045692L, -1824454003690247370L, -8788561746772690385L}).toString()), tapsPanel);

        //now, set up the third panel - the graph panel
        JPanel graphTab = new JPanel();
        // The third tab puts the graph in column 0 and a sub-panel of three value columns in
        // column 1.
        GridBagLayout graph_layout = new GridBagLayout();
        GridBagConstraints graph_constraints = new GridBagConstraints();
        graphTab.setLayout(graph_layout);

        // The graph panel gets this panel and the effect. weightx and weighty of 1.0 give it all
        // the spare space in the tab, and updateData repaints it after each change.
        graphPanel = new MultitapDelayGraphPanel(this, ef);
        graph_constraints.gridx = 0;
        graph_constraints.gridy = 0;
        graph_constraints.weightx = 1.0;
        graph_constraints.weighty = 1.0;
        graph_constraints.anchor = GridBagConstraints.NORTHWEST;
        graph_constraints.fill = GridBagConstraints.BOTH;
        graph_layout.setConstraints(graphPanel, graph_constraints);
        graphTab.add(graphPanel);

        JPanel graphSubPanel = new JPanel();
        GridBagLayout graphSubPanelLayout = new GridBagLayout();
        GridBagConstraints graphSubPanelConstraints = new GridBagConstraints();
        // Three columns, for feedback (maxTaps), dry mix and wet mix, each with a label, a field
        // and a slider.
        graphSubPanel.setLayout(graphSubPanelLayout);

        JLabel feedbackLabel = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1447848264512873773L, 4216063084390663088L}).toString()));
        graphSubPanelConstraints.gridx = 0;
        graphSubPanelConstraints.gridy = 0;
        // Only the first column has weightx 1.0. The dry and wet columns set it to 0, so any spare
        // width goes to the feedback column.
        graphSubPanelConstraints.weightx = 1.0;
        graphSubPanelConstraints.weighty = 0.0;
        graphSubPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        graphSubPanelConstraints.fill = GridBagConstraints.BOTH;
        graphSubPanelLayout.setConstraints(feedbackLabel, graphSubPanelConstraints);
        graphSubPanel.add(feedbackLabel);

        // Typed text is not scaled. It must lie between 0 and 100 and is cast to int for
        // setMaxTaps, so "99.5" stores 99.
        feedbackField = new JTextField(6);
        feedbackField.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1301839899366196101L, -2994151258847589735L, 1760415835614343405L,
                -8078470151405515085L, -4895737519066390704L, -5433883964775143804L}).toString()));
        feedbackField.addActionListener(this);
        feedbackField.addFocusListener(this);
        feedbackField.addMouseListener(this);
        graphSubPanelConstraints.gridy = 1;
        graphSubPanelConstraints.insets.top = 5;
        graphSubPanelLayout.setConstraints(feedbackField, graphSubPanelConstraints);
        graphSubPanel.add(feedbackField);

        // Labels every 25 from 0 to 100. This table is used only by feedbackSlider.
        Hashtable feedbackLabels = new Hashtable();
        feedbackLabels.put(0, new SmallLabel("0"));
        feedbackLabels.put(25, new SmallLabel("25"));
        feedbackLabels.put(50, new SmallLabel("50"));
        feedbackLabels.put(75, new SmallLabel("75"));
        feedbackLabels.put(100, new SmallLabel("100"));
        // The slider is vertical, from 0 to 100, and starts at 0. Its raw value goes to
        // setMaxTaps.
        feedbackSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
        feedbackSlider.setMajorTickSpacing(25);
        feedbackSlider.setMinorTickSpacing(5);
        feedbackSlider.setPaintTicks(true);
        feedbackSlider.setPaintLabels(true);
        feedbackSlider.setLabelTable(feedbackLabels);
        feedbackSlider.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1301839899366196101L, -2994151258847589735L, 1760415835614343405L,
                -8078470151405515085L, -4895737519066390704L, -5433883964775143804L}).toString()));
        feedbackSlider.addChangeListener(this);
        feedbackSlider.addFocusListener(this);
        feedbackSlider.addMouseListener(this);
        graphSubPanelConstraints.gridy = 2;
        graphSubPanelConstraints.weighty = 1.0;
        // The bottom inset of 5 keeps the slider off the tab edge. It is cleared again before the
        // next label.
        graphSubPanelConstraints.insets.bottom = 5;
        graphSubPanelLayout.setConstraints(feedbackSlider, graphSubPanelConstraints);
        graphSubPanel.add(feedbackSlider);

        JLabel dryMixLabel = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4609681695729661987L, -7821912689760891450L}).toString()));
        graphSubPanelConstraints.gridx = 1;
        graphSubPanelConstraints.gridy = 0;
        graphSubPanelConstraints.weighty = 0.0;
        graphSubPanelConstraints.weightx = 0.0;
        // The left inset of 20 separates the mix controls from the feedback column. The anchor is
        // set again although it has not changed.
        graphSubPanelConstraints.insets.left = 20;
        graphSubPanelConstraints.insets.top = 0;
        graphSubPanelConstraints.insets.bottom = 0;
        graphSubPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        graphSubPanelLayout.setConstraints(dryMixLabel, graphSubPanelConstraints);
        graphSubPanel.add(dryMixLabel);

        // Typed text is divided by 100 and must land in 0 to 1; "80" stores 0.8 through setDryMix.
        dryMixField = new JTextField(6);
        dryMixField.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryMixField.addActionListener(this);
        dryMixField.addFocusListener(this);
        dryMixField.addMouseListener(this);
        graphSubPanelConstraints.gridy = 1;
        graphSubPanelConstraints.insets.top = 5;
        graphSubPanelLayout.setConstraints(dryMixField, graphSubPanelConstraints);
        graphSubPanel.add(dryMixField);

        // A separate table for the two mix sliders, with the same marks as levelLabels.
        Hashtable mixLabels = new Hashtable();
        mixLabels.put(0, new SmallLabel("0"));
        mixLabels.put(20, new SmallLabel("20"));
        mixLabels.put(40, new SmallLabel("40"));
        mixLabels.put(60, new SmallLabel("60"));
        mixLabels.put(80, new SmallLabel("80"));
        mixLabels.put(100, new SmallLabel("100"));
        // The slider starts at 100, and updateData replaces that with the stored dryMix multiplied
        // by 100.
        dryMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        dryMixSlider.setMajorTickSpacing(20);
        dryMixSlider.setMinorTickSpacing(5);
        dryMixSlider.setPaintTicks(true);
        dryMixSlider.setPaintLabels(true);
        dryMixSlider.setLabelTable(mixLabels);
        dryMixSlider.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryMixSlider.addChangeListener(this);
        dryMixSlider.addFocusListener(this);
        dryMixSlider.addMouseListener(this);
        graphSubPanelConstraints.gridy = 2;
        graphSubPanelConstraints.weighty = 1.0;
        graphSubPanelConstraints.insets.bottom = 5;
        graphSubPanelLayout.setConstraints(dryMixSlider, graphSubPanelConstraints);
        graphSubPanel.add(dryMixSlider);

        JLabel wetMixLabel = new JLabel(ef.getTranslator().translate(new PackedTextDecoder(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
        graphSubPanelConstraints.gridx = 2;
        graphSubPanelConstraints.gridy = 0;
        graphSubPanelConstraints.weighty = 0.0;
        graphSubPanelConstraints.insets.top = 0;
        graphSubPanelConstraints.insets.left = 5;
        // A right inset of 5 keeps the wet column off the sub-panel's right edge.
        graphSubPanelConstraints.insets.right = 5;
        graphSubPanelConstraints.insets.bottom = 0;
        graphSubPanelLayout.setConstraints(wetMixLabel, graphSubPanelConstraints);
        graphSubPanel.add(wetMixLabel);

        wetMixField = new JTextField(6);
        wetMixField.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetMixField.addActionListener(this);
        wetMixField.addFocusListener(this);
        wetMixField.addMouseListener(this);
        graphSubPanelConstraints.gridy = 1;
        graphSubPanelConstraints.insets.top = 5;
        graphSubPanelLayout.setConstraints(wetMixField, graphSubPanelConstraints);
        graphSubPanel.add(wetMixField);

        // The slider runs from 0 to 100, and its value is divided by 100 for setWetMix.
        wetMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        wetMixSlider.setMajorTickSpacing(20);
        wetMixSlider.setMinorTickSpacing(5);
        wetMixSlider.setPaintTicks(true);
        wetMixSlider.setPaintLabels(true);
        wetMixSlider.setLabelTable(mixLabels);
        wetMixSlider.setToolTipText(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetMixSlider.addChangeListener(this);
        wetMixSlider.addFocusListener(this);
        wetMixSlider.addMouseListener(this);
        graphSubPanelConstraints.gridy = 2;
        graphSubPanelConstraints.weighty = 1.0;
        graphSubPanelConstraints.insets.bottom = 5;
        graphSubPanelLayout.setConstraints(wetMixSlider, graphSubPanelConstraints);
        graphSubPanel.add(wetMixSlider);

        // weightx 0 keeps the value columns narrow so the graph gets the width. The inset of 5
        // separates them from the graph.
        graph_constraints.gridx = 1;
        graph_constraints.weightx = 0.0;
        graph_constraints.insets.left = 5;
        graph_layout.setConstraints(graphSubPanel, graph_constraints);
        graphTab.add(graphSubPanel);

        //add the panel to the tabbed pane
        tabbedPane.addTab(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5098649952931656324L, 6276600094171513881L}).toString()), graphTab);

        //set up the layout of this container and put the tabbed pane into it
        GridBagLayout layout = new GridBagLayout();
        // A single cell with fill BOTH and both weights at 1.0 makes the tabbed pane fill this
        // whole panel.
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(tabbedPane, constraints);
        this.add(tabbedPane);

        //set up the popup menu
        this.popupMenu = new JPopupMenu();
        // JPopupMenu.add(String) creates and returns the menu item. It is kept so actionPerformed
        // can match the source and showPopup can toggle visibility.
        enableItem = popupMenu.add(ef.getTranslator().translate(new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(ef.getTranslator().translate(new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L,
                2471609691690518909L}).toString()));
        disableItem.addActionListener(this);
        // No control has been right-clicked yet. The two menu items can only be reached after
        // showPopup stores an Automation here.
        automation = null;

        // From here on every handler reads this field. Events only arrive after construction, when
        // it is already set.
        effect = ef;

        //actionmaps
        MultitapDelayTimeDownAction action1 = new MultitapDelayTimeDownAction(this);
        // Sixty action objects, each built with this panel. They are bound below in creation
        // order, four per field across fifteen fields, so action1 to action4 go to delayField1,
        // action5 to action8 to delayField2, and so on.
        RateIncrease action2 = new RateIncrease(this);
        RateCoarseDecrease action3 = new RateCoarseDecrease(this);
        MultitapDelayTimeUpAction action4 = new MultitapDelayTimeUpAction(this);
        MultitapDelayTimeDownAction2 action5 = new MultitapDelayTimeDownAction2(this);
        GainCoarseIncrease action6 = new GainCoarseIncrease(this);
        GainCoarseDecrease action7 = new GainCoarseDecrease(this);
        MultitapDelayLevelUpAction2 action8 = new MultitapDelayLevelUpAction2(this);
        MultitapDelayLevelDownAction action9 = new MultitapDelayLevelDownAction(this);
        MultitapDelayLevelUpAction action10 = new MultitapDelayLevelUpAction(this);
        MultitapDelayLevelCoarseDownAction action11 = new MultitapDelayLevelCoarseDownAction(this);
        MultitapDelayLevelCoarseUpAction action12 = new MultitapDelayLevelCoarseUpAction(this);
        MultitapDelayDecrementAction action13 = new MultitapDelayDecrementAction(this);
        MultitapDelayIncrementAction action14 = new MultitapDelayIncrementAction(this);
        DryMixFineDecrease action15 = new DryMixFineDecrease(this);
        DryMixFineIncrease action16 = new DryMixFineIncrease(this);
        VoiceCountDecrease action17 = new VoiceCountDecrease(this);
        VoiceCountIncrease action18 = new VoiceCountIncrease(this);
        VoiceCountFineDecrease action19 = new VoiceCountFineDecrease(this);
        VoiceCountFineIncrease action20 = new VoiceCountFineIncrease(this);
        TapCountDecrease action21 = new TapCountDecrease(this);
        TapCountIncrease action22 = new TapCountIncrease(this);
        TapCountFineDecrease action23 = new TapCountFineDecrease(this);
        TapCountFineIncrease action24 = new TapCountFineIncrease(this);
        DelayTimeFineDecrease action25 = new DelayTimeFineDecrease(this);
        DelayTimeFineIncrease action26 = new DelayTimeFineIncrease(this);
        DelayTimeCoarseDecrease action27 = new DelayTimeCoarseDecrease(this);
        DelayTimeCoarseIncrease action28 = new DelayTimeCoarseIncrease(this);
        DelayFeedbackFineDecrease action29 = new DelayFeedbackFineDecrease(this);
        DelayFeedbackFineIncrease action30 = new DelayFeedbackFineIncrease(this);
        DelayFeedbackCoarseDecrease action31 = new DelayFeedbackCoarseDecrease(this);
        DelayFeedbackCoarseIncrease action32 = new DelayFeedbackCoarseIncrease(this);
        DelayLevelFineDecrease action33 = new DelayLevelFineDecrease(this);
        DelayLevelFineIncrease action34 = new DelayLevelFineIncrease(this);
        DelayLevelCoarseDecrease action35 = new DelayLevelCoarseDecrease(this);
        DelayLevelCoarseIncrease action36 = new DelayLevelCoarseIncrease(this);
        DelayDampingFineDecrease action37 = new DelayDampingFineDecrease(this);
        DelayDampingFineIncrease action38 = new DelayDampingFineIncrease(this);
        MultitapDelayTapGainDownAction action39 = new MultitapDelayTapGainDownAction(this);
        MultitapDelayTapGainUpAction action40 = new MultitapDelayTapGainUpAction(this);
        MultitapDelayTapSpreadDownAction action41 = new MultitapDelayTapSpreadDownAction(this);
        MultitapDelayTapSpreadUpAction action42 = new MultitapDelayTapSpreadUpAction(this);
        MultitapDelayTapSpreadFineDownAction action43 = new MultitapDelayTapSpreadFineDownAction(this);
        MultitapDelayTapSpreadFineUpAction action44 = new MultitapDelayTapSpreadFineUpAction(this);
        MultitapDelayFeedbackDownAction action45 = new MultitapDelayFeedbackDownAction(this);
        MultitapDelayFeedbackUpAction action46 = new MultitapDelayFeedbackUpAction(this);
        MultitapDelayFeedbackFineDownAction action47 = new MultitapDelayFeedbackFineDownAction(this);
        MultitapDelayFeedbackFineUpAction action48 = new MultitapDelayFeedbackFineUpAction(this);
        MultitapDelayTapCountDownAction action49 = new MultitapDelayTapCountDownAction(this);
        MultitapDelayTapCountUpAction action50 = new MultitapDelayTapCountUpAction(this);
        MultitapDelayTapCountFineDownAction action51 = new MultitapDelayTapCountFineDownAction(this);
        MultitapDelayTapCountFineUpAction action52 = new MultitapDelayTapCountFineUpAction(this);
        MultitapDelayDryMixDownAction action53 = new MultitapDelayDryMixDownAction(this);
        MultitapDelayDryMixUpAction action54 = new MultitapDelayDryMixUpAction(this);
        MultitapDelayDryMixFineDownAction action55 = new MultitapDelayDryMixFineDownAction(this);
        MultitapDelayDryMixFineUpAction action56 = new MultitapDelayDryMixFineUpAction(this);
        MultitapDelayWetMixDownAction action57 = new MultitapDelayWetMixDownAction(this);
        MultitapDelayWetMixUpAction action58 = new MultitapDelayWetMixUpAction(this);
        WetMixFineDecrease action59 = new WetMixFineDecrease(this);
        WetMixFineIncrease action60 = new WetMixFineIncrease(this);

        //create the inputmap and actionmaps
        InputMap input;
        ActionMap action;

        //delay1
        input = delayField1.getInputMap(JComponent.WHEN_FOCUSED);
        // WHEN_FOCUSED bindings act only while this field holds the focus. Each key maps to a
        // string name, and the action map must hold an action under the same string, or the key
        // does nothing.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        // getActionMap returns this field's own map. Entries put here do not reach any other
        // component.
        action = delayField1.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action1);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action2);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action3);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action4);

        //delay2
        input = delayField2.getInputMap(JComponent.WHEN_FOCUSED);
        // The same four key names are reused for every field. Because each field has its own
        // ActionMap, equal names on different fields lead to different action objects.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = delayField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action5);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action6);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action7);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action8);

        //level1
        input = levelField1.getInputMap(JComponent.WHEN_FOCUSED);
        // levelField1 gets action9 to action12 on the same four keys. The level slider has no
        // bindings of its own from this code.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = levelField1.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action9);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action10);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action11);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action12);

        //level2
        input = levelField2.getInputMap(JComponent.WHEN_FOCUSED);
        // levelField2 takes action13 to action16. Any field added later needs both an input map
        // and an action map entry for each key.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = levelField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action13);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action14);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action15);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action16);

        //repeat1
        input = repeatField1.getInputMap(JComponent.WHEN_FOCUSED);
        // repeatField1 takes action17 to action20 for Down, Up, Page Down and Page Up, in that
        // order.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = repeatField1.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action17);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action18);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action19);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action20);

        //repeat2
        input = repeatField2.getInputMap(JComponent.WHEN_FOCUSED);
        // repeatField2 takes action21 to action24.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = repeatField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action21);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action22);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action23);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action24);

        //tap delay
        input = tapDelayField.getInputMap(JComponent.WHEN_FOCUSED);
        // tapDelayField takes action25 to action28. The tap fields get bindings even though they
        // have no automation popup.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapDelayField.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action25);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action26);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action27);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action28);

        //tap delay 2
        input = tapDelayField2.getInputMap(JComponent.WHEN_FOCUSED);
        // tapDelayField2 takes action29 to action32. Note that creation order, not control order,
        // decides which action each field gets.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapDelayField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action29);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action30);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action31);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action32);

        //tap level
        input = tapLevelField.getInputMap(JComponent.WHEN_FOCUSED);
        // tapLevelField takes action33 to action36.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapLevelField.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action33);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action34);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action35);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action36);

        //tap level 2
        input = tapLevelField2.getInputMap(JComponent.WHEN_FOCUSED);
        // tapLevelField2 takes action37 to action40.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapLevelField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action37);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action38);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action39);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action40);

        //tap mix 1
        input = tapMixField1.getInputMap(JComponent.WHEN_FOCUSED);
        // tapMixField1 takes action41 to action44. While the last tap is selected this field is
        // disabled, so these keys cannot act.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapMixField1.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action41);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action42);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action43);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action44);

        //tap mix 2
        input = tapMixField2.getInputMap(JComponent.WHEN_FOCUSED);
        // tapMixField2 takes action45 to action48. Like tapMixField1, it is disabled for the last
        // tap.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = tapMixField2.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action45);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action46);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action47);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action48);

        //feedback
        input = feedbackField.getInputMap(JComponent.WHEN_FOCUSED);
        // feedbackField takes action49 to action52.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = feedbackField.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action49);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action50);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action51);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action52);

        //dry mix
        input = dryMixField.getInputMap(JComponent.WHEN_FOCUSED);
        // dryMixField takes action53 to action56.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = dryMixField.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action53);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action54);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action55);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action56);

        //wet mix
        input = wetMixField.getInputMap(JComponent.WHEN_FOCUSED);
        // wetMixField takes the last four, action57 to action60.
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        action = wetMixField.getActionMap();
        action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action57);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action58);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action59);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action60);

        //set the focus traversal policy
        this.setFocusTraversalPolicy(new MultitapDelayPanel$FocusPolicy(this));

        //draw the data
        updateData();
	}
	//end constructor

    //set the panel's program reference
    public void setEffect(EffectInterface ef)
    {
        // A null effect, or any effect that is not a MultitapDelay, leaves the current one in
        // place. Nothing is refreshed here, so the controls keep the old values until updateData
        // runs.
        if (ef == null) return;
        if (!(ef instanceof MultitapDelay)) return;
        else this.effect = (MultitapDelay) ef;
    }

    //handle changes in the sliders
    @Override
	public void stateChanged(ChangeEvent evt)
	{
        // Sliders fire ChangeEvent both for user drags and for setValue calls from updateData. The
        // hasFocus test lets only the focused slider write to the effect, so refreshing the
        // controls never writes their values back.
        if (evt.getSource() == tapDelaySlider)
        {
            if (this.tapDelaySlider.hasFocus())
            {
                // A position of 250 becomes 0.25 on the tap chosen by effect.tapIndex. During the
                // drag false is passed; focusLost later sends the final value with true.
                effect.getTap(effect.tapIndex).setTapOneGain(this.tapDelaySlider.getValue() / 1000f, false);
                // updateData calls setValue on this slider with the rounded stored value. A value
                // equal to the current one fires no new event, so the handler does not keep
                // re-entering.
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == tapDelaySlider2)
        {
            if (this.tapDelaySlider2.hasFocus())
            {
                // Same scale of 1000 as tapDelaySlider, but for setTapTwoGain on the selected tap.
                effect.getTap(effect.tapIndex).setTapTwoGain(this.tapDelaySlider2.getValue() / 1000f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == tapLevelSlider)
        {
            if (this.tapLevelSlider.hasFocus())
            {
                // Divided by 100: a position of 40 sets tapThreeGain to 0.4.
                effect.getTap(effect.tapIndex).setTapThreeGain(this.tapLevelSlider.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == tapLevelSlider2)
        {
            if (this.tapLevelSlider2.hasFocus())
            {
                // tapLevelSlider2 feeds setTapFourGain on a scale of 100.
                effect.getTap(effect.tapIndex).setTapFourGain(this.tapLevelSlider2.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == tapMixSlider1)
        {
            if (this.tapMixSlider1.hasFocus())
            {
                // setTapFiveGain on a scale of 100. No event is expected while the slider is
                // disabled for the last tap.
                effect.getTap(effect.tapIndex).setTapFiveGain(this.tapMixSlider1.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == tapMixSlider2)
        {
            if (this.tapMixSlider2.hasFocus())
            {
                // setTapSixGain on a scale of 100, under the same focus rule as the other sliders.
                effect.getTap(effect.tapIndex).setTapSixGain(this.tapMixSlider2.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == delaySlider1)
        {
            if (this.delaySlider1.hasFocus())
            {
                // delaySlider1 on a scale of 1000: a position of 500 gives setLeftFeedback 0.5.
                effect.setLeftFeedback(this.delaySlider1.getValue() / 1000f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == delaySlider2)
        {
            if (this.delaySlider2.hasFocus())
            {
                // delaySlider2 on a scale of 1000, sent to setRightFeedback.
                effect.setRightFeedback(this.delaySlider2.getValue() / 1000f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == levelSlider1)
        {
            if (this.levelSlider1.hasFocus())
            {
                // levelSlider1 on a scale of 100, sent to setLeftCross.
                effect.setLeftCross(this.levelSlider1.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == levelSlider2)
        {
            if (this.levelSlider2.hasFocus())
            {
                // levelSlider2 on a scale of 100, sent to setRightCross.
                effect.setRightCross(this.levelSlider2.getValue() / 100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == repeatSlider1)
        {
            if (this.repeatSlider1.hasFocus())
            {
                // Repeat sliders already hold whole counts from 0 to 20, so the value is passed
                // without scaling.
                effect.setLeftRepeats(this.repeatSlider1.getValue(), false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == repeatSlider2)
        {
            if (this.repeatSlider2.hasFocus())
            {
                // The right-hand repeat count, unscaled, sent to setRightRepeats.
                effect.setRightRepeats(this.repeatSlider2.getValue(), false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == feedbackSlider)
        {
            if (this.feedbackSlider.hasFocus())
            {
                // The feedback slider's integer value from 0 to 100 goes to setMaxTaps as it is.
                effect.setMaxTaps(this.feedbackSlider.getValue(), false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == dryMixSlider)
        {
            if (this.dryMixSlider.hasFocus())
            {
                // dryMixSlider on a scale of 100: 75 stores 0.75.
                effect.setDryMix(this.dryMixSlider.getValue()/100f, false);
                updateData();
            }
            else return;
        }
        else if (evt.getSource() == wetMixSlider)
        {
            if (this.wetMixSlider.hasFocus())
            {
                // wetMixSlider on a scale of 100, sent to setWetMix.
                effect.setWetMix(this.wetMixSlider.getValue()/100f, false);
                updateData();
            }
            else return;
        }
        else return;
	}
	//end stateChanged

    //handle action events
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        //handle text field events
        if (evt.getSource() == tapDelayField)
        {
            // The Enter path parses the text, scales it and checks its range. On unparsable or
            // out-of-range text nothing is written, and focus moves to the paired slider. The
            // field then loses focus, and focusLost re-checks the same text, shows the error and
            // restores the field.
            try
            {
                // For example, "250" gives 0.25 and passes; "1200" gives 1.2 and fails the range
                // test; "abc" throws NumberFormatException and lands in the catch.
                float  newValue = Float.parseFloat(this.tapDelayField.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapDelaySlider.grabFocus();
                    return;
                }
                else
                {
                    // Enter passes false. The same field's focusLost passes true for the same
                    // value.
                    effect.getTap(effect.tapIndex).setTapOneGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapDelaySlider.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == tapDelayField2)
        {
            try
            {
                // Same check as tapDelayField on a scale of 1000, but the result goes to
                // setTapTwoGain.
                float  newValue = Float.parseFloat(this.tapDelayField2.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapDelaySlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapTwoGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapDelaySlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == tapLevelField)
        {
            try
            {
                // Tap levels use a scale of 100, so the accepted entries run from 0 to 100; "45"
                // gives 0.45.
                float  newValue = Float.parseFloat(this.tapLevelField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapLevelSlider.grabFocus();
                    return;
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapThreeGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapLevelSlider.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == tapLevelField2)
        {
            try
            {
                // The tapFour entry is divided by 100 and checked against 0 to 1, like
                // tapLevelField.
                float  newValue = Float.parseFloat(this.tapLevelField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapLevelSlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapFourGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapLevelSlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == tapMixField1)
        {
            try
            {
                // The tapFive entry on a scale of 100. Enter cannot reach this branch while the
                // field is disabled for the last tap.
                float  newValue = Float.parseFloat(this.tapMixField1.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapMixSlider1.grabFocus();
                    return;
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapFiveGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapMixSlider1.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == tapMixField2)
        {
            try
            {
                // The tapSix entry on a scale of 100, with the same rejection path to its slider.
                float  newValue = Float.parseFloat(this.tapMixField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.tapMixSlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapSixGain(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.tapMixSlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == delayField1)
        {
            try
            {
                // For the left feedback, "1000" gives exactly 1.0, which still passes because the
                // test excludes only values above 1.
                float  newValue = Float.parseFloat(this.delayField1.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    this.delaySlider1.grabFocus();
                    return;
                }
                else
                {
                    effect.setLeftFeedback(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.delaySlider1.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == delayField2)
        {
            try
            {
                // The right feedback uses the same scale of 1000 and the same 0 to 1 bounds.
                float  newValue = Float.parseFloat(this.delayField2.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    this.delaySlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.setRightFeedback(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.delaySlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == levelField1)
        {
            try
            {
                // The left cross uses a scale of 100; "100" gives 1.0 and is accepted.
                float  newValue = Float.parseFloat(this.levelField1.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.levelSlider1.grabFocus();
                    return;
                }
                else
                {
                    effect.setLeftCross(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.levelSlider1.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == levelField2)
        {
            try
            {
                // The right cross uses a scale of 100 with the same bounds.
                float  newValue = Float.parseFloat(this.levelField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.levelSlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.setRightCross(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.levelSlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == repeatField1)
        {
            try
            {
                // Not scaled. The bounds 0 to 20 are checked on the float, and then the int cast
                // drops any fraction, so "7.9" sets 7 and "20.0" sets 20.
                float  newValue = Float.parseFloat(this.repeatField1.getText());
                if (newValue < 0 || newValue > 20)
                {
                    this.repeatSlider1.grabFocus();
                    return;
                }
                else
                {
                    effect.setLeftRepeats((int)newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.repeatSlider1.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == repeatField2)
        {
            try
            {
                // The right repeats follow the same rule: a float check against 0 to 20, then
                // truncation to int.
                float  newValue = Float.parseFloat(this.repeatField2.getText());
                if (newValue < 0 || newValue > 20)
                {
                    this.repeatSlider2.grabFocus();
                    return;
                }
                else
                {
                    effect.setRightRepeats((int)newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.repeatSlider2.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == feedbackField)
        {
            try
            {
                // Bounds 0 to 100 without scaling, then an int cast for setMaxTaps, so "99.5"
                // stores 99.
                float  newValue = Float.parseFloat(this.feedbackField.getText());
                if (newValue < 0 || newValue > 100)
                {
                    this.feedbackSlider.grabFocus();
                    return;
                }
                else
                {
                    effect.setMaxTaps((int) newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.feedbackSlider.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == this.addButton)
        {
            // Add, remove and move pass true directly, because there is no drag phase to wait out.
            // updateData then rebuilds the list from the new tap count.
            effect.addTap(true);
            updateData();
        }
        else if (evt.getSource() == this.removeButton)
        {
            // With one tap or none, the button does nothing, so this path never removes the last
            // remaining tap.
            if (effect.taps.size() <= 1) return;
            // After removal, updateData reselects whatever effect.tapIndex now holds and refreshes
            // the per-tap controls from it.
            effect.removeTap(effect.tapIndex, true);
            updateData();
        }
        else if (evt.getSource() == this.moveUpButton)
        {
            // updateData afterwards renumbers the list entries and selects effect.tapIndex.
            effect.moveTapEarlier(effect.tapIndex, true);
            updateData();
        }
        else if (evt.getSource() == this.moveDownButton)
        {
            effect.moveTapLater(effect.tapIndex, true);
            updateData();
        }
        else if (evt.getSource() == dryMixField)
        {
            try
            {
                // Dry mix on a scale of 100; "120" gives 1.2, which is rejected, and focus moves
                // to dryMixSlider.
                float  newValue = Float.parseFloat(this.dryMixField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.dryMixSlider.grabFocus();
                    return;
                }
                else
                {
                    effect.setDryMix(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.dryMixSlider.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == wetMixField)
        {
            try
            {
                // Wet mix on a scale of 100, with the same rejection path to wetMixSlider.
                float  newValue = Float.parseFloat(this.wetMixField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    this.wetMixSlider.grabFocus();
                    return;
                }
                else
                {
                    effect.setWetMix(newValue, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                this.wetMixSlider.grabFocus();
                return;
            }
        }
        //handle popup menu selection
        else if (evt.getSource() == enableItem)
        {
            // automation was stored by showPopup just before the menu opened. These items can only
            // be reached through that menu, so the field is set by the time either one is clicked.
            this.automation.setIsActive(true);
        }
        else if (evt.getSource() == disableItem)
        {
            // Turns off the automation for the control that was right-clicked last.
            this.automation.setIsActive(false);
        }
    }
    //end actionPerformed()

    //handle focus changes. In particular, listen for controls losing the focus
    //so their values can be updated if necessary.
    @Override
    public void focusGained(FocusEvent evt)
    {
        //do nothing
        return;
    }
    //end focusGained

    @Override
    public void focusLost(FocusEvent evt)
    {
        // The commit path. Fields re-parse their text and pass true to the setter. Sliders send
        // their current value with true and skip updateData, because they already show that value.
        if (evt.getSource() == tapDelayField)
        {
            try
            {
                // The same parse and scale as in actionPerformed. Here a failure shows a dialog
                // instead of moving focus to the slider.
                float  newValue = Float.parseFloat(this.tapDelayField.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    // An out-of-range value brings up a modal error dialog that names the bounds 0
                    // and 1000. Focus then returns to the field, and updateData overwrites the
                    // text with the stored value, so the bad entry is discarded.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapDelayField.grabFocus();
                    updateData();
                }
                else
                {
                    // The accepted value is stored with true, and updateData then shows the
                    // rounded result, so "250.4" is redisplayed as 250.
                    effect.getTap(effect.tapIndex).setTapOneGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                // Unparsable text gets a different message but the same recovery: the field is
                // refocused and reset to the stored value.
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapDelayField.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapDelayField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.tapDelayField2.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    // The tapTwo field uses the same dialog with bounds 0 and 1000, because its
                    // scale is also 1000.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapDelayField2.grabFocus();
                    updateData();
                }
                else
                {
                    effect.getTap(effect.tapIndex).setTapTwoGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapDelayField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapLevelField)
        {
            try
            {
                float  newValue = Float.parseFloat(this.tapLevelField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    // Fields on a scale of 100 name 100 as the upper bound in the dialog instead
                    // of 1000.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapLevelField.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid tapThree value is committed with true. updateData refreshes every
                    // control, including this field.
                    effect.getTap(effect.tapIndex).setTapThreeGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapLevelField.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapLevelField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.tapLevelField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapLevelField2.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid tapFour value is committed with true.
                    effect.getTap(effect.tapIndex).setTapFourGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapLevelField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapMixField1)
        {
            try
            {
                float  newValue = Float.parseFloat(this.tapMixField1.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapMixField1.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid tapFive value is committed with true.
                    effect.getTap(effect.tapIndex).setTapFiveGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapMixField1.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapMixField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.tapMixField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.tapMixField2.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid tapSix value is committed with true.
                    effect.getTap(effect.tapIndex).setTapSixGain(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.tapMixField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == tapDelaySlider)
        {
            // When a slider loses focus, its final value is sent once with true. The false updates
            // sent during the drag are followed by this single true update.
            effect.getTap(effect.tapIndex).setTapOneGain(this.tapDelaySlider.getValue() / 1000f, true);
        }
        else if (evt.getSource() == tapDelaySlider2)
        {
            // tapDelaySlider2 commits with true on a scale of 1000.
            effect.getTap(effect.tapIndex).setTapTwoGain(this.tapDelaySlider2.getValue() / 1000f, true);
        }
        else if (evt.getSource() == tapLevelSlider)
        {
            // tapLevelSlider commits with true on a scale of 100.
            effect.getTap(effect.tapIndex).setTapThreeGain(this.tapLevelSlider.getValue() / 100f, true);
        }
        else if (evt.getSource() == tapLevelSlider2)
        {
            // tapLevelSlider2 commits with true on a scale of 100.
            effect.getTap(effect.tapIndex).setTapFourGain(this.tapLevelSlider2.getValue() / 100f, true);
        }
        else if (evt.getSource() == tapMixSlider1)
        {
            // tapMixSlider1 commits with true on a scale of 100.
            effect.getTap(effect.tapIndex).setTapFiveGain(this.tapMixSlider1.getValue() / 100f, true);
        }
        else if (evt.getSource() == tapMixSlider2)
        {
            // tapMixSlider2 commits with true on a scale of 100.
            effect.getTap(effect.tapIndex).setTapSixGain(this.tapMixSlider2.getValue() / 100f, true);
        }
        else if (evt.getSource() == delayField1)
        {
            try
            {
                float  newValue = Float.parseFloat(this.delayField1.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    // The left feedback bounds are shown as 0 and 1000, which are the units the
                    // user types rather than the stored 0 to 1.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.delayField1.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid left feedback value is committed with true, then redisplayed.
                    effect.setLeftFeedback(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.delayField1.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == delayField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.delayField2.getText()) / 1000f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.delayField2.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid right feedback value is committed with true.
                    effect.setRightFeedback(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.delayField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == levelField1)
        {
            try
            {
                float  newValue = Float.parseFloat(this.levelField1.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    // The level fields name 0 and 100 in the dialog.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.levelField1.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid left cross value is committed with true.
                    effect.setLeftCross(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.levelField1.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == levelField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.levelField2.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.levelField2.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid right cross value is committed with true.
                    effect.setRightCross(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.levelField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == repeatField1)
        {
            try
            {
                float  newValue = Float.parseFloat(this.repeatField1.getText());
                if (newValue < 0 || newValue > 20)
                {
                    // The repeat fields name 0 and 20 in the dialog, matching their unscaled
                    // range.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.repeatField1.grabFocus();
                    updateData();
                }
                else
                {
                    // The int cast truncates here just as it does on Enter.
                    effect.setLeftRepeats((int)newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.repeatField1.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == repeatField2)
        {
            try
            {
                float  newValue = Float.parseFloat(this.repeatField2.getText());
                if (newValue < 0 || newValue > 20)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.repeatField2.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid right repeat count is committed with true.
                    effect.setRightRepeats((int)newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.repeatField2.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == delaySlider1)
        {
            // delaySlider1 commits with true on a scale of 1000.
            effect.setLeftFeedback(this.delaySlider1.getValue() / 1000f, true);
        }
        else if (evt.getSource() == delaySlider2)
        {
            // delaySlider2 commits with true on a scale of 1000.
            effect.setRightFeedback(this.delaySlider2.getValue() / 1000f, true);
        }
        else if (evt.getSource() == levelSlider1)
        {
            // levelSlider1 commits with true on a scale of 100.
            effect.setLeftCross(this.levelSlider1.getValue() / 100f, true);
        }
        else if (evt.getSource() == levelSlider2)
        {
            // levelSlider2 commits with true on a scale of 100.
            effect.setRightCross(this.levelSlider2.getValue() / 100f, true);
        }
        else if (evt.getSource() == repeatSlider1)
        {
            // repeatSlider1 commits its unscaled count with true.
            effect.setLeftRepeats(this.repeatSlider1.getValue(), true);
        }
        else if (evt.getSource() == repeatSlider2)
        {
            // repeatSlider2 commits its unscaled count with true.
            effect.setRightRepeats(this.repeatSlider2.getValue(), true);
        }
        else if (evt.getSource() == feedbackField)
        {
            try
            {
                float  newValue = Float.parseFloat(this.feedbackField.getText());
                if (newValue < 0 || newValue > 100)
                {
                    // The feedback field is checked against 0 to 100 without scaling, so the
                    // dialog names 100.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.feedbackField.grabFocus();
                    updateData();
                }
                else
                {
                    // The int cast drops any fraction before setMaxTaps is called.
                    effect.setMaxTaps((int)newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.feedbackField.grabFocus();
                updateData();
            }
        }
        else if (evt.getSource() == feedbackSlider)
        {
            // The feedback slider commits its raw value with true.
            effect.setMaxTaps(this.feedbackSlider.getValue(), true);
        }
        else if (evt.getSource() == dryMixField)
        {
            try
            {
                float  newValue = Float.parseFloat(this.dryMixField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.dryMixField.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid dry mix value is committed with true.
                    effect.setDryMix(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                // In the dry mix failure branch, the stored value is restored before focus returns
                // to the field. Both steps still run, only in the opposite order to most other
                // fields.
                updateData();
                this.dryMixField.grabFocus();
            }
        }
        else if (evt.getSource() == dryMixSlider)
        {
            // dryMixSlider commits with true on a scale of 100.
            effect.setDryMix(this.dryMixSlider.getValue() / 100f, true);
        }
        else if (evt.getSource() == wetMixField)
        {
            try
            {
                float  newValue = Float.parseFloat(this.wetMixField.getText()) / 100f;
                if (newValue < 0 || newValue > 1)
                {
                    JOptionPane.showMessageDialog(this,
                            effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100",
                            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.wetMixField.grabFocus();
                    updateData();
                }
                else
                {
                    // A valid wet mix value is committed with true.
                    effect.setWetMix(newValue, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                        effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                // As with dry mix, the stored value is restored first and the field is refocused
                // second.
                updateData();
                this.wetMixField.grabFocus();
            }
        }
        else if (evt.getSource() == wetMixSlider)
        {
            // wetMixSlider commits with true on a scale of 100.
            effect.setWetMix(this.wetMixSlider.getValue() / 100f, true);
        }
        else return;
    }
    //end focusLost()

    //handle item events
    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        // setSelected in updateData also raises item events when a box's state changes. This
        // handler can therefore run with the effect's own value: it writes that value back and
        // calls updateData again, where setSelected finds no change and the chain stops.
        if (evt.getSource() == this.flagBox3)
        {
            // The linked flag is stored with true, and updateData redraws the graph with it.
            effect.setLinked(this.flagBox3.isSelected(), true);
            updateData();
            return;
        }
        if (evt.getSource() == this.flagBox1)
        {
            // flagBox1 drives setInvertLeft with true.
            effect.setInvertLeft(this.flagBox1.isSelected(), true);
            updateData();
            return;
        }
        if (evt.getSource() == this.flagBox2)
        {
            // flagBox2 drives setInvertRight with true.
            effect.setInvertRight(this.flagBox2.isSelected(), true);
            updateData();
            return;
        }
    }
    //end itemStateChanged()

    //handle selections in the tap list
    @Override
    public void valueChanged(ListSelectionEvent evt)
    {
        if (evt.getSource() != this.tapList) return;
        // setListData in updateData clears the selection and fires an event with index -1. The
        // range test skips that event, and the following setSelectedIndex fires again with
        // effect.tapIndex.
        int selectedTap = this.tapList.getSelectedIndex();
        if (selectedTap >= 0 && selectedTap < effect.taps.size())
        {
            if (selectedTap >= 0 && selectedTap < effect.taps.size())
            {
                // From here on, every per-tap handler and refreshTapControls work on this tap.
                effect.tapIndex = selectedTap;
            }
            else
            {
                ErrorLogger.log(new PackedTextDecoder(new long[]{-2709343365081265695L, -8593972752778753415L, 1530584674962531490L,
                        -5277093827277474030L, -970782980388644491L, -7099679711177608788L, -8900686382439818151L,
                        7277413484944228725L}).toString());
            }
            // Only the per-tap controls are refreshed. updateData is not called here, so picking a
            // tap does not rebuild the list from inside its own listener.
            refreshTapControls();
        }
    }
    //end valueChanged()

    //handle right-click events
    @Override
    public void mouseClicked(MouseEvent evt)
    {
        //do nothing
    }

    /**
     * Needs both the right mouse button and isPopupTrigger. Some platforms report the trigger on
     * press and others on release, which is why mousePressed and mouseReleased both call this
     * method.
     */
    private void showPopup(MouseEvent evt)
    {
        //on right-click, show the popup menu
        if (!SwingUtilities.isRightMouseButton(evt)) return;
        if (!evt.isPopupTrigger()) return;
        // Each main field and its slider share one Automation index: delay controls use 0 and 1,
        // level controls 2 and 3, repeat controls 4 and 5, feedback 6, dry mix 7 and wet mix 8.
        // Any other source returns without showing the menu.
        if (evt.getSource() == delayField1 || evt.getSource() == delaySlider1)
        {
            automation = effect.getAutomation(0);
        }
        else if (evt.getSource() == delayField2 || evt.getSource() == delaySlider2)
        {
            automation = effect.getAutomation(1);
        }
        else if (evt.getSource() == levelField1 || evt.getSource() == levelSlider1)
        {
            automation = effect.getAutomation(2);
        }
        else if (evt.getSource() == levelField2 || evt.getSource() == levelSlider2)
        {
            automation = effect.getAutomation(3);
        }
        else if (evt.getSource() == repeatField1 || evt.getSource() == repeatSlider1)
        {
            automation = effect.getAutomation(4);
        }
        else if (evt.getSource() == repeatField2 || evt.getSource() == repeatSlider2)
        {
            automation = effect.getAutomation(5);
        }
        else if (evt.getSource() == feedbackField || evt.getSource() == feedbackSlider)
        {
            automation = effect.getAutomation(6);
        }
        else if (evt.getSource() == dryMixField || evt.getSource() == dryMixSlider)
        {
            automation = effect.getAutomation(7);
        }
        else if (evt.getSource() == wetMixField || evt.getSource() == wetMixSlider)
        {
            automation = effect.getAutomation(8);
        }
        else return;
        // Only the item that would change the state is shown: an inactive automation offers
        // enable, and an active one offers disable.
        this.enableItem.setVisible(!automation.getIsActive());
        this.disableItem.setVisible(automation.getIsActive());
        // The menu opens at the click point, given in the clicked component's own coordinates.
        popupMenu.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }
    
    /**
     * Press hands the event to showPopup, which returns at once unless it is the platform's popup
     * trigger.
     */
    @Override
    public void mousePressed(MouseEvent evt)
    {
        showPopup(evt);
    }

    /**
     * Release hands the event to showPopup as well, for platforms whose popup trigger arrives on
     * release.
     */
    @Override
    public void mouseReleased(MouseEvent evt)
    {
        showPopup(evt);
    }

    @Override
    public void mouseEntered(MouseEvent evt)
    {
        //do nothing
    }

    @Override
    public void mouseExited(MouseEvent evt)
    {
        //do nothing
    }

    //update data from the effect object
    public void updateData()
    {
        // One list entry per tap: a translated prefix, a space and a number counted from 1. Three
        // taps give entries ending in 1, 2 and 3.
        String[] taps = new String[effect.taps.size()];
        for (int i=0; i<taps.length; i++)
        {
            taps[i] = effect.translator.translate(new PackedTextDecoder(new long[]{1469758779861615203L, -1626692009900506138L}).toString()) + " " + (i+1);
        }
        // setListData replaces the model and clears the selection, as handled in valueChanged. The
        // next line restores the selection from effect.tapIndex.
        this.tapList.setListData(taps);
        this.tapList.setSelectedIndex(effect.tapIndex);
        // Stored values from 0 to 1 are multiplied by 1000 and passed through RoundingUtil.round
        // before the int cast. A leftFeedback of 0.25 shows as 250 in both the field and the
        // slider.
        this.delayField1.setText(Integer.toString((int)RoundingUtil.round(effect.leftFeedback*1000f,0)));
        // This setValue fires ChangeEvent. stateChanged ignores it unless this slider has focus.
        this.delaySlider1.setValue((int)RoundingUtil.round(effect.leftFeedback*1000f,0));
        this.delayField2.setText(Integer.toString((int)RoundingUtil.round(effect.rightFeedback*1000f,0)));
        this.delaySlider2.setValue((int)RoundingUtil.round(effect.rightFeedback*1000f,0));
        // Cross values use a scale of 100: a leftCross of 0.4 shows as 40.
        this.levelField1.setText(Integer.toString((int)RoundingUtil.round(effect.leftCross*100f,0)));
        this.levelSlider1.setValue((int)RoundingUtil.round(effect.leftCross*100f,0));
        this.levelField2.setText(Integer.toString((int)RoundingUtil.round(effect.rightCross*100f,0)));
        this.levelSlider2.setValue((int)RoundingUtil.round(effect.rightCross*100f,0));
        // Repeat counts are already ints and are shown without scaling.
        this.repeatField1.setText(Integer.toString(effect.leftRepeats));
        this.repeatSlider1.setValue(effect.leftRepeats);
        this.repeatField2.setText(Integer.toString(effect.rightRepeats));
        this.repeatSlider2.setValue(effect.rightRepeats);
        // A setSelected call that changes a box's state fires itemStateChanged, which writes the
        // same value back.
        this.flagBox1.setSelected(effect.invertLeft);
        this.flagBox2.setSelected(effect.invertRight);
        this.flagBox3.setSelected(effect.linked);
        // maxTaps fills the feedback field and slider directly, with no scaling.
        this.feedbackField.setText(Integer.toString(effect.maxTaps));
        this.feedbackSlider.setValue(effect.maxTaps);
        // Dry and wet mix use a scale of 100 and are rounded the same way as cross.
        this.dryMixSlider.setValue((int)RoundingUtil.round(effect.dryMix*100f, 0));
        this.dryMixField.setText(Integer.toString((int)RoundingUtil.round(effect.dryMix*100f, 0)));
        this.wetMixSlider.setValue((int)RoundingUtil.round(effect.wetMix*100f, 0));
        this.wetMixField.setText(Integer.toString((int)RoundingUtil.round(effect.wetMix*100f, 0)));
        // Runs after the list selection is restored, so the per-tap controls show effect.tapIndex.
        this.refreshTapControls();
        // Runs with fixed arguments on every updateData, after all controls are filled and before
        // the graph repaint.
        effect.rebuildTaps(1f, 1f, 1f, 1f, 0f, 0f, 0f);
        // The repaint comes after rebuildTaps, so the graph draws from the rebuilt taps.
        this.graphPanel.repaint();
    }
    //end updateData()

    //refresh the tap settings
    private void refreshTapControls()
    {
        // Every value below comes from the tap at effect.tapIndex. The tapOne and tapTwo gains are
        // shown multiplied by 1000, and tapThree through tapSix multiplied by 100; a tapThreeGain
        // of 0.4 shows as 40.
        int t = effect.tapIndex;
        // These setValue calls fire ChangeEvents. stateChanged drops them unless the slider has
        // focus.
        this.tapDelaySlider.setValue((int) RoundingUtil.round(effect.getTap(t).tapOneGain * 1000f, 0));
        this.tapDelayField.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapOneGain * 1000f, 0)));
        this.tapDelaySlider2.setValue((int) RoundingUtil.round(effect.getTap(t).tapTwoGain * 1000f, 0));
        this.tapDelayField2.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapTwoGain * 1000f, 0)));
        this.tapLevelSlider.setValue((int) RoundingUtil.round(effect.getTap(t).tapThreeGain * 100f, 0));
        this.tapLevelField.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapThreeGain * 100f, 0)));
        this.tapLevelSlider2.setValue((int) RoundingUtil.round(effect.getTap(t).tapFourGain * 100f, 0));
        this.tapLevelField2.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapFourGain * 100f, 0)));
        this.tapMixSlider1.setValue((int) RoundingUtil.round(effect.getTap(t).tapFiveGain * 100f, 0));
        this.tapMixField1.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapFiveGain * 100f, 0)));
        this.tapMixSlider2.setValue((int) RoundingUtil.round(effect.getTap(t).tapSixGain * 100f, 0));
        this.tapMixField2.setText(Integer.toString((int) RoundingUtil.round(effect.getTap(t).tapSixGain * 100f, 0)));
        // Selecting the last tap turns all four mix controls off, and any other selection turns
        // them back on. With three taps, index 2 disables them and index 0 or 1 enables them.
        if (effect.tapIndex == effect.taps.size()-1)
        {
            //the mix controls are disabled for the last tap
            this.tapMixField1.setEnabled(false);
            this.tapMixSlider1.setEnabled(false);
            this.tapMixField2.setEnabled(false);
            this.tapMixSlider2.setEnabled(false);
        }
        else
        {
            this.tapMixField1.setEnabled(true);
            this.tapMixSlider1.setEnabled(true);
            this.tapMixField2.setEnabled(true);
            this.tapMixSlider2.setEnabled(true);
        }
    }

    //enable the panel's controls
    public void enableControls(boolean b)
    {
        // Every other control simply follows b. The tap-mix controls have their own rule further
        // down.
        this.tapList.setEnabled(b);
        this.delayField1.setEnabled(b);
        this.delaySlider1.setEnabled(b);
        this.delayField2.setEnabled(b);
        this.delaySlider2.setEnabled(b);
        this.levelField1.setEnabled(b);
        this.levelSlider1.setEnabled(b);
        this.levelField2.setEnabled(b);
        this.levelSlider2.setEnabled(b);
        this.repeatField1.setEnabled(b);
        this.repeatSlider1.setEnabled(b);
        this.repeatField2.setEnabled(b);
        this.repeatSlider2.setEnabled(b);
        this.flagBox1.setEnabled(b);
        this.flagBox2.setEnabled(b);
        this.flagBox3.setEnabled(b);
        this.feedbackField.setEnabled(b);
        this.feedbackSlider.setEnabled(b);
        this.dryMixSlider.setEnabled(b);
        this.dryMixField.setEnabled(b);
        this.wetMixSlider.setEnabled(b);
        this.wetMixField.setEnabled(b);
        this.tapDelaySlider.setEnabled(b);
        this.tapDelayField.setEnabled(b);
        this.tapDelaySlider2.setEnabled(b);
        this.tapDelayField2.setEnabled(b);
        this.tapLevelSlider.setEnabled(b);
        this.tapLevelField.setEnabled(b);
        this.tapLevelSlider2.setEnabled(b);
        this.tapLevelField2.setEnabled(b);

        // The mix controls are turned on only when b is true and the selected tap is not the last
        // one; b false always turns them off. With three taps and b true, tapIndex 1 enables them
        // and tapIndex 2 disables them.
        if (effect.tapIndex == effect.taps.size()-1 || !b)
        {
            //the mix controls are disabled for the last tap
            this.tapMixField1.setEnabled(false);
            this.tapMixSlider1.setEnabled(false);
            this.tapMixField2.setEnabled(false);
            this.tapMixSlider2.setEnabled(false);
        }
        else
        {
            if (b)
            {
                this.tapMixField1.setEnabled(true);
                this.tapMixSlider1.setEnabled(true);
                this.tapMixField2.setEnabled(true);
                this.tapMixSlider2.setEnabled(true);
            }
        }
        // The four tap buttons follow b without regard to how many taps exist.
        this.addButton.setEnabled(b);
        this.removeButton.setEnabled(b);
        this.moveUpButton.setEnabled(b);
        this.moveDownButton.setEnabled(b);

	}
}
