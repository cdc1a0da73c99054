package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the E spinner increment 1.
 */
final class LimiterSliderEIncrementOne extends AbstractAction {
    private LimiterPanel panel;

    /**
     * Constructor.
     */
    LimiterSliderEIncrementOne(LimiterPanel panel) {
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
        lVal++;
        // E is kept in 0..10, so a press at 10 stays at 10.
        lVal = (int) Math.min(10, Math.max(lVal, 0));
        // E is passed as the whole slider number with no scaling, e.g. 5 plus 1 sets E to 6.
        panel.effect.setLookahead(lVal, false);
        // Refreshes the panel so the slider shows the new E value.
        panel.updateData();
    } // actionPerformed
} // class
