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
 * Editor for a Delay effect. Each parameter is a text field over a vertical slider, and both show
 * the slider's unit: time and feedback are the left and right delay in milliseconds (the effect's
 * setLeftLevel and setRightLevel take seconds), mix and depth the left and right echo gain in
 * percent (setLeftWet and setRightWet), then the dry and the wet mix in percent. The controls are
 * kept in the order of the effect's automation indices 0 to 5; FieldSliderPanel handles the
 * fields, the sliders and the automation menu.
 */
public class DelayPanel extends FieldSliderPanel implements ItemListener {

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

  Delay effect;

  /**
   * Builds one column per parameter (label, field, slider) and a row of check boxes below. The
   * labels are the effect's automation titles, and the check boxes carry the effect's undo labels
   * of the values they switch. The effect field is set before the key bindings and the first
   * updateData.
   */
  public DelayPanel(Delay effect, AudioFormat format) {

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

    invertLeftBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {8820229416823937706L, 2658294783497177002L, -5489646326368727794L, 8841777511589018225L}).toString()));
    invertRightBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {5750783663742694543L, -4216584424370712115L, 7247289602690804725L, -8836253697144304580L}).toString()));
    linkBox = new JCheckBox(effect.translator.translate(new PackedTextDecoder(new long[] {4723747745086043634L, 6597121770007101896L, -3323069720757244426L, 7159172271964379026L}).toString()));
    invertLeftBox.addItemListener(this);
    invertRightBox.addItemListener(this);
    linkBox.addItemListener(this);

    addColumns(titles, labelSteps, invertLeftBox, invertRightBox, linkBox);

    this.effect = effect;
    listenToPairs();

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bindKeys(timeField, new DelayTimeDecrementAction(this), new DelayTimeIncrementAction(this),
        new DelayTimeCoarseDownAction(this), new DelayTimeCoarseUpAction(this));
    bindKeys(feedbackField, new DelayFeedbackFineDownAction(this), new DelayFeedbackFineUpAction(this),
        new DelayFeedbackCoarseDownAction(this), new DelayFeedbackCoarseUpAction(this));
    bindKeys(mixField, new DelayMixDecrementAction(this), new DelayMixIncrementAction(this),
        new DelayMixCoarseDecrementAction(this), new DelayMixCoarseIncrementAction(this));
    bindKeys(depthField, new DelayDepthFineDownAction(this), new DelayFeedbackFineIncrementAction(this),
        new DelayFeedbackCoarseDecrementAction(this), new DelayFeedbackCoarseIncrementAction(this));
    bindKeys(dryMixField, new DelayDryMixDecrementAction(this), new DelayDryMixIncrementAction(this),
        new DelayDryMixDecrement5Action(this), new DelayDryMixIncrement5Action(this));
    bindKeys(wetMixField, new DelayWetMixDecrementAction(this), new DelayWetMixFineUpAction(this),
        new DelayWetMixCoarseDownAction(this), new DelayWetMixCoarseUpAction(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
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

  @Override
  protected Translations translator() {
    return effect.translator;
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

  @Override
  public void enableControls(boolean enabled) {
    invertLeftBox.setEnabled(enabled);
    invertRightBox.setEnabled(enabled);
    linkBox.setEnabled(enabled);
    super.enableControls(enabled);
  }
}
