package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the E slider decrement 50.
 */
final class EchoSliderEDecrementFifty extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderEDecrementFifty(EchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    } // constructor

    /**
     * Performs parameter validation. All of these slider parameter validation
     * between 0 to 1 which in the UI it gets scaled up by 1000x to allow for a
     * a slider. So the min and max become 0 to 1000.
     * @param event the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int eVal = panel.eSlider.getValue();
        eVal -= 50;
        // Clamped to 0..1000 first, so a press at 30 gives 0, not -20.
        eVal = (int) Math.min(1000, Math.max(eVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 500 minus 50 gives 450 / 1000 =
        // 0.45.
        panel.effect.setLeftGain((float) RoundingUtil.round(eVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new E value.
        panel.updateData();
    } // actionPerformed
} // class
