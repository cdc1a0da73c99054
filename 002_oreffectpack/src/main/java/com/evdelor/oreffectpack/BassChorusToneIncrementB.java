/*
 * Action that adds one to offsetSlider's value, clamps it to 0..20, passes it to setRightRate as a
 * float and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusToneIncrementB extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusToneIncrementB(BassChorusPanel panel){
        super();
        // requireNonNull rejects a null panel here, so the fault surfaces at construction rather
        // than on the first press.
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int tone = this.panel.offsetSlider.getValue();
        tone = tone + 1;
        tone = (int)Math.min(20.0f, Math.max(tone, 0.0f));
        this.panel.chorus.setRightRate((float)tone,false);
        this.panel.updateData();
    }
}
