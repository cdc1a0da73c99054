/*
 * Swing action that lowers the focused equalizer band's frequency by one slider unit. It finds
 * which of the five frequency fields has focus, clamps the decremented slider value, sends it to
 * the effect and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandFrequencyFineDownAction extends AbstractAction {

  private ParametricEqualizerPanel panel;

  BandFrequencyFineDownAction(ParametricEqualizerPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Stays -1 when no field has focus, so the action does nothing.
    int focusedSliderIndex = -1;
    for (int i = 0; i < 5; i++) {
      if (this.panel.frequencyFields[i].hasFocus()) {
        focusedSliderIndex = i;
        break;
      }
    }
    if (focusedSliderIndex < 0) {
      return;
    }
    int sliderValue = this.panel.frequencySliders[focusedSliderIndex].getValue() - 1;
    // Clamped to 20..20020 in float before the cast; a slider at 20 gives 19, which is raised back
    // to 20.
    sliderValue = (int) Math.min(20020.0f, Math.max(sliderValue, 20.0f));
    this.panel.effect.setFrequency(sliderValue, focusedSliderIndex, false);
    this.panel.updateData();
  }
}
