/*
 * Builds the editing panel for a DCRemoval effect as a two-row grid, one row per parameter (level
 * and offset), each with a label, a text field and a slider. Every user edit is written into the
 * effect through setPrimaryValue or setSecondaryValue. updateData then copies the effect's values
 * back into all four controls, so the display follows the effect rather than the raw input. Text
 * fields commit on Enter or when they lose focus, after a range check. Sliders commit while they
 * move and again when they lose focus. A right-click popup turns the automation on or off for the
 * parameter under the mouse.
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

public class DCRemovalPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{
	/**
	 * These are package-visible so that DCRemovalPanel$FocusPolicy can compare and return them.
	 */
	JSlider levelSlider;
	JSlider offsetSlider;
	JTextField levelField;
	JTextField offsetField;
	private JPopupMenu popupMenu;
	private JMenuItem enableItem;
	private JMenuItem disableItem;
	/**
	 * Holds the automation chosen by the last popup trigger: index 0 for the level controls and 1
	 * for the offset controls. It is null until a popup has been shown, and the enable and disable
	 * menu items act on it.
	 */
	private Automation automation;


	/**
	 * The effect being edited. It is assigned near the end of the constructor and can be replaced
	 * through setEffect.
	 */
	DCRemoval effect;
	public DCRemovalPanel(DCRemoval effect, AudioFormat format)
	{
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		// One GridBagConstraints object is reused for every add, so insets and weights carry over
		// to later components unless they are reset. Label text is decoded from a packed long
		// array and passed through the effect's translator.
		JLabel levelLabel = new JLabel(effect.strings.translate(new PackedTextDecoder(new long[]{6425104860692583260L, 9093348761959700325L,
			-3448629101522368211L}).toString()));
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		this.add(levelLabel, c);

		levelField = new JTextField(6);
		levelField.addFocusListener(this);
		levelField.addActionListener(this);
		levelField.addMouseListener(this);
		levelField.setToolTipText(
			effect.strings.translate(new PackedTextDecoder(new long[]{-8434714069594294276L, -420130805129664447L, -2615063917070596217L,
				-8516490094128399409L, 3031696700443257854L}).toString()));
		c.gridx = 1;
		// This 5-pixel left gap also applies to the slider added next in the same row.
		c.insets.left = 5;
		this.add(levelField, c);

		// Custom labels sit at each major tick from 0 to 200 in steps of 40, matching the major
		// tick spacing set below.
		Hashtable<Integer, JLabel> table = new Hashtable<>();
		table.put(0, new SmallLabel(" 0"));
		table.put(40, new SmallLabel(" 40"));
		table.put(80, new SmallLabel(" 80"));
		table.put(120, new SmallLabel(" 120"));
		table.put(160, new SmallLabel(" 160"));
		table.put(200, new SmallLabel(" 200"));
		// The 0 to 200 range must agree with the checks in actionPerformed and focusLost. The
		// initial value of 20 is overwritten by the effect's value when updateData runs at the end
		// of the constructor.
		levelSlider = new JSlider(JSlider.HORIZONTAL, 0, 200, 20);
		levelSlider.setMajorTickSpacing(40);
		levelSlider.setMinorTickSpacing(10);
		levelSlider.setPaintTicks(true);
		levelSlider.setPaintLabels(true);
		levelSlider.setLabelTable(table);
		levelSlider.addChangeListener(this);
		levelSlider.addFocusListener(this);
		levelSlider.addMouseListener(this);
		levelSlider.setToolTipText(
			effect.strings.translate(new PackedTextDecoder(new long[]{-8434714069594294276L, -420130805129664447L, -2615063917070596217L,
				-8516490094128399409L, 3031696700443257854L}).toString()));
		c.gridx = 2;
		// Only the slider column gets horizontal weight, so any extra width goes to the sliders
		// while the labels and fields keep their preferred width.
		c.weightx = 1;
		this.add(levelSlider, c);

		JLabel offsetLabel = new JLabel(effect.strings.translate(new PackedTextDecoder(new long[]{-2969925347724292070L, 6020892589328050983L,
			2422246018656165922L}).toString()));
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		// The left inset is reset for the label column and a top gap is added. The top inset of 5
		// then stays in force for the rest of row 1.
		c.insets.left = 0;
		c.insets.top = 5;
		this.add(offsetLabel, c);

		offsetField = new JTextField(6);
		offsetField.addFocusListener(this);
		offsetField.addActionListener(this);
		offsetField.addMouseListener(this);
		offsetField.setToolTipText(
			effect.strings.translate(new PackedTextDecoder(new long[]{5404440137750254572L, -6031286535571105349L, 2754639838936241343L,
				8035113592372837739L, -4828785805680549085L, 1156320803700062393L, -6873648340880250763L,
				-6323628270471201668L}).toString()));
		c.gridx = 1;
		c.insets.left = 5;
		this.add(offsetField, c);

		Hashtable<Integer, JLabel> table2 = new Hashtable<>();
		table2.put(10, new SmallLabel("10"));
		table2.put(30, new SmallLabel("30"));
		table2.put(50, new SmallLabel("50"));
		table2.put(70, new SmallLabel("70"));
		table2.put(90, new SmallLabel("90"));
		table2.put(110, new SmallLabel("110"));
		// The offset range is 10 to 110, with labels every 20 units. Like the level range, it must
		// match the 10 to 110 checks in the handlers.
		offsetSlider = new JSlider(JSlider.HORIZONTAL, 10, 110, 10);
		offsetSlider.setMajorTickSpacing(20);
		offsetSlider.setMinorTickSpacing(10);
		offsetSlider.setPaintTicks(true);
		offsetSlider.setPaintLabels(true);
		offsetSlider.setLabelTable(table2);
		offsetSlider.addChangeListener(this);
		offsetSlider.addFocusListener(this);
		offsetSlider.addMouseListener(this);
		offsetSlider.setToolTipText(
			effect.strings.translate(new PackedTextDecoder(new long[]{5404440137750254572L, -6031286535571105349L, 2754639838936241343L,
				8035113592372837739L, -4828785805680549085L, 1156320803700062393L, -6873648340880250763L,
				-6323628270471201668L}).toString()));
		c.gridx = 2;
		c.weightx = 1;
		this.add(offsetSlider, c);

		// Both menu items are added once. showPopup hides whichever item does not apply to the
		// current automation state.
		popupMenu = new JPopupMenu();
		enableItem = popupMenu.add(
			effect.strings.translate(new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
		enableItem.addActionListener(this);
		disableItem = popupMenu.add(
			effect.strings.translate(new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L,
				2471609691690518909L}).toString()));
		disableItem.addActionListener(this);
		automation = null;

		// This must be set before updateData runs at the end of the constructor, because
		// updateData reads this.effect. The code above uses the constructor parameter instead.
		this.effect = effect;

		// Keyboard accessibility implementation
		DCRemovalFineDecrementAction fineDec = new DCRemovalFineDecrementAction(this);
		DCRemovalFineIncrementAction fineInc = new DCRemovalFineIncrementAction(this);
		DCRemovalCoarseDecrementAction coarseDec = new DCRemovalCoarseDecrementAction(this);
		DCRemovalCoarseIncrementAction coarseInc = new DCRemovalCoarseIncrementAction(this);
		DCRemovalSecondaryDecrementAction secDec = new DCRemovalSecondaryDecrementAction(this);
		DCRemovalSecondaryIncrementAction secInc = new DCRemovalSecondaryIncrementAction(this);
		DCRemovalSecondaryCoarseDecrementAction secCoarseDec = new DCRemovalSecondaryCoarseDecrementAction(this);
		DCRemovalSecondaryCoarseIncrementAction secCoarseInc = new DCRemovalSecondaryCoarseIncrementAction(this);

		// Each binding pairs an InputMap entry (keystroke to action name) with an ActionMap entry
		// (action name to action). The two name strings must be equal, or the key does nothing. On
		// the level field, Down and Up map to the fine actions, and Page Down and Page Up map to
		// the coarse actions.
		levelField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
			new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		levelField.getActionMap().put(
			new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), fineDec);
		levelField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
			new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		levelField.getActionMap().put(
			new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), fineInc);
		levelField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
			new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
				1592103388211422713L}).toString());
		levelField.getActionMap().put(
			new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
				1592103388211422713L}).toString(), coarseDec);
		levelField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
			new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		levelField.getActionMap().put(
			new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), coarseInc);

		// The offset field reuses the same action names, but its own ActionMap binds them to the
		// secondary actions. The same keys therefore adjust the offset instead of the level.
		offsetField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
			new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		offsetField.getActionMap().put(
			new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), secDec);
		offsetField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
			new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		offsetField.getActionMap().put(
			new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), secInc);
		offsetField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
			new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
				1592103388211422713L}).toString());
		offsetField.getActionMap().put(
			new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
				1592103388211422713L}).toString(), secCoarseDec);
		offsetField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
			new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		offsetField.getActionMap().put(
			new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), secCoarseInc);

		// Installs the custom tab order. updateData then loads the effect's current values into
		// all four controls.
		this.setFocusTraversalPolicy(new DCRemovalPanel$FocusPolicy(this));
		updateData();
	}

	/**
	 * A null or non-DCRemoval argument is ignored without notice. Only the reference changes here;
	 * the controls show the new effect's values after the next updateData.
	 */
	public void setEffect(EffectInterface effect)
	{
		if (effect == null)
		{
			return;
		}

		if (!(effect instanceof DCRemoval))
		{
			return;
		}

		this.effect = (DCRemoval)effect;
	}

	/**
	 * Pressing Enter in a field applies a valid value with false as the second argument, then
	 * reformats the controls through updateData. An out-of-range or unparsable entry is not
	 * applied. Instead, focus moves to the matching slider, which fires focusLost on the field,
	 * and that handler shows the error. Example: typing 250 in the level field and pressing Enter
	 * moves focus to the level slider, and focusLost then reports the 0 to 200 range.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == levelField)
		{
			try
			{
				float newVal = Float.parseFloat(levelField.getText());
				if (newVal < 0.f || newVal > 200.f)
				{
					levelSlider.grabFocus();
					return;
				}
				effect.setPrimaryValue(newVal, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				levelSlider.grabFocus();
			}
		}
		else if (evt.getSource() == offsetField)
		{
			try
			{
				float newVal = Float.parseFloat(offsetField.getText());
				if (newVal < 10.f || newVal > 110.f)
				{
					offsetSlider.grabFocus();
					return;
				}
				effect.setSecondaryValue(newVal, false);
				updateData();
			}
			catch (NumberFormatException e)
			{
				offsetSlider.grabFocus();
			}
		}
		else if (evt.getSource() == enableItem)
		{
			// This uses the automation chosen by the showPopup call that opened this menu.
			automation.setIsActive(true);
		}
		else if (evt.getSource() == disableItem)
		{
			automation.setIsActive(false);
		}
	}

	public void focusGained(FocusEvent evt)
	{
		// Do nothing
	}

	/**
	 * When a field loses focus, its value is committed with true as the second argument. When a
	 * slider loses focus, its current position is committed. For invalid field input, an error
	 * dialog is shown, focus is pulled back to the field, and updateData rewrites the field text
	 * from the effect, discarding the bad text.
	 */
	public void focusLost(FocusEvent evt)
	{
		if (evt.getSource() == levelField)
		{
			try
			{
				float newVal = Float.parseFloat(levelField.getText());
				if (newVal < 0.f || newVal > 200.f)
				{
					// The message is two translated pieces joined around the literal bounds, here
					// 0 and 200.
					JOptionPane.showMessageDialog(
						this,
						effect.strings.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
							1580916504526628262L, 6109156734638860564L}).toString()) + " 0 "
							+ effect.strings.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 200",
						effect.strings.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
					levelField.grabFocus();
					updateData();
					return;
				}
				effect.setPrimaryValue(newVal, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(
					this,
					effect.strings.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
						7633433101949060775L, 8110237259030098446L}).toString()),
					effect.strings.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);
				levelField.grabFocus();
				updateData();
				return;
			}
		}
		else if (evt.getSource() == offsetField)
		{
			try
			{
				float newVal = Float.parseFloat(offsetField.getText());
				if (newVal < 10.f || newVal > 110.f)
				{
					JOptionPane.showMessageDialog(
						this,
						effect.strings.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
							1580916504526628262L, 6109156734638860564L}).toString()) + " 10 "
							+ effect.strings.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 110",
						effect.strings.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
					offsetField.grabFocus();
					updateData();
					return;
				}
				effect.setSecondaryValue(newVal, true);
				updateData();
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(
					this,
					effect.strings.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
						7633433101949060775L, 8110237259030098446L}).toString()),
					effect.strings.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);
				offsetField.grabFocus();
				updateData();
				return;
			}
		}
		else if (evt.getSource() == levelSlider)
		{
			// A slider that loses focus commits its final position with true, after the live
			// updates sent with false while it moved.
			effect.setPrimaryValue(levelSlider.getValue(), true);
		}
		else if (evt.getSource() == offsetSlider)
		{
			effect.setSecondaryValue(offsetSlider.getValue(), true);
		}
	}

	/**
	 * Slider changes are forwarded only while the slider has focus. updateData calls setValue on
	 * both sliders, which also fires change events, and the focus check stops those refreshes from
	 * being written back into the effect when the slider is not focused. Example: typing 50 in the
	 * level field and pressing Enter sets the effect; updateData moves the slider to 50, and that
	 * change event is ignored.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		if (evt.getSource() == levelSlider)
		{
			if (levelSlider.hasFocus())
			{
				effect.setPrimaryValue(levelSlider.getValue(), false);
				updateData();
			}
		}
		else if (evt.getSource() == offsetSlider)
		{
			if (offsetSlider.hasFocus())
			{
				effect.setSecondaryValue(offsetSlider.getValue(), false);
				updateData();
			}
		}
	}

	public void mouseClicked(MouseEvent evt)
	{
	}

	/**
	 * Requires both the right button and a popup trigger. It stores automation 0 for the level
	 * controls or 1 for the offset controls, for use by the menu handlers, and ignores any other
	 * source. It then shows only the item that flips the current state: enable when inactive,
	 * disable when active.
	 */
	private void showPopup(MouseEvent evt)
	{
		if (!SwingUtilities.isRightMouseButton(evt))
		{
			return;
		}

		if (!evt.isPopupTrigger())
		{
			return;
		}

		if (evt.getSource() == levelField || evt.getSource() == levelSlider)
		{
			automation = effect.getAutomation(0);
		}
		else if (evt.getSource() == offsetField || evt.getSource() == offsetSlider)
		{
			automation = effect.getAutomation(1);
		}
		else
		{
			return;
		}

		enableItem.setVisible(!automation.getIsActive());
		disableItem.setVisible(automation.getIsActive());
		popupMenu.show((Component)evt.getSource(), evt.getX(), evt.getY());
	}

	/**
	 * Both press and release go through showPopup because Swing reports isPopupTrigger on press on
	 * some platforms and on release on others.
	 */
	public void mousePressed(MouseEvent evt)
	{
		showPopup(evt);
	}

	public void mouseReleased(MouseEvent evt)
	{
		showPopup(evt);
	}

	public void mouseEntered(MouseEvent evt)
	{
	}

	public void mouseExited(MouseEvent evt)
	{
	}

	/**
	 * Each value is rounded with RoundingUtil.round(value, 0) and cast to int before being shown.
	 * The field text therefore replaces whatever was typed, including any fractional part.
	 */
	public void updateData()
	{
		levelSlider.setValue((int)RoundingUtil.round(effect.primaryValue, 0));
		levelField.setText(Integer.toString((int)RoundingUtil.round(effect.primaryValue, 0)));
		offsetSlider.setValue((int)RoundingUtil.round(effect.secondaryValue, 0));
		offsetField.setText(Integer.toString((int)RoundingUtil.round(effect.secondaryValue, 0)));
	}

	/**
	 * Switches all four value controls on or off together and leaves the effect's values
	 * unchanged.
	 */
	public void enableControls(boolean state)
	{
		levelSlider.setEnabled(state);
		levelField.setEnabled(state);
		offsetSlider.setEnabled(state);
		offsetField.setEnabled(state);
	}
}
