/*
 * Builds the editing panel for a three-band equalizer effect: a curve view, two frequency rows
 * that each pair a text field with a horizontal slider, and three gain columns that each pair a
 * text field with a vertical slider. Every control reports back to this panel as its listener.
 * Typed values are parsed and range-checked, and slider moves are applied while the slider has
 * focus. Each accepted change is written into the effect and then read back through updateData, so
 * that fields, sliders and curve agree. Losing focus commits a value with the flag true, while
 * Enter and dragging pass false. Right-clicking a control opens a menu that switches the effect's
 * Automation for that control on or off.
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
import javax.swing.Action;
import javax.swing.JComponent;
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

public class SimpleEqualizerPanel extends JPanel implements EffectPanelInterface,
							    ActionListener,
							    FocusListener,
							    MouseListener,
							    ChangeListener
{
    /**
     * Ten ascending values from 40 to 22000, each roughly double the one before.
     */
    public static final float frequencies[] = { 40,
						80,
					        165,
					        330,
						665,
						1340,
						2700,
						5430,
						11000,
						22000 };

    /**
     * Index 0 is the low frequency control and index 1 the high one; package access lets the focus
     * policy read these arrays.
     */
    JTextField[] frequencyFields;
    JSlider[] frequencySliders;
    /**
     * One field and one slider per gain band, indices 0 to 2, which are also the band index passed
     * to the effect's setGain and getGain.
     */
    JTextField[] gainFields;
    JSlider[] gainSliders;
    private EqualizerGraphPanel curvePanel;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem, disableItem;
    /**
     * Set by showPopup to the Automation of the right-clicked control and read when an enable or
     * disable item fires; it is null until the first popup.
     */
    private Automation automation;

    /**
     * The effect whose values the controls show and edit; setEffect can replace it.
     */
    SimpleEqualizer effect;
    AudioFormat format;

    /**
     * Lays out the controls, wires listeners, key bindings and focus order, then loads the current
     * values from e; f is kept in format.
     */
    public SimpleEqualizerPanel(SimpleEqualizer e, AudioFormat f)
    {
	effect = e;
	format = f;

	GridBagLayout l = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	Hashtable gainLabels, frequency1Labels;
	Hashtable frequency2Labels;

	setLayout(l);

	// The curve panel sits at grid cell (0,0) and its weights of 1.0 give it all spare space.
	curvePanel = new EqualizerGraphPanel(this, e);
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.insets.left = 5;
	c.insets.top = 5;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.BOTH;
	l.setConstraints(curvePanel, c);
	add(curvePanel);

	JPanel frequencySubPanel = new JPanel();
	GridBagLayout fsl = new GridBagLayout();
	GridBagConstraints fsc = new GridBagConstraints();

	frequencySubPanel.setLayout(fsl);

	frequencyFields = new JTextField[2];
	frequencySliders = new JSlider[2];

	gainFields = new JTextField[3];
	gainSliders = new JSlider[3];

	// Label keys are raw slider values; the frequency sliders work directly in hertz, so key 20*10
	// = 200 marks 200 Hz.
	frequency1Labels = new Hashtable();
	frequency1Labels.put(Integer.valueOf(20*10), new SmallLabel("200 Hz"));
	frequency1Labels.put(Integer.valueOf(30*10), new SmallLabel("300 Hz"));
	frequency1Labels.put(Integer.valueOf(40*10), new SmallLabel("400 Hz"));

	frequency2Labels = new Hashtable();
	frequency2Labels.put(Integer.valueOf(60*10), new SmallLabel("600 Hz"));
	frequency2Labels.put(Integer.valueOf(360*10), new SmallLabel("3.6 KHz"));
	frequency2Labels.put(Integer.valueOf(660*10), new SmallLabel("6.6 KHz"));

	// Gain slider values are tenths of a decibel, so key -20*10 = -200 labels -20 dB.
	gainLabels = new Hashtable();
	gainLabels.put(Integer.valueOf(-20*10), new SmallLabel("-20 dB"));
	gainLabels.put(Integer.valueOf(-10*10), new SmallLabel("-10 dB"));
	gainLabels.put(Integer.valueOf(0*10), new SmallLabel("0 dB"));
	gainLabels.put(Integer.valueOf(10*10), new SmallLabel("10 dB"));
	gainLabels.put(Integer.valueOf(20*10), new SmallLabel("20 dB"));



	// Each field and slider reports actions or changes, focus changes and mouse presses to this
	// panel.
	frequencyFields[0] = new JTextField(6);
	frequencyFields[0].addActionListener(this);
	frequencyFields[0].addFocusListener(this);
	frequencyFields[0].addMouseListener(this);
	frequencyFields[0].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L})).toString()));
	fsc.gridx = 0;
	fsc.gridy = 0;
	fsc.weightx = 0.0;
	fsc.weighty = 1.0;
	fsc.anchor = GridBagConstraints.NORTHWEST;
	fsc.fill = GridBagConstraints.HORIZONTAL;
	fsl.setConstraints(frequencyFields[0], fsc);
	frequencySubPanel.add(frequencyFields[0]);

	// Range 200 to 400 Hz with major ticks every 100 and minor ticks every 50; the start value of
	// 200 is overwritten by updateData at the end of the constructor.
	frequencySliders[0] = new JSlider(JSlider.HORIZONTAL, 20*10, 40*10, 20*10);
	frequencySliders[0].setMajorTickSpacing(10*10);
	frequencySliders[0].setMinorTickSpacing(5*10);
	frequencySliders[0].addChangeListener(this);
	frequencySliders[0].addFocusListener(this);
	frequencySliders[0].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L})).toString()));
	frequencySliders[0].setPaintLabels(true);
	frequencySliders[0].setPaintTicks(true);
	frequencySliders[0].setLabelTable(frequency1Labels);
	frequencySliders[0].addMouseListener(this);
	fsc.gridx = 1;
	fsc.weightx = 1.0;
	fsc.insets.left = 5;
	fsl.setConstraints(frequencySliders[0], fsc);
	frequencySubPanel.add(frequencySliders[0]);

	frequencyFields[1] = new JTextField(6);
	frequencyFields[1].addActionListener(this);
	frequencyFields[1].addFocusListener(this);
	frequencyFields[1].addMouseListener(this);
	frequencyFields[1].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L})).toString()));
	fsc.gridx = 0;
	fsc.gridy = 1;
	fsc.weightx = 0.0;
	// The constraints object is reused, so the second row must restate what differs: a top gap of
	// 5, and a left inset reset to 0 for the field and back to 5 for its slider.
	fsc.insets.top = 5;
	fsc.insets.left = 0;
	fsl.setConstraints(frequencyFields[1], fsc);
	frequencySubPanel.add(frequencyFields[1]);

	// Range 600 to 6600 Hz with major ticks every 5000 and minor ticks every 1000; the label table
	// marks 600, 3600 and 6600.
	frequencySliders[1] = new JSlider(JSlider.HORIZONTAL, 60*10, 660*10, 60*10);
	frequencySliders[1].setMajorTickSpacing(500*10);
	frequencySliders[1].setMinorTickSpacing(100*10);
	frequencySliders[1].addChangeListener(this);
	frequencySliders[1].addFocusListener(this);
	frequencySliders[1].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L})).toString()));
	frequencySliders[1].setPaintLabels(true);
	frequencySliders[1].setPaintTicks(true);
	frequencySliders[1].setLabelTable(frequency2Labels);
	frequencySliders[1].addMouseListener(this);
	fsc.gridx = 1;
	fsc.weightx = 1.0;
	fsc.insets.left = 5;
	fsl.setConstraints(frequencySliders[1], fsc);
	frequencySubPanel.add(frequencySliders[1]);

	// gridx is still 0 from the curve panel, so the frequency rows sit below the curve; weighty 0
	// keeps them at their preferred height.
	c.gridy = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.insets.top = 20;
	c.insets.bottom = 5;
	l.setConstraints(frequencySubPanel, c);
	add(frequencySubPanel);


	// All gain controls are created before layout, each slider spanning -200 to 200 tenths of a dB
	// and starting at 0.
	for (int i = 0; i < 3; i++)
	    {
		gainFields[i] = new JTextField(6);
		gainSliders[i] = new JSlider(JSlider.VERTICAL, -20*10, 20*10, 0);
	    }

	JPanel gainSubPanel = new JPanel();
	GridBagLayout gsl = new GridBagLayout();
	GridBagConstraints gsc = new GridBagConstraints();

	gainSubPanel.setLayout(gsl);

	for (int i = 0; i < 3; i++)
	    {
		gainFields[i].addActionListener(this);
		gainFields[i].addFocusListener(this);
		gainFields[i].addMouseListener(this);
		gainFields[i].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{-7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L, -876991659869385993L})).toString()));
		gsc.gridx = i;
		gsc.gridy = 0;
		gsc.weightx = 1.0;
		gsc.weighty = 0.0;
		gsc.anchor = GridBagConstraints.NORTHWEST;
		gsc.fill = GridBagConstraints.HORIZONTAL;
		gsc.insets.top = 0;
		// The inset stays on the reused constraints object, so columns 1 and 2 get a left gap of 5
		// while column 0 keeps none.
		if (i > 0)
		    gsc.insets.left = 5;
		gsl.setConstraints(gainFields[i], gsc);
		gainSubPanel.add(gainFields[i]);

		gainSliders[i].setMajorTickSpacing(10*10);
		gainSliders[i].setMinorTickSpacing(2*10);
		gainSliders[i].setLabelTable(gainLabels);
		gainSliders[i].addChangeListener(this);
		gainSliders[i].addFocusListener(this);
		gainSliders[i].addMouseListener(this);
		gainSliders[i].setToolTipText(e.translations.translate((new PackedTextDecoder(new long[]{-7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L, -876991659869385993L})).toString()));
		gsc.gridy = 1;
		gsc.weighty = 1.0;
		gsc.fill = GridBagConstraints.BOTH;
		gsc.insets.top = 5;
		gsl.setConstraints(gainSliders[i], gsc);
		gainSubPanel.add(gainSliders[i]);
	    }

	// Only the rightmost gain slider paints ticks and labels; all three share the -20 to 20 dB
	// range, so one scale serves for every column.
	gainSliders[2].setPaintTicks(true);
	gainSliders[2].setPaintLabels(true);

	// The gain block goes in column 1 of row 0, to the right of the curve, with a 20-pixel gap.
	c.gridx = 1;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 1.0;
	c.insets.left = 20;
	c.insets.top = 5;
	c.insets.bottom = 0;
	c.insets.right = 5;
	l.setConstraints(gainSubPanel, c);
	add(gainSubPanel);

	// Right-click popup menu

	popupMenu = new JPopupMenu();
	// Both item labels are translated through the effect's translations, and both items report to
	// actionPerformed.
	enableItem = popupMenu.add(e.translations.translate((new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L})).toString()));
	enableItem.addActionListener(this);
	disableItem = popupMenu.add(e.translations.translate((new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L})).toString()));
	disableItem.addActionListener(this);
	automation = null;

	// Both frequency fields share this one set of frequency actions, and all three gain fields
	// share the gain set; each action is given this panel.
	Action f0d = new LowerEqFrequencyAction(this),
	    f0u = new RaiseEqFrequencyAction(this),
	    f0fd = new LowerEqFrequencyCoarseAction(this),
	    f0fu = new RaiseEqFrequencyCoarseAction(this),
	    g1d = new LowerEqGainAction(this),
	    g1u = new RaiseEqGainAction(this),
	    g1fd = new LowerEqGainCoarseAction(this),
	    g1fu = new RaiseEqGainCoarseAction(this);

	// Down/Up and PageDown/PageUp are bound through each field's own InputMap and ActionMap, so
	// the same key names lead to the frequency actions here and to the gain actions in the next
	// loop.
	for (int i = 0; i < frequencyFields.length; i++)
	    {
		frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
		frequencyFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), f0d);
		frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString());
		frequencyFields[i].getActionMap().put((new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString(), f0u);
		frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString());
		frequencyFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString(), f0fd);
		frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString());
		frequencyFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString(), f0fu);
	    }

	for (int i = 0; i < gainFields.length; i++)
	    {
		gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
		gainFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), g1d);
		gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString());
		gainFields[i].getActionMap().put((new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString(), g1u);
		gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString());
		gainFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString(), g1fd);
		gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString());
		gainFields[i].getActionMap().put((new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString(), g1fu);
	    }


	// Installed only after every control exists, because the policy reads the arrays on each
	// traversal.
	setFocusTraversalPolicy(new SimpleEqualizerPanel$FocusPolicy(this));

	// Fills every control from the effect's current values, which replaces the slider start values
	// set above.
	updateData();
    }

    /**
     * Ignores null or any object that is not a SimpleEqualizer; the controls are not refreshed
     * here, so they keep their old text until the next updateData.
     */
    public void setEffect(EffectInterface ei)
    {
	if (ei == null)
	    return;

	if (!(ei instanceof SimpleEqualizer))
	    return;

	effect = (SimpleEqualizer) ei;
    }

    /**
     * Handles Enter in a text field and the two popup items. Valid text is written with the flag
     * false and then the panel is refreshed. Text that fails to parse or is out of range only
     * moves focus to the matching slider; the field then loses focus, so focusLost re-checks the
     * same text and reports it.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
	for (int i = 0; i < 3; i++)
	    if (e.getSource() == gainFields[i])
		{
		    try
			{
			    float eqGain = Float.parseFloat(gainFields[i].getText());
			    // The bounds are inclusive: 20.0 is accepted and 20.1 is rejected, matching the
			    // slider's -200 to 200 tenths.
			    if (eqGain < -20.0f || eqGain > 20.0f)
				{
				    gainSliders[i].grabFocus();
				    return;
				}
			    effect.setGain(eqGain, i, false);
			    updateData();
			    return;
			}
		    catch (NumberFormatException ee)
			{		
			    gainSliders[i].grabFocus();
			    return;
			}
		}
	if (e.getSource() == frequencyFields[0])
	    {
		try
		    {
			float eqFrequency = Float.parseFloat(frequencyFields[0].getText());
			// The low frequency follows the same pattern with bounds of 200 to 400 Hz, as on its
			// slider.
			if (eqFrequency < 200.0f || eqFrequency > 400.0f)
			    {
				frequencySliders[0].grabFocus();
				return;
			    }
			effect.setLowFrequency(eqFrequency, false);
			updateData();
			return;
		    }
		catch (NumberFormatException ee)
		    {		
			frequencySliders[0].grabFocus();
			return;
		    }
	    }
	else if (e.getSource() == frequencyFields[1])
	    {
		try
		    {
			float eqFrequency = Float.parseFloat(frequencyFields[1].getText());
			// The high frequency bounds are 600 to 6600 Hz, as on its slider.
			if (eqFrequency < 600.0f || eqFrequency > 6600.0f)
			    {
				frequencySliders[1].grabFocus();
				return;
			    }
			effect.setHighFrequency(eqFrequency, false);
			updateData();
			return;
		    }
		catch (NumberFormatException ee)
		    {		
			frequencySliders[1].grabFocus();
			return;
		    }
	    }
	else if (e.getSource() == enableItem)
	    {
		// automation was set by showPopup, which runs before the menu holding this item is shown.
		automation.setIsActive(true);
		return;
	    }
	else if (e.getSource() == disableItem)
	    {
		automation.setIsActive(false);
		return;
	    }
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Commits a control's value when it loses focus, always passing the flag true to the effect.
     */
    @Override
    public void focusLost(FocusEvent e)
    {
	for (int i = 0; i < 3; i++)
	    if (e.getSource() == gainFields[i])
		{
		    try
			{
			    float eqGain = Float.parseFloat(gainFields[i].getText());
			    if (eqGain < -20.0f || eqGain > 20.0f)
				{
				    // When the value is out of range, an error dialog names the bounds, focus
				    // returns to the field, and updateData refills it from the effect, which
				    // discards the bad text.
				    JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + "-20.0" + " " + effect.translations.translate((new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + "20.0", effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
				    gainFields[i].grabFocus();
				    updateData();
				    return;
				}
			    effect.setGain(eqGain, i, true);
			    updateData();
			    return;
			}
		    catch (NumberFormatException ee)
			{
			    JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
			    gainFields[i].grabFocus();
			    updateData();
			    return;
			}
		}
	    else if (e.getSource() == gainSliders[i])
		{
		    // A gain slider commits its value converted from tenths, so 35 becomes 3.5 dB.
		    effect.setGain((float)gainSliders[i].getValue() / 10.0f, i, true);
		    return;
		}
	// The two frequency fields are checked like the gain fields, each with its own bounds in the
	// error message.
	if (e.getSource() == frequencyFields[0])
	    {
		try
		    {
			float eqFrequency = Float.parseFloat(frequencyFields[0].getText());
			if (eqFrequency < 200.0f || eqFrequency > 400.0f)
			    {
				JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + "200.0" + " " + effect.translations.translate((new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + "400.0", effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
				frequencyFields[0].grabFocus();
				updateData();
				return;
			    }
			effect.setLowFrequency(eqFrequency, true);
			updateData();
			return;
		    }
		catch (NumberFormatException ee)
		    {
			JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
			frequencyFields[0].grabFocus();
			updateData();
			return;
		    }
	    }
	else if (e.getSource() == frequencyFields[1])
	    {
		try
		    {
			float eqFrequency = Float.parseFloat(frequencyFields[1].getText());
			if (eqFrequency < 600.0f || eqFrequency > 6600.0f)
			    {
				JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + "600.0" + " " + effect.translations.translate((new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + "6600.0", effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
				frequencyFields[1].grabFocus();
				updateData();
				return;
			    }
			effect.setHighFrequency(eqFrequency, true);
			updateData();
			return;
		    }
		catch (NumberFormatException ee)
		    {
			JOptionPane.showMessageDialog(this, effect.translations.translate((new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), effect.translations.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
			frequencyFields[1].grabFocus();
			updateData();
			return;
		    }
	    }
	else if (e.getSource() == frequencySliders[0])
	    {
		// Frequency slider values are already in hertz and go to the effect unchanged.
		effect.setLowFrequency((float)frequencySliders[0].getValue(), true);
		return;
	    }
	else if (e.getSource() == frequencySliders[1])
	    {
		effect.setHighFrequency((float)frequencySliders[1].getValue(), true);
		return;
	    }
    }

    /**
     * Applies slider moves as they happen with the flag false, but only while that slider has
     * focus. updateData also sets slider values, which fires this listener, and the focus check
     * stops those programmatic changes from being written back to the effect.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
	for (int i = 0; i < 3; i++)
	    if (e.getSource() == gainSliders[i])
		{
		    if (gainSliders[i].hasFocus())
			{
			    // For example, a slider value of -125 sets band i to -12.5 dB.
			    effect.setGain((float)gainSliders[i].getValue() / 10.0f, i, false);
			    updateData();
			}
		    return;
		}
	if (e.getSource() == frequencySliders[0])
	    {
		if (frequencySliders[0].hasFocus())
		    {
			effect.setLowFrequency((float)frequencySliders[0].getValue(), false);
			updateData();
		    }
		return;
	    }
	else if (e.getSource() == frequencySliders[1])
	    {
		if (frequencySliders[1].hasFocus())
		    {
			effect.setHighFrequency((float)frequencySliders[1].getValue(), false);
			updateData();
		    }
		return;
	    }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Called on both press and release because which of the two is the popup trigger differs by
     * platform; it goes on only for a right-button trigger.
     */
    private void showPopup(MouseEvent e)
    {
	if (!SwingUtilities.isRightMouseButton(e))
	    return;

	if (!e.isPopupTrigger())
	    return;

	// Automation indices: 0 is the low frequency, 1 the high frequency, and 2 to 4 are gain bands
	// 0 to 2; a field and its slider share one index.
	if (e.getSource() == frequencyFields[0] ||
	    e.getSource() == frequencySliders[0])
	    {
		automation = effect.getAutomation(0);
	    }
	else if (e.getSource() == frequencyFields[1] ||
		 e.getSource() == frequencySliders[1])
	    {
		automation = effect.getAutomation(1);
	    }
	else if (e.getSource() == gainFields[0] ||
		 e.getSource() == gainSliders[0])
	    {
		automation = effect.getAutomation(2);
	    }
	else if (e.getSource() == gainFields[1] ||
		 e.getSource() == gainSliders[1])
	    {
		automation = effect.getAutomation(3);
	    }
	else if (e.getSource() == gainFields[2] ||
		 e.getSource() == gainSliders[2])
	    {
		automation = effect.getAutomation(4);
	    }
	else
	    return;

	// Exactly one item is visible: Enable when the automation is inactive, Disable when it is
	// active.
	enableItem.setVisible(!automation.getIsActive());
	disableItem.setVisible(automation.getIsActive());
	popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
	showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
	showPopup(e);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Copies the effect's state into all ten controls and repaints the curve. Gain sliders get
     * gain*10 truncated toward zero, so 3.57 dB gives 35 while the field shows the full float text
     * "3.57". Each frequency goes through RoundingUtil.round with 0 and a cast, so its slider and
     * field show the same whole number.
     */
    public void updateData()
    {
	for (int i = 0; i < 3; i++)
	    {
		gainSliders[i].setValue((int)(effect.getGain(i)*10.0f));
		gainFields[i].setText((Float.toString(effect.getGain(i))));
	    }
	frequencySliders[0].setValue((int)RoundingUtil.round(effect.lowFrequency, 0));
	frequencyFields[0].setText(Integer.toString((int)RoundingUtil.round(effect.lowFrequency, 0)));
	frequencySliders[1].setValue((int)RoundingUtil.round(effect.highFrequency, 0));
	frequencyFields[1].setText(Integer.toString((int)RoundingUtil.round(effect.highFrequency, 0)));

	curvePanel.repaint();
    }

    /**
     * Enables or disables all ten controls together; the curve panel is left as it is.
     */
    public void enableControls(boolean enable)
    {
	for (int i = 0; i < 3; i++)
	    {
		gainSliders[i].setEnabled(enable);
		gainFields[i].setEnabled(enable);
	    }
	frequencySliders[0].setEnabled(enable);
	frequencyFields[0].setEnabled(enable);
	frequencySliders[1].setEnabled(enable);
	frequencyFields[1].setEnabled(enable);
    }
}
