package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Implements the P spinner increment 5.
 */
final class EchoSliderPIncrementFive extends AbstractAction {
    private EchoPanel panel;

    /**
     * Constructor.
     */
    EchoSliderPIncrementFive(EchoPanel panel) {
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
        pVal += 5;
        // Clamped to 0..100 first, so a press at 99 gives 100, not 104.
        pVal = (int) Math.min(100, Math.max(pVal, 0));
        // P sets the dry mix as a two-decimal fraction, e.g. slider 80 plus 5 gives 85 / 100 =
        // 0.85.
        panel.effect.setDryMix((float) RoundingUtil.round(pVal / 100f, 2),
                false);
        // Refreshes the panel so the slider shows the new dry mix.
        panel.updateData();
    } // actionPerformed
} // class
