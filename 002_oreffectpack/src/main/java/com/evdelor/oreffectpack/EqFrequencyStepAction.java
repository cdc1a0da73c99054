package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the focused band's frequency by a number of hertz. The band is chosen by the focused
 * frequency field; the page keys of the frequency fields are bound to its subclasses.
 */
abstract class EqFrequencyStepAction extends AbstractAction {

  private ParametricEqualizerPanel panel;
  private int step;

  EqFrequencyStepAction(ParametricEqualizerPanel panel, int step) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
    this.step = step;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int focusedSliderIndex = -1;
    for (int i = 0; i < 5; i++) {
      if (this.panel.frequencyFields[i].hasFocus()) {
        focusedSliderIndex = i;
        break;
      }
    }
    // The action does nothing unless a frequency field has focus.
    if (focusedSliderIndex < 0) {
      return;
    }
    int sliderValue = this.panel.frequencySliders[focusedSliderIndex].getValue() + step;
    // The result is clamped to 20 through 20020, so repeated presses stop at the bounds.
    sliderValue = (int) Math.min(20020.0f, Math.max(sliderValue, 20.0f));
    this.panel.effect.setFrequency(sliderValue, focusedSliderIndex, false);
    this.panel.updateData();
  }
}
