/*
 * Action that raises levelSlider's value by one, clamps it to 0..100 and sends it as a fraction to
 * setFeedback before the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoGainIncrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoGainIncrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int gain = this.panel.levelSlider.getValue();
        gain = gain + 1;
        // At 100 a further press stays at 100, giving 1.0; Math.max with a float bound widens
        // gain, hence the int cast.
        gain = (int)Math.min(100.0f, Math.max(gain,0.0f));
        this.panel.effect.setFeedback((float)RoundingUtil.round((float)gain/100.0f, 2),false);
        this.panel.updateData();
    }
}
