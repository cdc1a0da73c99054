package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.JTextField;

/**
 * Editor for a SimpleReverb effect: one row per parameter with a label, a text field and a
 * slider, and both show the slider's unit. The delay row is the pre-delay in milliseconds,
 * reverbLevel the early level in percent, decay the decay time in milliseconds, mix the tone from
 * -100 to 100 percent, level the level in percent, then the dry and the wet mix in percent. The
 * rows are kept in the order of the effect's automation indices 0 to 6; FieldSliderPanel handles
 * the fields, the sliders and the automation menu.
 */
public class SimpleReverbPanel extends FieldSliderPanel {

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

      fields[i].setToolTipText(titles[i]);
      constraints.gridx = 1;
      layout.setConstraints(fields[i], constraints);
      add(fields[i]);

      sliders[i].setMajorTickSpacing(labelSteps[i]);
      sliders[i].setMinorTickSpacing(labelSteps[i] / 4);
      sliders[i].setPaintTicks(true);
      sliders[i].setPaintLabels(true);
      sliders[i].setLabelTable(labelTable(i, labelSteps[i]));
      sliders[i].setToolTipText(titles[i]);
      constraints.gridx = 2;
      constraints.weightx = 1.0;
      constraints.insets.right = 5;
      layout.setConstraints(sliders[i], constraints);
      add(sliders[i]);
    }

    this.effect = effect;
    listenToPairs();

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bindKeys(delayField, new LowerReverbDelayAction(this), new ReverbSecondSliderStepUp(this),
        new ReverbTimeDown25Action(this), new ReverbTimeUp25Action(this));
    bindKeys(reverbLevelField, new ReverbLevelDown1Action(this), new ReverbLevelUp1Action(this),
        new ReverbLevelDown5Action(this), new ReverbLevelUp5Action(this));
    bindKeys(decayField, new SimpleReverbDecrementAction(this), new RaiseReverbLevelAction(this),
        new LowerReverbLevelCoarseAction(this), new RaiseReverbLevelCoarseAction(this));
    bindKeys(mixField, new LowerReverbMixAction(this), new RaiseReverbMixAction(this),
        new LowerReverbMixFineAction(this), new RaiseReverbMixFineAction(this));
    bindKeys(levelField, new LowerReverbDampingAction(this), new ReverbSliderStepUpOne(this),
        new ReverbSliderStepDownFive(this), new ReverbSliderStepUpFive(this));
    bindKeys(dryMixField, new ReverbDryMixStepDownOne(this), new ReverbDryMixStepUpOne(this),
        new ReverbDryMixStepDownFive(this), new ReverbDryMixStepUpFive(this));
    bindKeys(wetMixField, new ReverbWetMixDown1Action(this), new ReverbWetMixUp1Action(this),
        new ReverbWetMixDown5Action(this), new ReverbWetMixUp5Action(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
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

  @Override
  protected Translations translator() {
    return effect.localizer;
  }

  @Override
  protected Automation getAutomation(int index) {
    return effect.getAutomation(index);
  }

  /**
   * Passes a value in slider units (ms, %) to the setter of the parameter at the given
   * automation index.
   */
  @Override
  protected void setParameter(int index, float value, boolean addUndo) {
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
}
