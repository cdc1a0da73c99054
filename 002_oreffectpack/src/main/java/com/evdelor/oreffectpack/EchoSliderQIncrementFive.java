package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the Q spinner increment 5.
 */
final class EchoSliderQIncrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderQIncrementFive(EchoPanel panel) {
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
        qVal += 5;
        // Clamped to 0..100 first, so a press at 99 gives 100, not 104.
        qVal = (int) Math.min(100, Math.max(qVal, 0));
        // Q sets the wet mix as a two-decimal fraction, e.g. slider 30 plus 5 gives 35 / 100 =
        // 0.35.
        panel.effect.setWetMix((float) RoundingUtil.round(qVal / 100f, 2),
                false);
        // Refreshes the panel so the slider shows the new wet mix.
        panel.updateData();
    } // actionPerformed
} // class
