package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the E spinner decrement 1.
 */
final class LimiterSliderEDecrementOneRepeat extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderEDecrementOneRepeat(LimiterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 and 10.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int lVal = panel.eSlider.getValue();
        lVal--;
        // Same step and clamp as the single decrement, so a press at 0 stays at 0.
        lVal = (int) Math.min(10, Math.max(lVal, 0));
        // E is passed as the whole slider number with no scaling, e.g. 3 minus 1 sets E to 2.
        panel.effect.setLookahead(lVal, false);
        // Refreshes the panel so the slider shows the new E value.
        panel.updateData();
    } // actionPerformed
} // class
