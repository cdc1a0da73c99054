/*
 * Action that raises detuneSlider's value by one, clamps it to -200..200 and hands a tenth of it,
 * through RoundingUtil.round, to setLeftGain before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusOffsetIncrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusOffsetIncrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int offset = this.panel.detuneSlider.getValue();
        offset = offset + 1;
        // At 200 the step gives 201, which is held at 200, so setLeftGain receives 200 / 10 =
        // 20.0.
        offset = (int)Math.min(200.0f, Math.max(offset, -200.0f));
        this.panel.chorus.setLeftGain((float)RoundingUtil.round((float)offset/10.0f, 1),false);
        this.panel.updateData();
    }
}
