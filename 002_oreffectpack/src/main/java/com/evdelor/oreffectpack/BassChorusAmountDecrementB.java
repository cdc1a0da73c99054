/*
 * Action that reads speedSlider, subtracts one, clamps the result to 0..20 and passes it to
 * setLeftRate as a float before the panel's updateData call.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusAmountDecrementB extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusAmountDecrementB(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int amount = this.panel.speedSlider.getValue();
        amount = amount - 1;
        // Math.max against a float bound widens the int, so the cast back to int is needed; for
        // example 5 gives 4 and 0 stays 0.
        amount = (int)Math.min(20.0f, Math.max(amount,0.0f));
        this.panel.chorus.setLeftRate((float)amount,false);
        this.panel.updateData();
    }
}
