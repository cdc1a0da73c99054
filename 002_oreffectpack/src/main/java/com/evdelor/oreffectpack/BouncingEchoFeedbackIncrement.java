/*
 * Action that raises offsetSlider's value by one, clamps it to 1..50 with integer Math calls and
 * passes it to setDelay before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoFeedbackIncrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoFeedbackIncrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int feedback = this.panel.offsetSlider.getValue();
        feedback = feedback + 1;
        // At 50 the step gives 51, which is held at 50; a slider reading 0 would step to 1.
        feedback = Math.min(50, Math.max(feedback, 1));
        this.panel.effect.setDelay(feedback,false);
        this.panel.updateData();
    }
}
