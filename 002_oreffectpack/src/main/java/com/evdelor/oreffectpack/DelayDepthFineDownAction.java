/*
 * Steps the delay depth slider value down one unit, clamps it to 0..100 and stores it as a
 * two-decimal fraction through setRightWet.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayDepthFineDownAction extends AbstractAction {
  private DelayPanel panel;

  DelayDepthFineDownAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.depthSlider.getValue() - 1;
    // E.g. slider 47 gives 46 and 0.46; slider 0 gives -1, which is clamped back to 0.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setRightWet((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}
