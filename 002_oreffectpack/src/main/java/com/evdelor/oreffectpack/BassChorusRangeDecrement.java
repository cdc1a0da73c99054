package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusRangeDecrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusRangeDecrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int range = this.panel.rateSlider.getValue();
        range = range - 1;
        // Clamps to 100..210, the slider's tenths scale times ten. From 100 a step down stays at
        // 100; the value goes to setLeftMaxDelay unscaled.
        range = (int)Math.min(21.0f*10.0f, Math.max(range, 1.0f*10.0f));
        this.panel.chorus.setLeftMaxDelay(range,false);
        this.panel.updateData();
    }
}
