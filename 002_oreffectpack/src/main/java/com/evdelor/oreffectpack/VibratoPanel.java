/*
 * Builds a Swing editor for a Vibrato effect: four parameters for each of two channels plus a link
 * flag, with each parameter shown as a text field above a vertical slider. Every edit goes
 * straight into the effect through its setters and is followed by updateData, which rewrites all
 * controls from the effect's fields, so the effect holds the value each control shows. Sliders
 * write while focused and again on losing focus, and text fields write on Enter and on losing
 * focus. A right-click popup toggles the automation of the clicked parameter, and
 * VibratoPanel$FocusPolicy sets the tab order.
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for every control, so each handler tells controls apart by comparing
 * e.getSource() with the fields. A control added later needs a branch in every relevant handler,
 * or its events fall through unhandled.
 */
public class VibratoPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {
	
	/**
	 * Text fields. The speed pair shows tremoloDepth, the depth pair tremoloRate, the scale pair
	 * vibratoDepth and the offset pair vibratoRate of the matching channel, as updateData writes
	 * them. They are package-private so VibratoPanel$FocusPolicy can compare against them.
	 */
	JTextField leftSpeed;
	JTextField rightSpeed;
	JTextField leftDepth;
	JTextField rightDepth;
	JTextField leftScale;
	JTextField rightScale;
	JTextField leftOffset;
	JTextField rightOffset;
	
	/**
	 * Sliders hold integers. Speed, depth and offset sliders show the parameter times ten, so 3.5
	 * is 35. Scale sliders show (parameter − 1) × 1000, so 1.02 is 20. Every conversion in
	 * stateChanged, focusLost and updateData must keep these factors in step with the label
	 * tables.
	 */
	JSlider leftSpeedSlider;
	JSlider rightSpeedSlider;
	JSlider leftDepthSlider;
	JSlider rightDepthSlider;
	JSlider leftScaleSlider;
	JSlider rightScaleSlider;
	JSlider leftOffsetSlider;
	JSlider rightOffsetSlider;
	
	/**
	 * Mirrors effect.linked; itemStateChanged pushes each toggle into the effect.
	 */
	JCheckBox linkBox;
	
	/**
	 * One popup shared by all sixteen parameter controls; showAutomationMenu retargets it before
	 * each showing.
	 */
	private JPopupMenu automationMenu;
	/**
	 * Only one of these two items is visible at a time, chosen from the active state of the
	 * current automation.
	 */
	private JMenuItem activateItem; 
	private JMenuItem deactivateItem;
	
	/**
	 * Automation picked by the last popup request, which the two menu items act on. It stays null
	 * until showAutomationMenu first assigns it, and that assignment happens before the menu can
	 * appear.
	 */
	private Automation automation;
	
	/**
	 * Package-private and replaceable through setEffect; every handler reads its current value.
	 */
	Vibrato effect;

	/**
	 * Requires a non-null effect with a translator, since every caption and tooltip goes through
	 * effect.translator before the effect field itself is assigned near the end. Construction ends
	 * with updateData, so all controls start from the effect's values rather than from the slider
	 * defaults given here.
	 */
	public VibratoPanel(Vibrato effect, AudioFormat format) {
		
		GridBagLayout layout;
		GridBagConstraints constraints;
		
		// Outer grid. Column 0 holds the left header (row 0), the left sub panel (row 1) and
		// linkBox (row 2). Column 1 holds the right header and the right sub panel in rows 0 and
		// 1.
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		
		setLayout(layout);
		
		// Raw Hashtables mapping slider positions to tick labels. Each is built once and shared by
		// the sliders that have the same range.
		Hashtable speedLabels;
		Hashtable depthLabels;
		Hashtable scaleLabels;
		
		JLabel label;
		
		JPanel panel;
		
		GridBagLayout subLayout;
		GridBagConstraints subConstraints;
		
		// Left panel
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			4712927404258943393L, -5733099582542755843L
		})).toString()));
		
		// This one constraints object is reused for every outer component.
		// GridBagLayout.setConstraints stores a copy, so later edits do not move components
		// already placed, but any field left unchanged carries over to the next component; for
		// example, insets.left 5 stays until the right column sets 20.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		
		// BOTH fill reaches only the left header. It is switched to NONE when the left sub panel
		// is placed and is not set back, so the right header inherits NONE.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets.left = 5;
		constraints.insets.top = 5;
		
		layout.setConstraints(label, constraints);
		add(label);
		
		// Each sub panel is a four-column grid: speed in column 0, depth in 1, scale in 2 and
		// offset in 3. Each column has a label in row 1, its text field in row 2 and its slider in
		// row 3, while row 0 holds labels only above columns 0 and 2.
		panel = new JPanel();
		subLayout = new GridBagLayout();
		subConstraints = new GridBagConstraints();
		
		panel.setLayout(subLayout);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5260924409633073671L, 3740555480389705607L
		})).toString()));
		// subConstraints is also reused within this sub panel, so its weightx of 1, HORIZONTAL
		// fill and top-left anchor apply to every cell placed in it.
		subConstraints.gridx = 0;
		subConstraints.gridy = 0;
		subConstraints.weightx = 1.0;
		subConstraints.weighty = 0.0;
		subConstraints.fill = GridBagConstraints.HORIZONTAL;
		subConstraints.anchor = GridBagConstraints.NORTHWEST;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);

		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-2249211112423419617L, 4258916340414185794L, 
			7996912223986651041L
		})).toString()));
		// The top inset of 5 set here stays for every later cell of this sub panel, including the
		// sliders.
		subConstraints.gridy = 1;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		// Six columns sets the preferred width. Action, focus and mouse listeners let Enter,
		// leaving the field and right-clicking all reach this panel.
		leftSpeed = new JTextField(6);
		leftSpeed.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-6816182041331448801L, -794821067766941703L, 
			-2140952847894461952L, -8507061820881996980L, 
			-1476272873330062774L, 5758148431386692370L
		})).toString()));
		leftSpeed.addActionListener(this);
		leftSpeed.addFocusListener(this);
		leftSpeed.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(leftSpeed, subConstraints);
		panel.add(leftSpeed);
		
		// Keys step by 20 across the slider range 0 to 100 and read as the position divided by
		// ten, matching the ×10 slider scale: position 60 is labelled 6.
		speedLabels = new Hashtable();
		speedLabels.put(0, new SmallLabel("0"));
		speedLabels.put(20, new SmallLabel("2"));
		speedLabels.put(40, new SmallLabel("4"));
		speedLabels.put(60, new SmallLabel("6"));
		speedLabels.put(80, new SmallLabel("8"));
		speedLabels.put(100, new SmallLabel("10"));
		
		// The range 0 to 100 covers parameter values 0 to 10, the same bounds that actionPerformed
		// and focusLost enforce on typed text. The initial 2 is replaced by updateData.
		leftSpeedSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
		leftSpeedSlider.setMajorTickSpacing(20);
		leftSpeedSlider.setMinorTickSpacing(5);
		leftSpeedSlider.setPaintTicks(true);
		leftSpeedSlider.setPaintLabels(true);
		leftSpeedSlider.setLabelTable(speedLabels);
		leftSpeedSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-6816182041331448801L, -794821067766941703L, 
			-2140952847894461952L, -8507061820881996980L, 
			-1476272873330062774L, 5758148431386692370L
		})).toString()));
		// Change events drive live edits, focus loss commits the value, and mouse presses open the
		// automation popup.
		leftSpeedSlider.addChangeListener(this);
		leftSpeedSlider.addFocusListener(this);
		leftSpeedSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		// Only slider rows get vertical weight, so extra height stretches the sliders. weighty
		// goes back to 0 before the next column's label.
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(leftSpeedSlider, subConstraints);
		panel.add(leftSpeedSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5095536396083386187L, -2063869848228247074L, 
			5552396998203627849L
		})).toString()));
		// Moves to column 1, row 1; this column has no row-0 label.
		subConstraints.gridx = 1;
		subConstraints.gridy = 1;
		subConstraints.weighty = 0.0;
		// From column 1 onward, cells get a left gap of 5. Column 0 keeps 0 because this inset was
		// not yet set when it was laid out.
		subConstraints.insets.left = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		leftDepth = new JTextField(6);
		leftDepth.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			2374924929960170448L, 6460007635170908236L, 
			-6258052666306785151L, -7636347370795197720L, 
			3993281859058396165L, 7470248446551895324L, 
			8936179115816433285L
		})).toString()));
		leftDepth.addActionListener(this);
		leftDepth.addFocusListener(this);
		leftDepth.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(leftDepth, subConstraints);
		panel.add(leftDepth);
		
		// Labels every 50 positions across 0 to 200, again in tenths, so 150 reads 15. The depth
		// and offset sliders both use this table because their ranges match.
		depthLabels = new Hashtable();
		depthLabels.put(0, new SmallLabel("0"));
		depthLabels.put(50, new SmallLabel("5"));
		depthLabels.put(100, new SmallLabel("10"));
		depthLabels.put(150, new SmallLabel("15"));
		depthLabels.put(200, new SmallLabel("20"));
		
		// 0 to 200 covers 0 to 20, the same bounds checked on typed depth values.
		leftDepthSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		leftDepthSlider.setMajorTickSpacing(50);
		leftDepthSlider.setMinorTickSpacing(10);
		leftDepthSlider.setPaintTicks(true);
		leftDepthSlider.setPaintLabels(true);
		leftDepthSlider.setLabelTable(depthLabels);
		leftDepthSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			2374924929960170448L, 6460007635170908236L, 
			-6258052666306785151L, -7636347370795197720L, 
			3993281859058396165L, 7470248446551895324L, 
			8936179115816433285L
		})).toString()));
		leftDepthSlider.addChangeListener(this);
		leftDepthSlider.addFocusListener(this);
		leftDepthSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(leftDepthSlider, subConstraints);
		panel.add(leftDepthSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-5129111892352217906L, 3454924016693217089L
		})).toString()));
		// Column 2 starts again at row 0 with a second header label and then continues at row 1
		// below it.
		subConstraints.gridx = 2;
		subConstraints.gridy = 0;
		subConstraints.weighty = 0.0;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1331594800690721776L, 2302253460356512960L
		})).toString()));
		subConstraints.gridy = 1;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		leftScale = new JTextField(6);
		leftScale.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1891457585600765155L, 3268685682096285608L, 
			-2166644319296199777L, 7743970133347351091L, 
			4387548601690060146L, 877193872167981232L
		})).toString()));
		leftScale.addActionListener(this);
		leftScale.addFocusListener(this);
		leftScale.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(leftScale, subConstraints);
		panel.add(leftScale);
		
		// Keys 0 to 50 in steps of 10 label the scale sliders as 1 plus the position over 1000, so
		// position 30 reads 1.03.
		scaleLabels = new Hashtable();
		scaleLabels.put(0, new SmallLabel("1.00"));
		scaleLabels.put(10, new SmallLabel("1.01"));
		scaleLabels.put(20, new SmallLabel("1.02"));
		scaleLabels.put(30, new SmallLabel("1.03"));
		scaleLabels.put(40, new SmallLabel("1.04"));
		scaleLabels.put(50, new SmallLabel("1.05"));
		
		// The maximum comes from RoundingUtil.round. The starting position 20 stands for 1.02
		// until updateData replaces it. Major ticks fall every 20 positions and minor ticks every
		// 5.
		leftScaleSlider = new JSlider(JSlider.VERTICAL, 0, (int) RoundingUtil.round(49.99995422363281, 0), 20);
		leftScaleSlider.setMajorTickSpacing(20);
		leftScaleSlider.setMinorTickSpacing(5);
		leftScaleSlider.setPaintTicks(true);
		leftScaleSlider.setPaintLabels(true);
		leftScaleSlider.setLabelTable(scaleLabels);
		leftScaleSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1891457585600765155L, 3268685682096285608L, 
			-2166644319296199777L, 7743970133347351091L, 
			4387548601690060146L, 877193872167981232L
		})).toString()));
		leftScaleSlider.addChangeListener(this);
		leftScaleSlider.addFocusListener(this);
		leftScaleSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(leftScaleSlider, subConstraints);
		panel.add(leftScaleSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5095536396083386187L, -2063869848228247074L, 
			5552396998203627849L
		})).toString()));
		// Column 3's label is built from the same array as column 1's row-1 label.
		subConstraints.gridx = 3;
		subConstraints.gridy = 1;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		leftOffset = new JTextField(6);
		leftOffset.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1871497994656949426L, 312889207991283056L, 
			-812331292045367909L, 9065924912448725520L, 
			7026034316996558107L, -6047113124756740984L, 
			-8945337914996811642L
		})).toString()));
		leftOffset.addActionListener(this);
		leftOffset.addFocusListener(this);
		leftOffset.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(leftOffset, subConstraints);
		panel.add(leftOffset);
		
		// The offset sliders repeat the depth layout, with 0 to 200 standing for 0 to 20.
		leftOffsetSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		leftOffsetSlider.setMajorTickSpacing(50);
		leftOffsetSlider.setMinorTickSpacing(10);
		leftOffsetSlider.setPaintTicks(true);
		leftOffsetSlider.setPaintLabels(true);
		leftOffsetSlider.setLabelTable(depthLabels);
		leftOffsetSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1871497994656949426L, 312889207991283056L, 
			-812331292045367909L, 9065924912448725520L, 
			7026034316996558107L, -6047113124756740984L, 
			-8945337914996811642L
		})).toString()));
		leftOffsetSlider.addChangeListener(this);
		leftOffsetSlider.addFocusListener(this);
		leftOffsetSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(leftOffsetSlider, subConstraints);
		panel.add(leftOffsetSlider);

		// Add panel to main window
		constraints.gridx = 0;
		// The sub panel goes in row 1 with vertical weight, so it takes any extra height.
		constraints.gridy = 1;
		constraints.weighty = 1.0;
		// NONE keeps the sub panel at its preferred size, pinned to the top left of its cell.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(panel, constraints);
		add(panel);
		
		// Checkbox
		linkBox = new JCheckBox(effect.translator.translate((new PackedTextDecoder(new long[]{
			-9161468275868030085L, -5581611554007027204L, 
			5869927854805136879L
		})).toString()));
		// The item listener also receives changes that updateData makes through setSelected.
		linkBox.addItemListener(this);
		linkBox.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			3288709865275250470L, -5937015153392855349L, 
			8229511776606576776L, 4716843470696016020L, 
			1936391347984487799L, 5380619117475720307L, 
			2644801334122951710L, -7660516525723262450L, 
			3095758329111222701L
		})).toString()));
		// Row 2 sits under the left sub panel. weighty goes back to 0 so the checkbox row does not
		// grow.
		constraints.gridy = 2;
		constraints.weighty = 0.0;
		// This bottom inset would carry into the right column, so it is cleared again there.
		constraints.insets.bottom = 5;
		layout.setConstraints(linkBox, constraints);
		add(linkBox);
		
		// Right panel
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			7430580029762358701L, -1646501960482349989L
		})).toString()));
		
		// The right column starts at column 1, row 0. gridx stays 1 for the right sub panel as
		// well.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weighty = 0.0;
		
		// A wider left inset of 20 separates the two columns. The top stays 5, and the bottom is
		// reset from the checkbox's 5.
		constraints.insets.left = 20;
		constraints.insets.top = 5;
		constraints.insets.bottom = 0;
		
		layout.setConstraints(label, constraints);
		add(label);
		
		// A fresh subConstraints here keeps the left sub panel's accumulated insets out of the
		// right one. The cell layout below repeats the left side exactly.
		panel = new JPanel();
		subLayout = new GridBagLayout();
		subConstraints = new GridBagConstraints();
		
		panel.setLayout(subLayout);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5260924409633073671L, 3740555480389705607L
		})).toString()));
		subConstraints.gridx = 0;
		subConstraints.gridy = 0;
		subConstraints.weightx = 1.0;
		subConstraints.weighty = 0.0;
		subConstraints.fill = GridBagConstraints.HORIZONTAL;
		subConstraints.anchor = GridBagConstraints.NORTHWEST;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);

		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-2249211112423419617L, 4258916340414185794L, 
			7996912223986651041L
		})).toString()));
		subConstraints.gridy = 1;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		// Right-column fields get the same tooltip, listeners and placement as their left
		// counterparts.
		rightSpeed = new JTextField(6);
		rightSpeed.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-6816182041331448801L, -794821067766941703L, 
			-2140952847894461952L, -8507061820881996980L, 
			-1476272873330062774L, 5758148431386692370L
		})).toString()));
		rightSpeed.addActionListener(this);
		rightSpeed.addFocusListener(this);
		rightSpeed.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(rightSpeed, subConstraints);
		panel.add(rightSpeed);
		
		// Shares speedLabels with the left speed slider, so any change to that table shows on
		// both.
		rightSpeedSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
		rightSpeedSlider.setMajorTickSpacing(20);
		rightSpeedSlider.setMinorTickSpacing(5);
		rightSpeedSlider.setPaintTicks(true);
		rightSpeedSlider.setPaintLabels(true);
		rightSpeedSlider.setLabelTable(speedLabels);
		rightSpeedSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-6816182041331448801L, -794821067766941703L, 
			-2140952847894461952L, -8507061820881996980L, 
			-1476272873330062774L, 5758148431386692370L
		})).toString()));
		rightSpeedSlider.addChangeListener(this);
		rightSpeedSlider.addFocusListener(this);
		rightSpeedSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(rightSpeedSlider, subConstraints);
		panel.add(rightSpeedSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5095536396083386187L, -2063869848228247074L, 
			5552396998203627849L
		})).toString()));
		subConstraints.gridx = 1;
		subConstraints.gridy = 1;
		subConstraints.weighty = 0.0;
		subConstraints.insets.left = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		rightDepth = new JTextField(6);
		rightDepth.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			2374924929960170448L, 6460007635170908236L, 
			-6258052666306785151L, -7636347370795197720L, 
			3993281859058396165L, 7470248446551895324L, 
			8936179115816433285L
		})).toString()));
		rightDepth.addActionListener(this);
		rightDepth.addFocusListener(this);
		rightDepth.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(rightDepth, subConstraints);
		panel.add(rightDepth);
		
		// Same range and label table as the left depth slider.
		rightDepthSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		rightDepthSlider.setMajorTickSpacing(50);
		rightDepthSlider.setMinorTickSpacing(10);
		rightDepthSlider.setPaintTicks(true);
		rightDepthSlider.setPaintLabels(true);
		rightDepthSlider.setLabelTable(depthLabels);
		rightDepthSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			2374924929960170448L, 6460007635170908236L, 
			-6258052666306785151L, -7636347370795197720L, 
			3993281859058396165L, 7470248446551895324L, 
			8936179115816433285L
		})).toString()));
		rightDepthSlider.addChangeListener(this);
		rightDepthSlider.addFocusListener(this);
		rightDepthSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(rightDepthSlider, subConstraints);
		panel.add(rightDepthSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-5129111892352217906L, 3454924016693217089L
		})).toString()));
		subConstraints.gridx = 2;
		subConstraints.gridy = 0;
		subConstraints.weighty = 0.0;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1331594800690721776L, 2302253460356512960L
		})).toString()));
		subConstraints.gridy = 1;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		rightScale = new JTextField(6);
		rightScale.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1891457585600765155L, 3268685682096285608L, 
			-2166644319296199777L, 7743970133347351091L, 
			4387548601690060146L, 877193872167981232L
		})).toString()));
		rightScale.addActionListener(this);
		rightScale.addFocusListener(this);
		rightScale.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(rightScale, subConstraints);
		panel.add(rightScale);
		
		// Same computed maximum and starting position as the left scale slider.
		rightScaleSlider = new JSlider(JSlider.VERTICAL, 0, (int) RoundingUtil.round(49.99995422363281, 0), 20);
		rightScaleSlider.setMajorTickSpacing(20);
		rightScaleSlider.setMinorTickSpacing(5);
		rightScaleSlider.setPaintTicks(true);
		rightScaleSlider.setPaintLabels(true);
		rightScaleSlider.setLabelTable(scaleLabels);
		rightScaleSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1891457585600765155L, 3268685682096285608L, 
			-2166644319296199777L, 7743970133347351091L, 
			4387548601690060146L, 877193872167981232L
		})).toString()));
		rightScaleSlider.addChangeListener(this);
		rightScaleSlider.addFocusListener(this);
		rightScaleSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(rightScaleSlider, subConstraints);
		panel.add(rightScaleSlider);
		
		label = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{
			5095536396083386187L, -2063869848228247074L, 
			5552396998203627849L
		})).toString()));
		subConstraints.gridx = 3;
		subConstraints.gridy = 1;
		subLayout.setConstraints(label, subConstraints);
		panel.add(label);
		
		rightOffset = new JTextField(6);
		rightOffset.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1871497994656949426L, 312889207991283056L, 
			-812331292045367909L, 9065924912448725520L, 
			7026034316996558107L, -6047113124756740984L, 
			-8945337914996811642L
		})).toString()));
		rightOffset.addActionListener(this);
		rightOffset.addFocusListener(this);
		rightOffset.addMouseListener(this);
		
		subConstraints.gridy = 2;
		subConstraints.insets.top = 5;
		subLayout.setConstraints(rightOffset, subConstraints);
		panel.add(rightOffset);
		
		rightOffsetSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		rightOffsetSlider.setMajorTickSpacing(50);
		rightOffsetSlider.setMinorTickSpacing(10);
		rightOffsetSlider.setPaintTicks(true);
		rightOffsetSlider.setPaintLabels(true);
		rightOffsetSlider.setLabelTable(depthLabels);
		rightOffsetSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{
			-1871497994656949426L, 312889207991283056L, 
			-812331292045367909L, 9065924912448725520L, 
			7026034316996558107L, -6047113124756740984L, 
			-8945337914996811642L
		})).toString()));
		rightOffsetSlider.addChangeListener(this);
		rightOffsetSlider.addFocusListener(this);
		rightOffsetSlider.addMouseListener(this);
		subConstraints.gridy = 3;
		subConstraints.weighty = 1.0;
		subLayout.setConstraints(rightOffsetSlider, subConstraints);
		panel.add(rightOffsetSlider);

		// Add panel to main window
		constraints.gridy = 1;
		// The right sub panel goes in column 1, row 1, inheriting fill NONE, the NORTHWEST anchor
		// and the left inset of 20 from the right header.
		constraints.weighty = 1.0;
		layout.setConstraints(panel, constraints);
		add(panel);
		
		// Automation menu
		automationMenu = new JPopupMenu();
		// JPopupMenu.add(String) creates the item and returns it, so both items can be kept for
		// visibility toggling and for the source comparison in actionPerformed.
		activateItem = automationMenu.add(effect.translator.translate((new PackedTextDecoder(new long[]{
			1034803758684860771L, 4209646436023784365L, 
			683783342693354562L
		})).toString()));
		activateItem.addActionListener(this);
		
		deactivateItem = automationMenu.add(effect.translator.translate((new PackedTextDecoder(new long[]{
			-5777802930370123489L, -4800707568967915401L, 
			-1141421118009138051L, 2471609691690518909L
		})).toString()));
		deactivateItem.addActionListener(this);
		
		// actionPerformed's menu branches depend on showAutomationMenu having set this first.
		automation = null;
				
		// The field is set only now. Nothing above reads this.effect, since the parameter shadows
		// it, but updateData below does read it.
		this.effect = effect;
		
		// Thirty-two action objects, four for each text field, each built with this panel. The
		// bindings below attach the groups in the order leftSpeed, rightSpeed, leftDepth,
		// rightDepth, leftScale, rightScale, leftOffset, rightOffset, keyed on Down, Up, Page Down
		// and Page Up.
		VibratoParam1DecrementAction param1DecrementAction = new VibratoParam1DecrementAction(this);
		VibratoLeftSpeedUp1Action param1IncrementAction = new VibratoLeftSpeedUp1Action(this);
		VibratoLeftSpeedDown5Action param1CoarseDecrementAction = new VibratoLeftSpeedDown5Action(this);
		VibratoLeftSpeedUp5Action param1CoarseIncrementAction = new VibratoLeftSpeedUp5Action(this);
		VibratoRightSpeedDown1Action param2DecrementAction = new VibratoRightSpeedDown1Action(this);
		VibratoRightSpeedUp1Action param2IncrementAction = new VibratoRightSpeedUp1Action(this);
		VibratoRightSpeedDown5Action param2CoarseDecrementAction = new VibratoRightSpeedDown5Action(this);
		VibratoRightSpeedUp5Action param2CoarseIncrementAction = new VibratoRightSpeedUp5Action(this);
		VibratoLeftDepthDown1Action param3DecrementAction = new VibratoLeftDepthDown1Action(this);
		VibratoParam2IncrementAction param3IncrementAction = new VibratoParam2IncrementAction(this);
		VibratoParam2CoarseDecrementAction param3CoarseDecrementAction = new VibratoParam2CoarseDecrementAction(this);
		VibratoParam2CoarseIncrementAction param3CoarseIncrementAction = new VibratoParam2CoarseIncrementAction(this);
		VibratoParam3DecrementAction param4DecrementAction = new VibratoParam3DecrementAction(this);
		VibratoParam3IncrementAction param4IncrementAction = new VibratoParam3IncrementAction(this);
		VibratoDepthStepDownTen param4CoarseDecrementAction = new VibratoDepthStepDownTen(this);
		VibratoRightDepthUp10Action param4CoarseIncrementAction = new VibratoRightDepthUp10Action(this);
		VibratoLeftScaleDown1Action param5DecrementAction = new VibratoLeftScaleDown1Action(this);
		VibratoLeftScaleUp1Action param5IncrementAction = new VibratoLeftScaleUp1Action(this);
		VibratoLeftScaleDown5Action param5CoarseDecrementAction = new VibratoLeftScaleDown5Action(this);
		VibratoLeftScaleUp5Action param5CoarseIncrementAction = new VibratoLeftScaleUp5Action(this);
		VibratoRightScaleDown1Action param6DecrementAction = new VibratoRightScaleDown1Action(this);
		VibratoRightScaleUp1Action param6IncrementAction = new VibratoRightScaleUp1Action(this);
		VibratoRightScaleDown5Action param6CoarseDecrementAction = new VibratoRightScaleDown5Action(this);
		VibratoRightScaleUp5Action param6CoarseIncrementAction = new VibratoRightScaleUp5Action(this);
		VibratoLeftOffsetDown1Action param7DecrementAction = new VibratoLeftOffsetDown1Action(this);
		VibratoLeftOffsetUp1Action param7IncrementAction = new VibratoLeftOffsetUp1Action(this);
		VibratoLeftOffsetDown10Action param7CoarseDecrementAction = new VibratoLeftOffsetDown10Action(this);
		VibratoLeftOffsetUp10Action param7CoarseIncrementAction = new VibratoLeftOffsetUp10Action(this);
		VibratoRightOffsetDown1Action param8DecrementAction = new VibratoRightOffsetDown1Action(this);
		VibratoRightOffsetUp1Action param8IncrementAction = new VibratoRightOffsetUp1Action(this);
		VibratoRightOffsetDown10Action param8CoarseDecrementAction = new VibratoRightOffsetDown10Action(this);
		VibratoRightOffsetUp10Action param8CoarseIncrementAction = new VibratoRightOffsetUp10Action(this);
		
		// getInputMap() returns the field's focused-state map, so these keys act only while that
		// field has focus. The string key stored here must equal the one put in the action map
		// below; both come from identical arrays, so the lookup matches by string equality.
		leftSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		// Each field has its own ActionMap. The other fields reuse the same four key strings but
		// map them to their own action objects, so one key string drives a different parameter in
		// each field.
		leftSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param1DecrementAction);
		leftSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		leftSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param1IncrementAction);
		
		// Page Down and Page Up are bound in the same way, to the coarse-named actions.
		leftSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		leftSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param1CoarseDecrementAction);
		leftSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		leftSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param1CoarseIncrementAction);

		// The same four key strings as leftSpeed, now resolving to the rightSpeed group of
		// actions.
		rightSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		rightSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param2DecrementAction);
		rightSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		rightSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param2IncrementAction);
		rightSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		rightSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param2CoarseDecrementAction);
		rightSpeed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		rightSpeed.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param2CoarseIncrementAction);

		leftDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		leftDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param3DecrementAction);
		leftDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		leftDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param3IncrementAction);
		leftDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		leftDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param3CoarseDecrementAction);
		leftDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		leftDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param3CoarseIncrementAction);

		rightDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		rightDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param4DecrementAction);
		rightDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		rightDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param4IncrementAction);
		rightDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		rightDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param4CoarseDecrementAction);
		rightDepth.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		rightDepth.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param4CoarseIncrementAction);
		
		leftScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		leftScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param5DecrementAction);
		leftScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		leftScale.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param5IncrementAction);
		leftScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		leftScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param5CoarseDecrementAction);
		leftScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		leftScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param5CoarseIncrementAction);

		rightScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		rightScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param6DecrementAction);
		rightScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		rightScale.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param6IncrementAction);
		rightScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		rightScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param6CoarseDecrementAction);
		rightScale.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		rightScale.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param6CoarseIncrementAction);

		leftOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		leftOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param7DecrementAction);
		leftOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		leftOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param7IncrementAction);
		leftOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		leftOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param7CoarseDecrementAction);
		leftOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		leftOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param7CoarseIncrementAction);

		rightOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString());
		rightOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-2536706265681023650L, -226430614924279848L, 
			4067090462614064425L
		})).toString(), param8DecrementAction);
		rightOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString());
		rightOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			231081545481810435L, 602011281861788570L, 
			-6292608821273636189L
		})).toString(), param8IncrementAction);
		rightOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString());
		rightOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-5916961314840067566L, 3525748384189662335L, 
			2090770551896039436L, 1592103388211422713L
		})).toString(), param8CoarseDecrementAction);
		rightOffset.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString());
		rightOffset.getActionMap().put((new PackedTextDecoder(new long[]{
			-7573659406924640919L, -4653243462272378346L, 
			-1681099622954237788L
		})).toString(), param8CoarseIncrementAction);
		
		// Installed after every field the policy compares against has been assigned.
		setFocusTraversalPolicy(new VibratoPanel$FocusPolicy(this));

		// Fills all controls from the effect. Listeners are already attached, so any state change
		// made here reaches this panel's handlers; stateChanged ignores sliders without focus.
		updateData();

	}

	/**
	 * Swaps the effect that the handlers write to. The controls are not refreshed here, so a
	 * caller that wants them to show the new effect must call updateData.
	 */
	public void setEffect(EffectInterface effect) {
		
		// A null effect leaves the current one in place.
		if (effect == null) return;
		
		// Any effect that is not a Vibrato is ignored in the same way, without an error.
		if ( !(effect instanceof Vibrato) ) {
			
			return;
			
		}
		
		this.effect = (Vibrato) effect;
		
	}

	/**
	 * Live slider edits. A change event writes the slider's converted value to the effect with
	 * flag false and refreshes the controls, but only while that slider owns focus. Events from
	 * sliders without focus fall through every branch and do nothing.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		
		if (e.getSource() == leftSpeedSlider) {
			
			// Without this check, setValue calls from updateData would write truncated positions
			// back. For example, an effect value of 3.57 shows as position 35 and would return as
			// 3.5.
			if (leftSpeedSlider.hasFocus()) {
				
				// Divides the position by ten, so 35 becomes 3.5.
				effect.setTremoloDepthLeft(
					(float) leftSpeedSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		// The right speed slider mirrors the left one and writes tremoloDepthRight.
		if (e.getSource() == rightSpeedSlider) {
			
			if (rightSpeedSlider.hasFocus()) {
				
				effect.setTremoloDepthRight(
					(float) rightSpeedSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		// Depth sliders map to tremoloRate, with positions 0 to 200 giving 0 to 20.0 by the same
		// division: 125 becomes 12.5.
		if (e.getSource() == leftDepthSlider) {
			
			if (leftDepthSlider.hasFocus()) {
				
				effect.setTremoloRateLeft(
					(float) leftDepthSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		if (e.getSource() == rightDepthSlider) {
			
			if (rightDepthSlider.hasFocus()) {
				
				effect.setTremoloRateRight(
					(float) rightDepthSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		if (e.getSource() == leftScaleSlider) {
			
			if (leftScaleSlider.hasFocus()) {
				
				// The scale conversion is the position over 1000 plus 1, so 20 becomes 1.02 and 0
				// becomes 1.0.
				effect.setVibratoDepthLeft(
					(float) (leftScaleSlider.getValue() / 1000.0f) + 1.0f, 
					false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		if (e.getSource() == rightScaleSlider) {
			
			if (rightScaleSlider.hasFocus()) {
				
				effect.setVibratoDepthRight(
					(float) (rightScaleSlider.getValue() / 1000.0f) + 1.0f, 
					false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		if (e.getSource() == leftOffsetSlider) {
			
			if (leftOffsetSlider.hasFocus()) {
				
				// Offset sliders write vibratoRate using the same tenths scale as the depth
				// sliders.
				effect.setVibratoRateLeft(
					(float) leftOffsetSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
		if (e.getSource() == rightOffsetSlider) {
			
			if (rightOffsetSlider.hasFocus()) {
				
				effect.setVibratoRateRight(
					(float) rightOffsetSlider.getValue() / 10.0f, false
				);
				updateData();
				
				return;
				
			}
			
		}
		
	}

	/**
	 * Enter in a text field parses the text. If it parses and lies in range, the value is written
	 * with flag false and the controls refresh; otherwise nothing is written. The two popup menu
	 * items are handled here too.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == leftSpeed) {
			
			float value;
			
			try {
				
				// Float.parseFloat accepts surrounding whitespace and a trailing f or d; other
				// text throws NumberFormatException.
				value = Float.parseFloat(leftSpeed.getText());
				
				// Check value range
				if (value < 0 || value > 10.0f) {
					
					// Rejected input moves focus to the paired slider. The field then loses focus,
					// and focusLost reparses the same text and reports the error; the effect keeps
					// its old value.
					leftSpeedSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				leftSpeedSlider.grabFocus();
				
				return;
				
			}
			
			// When the field later loses focus, focusLost parses the refreshed text and sends it
			// again with true.
			effect.setTremoloDepthLeft(value, false);
			updateData();
			
			return;
			
		}
		
		// Right speed text has the same 0 to 10 bounds; invalid text hands focus to
		// rightSpeedSlider.
		if (e.getSource() == rightSpeed) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightSpeed.getText());
				
				// Check value range
				if (value < 0 || value > 10.0f) {
					
					rightSpeedSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				rightSpeedSlider.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloDepthRight(value, false);
			updateData();
			
			return;
			
		}
		
		// Depth fields accept 0 to 20 inclusive.
		if (e.getSource() == leftDepth) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftDepth.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					leftDepthSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				leftDepthSlider.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloRateLeft(value, false);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightDepth) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightDepth.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					rightDepthSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				rightDepthSlider.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloRateRight(value, false);
			updateData();
			
			return;
			
		}
		
		// Scale fields accept 1.0 to 1.05 inclusive, compared in float. A typed 1.05 parses to the
		// same float as the literal, so it passes.
		if (e.getSource() == leftScale) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftScale.getText());
				
				// Check value range
				if (value < 1.0f || value > 1.05f) {
					
					leftScaleSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				leftScaleSlider.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoDepthLeft(value, false);
			updateData();
			
			return;
			
		}
		
		// A value such as 1.06 sends focus to rightScaleSlider and leaves vibratoDepthRight
		// unchanged.
		if (e.getSource() == rightScale) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightScale.getText());
				
				// Check value range
				if (value < 1.0f || value > 1.05f) {
					
					rightScaleSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				rightScaleSlider.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoDepthRight(value, false);
			updateData();
			
			return;
			
		}
		
		// Offset fields share the depth bounds of 0 to 20.
		if (e.getSource() == leftOffset) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftOffset.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					leftOffsetSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				leftOffsetSlider.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoRateLeft(value, false);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightOffset) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightOffset.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					rightOffsetSlider.grabFocus();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				rightOffsetSlider.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoRateRight(value, false);
			updateData();
			
			return;
			
		}
		
		// Acts on the automation chosen by the last popup; this item is reachable only through
		// that popup.
		if (e.getSource() == activateItem) {
			
			automation.setIsActive(true);
			
			return;
			
		}
		
		if (e.getSource() == deactivateItem) {
			
			// Turns that same automation off. showAutomationMenu shows this item only while the
			// automation is active.
			automation.setIsActive(false);
			
			return;
			
		}
		
	}

	/**
	 * Empty, so gaining focus changes nothing.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		
		
	}

	/**
	 * Commits when a control loses focus. Text fields are parsed and range-checked as in
	 * actionPerformed, but failures show a modal error dialog, refocus the field and restore its
	 * text from the effect; valid input is written with flag true and the controls refresh.
	 * Sliders write their current position with flag false and no refresh.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		
		if (e.getSource() == leftSpeed) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftSpeed.getText());
				
				// Check value range
				if (value < 0 || value > 10.0f) {
					
					// The message is a translated fragment, the literal lower bound, a second
					// translated fragment and then the upper bound. The title is a third
					// translated string shared by every error dialog here.
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 10", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					// Focus returns to the field, and updateData overwrites the bad text with the
					// effect's current value, so the user edits again from the last accepted
					// number.
					leftSpeed.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				// Unparseable text gets a separate translated message with no bounds.
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				// The same recovery as for the range error, with the refresh before the refocus.
				// Either order leaves the field holding the effect's value.
				updateData();
				leftSpeed.grabFocus();
				
				return;
				
			}
			
			// Of this class's parameter writes, only these focus-loss commits pass true.
			effect.setTremoloDepthLeft(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightSpeed) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightSpeed.getText());
				
				// Check value range
				if (value < 0 || value > 10.0f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 10", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					rightSpeed.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				rightSpeed.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloDepthRight(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == leftDepth) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftDepth.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 20", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					leftDepth.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				leftDepth.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloRateLeft(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightDepth) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightDepth.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 20", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					rightDepth.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				rightDepth.grabFocus();
				
				return;
				
			}
			
			effect.setTremoloRateRight(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == leftScale) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftScale.getText());
				
				// Check value range
				if (value < 1.0f || value > 1.05f) {
					
					// The scale dialog states 1 and 1.05 as its bounds, matching the check above.
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 1 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 1.05", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					leftScale.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				leftScale.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoDepthLeft(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightScale) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightScale.getText());
				
				// Check value range
				if (value < 1.0f || value > 1.05f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 1 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 1.05", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					rightScale.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				rightScale.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoDepthRight(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == leftOffset) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(leftOffset.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 20", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					leftOffset.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				leftOffset.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoRateLeft(value, true);
			updateData();
			
			return;
			
		}
		
		if (e.getSource() == rightOffset) {
			
			float value;
			
			try {
				
				value = Float.parseFloat(rightOffset.getText());
				
				// Check value range
				if (value < 0 || value > 20.0f) {
					
					JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
						257312679122593613L, 7936489067468602544L, 
						6694758559394131604L, 1580916504526628262L, 
						6109156734638860564L
					})).toString()) + " 0 " + effect.translator.translate((new PackedTextDecoder(new long[]{
						6843002327063790989L, 2536880651470991020L
					})).toString()) + " 20", effect.translator.translate((new PackedTextDecoder(new long[]{
						-832321977300731423L, -5151116108266720965L
					})).toString()), JOptionPane.ERROR_MESSAGE);
					
					rightOffset.grabFocus();
					updateData();
					
					return;
					
				}
				
			} catch (NumberFormatException ex) {
				
				JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
					-8815990025439667567L, 3236633105094173803L, 
					-4527637844346866811L, 7633433101949060775L, 
					8110237259030098446L
				})).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
					-832321977300731423L, -5151116108266720965L
				})).toString()), JOptionPane.ERROR_MESSAGE);
				
				updateData();
				rightOffset.grabFocus();
				
				return;
				
			}
			
			effect.setVibratoRateRight(value, true);
			updateData();
			
			return;
			
		}
		
		// Reached only when the source is not a text field, since each text branch returns. Uses
		// the same conversion as stateChanged but does not call updateData.
		if (e.getSource() == leftSpeedSlider) {
			
			effect.setTremoloDepthLeft(
				(float) leftSpeedSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
		if (e.getSource() == rightSpeedSlider) {
			
			effect.setTremoloDepthRight(
				(float) rightSpeedSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
		if (e.getSource() == leftDepthSlider) {
			
			effect.setTremoloRateLeft(
				(float) leftDepthSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
		if (e.getSource() == rightDepthSlider) {
			
			effect.setTremoloRateRight(
				(float) rightDepthSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
		// Writes the scale slider's value, so position 50 becomes 1.05.
		if (e.getSource() == leftScaleSlider) {
			
			effect.setVibratoDepthLeft(
				(float) (leftScaleSlider.getValue() / 1000.0f) + 1.0f, false
			);
			
			return;
			
		}
		
		if (e.getSource() == rightScaleSlider) {
			
			effect.setVibratoDepthRight(
				(float) (rightScaleSlider.getValue() / 1000.0f) + 1.0f, false
			);
			
			return;
			
		}
		
		// Offset sliders write vibratoRate in tenths, so position 80 becomes 8.0.
		if (e.getSource() == leftOffsetSlider) {
			
			effect.setVibratoRateLeft(
				(float) leftOffsetSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
		if (e.getSource() == rightOffsetSlider) {
			
			effect.setVibratoRateRight(
				(float) rightOffsetSlider.getValue() / 10.0f, false
			);
			
			return;
			
		}
		
	}

	/**
	 * A checkbox toggle goes to the effect with flag true. updateData then resets the box from
	 * effect.linked, so the box ends up showing what the effect stored.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		
		if (e.getSource() == linkBox) {
			
			// The setSelected call inside updateData fires this handler again only if the effect
			// stored a different state.
			effect.setLinked(linkBox.isSelected(), true);
			updateData();
			
		}
		
	}

	/**
	 * Empty, because the popup is handled on press and release, where isPopupTrigger can be true.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
		
	}

	/**
	 * Picks the automation for the control under the mouse, sets the menu items' visibility from
	 * its active state, and shows the popup at the click point.
	 */
	private void showAutomationMenu(MouseEvent e) {

		// Requires both the right button and the platform's popup trigger. Some platforms report
		// the trigger on press and others on release, which is why both mousePressed and
		// mouseReleased call this method.
		if ( !SwingUtilities.isRightMouseButton(e) ) {
			
			return;
			
		}

		if ( !e.isPopupTrigger() ) {
			
			return;
			
		}

		// The index depends on the parameter, with the field and its slider giving the same index.
		// The speed pair gets 0 and 1, depth 2 and 3, scale 4 and 5, offset 6 and 7, left before
		// right; a right-click on rightScaleSlider selects getAutomation(5).
		if (e.getSource() == leftSpeed || e.getSource() == leftSpeedSlider) {
			
			automation = effect.getAutomation(0);
			
		} else if (e.getSource() == rightSpeed || e.getSource() == rightSpeedSlider) {
			
			automation = effect.getAutomation(1);
			
		} else if (e.getSource() == leftDepth || e.getSource() == leftDepthSlider) {
			
			automation = effect.getAutomation(2);
			
		} else if (e.getSource() == rightDepth || e.getSource() == rightDepthSlider) {
			
			automation = effect.getAutomation(3);
			
		} else if (e.getSource() == leftScale || e.getSource() == leftScaleSlider) {
			
			automation = effect.getAutomation(4);
			
		} else if (e.getSource() == rightScale || e.getSource() == rightScaleSlider) {
			
			automation = effect.getAutomation(5);
			
		} else if (e.getSource() == leftOffset || e.getSource() == leftOffsetSlider) {
			
			automation = effect.getAutomation(6);
			
		} else if (e.getSource() == rightOffset || e.getSource() == rightOffsetSlider) {
			
			automation = effect.getAutomation(7);
			
		} else {
			
			// Any other source leaves automation unchanged and shows nothing.
			return;
			
		}

		// Shows only the item that changes the state, so an active automation offers only
		// deactivation.
		activateItem.setVisible(!automation.getIsActive());
		deactivateItem.setVisible(automation.getIsActive());
		// The coordinates are relative to the clicked control, which also becomes the popup's
		// invoker.
		automationMenu.show((Component) e.getSource(), e.getX(), e.getY());
		
	}

	/**
	 * One of the two trigger points; mouseReleased is the other.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
		showAutomationMenu(e);
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		showAutomationMenu(e);
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
		
	}

	/**
	 * Pushes every effect field into its controls: linkBox first, then for each parameter the
	 * slider position and then the text. The change events from the slider updates are dropped
	 * unless that slider has focus.
	 */
	public void updateData() {
		
		int i;
		
		// Fires itemStateChanged only when the box state actually changes, and that handler then
		// calls effect.setLinked with the same value.
		linkBox.setSelected(effect.linked);
		
		// The cast truncates: a tremoloDepthLeft of 3.57 gives 35.7 and so position 35.
		leftSpeedSlider.setValue((int) (effect.tremoloDepthLeft * 10.0f));
		// The text goes through RoundingUtil.round with argument 1 and then Float.toString,
		// independently of the slider position set above.
		leftSpeed.setText(Float.toString( (float) RoundingUtil.round(effect.tremoloDepthLeft, 1)));
		rightSpeedSlider.setValue((int) (effect.tremoloDepthRight * 10.0f));
		rightSpeed.setText(Float.toString( (float) RoundingUtil.round(effect.tremoloDepthRight, 1)));
		leftDepthSlider.setValue((int) (effect.tremoloRateLeft * 10.0f));
		leftDepth.setText(Float.toString( (float) RoundingUtil.round(effect.tremoloRateLeft, 1)));
		rightDepthSlider.setValue((int) (effect.tremoloRateRight * 10.0f));
		rightDepth.setText(Float.toString( (float) RoundingUtil.round(effect.tremoloRateRight, 1)));
		// Rounding before the cast matters here. 1.02f − 1 in float is just under 0.02, so
		// multiplying by 1000 and using a bare cast would give 19, one below the position that the
		// 1.02 label marks.
		leftScaleSlider.setValue((int) RoundingUtil.round(((effect.vibratoDepthLeft - 1.0f) * 1000.0f), 0));
		
		// Float.toString writes as few digits as needed, with at least one after the point, so
		// this string can be shorter than three decimals.
		String out = Float.toString( (float) RoundingUtil.round(effect.vibratoDepthLeft, 3));
		
		// Pad to three decimal places
		i = out.length() - out.indexOf('.') - 1;
		
		// i counts the digits after the point, and the padding brings them to three: "1.0" has i =
		// 1 and becomes "1.000", "1.02" has i = 2 and becomes "1.020", and "1.025" is left alone.
		if (i < 2) {
			out += "00";
		} else if (i < 3) {
			out += "0";
		}
		
		leftScale.setText(out);
		
		// The right scale pair uses the same rounding and padding as the left.
		rightScaleSlider.setValue((int) RoundingUtil.round(((effect.vibratoDepthRight - 1.0f) * 1000.0f), 0));
		
		out = Float.toString( (float) RoundingUtil.round(effect.vibratoDepthRight, 3));
		
		i = out.length() - out.indexOf('.') - 1;
		
		if (i < 2) {
			out += "00";
		} else if (i < 3) {
			out += "0";
		}
		
		rightScale.setText(out);
		
		// The offset pairs use the tenths scale, like speed and depth.
		leftOffsetSlider.setValue((int) (effect.vibratoRateLeft * 10.0f));
		leftOffset.setText(Float.toString( (float) RoundingUtil.round(effect.vibratoRateLeft, 1)));
		rightOffsetSlider.setValue((int) (effect.vibratoRateRight * 10.0f));
		rightOffset.setText(Float.toString( (float) RoundingUtil.round(effect.vibratoRateRight, 1)));
		
	}

	/**
	 * Enables or disables linkBox and all sixteen parameter controls together, leaving the popup
	 * items untouched. A disabled field cannot take focus, so its key bindings cannot run while it
	 * is disabled.
	 */
	public void enableControls(boolean enabled) {
		
		linkBox.setEnabled(enabled);
		
		leftSpeedSlider.setEnabled(enabled);
		leftSpeed.setEnabled(enabled);
		rightSpeedSlider.setEnabled(enabled);
		rightSpeed.setEnabled(enabled);
		leftDepthSlider.setEnabled(enabled);
		leftDepth.setEnabled(enabled);
		rightDepthSlider.setEnabled(enabled);
		rightDepth.setEnabled(enabled);
		leftScaleSlider.setEnabled(enabled);
		leftScale.setEnabled(enabled);
		rightScaleSlider.setEnabled(enabled);
		rightScale.setEnabled(enabled);
		leftOffsetSlider.setEnabled(enabled);
		leftOffset.setEnabled(enabled);
		rightOffsetSlider.setEnabled(enabled);
		rightOffset.setEnabled(enabled);
		
	}
	
}
