package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the H spinner increment 5.
 */
final class EchoSliderHIncrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderHIncrementFive(EchoPanel panel) {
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
        hVal += 5;
        // Clamped to 0..100 first, so a press at 97 gives 100, not 102.
        hVal = (int) Math.min(100, Math.max(hVal, 0));
        // Scaled to a fraction with two decimals, e.g. slider 60 plus 5 gives 65 / 100 = 0.65.
        panel.effect.setRightFeedback((float) RoundingUtil.round(hVal / 100f, 2), false);
        // Refreshes the panel so the slider shows the new H value.
        panel.updateData();
    } // actionPerformed
} // class
