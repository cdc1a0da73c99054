/*
 * Action that raises spreadSlider's value by one, clamps it and passes it to setRightMinDelay
 * before the panel's updateData refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusDepthIncrement extends AbstractAction{
    private BassChorusPanel panel;

    BassChorusDepthIncrement(BassChorusPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int depth = this.panel.spreadSlider.getValue();
        // The step starts from the slider, not from the chorus object, so it follows what the
        // panel shows; 105 + 1 is held at 105.
        depth = depth + 1;
        // Clamps spread to 5..105, that is 1 to 21 times five; it goes to setRightMinDelay unscaled.
        depth = (int)Math.min(21.0f*5.0f, Math.max(depth, 1.0f*5.0f));
        this.panel.chorus.setRightMinDelay(depth,false);
        this.panel.updateData();
    }
}
