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
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for a SimpleReverb effect: one row per parameter with a label, a text field and a
 * slider, and both show the slider's unit. The delay row is the pre-delay in milliseconds,
 * reverbLevel the early level in percent, decay the decay time in milliseconds, mix the tone from
 * -100 to 100 percent, level the level in percent, then the dry and the wet mix in percent. The
 * rows are kept in the order of the effect's automation indices 0 to 6. The panel is the listener
 * of every control, so each handler finds the control by comparing the event source.
 */
public class SimpleReverbPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener {

  JTextField delayField;
  JTextField reverbLevelField;
  JTextField decayField;
  JTextField mixField;
  JTextField levelField;
  JTextField dryMixField;
  JTextField wetMixField;

  JSlider delaySlider;
  JSlider reverbLevelSlider;
  JSlider decaySlider;
  JSlider mixSlider;
  JSlider levelSlider;
  JSlider dryMixSlider;
  JSlider wetMixSlider;

  // The field and the slider of each parameter, by automation index.
  private JTextField[] fields;
  private JSlider[] sliders;

  private JPopupMenu automationMenu;
  private JMenuItem activateItem;
  private JMenuItem deactivateItem;

  private Automation automation;

  SimpleReverb effect;

  /**
   * Builds one row per parameter (label, field, slider). The labels are the effect's automation
   * titles. The effect field is set before the key bindings and the first updateData.
   */
  public SimpleReverbPanel(SimpleReverb effect, AudioFormat format) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JLabel label;

    setLayout(layout);

    // The pre-delay runs 0 to 500 ms, the decay 0 to 1000 ms, the tone -100 to 100 % and the
    // levels and mixes 0 to 100 %. The initial values are replaced by updateData at the end of
    // the constructor.
    delaySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 50);
    reverbLevelSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 75);
    decaySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 1000);
    mixSlider = new JSlider(SwingConstants.HORIZONTAL, -100, 100, 0);
    levelSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 50);
    dryMixSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
    wetMixSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);

    delayField = new JTextField(6);
    reverbLevelField = new JTextField(6);
    decayField = new JTextField(6);
    mixField = new JTextField(6);
    levelField = new JTextField(6);
    dryMixField = new JTextField(6);
    wetMixField = new JTextField(6);

    fields = new JTextField[] {delayField, reverbLevelField, decayField, mixField, levelField, dryMixField, wetMixField};
    sliders = new JSlider[] {delaySlider, reverbLevelSlider, decaySlider, mixSlider, levelSlider, dryMixSlider, wetMixSlider};

    String[] titles = {
      effect.localizer.translate(new PackedTextDecoder(new long[]{3938449099094787665L, -5423160129902954319L, -8530443762626472305L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{-4838050945920798598L, 5747910170326615670L, 6828297516106883108L, 5881213507999835543L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{-3745735147815780282L, -7658562918417995473L, -8716680647292948318L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{-4973914420450480690L, 6021978507036994678L, 2852542595239620451L, 6075392444473739916L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{2943424399497539034L, -3891856577281373032L, 2744433922310903052L, 1177143259645232094L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{9034513106995050075L, -5073330487352237404L, -5828196307010865277L}).toString()),
      effect.localizer.translate(new PackedTextDecoder(new long[]{181156500151055412L, -9127717109771583858L, -6011104597248935609L}).toString())
    };
    // Distance between two slider labels, in slider units.
    int[] labelSteps = {100, 20, 200, 50, 20, 20, 20};

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets.top = 5;
    constraints.insets.left = 5;

    for (int i = 0; i < fields.length; i++) {

      label = new JLabel(titles[i]);
      constraints.gridx = 0;
      constraints.gridy = i;
      constraints.weightx = 0.0;
      // Only the last row takes the spare height, so the rows stay at the top.
      constraints.weighty = (i == fields.length - 1) ? 1.0 : 0.0;
      constraints.insets.right = 0;
      layout.setConstraints(label, constraints);
      add(label);

      // Each text field listens for Enter (action), focus loss and the automation menu.
      fields[i].setToolTipText(titles[i]);
      fields[i].addActionListener(this);
      fields[i].addFocusListener(this);
      fields[i].addMouseListener(this);
      constraints.gridx = 1;
      layout.setConstraints(fields[i], constraints);
      add(fields[i]);

      sliders[i].setMajorTickSpacing(labelSteps[i]);
      sliders[i].setMinorTickSpacing(labelSteps[i] / 4);
      sliders[i].setPaintTicks(true);
      sliders[i].setPaintLabels(true);
      sliders[i].setLabelTable(labelTable(sliders[i], labelSteps[i]));
      sliders[i].setToolTipText(titles[i]);
      // Change events track dragging, focus loss commits the value.
      sliders[i].addChangeListener(this);
      sliders[i].addFocusListener(this);
      sliders[i].addMouseListener(this);
      constraints.gridx = 2;
      constraints.weightx = 1.0;
      constraints.insets.right = 5;
      layout.setConstraints(sliders[i], constraints);
      add(sliders[i]);
    }

    // Automation menu
    automationMenu = new JPopupMenu();
    activateItem = automationMenu.add(effect.localizer.translate((new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L,
      683783342693354562L
    })).toString()));
    activateItem.addActionListener(this);

    deactivateItem = automationMenu.add(effect.localizer.translate((new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L,
      -1141421118009138051L, 2471609691690518909L
    })).toString()));
    deactivateItem.addActionListener(this);

    automation = null;

    this.effect = effect;

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bind(delayField, new LowerReverbDelayAction(this), new ReverbSecondSliderStepUp(this),
        new ReverbTimeDown25Action(this), new ReverbTimeUp25Action(this));
    bind(reverbLevelField, new ReverbLevelDown1Action(this), new ReverbLevelUp1Action(this),
        new ReverbLevelDown5Action(this), new ReverbLevelUp5Action(this));
    bind(decayField, new SimpleReverbDecrementAction(this), new RaiseReverbLevelAction(this),
        new LowerReverbLevelCoarseAction(this), new RaiseReverbLevelCoarseAction(this));
    bind(mixField, new LowerReverbMixAction(this), new RaiseReverbMixAction(this),
        new LowerReverbMixFineAction(this), new RaiseReverbMixFineAction(this));
    bind(levelField, new LowerReverbDampingAction(this), new ReverbSliderStepUpOne(this),
        new ReverbSliderStepDownFive(this), new ReverbSliderStepUpFive(this));
    bind(dryMixField, new ReverbDryMixStepDownOne(this), new ReverbDryMixStepUpOne(this),
        new ReverbDryMixStepDownFive(this), new ReverbDryMixStepUpFive(this));
    bind(wetMixField, new ReverbWetMixDown1Action(this), new ReverbWetMixUp1Action(this),
        new ReverbWetMixDown5Action(this), new ReverbWetMixUp5Action(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
  }

  /**
   * Labels every step of the slider's range with the value it stands for.
   */
  private static Hashtable<Integer, JLabel> labelTable(JSlider slider, int step) {
    Hashtable<Integer, JLabel> table = new Hashtable<Integer, JLabel>();
    for (int value = slider.getMinimum(); value <= slider.getMaximum(); value += step) {
      table.put(value, new SmallLabel(Integer.toString(value)));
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
   * Swaps the effect this panel edits. Null and non-SimpleReverb effects are ignored. Controls keep the
   * old values until updateData is called.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) return;
    if (!(effect instanceof SimpleReverb)) return;
    this.effect = (SimpleReverb) effect;
  }

  /**
   * Passes a value in slider units (ms, %) to the setter of the parameter at the given
   * automation index.
   */
  private void setParameter(int index, float value, boolean addUndo) {
    switch (index) {
      case 0: effect.setPreDelay(value / 1000.0f, addUndo); break;
      case 1: effect.setEarlyLevel(value / 100.0f, addUndo); break;
      case 2: effect.setDecayTime(value / 1000.0f, addUndo); break;
      case 3: effect.setTone(value / 100.0f, addUndo); break;
      case 4: effect.setLevel(value / 100.0f, addUndo); break;
      case 5: effect.setDryMix(value / 100.0f, addUndo); break;
      case 6: effect.setWetMix(value / 100.0f, addUndo); break;
      default: break;
    }
  }

  /**
   * The effect's value of the parameter at the given automation index, in slider units.
   */
  private float getParameter(int index) {
    switch (index) {
      case 0: return effect.preDelay * 1000.0f;
      case 1: return effect.earlyLevel * 100.0f;
      case 2: return effect.decayTime * 1000.0f;
      case 3: return effect.tone * 100.0f;
      case 4: return effect.level * 100.0f;
      case 5: return effect.dryMix * 100.0f;
      case 6: return effect.wetMix * 100.0f;
      default: return 0.0f;
    }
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
      float value = Float.parseFloat(fields[i].getText());
      if (value < sliders[i].getMinimum() || value > sliders[i].getMaximum()) {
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
      float value = Float.parseFloat(fields[i].getText());
      if (value < sliders[i].getMinimum() || value > sliders[i].getMaximum()) {
        // The bounds in the message are the slider's, the same the value is checked against.
        JOptionPane.showMessageDialog(this, effect.localizer.translate((new PackedTextDecoder(new long[]{
          257312679122593613L, 7936489067468602544L,
          6694758559394131604L, 1580916504526628262L,
          6109156734638860564L
        })).toString()) + " " + sliders[i].getMinimum() + " " + effect.localizer.translate((new PackedTextDecoder(new long[]{
          6843002327063790989L, 2536880651470991020L
        })).toString()) + " " + sliders[i].getMaximum(), effect.localizer.translate((new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L
        })).toString()), JOptionPane.ERROR_MESSAGE);
        fields[i].grabFocus();
        updateData();
        return;
      }
      setParameter(i, value, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, effect.localizer.translate((new PackedTextDecoder(new long[]{
        -8815990025439667567L, 3236633105094173803L,
        -4527637844346866811L, 7633433101949060775L,
        8110237259030098446L
      })).toString()), effect.localizer.translate((new PackedTextDecoder(new long[]{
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
   * Copies the effect's values into all controls. Sliders and fields show the value rounded to
   * whole slider units, so a pre-delay of 0.0506 s shows as 51.
   */
  public void updateData() {

    for (int i = 0; i < sliders.length; i++) {
      int value = (int) RoundingUtil.round(getParameter(i), 0);
      sliders[i].setValue(value);
      fields[i].setText(Integer.toString(value));
    }
  }

  public void enableControls(boolean enabled) {
    for (int i = 0; i < sliders.length; i++) {
      sliders[i].setEnabled(enabled);
      fields[i].setEnabled(enabled);
    }
  }
}
