/*
 * Action that steps detuneSlider's value down by one, clamps it to -200..200 and sends a tenth of
 * it to setLeftGain, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusOffsetDecrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusOffsetDecrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int offset = this.panel.detuneSlider.getValue();
        offset = offset - 1;
        offset = (int)Math.min(200.0f, Math.max(offset, -200.0f));
        // The slider counts tenths: -37 becomes -3.7f, which is passed to RoundingUtil.round with
        // argument 1 and cast to float.
        this.panel.chorus.setLeftGain((float)RoundingUtil.round((float)offset/10.0f, 1),false);
        this.panel.updateData();
    }
}
