package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the focused band's frequency by 50 Hz. The band is chosen by the focused frequency field.
 */
final class EqFrequencyIncreaseAction extends AbstractAction {

  private ParametricEqualizerPanel panel;

  EqFrequencyIncreaseAction(ParametricEqualizerPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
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
    int sliderValue = this.panel.frequencySliders[focusedSliderIndex].getValue() + 50;
    // The result is clamped to 20 through 20020, so repeated presses stop at the upper bound.
    sliderValue = (int) Math.min(20020.0f, Math.max(sliderValue, 20.0f));
    this.panel.effect.setFrequency(sliderValue, focusedSliderIndex, false);
    this.panel.updateData();
  }
}
