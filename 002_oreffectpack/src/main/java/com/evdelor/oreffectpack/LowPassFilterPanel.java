/*
 * Swing editor for a low-pass filter effect: a combo picks the order (2, 4, 6 or 8), and a text
 * field and a logarithmic slider both edit the cutoff within 20..20000. The field and slider are
 * kept in step with each other and with a response curve that is repainted after each change.
 * Listener callbacks push edits into the LowPassFilter, and updateData copies its state back into
 * the controls. A right-click popup on the field or slider toggles the effect's automation 0,
 * which is fetched when the menu opens and read by the menu item handlers.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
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

public class LowPassFilterPanel
    extends JPanel
    implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener {

  /**
   * Package-visible so that LowPassFilterPanel$FocusPolicy can name these controls in its
   * traversal ring.
   */
  JComboBox orderCombo;
  JTextField cutoffField;
  JSlider cutoffSlider;
  FrequencyResponsePanel2 responseCurve;

  private JPopupMenu popupMenu;
  private JMenuItem enableItem;
  private JMenuItem disableItem;
  /**
   * Set by showPopupMenu each time the popup opens and read by the enable and disable menu items;
   * it is null until the popup has been shown once.
   */
  private Automation automation;

  /**
   * Replaced by setEffect; every listener callback reads and writes this instance.
   */
  LowPassFilter effect;
  AudioFormat format;

  /**
   * Builds an inner grid with the order and cutoff rows and stacks it above the response curve,
   * which gets twice the vertical weight. It then wires the listeners, popup menu, key bindings
   * and focus policy, and finally calls updateData, which reads effect.order and effect.cutoff and
   * so needs this.effect assigned first.
   */
  public LowPassFilterPanel(LowPassFilter effect, AudioFormat format) {
    JPanel panel;
    GridBagConstraints gbc;
    GridBagLayout gbl;

    panel = new JPanel();
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    // order
    JLabel label = new JLabel(effect.settings.translate(new PackedTextDecoder(new long[] {
        -6180099897401750568L, -7638182353534228694L}).toString()));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(label, gbc);
    panel.add(label);
    String[] orders = {"2", "4", "6", "8"};
    orderCombo = new JComboBox(orders);
    orderCombo.setToolTipText(
        new PackedTextDecoder(new long[] {5737721222645642383L, -4428016842591807042L,
            823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString());
    orderCombo.addActionListener(this);
    orderCombo.addFocusListener(this);
    gbc.gridx = 1;
    gbc.insets.left = 5;
    gbl.setConstraints(orderCombo, gbc);
    panel.add(orderCombo);

    // cutoff
    label = new JLabel(effect.settings.translate(new PackedTextDecoder(new long[] {
        -7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString()));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets.left = 0;
    gbc.insets.top = 5;
    gbl.setConstraints(label, gbc);
    panel.add(label);
    cutoffField = new JTextField(6);
    cutoffField.setToolTipText(effect.settings.translate(new PackedTextDecoder(new long[] {
        -1457022247004693850L, -4193509705283078251L, -811739442474020082L,
        6769130533779709331L}).toString()));
    cutoffField.addActionListener(this);
    cutoffField.addFocusListener(this);
    cutoffField.addMouseListener(this);
    gbc.gridx = 1;
    gbc.insets.left = 5;
    gbl.setConstraints(cutoffField, gbc);
    panel.add(cutoffField);
    // Slider positions map to cutoff by f = 20 * 1000^(v/1000), so 0 is 20, 500 is about 632.5 and
    // 1000 is 20000; these labels mark every 200 units of that scale.
    Hashtable<Integer, SmallLabel> hash = new Hashtable<Integer, SmallLabel>();
    hash.put(0, new SmallLabel("20"));
    hash.put(200, new SmallLabel("80"));
    hash.put(400, new SmallLabel("330"));
    hash.put(600, new SmallLabel("1.3k"));
    hash.put(800, new SmallLabel("5.4"));
    hash.put(1000, new SmallLabel("20"));
    // The bounds evaluate to 1000*log(1)/log(1000) = 0 and 1000*log(1000)/log(1000) = 1000; the
    // initial value 0 is overwritten by updateData.
    cutoffSlider = new JSlider(JSlider.HORIZONTAL, (int) (1000.0 * Math.log(1) / Math.log(1000)),
        (int) (1000.0 * Math.log(1000) / Math.log(1000)),
        0);
    cutoffSlider.setMajorTickSpacing(200);
    cutoffSlider.setMinorTickSpacing(50);
    cutoffSlider.setPaintTicks(true);
    cutoffSlider.setPaintLabels(true);
    cutoffSlider.setLabelTable(hash);
    cutoffSlider.setToolTipText(effect.settings.translate(new PackedTextDecoder(new long[] {
        -1457022247004693850L, -4193509705283078251L, -811739442474020082L,
        6769130533779709331L}).toString()));
    cutoffSlider.addChangeListener(this);
    cutoffSlider.addFocusListener(this);
    cutoffSlider.addMouseListener(this);
    gbc.gridx = 3;
    gbc.weightx = 1;
    gbl.setConstraints(cutoffSlider, gbc);
    panel.add(cutoffSlider);

    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    this.setLayout(gbl);

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(panel, gbc);
    this.add(panel);

    // frequency response curve
    responseCurve = new FrequencyResponsePanel2(this, effect);
    responseCurve.setPreferredSize(new Dimension(100, 120));
    gbc.gridy = 1;
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbl.setConstraints(responseCurve, gbc);
    this.add(responseCurve);

    // popup menu to enable or disable automation
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add(effect.settings.translate(new PackedTextDecoder(new long[] {1034803758684860771L,
        4209646436023784365L, 683783342693354562L}).toString()));
    enableItem.addActionListener(this);
    disableItem = popupMenu.add(effect.settings.translate(new PackedTextDecoder(new long[] {-5777802930370123489L,
        -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
    disableItem.addActionListener(this);

    automation = null;

    this.effect = effect;
    this.format = format;

    LowPassCutoffDownAction cutoffDownAction = new LowPassCutoffDownAction(this);
    LowPassCutoffUpAction cutoffUpAction = new LowPassCutoffUpAction(this);
    LowPassCutoffCoarseDownAction cutoffCoarseDownAction = new LowPassCutoffCoarseDownAction(this);
    LowPassCutoffCoarseUpAction cutoffCoarseUpAction = new LowPassCutoffCoarseUpAction(this);

    // Down, Up, Page Down and Page Up on the focused field each map to a key string in the input
    // map, and the same string maps to a step action in the action map. Both decoded strings in a
    // pair must match, or the key does nothing.
    cutoffField.getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L,
            4067090462614064425L}).toString());
    cutoffField.getActionMap()
        .put(
            new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L,
                4067090462614064425L}).toString(),
            cutoffDownAction);
    cutoffField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
        new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L,
            -6292608821273636189L}).toString());
    cutoffField.getActionMap()
        .put(
            new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L,
                -6292608821273636189L}).toString(),
            cutoffUpAction);
    cutoffField.getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
        new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
    cutoffField.getActionMap()
        .put(new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L}).toString(),
            cutoffCoarseDownAction);
    cutoffField.getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
        new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L}).toString());
    cutoffField.getActionMap()
        .put(
            new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L,
                -1681099622954237788L}).toString(),
            cutoffCoarseUpAction);

    // Replaces container-order traversal with the fixed ring defined in
    // LowPassFilterPanel$FocusPolicy.
    this.setFocusTraversalPolicy(new LowPassFilterPanel$FocusPolicy(this));

    updateData();
  }

  /**
   * Set the effect associated with this effect panel.
   */
  public void setEffect(EffectInterface effect) {
    // Null or a non-LowPassFilter leaves the current effect in place. The controls are not
    // refreshed here; updateData does that.
    if (effect == null) {
      return;
    }
    if (!(effect instanceof LowPassFilter)) {
      return;
    }
    this.effect = (LowPassFilter) effect;
  }

  /**
   * Callback for slider events.
   */
  @Override
  public void stateChanged(ChangeEvent evt) {
    // Reacts only while the slider has focus, so setValue calls made elsewhere in this class while
    // another control holds focus do not feed back into the effect. For example, slider 750 gives
    // 20 * 1000^0.75, about 3557, which is then written to the field.
    if (evt.getSource() == cutoffSlider && cutoffSlider.hasFocus()) {
      effect.setCutoff((float) (20.0 * Math.pow(1000.0, cutoffSlider.getValue() / 1000.0F)), false);
      responseCurve.repaint();
      cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
    }
  }

  @Override
  public void focusGained(FocusEvent event) {}

  /**
   * Callback for losing focus.
   */
  @Override
  public void focusLost(FocusEvent evt) {
    // Commits the field when focus leaves it. Text outside 20..20000 shows an error dialog naming
    // both bounds, restores the effect's cutoff and returns focus to the field. A valid value is
    // stored with the flag true, the curve is repainted and the slider is synced; for example,
    // 5000 gives 1000*log(250)/log(1000), which is cast to 799.
    if (evt.getSource() == cutoffField) {
      float value;
      try {
        value = Float.parseFloat(cutoffField.getText());
        if (value < 20 || value > 20000) {
          JOptionPane.showMessageDialog(this,
              effect.settings.translate(new PackedTextDecoder(new long[] {257312679122593613L,
                  7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                  6109156734638860564L}).toString()) + " 20 " +
                  effect.settings.translate(new PackedTextDecoder(new long[] {6843002327063790989L,
                      2536880651470991020L}).toString()) + " 20000",
              effect.settings.translate(new PackedTextDecoder(new long[] {-832321977300731423L,
                  -5151116108266720965L}).toString()),
              JOptionPane.ERROR_MESSAGE);
          cutoffField.grabFocus();
          cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
        } else {
          effect.setCutoff(value, true);
          responseCurve.repaint();
          cutoffSlider.setValue((int) (1000.0 * Math.log(effect.cutoff / 20) / Math.log(1000)));
        }
      } catch (NumberFormatException e) {
        // Float.parseFloat throws for empty or non-numeric text, so the same restore-and-refocus
        // path runs, with a different message.
        JOptionPane.showMessageDialog(this,
            effect.settings.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L,
                -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
            effect.settings.translate(
                new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
        cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
        cutoffField.grabFocus();
      }
    } else if (evt.getSource() == cutoffSlider) {
      float value;
      try {
        value = Float.parseFloat(cutoffField.getText());
        if (value < 20 || value > 20000) {
          cutoffField.grabFocus();
          cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
        } else {
          effect.setCutoff(value, true);
          responseCurve.repaint();
        }
      } catch (NumberFormatException e) {
        cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
        cutoffField.grabFocus();
      }
    } else if (evt.getSource() == orderCombo) {
      // Combo index i maps to order 2i + 2, so index 0 is order 2 and index 3 is order 8.
      effect.setOrder((orderCombo.getSelectedIndex() << 1) + 2, true);
      responseCurve.repaint();
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Enter in the field applies a valid cutoff with the flag false and syncs the slider. Invalid
    // or unparsable text only moves focus to the slider, so focusLost for the field validates
    // again, shows the error and restores the text.
    if (evt.getSource() == cutoffField) {
      float value;
      try {
        value = Float.parseFloat(cutoffField.getText());
        if (value < 20 || value > 20000) {
          cutoffSlider.grabFocus();
        } else {
          effect.setCutoff(value, false);
          responseCurve.repaint();
          cutoffSlider.setValue((int) (1000.0 * Math.log(effect.cutoff / 20) / Math.log(1000)));
        }
      } catch (NumberFormatException e) {
        cutoffSlider.grabFocus();
      }
    } else if (evt.getSource() == orderCombo) {
      effect.setOrder((orderCombo.getSelectedIndex() << 1) + 2, false);
      responseCurve.repaint();
    } else if (evt.getSource() == enableItem) {
      // Both menu items act on the automation fetched by the most recent showPopupMenu call.
      automation.setIsActive(true);
    } else if (evt.getSource() == disableItem) {
      automation.setIsActive(false);
    }
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // intentionally not implemented
  }

  /**
   * Opens the automation popup only for a right-button popup trigger on the field or slider. It
   * shows whichever of enable or disable would change the current state of automation 0.
   */
  private void showPopupMenu(MouseEvent e) {
    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    if (!e.isPopupTrigger()) {
      return;
    }
    if (e.getSource() != cutoffField && e.getSource() != cutoffSlider) {
      return;
    }
    automation = effect.getAutomation(0);
    enableItem.setVisible(!automation.getIsActive());
    disableItem.setVisible(automation.getIsActive());
    popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
  }

  /**
   * Called from both press and release because Swing reports the popup trigger on press on some
   * platforms and on release on others.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    showPopupMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopupMenu(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    // intentionally not implemented
  }

  @Override
  public void mouseExited(MouseEvent e) {
    // intentionally not implemented
  }

  /**
   * Update the display to reflect the current effect settings.
   */
  public void updateData() {
    // Order 2, 4, 6 or 8 gives index 0..3; an order whose index falls below -1 or above 3 makes
    // JComboBox throw.
    orderCombo.setSelectedIndex((effect.order - 2) / 2);
    cutoffSlider.setValue((int) (1000.0 * Math.log(effect.cutoff / 20) / Math.log(1000)));
    cutoffField.setText(Double.toString(RoundingUtil.round(effect.cutoff, 1)));
    // Re-reads the text just written and, if it lies in 20..20000, stores it back with the flag
    // false. The effect's cutoff thus becomes the displayed rounded value, and the slider is
    // resynced to it. Out-of-range or unparsable text leaves the effect untouched.
    try {
      float value = Float.parseFloat(cutoffField.getText());
      if (value >= 20 && value <= 20000) {
        effect.setCutoff(value, false);
        responseCurve.repaint();
        cutoffSlider.setValue((int) (1000.0 * Math.log(effect.cutoff / 20) / Math.log(1000)));
      }
    } catch (NumberFormatException e) {
      // intentionally not implemented
    }

    // Set the undo value to the current cutoff, kept within the valid range.
    effect.undoCutoff = effect.cutoff;
    // An out-of-range cutoff is logged and the undo value is clamped, so 25000 becomes 20000 and
    // 10 becomes 20. effect.cutoff itself keeps its value.
    if (effect.undoCutoff < 20 || effect.undoCutoff > 20000) {
      ErrorLogger.log(new PackedTextDecoder(new long[] {-1738372717904732982L, -3719247016611949657L,
          8431881988699607138L, 5293813567521588499L, 2313334038644810278L, -3446341780448907785L,
          -7484346727656865994L, 7658632859425348000L, 6184200640455775969L}).toString());
      effect.undoCutoff = Math.min(20000, Math.max(20, effect.undoCutoff));
    }
  }

  /**
   * Enable or disable the user interface controls.
   */
  public void enableControls(boolean enable) {
    // Only the three input controls change; the response curve is left as it is.
    orderCombo.setEnabled(enable);
    cutoffSlider.setEnabled(enable);
    cutoffField.setEnabled(enable);
  }

}
