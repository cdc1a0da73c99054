package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the L spinner decrement 5.
 */
final class EchoSliderLDecrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderLDecrementFive(EchoPanel panel) {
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
        lVal -= 5;
        // L is kept in 0..50, so a press at 3 gives 0, not -2.
        lVal = Math.min(50, Math.max(lVal, 0));
        // L is passed as the whole slider number with no scaling, e.g. 20 minus 5 sets L to 15.
        panel.effect.setTapCount(lVal, false);
        // Refreshes the panel so the slider shows the new L value.
        panel.updateData();
    } // actionPerformed
} // class
