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
 * Editor for an Echo effect. Each parameter is a text field over a vertical slider, and both show
 * the slider's unit: e and f are the left and right delay in milliseconds (setLeftGain and
 * setRightGain take seconds), g and h the left and right feedback in percent, l the tap count, p
 * the dry mix and q the wet mix in percent. The controls are kept in the order of the effect's
 * automation indices 0 to 6; FieldSliderPanel handles the fields, the sliders and the automation
 * menu.
 */
public class EchoPanel extends FieldSliderPanel implements ItemListener {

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

  Echo effect;

  /**
   * Builds one column per parameter (label, field, slider) and a row of check boxes below. The
   * labels are the effect's automation titles, and the check boxes carry the effect's undo labels
   * of the values they switch. The effect field is set before the key bindings and the first
   * updateData.
   */
  public EchoPanel(Echo effect, AudioFormat format) {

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

    invertLeftBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {-903013414428183444L, 1902352595353194308L, -7428701052389921351L, -576476678045886607L}).toString()));
    invertRightBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {-1077857365762831886L, 7513797331194621054L, 4250091845997218350L, -7183703445868088333L}).toString()));
    linkBox = new JCheckBox(effect.strings.translate(new PackedTextDecoder(new long[] {4369434441735467692L, 5173534882774156133L, 4303690069274654595L, 7775127100144267234L}).toString()));
    invertLeftBox.addItemListener(this);
    invertRightBox.addItemListener(this);
    linkBox.addItemListener(this);

    addColumns(titles, labelSteps, invertLeftBox, invertRightBox, linkBox);

    this.effect = effect;
    listenToPairs();

    // Down and Up step by one, Page Down and Page Up by the coarse step of the parameter.
    bindKeys(eField, new EchoLevelDecrementAction(this), new EchoSliderEIncrementOne(this),
        new EchoSliderEDecrementFifty(this), new EchoSliderEIncrementFifty(this));
    bindKeys(fField, new EchoSliderFDecrementOne(this), new EchoSliderFIncrementOne(this),
        new EchoTimeDecrement50Action(this), new EchoTimeIncrement50Action(this));
    bindKeys(gField, new EchoFeedbackDecrementAction(this), new EchoSliderGIncrementOne(this),
        new EchoSliderGDecrementFive(this), new EchoSliderGIncrementFive(this));
    bindKeys(hField, new EchoSliderHDecrementOne(this), new EchoSliderHIncrementOne(this),
        new EchoSliderHDecrementFive(this), new EchoSliderHIncrementFive(this));
    bindKeys(lField, new EchoSliderLDecrementOne(this), new EchoSliderLIncrementOne(this),
        new EchoSliderLDecrementFive(this), new EchoSliderLIncrementFive(this));
    bindKeys(pField, new EchoSliderPDecrementOne(this), new EchoSliderPIncrementOne(this),
        new EchoSliderPDecrementFive(this), new EchoSliderPIncrementFive(this));
    bindKeys(qField, new EchoSliderQDecrementOne(this), new EchoSliderQIncrementOne(this),
        new EchoSliderQDecrementFive(this), new EchoSliderQIncrementFive(this));

    // Done last because it writes to every control, and it needs this.effect set.
    updateData();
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

  @Override
  protected Translations translator() {
    return effect.strings;
  }

  @Override
  protected Automation getAutomation(int index) {
    return effect.getAutomation(index);
  }

  /**
   * Passes a value in slider units (ms, %, taps) to the setter of the parameter at the given
   * automation index.
   */
  @Override
  protected void setParameter(int index, float value, boolean addUndo) {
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
