package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the E spinner increment 1.
 */
final class EchoSliderEIncrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderEIncrementOne(EchoPanel panel) {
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
        eVal++;
        // E's slider runs 0..1000, so clamping here keeps E within 0..1 after scaling.
        eVal = (int) Math.min(1000, Math.max(eVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 249 plus 1 gives 250 / 1000 =
        // 0.25.
        panel.effect.setLeftGain((float) RoundingUtil.round(eVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new E value.
        panel.updateData();
    } // actionPerformed
} // class
