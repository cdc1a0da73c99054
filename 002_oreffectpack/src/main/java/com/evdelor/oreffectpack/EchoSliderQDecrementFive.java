package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the Q spinner decrement 5.
 */
final class EchoSliderQDecrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderQDecrementFive(EchoPanel panel) {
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
        qVal -= 5;
        // Clamped to 0..100 first, so a press at 4 gives 0, not -1.
        qVal = (int) Math.min(100, Math.max(qVal, 0));
        // Q sets the wet mix as a two-decimal fraction, e.g. slider 30 minus 5 gives 25 / 100 =
        // 0.25.
        panel.effect.setWetMix((float) RoundingUtil.round(qVal / 100f, 2),
                false);
        // Refreshes the panel so the slider shows the new wet mix.
        panel.updateData();
    } // actionPerformed
} // class
