package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayLevelDownAction extends AbstractAction {

  private MultitapDelayPanel panel;

  MultitapDelayLevelDownAction(MultitapDelayPanel panelArg) {
    super();
    Objects.requireNonNull(panelArg);
    panel = panelArg;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // One step of levelSlider1 is 0.01 of gain; the clamp to 0..100 keeps the value in
    // setLeftCross's 0..1 range, with no undo entry.
    int i = panel.levelSlider1.getValue();
    i--;
    i = (int) Math.min(100, Math.max(i, 0));
    panel.effect.setLeftCross((float) RoundingUtil.round((i / 100f), 2), false);
    panel.updateData();
  }
}
