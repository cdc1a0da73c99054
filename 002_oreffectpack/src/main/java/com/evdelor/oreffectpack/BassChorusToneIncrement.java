/*
 * Action that raises offsetSlider's value by one, clamps it to 0..20 and sets it as the chorus
 * right rate before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusToneIncrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusToneIncrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int tone = this.panel.offsetSlider.getValue();
        tone = tone + 1;
        // The step starts from the slider rather than the stored rate; at 20 it gives 21, which
        // clamps back to 20.
        tone = (int)Math.min(20.0f, Math.max(tone, 0.0f));
        this.panel.chorus.setRightRate((float)tone,false);
        this.panel.updateData();
    }
}
