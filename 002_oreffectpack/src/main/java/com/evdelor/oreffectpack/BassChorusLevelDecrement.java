/*
 * Action that lowers phaseSlider's value by one, keeps it within 0..100 with integer Math calls
 * and passes it to setRightDepth before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusLevelDecrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusLevelDecrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int level = this.panel.phaseSlider.getValue();
        level = level - 1;
        // From 0, the step gives -1, which is raised back to 0.
        level = Math.min(100, Math.max(level,0));
        this.panel.chorus.setRightDepth(level,false);
        this.panel.updateData();
    }
}
