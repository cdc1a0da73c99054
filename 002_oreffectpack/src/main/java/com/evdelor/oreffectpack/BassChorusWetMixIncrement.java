/*
 * Action that raises wetSlider's value by one, clamps it to 0..100 and passes it divided by 100 to
 * setWetMix before the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusWetMixIncrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusWetMixIncrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int mix = this.panel.wetSlider.getValue();
        mix = mix + 1;
        // At 100, the step gives 101, which clamps to 100, so setWetMix gets 1.0; a slider at 37
        // steps to 38 and gives 0.38.
        mix = (int)Math.min(100.0f, Math.max(mix,0.0f));
        this.panel.chorus.setWetMix((float)RoundingUtil.round((float)mix/100.0f, 2),false);
        this.panel.updateData();
    }
}
