package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayLevelUpAction2 extends AbstractAction {
  private MultitapDelayPanel panel;

  MultitapDelayLevelUpAction2(MultitapDelayPanel panel) {
    super();
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    // The step is 50 slider units, divided by 1000 before being passed to setRightFeedback;
    // for example 300 becomes 350, giving 0.35.
    int delaytime = this.panel.delaySlider2.getValue();
    delaytime += 50;
    // Kept within 0..1000, giving 0 to 1 after scaling.
    delaytime = (int) Math.min(1000f, Math.max(delaytime, 0f));
    this.panel.effect
            .setRightFeedback((float) RoundingUtil
                    .round((float) delaytime / 1000f, 3)
                    , false);
    this.panel.updateData();
  }
}
