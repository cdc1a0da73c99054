package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Editor for a Flanger effect. Each parameter is a text field over a vertical slider: delay and
 * depth are the left and right delay (setDelayL and setDelayR) with the slider in milliseconds,
 * rate and offset the left and right rate (setRateL and setRateR, 1.000 to 1.050) with the slider
 * in thousandths above 1, feedback and wetMix the left and right depth (setDepthL and setDepthR, 0
 * to 2 Hz) with the slider in hundredths. The fields show the delay in milliseconds and the other
 * values as the effect holds them. The controls are kept in the order of the effect's automation
 * indices 0 to 5; FieldSliderPanel handles the fields, the sliders and the automation menu.
 */
public class FlangerPanel extends FieldSliderPanel implements ItemListener {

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

  // A field shows OFFSET + slider value / DIVISOR, rounded to DECIMALS places.
  private static final float[] DIVISOR = {1.0f, 1.0f, 1000.0f, 1000.0f, 100.0f, 100.0f};
  private static final float[] OFFSET = {0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f};
  private static final int[] DECIMALS = {0, 0, 3, 3, 2, 2};

  Flanger effect;

  /**
   * Builds one column per parameter (label, field, slider) and the link box below. The labels
   * are the effect's automation titles, and the link box carries the effect's undo label of the
   * link. The effect field is set before the key bindings and the first updateData.
   */
  public FlangerPanel(Flanger effect, AudioFormat format) {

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

    linkBox = new JCheckBox(effect.settings.translate(new PackedTextDecoder(new long[] {-2722833977029901901L, 2383762864087388449L, -1791122560927746295L, -4704025818206857036L, 8559814190218911436L}).toString()));
    linkBox.addItemListener(this);

    addColumns(titles, labelSteps, linkBox);

    this.effect = effect;
    listenToPairs();

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter (also
    // one for the delays, whose range is only 20).
    bindKeys(delayField, new FlangerDecrementAction(this), new FlangerIncrementAction(this),
        new FlangerSpeedDecrementAction(this), new FlangerSpeedIncrementAction(this));
    bindKeys(depthField, new FlangerDepthDecrementAction(this), new FlangerDepthIncrementAction(this),
        new FlangerDepthLowerAction(this), new FlangerDepthRaiseAction(this));
    bindKeys(rateField, new FlangerRateDecrementAction(this), new FlangerRateIncrementAction(this),
        new FlangerRateDecrement5Action(this), new FlangerRateIncrement5Action(this));
    bindKeys(offsetField, new FlangerOffsetDecrementAction(this), new FlangerOffsetIncrementAction(this),
        new FlangerOffsetDecrement5Action(this), new FlangerOffsetIncrement5Action(this));
    bindKeys(feedbackField, new FlangerFeedbackDecrementAction(this), new FlangerFeedbackIncrementAction(this),
        new FlangerFeedbackDecrement10Action(this), new FlangerFeedbackIncrement10Action(this));
    bindKeys(wetMixField, new FlangerWetMixDecrementAction(this), new FlangerWetMixIncrementAction(this),
        new FlangerWetMixDecrement10Action(this), new FlangerWetMixIncrement10Action(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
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

  @Override
  protected Translations translator() {
    return effect.settings;
  }

  @Override
  protected Automation getAutomation(int index) {
    return effect.getAutomation(index);
  }

  /**
   * Passes a value in slider units to the setter of the parameter at the given automation index.
   */
  @Override
  protected void setParameter(int index, float value, boolean addUndo) {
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
  @Override
  protected String fieldText(int index, float value) {
    if (DECIMALS[index] == 0) {
      return super.fieldText(index, value);
    }
    return Float.toString((float) RoundingUtil.round(OFFSET[index] + value / DIVISOR[index], DECIMALS[index]));
  }

  /** A value typed in the field's unit, in slider units. */
  @Override
  protected float valueOfField(int index, float typed) {
    return (typed - OFFSET[index]) * DIVISOR[index];
  }

  /**
   * Compares in slider units, with a little room for the float error of the conversion (1.05
   * gives 49.99995). The message shows the slider's bounds in the field's unit.
   */
  @Override
  protected boolean outOfRange(int index, float value) {
    return value < minimum(index) - 0.001f || value > maximum(index) + 0.001f;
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

  @Override
  public void enableControls(boolean enabled) {
    linkBox.setEnabled(enabled);
    super.enableControls(enabled);
  }
}
