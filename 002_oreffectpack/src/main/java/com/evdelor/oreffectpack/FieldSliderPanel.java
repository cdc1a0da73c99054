package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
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

import javax.swing.Action;
import javax.swing.JCheckBox;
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
 * An effect panel whose parameters are pairs of a text field and a slider, kept by row in fields
 * and sliders. The panel is the listener of every pair, so each handler finds the row by comparing
 * the event source. Enter in a field applies a valid value with false as the second argument of
 * setParameter; an unparsable or out-of-range value moves focus to the slider instead, and the
 * field's focusLost then shows the error. Leaving a field applies its value with true; on bad input
 * a dialog is shown, the text is restored from the effect and focus is put back on the field. A
 * slider acts only while it has focus, since updateData calls setValue on every slider, and leaving
 * it applies its value with true. A right click on a pair that has an automation shows the menu
 * that switches that automation on or off.
 *
 * A subclass builds its controls, fills fields and sliders, sets its effect and then calls
 * listenToPairs. It gives the effect's translator, setters and automations, and its updateData.
 */
public abstract class FieldSliderPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener {

  // The field and the slider of each parameter, by row.
  JTextField[] fields;
  JSlider[] sliders;

  // The bounds of a typed value by row, in the unit setParameter takes; null where a typed value
  // is in slider units and is checked against the slider's range.
  private float[] minimum;
  private float[] maximum;

  private JPopupMenu automationMenu;
  private JMenuItem activateItem;
  private JMenuItem deactivateItem;

  private Automation automation;

  /** The label table of the effect this panel edits. */
  protected abstract Translations translator();

  /** Passes a value of a row, in the unit of the row's bounds, to the effect's setter. */
  protected abstract void setParameter(int row, float value, boolean addUndo);

  /** The effect's automation with the given index, as the effect's getAutomation numbers them. */
  protected abstract Automation getAutomation(int index);

  /**
   * The automation index of a row, or -1 where the row has none; by default the row itself, for
   * the panels that keep their pairs in the order of the effect's automations.
   */
  protected int automationIndex(int row) {
    return row;
  }

  /** The value setParameter takes for a number typed in the field of a row; by default the number. */
  protected float valueOfField(int row, float typed) {
    return typed;
  }

  /** The value setParameter takes for the position of the slider of a row; by default the position. */
  protected float sliderValue(int row) {
    return sliders[row].getValue();
  }

  /**
   * A value in slider units as the field of a row shows it; by default rounded to a whole number.
   * The slider labels and the bounds in the message of a panel checked in slider units show the
   * same text.
   */
  protected String fieldText(int row, float value) {
    return Integer.toString((int) RoundingUtil.round(value, 0));
  }

  /** Whether a value for a row lies outside its bounds, and must not be set. */
  protected boolean outOfRange(int row, float value) {
    return value < minimum(row) || value > maximum(row);
  }

  protected float minimum(int row) {
    return minimum == null ? sliders[row].getMinimum() : minimum[row];
  }

  protected float maximum(int row) {
    return maximum == null ? sliders[row].getMaximum() : maximum[row];
  }

  // A bound as the error message shows it: in slider units as the field shows them, or as the
  // number the panel gave.
  private String boundText(int row, float bound) {
    return minimum == null ? fieldText(row, bound) : Float.toString(bound);
  }

  /** Listens to the pairs; a typed value is in slider units and must lie in the slider's range. */
  protected void listenToPairs() {
    listenToPairs(null, null);
  }

  /**
   * Listens to the pairs: each field for Enter and focus loss, each slider for changes and focus
   * loss, and both controls of a row that has an automation for the automation menu, which is made
   * here with the effect's translator. A typed value must lie within the bounds of its row.
   */
  protected void listenToPairs(float[] minimum, float[] maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
    boolean automated = false;
    for (int row = 0; row < fields.length; row++) {
      fields[row].addActionListener(this);
      fields[row].addFocusListener(this);
      // Change events track dragging, focus loss commits the value.
      sliders[row].addChangeListener(this);
      sliders[row].addFocusListener(this);
      if (automationIndex(row) >= 0) {
        fields[row].addMouseListener(this);
        sliders[row].addMouseListener(this);
        automated = true;
      }
    }
    if (!automated) return;

    automationMenu = new JPopupMenu();
    activateItem = automationMenu.add(translator().translate((new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L,
      683783342693354562L
    })).toString()));
    activateItem.addActionListener(this);

    deactivateItem = automationMenu.add(translator().translate((new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L,
      -1141421118009138051L, 2471609691690518909L
    })).toString()));
    deactivateItem.addActionListener(this);
  }

  /**
   * Lays the pairs out as columns in row order, the title over the field over the slider, with the
   * check boxes below, two columns each. The sliders are labelled every labelSteps[row] units as
   * the fields show them, with a minor tick at each fifth, and only their row takes spare height.
   */
  protected void addColumns(String[] titles, int[] labelSteps, JCheckBox... boxes) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JLabel label;

    setLayout(layout);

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

      fields[i].setToolTipText(titles[i]);
      constraints.gridy = 1;
      layout.setConstraints(fields[i], constraints);
      add(fields[i]);

      sliders[i].setMajorTickSpacing(labelSteps[i]);
      sliders[i].setMinorTickSpacing(labelSteps[i] / 5);
      sliders[i].setPaintTicks(true);
      sliders[i].setPaintLabels(true);
      sliders[i].setLabelTable(labelTable(i, labelSteps[i]));
      sliders[i].setToolTipText(titles[i]);
      constraints.gridy = 2;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.VERTICAL;
      layout.setConstraints(sliders[i], constraints);
      add(sliders[i]);
    }

    for (int i = 0; i < boxes.length; i++) {
      constraints.gridx = 2 * i;
      constraints.gridy = 3;
      constraints.gridwidth = 2;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets.bottom = 5;
      layout.setConstraints(boxes[i], constraints);
      add(boxes[i]);
    }
  }

  /**
   * Labels every step of the range of a row's slider with the value it stands for, as the field
   * shows it.
   */
  protected Hashtable<Integer, JLabel> labelTable(int row, int step) {
    Hashtable<Integer, JLabel> table = new Hashtable<Integer, JLabel>();
    for (int value = sliders[row].getMinimum(); value <= sliders[row].getMaximum(); value += step) {
      table.put(value, new SmallLabel(fieldText(row, value)));
    }
    return table;
  }

  /** A horizontal slider with ticks and the given label table. */
  protected static JSlider slider(int min, int max, int value, int minorTick, Hashtable labels) {
    JSlider slider = new JSlider(JSlider.HORIZONTAL, min, max, value);
    slider.setMinorTickSpacing(minorTick);
    slider.setPaintTicks(true);
    slider.setPaintLabels(true);
    slider.setLabelTable(labels);
    return slider;
  }

  /** One grid row of the label translated from its key, the control and the slider, if any. */
  protected void addRow(GridBagLayout layout, GridBagConstraints constraints, int row, long[] key, JComponent control, JSlider slider) {
    addRow(layout, constraints, row, translator().translate(new PackedTextDecoder(key).toString()), control, slider);
  }

  /**
   * One grid row: the label, the control in column 1 and the slider, if any, in column 2, which
   * takes all spare width.
   */
  protected void addRow(GridBagLayout layout, GridBagConstraints constraints, int row, String text, JComponent control, JSlider slider) {
    JLabel label = new JLabel(text);
    constraints.gridx = 0;
    constraints.gridy = row;
    constraints.weightx = 0;
    constraints.insets.right = 0;
    layout.setConstraints(label, constraints);
    add(label);
    constraints.gridx = 1;
    layout.setConstraints(control, constraints);
    add(control);
    if (slider != null) {
      constraints.gridx = 2;
      constraints.weightx = 1;
      constraints.insets.right = 5;
      layout.setConstraints(slider, constraints);
      add(slider);
    }
  }

  /**
   * Binds the arrow and page keys of a field to its step actions, in the field's own input and
   * action maps, under the key names the other panels use. A null action leaves its key unbound.
   */
  protected static void bindKeys(JTextField field, Action down, Action up, Action pageDown, Action pageUp) {
    int[] keys = {KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP};
    Action[] actions = {down, up, pageDown, pageUp};
    String[] names = {
      new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
      new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
      new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
      new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
    };
    for (int i = 0; i < keys.length; i++) {
      if (actions[i] != null) {
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keys[i], 0), names[i]);
        field.getActionMap().put(names[i], actions[i]);
      }
    }
  }

  protected static int indexOf(Object source, Object[] controls) {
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
      float value = valueOfField(i, Float.parseFloat(fields[i].getText()));
      if (outOfRange(i, value)) {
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
      setParameter(i, sliderValue(i), true);
      return;
    }

    i = indexOf(e.getSource(), fields);
    if (i < 0) return;

    try {
      float value = valueOfField(i, Float.parseFloat(fields[i].getText()));
      if (outOfRange(i, value)) {
        // The bounds in the message are the ones the value is checked against.
        JOptionPane.showMessageDialog(this, translator().translate((new PackedTextDecoder(new long[]{
          257312679122593613L, 7936489067468602544L,
          6694758559394131604L, 1580916504526628262L,
          6109156734638860564L
        })).toString()) + " " + boundText(i, minimum(i)) + " " + translator().translate((new PackedTextDecoder(new long[]{
          6843002327063790989L, 2536880651470991020L
        })).toString()) + " " + boundText(i, maximum(i)), translator().translate((new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L
        })).toString()), JOptionPane.ERROR_MESSAGE);
        fields[i].grabFocus();
        updateData();
        return;
      }
      setParameter(i, value, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, translator().translate((new PackedTextDecoder(new long[]{
        -8815990025439667567L, 3236633105094173803L,
        -4527637844346866811L, 7633433101949060775L,
        8110237259030098446L
      })).toString()), translator().translate((new PackedTextDecoder(new long[]{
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
      sliderMoved(i);
    }
  }

  /** Applies the value of a slider being moved with false and shows it in every control. */
  protected void sliderMoved(int row) {
    setParameter(row, sliderValue(row), false);
    updateData();
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  /** The automation index of the control a right click came from, or -1 where it has none. */
  protected int automationIndexOf(Object source) {
    int i = indexOf(source, fields);
    if (i < 0) i = indexOf(source, sliders);
    return i < 0 ? -1 : automationIndex(i);
  }

  /**
   * Picks the automation of the control under the mouse and shows the menu there. Called on
   * press and release, since the popup trigger comes with either, depending on the platform.
   */
  private void showAutomationMenu(MouseEvent e) {

    if (!SwingUtilities.isRightMouseButton(e)) return;
    if (!e.isPopupTrigger()) return;

    int index = automationIndexOf(e.getSource());
    if (index < 0) return;

    automation = getAutomation(index);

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

  /** Enables or disables every field and slider. */
  public void enableControls(boolean enabled) {
    for (int i = 0; i < sliders.length; i++) {
      sliders[i].setEnabled(enabled);
      fields[i].setEnabled(enabled);
    }
  }
}
