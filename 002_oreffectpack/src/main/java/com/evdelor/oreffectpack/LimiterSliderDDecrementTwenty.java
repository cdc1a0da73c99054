package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the D spinner decrement 20.
 */
final class LimiterSliderDDecrementTwenty extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderDDecrementTwenty(LimiterPanel panel) {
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
        dVal -= 20;
        // Clamped to 0..500 first, so a press at 10 gives 0, not -10.
        dVal = (int) Math.min(500, Math.max(dVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 250 minus 20 gives 230 / 1000 =
        // 0.23.
        panel.effect.setReleaseTime((float) RoundingUtil.round(dVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new D value.
        panel.updateData();
    } // actionPerformed
} // class
