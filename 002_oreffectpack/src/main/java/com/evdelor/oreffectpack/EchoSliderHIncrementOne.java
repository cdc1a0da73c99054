package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the H spinner increment 1.
 */
final class EchoSliderHIncrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderHIncrementOne(EchoPanel panel) {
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
        int hVal = panel.hSlider.getValue();
        hVal++;
        // Clamped to 0..100 before scaling, so a press at 100 leaves H at 1.0 instead of 1.01.
        hVal = (int) Math.min(100, Math.max(hVal, 0));
        // Scaled to a fraction with two decimals, e.g. slider 50 plus 1 gives 51 / 100 = 0.51.
        panel.effect.setRightFeedback((float) RoundingUtil.round(hVal / 100f, 2), false);
        // Refreshes the panel so the slider shows the new H value.
        panel.updateData();
    } // actionPerformed
} // class
