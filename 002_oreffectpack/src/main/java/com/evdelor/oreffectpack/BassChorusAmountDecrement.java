/*
 * Swing action that lowers the chorus left rate by one step, starting from speedSlider's current
 * value, clamping to 0..20 and then calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusAmountDecrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusAmountDecrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int amount = this.panel.speedSlider.getValue();
        amount = amount - 1;
        // From 0, the step gives 0 - 1 = -1, which clamps back to 0.
        amount = (int)Math.min(20.0f, Math.max(amount,0.0f));
        this.panel.chorus.setLeftRate((float)amount,false);
        this.panel.updateData();
    }
}
