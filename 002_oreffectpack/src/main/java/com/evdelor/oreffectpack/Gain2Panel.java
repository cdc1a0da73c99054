package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Swing panel for the Gain2 effect: one gain control, a text field showing dB (-20.0 to 20.0)
 * paired with a slider in tenths of a dB (-200 to 200), the one pair of a FieldSliderPanel, which
 * handles it and the automation menu.
 */
public class Gain2Panel extends FieldSliderPanel
{
  JSlider gainSlider;
  JTextField gainField;

  Gain2 effect;
  /**
   * The effect is stored after all controls are built and before the listeners, whose automation
   * menu takes its translator. The closing updateData call then loads the effect's current value
   * into the controls.
   */
  public Gain2Panel(Gain2 effect, AudioFormat format)
  {
    this.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // The label is the effect's automation title of the gain.
    String title = effect.translator.translate("Gain");

    JLabel gainLabel = new JLabel(title);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    this.add(gainLabel, c);

    gainField = new JTextField(6);
    gainField.setToolTipText(title);
    c.gridx = 1;
    // This 5 pixel left inset stays in force for the slider too.
    c.insets.left = 5;
    this.add(gainField, c);

    Hashtable<Integer, JLabel> table = new Hashtable<>();
    table.put(-200, new SmallLabel("-20"));
    table.put(-100, new SmallLabel("-10"));
    table.put(0, new SmallLabel("0"));
    table.put(100, new SmallLabel("10"));
    table.put(200, new SmallLabel("20"));
    // The range -200 to 200 in tenths must agree with the -20.0 to 20.0 bounds a typed value is
    // checked against, and with the clamp of the Gain2 step actions. The initial 0 is replaced
    // by updateData at the end of the constructor.
    gainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
    gainSlider.setMajorTickSpacing(100);
    gainSlider.setMinorTickSpacing(20);
    gainSlider.setPaintTicks(true);
    gainSlider.setPaintLabels(true);
    gainSlider.setLabelTable(table);
    gainSlider.setToolTipText(title);
    c.gridx = 2;
    c.weightx = 1;
    c.insets.right = 5;
    this.add(gainSlider, c);

    this.effect = effect;

    fields = new JTextField[] {gainField};
    sliders = new JSlider[] {gainSlider};
    // The gain is the effect's only automation, index 0, the row of the pair.
    listenToPairs(new float[] {-20.f}, new float[] {20.f});

    // Keyboard accessibility implementation
    Gain2DecrementAction decrement = new Gain2DecrementAction(this);
    Gain2IncrementAction increment = new Gain2IncrementAction(this);
    Gain2CoarseDecrementAction coarseDecrement = new Gain2CoarseDecrementAction(this);
    Gain2CoarseIncrementAction coarseIncrement = new Gain2CoarseIncrementAction(this);

    // Arrow keys step by 0.1 and Page Up/Down by 2.0.
    bindKeys(gainField, decrement, increment, coarseDecrement, coarseIncrement);

    updateData();
  }

  /**
   * A null or non-Gain2 effect is silently ignored, leaving the current effect in place.
   */
  public void setEffect(EffectInterface effect)
  {
    if (effect == null)
    {
      return;
    }

    if (!(effect instanceof Gain2))
    {
      return;
    }

    this.effect = (Gain2)effect;
  }

  @Override
  protected Translations translator()
  {
    return effect.translator;
  }

  @Override
  protected Automation getAutomation(int index)
  {
    return effect.getAutomation(index);
  }

  // The gain in dB, from the slider's tenths.
  @Override
  protected float sliderValue(int row)
  {
    return gainSlider.getValue() / 10.f;
  }

  @Override
  protected void setParameter(int row, float value, boolean addUndo)
  {
    effect.setGain(value, addUndo);
  }

  /**
   * The slider takes the gain in tenths rounded, and the field shows it to one decimal, so 3.46
   * dB shows as 35 and 3.5.
   */
  public void updateData()
  {
    gainSlider.setValue((int)RoundingUtil.round(effect.gain * 10, 0));
    gainField.setText(Float.toString((float)RoundingUtil.round(effect.gain, 1)));
  }
}
