/*
 * Action that lowers levelSlider's value by one, clamps it to 0..100 and passes it divided by 100
 * to setFeedback, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoGainDecrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoGainDecrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int level = this.panel.levelSlider.getValue();
        level = level - 1;
        level = (int)Math.min(100.0f, Math.max(level,0.0f));
        // The slider holds percent: 60 steps to 59, which becomes 0.59 after the division and
        // RoundingUtil.round with argument 2.
        this.panel.effect.setFeedback((float)RoundingUtil.round((float)level/100.0f, 2),false);
        this.panel.updateData();
    }
}
