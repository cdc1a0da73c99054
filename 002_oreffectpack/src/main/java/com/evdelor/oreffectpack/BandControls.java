package com.evdelor.oreffectpack;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Controls of one compressor band: the transfer curve with its selected point (ratio, threshold),
 * the band's gains, times, mix and side chain, and the link and mono switches. Every change is
 * sent to the compressor first and then read back through the owning panel's updateData.
 */
final class BandControls extends JPanel implements ActionListener, FocusListener, ItemListener, ChangeListener
{
  /**
   * Owning compressor panel. Its effect holds the band values and its updateData fills these
   * controls.
   */
  final CompressorPanel panel;
  /**
   * Band index 0 to 2, the compressor's channel number for this tab.
   */
  final int band;
  /**
   * Index of the curve point that the ratio and threshold controls edit. updateData sets it to
   * the band's flagged point.
   */
  int selectedPoint;
  CompressorGraphPanel graph;
  PointPanel pointPanel;
  public JSlider ratioSlider;
  public JLabel ratioLabel;
  public JLabel ratioModeLabel;
  public JSlider mixSlider;
  public JTextField inputGainField;
  public JSlider inputGainSlider;
  public JTextField outputGainField;
  public JSlider outputGainSlider;
  public JTextField thresholdField;
  public JSlider thresholdSlider;
  public JTextField attackField;
  public JSlider attackSlider;
  public JTextField releaseField;
  public JSlider releaseSlider;
  public JTextField lookaheadField;
  public JSlider lookaheadSlider;
  public AbstractButton sidechainOffButton;
  public AbstractButton sidechainOnButton;
  public JTextField holdField;
  public JSlider holdSlider;
  /**
   * Inserts a point in the selected segment of the curve.
   */
  public JComponent leadingAuxControl;
  /**
   * Removes the selected point; the end points stay.
   */
  public JComponent trailingAuxControl;
  public JCheckBox linkedBox;
  public JCheckBox monoBox;

  private GridBagLayout gridbag;
  private GridBagConstraints c;
  private int row;

  /**
   * Construct the controls of one band
   *
   * @param pa Compressor panel
   * @param band Band index 0 to 2
   * @param compressor The compressor, whose translator gives the labels
   */
  public BandControls(CompressorPanel pa, int band, Compressor compressor)
  {
    super();
    panel = Objects.requireNonNull(pa);
    this.band = band;
    selectedPoint = 0;

    gridbag = new GridBagLayout();
    c = new GridBagConstraints();
    setLayout(gridbag);

    // The curve and the point selector fill column 0; the controls take columns 1 to 3.
    graph = new CompressorGraphPanel(panel, band, compressor);
    c.gridx = 0; c.gridy = 0; c.gridheight = 9; c.weightx = 1; c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    c.insets.top = 5;
    c.insets.left = 5;
    gridbag.setConstraints(graph, c);
    add(graph);

    pointPanel = new PointPanel();
    c.gridy = 9; c.gridheight = 1; c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(pointPanel, c);
    add(pointPanel);
    c.weightx = 0;
    c.anchor = GridBagConstraints.NORTHWEST;

    // The ratio slider runs in two halves around 90, which means 1:1: below 90 the output span
    // grows (0 gives 1:10), above 90 the input span grows (180 gives 10:1).
    ratioLabel = new JLabel("1.0:1.0");
    ratioModeLabel = new JLabel("");
    JPanel ratioText = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    ratioText.add(ratioLabel);
    ratioText.add(ratioModeLabel);
    Hashtable<Integer, JLabel> table = new Hashtable<>();
    table.put(Integer.valueOf(0), new SmallLabel("1:10"));
    table.put(Integer.valueOf(50), new SmallLabel("1:5"));
    table.put(Integer.valueOf(90), new SmallLabel("1:1"));
    table.put(Integer.valueOf(130), new SmallLabel("5:1"));
    table.put(Integer.valueOf(180), new SmallLabel("10:1"));
    ratioSlider = addSlider(0, 180, 90, table);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{1651416772182379626L, -1870610399577520076L, -3506589678912515546L}).toString()), ratioText, ratioSlider);

    mixSlider = addSlider(0, 100, 50, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{-2969925347724292070L, 6020892589328050983L, 2422246018656165922L}).toString()), null, mixSlider);

    // Gains and the threshold are held in tenths on their sliders.
    inputGainField = addField();
    inputGainSlider = addSlider(-200, 200, 0, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{6831200604677014491L, 6786652637237473925L, -4915355498888814932L, -7019196982162800328L}).toString()), inputGainField, inputGainSlider);

    outputGainField = addField();
    outputGainSlider = addSlider(-200, 200, 0, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{-1274350931356676168L, 3908669856014126451L, -2821000359415382599L, -8540669907752298938L}).toString()), outputGainField, outputGainSlider);

    thresholdField = addField();
    thresholdSlider = addSlider(-500, 0, 0, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{7060498232657932778L, -7152385692985560864L, 5536230226653503142L, 8374950392513347723L}).toString()), thresholdField, thresholdSlider);

    attackField = addField();
    attackSlider = addSlider(0, 200, 50, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{3609999892044138360L, -3919458339707745968L, -4337727171443149124L, 8293881866197191540L}).toString()), attackField, attackSlider);

    releaseField = addField();
    releaseSlider = addSlider(0, 2000, 50, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{-1467134644381838388L, -6076458650393573810L, 5220378404706141249L, 1836968357691859413L}).toString()), releaseField, releaseSlider);

    lookaheadField = addField();
    lookaheadSlider = addSlider(0, 10, 0, null);
    addRow(compressor.translator.translate(new PackedTextDecoder(new long[]{1733586374688576340L, -99346541222776559L, 6943098110291440754L}).toString()), lookaheadField, lookaheadSlider);

    // Side chain off is the band's own signal, on is the external side chain input. The hold
    // controls only take effect while it is on.
    sidechainOffButton = new JRadioButton(compressor.translator.translate(new PackedTextDecoder(new long[]{-4591995312750888034L, -3165304999953308857L}).toString()));
    sidechainOnButton = new JRadioButton(compressor.translator.translate(new PackedTextDecoder(new long[]{3859158623871556046L, -8499993924221824094L, 7395276895810781851L}).toString()));
    ButtonGroup group = new ButtonGroup();
    group.add(sidechainOffButton);
    group.add(sidechainOnButton);
    sidechainOffButton.addItemListener(this);
    sidechainOnButton.addItemListener(this);
    holdField = addField();
    holdSlider = addSlider(0, 100, 0, null);
    JPanel sidechainButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    sidechainButtons.add(sidechainOffButton);
    sidechainButtons.add(sidechainOnButton);
    c.gridx = 1; c.gridy = row++; c.gridwidth = 3;
    gridbag.setConstraints(sidechainButtons, c);
    add(sidechainButtons);
    c.gridwidth = 1;
    addRow(compressor.translator.translate("Hold"), holdField, holdSlider);

    JButton insertButton = new JButton("+");
    insertButton.addActionListener(this);
    leadingAuxControl = insertButton;
    JButton removeButton = new JButton("-");
    removeButton.addActionListener(this);
    trailingAuxControl = removeButton;
    linkedBox = new JCheckBox(compressor.translator.translate("Link"));
    linkedBox.addItemListener(this);
    monoBox = new JCheckBox(compressor.translator.translate("Mono"));
    monoBox.addItemListener(this);
    JPanel lastRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    lastRow.add(leadingAuxControl);
    lastRow.add(trailingAuxControl);
    lastRow.add(linkedBox);
    lastRow.add(monoBox);
    c.gridx = 1; c.gridy = row++; c.gridwidth = 3;
    gridbag.setConstraints(lastRow, c);
    add(lastRow);

    // Arrow keys step the fields by one slider unit, page keys by a coarse step. The lookahead
    // has only eleven positions, so its page keys step by one as well.
    bind(thresholdField, new GainFineDownAction(this), new BandThresholdStepAction(this, 1), new BandThresholdStepAction(this, -20), new BandThresholdStepAction(this, 20));
    bind(releaseField, new LevelFineDownAction(this), new LevelFineUpAction(this), new LevelCoarseDownAction(this), new LevelCoarseUpAction(this));
    MixFineDownAction lookaheadDown = new MixFineDownAction(this);
    MixFineUpAction lookaheadUp = new MixFineUpAction(this);
    bind(lookaheadField, lookaheadDown, lookaheadUp, lookaheadDown, lookaheadUp);
  }

  private JTextField addField()
  {
    JTextField field = new JTextField(6);
    field.addActionListener(this);
    field.addFocusListener(this);
    field.addMouseListener(panel);
    return field;
  }

  private JSlider addSlider(int min, int max, int value, Hashtable<Integer, JLabel> labels)
  {
    JSlider slider = new JSlider(SwingConstants.HORIZONTAL, min, max, value);
    slider.setMajorTickSpacing((max - min) / 4);
    slider.setPaintTicks(true);
    if (labels != null)
    {
      slider.setLabelTable(labels);
      slider.setPaintLabels(true);
    }
    slider.addChangeListener(this);
    slider.addFocusListener(this);
    slider.addMouseListener(panel);
    return slider;
  }

  /**
   * Adds one row of label, field (or other value display) and slider
   */
  private void addRow(String text, JComponent field, JSlider slider)
  {
    JLabel label = new JLabel(text);
    c.gridx = 1; c.gridy = row; c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(label, c);
    add(label);
    if (field != null)
    {
      c.gridx = 2; c.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(field, c);
      add(field);
    }
    c.gridx = 3; c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(slider, c);
    add(slider);
    row++;
  }

  /**
   * Binds the arrow and page keys of a field to its step actions, under the same key names the
   * compressor's master controls use.
   */
  private void bind(JTextField field, Action down, Action up, Action pageDown, Action pageUp)
  {
    InputMap input = field.getInputMap(JTextField.WHEN_FOCUSED);
    ActionMap action = field.getActionMap();
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), down);
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
    action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), up);
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
    action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), pageDown);
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
    action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), pageUp);
  }

  /**
   * Sends a value to the compressor. Slider values come in slider units and are scaled here;
   * field values are already in the effect's units.
   *
   * @param source The field or slider that holds the value
   * @param value The value
   * @param addUndo True on a commit, false while a slider is dragged
   */
  private void setValue(Object source, float value, boolean addUndo)
  {
    Compressor effect = panel.effect;
    if (source == ratioSlider)
    {
      // 90 is 1:1. Below it the output span is (100 - v) / 10, above it the input span is
      // (v - 80) / 10; the other span stays 1.
      float inputSpan = 1f;
      float outputSpan = 1f;
      if (value < 90)
        outputSpan = (100f - value) / 10f;
      else if (value > 90)
        inputSpan = (value - 80f) / 10f;
      effect.setSpans(inputSpan, outputSpan, band, selectedPoint, addUndo);
    }
    else if (source == mixSlider)
      effect.setMix((float) RoundingUtil.round(value / 100f, 2), band, addUndo);
    else if (source == inputGainSlider)
      effect.setInputGain((float) RoundingUtil.round(value / 10f, 1), band, addUndo);
    else if (source == inputGainField)
      effect.setInputGain(value, band, addUndo);
    else if (source == outputGainSlider)
      effect.setOutputGain((float) RoundingUtil.round(value / 10f, 1), band, addUndo);
    else if (source == outputGainField)
      effect.setOutputGain(value, band, addUndo);
    else if (source == thresholdSlider)
      effect.setThreshold((float) RoundingUtil.round(value / 10f, 1), band, selectedPoint, addUndo);
    else if (source == thresholdField)
      effect.setThreshold(value, band, selectedPoint, addUndo);
    else if ((source == attackSlider) || (source == attackField))
      effect.setAttack(value, band, addUndo);
    else if ((source == releaseSlider) || (source == releaseField))
      effect.setRelease(value, band, addUndo);
    else if ((source == lookaheadSlider) || (source == lookaheadField))
      effect.setLookahead(value, band, addUndo);
    else if ((source == holdSlider) || (source == holdField))
      effect.setHoldTime(value, band, addUndo);
  }

  /**
   * Reads a field. A value outside min..max or no number shows an error, the compressor's value
   * is put back through updateData and null is returned.
   */
  private Float readField(JTextField field, float min, float max)
  {
    try
    {
      float value = Float.parseFloat(field.getText());
      if ((value >= min) && (value <= max))
        return Float.valueOf(value);
      JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + min + " " + panel.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + max, panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
    }
    catch (NumberFormatException ex)
    {
      JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
    }
    panel.updateData();
    return null;
  }

  /**
   * Commits the text of a field.
   */
  private void commitField(JTextField field, boolean addUndo)
  {
    Float value;
    if (field == inputGainField)
      value = readField(field, -20f, 20f);
    else if (field == outputGainField)
      value = readField(field, -20f, 20f);
    else if (field == thresholdField)
      value = readField(field, -50f, 0f);
    else if (field == attackField)
      value = readField(field, 0f, 200f);
    else if (field == releaseField)
      value = readField(field, 0f, 2000f);
    else if (field == lookaheadField)
      value = readField(field, 0f, 10f);
    else if (field == holdField)
      value = readField(field, 0f, 100f);
    else
      return;
    if (value == null)
      return;
    setValue(field, value.floatValue(), addUndo);
    panel.updateData();
  }

  /**
   * Enter in a field, or a press of the insert or remove button
   */
  @Override
  public final void actionPerformed(ActionEvent ev)
  {
    if (ev.getSource() == leadingAuxControl)
      insertPoint();
    else if (ev.getSource() == trailingAuxControl)
      removePoint();
    else if (ev.getSource() instanceof JTextField)
      commitField((JTextField) ev.getSource(), false);
  }

  @Override
  public final void focusGained(FocusEvent ev)
  {
  }

  /**
   * A field that loses focus commits its text; a slider that loses focus commits its value, so a
   * drag ends in one undoable change.
   */
  @Override
  public final void focusLost(FocusEvent ev)
  {
    if (ev.getSource() instanceof JTextField)
      commitField((JTextField) ev.getSource(), true);
    else if (ev.getSource() instanceof JSlider)
    {
      setValue(ev.getSource(), ((JSlider) ev.getSource()).getValue(), true);
      panel.updateData();
    }
  }

  /**
   * Only a slider with focus writes to the compressor, so the setValue calls of updateData do not
   * feed back.
   */
  @Override
  public final void stateChanged(ChangeEvent ev)
  {
    JSlider slider = (JSlider) ev.getSource();
    if (slider.hasFocus())
    {
      setValue(slider, slider.getValue(), false);
      panel.updateData();
    }
  }

  /**
   * Side chain buttons and the link and mono boxes
   */
  @Override
  public final void itemStateChanged(ItemEvent ev)
  {
    Compressor effect = panel.effect;
    if ((ev.getSource() == sidechainOnButton) && sidechainOnButton.isSelected() && (effect.getSidechain(band) == 0))
      effect.setSidechain(1, band, true);
    else if ((ev.getSource() == sidechainOffButton) && sidechainOffButton.isSelected() && (effect.getSidechain(band) != 0))
      effect.setSidechain(0, band, true);
    else if ((ev.getSource() == linkedBox) && (linkedBox.isSelected() != effect.linked))
      effect.setParallelMode(linkedBox.isSelected(), band, true);
    else if ((ev.getSource() == monoBox) && (monoBox.isSelected() != effect.monoMode))
      effect.setMonoMode(monoBox.isSelected(), band, true);
    else
      return;
    panel.updateData();
  }

  /**
   * Moves the selection flag from the selected point to another one
   */
  private void selectPoint(int point)
  {
    if ((point < 0) || (point >= panel.effect.getPointCount(band)) || (point == selectedPoint))
      return;
    panel.effect.setSegmentFlag(false, band, selectedPoint);
    panel.effect.setSegmentFlag(true, band, point);
    panel.updateData();
  }

  /**
   * Inserts a 1:1 point halfway along the segment that ends at the selected point (the first
   * segment when the first point is selected) and selects it.
   */
  private void insertPoint()
  {
    Compressor effect = panel.effect;
    if (effect.getPointCount(band) >= 20)
      return;
    int end = Math.max(selectedPoint, 1);
    // Rounded to the tenths the threshold field shows, so committing the field keeps the point.
    float threshold = (float) RoundingUtil.round((effect.getThreshold(band, end - 1) + effect.getThreshold(band, end)) / 2f, 1);
    effect.setSegmentFlag(false, band, selectedPoint);
    effect.insertPoint(threshold, 1f, 1f, true, band, effect.linked, true);
    panel.updateData();
  }

  /**
   * Removes the selected point unless it is an end point, and selects the point before it
   */
  private void removePoint()
  {
    Compressor effect = panel.effect;
    if ((selectedPoint == 0) || (selectedPoint == effect.getPointCount(band) - 1))
      return;
    int point = selectedPoint;
    effect.removePoint(band, point, effect.linked, true);
    effect.setSegmentFlag(true, band, point - 1);
    panel.updateData();
  }

  /**
   * Shows which curve point is selected and steps the selection with two arrow buttons
   */
  final class PointPanel extends JPanel implements ActionListener
  {
    private final JLabel pointLabel;
    private final BasicArrowButton previousButton;
    private final BasicArrowButton nextButton;

    PointPanel()
    {
      super(new FlowLayout(FlowLayout.CENTER, 5, 0));
      previousButton = new BasicArrowButton(SwingConstants.WEST);
      previousButton.setFocusable(false);
      previousButton.addActionListener(this);
      pointLabel = new JLabel();
      nextButton = new BasicArrowButton(SwingConstants.EAST);
      nextButton.setFocusable(false);
      nextButton.addActionListener(this);
      add(previousButton);
      add(pointLabel);
      add(nextButton);
    }

    /**
     * Shows the selected point as "number / count", counted from 1
     */
    void refresh()
    {
      int count = panel.effect.getPointCount(band);
      pointLabel.setText((selectedPoint + 1) + " / " + count);
      previousButton.setEnabled(selectedPoint > 0);
      nextButton.setEnabled(selectedPoint < count - 1);
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
      if (ev.getSource() == previousButton)
        selectPoint(selectedPoint - 1);
      else if (ev.getSource() == nextButton)
        selectPoint(selectedPoint + 1);
    }
  }
}
