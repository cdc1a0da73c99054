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

/**
 * Swing panel for the Gain2 effect: one gain control, a text field showing dB (-20.0 to 20.0)
 * paired with a slider in tenths of a dB (-200 to 200). Every control reports to this one object,
 * and each handler tells them apart by comparing the event source.
 */
public class Gain2Panel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{
  JSlider gainSlider;
  JTextField gainField;
  private JPopupMenu popupMenu;
  private JMenuItem enableItem;
  private JMenuItem disableItem;
  private Automation automation;


  Gain2 effect;
  /**
   * The effect is stored only after all controls are built, so no listener may use it before.
   * The closing updateData call then loads the effect's current value into the controls.
   */
  public Gain2Panel(Gain2 effect, AudioFormat format)
  {
    this.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // The label is the effect's automation title of the gain.
    String title = effect.translator.translate("Gain");

    JLabel gainLabel = new JLabel(title);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    this.add(gainLabel, c);

    gainField = new JTextField(6);
    gainField.addFocusListener(this);
    gainField.addActionListener(this);
    gainField.addMouseListener(this);
    gainField.setToolTipText(title);
    c.gridx = 1;
    // This 5 pixel left inset stays in force for the slider too.
    c.insets.left = 5;
    this.add(gainField, c);

    Hashtable<Integer, JLabel> table = new Hashtable<>();
    table.put(-200, new SmallLabel("-20"));
    table.put(-100, new SmallLabel("-10"));
    table.put(0, new SmallLabel("0"));
    table.put(100, new SmallLabel("10"));
    table.put(200, new SmallLabel("20"));
    // The range -200 to 200 in tenths must agree with the -20.0 to 20.0 bounds checked in
    // actionPerformed and focusLost, and with the clamp of the Gain2 step actions. The initial
    // 0 is replaced by updateData at the end of the constructor.
    gainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
    gainSlider.setMajorTickSpacing(100);
    gainSlider.setMinorTickSpacing(20);
    gainSlider.setPaintTicks(true);
    gainSlider.setPaintLabels(true);
    gainSlider.setLabelTable(table);
    gainSlider.addChangeListener(this);
    gainSlider.addFocusListener(this);
    gainSlider.addMouseListener(this);
    gainSlider.setToolTipText(title);
    c.gridx = 2;
    c.weightx = 1;
    c.insets.right = 5;
    this.add(gainSlider, c);

    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add(
        effect.translator.translate(new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
    enableItem.addActionListener(this);
    disableItem = popupMenu.add(
        effect.translator.translate(new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L,
            2471609691690518909L}).toString()));
    disableItem.addActionListener(this);
    // No automation until a popup is shown, which sets it first.
    automation = null;

    this.effect = effect;

    // Keyboard accessibility implementation
    Gain2DecrementAction decrement = new Gain2DecrementAction(this);
    Gain2IncrementAction increment = new Gain2IncrementAction(this);
    Gain2CoarseDecrementAction coarseDecrement = new Gain2CoarseDecrementAction(this);
    Gain2CoarseIncrementAction coarseIncrement = new Gain2CoarseIncrementAction(this);

    // Arrow keys step by 0.1 and Page Up/Down by 2.0.
    gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    gainField.getActionMap().put(
        new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), decrement);
    gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
        new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
    gainField.getActionMap().put(
        new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), increment);
    gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
        new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
    gainField.getActionMap().put(
        new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(), coarseDecrement);
    gainField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
        new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
    gainField.getActionMap().put(
        new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), coarseIncrement);

    updateData();
  }

  /**
   * A null or non-Gain2 effect is silently ignored, leaving the current effect in place.
   */
  public void setEffect(EffectInterface effect)
  {
    if (effect == null)
    {
      return;
    }

    if (!(effect instanceof Gain2))
    {
      return;
    }

    this.effect = (Gain2)effect;
  }

  /**
   * Pressing Enter in the field commits the value with false as the second argument, unlike
   * focusLost, which uses true. An unparsable or out-of-range value only moves focus to the
   * slider; focusLost on the field then shows the error and restores the field.
   */
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == gainField)
    {
      try
      {
        float newVal = Float.parseFloat(gainField.getText());
        if (newVal < -20.f || newVal > 20.f)
        {
          gainSlider.grabFocus();
          return;
        }
        effect.setGain(newVal, false);
        updateData();
      }
      catch (NumberFormatException e)
      {
        gainSlider.grabFocus();
      }
    }
    else if (evt.getSource() == enableItem)
    {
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
   * Leaving the field validates it. On bad input an error dialog is shown, focus goes back to
   * the field, and updateData overwrites the typed text with the effect's current value. Leaving
   * the slider commits its value with true.
   */
  public void focusLost(FocusEvent evt)
  {
    if (evt.getSource() == gainField)
    {
      try
      {
        float newVal = Float.parseFloat(gainField.getText());
        if (newVal < -20.f || newVal > 20.f)
        {
          JOptionPane.showMessageDialog(
              this,
              effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                  1580916504526628262L, 6109156734638860564L}).toString()) + " -20.0 "
                  + effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20.0",
              effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
              JOptionPane.ERROR_MESSAGE);
          gainField.grabFocus();
          updateData();
          return;
        }
        effect.setGain(newVal, true);
        updateData();
      }
      catch (NumberFormatException e)
      {
        JOptionPane.showMessageDialog(
            this,
            effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                7633433101949060775L, 8110237259030098446L}).toString()),
            effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
        gainField.grabFocus();
        updateData();
      }
    }
    else if (evt.getSource() == gainSlider)
    {
      effect.setGain(gainSlider.getValue() / 10.f, true);
    }
  }

  /**
   * Slider changes reach the effect only while the slider has focus, so the setValue calls of
   * updateData are not written back.
   */
  public void stateChanged(ChangeEvent evt)
  {
    if (evt.getSource() == gainSlider && gainSlider.hasFocus())
    {
      effect.setGain(gainSlider.getValue() / 10.f, false);
      updateData();
    }
  }

  public void mouseClicked(MouseEvent evt)
  {
  }

  /**
   * Requires the right button and the platform's popup trigger, which arrives on press on some
   * platforms and on release on others; both mousePressed and mouseReleased call here.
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

    if (evt.getSource() == gainField || evt.getSource() == gainSlider)
    {
      // The gain is the effect's only automation, index 0.
      automation = effect.getAutomation(0);
    }
    else
    {
      return;
    }

    // Only the item that would change the current state is shown.
    enableItem.setVisible(!automation.getIsActive());
    disableItem.setVisible(automation.getIsActive());
    popupMenu.show((Component)evt.getSource(), evt.getX(), evt.getY());
  }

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
   * The slider takes the gain in tenths rounded, and the field shows it to one decimal, so 3.46
   * dB shows as 35 and 3.5.
   */
  public void updateData()
  {
    gainSlider.setValue((int)RoundingUtil.round(effect.gain * 10, 0));
    gainField.setText(Float.toString((float)RoundingUtil.round(effect.gain, 1)));
  }

  public void enableControls(boolean state)
  {
    gainSlider.setEnabled(state);
    gainField.setEnabled(state);
  }
}
