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
 * Editor for a Delay effect. Each parameter is a text field over a vertical slider, and both show
 * the slider's unit: time and feedback are the left and right delay in milliseconds (the effect's
 * setLeftLevel and setRightLevel take seconds), mix and depth the left and right echo gain in
 * percent (setLeftWet and setRightWet), then the dry and the wet mix in percent. The controls are
 * kept in the order of the effect's automation indices 0 to 5. The panel is the listener of every
 * control, so each handler finds the control by comparing the event source.
 */
public class DelayPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {

  JTextField timeField;
  JTextField feedbackField;
  JTextField mixField;
  JTextField depthField;
  JTextField dryMixField;
  JTextField wetMixField;

  JSlider timeSlider;
  JSlider feedbackSlider;
  JSlider mixSlider;
  JSlider depthSlider;
  JSlider dryMixSlider;
  JSlider wetMixSlider;

  JCheckBox invertLeftBox;
  JCheckBox invertRightBox;
  JCheckBox linkBox;

  // The field and the slider of each parameter, by automation index.
  private JTextField[] fields;
  private JSlider[] sliders;

  private JPopupMenu automationMenu;
  private JMenuItem activateItem;
  private JMenuItem deactivateItem;

  private Automation automation;

  Delay effect;

  /**
   * Builds one column per parameter (label, field, slider) and a row of check boxes below. The
   * labels are the effect's automation titles, and the check boxes carry the effect's undo labels
   * of the values they switch. The effect field is set before the key bindings and the first
   * updateData.
   */
  public DelayPanel(Delay effect, AudioFormat format) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JLabel label;

    setLayout(layout);

    // Delays run 0 to 1000 ms, echo gains and mixes 0 to 100 %. The initial values are
    // replaced by updateData at the end of the constructor.
    timeSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
    feedbackSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
    mixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
    depthSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
    dryMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
    wetMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);

    timeField = new JTextField(6);
    feedbackField = new JTextField(6);
    mixField = new JTextField(6);
    depthField = new JTextField(6);
    dryMixField = new JTextField(6);
    wetMixField = new JTextField(6);

    fields = new JTextField[] {timeField, feedbackField, mixField, depthField, dryMixField, wetMixField};
    sliders = new JSlider[] {timeSlider, feedbackSlider, mixSlider, depthSlider, dryMixSlider, wetMixSlider};

    String[] titles = {
      effect.translator.translate(new PackedTextDecoder(new long[] {8396960911319804195L, 25827509357270557L, 214882464954995652L}).toString()),
      effect.translator.translate(new PackedTextDecoder(new long[] {-7811095097894504995L, 6247448787489045557L, 8807575899055332932L, -626139126334661101L }).toString()),
      effect.translator.translate(new PackedTextDecoder(new long[] {8636172711064087899L, 7201790400621744489L, -8729806816222507531L }).toString()),
      effect.translator.translate(new PackedTextDecoder(new long[] {1277870623041247533L, -661497232394528089L, 7666320821234567163L, 2623506393859908610L }).toString()),
      effect.translator.translate(new PackedTextDecoder(new long[] {-6725882908571878100L, 536814530704440702L, 1315774951208809051L }).toString()),
      effect.translator.translate(new PackedTextDecoder(new long[] {7787371954357493152L, 1912623599506732657L, 3725031348647750207L }).toString())
    };
    // Distance between two slider labels, in slider units.
    int[] labelSteps = {250, 250, 25, 25, 25, 25};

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
      sliders[i].setLabelTable(labelTable(sliders[i], labelSteps[i]));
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

    invertLeftBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {8820229416823937706L, 2658294783497177002L, -5489646326368727794L, 8841777511589018225L}).toString()));
    invertRightBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {5750783663742694543L, -4216584424370712115L, 7247289602690804725L, -8836253697144304580L}).toString()));
    linkBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {4723747745086043634L, 6597121770007101896L, -3323069720757244426L, 7159172271964379026L}).toString()));

    // The check boxes share the row below the sliders, two columns each.
    JCheckBox[] boxes = {invertLeftBox, invertRightBox, linkBox};
    for (int i = 0; i < boxes.length; i++) {
      boxes[i].addItemListener(this);
      constraints.gridx = 2 * i;
      constraints.gridy = 3;
      constraints.gridwidth = 2;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets.bottom = 5;
      layout.setConstraints(boxes[i], constraints);
      add(boxes[i]);
    }

    // Automation menu
    automationMenu = new JPopupMenu();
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

    automation = null;

    this.effect = effect;

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bind(timeField, new DelayTimeDecrementAction(this), new DelayTimeIncrementAction(this),
        new DelayTimeCoarseDownAction(this), new DelayTimeCoarseUpAction(this));
    bind(feedbackField, new DelayFeedbackFineDownAction(this), new DelayFeedbackFineUpAction(this),
        new DelayFeedbackCoarseDownAction(this), new DelayFeedbackCoarseUpAction(this));
    bind(mixField, new DelayMixDecrementAction(this), new DelayMixIncrementAction(this),
        new DelayMixCoarseDecrementAction(this), new DelayMixCoarseIncrementAction(this));
    bind(depthField, new DelayDepthFineDownAction(this), new DelayFeedbackFineIncrementAction(this),
        new DelayFeedbackCoarseDecrementAction(this), new DelayFeedbackCoarseIncrementAction(this));
    bind(dryMixField, new DelayDryMixDecrementAction(this), new DelayDryMixIncrementAction(this),
        new DelayDryMixDecrement5Action(this), new DelayDryMixIncrement5Action(this));
    bind(wetMixField, new DelayWetMixDecrementAction(this), new DelayWetMixFineUpAction(this),
        new DelayWetMixCoarseDownAction(this), new DelayWetMixCoarseUpAction(this));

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
   * Swaps the effect this panel edits. Null and non-Delay effects are ignored. Controls keep the
   * old values until updateData is called.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) return;
    if (!(effect instanceof Delay)) return;
    this.effect = (Delay) effect;
  }

  /**
   * Passes a value in slider units (ms, %) to the setter of the parameter at the given
   * automation index.
   */
  private void setParameter(int index, float value, boolean addUndo) {
    switch (index) {
      case 0: effect.setLeftLevel(value / 1000.0f, addUndo); break;
      case 1: effect.setRightLevel(value / 1000.0f, addUndo); break;
      case 2: effect.setLeftWet(value / 100.0f, addUndo); break;
      case 3: effect.setRightWet(value / 100.0f, addUndo); break;
      case 4: effect.setDryMix(value / 100.0f, addUndo); break;
      case 5: effect.setWetMix(value / 100.0f, addUndo); break;
      default: break;
    }
  }

  /**
   * The effect's value of the parameter at the given automation index, in slider units.
   */
  private float getParameter(int index) {
    switch (index) {
      case 0: return effect.leftLevel * 1000.0f;
      case 1: return effect.rightLevel * 1000.0f;
      case 2: return effect.leftWet * 100.0f;
      case 3: return effect.rightWet * 100.0f;
      case 4: return effect.dryMix * 100.0f;
      case 5: return effect.wetMix * 100.0f;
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
        JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
          257312679122593613L, 7936489067468602544L,
          6694758559394131604L, 1580916504526628262L,
          6109156734638860564L
        })).toString()) + " " + sliders[i].getMinimum() + " " + effect.translator.translate((new PackedTextDecoder(new long[]{
          6843002327063790989L, 2536880651470991020L
        })).toString()) + " " + sliders[i].getMaximum(), effect.translator.translate((new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L
        })).toString()), JOptionPane.ERROR_MESSAGE);
        fields[i].grabFocus();
        updateData();
        return;
      }
      setParameter(i, value, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, effect.translator.translate((new PackedTextDecoder(new long[]{
        -8815990025439667567L, 3236633105094173803L,
        -4527637844346866811L, 7633433101949060775L,
        8110237259030098446L
      })).toString()), effect.translator.translate((new PackedTextDecoder(new long[]{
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
   * The check boxes pass true, then every control is refreshed, since linking copies the left
   * values to the right.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == invertLeftBox) {
      effect.setInvertLeft(invertLeftBox.isSelected(), true);
      updateData();
    } else if (e.getSource() == invertRightBox) {
      effect.setInvertRight(invertRightBox.isSelected(), true);
      updateData();
    } else if (e.getSource() == linkBox) {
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
   * Copies the effect's values into all controls. Sliders and fields show the value rounded to
   * whole slider units, so a delay of 0.2506 s shows as 251.
   */
  public void updateData() {

    // setSelected fires itemStateChanged when the state changes, which sets the same value
    // again.
    invertLeftBox.setSelected(effect.invertLeft);
    invertRightBox.setSelected(effect.invertRight);
    linkBox.setSelected(effect.linked);

    for (int i = 0; i < sliders.length; i++) {
      int value = (int) RoundingUtil.round(getParameter(i), 0);
      sliders[i].setValue(value);
      fields[i].setText(Integer.toString(value));
    }
  }

  public void enableControls(boolean enabled) {
    invertLeftBox.setEnabled(enabled);
    invertRightBox.setEnabled(enabled);
    linkBox.setEnabled(enabled);
    for (int i = 0; i < sliders.length; i++) {
      sliders[i].setEnabled(enabled);
      fields[i].setEnabled(enabled);
    }
  }
}
