/*
 * Builds a two-tab Swing editor for the parameters of a Phaser effect and keeps its controls in
 * step with that effect. Each parameter has a text field paired with a slider. The constructor
 * nests GridBagLayout panels, registers this object as a listener on every control, and binds up,
 * down, page-up and page-down on each field to action objects built with this panel. Slider drags,
 * Enter, focus loss and the check box each convert the control's value and call the matching
 * setter on the shared effect, and most of these paths then call updateData, which copies the
 * effect's stored values back into all controls. A right-click on a field or slider picks one of
 * the effect's Automation objects by index, and the popup's two items switch that object on or
 * off.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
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
 * One instance acts as the action, focus, item, mouse and change listener for all of its own
 * controls. Each handler therefore tells controls apart by comparing the event source, by
 * identity, against the fields below. A source that matches no branch is ignored.
 */
public class PhaserPanel extends JPanel implements EffectPanelInterface,ActionListener,FocusListener,ItemListener,MouseListener,ChangeListener
{
	/**
	 * Instance variables
	 */
	JTabbedPane tabs;

	/**
	 * Text fields paired by suffix with the slider of the same name. The 1 and 3 delay fields and
	 * the 1 rate and feedback fields sit in the left channel grid, and the 2 and 4 fields in the
	 * right one. Depth and offset fields follow the same split on the second tab. Each field is
	 * six columns wide, and updateData rewrites its text after every accepted change.
	 */
	JTextField delayField1,delayField2,delayField3,delayField4,rateField1,rateField2,feedbackField1,feedbackField2,depthField1,depthField2,offsetField1,offsetField2;

	/**
	 * Sliders hold integer positions, and the handlers scale them before calling the effect. The
	 * four delay sliders run 0 to 5000 and pass their value as is. The rate sliders run 0 to 200
	 * and are divided by 10, and the offset sliders run -200 to 200, also divided by 10. The
	 * feedback and depth sliders run 0 to 100 and are divided by 100.
	 */
	JSlider delaySlider1,delaySlider2,delaySlider3,delaySlider4,rateSlider1,rateSlider2,feedbackSlider1,feedbackSlider2,depthSlider1,depthSlider2,offsetSlider1,offsetSlider2;

	/**
	 * Its state is passed to setStereoLinked, and updateData reads it back from the effect's
	 * stereoLinked field.
	 */
	JCheckBox enabledCheckBox;

	/**
	 * Holds whole percent, so typing 75 stores 0.75 through setDryMix. The wet mix field below
	 * works the same way with setWetMix.
	 */
	JTextField dryMixField;

	/**
	 * Runs 0 to 100 in percent, and every handler divides the position by 100 before passing it
	 * on.
	 */
	JSlider dryMixSlider;

	JTextField wetMixField;

	JSlider wetMixSlider;

	/**
	 * A single popup shared by every field and slider. showAutomationPopup shows it at the click
	 * point once it has chosen the Automation that the items act on.
	 */
	private JPopupMenu popupMenu;
	/**
	 * Only one of the two items is visible at a time, chosen from the active flag of the current
	 * Automation.
	 */
	private JMenuItem showAutomationItem,hideAutomationItem;

	/**
	 * Set by showAutomationPopup to the Automation of the right-clicked control, and read when a
	 * menu item fires. It stays null until the first popup is shown.
	 */
	private Automation automation;

	/**
	 * The effect whose setters every handler calls and whose public fields updateData reads. The
	 * constructor sets it, and setEffect can replace it.
	 */
	Phaser effect;

	/**
	 * Constructor
	 */
	public PhaserPanel(Phaser inEffect,AudioFormat inAudioFormat)
	{
		// The outer layout holds only the tab pane; every control lives in panels nested inside
		// the two tabs.
		GridBagLayout safeGridBagLayout;
		GridBagConstraints safeGridBagConstraints;

		safeGridBagLayout=new GridBagLayout();
		safeGridBagConstraints=new GridBagConstraints();
		setLayout(safeGridBagLayout);

		/*
		 * Create the global panel
		 */

		JPanel globalPanel;

		GridBagLayout globalLayout,delayStatisticsLayout,rateRateStatisticsLayout,rateRateStatisticsPropertiesLayout,feedbackRateStatisticsPropertiesLayout,mixLayout;

		GridBagConstraints globalGridBagConstraints,delayStatisticsGridBagConstraints,rateRateStatisticsGridBagConstraints,rateRateStatisticsPropertiesGridBagConstraints,feedbackRateStatisticsPropertiesGridBagConstraints,mixGridBagConstraints;

		JPanel delayStatisticsPanel,rateStatisticsPanel,rateRateStatisticsPropertiesPanel,feedbackRateStatisticsPropertiesPanel,mixPanel,fillerPanel;

		JLabel label;

		globalPanel=new JPanel();
		globalLayout=new GridBagLayout();
		globalGridBagConstraints=new GridBagConstraints();
		globalPanel.setLayout(globalLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{4712927404258943393L,-5733099582542755843L}).toString()));
		// One constraints object is reused for every component in this panel.
		// GridBagLayout.setConstraints stores a copy, so later changes do not move components
		// already placed. Any value that is not reset carries over to the next component, though,
		// and later steps rely on that; for example, gridx is still 0 when the left channel panel
		// is added.
		globalGridBagConstraints.gridx=0;
		globalGridBagConstraints.gridy=0;
		globalGridBagConstraints.weightx=1.0;
		globalGridBagConstraints.weighty=0.0;
		globalGridBagConstraints.fill=GridBagConstraints.NONE;
		globalGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;

		// Only the left and top insets are set here. They stay in force for the left channel panel
		// and for the check box below it.
		globalGridBagConstraints.insets.left=5;
		globalGridBagConstraints.insets.top=5;

		globalLayout.setConstraints(label,globalGridBagConstraints);
		globalPanel.add(label);

		/*
		 * Create the left channel panel.
		 */

		delayStatisticsPanel=new JPanel();
		// A four-column grid for the left channel. Each column has its label in row 0, its text
		// field in row 1 and its slider in row 2.
		delayStatisticsLayout=new GridBagLayout();
		delayStatisticsGridBagConstraints=new GridBagConstraints();
		delayStatisticsPanel.setLayout(delayStatisticsLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2347092368761496530L,-809594751054182736L,-8463184861354235310L}).toString()));
		delayStatisticsGridBagConstraints.gridx=0;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weightx=1.0;
		delayStatisticsGridBagConstraints.weighty=0.0;
		delayStatisticsGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		// Every column has weightx 1 and fill BOTH, so extra width is shared equally among the
		// four columns and each control stretches to fill its cell.
		delayStatisticsGridBagConstraints.fill=GridBagConstraints.BOTH;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		// Each field gets three listeners: ActionListener for Enter, FocusListener so that leaving
		// the field validates and commits the text, and MouseListener for the automation popup.
		delayField1=new JTextField(6);
		delayField1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
		delayField1.addActionListener(this);
		delayField1.addFocusListener(this);
		delayField1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		// Adds a 5-pixel gap above the field. Later columns set insets.top back to 0 for their
		// label and to 5 again for their field, and that order has to be kept.
		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(delayField1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delayField1);

		Hashtable delaySliderLabels,delaySliderLabels2;

		// Maps slider positions to the components drawn as tick labels. Here positions and labels
		// are equal, because the delay sliders pass their value unscaled.
		delaySliderLabels=new Hashtable();
		delaySliderLabels.put(new Integer(0),new SmallLabel("0"));
		delaySliderLabels.put(new Integer(1000),new SmallLabel("1000"));
		delaySliderLabels.put(new Integer(2000),new SmallLabel("2000"));
		delaySliderLabels.put(new Integer(3000),new SmallLabel("3000"));
		delaySliderLabels.put(new Integer(4000),new SmallLabel("4000"));
		delaySliderLabels.put(new Integer(5000),new SmallLabel("5000"));

		// The range 0 to 5000 uses the same units as the text field, which accepts the same
		// bounds. The starting value of 1000 lasts only until updateData runs at the end of the
		// constructor.
		delaySlider1=new JSlider(JSlider.VERTICAL,0,5000,1000);
		delaySlider1.setMajorTickSpacing(1000);
		delaySlider1.setMinorTickSpacing(200);
		delaySlider1.setPaintTicks(true);

		delaySlider1.setPaintLabels(true);
		// This label table is shared with delaySlider2 below. The tooltip is the same text given
		// to delayField1, so the field and slider show one hint.
		delaySlider1.setLabelTable(delaySliderLabels);
		delaySlider1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
		delaySlider1.addChangeListener(this);
		delaySlider1.addFocusListener(this);
		delaySlider1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		// Only the slider row gets weighty 1, so all vertical slack goes to the sliders. Each
		// label step sets weighty back to 0, so labels and fields keep their preferred height.
		delayStatisticsGridBagConstraints.weighty=1.0;

		delayStatisticsLayout.setConstraints(delaySlider1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delaySlider1);

		/*
		 * Second column of the left channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{5663527741699525209L,-4327718105206381147L,-3036611510780318335L}).toString()));

		// Column 1. insets.left becomes 5 here and is never reset in this panel, so columns 1 to 3
		// are each set 5 pixels apart, while column 0 has no left gap.
		delayStatisticsGridBagConstraints.gridx=1;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		delayStatisticsGridBagConstraints.insets.left=5;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		delayField3=new JTextField(6);
		delayField3.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
		delayField3.addActionListener(this);
		delayField3.addFocusListener(this);
		delayField3.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(delayField3,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delayField3);


		// A second table with the same entries, used by delaySlider3 and delaySlider4.
		delaySliderLabels2=new Hashtable();
		delaySliderLabels2.put(new Integer(0),new SmallLabel("0"));
		delaySliderLabels2.put(new Integer(1000),new SmallLabel("1000"));
		delaySliderLabels2.put(new Integer(2000),new SmallLabel("2000"));
		delaySliderLabels2.put(new Integer(3000),new SmallLabel("3000"));
		delaySliderLabels2.put(new Integer(4000),new SmallLabel("4000"));
		delaySliderLabels2.put(new Integer(5000),new SmallLabel("5000"));

		// Same 0 to 5000 range and tick spacing as delaySlider1. Its starting value of 50 is
		// likewise replaced when updateData runs.
		delaySlider3=new JSlider(JSlider.VERTICAL,0,5000,50);
		delaySlider3.setMajorTickSpacing(1000);
		delaySlider3.setMinorTickSpacing(200);
		delaySlider3.setPaintTicks(true);
		delaySlider3.setPaintLabels(true);
		delaySlider3.setLabelTable(delaySliderLabels2);
		delaySlider3.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
		delaySlider3.addChangeListener(this);
		delaySlider3.addFocusListener(this);
		delaySlider3.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1.0;

		delayStatisticsLayout.setConstraints(delaySlider3,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delaySlider3);

		/*
		 * Third column of the left channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{66871381370940950L,4762991902766831140L,2314782046135139757L,-6776976169418394831L}).toString()));

		// Column 2 of the left channel grid; it inherits the left inset of 5, fill BOTH and
		// weightx 1 from column 1.
		delayStatisticsGridBagConstraints.gridx=2;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		rateField1=new JTextField(6);
		rateField1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
		rateField1.addActionListener(this);
		rateField1.addFocusListener(this);
		rateField1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(rateField1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(rateField1);

		Hashtable rateSliderLabelTable;

		// Rate slider positions are tenths: position 50 is labelled 5 and position 200 is labelled
		// 20. This matches the division by 10 in stateChanged and focusLost.
		rateSliderLabelTable=new Hashtable();
		rateSliderLabelTable.put(new Integer(0),new SmallLabel("0"));
		rateSliderLabelTable.put(new Integer(50),new SmallLabel("5"));
		rateSliderLabelTable.put(new Integer(100),new SmallLabel("10"));
		rateSliderLabelTable.put(new Integer(150),new SmallLabel("15"));
		rateSliderLabelTable.put(new Integer(200),new SmallLabel("20"));

		// The range 0 to 200 becomes 0.0 to 20.0 after scaling, the same bounds that
		// actionPerformed and focusLost enforce on rateField1. The starting value of 10
		// corresponds to 1.0.
		rateSlider1=new JSlider(JSlider.VERTICAL,0,200,10);
		// Major ticks every 50 positions are 5 units apart, and minor ticks every 10 positions are
		// 1 unit apart.
		rateSlider1.setMajorTickSpacing(50);
		rateSlider1.setMinorTickSpacing(10);
		rateSlider1.setPaintTicks(true);
		rateSlider1.setPaintLabels(true);
		rateSlider1.setLabelTable(rateSliderLabelTable);
		rateSlider1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
		rateSlider1.addChangeListener(this);
		rateSlider1.addFocusListener(this);
		rateSlider1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1;

		delayStatisticsLayout.setConstraints(rateSlider1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(rateSlider1);

		/*
		 * Fourth column of the left channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{8750664541716160341L,6223340972329060096L,9069130027940995990L}).toString()));

		delayStatisticsGridBagConstraints.gridx=3;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);


		feedbackField1=new JTextField(6);
		feedbackField1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
		feedbackField1.addActionListener(this);
		feedbackField1.addFocusListener(this);
		feedbackField1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(feedbackField1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(feedbackField1);

		Hashtable feedbackSliderLabelTable;

		// Labels a 0 to 100 range in steps of 20. Both feedback sliders and both depth sliders
		// share this table, and all four divide their position by 100.
		feedbackSliderLabelTable=new Hashtable();
		feedbackSliderLabelTable.put(new Integer(0),new SmallLabel("0"));
		feedbackSliderLabelTable.put(new Integer(20),new SmallLabel("20"));
		feedbackSliderLabelTable.put(new Integer(40),new SmallLabel("40"));
		feedbackSliderLabelTable.put(new Integer(60),new SmallLabel("60"));
		feedbackSliderLabelTable.put(new Integer(80),new SmallLabel("80"));
		feedbackSliderLabelTable.put(new Integer(100),new SmallLabel("100"));

		// Position 50 would mean 0.5 once scaled by the handlers, but updateData sets the real
		// position from the effect before the panel is used.
		feedbackSlider1=new JSlider(JSlider.VERTICAL,0,100,50);
		feedbackSlider1.setMajorTickSpacing(20);
		// Minor ticks every 4 positions give five minor steps between the labelled majors of 20.
		feedbackSlider1.setMinorTickSpacing(4);
		feedbackSlider1.setPaintTicks(true);
		feedbackSlider1.setPaintLabels(true);
		feedbackSlider1.setLabelTable(feedbackSliderLabelTable);
		feedbackSlider1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
		feedbackSlider1.addChangeListener(this);
		feedbackSlider1.addFocusListener(this);
		feedbackSlider1.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1;

		delayStatisticsLayout.setConstraints(feedbackSlider1,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(feedbackSlider1);

		/*
		 * Add the left channel panel to the global panel.
		 */

		globalGridBagConstraints.gridy=1;

		// The left channel panel goes to row 1, column 0, since gridx is still 0 from the title
		// label. With weighty 1 that row takes the vertical slack. Fill is still NONE from the
		// label, so the panel keeps its preferred size, anchored to the top left of its cell.
		globalGridBagConstraints.weighty=1;

		globalGridBagConstraints.insets.top=5;

		globalLayout.setConstraints(delayStatisticsPanel,globalGridBagConstraints);
		globalPanel.add(delayStatisticsPanel);

		// The check box uses an ItemListener, so itemStateChanged fires on user clicks and also
		// whenever updateData's setSelected call actually changes its state.
		enabledCheckBox=new JCheckBox(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-9161468275868030085L,-5581611554007027204L,5869927854805136879L}).toString()));
		enabledCheckBox.addItemListener(this);
		enabledCheckBox.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{3288709865275250470L,-5937015153392855349L,8229511776606576776L,4716843470696016020L,1936391347984487799L,5380619117475720307L,2644801334122951710L,-7660516525723262450L,3095758329111222701L}).toString()));
		// Row 3 rather than 2. Row 2 holds no component, so GridBagLayout gives it no height, and
		// the check box sits directly below the channel panels.
		globalGridBagConstraints.gridy=3;
		globalGridBagConstraints.weighty=0.0;

		// The bottom inset applies only to the check box and is set back to 0 before the right
		// channel label is placed.
		globalGridBagConstraints.insets.bottom=5;

		globalLayout.setConstraints(enabledCheckBox,globalGridBagConstraints);
		globalPanel.add(enabledCheckBox);

		/*
		 * Label of the right channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{7430580029762358701L,-1646501960482349989L}).toString()));
		// Column 1 holds the right channel. A left inset of 20 separates it from the left channel,
		// and a right inset of 5 keeps it off the panel edge. Both insets stay in force for the
		// right channel panel added below.
		globalGridBagConstraints.gridx=1;
		globalGridBagConstraints.gridy=0;

		globalGridBagConstraints.insets.left=20;

		globalGridBagConstraints.insets.bottom=0;

		globalGridBagConstraints.insets.right=5;
		globalLayout.setConstraints(label,globalGridBagConstraints);
		globalPanel.add(label);

		/*
		 * Create the right channel panel.
		 */

		delayStatisticsPanel=new JPanel();
		// The local names now point to a fresh panel, layout and constraints object. The left
		// channel panel has already been added to the global panel, so reusing the names leaves it
		// untouched.
		delayStatisticsLayout=new GridBagLayout();
		delayStatisticsGridBagConstraints=new GridBagConstraints();
		delayStatisticsPanel.setLayout(delayStatisticsLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2347092368761496530L,-809594751054182736L,-8463184861354235310L}).toString()));
		delayStatisticsGridBagConstraints.gridx=0;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weightx=1.0;
		delayStatisticsGridBagConstraints.weighty=0.0;
		delayStatisticsGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		delayStatisticsGridBagConstraints.fill=GridBagConstraints.BOTH;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		delayField2=new JTextField(6);
		delayField2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
		delayField2.addActionListener(this);
		delayField2.addFocusListener(this);
		delayField2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(delayField2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delayField2);

		// delaySlider2 reuses the left channel's label table and mirrors delaySlider1 in range,
		// ticks and tooltip.
		delaySlider2=new JSlider(JSlider.VERTICAL,0,5000,1000);
		delaySlider2.setMajorTickSpacing(1000);
		delaySlider2.setMinorTickSpacing(200);
		delaySlider2.setPaintTicks(true);
		delaySlider2.setPaintLabels(true);
		delaySlider2.setLabelTable(delaySliderLabels);
		delaySlider2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
		delaySlider2.addChangeListener(this);
		delaySlider2.addFocusListener(this);
		delaySlider2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1.0;

		delayStatisticsLayout.setConstraints(delaySlider2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delaySlider2);

		/*
		 * Second column of the right channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{5663527741699525209L,-4327718105206381147L,-3036611510780318335L}).toString()));

		delayStatisticsGridBagConstraints.gridx=1;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		// The right grid needs its own left inset of 5, because its constraints object was created
		// fresh and starts with zero insets.
		delayStatisticsGridBagConstraints.insets.left=5;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		delayField4=new JTextField(6);
		delayField4.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
		delayField4.addActionListener(this);
		delayField4.addFocusListener(this);
		delayField4.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(delayField4,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delayField4);

		delaySlider4=new JSlider(JSlider.VERTICAL,0,5000,50);
		delaySlider4.setMajorTickSpacing(1000);
		delaySlider4.setMinorTickSpacing(200);
		delaySlider4.setPaintTicks(true);
		delaySlider4.setPaintLabels(true);
		delaySlider4.setLabelTable(delaySliderLabels2);
		delaySlider4.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
		delaySlider4.addChangeListener(this);
		delaySlider4.addFocusListener(this);
		delaySlider4.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1.0;

		delayStatisticsLayout.setConstraints(delaySlider4,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(delaySlider4);

		/*
		 * Third column of the right channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{66871381370940950L,4762991902766831140L,2314782046135139757L,-6776976169418394831L}).toString()));

		delayStatisticsGridBagConstraints.gridx=2;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		rateField2=new JTextField(6);
		rateField2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
		rateField2.addActionListener(this);
		rateField2.addFocusListener(this);
		rateField2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(rateField2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(rateField2);

		// Same tenths range, 0 to 200, as rateSlider1, with the same shared label table.
		rateSlider2=new JSlider(JSlider.VERTICAL,0,200,10);
		rateSlider2.setMajorTickSpacing(50);
		rateSlider2.setMinorTickSpacing(10);
		rateSlider2.setPaintTicks(true);
		rateSlider2.setPaintLabels(true);
		rateSlider2.setLabelTable(rateSliderLabelTable);
		rateSlider2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
		rateSlider2.addChangeListener(this);
		rateSlider2.addFocusListener(this);
		rateSlider2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1.0;

		delayStatisticsLayout.setConstraints(rateSlider2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(rateSlider2);

		/*
		 * Fourth column of the right channel panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{8750664541716160341L,6223340972329060096L,9069130027940995990L}).toString()));

		delayStatisticsGridBagConstraints.gridx=3;
		delayStatisticsGridBagConstraints.gridy=0;
		delayStatisticsGridBagConstraints.weighty=0.0;

		delayStatisticsGridBagConstraints.insets.top=0;

		delayStatisticsLayout.setConstraints(label,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(label);

		feedbackField2=new JTextField(6);
		feedbackField2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
		feedbackField2.addActionListener(this);
		feedbackField2.addFocusListener(this);
		feedbackField2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=1;

		delayStatisticsGridBagConstraints.insets.top=5;

		delayStatisticsLayout.setConstraints(feedbackField2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(feedbackField2);

		// Same 0 to 100 range as feedbackSlider1; the handlers divide the position by 100 before
		// calling setRightMaxFrequency.
		feedbackSlider2=new JSlider(JSlider.VERTICAL,0,100,50);
		feedbackSlider2.setMajorTickSpacing(20);
		feedbackSlider2.setMinorTickSpacing(4);
		feedbackSlider2.setPaintTicks(true);
		feedbackSlider2.setPaintLabels(true);
		feedbackSlider2.setLabelTable(feedbackSliderLabelTable);
		feedbackSlider2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
		feedbackSlider2.addChangeListener(this);
		feedbackSlider2.addFocusListener(this);
		feedbackSlider2.addMouseListener(this);

		delayStatisticsGridBagConstraints.gridy=2;
		delayStatisticsGridBagConstraints.weighty=1;

		delayStatisticsLayout.setConstraints(feedbackSlider2,delayStatisticsGridBagConstraints);
		delayStatisticsPanel.add(feedbackSlider2);

		/*
		 * Add the right channel panel to the global panel.
		 */

		globalGridBagConstraints.gridy=1;

		// The right channel panel lands in row 1 of column 1, inheriting gridx 1 and the left and
		// right insets of 20 and 5 from the right channel label.
		globalGridBagConstraints.weighty=1;

		globalGridBagConstraints.insets.top=5;

		globalLayout.setConstraints(delayStatisticsPanel,globalGridBagConstraints);
		globalPanel.add(delayStatisticsPanel);


		/*
		 * Create the panel of the second tab.
		 */

		rateStatisticsPanel=new JPanel();
		// The second tab is laid out as follows. Row 0 holds the labels. Row 1 holds the left
		// depth and offset panel in column 0, the right one in column 1 and the mix panel in
		// column 3. A filler panel goes in column 4.
		rateRateStatisticsLayout=new GridBagLayout();
		rateRateStatisticsGridBagConstraints=new GridBagConstraints();
		rateStatisticsPanel.setLayout(rateRateStatisticsLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{4712927404258943393L,-5733099582542755843L}).toString()));
		rateRateStatisticsGridBagConstraints.gridx=0;
		rateRateStatisticsGridBagConstraints.gridy=0;
		// Weight 0 keeps the labels and channel panels of this tab at their preferred width. The
		// filler panel added last is the only column with horizontal weight.
		rateRateStatisticsGridBagConstraints.weightx=0.0;
		rateRateStatisticsGridBagConstraints.weighty=0.0;
		rateRateStatisticsGridBagConstraints.fill=GridBagConstraints.NONE;
		rateRateStatisticsGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;

		rateRateStatisticsGridBagConstraints.insets.left=5;

		rateRateStatisticsGridBagConstraints.insets.top=5;

		rateRateStatisticsLayout.setConstraints(label,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(label);

		/*
		 * Create the left channel depth and offset panel.
		 */

		rateRateStatisticsPropertiesPanel=new JPanel();
		// A two-column grid for the left channel, with depth in column 0 and offset in column 1.
		// Each column has its label, field and slider in rows 0 to 2.
		rateRateStatisticsPropertiesLayout=new GridBagLayout();
		rateRateStatisticsPropertiesGridBagConstraints=new GridBagConstraints();
		rateRateStatisticsPropertiesPanel.setLayout(rateRateStatisticsPropertiesLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1335774616729709127L,7941000561288249553L}).toString()));
		rateRateStatisticsPropertiesGridBagConstraints.gridx=0;
		rateRateStatisticsPropertiesGridBagConstraints.gridy=0;
		rateRateStatisticsPropertiesGridBagConstraints.weightx=1.0;
		rateRateStatisticsPropertiesGridBagConstraints.weighty=0.0;
		rateRateStatisticsPropertiesGridBagConstraints.fill=GridBagConstraints.NONE;
		rateRateStatisticsPropertiesGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;

		rateRateStatisticsPropertiesLayout.setConstraints(label,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(label);

		depthField1=new JTextField(6);
		depthField1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
		depthField1.addActionListener(this);
		depthField1.addFocusListener(this);
		depthField1.addMouseListener(this);

		rateRateStatisticsPropertiesGridBagConstraints.gridy=1;

		rateRateStatisticsPropertiesGridBagConstraints.insets.top=5;

		rateRateStatisticsPropertiesLayout.setConstraints(depthField1,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(depthField1);

		// Runs 0 to 100 in percent and is divided by 100 before setLeftPhase. It borrows the
		// feedback label table because the ranges are the same.
		depthSlider1=new JSlider(JSlider.VERTICAL,0,100,50);
		depthSlider1.setMajorTickSpacing(20);
		depthSlider1.setMinorTickSpacing(4);
		depthSlider1.setPaintTicks(true);
		depthSlider1.setPaintLabels(true);
		depthSlider1.setLabelTable(feedbackSliderLabelTable);
		depthSlider1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
		depthSlider1.addChangeListener(this);
		depthSlider1.addFocusListener(this);
		depthSlider1.addMouseListener(this);

		rateRateStatisticsPropertiesGridBagConstraints.gridy=2;
		rateRateStatisticsPropertiesGridBagConstraints.weighty=1;

		rateRateStatisticsPropertiesLayout.setConstraints(depthSlider1,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(depthSlider1);

		/*
		 * Second column of the left channel depth and offset panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-4003390908097097746L,-6735460469264598417L,-6087409167884901865L}).toString()));
		rateRateStatisticsPropertiesGridBagConstraints.gridx=1;
		rateRateStatisticsPropertiesGridBagConstraints.gridy=0;
		rateRateStatisticsPropertiesGridBagConstraints.weighty=0.0;

		rateRateStatisticsPropertiesGridBagConstraints.insets.top=0;

		// A left inset of 5 separates the offset column from the depth column.
		rateRateStatisticsPropertiesGridBagConstraints.insets.left=5;
		rateRateStatisticsPropertiesLayout.setConstraints(label,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(label);

		offsetField1=new JTextField(6);
		offsetField1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
		offsetField1.addActionListener(this);
		offsetField1.addFocusListener(this);
		offsetField1.addMouseListener(this);

		rateRateStatisticsPropertiesGridBagConstraints.gridy=1;

		rateRateStatisticsPropertiesGridBagConstraints.insets.top=5;

		rateRateStatisticsPropertiesLayout.setConstraints(offsetField1,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(offsetField1);

		Hashtable depthSliderLabelTable;

		// Offset positions are tenths from -200 to 200, labelled -20 to 20. Both offset sliders
		// use this table.
		depthSliderLabelTable=new Hashtable();
		depthSliderLabelTable.put(new Integer(-200),new SmallLabel("-20"));
		depthSliderLabelTable.put(new Integer(-100),new SmallLabel("-10"));
		depthSliderLabelTable.put(new Integer(0),new SmallLabel("0"));
		depthSliderLabelTable.put(new Integer(100),new SmallLabel("10"));
		depthSliderLabelTable.put(new Integer(200),new SmallLabel("20"));

		// Starts at 0, the middle of the range, until updateData sets it. As an example, position
		// -125 is passed to the effect as -12.5.
		offsetSlider1=new JSlider(JSlider.VERTICAL,-200,200,0);
		offsetSlider1.setMajorTickSpacing(100);
		offsetSlider1.setMinorTickSpacing(20);
		offsetSlider1.setPaintTicks(true);
		offsetSlider1.setPaintLabels(true);
		offsetSlider1.setLabelTable(depthSliderLabelTable);
		offsetSlider1.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
		offsetSlider1.addChangeListener(this);
		offsetSlider1.addFocusListener(this);
		offsetSlider1.addMouseListener(this);

		rateRateStatisticsPropertiesGridBagConstraints.gridy=2;
		rateRateStatisticsPropertiesGridBagConstraints.weighty=1;

		rateRateStatisticsPropertiesLayout.setConstraints(offsetSlider1,rateRateStatisticsPropertiesGridBagConstraints);
		rateRateStatisticsPropertiesPanel.add(offsetSlider1);

		// The left depth and offset panel goes to row 1, column 0, with weighty 1 and a 5-pixel
		// margin on the left, top and bottom.
		rateRateStatisticsGridBagConstraints.gridy=1;

		rateRateStatisticsGridBagConstraints.weighty=1;

		rateRateStatisticsGridBagConstraints.insets.left=5;

		rateRateStatisticsGridBagConstraints.insets.top=5;

		rateRateStatisticsGridBagConstraints.insets.bottom=5;

		rateRateStatisticsLayout.setConstraints(rateRateStatisticsPropertiesPanel,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(rateRateStatisticsPropertiesPanel);

		/*
		 * Label of the right channel depth and offset panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{7430580029762358701L,-1646501960482349989L}).toString()));

		// Column 1 is for the right channel. The left inset of 20 set here is never reset, so the
		// right panel, the mix label, the mix panel and the filler all inherit it.
		rateRateStatisticsGridBagConstraints.gridx=1;
		rateRateStatisticsGridBagConstraints.gridy=0;
		rateRateStatisticsGridBagConstraints.weighty=0.0;

		rateRateStatisticsGridBagConstraints.insets.left=20;

		rateRateStatisticsLayout.setConstraints(label,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(label);

		/*
		 * Create the right channel depth and offset panel.
		 */

		feedbackRateStatisticsPropertiesPanel=new JPanel();
		// Built like the left depth and offset panel, but with its own constraints object, so its
		// insets start at zero.
		feedbackRateStatisticsPropertiesLayout=new GridBagLayout();
		feedbackRateStatisticsPropertiesGridBagConstraints=new GridBagConstraints();
		feedbackRateStatisticsPropertiesPanel.setLayout(feedbackRateStatisticsPropertiesLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1335774616729709127L,7941000561288249553L}).toString()));
		feedbackRateStatisticsPropertiesGridBagConstraints.gridx=0;
		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=0;
		feedbackRateStatisticsPropertiesGridBagConstraints.weightx=1.0;
		feedbackRateStatisticsPropertiesGridBagConstraints.weighty=0.0;
		feedbackRateStatisticsPropertiesGridBagConstraints.fill=GridBagConstraints.NONE;
		feedbackRateStatisticsPropertiesGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		feedbackRateStatisticsPropertiesLayout.setConstraints(label,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(label);
		depthField2=new JTextField(6);
		depthField2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
		depthField2.addActionListener(this);
		depthField2.addFocusListener(this);
		depthField2.addMouseListener(this);

		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=1;

		feedbackRateStatisticsPropertiesGridBagConstraints.insets.top=5;

		feedbackRateStatisticsPropertiesLayout.setConstraints(depthField2,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(depthField2);

		depthSlider2=new JSlider(JSlider.VERTICAL,0,100,50);
		depthSlider2.setMajorTickSpacing(20);
		depthSlider2.setMinorTickSpacing(4);
		depthSlider2.setPaintTicks(true);
		depthSlider2.setPaintLabels(true);
		// The right-channel depth slider has the same range, ticks and shared label table as
		// depthSlider1.
		depthSlider2.setLabelTable(feedbackSliderLabelTable);
		depthSlider2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
		depthSlider2.addChangeListener(this);
		depthSlider2.addFocusListener(this);
		depthSlider2.addMouseListener(this);

		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=2;
		feedbackRateStatisticsPropertiesGridBagConstraints.weighty=1;

		feedbackRateStatisticsPropertiesLayout.setConstraints(depthSlider2,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(depthSlider2);

		/*
		 * Second column of the right channel depth and offset panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-4003390908097097746L,-6735460469264598417L,-6087409167884901865L}).toString()));

		feedbackRateStatisticsPropertiesGridBagConstraints.gridx=1;
		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=0;
		feedbackRateStatisticsPropertiesGridBagConstraints.weighty=0.0;

		feedbackRateStatisticsPropertiesGridBagConstraints.insets.top=0;

		feedbackRateStatisticsPropertiesGridBagConstraints.insets.left=5;
		feedbackRateStatisticsPropertiesLayout.setConstraints(label,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(label);

		offsetField2=new JTextField(6);
		offsetField2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
		offsetField2.addActionListener(this);
		offsetField2.addFocusListener(this);
		offsetField2.addMouseListener(this);

		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=1;

		feedbackRateStatisticsPropertiesGridBagConstraints.insets.top=5;

		feedbackRateStatisticsPropertiesLayout.setConstraints(offsetField2,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(offsetField2);

		// Mirrors offsetSlider1 and shares its label table, so positions -200 to 200 are labelled
		// -20 to 20.
		offsetSlider2=new JSlider(JSlider.VERTICAL,-200,200,0);
		offsetSlider2.setMajorTickSpacing(100);
		offsetSlider2.setMinorTickSpacing(20);
		offsetSlider2.setPaintTicks(true);
		offsetSlider2.setPaintLabels(true);
		offsetSlider2.setLabelTable(depthSliderLabelTable);
		offsetSlider2.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
		offsetSlider2.addChangeListener(this);
		offsetSlider2.addFocusListener(this);
		offsetSlider2.addMouseListener(this);

		feedbackRateStatisticsPropertiesGridBagConstraints.gridy=2;
		feedbackRateStatisticsPropertiesGridBagConstraints.weighty=1;

		feedbackRateStatisticsPropertiesLayout.setConstraints(offsetSlider2,feedbackRateStatisticsPropertiesGridBagConstraints);
		feedbackRateStatisticsPropertiesPanel.add(offsetSlider2);

		// Places the panel in row 1, column 1, since gridx is still 1 from the right label. The
		// top and bottom insets are assigned again but already held 5.
		rateRateStatisticsGridBagConstraints.gridy=1;

		rateRateStatisticsGridBagConstraints.weighty=1;
		rateRateStatisticsGridBagConstraints.insets.top=5;
		rateRateStatisticsGridBagConstraints.insets.bottom=5;
		rateRateStatisticsLayout.setConstraints(feedbackRateStatisticsPropertiesPanel,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(feedbackRateStatisticsPropertiesPanel);

		/*
		 * Label of the dry and wet mix panel.
		 */

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1356309423688566493L,8772924868337026939L}).toString()));

		// Column 3, which leaves column 2 empty. GridBagLayout gives an empty column no width, so
		// the gap only affects the column numbering.
		rateRateStatisticsGridBagConstraints.gridx=3;
		rateRateStatisticsGridBagConstraints.gridy=0;
		rateRateStatisticsGridBagConstraints.weighty=0.0;
		rateRateStatisticsLayout.setConstraints(label,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(label);

		/*
		 * Create the dry and wet mix panel.
		 */

		mixPanel=new JPanel();
		// A two-column grid with dry mix in column 0 and wet mix in column 1; each column has its
		// label, field and slider.
		mixLayout=new GridBagLayout();
		mixGridBagConstraints=new GridBagConstraints();
		mixPanel.setLayout(mixLayout);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{4609681695729661987L,-7821912689760891450L}).toString()));
		mixGridBagConstraints.gridx=0;
		mixGridBagConstraints.gridy=0;
		mixGridBagConstraints.weightx=1.0;
		mixGridBagConstraints.weighty=0.0;
		mixGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		mixGridBagConstraints.fill=GridBagConstraints.NONE;
		mixLayout.setConstraints(label,mixGridBagConstraints);
		mixPanel.add(label);

		// The dry mix field takes whole percent. Its listeners and key bindings are set up like
		// those of the channel fields.
		this.dryMixField=new JTextField(6);
		this.dryMixField.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-8813849804855657815L,-2569149120516594666L,-2886245735083546771L}).toString()));
		this.dryMixField.addActionListener(this);
		this.dryMixField.addFocusListener(this);
		this.dryMixField.addMouseListener(this);

		mixGridBagConstraints.gridy=1;

		mixGridBagConstraints.insets.top=5;

		mixLayout.setConstraints(this.dryMixField,mixGridBagConstraints);
		mixPanel.add(this.dryMixField);

		Hashtable mixSliderLabelTable;

		// Labels every 20 across 0 to 100; the dry and wet mix sliders share this table.
		mixSliderLabelTable=new Hashtable();
		mixSliderLabelTable.put(new Integer(0),new SmallLabel("0"));
		mixSliderLabelTable.put(new Integer(20),new SmallLabel("20"));
		mixSliderLabelTable.put(new Integer(40),new SmallLabel("40"));
		mixSliderLabelTable.put(new Integer(60),new SmallLabel("60"));
		mixSliderLabelTable.put(new Integer(80),new SmallLabel("80"));
		mixSliderLabelTable.put(new Integer(100),new SmallLabel("100"));

		// Starts at 100 with minor ticks every 5 positions, unlike the 4-position spacing of the
		// feedback and depth sliders. The position is divided by 100 before setDryMix.
		this.dryMixSlider=new JSlider(JSlider.VERTICAL,0,100,100);
		this.dryMixSlider.setMajorTickSpacing(20);
		this.dryMixSlider.setMinorTickSpacing(5);
		this.dryMixSlider.setPaintTicks(true);
		this.dryMixSlider.setPaintLabels(true);
		this.dryMixSlider.setLabelTable(mixSliderLabelTable);
		this.dryMixSlider.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-8813849804855657815L,-2569149120516594666L,-2886245735083546771L}).toString()));
		this.dryMixSlider.addChangeListener(this);
		this.dryMixSlider.addFocusListener(this);
		this.dryMixSlider.addMouseListener(this);

		mixGridBagConstraints.gridy=2;
		mixGridBagConstraints.weighty=1.0;

		mixLayout.setConstraints(this.dryMixSlider,mixGridBagConstraints);
		mixPanel.add(this.dryMixSlider);

		label=new JLabel(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{4232350357398654438L,-1056492197230039016L}).toString()));
		mixGridBagConstraints.gridx=1;
		mixGridBagConstraints.gridy=0;
		mixGridBagConstraints.weighty=0.0;

		// A left inset of 5 separates the wet column from the dry column.
		mixGridBagConstraints.insets.left=5;

		mixGridBagConstraints.insets.top=0;

		mixLayout.setConstraints(label,mixGridBagConstraints);
		mixPanel.add(label);

		this.wetMixField=new JTextField(6);
		this.wetMixField.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1101734229110633275L,5759325182379819598L,8596763271355329208L}).toString()));
		this.wetMixField.addActionListener(this);
		this.wetMixField.addFocusListener(this);
		this.wetMixField.addMouseListener(this);

		mixGridBagConstraints.gridy=1;

		mixGridBagConstraints.insets.top=5;

		mixLayout.setConstraints(this.wetMixField,mixGridBagConstraints);
		mixPanel.add(this.wetMixField);

		// Mirrors the dry mix slider; the position is divided by 100 before setWetMix.
		this.wetMixSlider=new JSlider(JSlider.VERTICAL,0,100,100);
		this.wetMixSlider.setMajorTickSpacing(20);
		this.wetMixSlider.setMinorTickSpacing(5);
		this.wetMixSlider.setPaintTicks(true);
		this.wetMixSlider.setPaintLabels(true);
		this.wetMixSlider.setLabelTable(mixSliderLabelTable);
		this.wetMixSlider.setToolTipText(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-1101734229110633275L,5759325182379819598L,8596763271355329208L}).toString()));
		this.wetMixSlider.addChangeListener(this);
		this.wetMixSlider.addFocusListener(this);
		this.wetMixSlider.addMouseListener(this);

		mixGridBagConstraints.gridy=2;
		mixGridBagConstraints.weighty=1.0;

		mixLayout.setConstraints(this.wetMixSlider,mixGridBagConstraints);
		mixPanel.add(this.wetMixSlider);

		// The mix panel takes row 1 of column 3, keeping gridx 3 from the mix label.
		rateRateStatisticsGridBagConstraints.gridy=1;
		rateRateStatisticsGridBagConstraints.weighty=1.0;
		rateRateStatisticsLayout.setConstraints(mixPanel,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(mixPanel);

		/*
		 * Empty panel that takes up the remaining width.
		 */

		fillerPanel=new JPanel();
		// Column 4 has weightx 1 and absorbs all the extra width of the tab. That keeps the depth,
		// offset and mix panels at their preferred width, packed against the left edge.
		rateRateStatisticsGridBagConstraints.gridx=4;
		rateRateStatisticsGridBagConstraints.weightx=1.0;
		rateRateStatisticsLayout.setConstraints(fillerPanel,rateRateStatisticsGridBagConstraints);
		rateStatisticsPanel.add(fillerPanel);

		/*
		 * Create the tabs pane and add panels to it.
		 */

		tabs=new JTabbedPane();
		// Tab titles come from the effect's translator. The global panel is added first, so it is
		// the tab shown initially.
		tabs.addTab(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-2047238174660354811L,4670514840615436579L}).toString()),globalPanel);
		tabs.addTab(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{6255760496651772881L,-5971886744653615091L}).toString()),rateStatisticsPanel);

		// Weight 1 in both directions with fill BOTH makes the tab pane fill this whole panel.
		safeGridBagConstraints.gridx=0;
		safeGridBagConstraints.gridy=0;
		safeGridBagConstraints.weightx=1.0;
		safeGridBagConstraints.weighty=1.0;
		safeGridBagConstraints.fill=GridBagConstraints.BOTH;
		safeGridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		safeGridBagLayout.setConstraints(tabs,safeGridBagConstraints);
		add(tabs);
		// JPopupMenu.add(String) creates and returns the menu item. This panel becomes the item's
		// ActionListener, which is why actionPerformed also handles the two menu items.
		popupMenu=new JPopupMenu();
		showAutomationItem=popupMenu.add(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{1034803758684860771L,4209646436023784365L,683783342693354562L}).toString()));
		showAutomationItem.addActionListener(this);
		hideAutomationItem=popupMenu.add(inEffect.getTranslator().translate(new PackedTextDecoder(new long[]{-5777802930370123489L,-4800707568967915401L,-1141421118009138051L,2471609691690518909L}).toString()));
		hideAutomationItem.addActionListener(this);
		// No automation is chosen until a control is right-clicked.
		automation=null;
		// Assigned before the updateData call at the end of the constructor, because updateData
		// reads this field. The layout code above uses inEffect directly for its translator.
		effect=inEffect;

		// Fifty-six action objects, each built with this panel: four for each of the fourteen text
		// fields. The bindings below attach them to keys on those fields.
		PhaserDelay1DecrementAction nDecrementAction=new PhaserDelay1DecrementAction(this);
		PhaserDelay1IncrementAction nIncrementAction=new PhaserDelay1IncrementAction(this);
		PhaserDelayDecrementCoarse sliderNDecrementCoarse=new PhaserDelayDecrementCoarse(this);
		PhaserDelayIncrementCoarse sliderNIncrementCoarse=new PhaserDelayIncrementCoarse(this);
		PhaserDelayDecrementAction delayDecrementAction=new PhaserDelayDecrementAction(this);
		PhaserDelayIncrementAction delayIncrementAction=new PhaserDelayIncrementAction(this);
		PhaserDelayLargeDecrementAction delayLargeDecrementAction=new PhaserDelayLargeDecrementAction(this);
		PhaserDelayLargeIncrementAction delayLargeIncrementAction=new PhaserDelayLargeIncrementAction(this);
		PhaserStepDownAction stepDownAction=new PhaserStepDownAction(this);
		PhaserDelay3IncrementAction pIncrementAction=new PhaserDelay3IncrementAction(this);
		PhaserDelay3DecrementCoarseAction pDecrementCoarseAction=new PhaserDelay3DecrementCoarseAction(this);
		PhaserDelay3IncrementCoarseAction pIncrementCoarseAction=new PhaserDelay3IncrementCoarseAction(this);
		PhaserDelay4DecrementAction qDecrementAction=new PhaserDelay4DecrementAction(this);
		PhaserDelay4IncrementAction qIncrementAction=new PhaserDelay4IncrementAction(this);
		PhaserDelay4DecrementCoarseAction qDecrementCoarseAction=new PhaserDelay4DecrementCoarseAction(this);
		PhaserDelay4IncrementCoarseAction qIncrementCoarseAction=new PhaserDelay4IncrementCoarseAction(this);
		PhaserRate1DecrementAction rDecrementAction=new PhaserRate1DecrementAction(this);
		PhaserRate1IncrementAction rIncrementAction=new PhaserRate1IncrementAction(this);
		PhaserRate1DecrementCoarseAction rDecrementFineAction=new PhaserRate1DecrementCoarseAction(this);
		PhaserRate1IncrementCoarseAction rIncrementFineAction=new PhaserRate1IncrementCoarseAction(this);
		PhaserRate2DecrementAction sDecrementAction=new PhaserRate2DecrementAction(this);
		PhaserRate2IncrementAction sIncrementAction=new PhaserRate2IncrementAction(this);
		PhaserRate2DecrementCoarseAction sDecrementFineAction=new PhaserRate2DecrementCoarseAction(this);
		PhaserRate2IncrementCoarseAction sIncrementFineAction=new PhaserRate2IncrementCoarseAction(this);
		PhaserFeedback1DecrementAction tDecrementAction=new PhaserFeedback1DecrementAction(this);
		PhaserFeedback1IncrementFine sliderTIncrementFine=new PhaserFeedback1IncrementFine(this);
		PhaserFeedback1DecrementCoarse sliderTDecrementCoarse=new PhaserFeedback1DecrementCoarse(this);
		PhaserFeedback1IncrementCoarse sliderTIncrementCoarse=new PhaserFeedback1IncrementCoarse(this);
		PhaserFeedback2DecrementFine sliderUDecrementFine=new PhaserFeedback2DecrementFine(this);
		PhaserFeedback2IncrementFine sliderUIncrementFine=new PhaserFeedback2IncrementFine(this);
		PhaserFeedback2DecrementCoarse sliderUDecrementCoarse=new PhaserFeedback2DecrementCoarse(this);
		PhaserFeedback2IncrementCoarse sliderUIncrementCoarse=new PhaserFeedback2IncrementCoarse(this);
		PhaserDepth1DecrementFine sliderVDecrementFine=new PhaserDepth1DecrementFine(this);
		PhaserDepth1IncrementFine sliderVIncrementFine=new PhaserDepth1IncrementFine(this);
		PhaserDepth1DecrementCoarse sliderVDecrementCoarse=new PhaserDepth1DecrementCoarse(this);
		PhaserDepth1IncrementCoarse sliderVIncrementCoarse=new PhaserDepth1IncrementCoarse(this);
		PhaserDepth2DecrementFine sliderWDecrementFine=new PhaserDepth2DecrementFine(this);
		PhaserDepth2IncrementFine sliderWIncrementFine=new PhaserDepth2IncrementFine(this);
		PhaserDepth2DecrementCoarse sliderWDecrementCoarse=new PhaserDepth2DecrementCoarse(this);
		PhaserDepth2IncrementCoarse sliderWIncrementCoarse=new PhaserDepth2IncrementCoarse(this);
		PhaserOffset1DecrementFine sliderXDecrementFine=new PhaserOffset1DecrementFine(this);
		PhaserOffset1IncrementFine sliderXIncrementFine=new PhaserOffset1IncrementFine(this);
		PhaserOffset1DecrementCoarse sliderXDecrementCoarse=new PhaserOffset1DecrementCoarse(this);
		PhaserOffset1IncrementCoarse sliderXIncrementCoarse=new PhaserOffset1IncrementCoarse(this);
		PhaserOffset2DecrementFine sliderYDecrementFine=new PhaserOffset2DecrementFine(this);
		PhaserOffset2IncrementFine sliderYIncrementFine=new PhaserOffset2IncrementFine(this);
		PhaserOffset2DecrementCoarse sliderYDecrementCoarse=new PhaserOffset2DecrementCoarse(this);
		PhaserOffset2IncrementCoarse sliderYIncrementCoarse=new PhaserOffset2IncrementCoarse(this);
		PhaserDryMixDecrementAction drymixDecrementAction=new PhaserDryMixDecrementAction(this);
		PhaserDryMixIncrementAction drymixIncrementAction=new PhaserDryMixIncrementAction(this);
		PhaserDryMixCoarseDecrementAction drymixCoarseDecrementAction=new PhaserDryMixCoarseDecrementAction(this);
		PhaserDryMixCoarseIncrementAction drymixCoarseIncrementAction=new PhaserDryMixCoarseIncrementAction(this);
		PhaserWetMixDecrementAction wetmixDecrementAction=new PhaserWetMixDecrementAction(this);
		PhaserWetMixIncrementAction wetmixIncrementAction=new PhaserWetMixIncrementAction(this);
		PhaserWetMixCoarseDecrementAction wetmixCoarseDecrementAction=new PhaserWetMixCoarseDecrementAction(this);
		PhaserWetMixCoarseIncrementAction wetmixCoarseIncrementAction=new PhaserWetMixCoarseIncrementAction(this);

		/*
		 * Fields on the first tab
		 */

		delayField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		// Swing resolves a keystroke in two steps. The field's WHEN_FOCUSED InputMap maps the
		// keystroke to a key string, and the field's ActionMap maps that string to an action. Both
		// strings here are decoded from the same long array, so they must stay identical or the
		// key does nothing. These entries take precedence over the text field's default handling
		// of these keys while it has focus.
		delayField1.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),nDecrementAction);
		delayField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		delayField1.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),nIncrementAction);
		delayField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		delayField1.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderNDecrementCoarse);
		delayField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		delayField1.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderNIncrementCoarse);

		// Each field has its own ActionMap, so the same four key strings can bind this field's
		// keys to its own action objects without clashing with delayField1.
		delayField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		delayField2.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),delayDecrementAction);
		delayField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		delayField2.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),delayIncrementAction);
		delayField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		delayField2.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),delayLargeDecrementAction);
		delayField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		delayField2.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),delayLargeIncrementAction);

		// The third delay field follows the same pattern with the actions created for it, binding
		// down, up, page-down and page-up in that order.
		delayField3.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		delayField3.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),stepDownAction);
		delayField3.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		delayField3.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),pIncrementAction);
		delayField3.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		delayField3.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),pDecrementCoarseAction);
		delayField3.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		delayField3.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),pIncrementCoarseAction);

		delayField4.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		delayField4.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),qDecrementAction);
		delayField4.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		delayField4.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),qIncrementAction);
		delayField4.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		delayField4.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),qDecrementCoarseAction);
		delayField4.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		delayField4.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),qIncrementCoarseAction);

		// The rate fields bind down and up, then page-down and page-up, each to the rate action
		// objects created above for that channel.
		rateField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		rateField1.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),rDecrementAction);
		rateField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		rateField1.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),rIncrementAction);
		rateField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		rateField1.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),rDecrementFineAction);
		rateField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		rateField1.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),rIncrementFineAction);

		rateField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		rateField2.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sDecrementAction);
		rateField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		rateField2.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sIncrementAction);
		rateField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		rateField2.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sDecrementFineAction);
		rateField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		rateField2.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sIncrementFineAction);

		// The feedback fields are bound the same way to the feedback action objects.
		feedbackField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		feedbackField1.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),tDecrementAction);
		feedbackField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		feedbackField1.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderTIncrementFine);
		feedbackField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		feedbackField1.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderTDecrementCoarse);
		feedbackField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		feedbackField1.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderTIncrementCoarse);

		feedbackField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		feedbackField2.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sliderUDecrementFine);
		feedbackField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		feedbackField2.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderUIncrementFine);
		feedbackField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		feedbackField2.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderUDecrementCoarse);
		feedbackField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		feedbackField2.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderUIncrementCoarse);

		/*
		 * Fields on the second tab
		 */

		depthField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		// The second-tab fields bind the depth and offset action objects in the same down, up,
		// page-down and page-up order.
		depthField1.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sliderVDecrementFine);
		depthField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		depthField1.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderVIncrementFine);
		depthField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		depthField1.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderVDecrementCoarse);
		depthField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		depthField1.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderVIncrementCoarse);

		depthField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		depthField2.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sliderWDecrementFine);
		depthField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		depthField2.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderWIncrementFine);
		depthField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		depthField2.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderWDecrementCoarse);
		depthField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		depthField2.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderWIncrementCoarse);

		offsetField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		offsetField1.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sliderXDecrementFine);
		offsetField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		offsetField1.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderXIncrementFine);
		offsetField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		offsetField1.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderXDecrementCoarse);
		offsetField1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		offsetField1.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderXIncrementCoarse);

		offsetField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		offsetField2.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),sliderYDecrementFine);
		offsetField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		offsetField2.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),sliderYIncrementFine);
		offsetField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		offsetField2.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),sliderYDecrementCoarse);
		offsetField2.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		offsetField2.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),sliderYIncrementCoarse);

		/*
		 * Dry Mix
		 */

		this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		// The mix fields get the same four bindings, using the dry and wet mix action objects.
		this.dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),drymixDecrementAction);
		this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		this.dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),drymixIncrementAction);
		this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		this.dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),drymixCoarseDecrementAction);
		this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		this.dryMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),drymixCoarseIncrementAction);

		/*
		 * Wet Mix
		 */

		this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		this.wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),wetmixDecrementAction);
		this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
		this.wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(),wetmixIncrementAction);
		this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
		this.wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(),wetmixCoarseDecrementAction);
		this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
		this.wetMixField.getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(),wetmixCoarseIncrementAction);
		// Replaces the container's default focus order with the policy object built with this
		// panel.
		setFocusTraversalPolicy(new PhaserPanel$FocusPolicy(this));
		// Runs last, once the effect is set and every control exists, so the controls show the
		// effect's stored values instead of the starting values above. stateChanged ignores the
		// change events this fires, because no slider can hold focus before the panel is shown.
		updateData();
	}

	/**
	 * Sets the effect that this effect panel is for.
	 */
	public void setEffect(EffectInterface inEffect)
	{
		// A null effect, or any effect that is not a Phaser, is ignored and the current effect
		// stays in place. No updateData call follows, so the controls keep showing the old values
		// until the next call.
		if(inEffect==null) 	return;
		if(!(inEffect instanceof Phaser)) 	return;
		effect=(Phaser)inEffect;
	}
	/**
	 * Runs whenever a slider's model value changes, whether the user moved it or updateData called
	 * setValue. Each branch first checks hasFocus, so only changes on the focused slider reach the
	 * effect. An accepted change calls the setter with false and then updateData, which refreshes
	 * the paired text field. For example, rateSlider1 at 73 passes 7.3, feedbackSlider1 at 45
	 * passes 0.45, and offsetSlider1 at -125 passes -12.5.
	 */
	public void stateChanged(ChangeEvent ce)
	{
		if(ce.getSource()==this.delaySlider1)
		{
			// A change on an unfocused slider is dropped here. One example is the setValue done by
			// updateData after the paired text field was edited, which would otherwise write the
			// value back a second time.
			if(!this.delaySlider1.hasFocus()) 	return;
			this.effect.setLeftMinFrequency(this.delaySlider1.getValue(),false);
			this.updateData();
		}
		else if(ce.getSource()==this.delaySlider2)
		{
			if(!this.delaySlider2.hasFocus()) 	return;
			this.effect.setRightMinFrequency(this.delaySlider2.getValue(),false);
			this.updateData();
		}
		else if(ce.getSource()==this.delaySlider3)
		{
			if(!this.delaySlider3.hasFocus()) 	return;
			// delaySlider3's position goes to setLeftRate unscaled, anywhere from 0 to 5000.
			this.effect.setLeftRate(this.delaySlider3.getValue(),false);
			this.updateData();
		}
		else if(ce.getSource()==this.delaySlider4)
		{
			if(!this.delaySlider4.hasFocus()) 	return;
			this.effect.setRightRate(this.delaySlider4.getValue(),false);
			this.updateData();
		}
		else if(ce.getSource()==rateSlider1)
		{
			if(!this.rateSlider1.hasFocus()) 	return;
			// Dividing by 10 turns positions 0 to 200 into 0.0 to 20.0; position 73 becomes 7.3.
			this.effect.setLeftDepth((float)this.rateSlider1.getValue()/10.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==rateSlider2)
		{
			if(!this.rateSlider2.hasFocus()) 	return;
			this.effect.setRightDepth((float)this.rateSlider2.getValue()/10.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==feedbackSlider1)
		{
			if(!this.feedbackSlider1.hasFocus()) 	return;
			// Dividing by 100 maps 0 to 100 onto 0.0 to 1.0; position 45 becomes 0.45.
			this.effect.setLeftMaxFrequency((float)this.feedbackSlider1.getValue()/100.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==feedbackSlider2)
		{
			if(!this.feedbackSlider2.hasFocus()) 	return;
			this.effect.setRightMaxFrequency((float)this.feedbackSlider2.getValue()/100.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==depthSlider1)
		{
			if(!this.depthSlider1.hasFocus()) 	return;
			this.effect.setLeftPhase((float)this.depthSlider1.getValue()/100.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==depthSlider2)
		{
			if(!this.depthSlider2.hasFocus()) 	return;
			this.effect.setRightPhase((float)this.depthSlider2.getValue()/100.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==offsetSlider1)
		{
			if(!this.offsetSlider1.hasFocus()) 	return;
			// Offset positions -200 to 200 become -20.0 to 20.0; position -125 becomes -12.5.
			this.effect.setLeftGain((float)this.offsetSlider1.getValue()/10.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==offsetSlider2)
		{
			if(!this.offsetSlider2.hasFocus()) 	return;
			this.effect.setRightGain((float)this.offsetSlider2.getValue()/10.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==this.dryMixSlider)
		{
			if(!this.dryMixSlider.hasFocus()) 	return;
			// Mix positions are percent, so 100 becomes 1.0 and 0 becomes 0.0.
			this.effect.setDryMix((float)this.dryMixSlider.getValue()/100.0f,false);
			this.updateData();
		}
		else if(ce.getSource()==this.wetMixSlider)
		{
			if(!this.wetMixSlider.hasFocus()) 	return;
			this.effect.setWetMix((float)this.wetMixSlider.getValue()/100.0f,false);
			this.updateData();
		}
	}
	/**
	 * Handles Enter in a text field and the two automation menu items. For a field it parses the
	 * text and checks the range; on success it calls the setter with false and then updateData. On
	 * rejection it moves focus to the paired slider without a message. That makes the field lose
	 * focus, so focusLost then parses the same text again and shows its error dialog.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		float f;
		if(ae.getSource()==this.delayField1)
		{
			try
			{
				// Float.parseFloat trims surrounding whitespace. Empty text, or non-numeric text
				// such as abc, throws NumberFormatException, which is caught below.
				f=Float.parseFloat(this.delayField1.getText());
				// Both bounds are inclusive, matching delaySlider1's range: 0 and 5000 are
				// accepted, while -1 and 5000.5 are rejected.
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.delaySlider1.grabFocus();
					return;
				}
				// Accepted values go to the setter with false, the same flag the slider path uses.
				// updateData then rewrites this field through an int cast, so a stored 2500.7 is
				// shown as 2500.
				this.effect.setLeftMinFrequency(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.delaySlider1.grabFocus();
			}
		}
		else if(ae.getSource()==this.delayField2)
		{
			try
			{
				f=Float.parseFloat(this.delayField2.getText());
				// delayField2 feeds setRightMinFrequency within the same 0 to 5000 bounds, and it
				// rejects through delaySlider2.
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.delaySlider2.grabFocus();
					return;
				}
				this.effect.setRightMinFrequency(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.delaySlider2.grabFocus();
			}
		}
		else if(ae.getSource()==this.delayField3)
		{
			try
			{
				f=Float.parseFloat(this.delayField3.getText());
				// delayField3's text is passed unscaled to setLeftRate, within the same 0 to 5000
				// bounds as delaySlider3.
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.delaySlider3.grabFocus();
					return;
				}
				this.effect.setLeftRate(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.delaySlider3.grabFocus();
			}
		}
		else if(ae.getSource()==this.delayField4)
		{
			try
			{
				f=Float.parseFloat(this.delayField4.getText());
				// delayField4's text goes unscaled to setRightRate, also limited to 0 to 5000.
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.delaySlider4.grabFocus();
					return;
				}
				this.effect.setRightRate(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.delaySlider4.grabFocus();
			}
		}
		else if(ae.getSource()==this.rateField1)
		{
			try
			{
				f=Float.parseFloat(this.rateField1.getText());
				// Rate fields take the value directly in units, 0 to 20, while the slider holds
				// tenths. Typing 7.3 here is equivalent to slider position 73.
				if((f<0)||(f>20))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.rateSlider1.grabFocus();
					return;
				}
				this.effect.setLeftDepth(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.rateSlider1.grabFocus();
			}
		}
		else if(ae.getSource()==this.rateField2)
		{
			try
			{
				f=Float.parseFloat(this.rateField2.getText());
				if((f<0)||(f>20))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.rateSlider2.grabFocus();
					return;
				}
				this.effect.setRightDepth(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.rateSlider2.grabFocus();
			}
		}
		else if(ae.getSource()==this.feedbackField1)
		{
			try
			{
				// Feedback text is in percent and is divided by 100 before the check, so the
				// bounds 0 and 1 mean 0 to 100 as typed. Typing 45 gives 0.45 and 100 gives 1.0,
				// while 101 gives 1.01 and is rejected.
				f=Float.parseFloat(this.feedbackField1.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.feedbackSlider1.grabFocus();
					return;
				}
				this.effect.setLeftMaxFrequency(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.feedbackSlider1.grabFocus();
			}
		}
		else if(ae.getSource()==this.feedbackField2)
		{
			try
			{
				// The right feedback field applies the same percent scaling before
				// setRightMaxFrequency.
				f=Float.parseFloat(this.feedbackField2.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.feedbackSlider2.grabFocus();
					return;
				}
				this.effect.setRightMaxFrequency(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.feedbackSlider2.grabFocus();
			}
		}
		else if(ae.getSource()==this.depthField1)
		{
			try
			{
				// Depth text is percent like feedback; typing 30 becomes 0.3 before setLeftPhase.
				f=Float.parseFloat(this.depthField1.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.depthSlider1.grabFocus();
					return;
				}
				this.effect.setLeftPhase(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.depthSlider1.grabFocus();
			}
		}
		else if(ae.getSource()==this.depthField2)
		{
			try
			{
				f=Float.parseFloat(this.depthField2.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.depthSlider2.grabFocus();
					return;
				}
				this.effect.setRightPhase(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.depthSlider2.grabFocus();
			}
		}
		else if(ae.getSource()==this.offsetField1)
		{
			try
			{
				f=Float.parseFloat(this.offsetField1.getText());
				// Offset text is taken in units, -20 to 20 inclusive, so -12.5 goes to setLeftGain
				// as typed.
				if((f<-20)||(f>20))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.offsetSlider1.grabFocus();
					return;
				}
				this.effect.setLeftGain(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.offsetSlider1.grabFocus();
			}
		}
		else if(ae.getSource()==this.offsetField2)
		{
			try
			{
				// The right offset field uses the same unscaled -20 to 20 check before
				// setRightGain.
				f=Float.parseFloat(this.offsetField2.getText());
				if((f<-20)||(f>20))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.offsetSlider2.grabFocus();
					return;
				}
				this.effect.setRightGain(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.offsetSlider2.grabFocus();
			}
		}
		else if(ae.getSource()==this.dryMixField)
		{
			try
			{
				// Mix text is percent, so typing 75 stores 0.75.
				f=Float.parseFloat(this.dryMixField.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.dryMixSlider.grabFocus();
					return;
				}
				this.effect.setDryMix(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.dryMixSlider.grabFocus();
			}
		}
		else if(ae.getSource()==this.wetMixField)
		{
			try
			{
				// Wet mix text is percent as well; 100 becomes 1.0, the upper limit.
				f=Float.parseFloat(this.wetMixField.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject and leave the slider unchanged.
					 */
					this.wetMixSlider.grabFocus();
					return;
				}
				this.effect.setWetMix(f,false);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				this.wetMixSlider.grabFocus();
			}
		}
		else if(ae.getSource()==this.showAutomationItem)
		{
			// Acts on whichever Automation the most recent popup selected. The menu items can only
			// be reached through showAutomationPopup, which sets that field before showing the
			// menu. The show item is visible only while the automation is inactive, so this
			// switches it on.
			this.automation.setIsActive(true);
		}
		else if(ae.getSource()==this.hideAutomationItem)
		{
			this.automation.setIsActive(false);
		}
	}
	/**
	 * Reacts only to the check box; no other control registers an ItemListener here.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		if(ie.getSource()==this.enabledCheckBox)
		{
			// The selection is passed with true as the second argument. The updateData call that
			// follows re-reads stereoLinked into the check box, which fires no further event when
			// the effect stored the same value.
			this.effect.setStereoLinked(this.enabledCheckBox.isSelected(),true);
			this.updateData();
		}
	}
	/**
	 * Nothing happens when a control gains focus; the method exists because FocusListener requires
	 * it.
	 */
	public void focusGained(FocusEvent fe)
	{
	}
	/**
	 * Runs when any control loses focus, including temporary losses such as switching windows. For
	 * a text field it validates the text; on failure it shows a modal error dialog, puts focus
	 * back in the field and lets updateData overwrite the text with the effect's current value. On
	 * success it calls the setter with true, unlike the Enter path. For a slider it sends the
	 * current position to the effect without calling updateData.
	 */
	public void focusLost(FocusEvent fe)
	{
		float f;
		if(fe.getSource()==this.delayField1)
		{
			try
			{
				// Uses the same parsing rules as actionPerformed: whitespace is trimmed, and empty
				// text throws.
				f=Float.parseFloat(this.delayField1.getText());
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 5000",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					// Focus goes back to the field before updateData resets the text. The user
					// stays in the field and sees the stored value rather than the rejected input.
					this.delayField1.grabFocus();
					this.updateData();
					return;
				}
				// The setter gets true here, while the Enter path passes false for the same field.
				// A field committed with Enter and then left causes both calls, the second using
				// the text that updateData wrote.
				this.effect.setLeftMinFrequency(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				// In this path updateData runs before grabFocus, the reverse of the range branch.
				// Both orders end with the stored value in the field and focus in it.
				this.updateData();
				this.delayField1.grabFocus();
			}
		}
		else if(fe.getSource()==this.delayField2)
		{
			try
			{
				f=Float.parseFloat(this.delayField2.getText());
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 5000",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.delayField2.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightMinFrequency(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.delayField2.grabFocus();
			}
		}
		else if(fe.getSource()==this.delayField3)
		{
			try
			{
				f=Float.parseFloat(this.delayField3.getText());
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 5000",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.delayField3.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setLeftRate(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.delayField3.grabFocus();
			}
		}
		else if(fe.getSource()==this.delayField4)
		{
			try
			{
				f=Float.parseFloat(this.delayField4.getText());
				if((f<0)||(f>5000))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 5000",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.delayField4.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightRate(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.delayField4.grabFocus();
			}
		}
		else if(fe.getSource()==this.rateField1)
		{
			try
			{
				// The message gives the rate range as 0.0 and 20.0, matching the unscaled check
				// above.
				f=Float.parseFloat(this.rateField1.getText());
				if((f<0)||(f>20))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0.0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 20.0",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.rateField1.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setLeftDepth(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.rateField1.grabFocus();
			}
		}
		else if(fe.getSource()==this.rateField2)
		{
			try
			{
				// The right rate field uses the same 0.0 to 20.0 check and commits through
				// setRightDepth.
				f=Float.parseFloat(this.rateField2.getText());
				if((f<0)||(f>20))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0.0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 20.0",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.rateField2.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightDepth(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.rateField2.grabFocus();
			}
		}
		else if(fe.getSource()==this.feedbackField1)
		{
			try
			{
				// Percent text is divided by 100 before the check, but the message quotes the
				// typed bounds 0 and 100 rather than 0 and 1.
				f=Float.parseFloat(this.feedbackField1.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.feedbackField1.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setLeftMaxFrequency(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.feedbackField1.grabFocus();
			}
		}
		else if(fe.getSource()==this.feedbackField2)
		{
			try
			{
				// Same percent scaling and message bounds for the right feedback field, committed
				// through setRightMaxFrequency.
				f=Float.parseFloat(this.feedbackField2.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.feedbackField2.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightMaxFrequency(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.feedbackField2.grabFocus();
			}
		}
		else if(fe.getSource()==this.depthField1)
		{
			try
			{
				f=Float.parseFloat(this.depthField1.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.depthField1.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setLeftPhase(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.depthField1.grabFocus();
			}
		}
		else if(fe.getSource()==this.depthField2)
		{
			try
			{
				f=Float.parseFloat(this.depthField2.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.depthField2.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightPhase(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.depthField2.grabFocus();
			}
		}
		else if(fe.getSource()==this.offsetField1)
		{
			try
			{
				// Offset messages quote -20 and 20, the same unscaled bounds as the check.
				f=Float.parseFloat(this.offsetField1.getText());
				if((f<-20)||(f>20))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" -20 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 20",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.offsetField1.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setLeftGain(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.offsetField1.grabFocus();
			}
		}
		else if(fe.getSource()==this.offsetField2)
		{
			try
			{
				// The right offset field repeats this check and commits through setRightGain.
				f=Float.parseFloat(this.offsetField2.getText());
				if((f<-20)||(f>20))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" -20 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 20",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.offsetField2.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setRightGain(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.offsetField2.grabFocus();
			}
		}
		else if(fe.getSource()==this.dryMixField)
		{
			try
			{
				f=Float.parseFloat(this.dryMixField.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.dryMixField.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setDryMix(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.dryMixField.grabFocus();
			}
		}
		else if(fe.getSource()==this.wetMixField)
		{
			try
			{
				// Wet mix text is scaled by 100 like dry mix before the 0 to 1 check.
				f=Float.parseFloat(this.wetMixField.getText())/100.0f;
				if((f<0)||(f>1))
				{
					/*
					 * Value out of range. Reject.
					 */
					JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" 0 "+this.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
					this.wetMixField.grabFocus();
					this.updateData();
					return;
				}
				this.effect.setWetMix(f,true);
				this.updateData();
			}
			catch(NumberFormatException nfe)
			{
				/*
				 * Not a number. Leave the slider value unchanged.
				 */
				JOptionPane.showMessageDialog(this,this.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),this.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
				this.updateData();
				this.wetMixField.grabFocus();
			}
		}
		else if(fe.getSource()==delaySlider1)
		{
			// Slider branches need no validation, because a slider cannot leave its range. They
			// send the current position, scaled as in stateChanged, with false, and skip
			// updateData.
			this.effect.setLeftMinFrequency(this.delaySlider1.getValue(),false);
		}
		else if(fe.getSource()==delaySlider2)
		{
			this.effect.setRightMinFrequency(this.delaySlider2.getValue(),false);
		}
		else if(fe.getSource()==delaySlider3)
		{
			this.effect.setLeftRate(this.delaySlider3.getValue(),false);
		}
		else if(fe.getSource()==delaySlider4)
		{
			this.effect.setRightRate(this.delaySlider4.getValue(),false);
		}
		else if(fe.getSource()==rateSlider1)
		{
			this.effect.setLeftDepth((float)this.rateSlider1.getValue()/10.0f,false);
		}
		else if(fe.getSource()==rateSlider2)
		{
			this.effect.setRightDepth((float)this.rateSlider2.getValue()/10.0f,false);
		}
		else if(fe.getSource()==feedbackSlider1)
		{
			this.effect.setLeftMaxFrequency((float)this.feedbackSlider1.getValue()/100.0f,false);
		}
		else if(fe.getSource()==feedbackSlider2)
		{
			this.effect.setRightMaxFrequency((float)this.feedbackSlider2.getValue()/100.0f,false);
		}
		else if(fe.getSource()==depthSlider1)
		{
			this.effect.setLeftPhase((float)this.depthSlider1.getValue()/100.0f,false);
		}
		else if(fe.getSource()==depthSlider2)
		{
			this.effect.setRightPhase((float)this.depthSlider2.getValue()/100.0f,false);
		}
		else if(fe.getSource()==offsetSlider1)
		{
			this.effect.setLeftGain((float)this.offsetSlider1.getValue()/10.0f,false);
		}
		else if(fe.getSource()==offsetSlider2)
		{
			this.effect.setRightGain((float)this.offsetSlider2.getValue()/10.0f,false);
		}
		else if(fe.getSource()==this.dryMixSlider)
		{
			// The two mix sliders pass true here, while the other sliders pass false on focus
			// loss.
			this.effect.setDryMix((float)this.dryMixSlider.getValue()/100.0f,true);
		}
		else if(fe.getSource()==this.wetMixSlider)
		{
			this.effect.setWetMix((float)this.wetMixSlider.getValue()/100.0f,true);
		}
	}

	/**
	 * Popups are handled on press and release instead, since the popup trigger is reported on one
	 * of those events and not on the click.
	 */
	public void mouseClicked(MouseEvent me)
	{
	}

	/*
	 * Shows the automation popup menu for the right-clicked control.
	 */
	private void showAutomationPopup(MouseEvent me)
	{
		// Both checks must pass: the event must come from the right button and be reported by the
		// platform as a popup trigger. Some platforms report the trigger on press and others on
		// release, which is why both mouse handlers call this method.
		if(!SwingUtilities.isRightMouseButton(me)) return;
		if(!me.isPopupTrigger())		return;
		// A field and its slider share an automation index: depth 1 and 2 use 0 and 1, delay 1 and
		// 2 use 2 and 3, rate uses 4 and 5, and feedback uses 6 and 7. Delay 3 and 4 use 8 and 9,
		// offset uses 10 and 11, dry mix 12 and wet mix 13. Any other source returns without
		// changing the automation or showing the menu.
		if((me.getSource()==this.delayField1)||(me.getSource()==this.delaySlider1))
			this.automation=this.effect.getAutomation(2);
		else if((me.getSource()==this.delayField2)||(me.getSource()==this.delaySlider2))
			this.automation=this.effect.getAutomation(3);
		else if((me.getSource()==this.delayField3)||(me.getSource()==this.delaySlider3))
			this.automation=this.effect.getAutomation(8);
		else if((me.getSource()==this.delayField4)||(me.getSource()==this.delaySlider4))
			this.automation=this.effect.getAutomation(9);
		else if((me.getSource()==this.rateField1)||(me.getSource()==this.rateSlider1))
			this.automation=this.effect.getAutomation(4);
		else if((me.getSource()==this.rateField2)||(me.getSource()==this.rateSlider2))
			this.automation=this.effect.getAutomation(5);
		else if((me.getSource()==this.feedbackField1)||(me.getSource()==this.feedbackSlider1))
			this.automation=this.effect.getAutomation(6);
		else if((me.getSource()==this.feedbackField2)||(me.getSource()==this.feedbackSlider2))
			this.automation=this.effect.getAutomation(7);
		else if((me.getSource()==this.depthField1)||(me.getSource()==this.depthSlider1))
			this.automation=this.effect.getAutomation(0);
		else if((me.getSource()==this.depthField2)||(me.getSource()==this.depthSlider2))
			this.automation=this.effect.getAutomation(1);
		else if((me.getSource()==this.offsetField1)||(me.getSource()==this.offsetSlider1))
			this.automation=this.effect.getAutomation(10);
		else if((me.getSource()==this.offsetField2)||(me.getSource()==this.offsetSlider2))
			this.automation=this.effect.getAutomation(11);
		else if((me.getSource()==this.dryMixField)||(me.getSource()==this.dryMixSlider))
			this.automation=this.effect.getAutomation(12);
		else if((me.getSource()==this.wetMixField)||(me.getSource()==this.wetMixSlider))
			this.automation=this.effect.getAutomation(13);
		else return;
		// Shows the show item when the automation is inactive and the hide item when it is active,
		// so the menu offers only the opposite of the current state.
		this.showAutomationItem.setVisible(!this.automation.getIsActive());
		this.hideAutomationItem.setVisible(this.automation.getIsActive());
		// The coordinates are relative to the clicked control, and the menu is shown on that
		// control.
		this.popupMenu.show((Component)me.getSource(),me.getX(),me.getY());
	}
	/**
	 * Delegates on a right-button press; showAutomationPopup repeats the button check and adds the
	 * popup-trigger check.
	 */
	public void mousePressed(MouseEvent me)
	{
		if(SwingUtilities.isRightMouseButton(me)) this.showAutomationPopup(me);
	}
	/**
	 * Also tries on release, for platforms that report the popup trigger on release.
	 */
	public void mouseReleased(MouseEvent me)
	{
		if(SwingUtilities.isRightMouseButton(me)) this.showAutomationPopup(me);
	}

	/**
	 * Entering and leaving controls needs no handling; this method and the next exist because
	 * MouseListener requires them.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Updates data in fields.
	 */
	public void updateData()
	{
		/*
		 * Update sliders and text fields for effect.
		 */

		this.enabledCheckBox.setSelected(this.effect.stereoLinked);
		// Delay values are shown through an int cast, so a stored 1234.9 appears as 1234 in both
		// the slider and the field. setValue fires stateChanged, which drops the event unless this
		// slider has focus.
		this.delaySlider1.setValue((int)this.effect.leftMinFrequency);
		this.delayField1.setText(Integer.toString((int)this.effect.leftMinFrequency));
		this.delaySlider2.setValue((int)this.effect.rightMinFrequency);
		this.delayField2.setText(Integer.toString((int)this.effect.rightMinFrequency));
		// delaySlider3 and delayField3 show leftMaxFrequency, and their 4 counterparts show
		// rightMaxFrequency, through the same int cast.
		this.delaySlider3.setValue((int)this.effect.leftMaxFrequency);
		this.delayField3.setText(Integer.toString((int)this.effect.leftMaxFrequency));
		this.delaySlider4.setValue((int)this.effect.rightMaxFrequency);
		this.delayField4.setText(Integer.toString((int)this.effect.rightMaxFrequency));
		// The cast truncates and does not round. The fields use RoundingUtil to one decimal, so
		// slider and text can differ by one step when the stored value is not an exact tenth.
		this.rateSlider1.setValue((int)(this.effect.leftRate*10.0f));
		this.rateField1.setText(Float.toString((float)RoundingUtil.round(this.effect.leftRate,1)));
		this.rateSlider2.setValue((int)(this.effect.rightRate*10.0f));
		this.rateField2.setText(Float.toString((float)RoundingUtil.round(this.effect.rightRate,1)));
		// Feedback is stored as a fraction and shown in percent. Slider and field use the same
		// RoundingUtil call with zero decimals, so they always show the same number; 0.45 shows as
		// 45.
		this.feedbackSlider1.setValue((int)RoundingUtil.round(this.effect.leftDepth*100.0f,0));
		this.feedbackField1.setText(Integer.toString((int)RoundingUtil.round(this.effect.leftDepth*100.0f,0)));
		this.feedbackSlider2.setValue((int)RoundingUtil.round(this.effect.rightDepth*100.0f,0));
		this.feedbackField2.setText(Integer.toString((int)RoundingUtil.round(this.effect.rightDepth*100.0f,0)));
		// Depth is shown the same way, from leftPhase and rightPhase.
		this.depthSlider1.setValue((int)RoundingUtil.round(this.effect.leftPhase*100.0f,0));
		this.depthField1.setText(Integer.toString((int)RoundingUtil.round(this.effect.leftPhase*100.0f,0)));
		this.depthSlider2.setValue((int)RoundingUtil.round(this.effect.rightPhase*100.0f,0));
		this.depthField2.setText(Integer.toString((int)RoundingUtil.round(this.effect.rightPhase*100.0f,0)));
		// The int cast truncates toward zero, so a stored -12.56 becomes -125.6 and then slider
		// position -125.
		this.offsetSlider1.setValue((int)(this.effect.leftGain*10.0f));
		this.offsetField1.setText(Float.toString((float)RoundingUtil.round(this.effect.leftGain,1)));
		this.offsetSlider2.setValue((int)(this.effect.rightGain*10.0f));
		this.offsetField2.setText(Float.toString((float)RoundingUtil.round(this.effect.rightGain,1)));

		// Mix values use the same percent rounding for slider and field; 0.75 shows as 75.
		this.dryMixSlider.setValue((int)RoundingUtil.round(this.effect.dryMix*100.0f,0));
		this.dryMixField.setText(Integer.toString((int)RoundingUtil.round(this.effect.dryMix*100.0f,0)));
		this.wetMixSlider.setValue((int)RoundingUtil.round(this.effect.wetMix*100.0f,0));
		this.wetMixField.setText(Integer.toString((int)RoundingUtil.round(this.effect.wetMix*100.0f,0)));
	}
	/**
	 * Switches every slider, every text field and the check box together; the tab pane itself
	 * stays enabled.
	 */
	public void enableControls(boolean state)
	{
		this.enabledCheckBox.setEnabled(state);
		this.delaySlider1.setEnabled(state);
		this.delayField1.setEnabled(state);
		this.delaySlider2.setEnabled(state);
		this.delayField2.setEnabled(state);
		this.delaySlider3.setEnabled(state);
		this.delayField3.setEnabled(state);
		this.delaySlider4.setEnabled(state);
		this.delayField4.setEnabled(state);
		this.rateSlider1.setEnabled(state);
		this.rateField1.setEnabled(state);
		this.rateSlider2.setEnabled(state);
		this.rateField2.setEnabled(state);
		this.feedbackSlider1.setEnabled(state);
		this.feedbackField1.setEnabled(state);
		this.depthSlider1.setEnabled(state);
		this.feedbackSlider2.setEnabled(state);
		this.depthSlider2.setEnabled(state);
		this.feedbackField2.setEnabled(state);
		this.depthField1.setEnabled(state);
		this.offsetSlider1.setEnabled(state);
		this.offsetField1.setEnabled(state);
		this.depthField2.setEnabled(state);
		this.offsetSlider2.setEnabled(state);
		this.offsetField2.setEnabled(state);

		this.dryMixField.setEnabled(state);
		this.dryMixSlider.setEnabled(state);
		this.wetMixField.setEnabled(state);
		this.wetMixSlider.setEnabled(state);
	}
	/*
	 * Focus traversal order of the panel's controls.
	 */
	class SliderFocusPolicy extends FocusTraversalPolicy
	{
		/**
		 * Defines a fixed forward and backward chain over the tab pane, the twelve channel sliders
		 * and the check box.
		 */
		SliderFocusPolicy()
		{
			super();
		}
		/**
		 * The forward order runs from tabs through the four delay sliders, then both rate,
		 * feedback, depth and offset sliders, then the check box. The check box wraps round to
		 * delaySlider1 rather than to tabs. Any component outside this chain, including every text
		 * field and both mix sliders, is followed by tabs.
		 */
		public Component getComponentAfter(Container con,Component com)
		{
			if(com==tabs) return delaySlider1;
			if(com==delaySlider1) return delaySlider2;
			if(com==delaySlider2) return delaySlider3;
			if(com==delaySlider3) return delaySlider4;
			if(com==delaySlider4) return rateSlider1;
			if(com==rateSlider1) return rateSlider2;
			if(com==rateSlider2) return feedbackSlider1;
			if(com==feedbackSlider1) return feedbackSlider2;
			if(com==feedbackSlider2) return depthSlider1;
			if(com==depthSlider1) return depthSlider2;
			if(com==depthSlider2) return offsetSlider1;
			if(com==offsetSlider1) return offsetSlider2;
			if(com==offsetSlider2) return enabledCheckBox;

			if(com==enabledCheckBox) return delaySlider1;

			return tabs;
		}
		/**
		 * The backward chain reverses the forward one except at the ends. delaySlider1 leads back
		 * to tabs, and tabs returns itself, so backward traversal does not leave the tab pane. Any
		 * unknown component leads to tabs.
		 */
		public Component getComponentBefore(Container con,Component com)
		{
			if(com==tabs) return tabs;
			if(com==delaySlider1) return tabs;
			if(com==delaySlider2) return delaySlider1;
			if(com==delaySlider3) return delaySlider2;
			if(com==delaySlider4) return delaySlider3;
			if(com==rateSlider1) return delaySlider4;
			if(com==rateSlider2) return rateSlider1;
			if(com==feedbackSlider1) return rateSlider2;
			if(com==feedbackSlider2) return feedbackSlider1;
			if(com==depthSlider1) return feedbackSlider2;
			if(com==depthSlider2) return depthSlider1;
			if(com==offsetSlider1) return depthSlider2;
			if(com==offsetSlider2) return offsetSlider1;
			if(com==enabledCheckBox) return offsetSlider2;

			return tabs;
		}
		/**
		 * Initial focus goes to the tab pane, the same component getFirstComponent returns.
		 */
		public Component getDefaultComponent(Container con)
		{
			return tabs;
		}
		public Component getFirstComponent(Container con)
		{
			return tabs;
		}
		/**
		 * The check box is last, matching the end of the forward chain.
		 */
		public Component getLastComponent(Container con)
		{
			return enabledCheckBox;
		}
	}
}
