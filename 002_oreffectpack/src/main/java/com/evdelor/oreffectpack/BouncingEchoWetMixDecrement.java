/*
 * Action that lowers wetMixSlider's value by one, clamps it to 0..100 and passes a hundredth of it
 * to setWetMix, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoWetMixDecrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoWetMixDecrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int mix = this.panel.wetMixSlider.getValue();
        mix = mix - 1;
        // From 0 the step gives -1, which clamps to 0, so setWetMix receives 0.0; a slider at 25
        // would give 0.24.
        mix = (int)Math.min(100.0f, Math.max(mix,0.0f));
        this.panel.effect.setWetMix((float)RoundingUtil.round((float)mix/100.0f, 2),false);
        this.panel.updateData();
    }
}
