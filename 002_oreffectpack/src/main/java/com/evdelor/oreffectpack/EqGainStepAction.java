package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the focused band's gain by a number of slider units, tenths of a decibel. The band is
 * chosen by the focused gain field; the arrow and page keys of the gain fields are bound to its
 * subclasses.
 */
abstract class EqGainStepAction extends AbstractAction {

  private ParametricEqualizerPanel panel;
  private int step;

  EqGainStepAction(ParametricEqualizerPanel panel, int step) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
    this.step = step;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int focusedSliderIndex = -1;
    for (int i = 0; i < 5; i++) {
      if (this.panel.gainFields[i].hasFocus()) {
        focusedSliderIndex = i;
        break;
      }
    }
    // The action does nothing unless a gain field has focus.
    if (focusedSliderIndex < 0) {
      return;
    }
    int sliderValue = this.panel.gainSliders[focusedSliderIndex].getValue() + step;
    // Slider units are tenths of a decibel, clamped to -200 through 200, that is -20 to 20 dB.
    sliderValue = (int) Math.min(200.0f, Math.max(sliderValue, -200.0f));
    this.panel.effect.setGain((float) RoundingUtil.round(sliderValue / 10.0f, 1), focusedSliderIndex, false);
    this.panel.updateData();
  }
}
