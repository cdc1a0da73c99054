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
 * Editor for an Echo effect. Each parameter is a text field over a vertical slider, and both show
 * the slider's unit: e and f are the left and right delay in milliseconds (setLeftGain and
 * setRightGain take seconds), g and h the left and right feedback in percent, l the tap count, p
 * the dry mix and q the wet mix in percent. The controls are kept in the order of the effect's
 * automation indices 0 to 6. The panel is the listener of every control, so each handler finds
 * the control by comparing the event source.
 */
public class EchoPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {

  JTextField eField;
  JTextField fField;
  JTextField gField;
  JTextField hField;
  JTextField lField;
  JTextField pField;
  JTextField qField;

  JSlider eSlider;
  JSlider fSlider;
  JSlider gSlider;
  JSlider hSlider;
  JSlider lSlider;
  JSlider pSlider;
  JSlider qSlider;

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

  Echo effect;

  /**
   * Builds one column per parameter (label, field, slider) and a row of check boxes below. The
   * labels are the effect's automation titles, and the check boxes carry the effect's undo labels
   * of the values they switch. The effect field is set before the key bindings and the first
   * updateData.
   */
  public EchoPanel(Echo effect, AudioFormat format) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JLabel label;

    setLayout(layout);

    // Delays run 0 to 1000 ms, feedbacks and mixes 0 to 100 %, taps 0 to 50. The initial
    // values are replaced by updateData at the end of the constructor.
    eSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
    fSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
    gSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
    hSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
    lSlider = new JSlider(JSlider.VERTICAL, 0, 50, 1);
    pSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
    qSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);

    eField = new JTextField(6);
    fField = new JTextField(6);
    gField = new JTextField(6);
    hField = new JTextField(6);
    lField = new JTextField(6);
    pField = new JTextField(6);
    qField = new JTextField(6);

    fields = new JTextField[] {eField, fField, gField, hField, lField, pField, qField};
    sliders = new JSlider[] {eSlider, fSlider, gSlider, hSlider, lSlider, pSlider, qSlider};

    String[] titles = {
      effect.strings.translate(new PackedTextDecoder(new long[]{ -4479183270503377251L, 5480668679133713265L, -5491837459319686605L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ -7584558076372933868L, 7738959011322553680L, -3241730352715149223L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ -3598187167121258551L, 1087577907993242631L, -1730616291203250247L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ 2172020168525308212L, 7046473182179830284L, 40607728787254510L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ -8119446867629314972L, 6500111872299606320L, 526753018851615233L, -2048754366799114860L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ -7941028755366758252L, 4927066476351043236L, 2901691091482740356L }).toString()),
      effect.strings.translate(new PackedTextDecoder(new long[]{ 728137605354092706L, 2882190209682819064L, 3076601292210959280L }).toString())
    };
    // Distance between two slider labels, in slider units.
    int[] labelSteps = {250, 250, 25, 25, 10, 25, 25};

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

    invertLeftBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {-903013414428183444L, 1902352595353194308L, -7428701052389921351L, -576476678045886607L}).toString()));
    invertRightBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {-1077857365762831886L, 7513797331194621054L, 4250091845997218350L, -7183703445868088333L}).toString()));
    linkBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {4369434441735467692L, 5173534882774156133L, 4303690069274654595L, 7775127100144267234L}).toString()));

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
    activateItem = automationMenu.add(effect.strings.translate((new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L,
      683783342693354562L
    })).toString()));
    activateItem.addActionListener(this);

    deactivateItem = automationMenu.add(effect.strings.translate((new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L,
      -1141421118009138051L, 2471609691690518909L
    })).toString()));
    deactivateItem.addActionListener(this);

    automation = null;

    this.effect = effect;

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bind(eField, new EchoLevelDecrementAction(this), new EchoSliderEIncrementOne(this),
        new EchoSliderEDecrementFifty(this), new EchoSliderEIncrementFifty(this));
    bind(fField, new EchoSliderFDecrementOne(this), new EchoSliderFIncrementOne(this),
        new EchoTimeDecrement50Action(this), new EchoTimeIncrement50Action(this));
    bind(gField, new EchoFeedbackDecrementAction(this), new EchoSliderGIncrementOne(this),
        new EchoSliderGDecrementFive(this), new EchoSliderGIncrementFive(this));
    bind(hField, new EchoSliderHDecrementOne(this), new EchoSliderHIncrementOne(this),
        new EchoSliderHDecrementFive(this), new EchoSliderHIncrementFive(this));
    bind(lField, new EchoSliderLDecrementOne(this), new EchoSliderLIncrementOne(this),
        new EchoSliderLDecrementFive(this), new EchoSliderLIncrementFive(this));
    bind(pField, new EchoSliderPDecrementOne(this), new EchoSliderPIncrementOne(this),
        new EchoSliderPDecrementFive(this), new EchoSliderPIncrementFive(this));
    bind(qField, new EchoSliderQDecrementOne(this), new EchoSliderQIncrementOne(this),
        new EchoSliderQDecrementFive(this), new EchoSliderQIncrementFive(this));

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
   * Swaps the effect this panel edits. Null and non-Echo effects are ignored. Controls keep the
   * old values until updateData is called.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) return;
    if (!(effect instanceof Echo)) return;
    this.effect = (Echo) effect;
  }

  /**
   * Passes a value in slider units (ms, %, taps) to the setter of the parameter at the given
   * automation index.
   */
  private void setParameter(int index, float value, boolean addUndo) {
    switch (index) {
      case 0: effect.setLeftGain(value / 1000.0f, addUndo); break;
      case 1: effect.setRightGain(value / 1000.0f, addUndo); break;
      case 2: effect.setLeftFeedback(value / 100.0f, addUndo); break;
      case 3: effect.setRightFeedback(value / 100.0f, addUndo); break;
      case 4: effect.setTapCount(Math.round(value), addUndo); break;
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
      case 0: return effect.leftGain * 1000.0f;
      case 1: return effect.rightGain * 1000.0f;
      case 2: return effect.leftFeedback * 100.0f;
      case 3: return effect.rightFeedback * 100.0f;
      case 4: return effect.tapCount;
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
        JOptionPane.showMessageDialog(this, effect.strings.translate((new PackedTextDecoder(new long[]{
          257312679122593613L, 7936489067468602544L,
          6694758559394131604L, 1580916504526628262L,
          6109156734638860564L
        })).toString()) + " " + sliders[i].getMinimum() + " " + effect.strings.translate((new PackedTextDecoder(new long[]{
          6843002327063790989L, 2536880651470991020L
        })).toString()) + " " + sliders[i].getMaximum(), effect.strings.translate((new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L
        })).toString()), JOptionPane.ERROR_MESSAGE);
        fields[i].grabFocus();
        updateData();
        return;
      }
      setParameter(i, value, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, effect.strings.translate((new PackedTextDecoder(new long[]{
        -8815990025439667567L, 3236633105094173803L,
        -4527637844346866811L, 7633433101949060775L,
        8110237259030098446L
      })).toString()), effect.strings.translate((new PackedTextDecoder(new long[]{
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
