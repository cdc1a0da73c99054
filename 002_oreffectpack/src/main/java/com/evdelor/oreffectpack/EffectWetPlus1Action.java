package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 1 to the {@code JSlider} value that corresponds with the
 * value of the effect's intensity of the wet part of the signal
 * in percent. The new value will not become greater than 100.</p>
 *
 */
final class EffectWetPlus1Action extends AbstractAction {
    private DryWetEffectPanel effectPanel;

    /**
     * <p>Sets the reference to the {@code DryWetEffectPanel} whose
     * intensity slider of the wet signal shall be changed by this action.</p>
     *
     * @param panel Panel containing effect information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    EffectWetPlus1Action(DryWetEffectPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        effectPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is in percent; the effect takes a fraction from 0 to 1.
        int value = effectPanel.wetMixSlider.getValue();
        value++;
        // Clamps to 0..100, so at 100 the value stays 100.
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // For example, 57 becomes 0.57, rounded to two decimals.
        effectPanel.ownerPanel.effect.setWetMix(
                (float) RoundingUtil.round(value / 100.0f, 2), false);
        // Update the sliders and other components in the effect's panel.
        effectPanel.ownerPanel.updateData();
    }
}
