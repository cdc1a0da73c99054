package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the L spinner increment 1.
 */
final class EchoSliderLIncrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderLIncrementOne(EchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 and 50.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int lVal = panel.lSlider.getValue();
        lVal++;
        // L is kept in 0..50, so a press at 50 stays at 50 instead of going to 51.
        lVal = Math.min(50, Math.max(lVal, 0));
        // L is passed as the whole slider number with no scaling, e.g. 20 plus 1 sets L to 21.
        panel.effect.setTapCount(lVal, false);
        // Refreshes the panel so the slider shows the new L value.
        panel.updateData();
    } // actionPerformed
} // class
