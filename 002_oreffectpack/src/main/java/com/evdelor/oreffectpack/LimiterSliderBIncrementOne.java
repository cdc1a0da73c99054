package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the B spinner increment 1.
 */
final class LimiterSliderBIncrementOne extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderBIncrementOne(LimiterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between -50 and 0 which gets scaled down by 10x, so the value
     * becomes -5 to 0.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int bVal = panel.thresholdSlider.getValue();
        bVal++;
        // B's range is negative, so the upper bound is 0 and a press at 0 stays at 0.
        bVal = (int) Math.min(0, Math.max(bVal, -50));
        // Divided by 10 and kept to one decimal, e.g. slider -31 plus 1 gives -30 / 10 = -3.0.
        panel.effect.setThreshold((float) RoundingUtil.round(bVal / 10f, 1), false);
        // Refreshes the panel so the slider shows the new B value.
        panel.updateData();
    } // actionPerformed
} // class
