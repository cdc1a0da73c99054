package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Panel for the user interface of a ShelvingFilter: type and order combos, low frequency, high
 * frequency and gain as field and slider pairs, and the response graph below them. The step
 * actions set a slider, the filter, the graph and the field themselves, without updateData.
 * FieldSliderPanel handles the pairs and the automation menu.
 *
 * @see ShelvingFilter
 */
public class ShelvingFilterPanel extends FieldSliderPanel
{
  // Row indices of the field and slider pairs; each row's automation has the same index in
  // ShelvingFilter.getAutomation.
  private static final int LOW = 0;
  private static final int HIGH = 1;
  private static final int GAIN = 2;

  private static final float[] MINIMUM = {20, 20, -10};
  private static final float[] MAXIMUM = {20000, 20000, 10};

  JComboBox typeCombo;
  JComboBox orderCombo;
  JTextField lowFrequencyField;
  JSlider lowFrequencySlider;
  JTextField highFrequencyField;
  JSlider highFrequencySlider;
  JTextField gainField;
  JSlider gainSlider;
  FilterResponsePanel2 graphPanel;

  ShelvingFilter filter;
  AudioFormat format;

  /**
   * @param format the format of the input data; the graph takes its sample rate
   */
  public ShelvingFilterPanel (ShelvingFilter filter, AudioFormat format)
  {
    // One constraints object is reused for every cell; settings carry over to the next
    // component unless they are reset.
    GridBagConstraints constraints = new GridBagConstraints ();
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weighty = 1;
    constraints.insets.top = 5;

    JPanel controls = new JPanel ();
    GridBagLayout gridbag = new GridBagLayout ();
    controls.setLayout (gridbag);

    // Index i is filter type i.
    typeCombo = new JComboBox (new String [] {"1", "2", "3", "4"});
    addRow (controls, gridbag, constraints, 0, filter.localizer.translate ("Filter type"), typeCombo, null);

    // Index i stands for order 2i + 2, so index 0 is order 2 and index 3 is order 8.
    orderCombo = new JComboBox (new String [] {"2", "4", "6", "8"});
    addRow (controls, gridbag, constraints, 1, filter.localizer.translate ("Filter order"), orderCombo, null);

    // Keys are slider positions, not hertz. Position v maps to 20 * 1000^(v/1000) Hz. Both
    // frequency sliders share this one table.
    Hashtable labelTable = new Hashtable ();
    labelTable.put (0, new SmallLabel ("20"));
    labelTable.put (200, new SmallLabel ("80"));
    labelTable.put (400, new SmallLabel ("330"));
    labelTable.put (600, new SmallLabel ("1.3k"));
    labelTable.put (800, new SmallLabel ("5.4k"));
    labelTable.put (1000, new SmallLabel ("20k"));

    lowFrequencyField = new JTextField (6);
    lowFrequencySlider = slider (0, 1000, 0, 50, labelTable);
    addRow (controls, gridbag, constraints, 2, filter.localizer.translate (
            new PackedTextDecoder (
            new long [] {6893681071447999126L, -7347679006875038932L, 3468164461092651651L, -6083381260754912675L, -2225240988298973840L}).toString ()),
            lowFrequencyField, lowFrequencySlider);

    highFrequencyField = new JTextField (6);
    highFrequencySlider = slider (0, 1000, 0, 50, labelTable);
    addRow (controls, gridbag, constraints, 3, filter.localizer.translate (
            new PackedTextDecoder (
            new long [] {5646635959749280724L, 6464028164784157546L, -1523074901182844504L, -9121251918359607433L}).toString ()),
            highFrequencyField, highFrequencySlider);

    // Tenths from -100 to 100, that is -10.0 to 10.0 dB.
    labelTable = new Hashtable ();
    labelTable.put (-100, new SmallLabel ("-10"));
    labelTable.put (-50, new SmallLabel ("-5"));
    labelTable.put (0, new SmallLabel ("0"));
    labelTable.put (50, new SmallLabel ("5"));
    labelTable.put (100, new SmallLabel ("10"));
    gainField = new JTextField (6);
    gainSlider = slider (-100, 100, -100, 10, labelTable);
    addRow (controls, gridbag, constraints, 4, filter.localizer.translate (
            new PackedTextDecoder (
            new long [] {4836426083107078208L, -5471298741079096387L, -1569693220830771906L, 5235161465686844783L}).toString ()),
            gainField, gainSlider);

    fields = new JTextField [] {lowFrequencyField, highFrequencyField, gainField};
    sliders = new JSlider [] {lowFrequencySlider, highFrequencySlider, gainSlider};
    typeCombo.addActionListener (this);
    typeCombo.addFocusListener (this);
    orderCombo.addActionListener (this);
    orderCombo.addFocusListener (this);

    GridBagLayout layout1 = new GridBagLayout ();
    setLayout (layout1);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.insets.left = 0;
    constraints.insets.right = 0;
    layout1.setConstraints (controls, constraints);
    add (controls);

    // These assignments must come before the graph and updateData, which read them.
    this.filter = filter;
    this.format = format;

    graphPanel = new FilterResponsePanel2 (this, filter);
    graphPanel.setPreferredSize (new Dimension (100, 120));
    constraints.gridy = 1;
    constraints.weighty = 2;
    constraints.fill = GridBagConstraints.BOTH;
    layout1.setConstraints (graphPanel, constraints);
    add (graphPanel);

    listenToPairs (MINIMUM, MAXIMUM);

    // Down and Up step by one, Page Down and Page Up by the coarse step.
    bindKeys (lowFrequencyField, new ShelvingFrequencyMinus1Action (this), new ShelvingFrequencyPlus1Action (this),
            new ShelvingFrequencyMinus50Action (this), new ShelvingFrequencyPlus50Action (this));
    bindKeys (highFrequencyField, new ShelvingQMinus1Action (this), new ShelvingQPlus1Action (this),
            new ShelvingQMinus50Action (this), new ShelvingQPlus50Action (this));
    bindKeys (gainField, new ShelvingGainMinus1Action (this), new ShelvingGainPlus1Action (this),
            new ShelvingGainMinus10Action (this), new ShelvingGainPlus10Action (this));

    updateData ();
  }

  // One grid row of the controls: the label, the control in column 1 and the slider, if any, in
  // column 2, which takes all spare width.
  private static void addRow (JPanel controls, GridBagLayout gridbag, GridBagConstraints constraints, int row,
          String text, JComponent control, JSlider slider)
  {
    JLabel label = new JLabel (text);
    constraints.gridx = 0;
    constraints.gridy = row;
    constraints.weightx = 0;
    constraints.insets.left = 0;
    gridbag.setConstraints (label, constraints);
    controls.add (label);
    constraints.gridx = 1;
    constraints.insets.left = 5;
    gridbag.setConstraints (control, constraints);
    controls.add (control);
    if (slider != null)
    {
      constraints.gridx = 2;
      constraints.weightx = 1;
      gridbag.setConstraints (slider, constraints);
      controls.add (slider);
    }
  }

  public void setEffect (EffectInterface effect)
  {
    // Null and effects of any other type are ignored. Only the reference is replaced, so the
    // controls keep showing the previous values until updateData runs.
    if (effect == null)
      return;

    if (!(effect instanceof ShelvingFilter))
      return;

    filter = (ShelvingFilter) effect;
  }

  @Override
  protected Translations translator ()
  {
    return filter.localizer;
  }

  @Override
  protected Automation getAutomation (int index)
  {
    return filter.getAutomation (index);
  }

  // Writes a value of row r to the filter's declared setter.
  @Override
  protected void setParameter (int r, float value, boolean undo)
  {
    if (r == LOW)
      filter.setLowFrequency (value, undo);
    else if (r == HIGH)
      filter.setHighFrequency (value, undo);
    else
      filter.setGain (value, undo);
  }

  // The value slider r stands for: 20 * 1000^(v/1000) Hz for the frequencies, tenths of a dB
  // for the gain.
  @Override
  protected float sliderValue (int r)
  {
    if (r == GAIN)
      return gainSlider.getValue () / 10.0f;
    return (float) (20 * Math.pow (1000, sliders [r].getValue () / 1000f));
  }

  /**
   * A slider the user is moving writes to the filter; the graph is repainted and the fields
   * rewritten. The setValue calls of the step actions and of updateData do not come here, as the
   * slider has no focus then.
   *
   * @param r the row of the slider
   */
  @Override
  protected void sliderMoved (int r)
  {
    setParameter (r, sliderValue (r), false);
    graphPanel.repaint ();
    updateFields ();
  }

  /**
   * A field that loses focus is handled by FieldSliderPanel. A slider or combo that loses focus
   * commits its value with true, and the graph is repainted.
   *
   * @param e the focus event
   */
  @Override
  public void focusLost (FocusEvent e)
  {
    super.focusLost (e);
    if (indexOf (e.getSource (), fields) >= 0)
      return;

    if (e.getSource () == typeCombo)
      filter.setType (typeCombo.getSelectedIndex (), true);
    else if (e.getSource () == orderCombo)
      filter.setOrder (2 * orderCombo.getSelectedIndex () + 2, true);
    graphPanel.repaint ();
  }

  /**
   * Called when ENTER or another action event occurs: the combos are handled here, the fields
   * and the automation menu by FieldSliderPanel.
   *
   * @param e the action event
   */
  @Override
  public void actionPerformed (ActionEvent e)
  {
    if (e.getSource () == typeCombo)
    {
      filter.setType (typeCombo.getSelectedIndex (), false);
      graphPanel.repaint ();
    }
    else if (e.getSource () == orderCombo)
    {
      // Index i becomes order 2i + 2, so the fourth entry gives order 8.
      filter.setOrder (2 * orderCombo.getSelectedIndex () + 2, false);
      graphPanel.repaint ();
    }
    else
      super.actionPerformed (e);
  }

  // Writes the filter's values into the three fields, rounded to one decimal as the step
  // actions write them.
  private void updateFields ()
  {
    lowFrequencyField.setText (Double.toString (RoundingUtil.round (filter.lowFrequency, 1)));
    highFrequencyField.setText (Double.toString (RoundingUtil.round (filter.highFrequency, 1)));
    gainField.setText (Double.toString (RoundingUtil.round (filter.gain, 1)));
  }

  /**
   * Updates the panel from the filter's current settings.
   */
  public void updateData ()
  {
    typeCombo.setSelectedIndex (filter.type);
    // filter.order is 2, 4, 6 or 8; (order - 2) / 2 turns 8 into index 3.
    orderCombo.setSelectedIndex ((filter.order - 2) / 2);

    // Hertz back to position is 1000 * log(f/20) / log(1000); 1000 Hz gives 566.
    lowFrequencySlider.setValue ((int) RoundingUtil.round (1000 * Math.log (filter.lowFrequency / 20f) / Math.log (1000), 0));
    highFrequencySlider.setValue ((int) RoundingUtil.round (1000 * Math.log (filter.highFrequency / 20f) / Math.log (1000), 0));
    gainSlider.setValue ((int) RoundingUtil.round (filter.gain * 10, 0));
    updateFields ();

    graphPanel.repaint ();
  }

  /**
   * Enables or disables the controls contained.
   *
   * @param enabled true to enable, false to disable
   */
  @Override
  public void enableControls (boolean enabled)
  {
    // graphPanel is not enabled or disabled here.
    typeCombo.setEnabled (enabled);
    orderCombo.setEnabled (enabled);
    super.enableControls (enabled);
  }
}
