package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the D spinner increment 20.
 */
final class LimiterSliderDIncrementTwenty extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderDIncrementTwenty(LimiterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 and 500 which in the UI it gets scaled down by 1000x to allow
     * for a a slider. So the min and max become 0 and .500.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int dVal = panel.releaseSlider.getValue();
        dVal += 20;
        // Clamped to 0..500 first, so a press at 490 gives 500, not 510.
        dVal = (int) Math.min(500, Math.max(dVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 250 plus 20 gives 270 / 1000 =
        // 0.27.
        panel.effect.setReleaseTime((float) RoundingUtil.round(dVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new D value.
        panel.updateData();
    } // actionPerformed
} // class
