/*
 * Builds the editor for a band-pass filter: an order selector, a text field and logarithmic slider
 * for each of two cutoffs, a ratio readout, a link checkbox, a response graph and a right-click
 * automation menu. The panel is its own listener for all of them. Each handler writes the edited
 * value into the shared filter, repaints the graph, then copies the filter's resulting values back
 * into the other controls. The low-cutoff controls read and write filter.highFrequency, and the
 * high-cutoff controls filter.lowFrequency. Typed values commit on Enter or focus loss; slider
 * values commit on every move and again when the slider loses focus.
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

/**
 * @see BandPassFilter
 */
public class BandPassFilterPanel extends JPanel implements
		EffectPanelInterface,
		ActionListener,
		FocusListener,
		ItemListener,
		MouseListener,
		ChangeListener
{
	/**
	 * Package-private so the focus policy can walk them directly. They are created once in the
	 * constructor and not reassigned afterwards.
	 */
	JComboBox orderCombo;
	JTextField lowCutoffField;
	JSlider lowCutoffSlider;
	JTextField highCutoffField;
	JSlider highCutoffSlider;
	JLabel ratioLabel;
	JCheckBox linkCheckBox;
	FilterResponsePanel responseGraph;
	private JPopupMenu automationMenu;
	private JMenuItem enableAutomationItem, disableAutomationItem;
	/**
	 * The cutoff automation the popup last showed. It is null until the first popup, and the
	 * enable and disable menu items act on whichever object is stored here.
	 */
	private Automation automation;
	/**
	 * The shared model that every handler writes into and reads back from; setEffect can swap it.
	 */
	BandPassFilter filter;
	AudioFormat format;
	
	/**
	 * @param format the format of the input data
	 */
	public BandPassFilterPanel(BandPassFilter filter, AudioFormat format)
	{
		// One constraints object is reused for every component, so each setting carries over to
		// later components until it is changed. That is why insets.left toggles between 0 for
		// labels and 5 for fields, and why insets.top stays 5 from the second row down.
		GridBagConstraints constraints = new GridBagConstraints ();
		
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		JPanel controls = new JPanel ();
		GridBagLayout gridbag = new GridBagLayout ();
		controls.setLayout (gridbag);
		
		// Label and tooltip texts pass through filter.strings.translate, which is why the
		// parameter is used here before this.filter is assigned.
		JLabel orderLabel = new JLabel (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-6180099897401750568L,-7638182353534228694L}).toString ()));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		constraints.weighty = 1;
		gridbag.setConstraints (orderLabel, constraints);
		controls.add (orderLabel);
		
		// Index i stands for order 2*i+2, so the items 2, 4, 6, 8 sit at indices 0 to 3.
		// updateData inverts this with (order-2)/2.
		String [] orders = {"2", "4", "6", "8"};
		orderCombo = new JComboBox (orders);
		orderCombo.setToolTipText (new PackedTextDecoder (
				new long []
				{5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString ());
		// Selections reach actionPerformed, and focus loss reaches focusLost; both commit the
		// order.
		orderCombo.addActionListener (this);
		orderCombo.addFocusListener (this);
		
		constraints.gridx = 1;
		constraints.insets.left = 5;
		gridbag.setConstraints (orderCombo, constraints);
		controls.add (orderCombo);
		
		JLabel lowLabel = new JLabel (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString ()));
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets.left = 0;
		constraints.insets.top = 5;
		gridbag.setConstraints (lowLabel, constraints);
		controls.add (lowLabel);
		
		lowCutoffField = new JTextField (6);
		lowCutoffField.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-4586403227643379997L, -8786909230644047935L, -235154554272378322L, 2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString ()));
		lowCutoffField.addActionListener (this);
		lowCutoffField.addFocusListener (this);
		lowCutoffField.addMouseListener (this);
		constraints.gridx = 1;
		constraints.insets.left = 5;
		gridbag.setConstraints (lowCutoffField, constraints);
		controls.add (lowCutoffField);
		
		// Slider value v stands for 20 * 1000^(v/1000) Hz, so the keys every 200 steps mark points
		// on a log scale. For example, key 200 is about 79.6 Hz and key 600 about 1262 Hz, between
		// the 20 Hz and 20000 Hz ends. Both sliders share this one table.
		Hashtable labelTable = new Hashtable ();
		labelTable.put (new Integer (0), new SmallLabel ("20"));
		labelTable.put (new Integer (200), new SmallLabel ("80"));
		labelTable.put (new Integer (400), new SmallLabel ("330"));
		labelTable.put (new Integer (600), new SmallLabel ("1.3k"));
		labelTable.put (new Integer (800), new SmallLabel ("5.4"));
		labelTable.put (new Integer (1000), new SmallLabel ("20"));	
		
		// The bounds work out to 0 and 1000, because log 1 is 0 and log 1000 over log 1000 is 1.
		// The initial 0 is overwritten by updateData.
		lowCutoffSlider = new JSlider (JSlider.HORIZONTAL, (int) (1000 * Math.log (1) / Math.log (1000)), (int) (1000 * Math.log (1000) / Math.log (1000)), 0);
		lowCutoffSlider.setMajorTickSpacing (200);
		lowCutoffSlider.setMinorTickSpacing (50);
		lowCutoffSlider.setPaintTicks (true);
		lowCutoffSlider.setPaintLabels (true);
		lowCutoffSlider.setLabelTable (labelTable);
		lowCutoffSlider.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-4586403227643379997L, -8786909230644047935L, -235154554272378322L, 2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString ()));
		
		// Change events drive live updates in stateChanged. The mouse listener lets a right-click
		// on the slider open the automation menu.
		lowCutoffSlider.addChangeListener (this);
		lowCutoffSlider.addFocusListener (this);
		lowCutoffSlider.addMouseListener (this);
		
		// Column 2 is left empty. weightx 1 lets the slider column take all spare width, while the
		// label and field columns stay at weight 0.
		constraints.gridx = 3;
		constraints.weightx = 1;
		gridbag.setConstraints (lowCutoffSlider, constraints);
		controls.add (lowCutoffSlider);
		
		JLabel highLabel = new JLabel (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-3875096661000634223L, -9093564045451960134L, 8568615362210546286L}).toString ()));
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0;
		constraints.insets.left = 0;
		gridbag.setConstraints (highLabel, constraints);
		controls.add (highLabel);
		
		highCutoffField = new JTextField (6);
		highCutoffField.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{3149901039030505881L, 7256453529078949360L, 1573115935961373386L, 1018681656320782841L}).toString ()));
		highCutoffField.addActionListener (this);
		highCutoffField.addFocusListener (this);
		highCutoffField.addMouseListener (this);
		constraints.gridx = 1;
		constraints.insets.left = 5;
		gridbag.setConstraints (highCutoffField, constraints);
		controls.add (highCutoffField);
		
		highCutoffSlider = new JSlider (JSlider.HORIZONTAL, (int) (1000 * Math.log (1) / Math.log (1000)), (int) (1000 * Math.log (1000) / Math.log (1000)), 0);
		highCutoffSlider.setMajorTickSpacing (200);
		highCutoffSlider.setMinorTickSpacing (50);
		highCutoffSlider.setPaintTicks (true);
		highCutoffSlider.setPaintLabels (true);
		highCutoffSlider.setLabelTable (labelTable);
		highCutoffSlider.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{3149901039030505881L, 7256453529078949360L, 1573115935961373386L, 1018681656320782841L}).toString ()));
		
		highCutoffSlider.addChangeListener (this);
		highCutoffSlider.addFocusListener (this);
		highCutoffSlider.addMouseListener (this);
		
		constraints.gridx = 3;
		constraints.weightx = 1;
		gridbag.setConstraints (highCutoffSlider, constraints);
		controls.add (highCutoffSlider);
		
		JLabel ratioTitleLabel = new JLabel (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{8912694684864055816L, 718995476511557510L}).toString ()));
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0;
		constraints.insets.left = 0;
		gridbag.setConstraints (ratioTitleLabel, constraints);
		controls.add (ratioTitleLabel);
		
		// Blank text reserves width until updateData fills in the ratio.
		ratioLabel = new JLabel ("       ");
		ratioLabel.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{5917206549635808653L, -1739886721408143036L, -470834652270654950L, 1950801562110265040L, 2604674287128465418L, -2668219722510644079L, -5056536680616718186L, 7666058846444648926L, 7961681663480167316L, 2450213069537119816L}).toString ()));
		constraints.gridx = 1;
		constraints.insets.left = 5;
		gridbag.setConstraints (ratioLabel, constraints);
		controls.add (ratioLabel);
		
		linkCheckBox = new JCheckBox (filter.strings.translate (
				new PackedTextDecoder (new long [] {1360821573097119156L, 502767531517527925L}).toString ()));
		linkCheckBox.setToolTipText (filter.strings.translate (
				new PackedTextDecoder (
				new long [] {2160539947533656019L, -6139757496581451560L, 9044590272638375725L, 7886106426017500509L, 2881519923264807164L, 683913949534011041L, 588015832332289849L, -6057310416658253838L, -72693336683845924L}).toString ()));
		linkCheckBox.addItemListener (this);
		constraints.gridx = 3;
		// NONE keeps the checkbox at its natural size instead of stretching it across the slider
		// column.
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints (linkCheckBox, constraints);
		controls.add (linkCheckBox);
		
		// The outer layout stacks the control grid above the response graph. Because constraints
		// still carries left and top insets of 5 from the last control, both children get that
		// margin.
		GridBagLayout layout1 = new GridBagLayout ();
		
		setLayout (layout1);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout1.setConstraints(controls, constraints);
		add (controls);
		
		responseGraph = new FilterResponsePanel (this, filter);
		responseGraph.setPreferredSize (new Dimension (100, 120));
		constraints.gridy = 1;
		// weighty 2 against the controls' 1 gives the graph twice their share of any extra height.
		constraints.weighty = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.top = 5;
		layout1.setConstraints (responseGraph, constraints);
		add (responseGraph);
		
		// Both items are in one menu; showPopup shows only whichever one would flip the current
		// state.
		automationMenu = new JPopupMenu ();
		enableAutomationItem = automationMenu.add (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString ()));
		enableAutomationItem.addActionListener (this);
		disableAutomationItem = automationMenu.add (filter.strings.translate (
				new PackedTextDecoder (
				new long []
				{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString ()));
		disableAutomationItem.addActionListener (this);
		
		automation = null;
		
		this.filter = filter;
		this.format = format;
		
		// Each cutoff field gets its own bindings for Down, Up, Page Down and Page Up. Both fields
		// use the same action names, but each field's own ActionMap binds those names to different
		// action objects. The same key can therefore act differently in the low and high fields.
		BandPassFilterFrequencyDecrement freqDecrement = new BandPassFilterFrequencyDecrement (this);
		FrequencyNudgeUpAction freqNudgeUp = new FrequencyNudgeUpAction (this);
		FrequencyCoarseDownAction2 freqCoarseDown = new FrequencyCoarseDownAction2 (this);
		FrequencyCoarseUpAction2 freqCoarseUp = new FrequencyCoarseUpAction2 (this);
		BandwidthNudgeDownAction bwNudgeDown = new BandwidthNudgeDownAction (this);
		BandwidthNudgeUpAction bwNudgeUp = new BandwidthNudgeUpAction (this);
		FrequencyStepAction freqStepUp = new FrequencyStepAction (this);
		FrequencySliderAction freqSliderUp = new FrequencySliderAction (this);
		lowCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_DOWN, 0), new PackedTextDecoder (
				new long [] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString ());
		lowCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString (), freqDecrement);
		lowCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_UP, 0), new PackedTextDecoder (
				new long [] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString ());
		lowCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString (), freqNudgeUp);
		lowCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder (
				new long [] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString ());
		lowCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString (), freqCoarseDown);
		lowCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder (
				new long [] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString ());
		lowCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString (), freqCoarseUp);
		highCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_DOWN, 0), new PackedTextDecoder (
				new long [] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString ());
		highCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString (), bwNudgeDown);
		highCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_UP, 0), new PackedTextDecoder (
				new long [] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString ());
		highCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString (), bwNudgeUp);
		highCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder (
				new long [] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString ());
		highCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString (), freqStepUp);
		highCutoffField.getInputMap (JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder (
				new long [] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString ());
		highCutoffField.getActionMap ().put (new PackedTextDecoder (
				new long [] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString (), freqSliderUp);
		
		// updateData comes last because it needs every control built and this.filter assigned.
		setFocusTraversalPolicy (new BandPassFilterPanel$FocusPolicy (this));
		updateData ();
	}
	
	/**
	 * Ignores null and any effect that is not a BandPassFilter. Otherwise it only swaps the
	 * reference; the controls show the new filter's values once updateData runs.
	 */
	public void setEffect (EffectInterface effect)
	{
		if (effect == null)
			return;
		
		if (!(effect instanceof BandPassFilter))
			return;
		
		filter = (BandPassFilter) effect;		
	}
	
	/**
	 * Called when the value of the JSliders changes.
	 * 
	 * @param e the state change event
	 */
	public void stateChanged (ChangeEvent e)
	{
		// The hasFocus tests mean only a slider the user is working acts here. The setValue calls
		// that other handlers make while syncing fire this event too, but that slider lacks focus,
		// so it does not write back into the filter a second time.
		if (e.getSource () == lowCutoffSlider)
		{
			if (lowCutoffSlider.hasFocus ())
			{
				// Maps v to 20 * 1000^(v/1000): v = 500 gives about 632.5 Hz. The field then shows
				// the filter's value rounded to one decimal, and the ratio shows highFrequency /
				// lowFrequency to two decimals.
				filter.setHighFrequency ((float) (20 * Math.pow (1000, lowCutoffSlider.getValue () / 1000f)), false);
				responseGraph.repaint ();
				lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
				ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
				
				if (filter.linked)
				{
					// Inverse mapping v = 1000 * ln(f/20) / ln(1000), truncated to int: 200 Hz
					// gives 333. When linked, the partner slider and field are reloaded from the
					// filter and its undo value is recorded.
					highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
					highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
					
					filter.setUndoLow (filter.lowFrequency);
				}
			}
		}
		else if (e.getSource () == highCutoffSlider)
		{
			if (highCutoffSlider.hasFocus ())
			{
				// Mirrors the low branch: the high slider drives filter.lowFrequency and refreshes
				// the low-cutoff pair when linked.
				filter.setLowFrequency ((float) (20 * Math.pow (1000, highCutoffSlider.getValue () / 1000f)), false);
				responseGraph.repaint ();
				highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
				ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
				
				if (filter.linked)
				{
					lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
					lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
					
					filter.setUndoHigh (filter.highFrequency);
				}
			}
		}
	}
	
	/**
	 * Called when any of the controls gain focus.  Does nothing.
	 * 
	 * @param e the focus event
	 */
	public void focusGained (FocusEvent e) {}
	
	/**
	 * Called when any of the controls lose focus.  Implementation 
	 * depends on which control lost focus.
	 * 
	 * @param e the focus event
	 */
	public void focusLost (FocusEvent e)
	{
		// The field branches check the typed text; a bad value gets an error dialog and the
		// filter's current value back, and focus is pulled back to the field. The slider branches
		// re-read the field text that stateChanged keeps current and commit it with true, silently
		// restoring the text on bad input.
		float temp;
		
		if (e.getSource () == lowCutoffField)
		{
			try
			{
				temp = Float.parseFloat (lowCutoffField.getText ());
				// Bounds are inclusive: 20 and 20000 pass, and 19.9 fails.
				if ((temp < 20) || (temp > 20000))
				{
					JOptionPane.showMessageDialog (this, filter.strings.translate (
							new PackedTextDecoder (
							new long []
							{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString ()) + " 20 " + filter.strings.translate (new PackedTextDecoder (
							new long [] {6843002327063790989L,2536880651470991020L}).toString ()) + " 20000", filter.strings.translate (new PackedTextDecoder (
									new long [] {-832321977300731423L,-5151116108266720965L}).toString ()), JOptionPane.ERROR_MESSAGE);
					// Pulling focus back keeps the user in the field to correct the value.
					lowCutoffField.grabFocus ();
					lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
				}
				else
				{
					// Focus-loss commits pass true; Enter and slider moves pass false.
					filter.setHighFrequency (temp, true);
					responseGraph.repaint ();
					lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
						highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
						
						filter.setUndoLow (filter.lowFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				JOptionPane.showMessageDialog (this, filter.strings.translate (
						new PackedTextDecoder (
						new long []
						{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString ()), filter.strings.translate (new PackedTextDecoder (
								new long [] {-832321977300731423L,-5151116108266720965L}).toString ()), JOptionPane.ERROR_MESSAGE);
				// The text is restored to the filter's value before focus returns, so the
				// unparseable entry is not left in the field.
				lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
				lowCutoffField.grabFocus ();
			}
		}
		else if (e.getSource () == highCutoffField)
		{
			try
			{
				temp = Float.parseFloat (highCutoffField.getText ());
				if ((temp < 20) || (temp > 20000))
				{					
					JOptionPane.showMessageDialog (this, filter.strings.translate (
							new PackedTextDecoder (
							new long []
							{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString ()) + " 20 " + filter.strings.translate (new PackedTextDecoder (
							new long [] {6843002327063790989L,2536880651470991020L}).toString ()) + " 20000", filter.strings.translate (new PackedTextDecoder (
									new long [] {-832321977300731423L,-5151116108266720965L}).toString ()), JOptionPane.ERROR_MESSAGE);
					highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
					
					highCutoffField.grabFocus ();
				}
				else
				{
					filter.setLowFrequency (temp, true);
					responseGraph.repaint ();
					highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
						lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
						
						filter.setUndoHigh (filter.highFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				JOptionPane.showMessageDialog (this, filter.strings.translate (
						new PackedTextDecoder (
						new long []
						{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString ()), filter.strings.translate (new PackedTextDecoder (
								new long [] {-832321977300731423L,-5151116108266720965L}).toString ()), JOptionPane.ERROR_MESSAGE);
				highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
				highCutoffField.grabFocus ();
			}
		}
		else if (e.getSource () == lowCutoffSlider)
		{
			try
			{
				// The slider has no text of its own, so its last value comes from the field, which
				// stateChanged rounded to one decimal, for example 632.5.
				temp = Float.parseFloat (lowCutoffField.getText ());
				if ((temp < 20) || (temp > 20000))
				{
					lowCutoffField.grabFocus ();
					lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
				}
				else
				{
					filter.setHighFrequency (temp, true);
					responseGraph.repaint ();
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
						highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
						
						filter.setUndoLow (filter.lowFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
				lowCutoffField.grabFocus ();
			}
		}
		else if (e.getSource () == highCutoffSlider)
		{
			try
			{
				// Same as the low slider, using the high-cutoff field and filter.lowFrequency.
				temp = Float.parseFloat (highCutoffField.getText ());
				if ((temp < 20) || (temp > 20000))
				{
					highCutoffField.grabFocus ();
					highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
				}
				else
				{
					filter.setLowFrequency (temp, true);
					responseGraph.repaint ();
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
						lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
						
						filter.setUndoHigh (filter.highFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
				highCutoffField.grabFocus ();
			}
		}
		else if (e.getSource () == orderCombo)
		{
			// Commits the selected order with true on focus loss, just as actionPerformed does
			// with false on each selection.
			filter.setOrder ((2 * orderCombo.getSelectedIndex () + 2), true);
			responseGraph.repaint ();
		}
	}
	
	/**
	 * Called when ENTER or other action event occurs.  Implementation 
	 * depends on which control caused the event.
	 * 
	 * @param e the action event
	 */
	public void actionPerformed (ActionEvent e)
	{
		// A valid entry on Enter is applied as in focusLost but with false. An out-of-range or
		// unparseable entry only moves focus to the slider; the field then loses focus, so
		// focusLost shows the error and restores the text.
		float temp;
		
		if (e.getSource () == lowCutoffField)
		{
			try
			{
				temp = Float.parseFloat (lowCutoffField.getText ());
				if ((temp < 20) || (temp > 20000))
				{
					lowCutoffSlider.grabFocus ();
				}
				else
				{
					filter.setHighFrequency (temp, false);
					responseGraph.repaint ();
					lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
						highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
						
						filter.setUndoLow (filter.lowFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				// Same deferral as the range failure: the error appears when focusLost runs.
				lowCutoffSlider.grabFocus ();
			}
		}
		else if (e.getSource () == highCutoffField)
		{
			try
			{
				temp = Float.parseFloat (highCutoffField.getText ());
				if ((temp < 20) || (temp > 20000))
				{
					highCutoffSlider.grabFocus ();
				}
				else
				{
					filter.setLowFrequency (temp, false);
					responseGraph.repaint ();
					highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
					ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
					
					if (filter.linked)
					{
						lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
						lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
						
						filter.setUndoHigh (filter.highFrequency);
					}
				}
			}
			catch (NumberFormatException ne)
			{
				highCutoffSlider.grabFocus ();
			}
		}
		else if (e.getSource () == orderCombo)
		{
			// Selection changes in the combo arrive here as action events, so each pick applies
			// the new order at once.
			filter.setOrder ((2 * orderCombo.getSelectedIndex () + 2), false);
			responseGraph.repaint ();
		}
		else if (e.getSource () == enableAutomationItem)
			automation.setIsActive (true);
		else if (e.getSource () == disableAutomationItem)
			automation.setIsActive (false);
	}
	
	/**
	 * Called when the mouse button is clicked.
	 * Does nothing.
	 */
	public void mouseClicked (MouseEvent e) {}
	
	/**
	 * Shows the automation popup menu for the cutoff controls when the
	 * right mouse button triggers a popup.
	 * 
	 * @param e the mouse event
	 */
	private void showPopup (MouseEvent e)
	{
		// Both checks must pass. mousePressed and mouseReleased both call here because platforms
		// differ on which of the two events is the popup trigger.
		if (!SwingUtilities.isRightMouseButton (e))
			return;
		
		if (!e.isPopupTrigger ())
			return;
		
		// Automation slot 0 belongs to the low-cutoff field and slider, and slot 1 to the
		// high-cutoff pair. Any other source returns before the stored automation changes.
		if ((e.getSource () == lowCutoffField) || (e.getSource () == lowCutoffSlider))
			automation = filter.getAutomation (0);
		else if ((e.getSource () == highCutoffField) || (e.getSource () == highCutoffSlider))
			automation = filter.getAutomation (1);
		else
			return;
		
		// Only the item that flips the current state is visible; actionPerformed then applies it
		// to the automation stored above.
		enableAutomationItem.setVisible (!automation.getIsActive ());
		disableAutomationItem.setVisible (automation.getIsActive ());
		
		automationMenu.show ((Component) e.getSource (), e.getX (), e.getY ());
	}
	
	/**
	 * Called when the mouse button is pushed.  Passes the event to
	 * {@link #showPopup} to implement.
	 * 
	 * @param e the mouse event
	 */
	public void mousePressed (MouseEvent e)
	{
		// Press and release both call showPopup, and it opens the menu only on the one that is the
		// popup trigger.
		showPopup (e);
	}
	
	/**
	 * Called when the mouse button is released.  Passes the event to
	 * {@link #showPopup} to implement.
	 * 
	 * @param e the mouse event
	 */
	public void mouseReleased (MouseEvent e)
	{
		showPopup (e);
	}
	
	/**
	 * Called when the mouse enters a component.
	 * Does nothing.
	 */
	public void mouseEntered (MouseEvent e) {}
	
	/**
	 * Called when the mouse exits a component.
	 * Does nothing.
	 */
	public void mouseExited (MouseEvent e) {}
	
	/**
	 * Called when the link JCheckBox's state changes.  Changes the
	 * filter's link property accordingly.
	 * 
	 * @param e the item event
	 */
	public void itemStateChanged (ItemEvent e)
	{
		// Writes the link flag to the filter. The cutoff handlers read filter.linked to decide
		// whether to refresh the partner controls.
		if (e.getSource () == linkCheckBox)
			filter.setLinked (linkCheckBox.isSelected ());
	}
	
	/**
	 * Updates the panel from the filter's current settings.
	 */
	public void updateData ()
	{
		// (order - 2) / 2 turns orders 2, 4, 6, 8 into indices 0 to 3.
		orderCombo.setSelectedIndex ((filter.order - 2) / 2);
		
		// Fills the cutoff controls from the filter first. The second half then reads the text
		// back and writes it into the filter, so the filter receives the one-decimal value shown:
		// 1234.56 Hz is displayed as 1234.6 and passed back as 1234.6.
		lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
		lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
		highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
		highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
		ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
		
		linkCheckBox.setSelected (filter.linked);
		
		try
		{
			// Text that does not parse or falls outside 20 to 20000 is skipped, and the catch is
			// empty, so the filter keeps its value.
			float temp = Float.parseFloat (lowCutoffField.getText ());
			if ((temp >= 20) && (temp <= 20000))
			{
				filter.setHighFrequency (temp, false);
				responseGraph.repaint ();
				lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
				ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
				
				if (filter.linked)
				{
					highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
					highCutoffField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
					
					filter.setUndoLow (filter.lowFrequency);
				}
			}
		}
		catch (NumberFormatException ne) {}
		try
		{
			float temp = Float.parseFloat (highCutoffField.getText ());
			if ((temp >= 20) && (temp <= 20000))
			{
				filter.setLowFrequency (temp, false);
				responseGraph.repaint ();
				highCutoffSlider.setValue ((int) (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000)));
				ratioLabel.setText (Float.toString ((float) RoundingUtil.round (filter.highFrequency / filter.lowFrequency, 2)));
				
				if (filter.linked)
				{
					lowCutoffSlider.setValue ((int) (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000)));
					lowCutoffField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
					
					filter.setUndoHigh (filter.highFrequency);
				}
			}
		}
		catch (NumberFormatException ne) {}
		
		// Recorded last so both undo values match the settled cutoffs, even when neither field
		// passed the checks above.
		filter.setUndoHigh (filter.highFrequency);
		filter.setUndoLow (filter.lowFrequency);
	}
	
	/**
	 * Enables or disables the controls contained.
	 * 
	 * @param enabled true to enable, false to disable
	 */
	public void enableControls (boolean enabled)
	{
		// The ratio readout is greyed with the inputs; responseGraph is not touched.
		orderCombo.setEnabled (enabled);
		lowCutoffSlider.setEnabled (enabled);
		lowCutoffField.setEnabled (enabled);
		highCutoffSlider.setEnabled (enabled);
		highCutoffField.setEnabled (enabled);
		ratioLabel.setEnabled (enabled);
		linkCheckBox.setEnabled (enabled);
	}
}
