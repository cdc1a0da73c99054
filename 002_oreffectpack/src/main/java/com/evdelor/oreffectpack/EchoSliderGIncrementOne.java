package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the G spinner increment 1.
 */
final class EchoSliderGIncrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderGIncrementOne(EchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 and 100.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int gVal = panel.gSlider.getValue();
        gVal++;
        // Clamped to 0..100 before scaling, so a press at 100 leaves G at 1.0 instead of 1.01.
        gVal = (int) Math.min(100, Math.max(gVal, 0));
        // Scaled to a fraction with two decimals, e.g. slider 37 plus 1 gives 38 / 100 = 0.38.
        panel.effect.setLeftFeedback((float) RoundingUtil.round(gVal / 100f, 2), false);
        // Refreshes the panel so the slider shows the new G value.
        panel.updateData();
    } // actionPerformed
} // class
