package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusLevelIncrementAction extends AbstractAction {

  private ChorusPanel panel;

  ChorusLevelIncrementAction(ChorusPanel parent)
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
    // Each press moves rateSlider up by one, clamped to 0..100, and the result goes to
    // setDepthLeft.
    int val = panel.rateSlider.getValue() + 1;
    int clamped = Math.min(100, Math.max(val, 0));
    panel.chorus.setDepthLeft(clamped, false);
    panel.updateData();
  }

}
