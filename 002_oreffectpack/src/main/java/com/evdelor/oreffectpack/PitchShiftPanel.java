package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * GUI Control panel for the <code>PitchShift</code> effect class: the FFT size combo and one field
 * and slider pair for each of pitch ratio, analysis window length, overlap fraction and cutoff
 * frequency. PitchShift keeps the window length in <code>overlap</code> (setOverlap, 0.01 to
 * 0.11 s) and the overlap fraction in <code>decay</code> (setDecay, 0.75 to 0.95), so the window
 * controls call setOverlap and the overlap controls call setDecay. FieldSliderPanel handles the
 * field and slider pairs. The effect has no automations, so the panel has no automation menu.
 *
 * @see PitchShift
 * @see EffectPanelInterface
 */
public class PitchShiftPanel extends FieldSliderPanel {

  // Row indices of the parameters in fields, sliders and the tables below.
  private static final int PITCH = 0;
  private static final int WINDOW = 1;
  private static final int OVERLAP = 2;
  private static final int CUTOFF = 3;

  // Slider value = parameter * SCALE, except for the cutoff slider, whose position v stands for
  // 20 * 1000^(v/1000) Hz. MINIMUM and MAXIMUM are the bounds the setters accept.
  private static final float[] SCALE = {1000, 1000, 100, 1};
  private static final float[] MINIMUM = {0.5f, 0.01f, 0.75f, 20};
  private static final float[] MAXIMUM = {2.0f, 0.11f, 0.95f, 20000};

  /**
   * Package-private so that the key actions, which receive this panel, can reach the controls.
   * The pitch ratio slider is named delay by the step actions.
   */
  JComboBox fftSizeCombo;
  JTextField delayField;
  JSlider delaySlider;
  JTextField windowField;
  JSlider windowSlider;
  JTextField overlapField;
  JSlider overlapSlider;
  JTextField frequencyField;
  JSlider frequencySlider;

  /**
   * The listeners write to the effect only while this is true. It is false while the
   * constructor loads the controls, and the delay step actions clear it around their updateData,
   * so that the ActionEvent which setSelectedIndex fires on the combo is not taken as a user
   * choice.
   */
  boolean updateEnabled;

  PitchShift effect;

  /**
   * Accepts only a non-null PitchShift. The controls are not refreshed here, so updateData must
   * be called before they show the new effect.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) {
      return;
    }

    if (!(effect instanceof PitchShift)) {
      return;
    }

    this.effect = (PitchShift)effect;
  }

  /**
   * Builds a GUI Control panel for a <code>PitchShift</code> effect object.
   */
  public PitchShiftPanel(PitchShift effect, AudioFormat format) {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    String[] comboStrings = new String[PitchShift.windowSizes.length];
    Hashtable labelTable;

    this.effect = effect;
    this.setLayout(layout);

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 1;
    constraints.insets.top = 5;
    constraints.insets.left = 5;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    // Entry i of the combo box is PitchShift.windowSizes[i], so the selected index picks the
    // size.
    for (int i = 0; i < comboStrings.length; i++) {
      comboStrings[i] = Integer.toString(PitchShift.windowSizes[i]);
    }
    fftSizeCombo = new JComboBox<String>(comboStrings);
    fftSizeCombo.addActionListener(this);
    // The FFT size has no label of its own in the effect, so a short key is translated.
    addRow(layout, constraints, 0, effect.settings.translate("FFT"), fftSizeCombo, null);

    delayField = new JTextField(6);
    labelTable = new Hashtable();
    labelTable.put(500, new SmallLabel("0.5"));
    labelTable.put(1000, new SmallLabel("1"));
    labelTable.put(1500, new SmallLabel("1.5"));
    labelTable.put(2000, new SmallLabel("2"));
    // Thousandths from 500 to 2000, that is a pitch ratio of 0.5 to 2.0.
    delaySlider = slider(500, 2000, 1000, 100, labelTable);
    addRow(layout, constraints, 1, effect.settings.translate("Pitch shift"),
           delayField, delaySlider);

    windowField = new JTextField(6);
    labelTable = new Hashtable();
    labelTable.put(10, new SmallLabel("0.01"));
    labelTable.put(60, new SmallLabel("0.06"));
    labelTable.put(110, new SmallLabel("0.11"));
    // Thousandths from 10 to 110, that is a window of 0.01 to 0.11 s.
    windowSlider = slider(10, 110, 20, 10, labelTable);
    addRow(layout, constraints, 2, effect.settings.translate("Output size"),
           windowField, windowSlider);

    overlapField = new JTextField(6);
    labelTable = new Hashtable();
    labelTable.put(75, new SmallLabel("0.75"));
    labelTable.put(85, new SmallLabel("0.85"));
    labelTable.put(95, new SmallLabel("0.95"));
    // Hundredths from 75 to 95, that is an overlap fraction of 0.75 to 0.95.
    overlapSlider = slider(75, 95, 95, 5, labelTable);
    addRow(layout, constraints, 3, effect.settings.translate("Overlap"),
           overlapField, overlapSlider);

    frequencyField = new JTextField(6);
    // Keys are slider positions; position v is 20 * 1000^(v/1000) Hz, so 0 is 20 Hz and 1000
    // is 20 kHz.
    labelTable = new Hashtable();
    labelTable.put(0, new SmallLabel("20"));
    labelTable.put(200, new SmallLabel("80"));
    labelTable.put(400, new SmallLabel("330"));
    labelTable.put(600, new SmallLabel("1.3k"));
    labelTable.put(800, new SmallLabel("5.4k"));
    labelTable.put(1000, new SmallLabel("20k"));
    frequencySlider = slider(0, 1000, 800, 50, labelTable);
    // insets.bottom is set only on the last row.
    constraints.insets.bottom = 5;
    addRow(layout, constraints, 4, effect.settings.translate("Maximum frequency"),
           frequencyField, frequencySlider);

    fields = new JTextField[] {delayField, windowField, overlapField, frequencyField};
    sliders = new JSlider[] {delaySlider, windowSlider, overlapSlider, frequencySlider};
    listenToPairs(MINIMUM, MAXIMUM);

    // Up and Down run the fine actions and Page Up and Page Down the coarse ones.
    bindKeys(delayField, new PitchShiftDelayDownAction(this), new PitchShiftDelayUpAction(this),
             new PitchShiftDelayCoarseDownAction(this), new PitchShiftDelayCoarseUpAction(this));
    bindKeys(windowField, new PitchShiftLevelDownAction(this), new PitchShiftLevelUpAction(this),
             new PitchShiftLevelCoarseDownAction(this), new PitchShiftIncrementAction(this));
    bindKeys(overlapField, new PitchShiftDecrementAction(this), new PitchShiftMixUpAction(this),
             new PitchShiftMixCoarseDownAction(this), new PitchShiftMixCoarseUpAction(this));
    bindKeys(frequencyField, new PitchShiftFrequencyDownAction(this), new PitchShiftFrequencyUpAction(this),
             new PitchShiftFrequencyCoarseDownAction(this), new PitchShiftFrequencyCoarseUpAction(this));

    updateEnabled = false;
    this.updateData();
    updateEnabled = true;
  }

  @Override
  protected Translations translator() {
    return effect.settings;
  }

  // No row has an automation.
  @Override
  protected int automationIndex(int r) {
    return -1;
  }

  @Override
  protected Automation getAutomation(int index) {
    return null;
  }

  // Writes a value of row r to the effect's declared setter.
  @Override
  protected void setParameter(int r, float value, boolean undo) {
    switch (r) {
    case PITCH:
      effect.setPitchRatio(value, undo);
      break;
    case WINDOW:
      effect.setOverlap(value, undo);
      break;
    case OVERLAP:
      effect.setDecay(value, undo);
      break;
    case CUTOFF:
      effect.setCutoffFrequency(value, undo);
      break;
    }
  }

  // The parameter value that slider r stands for.
  @Override
  protected float sliderValue(int r) {
    if (r == CUTOFF) {
      return (float) (20 * Math.pow(1000, frequencySlider.getValue() / 1000f));
    }
    return sliders[r].getValue() / SCALE[r];
  }

  /**
   * The FFT size combo acts only while updateEnabled is true, so the ActionEvent of
   * setSelectedIndex in updateData is not taken as a user choice.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == fftSizeCombo) {
      if (updateEnabled) {
        effect.setFftSize(PitchShift.windowSizes[fftSizeCombo.getSelectedIndex()], true);
      }
      return;
    }
    super.actionPerformed(e);
  }

  /**
   * Live slider movement is applied only while updateEnabled is true.
   */
  @Override
  protected void sliderMoved(int r) {
    if (updateEnabled) {
      super.sliderMoved(r);
    }
  }

  /**
   * Copies the effect's current values into every control.
   */
  public void updateData() {
    for (int i = 0; i < PitchShift.windowSizes.length; i++) {
      if (PitchShift.windowSizes[i] == effect.getFftSize()) {
        fftSizeCombo.setSelectedIndex(i);
      }
    }

    delaySlider.setValue((int) RoundingUtil.round(effect.pitchRatio * 1000, 0));
    delayField.setText(Float.toString((float) RoundingUtil.round(effect.pitchRatio, 3)));

    windowSlider.setValue((int) RoundingUtil.round(effect.getOverlap() * 1000, 0));
    windowField.setText(Float.toString((float) RoundingUtil.round(effect.getOverlap(), 3)));

    overlapSlider.setValue((int) RoundingUtil.round(effect.getDecay() * 100, 0));
    overlapField.setText(Float.toString((float) RoundingUtil.round(effect.getDecay(), 2)));

    // Hertz back to position is 1000 * log(f / 20) / log(1000); 20000 Hz gives 1000.
    frequencySlider.setValue((int) RoundingUtil.round(
            1000 * Math.log(effect.cutoffFrequency / 20) / Math.log(1000), 0));
    frequencyField.setText(Double.toString(RoundingUtil.round(effect.cutoffFrequency, 1)));
  }

  /**
   * Enables or disables the combo and every field and slider together.
   */
  @Override
  public void enableControls(boolean enabled) {
    fftSizeCombo.setEnabled(enabled);
    super.enableControls(enabled);
  }
}
