package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the G spinner increment 5.
 */
final class EchoSliderGIncrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderGIncrementFive(EchoPanel panel) {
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
        gVal += 5;
        // Clamped to 0..100 first, so a press at 98 gives 100, not 103.
        gVal = (int) Math.min(100, Math.max(gVal, 0));
        // Scaled to a fraction with two decimals, e.g. slider 40 plus 5 gives 45 / 100 = 0.45.
        panel.effect.setLeftFeedback((float) RoundingUtil.round(gVal / 100f, 2), false);
        // Refreshes the panel so the slider shows the new H value.
        panel.updateData();
    } // actionPerformed
} // class
