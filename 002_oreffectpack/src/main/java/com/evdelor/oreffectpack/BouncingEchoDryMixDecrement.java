/*
 * Action that lowers dryMixSlider's percent by one, clamps it to 0..100 and passes it as a
 * fraction to setDryMix before the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoDryMixDecrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoDryMixDecrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int mix = this.panel.dryMixSlider.getValue();
        mix = mix - 1;
        mix = (int)Math.min(100.0f, Math.max(mix,0.0f));
        // Dividing by 100 turns percent into 0.0..1.0: 50 steps to 49, which gives 0.49 through
        // RoundingUtil.round with argument 2.
        this.panel.effect.setDryMix((float)RoundingUtil.round((float)mix/100.0f, 2),false);
        this.panel.updateData();
    }
}
