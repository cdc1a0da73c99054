/*
 * Builds a two-tab Swing editor for the ten parameters of a Wah effect, each shown as a text field
 * paired with a slider. Values reach the effect through its setters along three paths: slider
 * moves in stateChanged, Enter in a field in actionPerformed, and focus leaving a field or slider
 * in focusLost. Each accepted entry is followed by updateData, which reads the effect's parameter
 * fields back into all twenty controls, so text and slider always show the same value. A right
 * press or release on a control opens a popup that turns the effect's automation for that
 * control's index on or off. Keyboard traversal is decided by WahPanel$FocusPolicy, which reads
 * the package-private control fields. Arrow and page keys on each field are routed to separate
 * action objects that are built with this panel.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every control. It acts as ChangeListener for slider moves,
 * ActionListener for Enter in fields and for popup items, FocusListener for commits on focus loss,
 * and MouseListener for the automation popup. Each handler tells controls apart by the identity of
 * the event source, so a new control needs its own branch in every handler it is registered with.
 */
public class WahPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{
	/**
	 * Tab index 0 holds the first five parameter rows. Index 1 holds the remaining three plus dry
	 * and wet mix. WahPanel$FocusPolicy chooses its order from the selected index, so moving a
	 * control to the other tab also means changing that policy.
	 */
	JTabbedPane tabs;
	/**
	 * The ten text fields show values in the units the user types: the four levels and pan times
	 * 1000, the three frequencies unchanged, and the two mixes times 100. focusLost and
	 * actionPerformed divide by the same factors before calling the effect's setters.
	 */
	JTextField firstField;
	JTextField secondField;
	JTextField thirdField;
	JTextField fourthField;
	JTextField fifthField;
	JTextField sixthField;
	JTextField seventhField;
	JTextField eighthField;
	/**
	 * Sliders hold integer positions. firstSlider to fourthSlider map 0..1000 onto 0..1,
	 * fifthSlider maps 0..2000 onto pan -1..1, and sixthSlider holds one tenth of the cutoff
	 * frequency. The remaining sliders use the same units as their text fields.
	 */
	JSlider firstSlider;
	JSlider secondSlider;
	JSlider thirdSlider;
	JSlider fourthSlider;
	JSlider fifthSlider;
	JSlider sixthSlider;
	JSlider seventhSlider;
	JSlider eighthSlider;
	JTextField dryMixField;
	JSlider dryMixSlider;
	JTextField wetMixField;
	JSlider wetMixSlider;
	/**
	 * One menu is shared by all twenty controls. showPopupMenu decides, each time it opens, which
	 * automation the menu acts on and which of its two items is visible.
	 */
	private JPopupMenu popupMenu;
	private JMenuItem enableItem;
	private JMenuItem disableItem;
	/**
	 * Starts null and is set only by showPopupMenu. It therefore names the automation of the
	 * control that most recently opened the menu, and the enable and disable items act on that
	 * object.
	 */
	private Automation automation;

	/**
	 * Package access. updateData and focusLost read its parameter fields and translations
	 * directly, and setEffect replaces it.
	 */
	Wah effect;

	/**
	 * Builds the layout row by row, registers this panel as listener on every control, and adds
	 * the automation popup and the key bindings. It then installs the focus policy and ends with
	 * updateData, so the controls show the effect's current values instead of the starting slider
	 * values given here.
	 */
	public WahPanel(Wah effect, AudioFormat format)
	{
		GridBagLayout mainLayout = new GridBagLayout();
		GridBagConstraints mainConstraints = new GridBagConstraints();
		// The outer layout has a single cell holding the tab pane, which fills both directions and
		// takes all extra space.
		this.setLayout(mainLayout);
		
		JPanel firstPanel = new JPanel();
		GridBagLayout firstLayout = new GridBagLayout();
		// One constraints object serves every component on this tab. GridBagLayout.setConstraints
		// stores a copy of it, so each later change affects only the components registered
		// afterwards.
		GridBagConstraints firstConstraints = new GridBagConstraints();
		firstPanel.setLayout(firstLayout);
		
		JLabel firstLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{3347123844744706372L, -5290455743821023792L, -6882327736318580349L}).toString()));
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 0;
		firstConstraints.weightx = 0;
		// The weighty, anchor, fill and top-inset values set for the first label are never reset
		// on this tab, so every row inherits them.
		firstConstraints.weighty = 1.0;
		firstConstraints.anchor = GridBagConstraints.NORTHWEST;
		firstConstraints.fill = GridBagConstraints.HORIZONTAL;
		firstConstraints.insets.top = 5;
		firstLayout.setConstraints(firstLabel, firstConstraints);
		firstPanel.add(firstLabel);
		
		firstField = new JTextField(6);
		firstField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-5042977859518139286L, 5044174206927102132L, -5684778509756281511L}).toString()));
		// Each field reports Enter through actionPerformed, focus loss through focusLost and mouse
		// presses through the popup handlers. The same three registrations repeat for every field
		// below.
		firstField.addActionListener(this);
		firstField.addFocusListener(this);
		firstField.addMouseListener(this);
		firstConstraints.gridx = 1;
		// A left inset of 5 separates the field from its label. Each label row sets it back to 0,
		// while the slider keeps the 5 set here.
		firstConstraints.insets.left = 5;
		firstLayout.setConstraints(firstField, firstConstraints);
		firstPanel.add(firstField);
		
		// One label table serves the first four sliders because they share the 0..1000 range and
		// tick spacing. Its keys are slider positions, so changing the range would need matching
		// keys.
		Hashtable<Integer, JComponent> firstLabels;
		firstLabels = new Hashtable<Integer, JComponent>();
		// Slider tick labels are SmallLabel components keyed by position. Unlike the row labels
		// and tooltips, their texts do not go through translate.
		firstLabels.put(0, new SmallLabel(new PackedTextDecoder(new long[]{-7643283670636099681L, -6423885070419999501L}).toString()));
		firstLabels.put(250, new SmallLabel(new PackedTextDecoder(new long[]{8810752410698489680L, 2280097039735125963L}).toString()));
		firstLabels.put(500, new SmallLabel(new PackedTextDecoder(new long[]{8820067805018282093L, 7913479806376835249L}).toString()));
		firstLabels.put(750, new SmallLabel(new PackedTextDecoder(new long[]{2107167958385566558L, -5871719233866929407L}).toString()));
		firstLabels.put(1000, new SmallLabel(new PackedTextDecoder(new long[]{-2688596464951493426L, -1424632448135221447L}).toString()));
		// The starting value 100 is replaced by updateData at the end of the constructor, which
		// sets the position from the effect's lowLevel.
		firstSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);
		firstSlider.setMajorTickSpacing(250);
		// Major ticks fall at 0, 250, 500, 750 and 1000, matching the label keys, and the minor
		// spacing of 125 puts one minor tick between each pair.
		firstSlider.setMinorTickSpacing(125);
		firstSlider.setPaintTicks(true);
		firstSlider.setPaintLabels(true);
		firstSlider.setLabelTable(firstLabels);
		// The slider gets the same tooltip text as firstField, so both halves of the row show one
		// hint.
		firstSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-5042977859518139286L, 5044174206927102132L, -5684778509756281511L}).toString()));
		// Sliders report moves through stateChanged rather than actionPerformed. Focus loss and
		// right clicks go through the same handlers the fields use.
		firstSlider.addChangeListener(this);
		firstSlider.addFocusListener(this);
		firstSlider.addMouseListener(this);
		firstConstraints.gridx = 2;
		// Only the slider column gets horizontal weight, so extra width goes to the sliders while
		// labels and fields keep their preferred sizes.
		firstConstraints.weightx = 1.0;
		firstLayout.setConstraints(firstSlider, firstConstraints);
		firstPanel.add(firstSlider);
		
		JLabel secondLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{5051987991401505545L, -4047218568694925783L, 5999885252991305767L, -929188693655244508L}).toString()));
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 1;
		// weightx has to return to 0 here because the shared constraints still carry the 1.0 set
		// for the previous slider. Without this reset the label column would stretch as well.
		firstConstraints.weightx = 0.0;
		firstConstraints.insets.left = 0;
		firstLayout.setConstraints(secondLabel, firstConstraints);
		firstPanel.add(secondLabel);
		
		secondField = new JTextField(6);
		secondField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-7888611159084137261L, 1908639791338114579L, -1951496949806494323L, 270441354959634811L}).toString()));
		secondField.addActionListener(this);
		secondField.addFocusListener(this);
		secondField.addMouseListener(this);
		firstConstraints.gridx = 1;
		firstConstraints.insets.left = 5;
		firstLayout.setConstraints(secondField, firstConstraints);
		firstPanel.add(secondField);
		secondSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);
		secondSlider.setMajorTickSpacing(250);
		secondSlider.setMinorTickSpacing(125);
		secondSlider.setPaintTicks(true);
		secondSlider.setPaintLabels(true);
		secondSlider.setLabelTable(firstLabels);
		secondSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-7888611159084137261L, 1908639791338114579L, -1951496949806494323L, 270441354959634811L}).toString()));
		secondSlider.addChangeListener(this);
		secondSlider.addFocusListener(this);
		secondSlider.addMouseListener(this);
		firstConstraints.gridx = 2;
		firstConstraints.weightx = 1.0;
		firstLayout.setConstraints(secondSlider, firstConstraints);
		firstPanel.add(secondSlider);
		
		JLabel thirdLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-144100215223211393L, -728534814238966204L, 3764829502443119817L}).toString()));
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 2;
		firstConstraints.weightx = 0.0;
		firstConstraints.insets.top = 5;
		firstConstraints.insets.left = 0;
		firstLayout.setConstraints(thirdLabel, firstConstraints);
		firstPanel.add(thirdLabel);
		
		thirdField = new JTextField(6);
		thirdField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{602940689984005770L, -4890847602097609215L, -860729965549378603L}).toString()));
		thirdField.addActionListener(this);
		thirdField.addFocusListener(this);
		thirdField.addMouseListener(this);
		firstConstraints.gridx = 1;
		firstConstraints.insets.left = 5;
		firstLayout.setConstraints(thirdField, firstConstraints);
		firstPanel.add(thirdField);
		thirdSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 1000);
		thirdSlider.setMajorTickSpacing(250);
		thirdSlider.setMinorTickSpacing(125);
		thirdSlider.setPaintTicks(true);
		thirdSlider.setPaintLabels(true);
		thirdSlider.setLabelTable(firstLabels);
		thirdSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{602940689984005770L, -4890847602097609215L, -860729965549378603L}).toString()));
		thirdSlider.addChangeListener(this);
		thirdSlider.addFocusListener(this);
		thirdSlider.addMouseListener(this);
		firstConstraints.gridx = 2;
		firstConstraints.weightx = 1.0;
		firstLayout.setConstraints(thirdSlider, firstConstraints);
		firstPanel.add(thirdSlider);

		JLabel fourthLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-6155877011610168366L, -8741284861269907883L, -4990497380976005460L}).toString()));
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 3;
		firstConstraints.weightx = 0.0;
		firstConstraints.insets.left = 0;
		firstLayout.setConstraints(fourthLabel, firstConstraints);
		firstPanel.add(fourthLabel);
		
		fourthField = new JTextField(6);
		fourthField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-7371864068611330042L, 9037774300804895226L, -5529698263719354709L, 8714894485374404994L}).toString()));
		fourthField.addActionListener(this);
		fourthField.addFocusListener(this);
		fourthField.addMouseListener(this);
		firstConstraints.gridx = 1;
		firstConstraints.insets.left = 5;
		firstLayout.setConstraints(fourthField, firstConstraints);
		firstPanel.add(fourthField);
		fourthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 1000);
		fourthSlider.setMajorTickSpacing(250);
		fourthSlider.setMinorTickSpacing(125);
		fourthSlider.setPaintTicks(true);
		fourthSlider.setPaintLabels(true);
		fourthSlider.setLabelTable(firstLabels);
		fourthSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-7371864068611330042L, 9037774300804895226L, -5529698263719354709L, 8714894485374404994L}).toString()));
		fourthSlider.addChangeListener(this);
		fourthSlider.addFocusListener(this);
		fourthSlider.addMouseListener(this);
		firstConstraints.gridx = 2;
		firstConstraints.weightx = 1.0;
		firstLayout.setConstraints(fourthSlider, firstConstraints);
		firstPanel.add(fourthSlider);

		JLabel fifthLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-6924058273247531771L, -4808967602574906354L, -7749536094668565205L}).toString()));
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 4;
		firstConstraints.weightx = 0.0;
		firstConstraints.insets.left = 0;
		firstLayout.setConstraints(fifthLabel, firstConstraints);
		firstPanel.add(fifthLabel);
		
		fifthField = new JTextField(6);
		fifthField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{3386196692075100674L, 992818654006256814L, 1881214010196917370L}).toString()));
		fifthField.addActionListener(this);
		fifthField.addFocusListener(this);
		fifthField.addMouseListener(this);
		firstConstraints.gridx = 1;
		firstConstraints.insets.left = 5;
		firstLayout.setConstraints(fifthField, firstConstraints);
		firstPanel.add(fifthField);
		// The fifth slider's labels span 0..2000 in steps of 500. Position 1000 is the midpoint,
		// which stateChanged turns into pan 0 through (1000 - 1000) / 1000.
		Hashtable<Integer, JComponent> fifthLabels;
		fifthLabels = new Hashtable<Integer, JComponent>();
		fifthLabels.put(0, new SmallLabel(new PackedTextDecoder(new long[]{8678964173553717521L, 2416953774283797152L}).toString()));
		fifthLabels.put(500, new SmallLabel(new PackedTextDecoder(new long[]{2513158237845146886L, 7915616315817223864L}).toString()));
		fifthLabels.put(1000, new SmallLabel(new PackedTextDecoder(new long[]{4530492939233043415L, -2068661874323311763L}).toString()));
		fifthLabels.put(1500, new SmallLabel(new PackedTextDecoder(new long[]{-8489789440305643578L, -6141932065751883346L}).toString()));
		fifthLabels.put(2000, new SmallLabel(new PackedTextDecoder(new long[]{9070344530132876142L, -7803463751146135199L}).toString()));
		// Major ticks every 1000 fall at 0, 1000 and 2000, and minor ticks every 500 line up with
		// the remaining label keys.
		fifthSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 1000);
		fifthSlider.setMajorTickSpacing(1000);
		fifthSlider.setMinorTickSpacing(500);
		fifthSlider.setPaintTicks(true);
		fifthSlider.setPaintLabels(true);
		fifthSlider.setLabelTable(fifthLabels);
		fifthSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{3386196692075100674L, 992818654006256814L, 1881214010196917370L}).toString()));
		fifthSlider.addChangeListener(this);
		fifthSlider.addFocusListener(this);
		fifthSlider.addMouseListener(this);
		firstConstraints.gridx = 2;
		firstConstraints.weightx = 1.0;
		firstLayout.setConstraints(fifthSlider, firstConstraints);
		firstPanel.add(fifthSlider);
		
		// The second tab repeats the first tab's pattern with its own constraints object, so no
		// setting from the first tab carries over.
		JPanel secondPanel = new JPanel();
		GridBagLayout secondLayout = new GridBagLayout();
		GridBagConstraints secondConstraints = new GridBagConstraints();
		secondPanel.setLayout(secondLayout);
		
		// Every property of the first constraint on this tab is set explicitly, because this
		// constraints object starts from the GridBagConstraints defaults.
		JLabel sixthLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-2016461197153693464L, 7300864188428138506L, -2556081254703234158L}).toString()));
		secondConstraints.gridx = 0;
		secondConstraints.gridy = 0;
		secondConstraints.weightx = 0.0;
		secondConstraints.weighty = 1.0;
		secondConstraints.fill = GridBagConstraints.HORIZONTAL;
		secondConstraints.anchor = GridBagConstraints.NORTHWEST;
		secondConstraints.insets.top = 5;
		secondLayout.setConstraints(sixthLabel, secondConstraints);
		secondPanel.add(sixthLabel);
		
		sixthField = new JTextField(6);
		sixthField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-5306834852328005480L, 3591557449146287892L, -3439697782190071651L, 3288253066261548527L}).toString()));
		sixthField.addActionListener(this);
		sixthField.addFocusListener(this);
		sixthField.addMouseListener(this);
		secondConstraints.gridx = 1;
		secondConstraints.insets.left = 5;
		secondLayout.setConstraints(sixthField, secondConstraints);
		secondPanel.add(sixthField);
		
		// Positions on this slider are one tenth of the cutoff frequency, because stateChanged
		// multiplies by 10. Position 300 therefore means 3000 and carries the label "3", and "1k"
		// marks position 100, the lowest cutoff of 1000.
		Hashtable<Integer, JComponent> sixthLabels;
		sixthLabels = new Hashtable<Integer, JComponent>();
		sixthLabels.put(100, new SmallLabel("1k"));
		sixthLabels.put(300, new SmallLabel("3"));
		sixthLabels.put(500, new SmallLabel("5"));
		sixthLabels.put(700, new SmallLabel("7"));
		sixthLabels.put(900, new SmallLabel("9"));
		sixthLabels.put(1100, new SmallLabel("11"));
		// The range 100..1100 times 10 gives 1000..11000, the same bounds both field handlers
		// check for sixthField. Every cutoff the field accepts therefore has a slider position.
		sixthSlider = new JSlider(JSlider.HORIZONTAL, 100, 1100, 500);
		sixthSlider.setMajorTickSpacing(200);
		sixthSlider.setMinorTickSpacing(100);
		sixthSlider.setPaintTicks(true);
		sixthSlider.setPaintLabels(true);
		sixthSlider.setLabelTable(sixthLabels);
		sixthSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-5306834852328005480L, 3591557449146287892L, -3439697782190071651L, 3288253066261548527L}).toString()));
		sixthSlider.addChangeListener(this);
		sixthSlider.addFocusListener(this);
		sixthSlider.addMouseListener(this);
		secondConstraints.gridx = 2;
		secondConstraints.weightx = 1.0;
		secondLayout.setConstraints(sixthSlider, secondConstraints);
		secondPanel.add(sixthSlider);
		
		JLabel seventhLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{4927403196288636923L, -828760917690527502L, -3302452147744705353L}).toString()));
		secondConstraints.gridx = 0;
		secondConstraints.gridy = 1;
		secondConstraints.weightx = 0.0;
		secondConstraints.insets.left = 0;
		secondLayout.setConstraints(seventhLabel, secondConstraints);
		secondPanel.add(seventhLabel);
		
		seventhField = new JTextField(6);
		seventhField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{2487355623964930160L, -5480213009903737492L, 4224820875386536920L, -5263704220785345960L}).toString()));
		seventhField.addActionListener(this);
		seventhField.addFocusListener(this);
		seventhField.addMouseListener(this);
		secondConstraints.gridx = 1;
		secondConstraints.insets.left = 5;
		secondLayout.setConstraints(seventhField, secondConstraints);
		secondPanel.add(seventhField);
		Hashtable<Integer, JComponent> seventhLabels;
		seventhLabels = new Hashtable<Integer, JComponent>();
		seventhLabels.put(0, new SmallLabel(new PackedTextDecoder(new long[]{-4544194288686804630L, 6998032577080907268L}).toString()));
		seventhLabels.put(250, new SmallLabel(new PackedTextDecoder(new long[]{-1172131255449526955L, 2443673130487400152L}).toString()));
		seventhLabels.put(500, new SmallLabel(new PackedTextDecoder(new long[]{-8543000400826495282L, -9166323665853402409L}).toString()));
		seventhLabels.put(750, new SmallLabel(new PackedTextDecoder(new long[]{-1323967284038535147L, 1086232497290878148L}).toString()));
		seventhLabels.put(1000, new SmallLabel(new PackedTextDecoder(new long[]{8677588867137956093L, -5693572392013904L}).toString()));
		// Positions pass to setStartFrequency unchanged, so the 0..1000 range here equals the
		// bounds checked for seventhField.
		seventhSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 500);
		seventhSlider.setMajorTickSpacing(250);
		seventhSlider.setMinorTickSpacing(125);
		seventhSlider.setPaintTicks(true);
		seventhSlider.setPaintLabels(true);
		seventhSlider.setLabelTable(seventhLabels);
		seventhSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{2487355623964930160L, -5480213009903737492L, 4224820875386536920L, -5263704220785345960L}).toString()));
		seventhSlider.addChangeListener(this);
		seventhSlider.addFocusListener(this);
		seventhSlider.addMouseListener(this);
		secondConstraints.gridx = 2;
		secondConstraints.weightx = 1.0;
		secondLayout.setConstraints(seventhSlider, secondConstraints);
		secondPanel.add(seventhSlider);
		
		JLabel eighthLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-19146473264615630L, -6489319492217190187L, -2078020756527762523L, 682177882082241528L}).toString()));
		secondConstraints.gridx = 0;
		secondConstraints.gridy = 2;
		secondConstraints.weightx = 0.0;
		secondConstraints.insets.left = 0;
		secondLayout.setConstraints(eighthLabel, secondConstraints);
		secondPanel.add(eighthLabel);
		
		eighthField = new JTextField(6);
		eighthField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-4888169798868455992L, 1980256876371184715L, -4227139360022613027L, 1482373623395423343L}).toString()));
		eighthField.addActionListener(this);
		eighthField.addFocusListener(this);
		eighthField.addMouseListener(this);
		secondConstraints.gridx = 1;
		secondConstraints.insets.left = 5;
		secondLayout.setConstraints(eighthField, secondConstraints);
		secondPanel.add(eighthField);
		// Labels come every 200 while major ticks come every 100, so only every second major tick
		// is labelled. The starting value of 50 is replaced by updateData.
		Hashtable<Integer, JComponent> eighthLabels;
		eighthLabels = new Hashtable<Integer, JComponent>();
		eighthLabels.put(0, new SmallLabel("0"));
		eighthLabels.put(200, new SmallLabel("200"));
		eighthLabels.put(400, new SmallLabel("400"));
		eighthLabels.put(600, new SmallLabel("600"));
		eighthLabels.put(800, new SmallLabel("800"));
		eighthLabels.put(1000, new SmallLabel("1000"));
		eighthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 50);
		eighthSlider.setMajorTickSpacing(100);
		eighthSlider.setMinorTickSpacing(50);
		eighthSlider.setPaintTicks(true);
		eighthSlider.setPaintLabels(true);
		eighthSlider.setLabelTable(eighthLabels);
		eighthSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-4888169798868455992L, 1980256876371184715L, -4227139360022613027L, 1482373623395423343L}).toString()));
		eighthSlider.addChangeListener(this);
		eighthSlider.addFocusListener(this);
		eighthSlider.addMouseListener(this);
		secondConstraints.gridx = 2;
		secondConstraints.weightx = 1.0;
		secondLayout.setConstraints(eighthSlider, secondConstraints);
		secondPanel.add(eighthSlider);
		
		JLabel dryMixLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{4609681695729661987L, -7821912689760891450L}).toString()));
		secondConstraints.gridx = 0;
		secondConstraints.gridy = 3;
		secondConstraints.insets.left = 0;
		// weighty drops to 0 from this row on, so the dry and wet mix rows keep their preferred
		// height. Any extra vertical space on this tab goes to its first three rows.
		secondConstraints.weighty = 0.0;
		secondLayout.setConstraints(dryMixLabel, secondConstraints);
		secondPanel.add(dryMixLabel);
		
		dryMixField = new JTextField(6);
		dryMixField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixField.addActionListener(this);
		dryMixField.addFocusListener(this);
		dryMixField.addMouseListener(this);
		secondConstraints.gridx = 1;
		secondConstraints.insets.left = 5;
		secondLayout.setConstraints(dryMixField, secondConstraints);
		secondPanel.add(dryMixField);
		
		// Shared by dryMixSlider and wetMixSlider, whose 0..100 positions equal the percentages
		// typed into their fields.
		Hashtable<Integer, JComponent> mixLabels;
		mixLabels = new Hashtable<Integer, JComponent>();
		mixLabels.put(0, new SmallLabel("0"));
		mixLabels.put(20, new SmallLabel("20"));
		mixLabels.put(40, new SmallLabel("40"));
		mixLabels.put(60, new SmallLabel("60"));
		mixLabels.put(80, new SmallLabel("80"));
		mixLabels.put(100, new SmallLabel("100"));
		// stateChanged divides positions by 100, so position 40 sends 0.4 to setDryMix. Majors
		// fall every 20 to match the labels, and minors every 5.
		dryMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		dryMixSlider.setMajorTickSpacing(20);
		dryMixSlider.setMinorTickSpacing(5);
		dryMixSlider.setPaintTicks(true);
		dryMixSlider.setPaintLabels(true);
		dryMixSlider.setLabelTable(mixLabels);
		dryMixSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixSlider.addChangeListener(this);
		dryMixSlider.addFocusListener(this);
		dryMixSlider.addMouseListener(this);
		
		secondConstraints.gridx = 2;
		secondConstraints.weightx = 1.0;
		secondLayout.setConstraints(dryMixSlider, secondConstraints);
		secondPanel.add(dryMixSlider);
		
		JLabel wetMixLabel = new JLabel(effect.getTranslations().translate(new PackedTextDecoder(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
		secondConstraints.gridx = 0;
		secondConstraints.gridy = 4;
		secondConstraints.weightx = 0.0;
		secondConstraints.insets.left = 0;
		secondLayout.setConstraints(wetMixLabel, secondConstraints);
		secondPanel.add(wetMixLabel);
		
		wetMixField = new JTextField(6);
		wetMixField.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixField.addActionListener(this);
		wetMixField.addFocusListener(this);
		wetMixField.addMouseListener(this);
		secondConstraints.gridx = 1;
		secondConstraints.insets.left = 5;
		secondLayout.setConstraints(wetMixField, secondConstraints);
		secondPanel.add(wetMixField);
		
		wetMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		wetMixSlider.setMajorTickSpacing(20);
		wetMixSlider.setMinorTickSpacing(5);
		wetMixSlider.setPaintTicks(true);
		wetMixSlider.setPaintLabels(true);
		wetMixSlider.setLabelTable(mixLabels);
		wetMixSlider.setToolTipText(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixSlider.addChangeListener(this);
		wetMixSlider.addFocusListener(this);
		wetMixSlider.addMouseListener(this);
		secondConstraints.gridx = 2;
		secondConstraints.weightx = 1.0;
		secondLayout.setConstraints(wetMixSlider, secondConstraints);
		secondPanel.add(wetMixSlider);
		
		// Adding the panels in this order makes firstPanel index 0 and secondPanel index 1, and
		// index 0 is the one WahPanel$FocusPolicy tests for.
		tabs = new JTabbedPane();
		tabs.add(firstPanel, effect.getTranslations().translate(new PackedTextDecoder(new long[]{8327538114777527495L, -4043242802872468240L}).toString()));
		tabs.add(secondPanel, effect.getTranslations().translate(new PackedTextDecoder(new long[]{1060091829616301120L, -6087337077417601920L}).toString()));
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 0;
		mainConstraints.weightx = 1.0;
		mainConstraints.weighty = 1.0;
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainLayout.setConstraints(tabs, mainConstraints);
		this.add(tabs);
		
		// JPopupMenu.add(String) creates and returns the new menu item. It is kept in a field so
		// actionPerformed can recognise it by identity.
		popupMenu = new JPopupMenu();
		// The enable item comes first and the disable item second. showPopupMenu keeps exactly one
		// of them visible, depending on the automation's current state.
		enableItem = popupMenu.add(effect.getTranslations().translate(new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
		enableItem.addActionListener(this);
		disableItem = popupMenu.add(effect.getTranslations().translate(new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
		disableItem.addActionListener(this);
		// No automation is chosen until a right click opens the menu on a control.
		automation = null;
		
		// Stored only after every control exists. updateData, called at the end of the
		// constructor, reads the parameter values through this field.
		this.effect = effect;
		
		// Each object receives this panel and is bound below to the keys of one text field.
		// firstField gets the three WahSlider2 objects plus wahFirstParamCoarseIncrementAction,
		// and secondField gets the WahSecondParam objects. thirdField through eighthField get the
		// WahSlider1, WahSlider3, WahSlider4, WahSlider5, WahSlider6 and WahSlider7 sets, in that
		// order. The two mix fields get their DryMix and WetMix objects.
		WahSlider2FineDecrement wahSlider2FineDecrement = new WahSlider2FineDecrement(this);
		WahSlider2FineIncrement wahSlider2FineIncrement = new WahSlider2FineIncrement(this);
		WahSlider2CoarseDecrement wahSlider2CoarseDecrement = new WahSlider2CoarseDecrement(this);
		WahFirstParamCoarseIncrementAction wahFirstParamCoarseIncrementAction = new WahFirstParamCoarseIncrementAction(this);
		WahSecondParamDecrementAction wahSecondParamDecrementAction = new WahSecondParamDecrementAction(this);
		WahSecondParamIncrementAction wahSecondParamIncrementAction = new WahSecondParamIncrementAction(this);
		WahSecondParamCoarseDecrementAction wahSecondParamCoarseDecrementAction = new WahSecondParamCoarseDecrementAction(this);
		WahSecondParamCoarseIncrementAction wahSecondParamCoarseIncrementAction = new WahSecondParamCoarseIncrementAction(this);
		WahSlider1FineDecrement wahSlider1FineDecrement = new WahSlider1FineDecrement(this);
		WahSlider1FineIncrement wahSlider1FineIncrement = new WahSlider1FineIncrement(this);
		WahSlider1CoarseDecrement wahSlider1CoarseDecrement = new WahSlider1CoarseDecrement(this);
		WahSlider1CoarseIncrement wahSlider1CoarseIncrement = new WahSlider1CoarseIncrement(this);
		WahSlider3FineDecrement wahSlider3FineDecrement = new	WahSlider3FineDecrement(this);
		WahSlider3FineIncrement wahSlider3FineIncrement = new WahSlider3FineIncrement(this);
		WahSlider3CoarseDecrement wahSlider3CoarseDecrement = new WahSlider3CoarseDecrement(this);
		WahSlider3CoarseIncrement wahSlider3CoarseIncrement = new	WahSlider3CoarseIncrement(this);
		WahSlider4FineDecrement wahSlider4FineDecrement = new WahSlider4FineDecrement(this);
		WahSlider4FineIncrement wahSlider4FineIncrement = new WahSlider4FineIncrement(this);
		WahSlider4HalfStepDecrement wahSlider4HalfStepDecrement = new	WahSlider4HalfStepDecrement(this);
		WahSlider4HalfStepIncrement wahSlider4HalfStepIncrement = new WahSlider4HalfStepIncrement(this);
		WahSlider5FineDecrement wahSlider5FineDecrement = new WahSlider5FineDecrement(this);
		WahSlider5FineIncrement wahSlider5FineIncrement = new WahSlider5FineIncrement(this);
		WahSlider5CoarseDecrement wahSlider5CoarseDecrement = new WahSlider5CoarseDecrement(this);
		WahSlider5CoarseIncrement wahSlider5CoarseIncrement = new WahSlider5CoarseIncrement(this);
		WahSlider6FineDecrement wahSlider6FineDecrement = new WahSlider6FineDecrement(this);
		WahSlider6FineIncrement wahSlider6FineIncrement = new WahSlider6FineIncrement(this);
		WahSlider6CoarseDecrement wahSlider6CoarseDecrement = new WahSlider6CoarseDecrement(this);
		WahSlider6CoarseIncrement wahSlider6CoarseIncrement = new	WahSlider6CoarseIncrement(this);
		WahSlider7FineDecrement wahSlider7FineDecrement = new WahSlider7FineDecrement(this);
		WahSlider7FineIncrement wahSlider7FineIncrement = new WahSlider7FineIncrement(this);
		WahSlider7HalfStepDecrement wahSlider7HalfStepDecrement = new	WahSlider7HalfStepDecrement(this);
		WahSlider7HalfStepIncrement wahSlider7HalfStepIncrement = new WahSlider7HalfStepIncrement(this);
		WahDryMixDecrementAction wahDryMixDecrementAction = new WahDryMixDecrementAction(this);
		WahDryMixIncrementAction wahDryMixIncrementAction = new WahDryMixIncrementAction(this);
		WahDryMixCoarseDecrementAction wahDryMixCoarseDecrementAction = new WahDryMixCoarseDecrementAction(this);
		WahDryMixCoarseIncrementAction wahDryMixCoarseIncrementAction = new WahDryMixCoarseIncrementAction(this);
		WahWetMixDecrementAction wahWetMixDecrementAction = new WahWetMixDecrementAction(this);
		WahWetMixIncrementAction wahWetMixIncrementAction = new WahWetMixIncrementAction(this);
		WahWetMixCoarseDecrementAction wahWetMixCoarseDecrementAction = new WahWetMixCoarseDecrementAction(this);
		WahWetMixCoarseIncrementAction wahWetMixCoarseIncrementAction = new WahWetMixCoarseIncrementAction(this);
	
		// Each field maps Down, Up, Page Down and Page Up in its WHEN_FOCUSED input map to a
		// string key, then maps that same key in its own action map. The two keys must be equal
		// strings, which is why each pair decodes the same array. Every field uses the same four
		// keys, and each field's separate action map decides which object runs.
		firstField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		firstField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider2FineDecrement);
		firstField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		firstField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider2FineIncrement);
		firstField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		firstField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider2CoarseDecrement);
		firstField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		firstField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahFirstParamCoarseIncrementAction);
		secondField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		secondField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSecondParamDecrementAction);
		secondField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		secondField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSecondParamIncrementAction);
		secondField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		secondField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSecondParamCoarseDecrementAction);
		secondField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		secondField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSecondParamCoarseIncrementAction);
		thirdField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		thirdField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider1FineDecrement);
		thirdField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		thirdField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider1FineIncrement);
		thirdField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		thirdField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider1CoarseDecrement);
		thirdField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		thirdField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider1CoarseIncrement);
		fourthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		fourthField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider3FineDecrement);
		fourthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		fourthField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider3FineIncrement);
		fourthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		fourthField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider3CoarseDecrement);
		fourthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		fourthField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider3CoarseIncrement);
		fifthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		fifthField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider4FineDecrement);
		fifthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		fifthField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider4FineIncrement);
		fifthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		// fifthField binds its page keys to the WahSlider4 HalfStep objects instead of coarse
		// ones, and eighthField does the same with WahSlider7.
		fifthField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider4HalfStepDecrement);
		fifthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		fifthField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider4HalfStepIncrement);
		sixthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		sixthField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider5FineDecrement);
		sixthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		sixthField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider5FineIncrement);
		sixthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		sixthField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider5CoarseDecrement);
		sixthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		sixthField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider5CoarseIncrement);
		seventhField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		seventhField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider6FineDecrement);
		seventhField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		seventhField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider6FineIncrement);
		seventhField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		seventhField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider6CoarseDecrement);
		seventhField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		seventhField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider6CoarseIncrement);
		eighthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		eighthField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahSlider7FineDecrement);
		eighthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		eighthField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahSlider7FineIncrement);
		eighthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		eighthField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahSlider7HalfStepDecrement);
		eighthField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		eighthField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahSlider7HalfStepIncrement);
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahDryMixDecrementAction);
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahDryMixIncrementAction);
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahDryMixCoarseDecrementAction);
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahDryMixCoarseIncrementAction);
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),wahWetMixDecrementAction);
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),wahWetMixIncrementAction);
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),wahWetMixCoarseDecrementAction);
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),wahWetMixCoarseIncrementAction);
		
		// Installed only after all controls are assigned, because the policy compares against
		// these fields on every traversal call.
		this.setFocusTraversalPolicy(new WahPanel$FocusPolicy(this));
		// Fills every field and moves every slider to the effect's values. The ChangeEvents this
		// fires are dropped by stateChanged, because none of the sliders holds focus while the
		// panel is being built.
		updateData();
	}

	/**
	 * Ignores null and any effect that is not a Wah, keeping the previous effect in place. It does
	 * not call updateData, so the controls keep showing the old values until updateData runs.
	 */
	public void setEffect(EffectInterface effect)
	{
		if(effect == null) return;
		if(!(effect instanceof Wah)) return;
		this.effect = (Wah)effect;
	}

	/**
	 * Picks the branch by event source and acts only while that slider holds focus. updateData
	 * calls setValue on every slider, which fires these events, and the focus test stops those
	 * programmatic moves from being written back to the effect. Moves on the focused slider are
	 * sent with false. focusLost later sends the final position with true.
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		if(event.getSource() == firstSlider)
		{
			if(firstSlider.hasFocus()) 
			{
				// Position 250 becomes a low level of 0.25. updateData then copies it into
				// firstField, so the text follows the slider during the move.
				effect.setLowLevel((float)firstSlider.getValue()/1000, false);
				updateData();
			}
		}
		else if(event.getSource() == secondSlider)
		{
			if(secondSlider.hasFocus()) 
			{
				effect.setMidLevel((float)secondSlider.getValue()/1000, false);
				updateData();
			}
		}
		else if(event.getSource() == thirdSlider)
		{
			if(thirdSlider.hasFocus()) 
			{
				effect.setHighLevel((float)thirdSlider.getValue()/1000, false);
				updateData();
			}
		}
		else if(event.getSource() == fourthSlider)
		{
			if(fourthSlider.hasFocus()) 
			{
				effect.setBandLevel((float)fourthSlider.getValue()/1000, false);
				updateData();
			}
		}
		else if(event.getSource() == fifthSlider)
		{
			if(fifthSlider.hasFocus()) 
			{
				// Subtracting 1000 centres the range: position 0 gives -1, position 1000 gives 0
				// and position 1500 gives 0.5.
				effect.setPan((float)(fifthSlider.getValue() - 1000)/1000, false);
				updateData();
			}
		}
		else if(event.getSource() == sixthSlider)
		{
			if(sixthSlider.hasFocus()) 
			{
				// Position 500 becomes a cutoff of 5000.
				effect.setCutoffFrequency((float)sixthSlider.getValue()*10, false);
				updateData();
			}
		}
		else if(event.getSource() == seventhSlider)
		{
			if(seventhSlider.hasFocus()) 
			{
				// The position is passed unscaled, so 300 stays 300.
				effect.setStartFrequency((float)seventhSlider.getValue(), false);
				updateData();
			}
		}
		else if(event.getSource() == eighthSlider)
		{
			if(eighthSlider.hasFocus()) 
			{
				effect.setEndFrequency((float)eighthSlider.getValue(), false);
				updateData();
			}
		}
		else if(event.getSource() == dryMixSlider)
		{
			if(dryMixSlider.hasFocus()) 
			{
				// Position 40 becomes a dry mix of 0.4.
				effect.setDryMix((float)dryMixSlider.getValue()/100, false);
				updateData();
			}
		}
		else if(event.getSource() == wetMixSlider)
		{
			if(wetMixSlider.hasFocus()) 
			{
				effect.setWetMix((float)wetMixSlider.getValue()/100, false);
				updateData();
			}
		}
	}

	/**
	 * Nothing happens on focus gain; values are committed only when focus leaves.
	 */
	@Override
	public void focusGained(FocusEvent event)
	{
	}

	/**
	 * Commits a control's value when it loses focus. Text fields are parsed, scaled and
	 * range-checked; on failure a dialog appears, the field gets focus back and updateData
	 * replaces the text with the effect's current value. Out-of-range and unparsable entries
	 * therefore never reach the effect. Sliders send their current position with true.
	 */
	@Override
	public void focusLost(FocusEvent event)
	{
		if(event.getSource() == firstField)
		{
			try
			{
				// Float.parseFloat accepts decimals, exponents and surrounding whitespace. "250"
				// gives 0.25, while "1200" gives 1.2 and is rejected by the check below.
				float lowLevel = Float.parseFloat(firstField.getText())/1000;
				if(lowLevel < (float)0 || lowLevel > (float)1) 
				{
					// The message joins two translated pieces around the bounds in field units (0
					// and 1000) under a translated title. Focus then returns to the field,
					// updateData overwrites the rejected text, and the return skips the setter.
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					firstField.grabFocus();
					updateData();
					return;
				}
				effect.setLowLevel(lowLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				// Reached for empty or non-numeric text such as "" or "abc". The translated error
				// is shown, updateData restores the effect's value and focus goes back to the
				// field.
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				firstField.grabFocus();
			}
		}
		else if(event.getSource() == secondField)
		{
			try
			{
				float midLevel = Float.parseFloat(secondField.getText())/1000;
				if(midLevel < (float)0 || midLevel > (float)1) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					secondField.grabFocus();
					updateData();
					return;
				}
				effect.setMidLevel(midLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				secondField.grabFocus();
			}
		}
		else if(event.getSource() == thirdField)
		{
			try
			{
				float highLevel = Float.parseFloat(thirdField.getText())/1000;
				if(highLevel < (float)0 || highLevel > (float)1) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					thirdField.grabFocus();
					updateData();
					return;
				}
				effect.setHighLevel(highLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				thirdField.grabFocus();
			}
		}
		else if(event.getSource() == fourthField)
		{
			try
			{
				float bandLevel = Float.parseFloat(fourthField.getText())/1000;
				if(bandLevel < (float)0 || bandLevel > (float)1) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					fourthField.grabFocus();
					updateData();
					return;
				}
				effect.setBandLevel(bandLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				fourthField.grabFocus();
			}
		}
		else if(event.getSource() == fifthField)
		{
			try
			{
				// Pan is typed times 1000, so "-500" gives -0.5 and is accepted, while "1500"
				// gives 1.5 and is rejected.
				float pan = Float.parseFloat(fifthField.getText())/1000;
				if(pan < (float)-1 || pan > (float)1) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)-1 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					fifthField.grabFocus();
					updateData();
					return;
				}
				effect.setPan(pan, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				fifthField.grabFocus();
			}
		}
		else if(event.getSource() == sixthField)
		{
			try
			{
				// The cutoff is typed unscaled. "4500" passes, and updateData then places
				// sixthSlider at 450; "500" is below 1000 and is rejected.
				float cutoffFrequency = Float.parseFloat(sixthField.getText());
				if(cutoffFrequency < (float)1000 || cutoffFrequency > (float)11000) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)1000 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)11000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					sixthField.grabFocus();
					updateData();
					return;
				}
				effect.setCutoffFrequency(cutoffFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				sixthField.grabFocus();
			}
		}
		else if(event.getSource() == seventhField)
		{
			try
			{
				// The start frequency is typed unscaled and must lie in 0..1000, the same span as
				// seventhSlider's positions.
				float startFrequency = Float.parseFloat(seventhField.getText());
				if(startFrequency < (float)0 || startFrequency > (float)1000) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					seventhField.grabFocus();
					updateData();
					return;
				}
				effect.setStartFrequency(startFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				seventhField.grabFocus();
			}
		}
		else if(event.getSource() == eighthField)
		{
			try
			{
				// The end frequency follows the same rule as the start frequency and matches
				// eighthSlider's 0..1000 range.
				float endFrequency = Float.parseFloat(eighthField.getText());
				if(endFrequency < (float)0 || endFrequency > (float)1000) 
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)1000, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					eighthField.grabFocus();
					updateData();
					return;
				}
				effect.setEndFrequency(endFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				eighthField.grabFocus();
			}
		}
		else if(event.getSource() == dryMixField)
		{
			try
			{
				// Mixes are typed as percentages: "75" gives 0.75, while "120" gives 1.2 and is
				// rejected.
				float dryMix = Float.parseFloat(dryMixField.getText()) / 100;
				if(dryMix < (float)0 || dryMix > (float)1)
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)100, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					dryMixField.grabFocus();
					updateData();
					return;
				}
				effect.setDryMix(dryMix, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				dryMixField.grabFocus();
			}
		}
		else if(event.getSource() == wetMixField)
		{
			try
			{
				float wetMix = Float.parseFloat(wetMixField.getText()) / 100;
				if(wetMix < (float)0 || wetMix > (float)1)
				{
					JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + (int)0 + " " + effect.translations.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + (int)100, (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					wetMixField.grabFocus();
					updateData();
					return;
				}
				effect.setWetMix(wetMix, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.translations.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), (String)effect.translations.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				wetMixField.grabFocus();
			}
		}
		else if(event.getSource() == firstSlider)
	  {
	  	// Focus leaving a slider sends its position again, now with true. No updateData is needed
	  	// here, because the field already matches the slider from the stateChanged refreshes.
	  	effect.setLowLevel((float)firstSlider.getValue()/1000, true);
  		return;
	  }
		else if(event.getSource() == secondSlider)
	  {
	  	effect.setMidLevel((float)secondSlider.getValue()/1000, true);
  		return;
	  }
		else if(event.getSource() == thirdSlider)
	  {
	  	effect.setHighLevel((float)thirdSlider.getValue()/1000, true);
  		return;
	  }
		else if(event.getSource() == fourthSlider)
	  {
	  	effect.setBandLevel((float)fourthSlider.getValue()/1000, true);
  		return;
	  }
		else if(event.getSource() == fifthSlider)
	  {
	  	// Uses the same centring as stateChanged, so position 250 gives a pan of -0.75.
	  	effect.setPan((float)(fifthSlider.getValue() - 1000)/1000, true);
  		return;
	  }
		else if(event.getSource() == sixthSlider)
	  {
	  	// Uses the same factor of 10 as stateChanged, so position 1100 gives 11000.
	  	effect.setCutoffFrequency((float)sixthSlider.getValue()*10, true);
  		return;
	  }
		else if(event.getSource() == seventhSlider)
	  {
	  	effect.setStartFrequency((float)seventhSlider.getValue(), true);
  		return;
	  }
		else if(event.getSource() == eighthSlider)
	  {
	  	effect.setEndFrequency((float)eighthSlider.getValue(), true);
  		return;
	  }
		else if(event.getSource() == dryMixSlider)
	  {
	  	effect.setDryMix((float)dryMixSlider.getValue()/100, true);
  		return;
	  }
		else if(event.getSource() == wetMixSlider)
	  {
	  	effect.setWetMix((float)wetMixSlider.getValue()/100, true);
  		return;
	  }
	}

	/**
	 * Enter in a field commits a valid value at once and calls updateData. For a bad value it
	 * moves focus to the matching slider, which makes focusLost run on the field, show the error
	 * and bring focus back. A value accepted here is parsed again by focusLost once the field
	 * later loses focus. The two popup items switch the chosen automation on or off.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == firstField)
		{
			try
			{
				float lowLevel = Float.parseFloat(firstField.getText())/1000;
				if(lowLevel < (float)0 || lowLevel > (float)1) 
				{
					// No dialog is shown here; moving focus hands the error report to focusLost on
					// this field.
					firstSlider.grabFocus();
					return;
				}
				effect.setLowLevel(lowLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				// Unparsable text takes the same route as an out-of-range value: focus moves to
				// the slider and focusLost shows the message.
				firstSlider.grabFocus();
			}
		}
		else if(event.getSource() == secondField)
		{
			try
			{
				float midLevel = Float.parseFloat(secondField.getText())/1000;
				if(midLevel < (float)0 || midLevel > (float)1) 
				{
					secondSlider.grabFocus();
					return;
				}
				effect.setMidLevel(midLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				secondSlider.grabFocus();
			}
		}
		else if(event.getSource() == thirdField)
		{
			try
			{
				float highLevel = Float.parseFloat(thirdField.getText())/1000;
				if(highLevel < (float)0 || highLevel > (float)1) 
				{
					thirdSlider.grabFocus();
					return;
				}
				effect.setHighLevel(highLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				thirdSlider.grabFocus();
			}
		}
		else if(event.getSource() == fourthField)
		{
			try
			{
				float bandLevel = Float.parseFloat(fourthField.getText())/1000;
				if(bandLevel < (float)0 || bandLevel > (float)1) 
				{
					fourthSlider.grabFocus();
					return;
				}
				effect.setBandLevel(bandLevel, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				fourthSlider.grabFocus();
			}
		}
		else if(event.getSource() == fifthField)
		{
			try
			{
				// Uses the same scale and bounds as focusLost, so Enter and focus loss accept the
				// same pan entries.
				float pan = Float.parseFloat(fifthField.getText())/1000;
				if(pan < (float)-1 || pan > (float)1) 
				{
					fifthSlider.grabFocus();
					return;
				}
				effect.setPan(pan, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				fifthSlider.grabFocus();
			}
		}
		else if(event.getSource() == sixthField)
		{
			try
			{
				// The bounds 1000..11000 match those checked in focusLost for sixthField.
				float cutoffFrequency = Float.parseFloat(sixthField.getText());
				if(cutoffFrequency < (float)1000 || cutoffFrequency > (float)11000) 
				{
					sixthSlider.grabFocus();
					return;
				}
				effect.setCutoffFrequency(cutoffFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				sixthSlider.grabFocus();
			}
		}
		else if(event.getSource() == seventhField)
		{
			try
			{
				float startFrequency = Float.parseFloat(seventhField.getText());
				if(startFrequency < (float)0 || startFrequency > (float)1000) 
				{
					seventhSlider.grabFocus();
					return;
				}
				effect.setStartFrequency(startFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				seventhSlider.grabFocus();
			}
		}
		else if(event.getSource() == eighthField)
		{
			try
			{
				float endFrequency = Float.parseFloat(eighthField.getText());
				if(endFrequency < (float)0 || endFrequency > (float)1000) 
				{
					eighthSlider.grabFocus();
					return;
				}
				effect.setEndFrequency(endFrequency, true);
				updateData();
			}
			catch(NumberFormatException e)
			{
				eighthSlider.grabFocus();
			}
		}
		else if(event.getSource() == dryMixField)
		{
			try
			{
				float dryMix = Float.parseFloat(dryMixField.getText()) / 100;
				if(dryMix < (float)0 || dryMix > (float)1)
				{
					dryMixSlider.grabFocus();
					return;
				}
				effect.setDryMix(dryMix, false);
				updateData();
			}
			catch(NumberFormatException e)
			{
				dryMixSlider.grabFocus();
			}
		}
		else if(event.getSource() == wetMixField)
		{
			try
			{
				float wetMix = Float.parseFloat(wetMixField.getText()) / 100;
				if(wetMix < (float)0 || wetMix > (float)1)
				{
					wetMixSlider.grabFocus();
					return;
				}
				effect.setWetMix(wetMix, false);
				updateData();
			}
			catch(NumberFormatException e)
			{
				wetMixSlider.grabFocus();
			}
		}
		else if(event.getSource() == enableItem)
		{
			// automation was set by showPopupMenu just before the menu opened, so it belongs to
			// the control that was right-clicked.
			automation.setIsActive(true);
		}
		else if(event.getSource() == disableItem)
		{
			automation.setIsActive(false);
		}
	}
	
	/**
	 * Clicks are ignored, because the popup is handled on press and release instead.
	 */
	@Override
	public void mouseClicked(MouseEvent event)
	{
	}
	
	/**
	 * Opens the automation menu only for a right-button event that the platform also marks as a
	 * popup trigger. mousePressed and mouseReleased both call it because platforms differ in which
	 * of the two events carries the trigger. Requiring the trigger flag limits it to one opening
	 * per click.
	 */
	private void showPopupMenu(MouseEvent e)
	{
		if(!SwingUtilities.isRightMouseButton(e)) return;

		if(!e.isPopupTrigger()) return;

		// Each field and its slider share one automation index, 0 to 9 in row order from
		// firstField to wetMixField.
		if(e.getSource() == firstField || e.getSource() == firstSlider) automation = effect.getAutomation(0);
		else if(e.getSource() == secondField || e.getSource() == secondSlider) automation = effect.getAutomation(1);
		else if(e.getSource() == thirdField || e.getSource() == thirdSlider) automation = effect.getAutomation(2);
		else if(e.getSource() == fourthField || e.getSource() == fourthSlider) automation = effect.getAutomation(3);
		else if(e.getSource() == fifthField || e.getSource() == fifthSlider) automation = effect.getAutomation(4);
		else if(e.getSource() == sixthField || e.getSource() == sixthSlider) automation = effect.getAutomation(5);
		else if(e.getSource() == seventhField || e.getSource() == seventhSlider) automation = effect.getAutomation(6);
		else if(e.getSource() == eighthField || e.getSource() == eighthSlider) automation = effect.getAutomation(7);
		else if(e.getSource() == dryMixField || e.getSource() == dryMixSlider) automation = effect.getAutomation(8);
		else if(e.getSource() == wetMixField || e.getSource() == wetMixSlider) automation = effect.getAutomation(9);
		else return;
		
		// Only the item that would change the current state is shown: an active automation shows
		// just the disable item, an inactive one just the enable item.
		enableItem.setVisible(!automation.getIsActive());
		disableItem.setVisible(automation.getIsActive());
		
		// The menu opens at the click point, in the clicked control's own coordinates.
		popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		showPopupMenu(e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopupMenu(e);
	}
	
	@Override
	public void mouseEntered(MouseEvent event)
	{
	}
	
	@Override
	public void mouseExited(MouseEvent event)
	{
	}
	
	/**
	 * Copies the effect's parameter fields into every text field and slider, using the scaled
	 * units each control expects. Levels and mixes pass through RoundingUtil.round with 0 before
	 * the int cast; pan and the frequencies are only cast. Each setValue may fire a ChangeEvent,
	 * which stateChanged acts on only for a focused slider. JSlider clamps positions outside its
	 * range, so a cutoff below 1000 puts sixthSlider at 100 while sixthField still shows the
	 * stored value.
	 */
	public void updateData()
	{
		firstField.setText(Integer.toString((int)RoundingUtil.round(effect.lowLevel*1000, 0)));
		firstSlider.setValue((int)RoundingUtil.round(effect.lowLevel*1000, 0));
		secondField.setText(Integer.toString((int)RoundingUtil.round(effect.midLevel*1000, 0)));
		secondSlider.setValue((int)RoundingUtil.round(effect.midLevel*1000, 0));
		thirdField.setText(Integer.toString((int)RoundingUtil.round(effect.highLevel*1000, 0)));
		thirdSlider.setValue((int)RoundingUtil.round(effect.highLevel*1000, 0));
		fourthField.setText(Integer.toString((int)RoundingUtil.round(effect.bandLevel*1000, 0)));
		fourthSlider.setValue((int)RoundingUtil.round(effect.bandLevel*1000, 0));
		// Pan is truncated by the int cast, not rounded: pan 0.25 shows 250 in the field and
		// places the slider at 1250.
		fifthField.setText(Integer.toString((int)(effect.pan*1000)));
		fifthSlider.setValue((int)(effect.pan*1000 + 1000));
		sixthField.setText(Integer.toString((int)effect.cutoffFrequency));
		// The cast applies before the division, so the division is done on ints: a cutoff of
		// 5437.9 becomes 5437 and then position 543.
		sixthSlider.setValue((int)effect.cutoffFrequency / 10);
		// The start and end frequencies are truncated the same way, so 312.8 shows as "312" and
		// moves the slider to 312.
		seventhField.setText(Integer.toString((int)effect.startFrequency));
		seventhSlider.setValue((int)effect.startFrequency);
		eighthField.setText(Integer.toString((int)effect.endFrequency));
		eighthSlider.setValue((int)effect.endFrequency);
		dryMixSlider.setValue((int)RoundingUtil.round(effect.dryMix * 100, 0));
		dryMixField.setText(Integer.toString((int)RoundingUtil.round(effect.dryMix * 100, 0)));
		wetMixSlider.setValue((int)RoundingUtil.round(effect.wetMix * 100, 0));
		wetMixField.setText(Integer.toString((int)RoundingUtil.round(effect.wetMix * 100, 0)));
	}
	
	/**
	 * Switches only the twenty value controls. The tab pane stays usable, so the other tab can
	 * still be shown while the controls are disabled.
	 */
	public void enableControls(boolean isEnabled)
	{
		firstField.setEnabled(isEnabled);
		firstSlider.setEnabled(isEnabled);
		secondField.setEnabled(isEnabled);
		secondSlider.setEnabled(isEnabled);
		thirdField.setEnabled(isEnabled);
		thirdSlider.setEnabled(isEnabled);
		fourthField.setEnabled(isEnabled);
		fourthSlider.setEnabled(isEnabled);
		fifthField.setEnabled(isEnabled);
		fifthSlider.setEnabled(isEnabled);
		sixthField.setEnabled(isEnabled);
		sixthSlider.setEnabled(isEnabled);
		seventhField.setEnabled(isEnabled);
		seventhSlider.setEnabled(isEnabled);
		eighthField.setEnabled(isEnabled);
		eighthSlider.setEnabled(isEnabled);
		dryMixSlider.setEnabled(isEnabled);
		dryMixField.setEnabled(isEnabled);
		wetMixSlider.setEnabled(isEnabled);
		wetMixField.setEnabled(isEnabled);
	}
}
