package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the C spinner decrement 1.
 */
final class LimiterSliderCDecrementOne extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderCDecrementOne(LimiterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 and 20 which in the UI it gets scaled down by 1000x to allow
     * for a a slider. So the min and max become 0 and 0.02.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int cVal = panel.attackSlider.getValue();
        cVal--;
        // C is held to 0..20 before scaling, so a press at 0 keeps C at 0.0.
        cVal = (int) Math.min(20, Math.max(cVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 10 minus 1 gives 9 / 1000 =
        // 0.009.
        panel.effect.setAttackTime((float) RoundingUtil.round(cVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new C value.
        panel.updateData();
    } // actionPerformed
} // class
