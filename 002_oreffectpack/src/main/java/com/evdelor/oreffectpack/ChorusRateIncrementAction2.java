package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusRateIncrementAction2 extends AbstractAction {

  private ChorusPanel panel;

  ChorusRateIncrementAction2(ChorusPanel parent)
  {
    super();
    Objects.requireNonNull(parent);
    panel = parent;
  }

  /**
   * Performs the action.
   *
   * @param event Event triggering the action.
   */

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Coarse step of five for the speed within 5..105. For example, 103 gives 105.
    int val = panel.speedSlider.getValue() + 5;
    int clamped = (int) Math.min(105.f, Math.max(val, 5.f));
    panel.chorus.setMinDelayLeft(clamped, false);
    panel.updateData();
  }

}
