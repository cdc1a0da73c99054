/*
 * Action that raises phaseSlider's value by one, clamps it to 0..100 and stores it through
 * setRightDepth, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusLevelIncrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusLevelIncrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int level = this.panel.phaseSlider.getValue();
        level = level + 1;
        // At 100 the step gives 101, which is clamped back to 100.
        level = Math.min(100, Math.max(level,0));
        this.panel.chorus.setRightDepth(level,false);
        this.panel.updateData();
    }
}
