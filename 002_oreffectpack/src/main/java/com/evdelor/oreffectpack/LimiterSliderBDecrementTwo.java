package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the B slider decrement 2.
 */
final class LimiterSliderBDecrementTwo extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderBDecrementTwo(LimiterPanel panel) {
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
        bVal -= 2;
        // B's range is negative, so the lower bound is -50 and a press at -49 gives -50, not -51.
        bVal = (int) Math.min(0, Math.max(bVal, -50));
        // Divided by 10 and kept to one decimal, e.g. slider -20 minus 2 gives -22 / 10 = -2.2.
        panel.effect.setThreshold((float) RoundingUtil.round(bVal / 10f, 1), false);
        // Refreshes the panel so the slider shows the new B value.
        panel.updateData();
    } // actionPerformed
} // class
