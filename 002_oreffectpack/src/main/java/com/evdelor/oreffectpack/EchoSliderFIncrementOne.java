package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the F spinner increment 1.
 */
final class EchoSliderFIncrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderFIncrementOne(EchoPanel panel) {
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
        int fVal = panel.fSlider.getValue();
        fVal++;
        // F's slider runs 0..1000, so clamping here keeps F within 0..1 after scaling.
        fVal = (int) Math.min(1000, Math.max(fVal, 0));
        // Divided by 1000 and kept to three decimals, e.g. slider 124 plus 1 gives 125 / 1000 =
        // 0.125.
        panel.effect.setRightGain((float) RoundingUtil.round(fVal / 1000f, 3), false);
        // Refreshes the panel so the slider shows the new F value.
        panel.updateData();
    } // actionPerformed
} // class
