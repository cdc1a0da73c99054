/*
 * Swing action tied to a BassChorusPanel: it reads the delay slider, subtracts 10, clamps the
 * result to 10..210 (a slider value of 15 gives 10), sets that as the chorus's right maximum
 * delay, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecrementAction extends AbstractAction
{
    private BassChorusPanel panel;

    DecrementAction(BassChorusPanel bassChorusPanel)
    {
        Objects.requireNonNull(bassChorusPanel);
        panel = bassChorusPanel;
    }

    public final void actionPerformed(ActionEvent actionEvent)
    {
        int delayTime = panel.delaySlider.getValue();
        delayTime -= 10;
        delayTime = (int)Math.min(210.0F, Math.max(delayTime, 10.0F));
        panel.chorus.setRightMaxDelay(delayTime, false);
        panel.updateData();
    }
}
