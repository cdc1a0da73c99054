/*
 * Builds a Swing editor for an AuralExciter laid out in six grid rows: frequency, type, threshold,
 * gain, dry mix and wet mix. Every row except type pairs a text field with a slider. Edits flow
 * from the controls into the effect's setters, and updateData flows the effect's current values
 * back into every control, so the effect object is the state both directions share. Slider moves
 * act only while that slider has focus, Enter in a field commits the value or bounces focus to the
 * slider, and losing focus validates, commits and reports bad input in a dialog. Right-clicking a
 * numeric control opens a popup that turns that parameter's automation on or off.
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
import javax.swing.JComboBox;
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

/**
 * The panel is its own listener for every control, so each handler dispatches on event.getSource()
 * by identity; a new control needs a branch in each handler that should react to it.
 */
public class AuralExciterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{
	/**
	 * Frequency in Hz as text; the handlers accept 20 to 20000. Package-private, like the other
	 * controls, so the focus policy can reach it.
	 */
	JTextField frequencyField;
	/**
	 * Logarithmic scale where position v stands for 20 * 1000^(v/1000) Hz, so 0 is 20 Hz, 500 is
	 * about 632 Hz and 1000 is 20000 Hz.
	 */
	JSlider frequencySlider;
	/**
	 * Item index equals the effect's mode index, in the order of AuralExciter.labels.
	 */
	JComboBox typeCombo;
	/**
	 * The threshold controls edit the effect's threshold in dB. The slider holds tenths of a dB, so
	 * the range -500..0 maps to -50..0 dB.
	 */
	JTextField thresholdField;
	JSlider thresholdSlider;
	/**
	 * The gain controls edit the effect's gain in dB. The slider holds tenths of a dB, so the
	 * range -200..200 maps to -20..20 dB.
	 */
	JTextField gainField;
	JSlider gainSlider;

	/**
	 * Mix fields show percent, 0 to 100, while the effect stores a fraction, so typing 75 stores
	 * 0.75. Their sliders use the same 0..100 scale.
	 */
	JTextField dryMixField;
	JSlider dryMixSlider;
	JTextField wetMixField;
	JSlider wetMixSlider;

	/**
	 * One menu serves every parameter; showAutomationMenu chooses which Automation it acts on
	 * before showing it.
	 */
	private JPopupMenu popupMenu;
	private JMenuItem automateOnItem;
	private JMenuItem automateOffItem;
	/**
	 * Set by showAutomationMenu to the right-clicked parameter's Automation and used by the two
	 * menu items; it is null until the menu has been opened once.
	 */
	private Automation automation;

	/**
	 * Effect that every handler reads and writes; its fields frequency, mode, thresholdDb, gainDb,
	 * dryMix and wetMix are what updateData displays.
	 */
	AuralExciter effect;

	public AuralExciterPanel(AuralExciter eff, AudioFormat format)
	{
		// One constraints object is reused for every add. GridBagLayout.setConstraints stores a
		// copy, so later changes don't move earlier components, but any field that is not reset
		// carries over to the next component.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

		GridBagLayout gridBag = new GridBagLayout();
		setLayout(gridBag);

		effect = eff;

		// FREQUENCY

		// label
		JLabel frequencyLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{-8159595927946702223L, -3226559134485024433L, 3043258793924831781L}).toString()));
		// Column 0 holds labels with no horizontal weight. weighty 1 lets the first rows share
		// extra height until the dry mix row resets it to 0.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.000000;
		gridBagConstraints.weighty = 1.000000;
		gridBag.setConstraints(frequencyLabel, gridBagConstraints);
		this.add(frequencyLabel);
		// text
		frequencyField = new JTextField(6);
		// Tooltips, like every visible string here, go through effect.localizer.translate; the
		// field and its slider get the same tooltip text.
		frequencyField.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-4422019525596746236L, -8872274770507012132L, -3820698223376297524L, -2530555215395438754L, -5538131982390080132L, -5900497274488655831L, 5378175984271132889L}).toString()));
		frequencyField.addActionListener(this);
		frequencyField.addFocusListener(this);
		frequencyField.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		// The 5-pixel left inset separates the field from its label and stays in force for the
		// slider in column 2.
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(frequencyField, gridBagConstraints);
		this.add(frequencyField);
		// slider
		Hashtable labels = new Hashtable();
		labels.put(new Integer(0), new SmallLabel("20"));
		labels.put(new Integer(200), new SmallLabel("80"));
		labels.put(new Integer(400), new SmallLabel("330"));
		labels.put(new Integer(600), new SmallLabel("1.3k"));
		labels.put(new Integer(800), new SmallLabel("5.4"));
		labels.put(new Integer(1000), new SmallLabel("20"));
		// The bounds are log-ratio expressions equal to 0 and 1000 in exact arithmetic. The same
		// formula is used in updateData and focusLost to turn Hz into a position.
		frequencySlider = new JSlider(JSlider.HORIZONTAL, (int) (1000.0f * Math.log(1.0f) / Math.log(1000.0f)), (int) (1000.0f * Math.log(1000.0f) / Math.log(1000.0f)), 0);
		frequencySlider.setMajorTickSpacing(200);
		frequencySlider.setMinorTickSpacing(50);
		frequencySlider.setPaintTicks(true);
		frequencySlider.setPaintLabels(true);
		frequencySlider.setLabelTable(labels);
		frequencySlider.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-4422019525596746236L, -8872274770507012132L, -3820698223376297524L, -2530555215395438754L, -5538131982390080132L, -5900497274488655831L, 5378175984271132889L}).toString()));
		// Change events drive live edits in stateChanged; focus loss commits the value in
		// focusLost.
		frequencySlider.addChangeListener(this);
		frequencySlider.addFocusListener(this);
		frequencySlider.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		// weightx 1 gives the slider column all of the extra width.
		gridBagConstraints.weightx = 1.000000;
		gridBag.setConstraints(frequencySlider, gridBagConstraints);
		this.add(frequencySlider);


		// TYPE

		// label
		JLabel typeLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{-1690620843760971295L, -4131636227200471621L, -4877290149373825191L}).toString()));
		// Each later row resets gridx to 0 and steps gridy, keeping the rest of the constraints
		// from the component before.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.000000;
		// From this row on, every component gets a 5-pixel top inset, and the label column's left
		// inset goes back to 0.
		gridBagConstraints.insets.top = 5;
		gridBagConstraints.insets.left = 0;
		gridBag.setConstraints(typeLabel, gridBagConstraints);
		this.add(typeLabel);
		// combo
		String labelText[] = new String[AuralExciter.labels.length];
		for (int n = 0; n < labelText.length; n++)
			labelText[n] = effect.localizer.translate(AuralExciter.labels[n]);
		typeCombo = new JComboBox(labelText);
		// Sizes the combo from one fixed prototype string instead of measuring every translated
		// item.
		typeCombo.setPrototypeDisplayValue(new PackedTextDecoder(new long[]{9197065239252088463L, -1978362064723538823L, -7902471638210665992L}).toString());
		// The combo gets no mouse listener, which matches showAutomationMenu having no automation
		// index for the type.
		typeCombo.addActionListener(this);
		typeCombo.addFocusListener(this);
		typeCombo.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-8665496344991835312L, 5179708096707334132L, 737401261971753230L, 3222078853904789683L, 9044069615429310935L}).toString()));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(typeCombo, gridBagConstraints);
		this.add(typeCombo);

		// THRESHOLD

		// label
		JLabel thresholdLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{-2543286683408651915L, 1126874890303824179L, -5204054132604576722L}).toString()));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets.left = 0;
		gridBag.setConstraints(thresholdLabel, gridBagConstraints);
		this.add(thresholdLabel);
		// text
		thresholdField = new JTextField(6);
		thresholdField.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{3421863959695270753L, 4259072679533042877L, -1703170637702106254L, 6951054723280680783L}).toString()));
		thresholdField.addActionListener(this);
		thresholdField.addFocusListener(this);
		thresholdField.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(thresholdField, gridBagConstraints);
		this.add(thresholdField);
		// slider
		Hashtable labels2 = new Hashtable();
		labels2.put(new Integer(-500), new SmallLabel(new PackedTextDecoder(new long[]{-695053492051490989L, -8514941412101115323L}).toString()));
		labels2.put(new Integer(-400), new SmallLabel(new PackedTextDecoder(new long[]{-3974840265400347104L, 6416455707350588363L}).toString()));
		labels2.put(new Integer(-300), new SmallLabel(new PackedTextDecoder(new long[]{-8850342484018728499L, -5298063823288120697L}).toString()));
		labels2.put(new Integer(-200), new SmallLabel(new PackedTextDecoder(new long[]{6969313547917116028L, -9049664934881716906L}).toString()));
		labels2.put(new Integer(-100), new SmallLabel(new PackedTextDecoder(new long[]{-6878034284592327720L, -3002268881776724128L}).toString()));
		labels2.put(new Integer(0), new SmallLabel(new PackedTextDecoder(new long[]{-4074217449864932715L, 351084239096626783L}).toString()));
		// Starts at 0 dB, but updateData at the end of the constructor replaces every slider's
		// starting value with the effect's value.
		thresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, 0);
		thresholdSlider.setMajorTickSpacing(100);
		thresholdSlider.setMinorTickSpacing(50);
		thresholdSlider.setPaintTicks(true);
		thresholdSlider.setPaintLabels(true);
		thresholdSlider.setLabelTable(labels2);
		thresholdSlider.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{3421863959695270753L, 4259072679533042877L, -1703170637702106254L, 6951054723280680783L}).toString()));
		thresholdSlider.addChangeListener(this);
		thresholdSlider.addFocusListener(this);
		thresholdSlider.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 1.000000;
		gridBag.setConstraints(thresholdSlider, gridBagConstraints);
		this.add(thresholdSlider);


		// GAIN

		// label
		JLabel gainLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{-5802745737852164376L, 1841325950410206840L, 3088536106177335282L}).toString()));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 0.000000;
		gridBagConstraints.insets.left = 0;
		gridBag.setConstraints(gainLabel, gridBagConstraints);
		this.add(gainLabel);
		// text
		gainField = new JTextField(6);
		gainField.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-3292859643822470415L, 7829516498138404028L, -8592289359270751093L, -6021823289125387385L}).toString()));
		gainField.addActionListener(this);
		gainField.addFocusListener(this);
		gainField.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(gainField, gridBagConstraints);
		this.add(gainField);
		// slider
		Hashtable labels3 = new Hashtable();
		labels3.put(new Integer(-200), new SmallLabel(new PackedTextDecoder(new long[]{-4123191784507390398L, -4875366880625747611L}).toString()));
		labels3.put(new Integer(-100), new SmallLabel(new PackedTextDecoder(new long[]{1287331685845581878L, -7732869152369182514L}).toString()));
		labels3.put(new Integer(0), new SmallLabel(new PackedTextDecoder(new long[]{3017631950051184333L, 973376646244881086L}).toString()));
		labels3.put(new Integer(100), new SmallLabel(new PackedTextDecoder(new long[]{3902730177468233265L, -7228271677405925979L}).toString()));
		labels3.put(new Integer(200), new SmallLabel(new PackedTextDecoder(new long[]{-4094429356701190088L, -8493159902074009181L}).toString()));
		// Gain slider starts centred at 0 dB.
		gainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
		gainSlider.setMajorTickSpacing(100);
		gainSlider.setMinorTickSpacing(50);
		gainSlider.setPaintTicks(true);
		gainSlider.setPaintLabels(true);
		gainSlider.setLabelTable(labels3);
		gainSlider.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-3292859643822470415L, 7829516498138404028L, -8592289359270751093L, -6021823289125387385L}).toString()));
		gainSlider.addChangeListener(this);
		gainSlider.addFocusListener(this);
		gainSlider.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 1.000000;
		gridBag.setConstraints(gainSlider, gridBagConstraints);
		this.add(gainSlider);

		// DRY MIX

		// label
		JLabel dryMixLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{4609681695729661987L, -7821912689760891450L}).toString()));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets.left = 0;
		// weighty drops to 0 from the dry mix row on and stays 0 for the wet mix row.
		gridBagConstraints.weighty = 0.000000;
		gridBag.setConstraints(dryMixLabel, gridBagConstraints);
		this.add(dryMixLabel);
		// text
		dryMixField = new JTextField(6);
		dryMixField.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixField.addActionListener(this);
		dryMixField.addFocusListener(this);
		dryMixField.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(dryMixField, gridBagConstraints);
		this.add(dryMixField);
		// slider
		Hashtable labels4 = new Hashtable();
		labels4.put(new Integer(0), new SmallLabel("0"));
		labels4.put(new Integer(20), new SmallLabel("20"));
		labels4.put(new Integer(40), new SmallLabel("40"));
		labels4.put(new Integer(60), new SmallLabel("60"));
		labels4.put(new Integer(80), new SmallLabel("80"));
		labels4.put(new Integer(100), new SmallLabel("100"));
		// Starts at 100 percent, like wetMixSlider.
		dryMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		dryMixSlider.setMajorTickSpacing(20);
		dryMixSlider.setMinorTickSpacing(10);
		dryMixSlider.setPaintTicks(true);
		dryMixSlider.setPaintLabels(true);
		dryMixSlider.setLabelTable(labels4);
		dryMixSlider.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixSlider.addChangeListener(this);
		dryMixSlider.addFocusListener(this);
		dryMixSlider.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 1.000000;
		gridBag.setConstraints(dryMixSlider, gridBagConstraints);
		this.add(dryMixSlider);


		// WET MIX

		// label
		JLabel wetMixLabel = new JLabel(effect.localizer.translate(new PackedTextDecoder(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weightx = 0.000000;
		gridBagConstraints.insets.left = 0;
		gridBag.setConstraints(wetMixLabel, gridBagConstraints);
		this.add(wetMixLabel);
		// text
		wetMixField = new JTextField(6);
		wetMixField.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixField.addActionListener(this);
		wetMixField.addFocusListener(this);
		wetMixField.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBag.setConstraints(wetMixField, gridBagConstraints);
		this.add(wetMixField);
		// slider
		wetMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		wetMixSlider.setMajorTickSpacing(20);
		wetMixSlider.setMinorTickSpacing(10);
		wetMixSlider.setPaintTicks(true);
		wetMixSlider.setPaintLabels(true);
		wetMixSlider.setLabelTable(labels4);
		wetMixSlider.setToolTipText(effect.localizer.translate(new PackedTextDecoder(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixSlider.addChangeListener(this);
		wetMixSlider.addFocusListener(this);
		wetMixSlider.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 1.000000;
		gridBag.setConstraints(wetMixSlider, gridBagConstraints);
		this.add(wetMixSlider);

		// JPopupMenu.add(String) creates and returns the item, which is kept so actionPerformed
		// can tell which one fired and showAutomationMenu can toggle its visibility.
		popupMenu = new JPopupMenu();
		automateOnItem = popupMenu.add(effect.localizer.translate(new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
		automateOnItem.addActionListener(this);
		automateOffItem = popupMenu.add(effect.localizer.translate(new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
		automateOffItem.addActionListener(this);
		// No parameter is chosen yet; showAutomationMenu assigns this before the menu is ever
		// shown.
		automation = null;

		// Four key actions per numeric field, each given this panel; they are bound below to Down,
		// Up, Page Down and Page Up.
		ExciterFrequencyStepDown frequencyDown = new ExciterFrequencyStepDown(this);
		ExciterFrequencyUpAction frequencyUp = new ExciterFrequencyUpAction(this);
		AuralExciterCoarseFrequencyDecrementAction frequencyDownCoarse = new AuralExciterCoarseFrequencyDecrementAction(this);
		AuralExciterBoostIncrement frequencyUpCoarse = new AuralExciterBoostIncrement(this);

		AuralExciterSliderFineDecrement thresholdDown = new AuralExciterSliderFineDecrement(this);
		AuralExciterSliderFineIncrement thresholdUp = new AuralExciterSliderFineIncrement(this);
		AuralExciterSliderHalfStepDecrement thresholdDownCoarse = new AuralExciterSliderHalfStepDecrement(this);
		AuralExciterSliderHalfStepIncrement thresholdUpCoarse = new AuralExciterSliderHalfStepIncrement(this);

		AuralExciterGainDecrement gainDown = new AuralExciterGainDecrement(this);
		AuralExciterGainFineIncrease gainUp = new AuralExciterGainFineIncrease(this);
		AuralExciterDriveDecrementAction gainDownCoarse = new AuralExciterDriveDecrementAction(this);
		ExciterGainCoarseUpAction gainUpCoarse = new ExciterGainCoarseUpAction(this);

		AuralExciterDryMixDecrementAction dryMixDown = new AuralExciterDryMixDecrementAction(this);
		AuralExciterSliderIIncrementOne dryMixUp = new AuralExciterSliderIIncrementOne(this);
		AuralExciterDryMixDownAction dryMixDown10 = new AuralExciterDryMixDownAction(this);
		final AuralExciterDryMixIncrease dryMixUp10 = new AuralExciterDryMixIncrease(this);

		AuralExciterWetMixDecrementFine wetMixDown = new AuralExciterWetMixDecrementFine(this);
		AuralExciterWetMixIncrementAction wetMixUp = new AuralExciterWetMixIncrementAction(this);
		AuralExciterMixDownAction wetMixDown10 = new AuralExciterMixDownAction(this);
		final AuralExciterWetMixStepUpTen wetMixUp10 = new AuralExciterWetMixStepUpTen(this);

		// Each field maps the four keys to action-name strings in its WHEN_FOCUSED InputMap, then
		// maps those names to its own actions in its ActionMap. The same four names are reused on
		// every field without clashing, because each component has its own ActionMap, so a key
		// acts only on the field that has focus.
		frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		frequencyField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), frequencyDown);
		frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		frequencyField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), frequencyUp);
		frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		frequencyField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), frequencyDownCoarse);
		frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		frequencyField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), frequencyUpCoarse);

		thresholdField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		thresholdField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), thresholdDown);
		thresholdField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		thresholdField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), thresholdUp);
		thresholdField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		thresholdField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), thresholdDownCoarse);
		thresholdField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		thresholdField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), thresholdUpCoarse);

		gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		gainField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), gainDown);
		gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		gainField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), gainUp);
		gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		gainField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), gainDownCoarse);
		gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		gainField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), gainUpCoarse);

		dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), dryMixDown);
		dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), dryMixUp);
		dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), dryMixDown10);
		dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), dryMixUp10);

		wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wetMixDown);
		wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wetMixUp);
		wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wetMixDown10);
		wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wetMixUp10);

		// Installed after every control exists. updateData then fills all controls from the
		// effect; because no slider has focus yet, stateChanged ignores the setValue calls it
		// makes.
		setFocusTraversalPolicy(new AuralExciterPanel$FocusPolicy(this));
		updateData();
	}

	/**
	 * Swaps in another effect only if it is a non-null AuralExciter; otherwise the call is
	 * ignored. The controls are not refreshed here, so updateData must follow before they show the
	 * new effect.
	 */
	public void setEffect(EffectInterface effInt)
	{
		if (effInt == null)
			return;
		if (!(effInt instanceof AuralExciter))
			return;
		effect = (AuralExciter) effInt;
	}

	/**
	 * Nothing happens on gaining focus; all the work is done when focus leaves.
	 */
	public void focusGained(FocusEvent event)
	{
	}

	/**
	 * Commits a control's value when it loses focus, passing true as the setters' second argument,
	 * where stateChanged and actionPerformed pass false. Text is validated first: unparsable or
	 * out-of-range text shows an error dialog, restores the text from the effect and calls
	 * grabFocus so the field is edited again.
	 */
	public void focusLost(FocusEvent event)
	{
		if (event.getSource() == frequencyField)
		{
			float freq = 0.0f;
			try
			{
				// Empty or non-numeric text throws NumberFormatException into the catch below,
				// which restores the field just as the range check does but shows a different
				// message.
				freq = Float.parseFloat(frequencyField.getText());
				if (freq < 20.0f || freq > 20000.0f)
				{
					JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 20 " + effect.localizer.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20000", effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					frequencyField.grabFocus();
					// Restores the last accepted value rounded to one decimal, so 1234.56 shows as
					// 1234.6.
					frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));
					return;
				}
				effect.setFrequency(freq, true);
				// The slider is set from effect.frequency, not from freq, so it shows whatever the
				// effect stored. Typing 2000 gives 1000 * ln(100) / ln(1000) = 666.67, truncated
				// to 666.
				frequencySlider.setValue((int) (1000.0f * Math.log(effect.frequency / 20.0f) / Math.log(1000.0f)));
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));
				frequencyField.grabFocus();
				return;
			}
		}
		else if (event.getSource() == frequencySlider)
		{
			// Leaving the slider commits the field's text, which stateChanged kept in step while
			// the slider was dragged. Bad text is restored silently here, with no dialog.
			float freq = 0.0f;
			try
			{
				freq = Float.parseFloat(frequencyField.getText());
				if (freq < 20.0f || freq > 20000.0f)
				{
					frequencyField.grabFocus();
					frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));
					return;
				}
				effect.setFrequency(freq, true);
			}
			catch (NumberFormatException e)
			{
				frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));
				frequencyField.grabFocus();
				return;
			}
		}
		else if (event.getSource() == thresholdField)
		{
			float threshold = 0.0f;
			try
			{
				threshold = Float.parseFloat(thresholdField.getText());
				// Threshold is accepted from -50 to 0 dB, which is the slider's -500..0 range divided
				// by 10.
				if (threshold < -50.0f || threshold > 0.0f)
				{
					JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -50.0 " + effect.localizer.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 0.0", effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					// updateData rewrites every control from the effect, which discards the
					// rejected text.
					updateData();
					thresholdField.grabFocus();
					return;
				}
				// After a valid commit updateData reformats the field, so an effect holding -12.34
				// shows -12.3 and puts the slider at -123.
				effect.setThresholdDb(threshold, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				thresholdField.grabFocus();
				return;
			}
		}
		else if (event.getSource() == gainField)
		{
			float gain = 0.0f;
			try
			{
				gain = Float.parseFloat(gainField.getText());
				if (gain < -20.0f || gain > 20.0f)
				{
					JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -20.0 " + effect.localizer.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20.0", effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					updateData();
					gainField.grabFocus();
					return;
				}
				effect.setGainDb(gain, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				gainField.grabFocus();
				return;
			}
		}
		else if (event.getSource() == dryMixField)
		{
	        	float dryMix = 0.0f;
	        	try
		        {
				// Percent text is divided by 100 before the range check, so 0 to 100 typed is
				// accepted; 150 becomes 1.5 and is rejected.
				dryMix = Float.parseFloat(dryMixField.getText()) / 100.0f;
				if (dryMix < 0.0f || dryMix > 1.0f)
				{
					JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.localizer.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					dryMixField.grabFocus();
					updateData();
					return;
				}
				effect.setDryMix(dryMix, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				dryMixField.grabFocus();
				return;
			}
		}
		else if (event.getSource() == wetMixField)
		{
			float wetMix = 0.0f;
			try
			{
				wetMix = Float.parseFloat(wetMixField.getText()) / 100.0f;
				if (wetMix < 0.0f || wetMix > 1.0f)
				{
					JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.localizer.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					wetMixField.grabFocus();
					updateData();
					return;
				}
				effect.setWetMix(wetMix, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.localizer.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.localizer.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				wetMixField.grabFocus();
				return;
			}

		}
		else if (event.getSource() == thresholdSlider)
		{
			// Sliders other than frequency commit their own value on focus loss, scaled back to
			// effect units: tenths of a dB are divided by 10 and percent by 100.
			effect.setThresholdDb(thresholdSlider.getValue() / 10.0f, true);
			return;
		}
		else if (event.getSource() == typeCombo)
		{
			// Leaving the combo commits its selected index as the mode.
			effect.setMode(typeCombo.getSelectedIndex(), true);
			return;
		}
		else if (event.getSource() == gainSlider)
		{
			effect.setGainDb(gainSlider.getValue() / 10.0f, true);
			return;
		}
		else if (event.getSource() == dryMixSlider)
		{
			effect.setDryMix(dryMixSlider.getValue() / 100.0f, true);
			return;
		}
		else if (event.getSource() == wetMixSlider)
		{
			effect.setWetMix(wetMixSlider.getValue() / 100.0f, true);
			return;
		}
	}

	/**
	 * Applies slider drags live, but only while that slider has focus. updateData and other code
	 * call setValue on sliders that are not focused, and this check keeps those calls from writing
	 * back into the effect.
	 */
	public void stateChanged(ChangeEvent event)
	{
		if (event.getSource() == frequencySlider)
		{
			if (frequencySlider.hasFocus())
			{
				// Inverse of the log scale: position 666 gives 20 * 1000^0.666, about 1990.8 Hz,
				// so each slider step changes the frequency by about 0.7 percent. Only the text is
				// refreshed, and the slider stays where the user put it.
				effect.setFrequency((float) (20.0 * Math.pow(1000.0f, frequencySlider.getValue() / 1000.0f)), false);
				frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));
			}
			return;
		}
		else if (event.getSource() == thresholdSlider)
		{
			if (thresholdSlider.hasFocus())
			{
				effect.setThresholdDb(thresholdSlider.getValue() / 10.0f, false);
				updateData();
			}
			return;
		}
		else if (event.getSource() == gainSlider)
		{
			if (gainSlider.hasFocus())
			{
				effect.setGainDb(gainSlider.getValue() / 10.0f, false);
				updateData();
			}
			return;
		}
		else if (event.getSource() == dryMixSlider)
		{
			if (dryMixSlider.hasFocus())
			{
				effect.setDryMix(dryMixSlider.getValue() / 100.0f, false);
				updateData();
			}
			return;
		}
		else if (event.getSource() == wetMixSlider)
		{
			if (wetMixSlider.hasFocus())
			{
				effect.setWetMix(wetMixSlider.getValue() / 100.0f, false);
				updateData();
			}
			return;
		}
	}

	/**
	 * When the user hits enter in a text field, picks a type or uses the automation menu.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Enter in a field commits a valid value without a dialog. For bad or out-of-range text it
		// only moves focus to the paired slider; the field then loses focus, and focusLost shows
		// the error, restores the field and pulls focus back.
		if (event.getSource() == frequencyField)
		{
			float freq = 0.0f;
			try
			{
				freq = Float.parseFloat(frequencyField.getText());
				if (freq < 20.0f || freq > 20000.0f)
				{
					frequencySlider.grabFocus();
					return;
				}
				// Unlike focusLost, Enter passes false, the same flag stateChanged uses.
				effect.setFrequency(freq, false);
				frequencySlider.setValue((int) (1000.0f * Math.log(effect.frequency / 20.0f) / Math.log(1000.0f)));
			}
			catch (NumberFormatException e)
			{
				frequencySlider.grabFocus();
				return;
			}
		}
		else if (event.getSource() == thresholdField)
		{
			float threshold = 0.0f;
			try
			{
				threshold = Float.parseFloat(thresholdField.getText());
				if (threshold < -50.0f || threshold > 0.0f)
				{
					thresholdSlider.grabFocus();
					return;
				}
				effect.setThresholdDb(threshold, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				thresholdSlider.grabFocus();
				return;
			}
		}
		else if (event.getSource() == typeCombo)
		{
			// Choosing a combo item applies the mode at once.
			effect.setMode(typeCombo.getSelectedIndex(), false);
			return;
		}
		else if (event.getSource() == gainField)
		{
			float gain = 0.0f;
			try
			{
				gain = Float.parseFloat(gainField.getText());
				if (gain < -20.0f || gain > 20.0f)
				{
					gainSlider.grabFocus();
					return;
				}
				effect.setGainDb(gain, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				gainSlider.grabFocus();
				return;
			}
		}
		else if (event.getSource() == dryMixField)
		{
	        	float dryMix = 0.0f;
	        	try
		        {
				dryMix = Float.parseFloat(dryMixField.getText()) / 100.0f;
				if (dryMix < 0.0f || dryMix > 1.0f)
				{
					dryMixSlider.grabFocus();
					return;
				}
				effect.setDryMix(dryMix, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				dryMixSlider.grabFocus();
				return;
			}
		}
		else if (event.getSource() == wetMixField)
		{
			float wetMix = 0.0f;
			try
			{
				wetMix = Float.parseFloat(wetMixField.getText()) / 100.0f;
				if (wetMix < 0.0f || wetMix > 1.0f)
				{
					wetMixSlider.grabFocus();
					return;
				}
				effect.setWetMix(wetMix, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				wetMixSlider.grabFocus();
				return;
			}

		}
		else if (event.getSource() == automateOnItem)
		{
			// Acts on whichever Automation the last shown popup chose, turning it on; the popup
			// showed only the item that changes the current state.
			automation.setIsActive(true);
		}
		else if (event.getSource() == automateOffItem)
		{
			// Turns that same Automation off.
			automation.setIsActive(false);
		}
	}

	public void mouseClicked(MouseEvent event)
	{
	}

	/**
	 * Opens the automation popup for the right-clicked control. Both mousePressed and
	 * mouseReleased call it because Swing reports isPopupTrigger on press on some platforms and on
	 * release on others.
	 */
	private void showAutomationMenu(MouseEvent event)
	{
		if (!SwingUtilities.isRightMouseButton(event))
			return;
		if (!event.isPopupTrigger())
			return;
		// The automation index follows the row order: 0 is frequency, 1 is threshold, 2 is gain, 3
		// is dry mix and 4 is wet mix. The type combo has no automation, so right-clicks on
		// anything else return without showing the menu.
		if ((event.getSource() == frequencyField) || (event.getSource() == frequencySlider))
			automation = effect.getAutomation(0);
		else if ((event.getSource() == thresholdField) || (event.getSource() == thresholdSlider))
			automation = effect.getAutomation(1);
		else if ((event.getSource() == gainField) || (event.getSource() == gainSlider))
			automation = effect.getAutomation(2);
		else if ((event.getSource() == dryMixField) || (event.getSource() == dryMixSlider))
			automation = effect.getAutomation(3);
		else if ((event.getSource() == wetMixField) || (event.getSource() == wetMixSlider))
			automation = effect.getAutomation(4);
		else
			return;
		// Only the item that changes the state is visible: the on item while automation is
		// inactive, the off item while it is active.
		automateOnItem.setVisible(!automation.getIsActive());
		automateOffItem.setVisible(automation.getIsActive());
		// Shown at the click point, in the coordinates of the control that was clicked.
		popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
	}

	public void mousePressed(MouseEvent e)
	{
		showAutomationMenu(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		showAutomationMenu(e);
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Copies every parameter from the effect into its field and slider, converting each to its
	 * slider's integer scale. The focus and Enter handlers rely on it to undo rejected text. The
	 * setValue calls reach stateChanged, but they change the effect only for a slider that has
	 * focus.
	 */
	public void updateData()
	{
		frequencySlider.setValue((int) (1000.0f * Math.log(effect.frequency / 20.0f) / Math.log(1000.0f)));
		frequencyField.setText(Double.toString(RoundingUtil.round(effect.frequency, 1)));

		// JComboBox throws IllegalArgumentException for an index below -1 or past the last item,
		// so effect.mode must index AuralExciter.labels.
		typeCombo.setSelectedIndex(effect.mode);

		// The cast truncates toward zero: -12.37 dB becomes -123.7 and then -123, while the text
		// rounds to one decimal and shows -12.4.
		thresholdSlider.setValue((int) (effect.thresholdDb * 10.0f));
		thresholdField.setText(Float.toString((float) RoundingUtil.round(effect.thresholdDb, 1)));

		gainSlider.setValue((int) (effect.gainDb * 10.0f));
		// Gain text is written straight from the float, without rounding.
		gainField.setText(Float.toString(effect.gainDb));

		// Fraction to percent with rounding: 0.756 becomes 75.6 and shows as 76 in both the slider
		// and the field.
		dryMixSlider.setValue((int) RoundingUtil.round(effect.dryMix * 100.0f, 0));
		dryMixField.setText(Integer.toString((int) RoundingUtil.round(effect.dryMix * 100.0f, 0)));

		wetMixSlider.setValue((int) RoundingUtil.round(effect.wetMix * 100.0f, 0));
		wetMixField.setText(Integer.toString((int) RoundingUtil.round(effect.wetMix * 100.0f, 0)));
	}

	/**
	 * Enables or disables the eleven editing controls together; the labels are left as they are.
	 */
	public void enableControls(boolean enable)
	{
		frequencySlider.setEnabled(enable);
		frequencyField.setEnabled(enable);
		typeCombo.setEnabled(enable);
		thresholdSlider.setEnabled(enable);
		thresholdField.setEnabled(enable);
		gainSlider.setEnabled(enable);
		gainField.setEnabled(enable);
		dryMixSlider.setEnabled(enable);
		dryMixField.setEnabled(enable);
		wetMixSlider.setEnabled(enable);
		wetMixField.setEnabled(enable);
	}
}
