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
import javax.swing.AbstractAction;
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
 * Editor for a Flanger effect. Each parameter is a text field over a vertical slider: delay and
 * depth are the left and right delay (setDelayL and setDelayR) with the slider in milliseconds,
 * rate and offset the left and right rate (setRateL and setRateR, 1.000 to 1.050) with the slider
 * in thousandths above 1, feedback and wetMix the left and right depth (setDepthL and setDepthR, 0
 * to 2 Hz) with the slider in hundredths. The fields show the delay in milliseconds and the other
 * values as the effect holds them. The controls are kept in the order of the effect's automation
 * indices 0 to 5. The panel is the listener of every control, so each handler finds the control
 * by comparing the event source.
 */
public class FlangerPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {

  JTextField delayField;
  JTextField depthField;
  JTextField rateField;
  JTextField offsetField;
  JTextField feedbackField;
  JTextField wetMixField;

  JSlider delaySlider;
  JSlider depthSlider;
  JSlider rateSlider;
  JSlider offsetSlider;
  JSlider feedbackSlider;
  JSlider wetMixSlider;

  JCheckBox linkBox;

  // The field and the slider of each parameter, by automation index.
  private JTextField[] fields;
  private JSlider[] sliders;

  // A field shows OFFSET + slider value / DIVISOR, rounded to DECIMALS places.
  private static final float[] DIVISOR = {1.0f, 1.0f, 1000.0f, 1000.0f, 100.0f, 100.0f};
  private static final float[] OFFSET = {0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f};
  private static final int[] DECIMALS = {0, 0, 3, 3, 2, 2};

  private JPopupMenu automationMenu;
  private JMenuItem activateItem;
  private JMenuItem deactivateItem;

  private Automation automation;

  Flanger effect;

  /**
   * Builds one column per parameter (label, field, slider) and the link box below. The labels
   * are the effect's automation titles, and the link box carries the effect's undo label of the
   * link. The effect field is set before the key bindings and the first updateData.
   */
  public FlangerPanel(Flanger effect, AudioFormat format) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JLabel label;

    setLayout(layout);

    // Delays run 0 to 20 ms, rates 0 to 50 thousandths above 1 and depths 0 to 200 hundredths.
    // The initial values are replaced by updateData at the end of the constructor.
    delaySlider = new JSlider(JSlider.VERTICAL, 0, 20, 10);
    depthSlider = new JSlider(JSlider.VERTICAL, 0, 20, 10);
    rateSlider = new JSlider(JSlider.VERTICAL, 0, 50, 25);
    offsetSlider = new JSlider(JSlider.VERTICAL, 0, 50, 25);
    feedbackSlider = new JSlider(JSlider.VERTICAL, 0, 200, 50);
    wetMixSlider = new JSlider(JSlider.VERTICAL, 0, 200, 50);

    delayField = new JTextField(6);
    depthField = new JTextField(6);
    rateField = new JTextField(6);
    offsetField = new JTextField(6);
    feedbackField = new JTextField(6);
    wetMixField = new JTextField(6);

    fields = new JTextField[] {delayField, depthField, rateField, offsetField, feedbackField, wetMixField};
    sliders = new JSlider[] {delaySlider, depthSlider, rateSlider, offsetSlider, feedbackSlider, wetMixSlider};

    String[] titles = {
      effect.settings.translate(new PackedTextDecoder(new long[]{351025116927547076L, -490519175262461722L, 765262995095528406L, -2118495503144942465L}).toString()),
      effect.settings.translate(new PackedTextDecoder(new long[]{4301075017080618241L, 2185020197572056528L, 1204951314853766674L, -1291065229788496099L}).toString()),
      effect.settings.translate(new PackedTextDecoder(new long[]{-1689610327448324476L, 788330649070731300L, 6538195115071822972L, 4034967768241160125L}).toString()),
      effect.settings.translate(new PackedTextDecoder(new long[]{5397241311193710247L, -7632792940685599081L, 8741334947510671078L, 9054710276188411023L}).toString()),
      effect.settings.translate(new PackedTextDecoder(new long[]{-1992637856082788613L, 521221485445961880L, -8078676161586597954L, -4921208505817657031L}).toString()),
      effect.settings.translate(new PackedTextDecoder(new long[]{-9000259347172694333L, -2371941894355767281L, -1121255409199082952L, -3290347471710921224L}).toString())
    };
    // Distance between two slider labels, in slider units.
    int[] labelSteps = {5, 5, 10, 10, 50, 50};

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets.top = 5;
    constraints.insets.left = 5;

    for (int i = 0; i < fields.length; i++) {

      label = new JLabel(titles[i]);
      constraints.gridx = i;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(label, constraints);
      add(label);

      // Each text field listens for Enter (action), focus loss and the automation menu.
      fields[i].setToolTipText(titles[i]);
      fields[i].addActionListener(this);
      fields[i].addFocusListener(this);
      fields[i].addMouseListener(this);
      constraints.gridy = 1;
      layout.setConstraints(fields[i], constraints);
      add(fields[i]);

      sliders[i].setMajorTickSpacing(labelSteps[i]);
      sliders[i].setMinorTickSpacing(labelSteps[i] / 5);
      sliders[i].setPaintTicks(true);
      sliders[i].setPaintLabels(true);
      sliders[i].setLabelTable(labelTable(i, sliders[i], labelSteps[i]));
      sliders[i].setToolTipText(titles[i]);
      // Change events track dragging, focus loss commits the value.
      sliders[i].addChangeListener(this);
      sliders[i].addFocusListener(this);
      sliders[i].addMouseListener(this);
      // Only the slider row takes the spare height.
      constraints.gridy = 2;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.VERTICAL;
      layout.setConstraints(sliders[i], constraints);
      add(sliders[i]);
    }

    linkBox = new JCheckBox(effect.settings.translate(new PackedTextDecoder(new long[] {-2722833977029901901L, 2383762864087388449L, -1791122560927746295L, -4704025818206857036L, 8559814190218911436L}).toString()));
    linkBox.addItemListener(this);
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.gridwidth = 2;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets.bottom = 5;
    layout.setConstraints(linkBox, constraints);
    add(linkBox);

    // Automation menu
    automationMenu = new JPopupMenu();
    activateItem = automationMenu.add(effect.settings.translate((new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L,
      683783342693354562L
    })).toString()));
    activateItem.addActionListener(this);

    deactivateItem = automationMenu.add(effect.settings.translate((new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L,
      -1141421118009138051L, 2471609691690518909L
    })).toString()));
    deactivateItem.addActionListener(this);

    automation = null;

    this.effect = effect;

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter (also
    // one for the delays, whose range is only 20).
    bind(delayField, new FlangerDecrementAction(this), new FlangerIncrementAction(this),
        new FlangerSpeedDecrementAction(this), new FlangerSpeedIncrementAction(this));
    bind(depthField, new FlangerDepthDecrementAction(this), new FlangerDepthIncrementAction(this),
        new FlangerDepthLowerAction(this), new FlangerDepthRaiseAction(this));
    bind(rateField, new FlangerRateDecrementAction(this), new FlangerRateIncrementAction(this),
        new FlangerRateDecrement5Action(this), new FlangerRateIncrement5Action(this));
    bind(offsetField, new FlangerOffsetDecrementAction(this), new FlangerOffsetIncrementAction(this),
        new FlangerOffsetDecrement5Action(this), new FlangerOffsetIncrement5Action(this));
    bind(feedbackField, new FlangerFeedbackDecrementAction(this), new FlangerFeedbackIncrementAction(this),
        new FlangerFeedbackDecrement10Action(this), new FlangerFeedbackIncrement10Action(this));
    bind(wetMixField, new FlangerWetMixDecrementAction(this), new FlangerWetMixIncrementAction(this),
        new FlangerWetMixDecrement10Action(this), new FlangerWetMixIncrement10Action(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
  }

  /**
   * Labels every step of the slider's range with the value it stands for, as the field shows it.
   */
  private static Hashtable<Integer, JLabel> labelTable(int index, JSlider slider, int step) {
    Hashtable<Integer, JLabel> table = new Hashtable<Integer, JLabel>();
    for (int value = slider.getMinimum(); value <= slider.getMaximum(); value += step) {
      table.put(value, new SmallLabel(fieldText(index, value)));
    }
    return table;
  }

  /**
   * Binds the arrow and page keys of a field to its step actions, in the field's own input and
   * action maps, so the same action keys can be reused in every field.
   */
  private static void bind(JTextField field, AbstractAction down, AbstractAction up, AbstractAction pageDown, AbstractAction pageUp) {
    field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), (new PackedTextDecoder(new long[]{
      -2536706265681023650L, -226430614924279848L,
      4067090462614064425L
    })).toString());
    field.getActionMap().put((new PackedTextDecoder(new long[]{
      -2536706265681023650L, -226430614924279848L,
      4067090462614064425L
    })).toString(), down);
    field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), (new PackedTextDecoder(new long[]{
      231081545481810435L, 602011281861788570L,
      -6292608821273636189L
    })).toString());
    field.getActionMap().put((new PackedTextDecoder(new long[]{
      231081545481810435L, 602011281861788570L,
      -6292608821273636189L
    })).toString(), up);
    field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), (new PackedTextDecoder(new long[]{
      -5916961314840067566L, 3525748384189662335L,
      2090770551896039436L, 1592103388211422713L
    })).toString());
    field.getActionMap().put((new PackedTextDecoder(new long[]{
      -5916961314840067566L, 3525748384189662335L,
      2090770551896039436L, 1592103388211422713L
    })).toString(), pageDown);
    field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), (new PackedTextDecoder(new long[]{
      -7573659406924640919L, -4653243462272378346L,
      -1681099622954237788L
    })).toString());
    field.getActionMap().put((new PackedTextDecoder(new long[]{
      -7573659406924640919L, -4653243462272378346L,
      -1681099622954237788L
    })).toString(), pageUp);
  }

  /**
   * Swaps the effect this panel edits. Null and non-Flanger effects are ignored. Controls keep the
   * old values until updateData is called.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) return;
    if (!(effect instanceof Flanger)) return;
    this.effect = (Flanger) effect;
  }

  /**
   * Passes a value in slider units to the setter of the parameter at the given automation index.
   */
  private void setParameter(int index, float value, boolean addUndo) {
    switch (index) {
      case 0: effect.setDelayL(value / 1000.0f, addUndo); break;
      case 1: effect.setDelayR(value / 1000.0f, addUndo); break;
      case 2: effect.setRateL(value / 1000.0f + 1.0f, addUndo); break;
      case 3: effect.setRateR(value / 1000.0f + 1.0f, addUndo); break;
      case 4: effect.setDepthL(value / 100.0f, addUndo); break;
      case 5: effect.setDepthR(value / 100.0f, addUndo); break;
      default: break;
    }
  }

  /**
   * The effect's value of the parameter at the given automation index, in slider units.
   */
  private float getParameter(int index) {
    switch (index) {
      case 0: return effect.delayL * 1000.0f;
      case 1: return effect.delayR * 1000.0f;
      case 2: return (effect.rateL - 1.0f) * 1000.0f;
      case 3: return (effect.rateR - 1.0f) * 1000.0f;
      case 4: return effect.depthL * 100.0f;
      case 5: return effect.depthR * 100.0f;
      default: return 0.0f;
    }
  }

  /**
   * A slider position as the field shows it, e.g. rate slider 25 as 1.025.
   */
  private static String fieldText(int index, float value) {
    if (DECIMALS[index] == 0) {
      return Integer.toString((int) RoundingUtil.round(value, 0));
    }
    return Float.toString((float) RoundingUtil.round(OFFSET[index] + value / DIVISOR[index], DECIMALS[index]));
  }

  private int indexOf(Object source, Object[] controls) {
    for (int i = 0; i < controls.length; i++) {
      if (controls[i] == source) return i;
    }
    return -1;
  }

  /**
   * Enter in a field applies a valid value with false as the second argument. An unparsable or
   * out-of-range value moves focus to the slider instead; the field then loses focus, and
   * focusLost shows the error.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == activateItem) {
      // Acts on the automation picked when the menu was opened.
      automation.setIsActive(true);
      return;
    }

    if (e.getSource() == deactivateItem) {
      automation.setIsActive(false);
      return;
    }

    int i = indexOf(e.getSource(), fields);
    if (i < 0) return;

    try {
      // Typed in the field's unit; compared and set in slider units, with a little room for
      // the float error of the conversion (1.05 gives 49.99995).
      float value = (Float.parseFloat(fields[i].getText()) - OFFSET[i]) * DIVISOR[i];
      if (value < sliders[i].getMinimum() - 0.001f || value > sliders[i].getMaximum() + 0.001f) {
        sliders[i].grabFocus();
        return;
      }
      setParameter(i, value, false);
      updateData();
    } catch (NumberFormatException ex) {
      sliders[i].grabFocus();
    }
  }

  @Override
  public void focusGained(FocusEvent e) {
  }

  /**
   * Leaving a field commits its value with true; on bad input a dialog is shown, the text is
   * restored from the effect and focus is put back on the field. Leaving a slider commits the
   * slider's value with true.
   */
  @Override
  public void focusLost(FocusEvent e) {

    int i = indexOf(e.getSource(), sliders);
    if (i >= 0) {
      setParameter(i, sliders[i].getValue(), true);
      return;
    }

    i = indexOf(e.getSource(), fields);
    if (i < 0) return;

    try {
      float value = (Float.parseFloat(fields[i].getText()) - OFFSET[i]) * DIVISOR[i];
      if (value < sliders[i].getMinimum() - 0.001f || value > sliders[i].getMaximum() + 0.001f) {
        // The bounds in the message are the slider's, shown in the field's unit.
        JOptionPane.showMessageDialog(this, effect.settings.translate((new PackedTextDecoder(new long[]{
          257312679122593613L, 7936489067468602544L,
          6694758559394131604L, 1580916504526628262L,
          6109156734638860564L
        })).toString()) + " " + fieldText(i, sliders[i].getMinimum()) + " " + effect.settings.translate((new PackedTextDecoder(new long[]{
          6843002327063790989L, 2536880651470991020L
        })).toString()) + " " + fieldText(i, sliders[i].getMaximum()), effect.settings.translate((new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L
        })).toString()), JOptionPane.ERROR_MESSAGE);
        fields[i].grabFocus();
        updateData();
        return;
      }
      setParameter(i, value, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, effect.settings.translate((new PackedTextDecoder(new long[]{
        -8815990025439667567L, 3236633105094173803L,
        -4527637844346866811L, 7633433101949060775L,
        8110237259030098446L
      })).toString()), effect.settings.translate((new PackedTextDecoder(new long[]{
        -832321977300731423L, -5151116108266720965L
      })).toString()), JOptionPane.ERROR_MESSAGE);
      updateData();
      fields[i].grabFocus();
    }
  }

  /**
   * A slider acts only while it has focus: updateData calls setValue on every slider, and those
   * changes must not be written back into the effect.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    int i = indexOf(e.getSource(), sliders);
    if (i >= 0 && sliders[i].hasFocus()) {
      setParameter(i, sliders[i].getValue(), false);
      updateData();
    }
  }

  /**
   * The link box passes true, then every control is refreshed, since linking copies the left
   * values to the right.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == linkBox) {
      effect.setLinked(linkBox.isSelected(), true);
      updateData();
    }
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Picks the automation of the control under the mouse and shows the menu there. Called on
   * press and release, since the popup trigger comes with either, depending on the platform.
   */
  private void showAutomationMenu(MouseEvent e) {

    if (!SwingUtilities.isRightMouseButton(e)) return;
    if (!e.isPopupTrigger()) return;

    int i = indexOf(e.getSource(), fields);
    if (i < 0) i = indexOf(e.getSource(), sliders);
    if (i < 0) return;

    automation = effect.getAutomation(i);

    // Only the item that changes the current state is shown.
    activateItem.setVisible(!automation.getIsActive());
    deactivateItem.setVisible(automation.getIsActive());
    automationMenu.show((Component) e.getSource(), e.getX(), e.getY());
  }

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
   * Copies the effect's values into all controls. Sliders take the value in slider units rounded,
   * so a rate of 1.0246 puts the slider at 25, while the field shows 1.025.
   */
  public void updateData() {

    // setSelected fires itemStateChanged when the state changes, which sets the same value
    // again.
    linkBox.setSelected(effect.linked);

    for (int i = 0; i < sliders.length; i++) {
      sliders[i].setValue((int) RoundingUtil.round(getParameter(i), 0));
      fields[i].setText(fieldText(i, getParameter(i)));
    }
  }

  public void enableControls(boolean enabled) {
    linkBox.setEnabled(enabled);
    for (int i = 0; i < sliders.length; i++) {
      sliders[i].setEnabled(enabled);
      fields[i].setEnabled(enabled);
    }
  }
}
