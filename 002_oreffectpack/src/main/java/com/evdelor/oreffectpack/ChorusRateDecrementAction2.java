package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusRateDecrementAction2 extends AbstractAction {

  private ChorusPanel panel;

  ChorusRateDecrementAction2(ChorusPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    // Second speed is sent as the raw slider value.
    int value = this.panel.secondSpeedSlider.getValue();
    value--;
    // Clamp to [5, 105]: 5 - 1 stays at 5, so the lower bound holds.
    value = (int) Math.min(105.0f, Math.max(value, 5.0f));
    this.panel.chorus.setMinDelayRight(value, false);
    this.panel.updateData();
  }
}
