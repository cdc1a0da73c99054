package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the Q spinner decrement 1.
 */
final class EchoSliderQDecrementOne extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderQDecrementOne(EchoPanel panel) {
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
        int qVal = panel.qSlider.getValue();
        qVal--;
        // Clamped to 0..100 before scaling, so a press at 0 keeps the wet mix at 0.0.
        qVal = (int) Math.min(100, Math.max(qVal, 0));
        // Q sets the wet mix as a two-decimal fraction, e.g. slider 30 minus 1 gives 0.29.
        panel.effect.setWetMix((float) RoundingUtil.round(qVal / 100f, 2),
                false);
        // Refreshes the panel so the slider shows the new wet mix.
        panel.updateData();
    } // actionPerformed
} // class
