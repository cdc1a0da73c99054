package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the L spinner decrement 1.
 */
final class EchoSliderLDecrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderLDecrementOne(EchoPanel panel) {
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
        lVal--;
        // L is kept in 0..50, so a press at 0 stays at 0 instead of going to -1.
        lVal = Math.min(50, Math.max(lVal, 0));
        // L is passed as the whole slider number with no scaling, unlike G and H.
        panel.effect.setTapCount(lVal, false);
        // Refreshes the panel so the slider shows the new L value.
        panel.updateData();
    } // actionPerformed
} // class
