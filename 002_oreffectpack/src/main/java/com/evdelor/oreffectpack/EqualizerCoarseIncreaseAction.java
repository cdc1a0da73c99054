package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the focused band's gain by 2 dB. The band is chosen by the focused gain field.
 */
final class EqualizerCoarseIncreaseAction extends AbstractAction {

  private ParametricEqualizerPanel panel;

  EqualizerCoarseIncreaseAction(ParametricEqualizerPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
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
    int sliderValue = this.panel.gainSliders[focusedSliderIndex].getValue() + 20;
    // A coarse step of 20 slider units is 2 dB; 190 becomes 210 and is clamped to 200.
    sliderValue = (int) Math.min(200.0f, Math.max(sliderValue, -200.0f));
    this.panel.effect.setGain((float) RoundingUtil.round(sliderValue / 10.0f, 1), focusedSliderIndex, false);
    this.panel.updateData();
  }
}
