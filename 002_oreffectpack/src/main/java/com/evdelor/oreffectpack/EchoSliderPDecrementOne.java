package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the P spinner decrement 1.
 */
final class EchoSliderPDecrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderPDecrementOne(EchoPanel panel) {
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
        int pVal = panel.pSlider.getValue();
        pVal--;
        // Clamped to 0..100 before scaling, so a press at 0 keeps the dry mix at 0.0.
        pVal = (int) Math.min(100, Math.max(pVal, 0));
        // P sets the dry mix as a two-decimal fraction, e.g. slider 80 minus 1 gives 0.79.
        panel.effect.setDryMix((float) RoundingUtil.round(pVal / 100f, 2),
                false);
        // Refreshes the panel so the slider shows the new dry mix.
        panel.updateData();
    } // actionPerformed
} // class
