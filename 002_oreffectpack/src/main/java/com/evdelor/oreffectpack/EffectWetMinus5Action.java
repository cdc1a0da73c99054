package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 5 from the {@code JSlider} value that corresponds with the
 * value of the effect's intensity of the wet part of the signal in percent.
 * The new value will not become less than 0.</p>
 *
 */
final class EffectWetMinus5Action extends AbstractAction {
    private DryWetEffectPanel effectPanel;

    /**
     * <p>Sets the reference to the {@code DryWetEffectPanel} whose
     * intensity slider of the wet signal shall be changed by this action.</p>
     *
     * @param panel Panel containing effect information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    EffectWetMinus5Action(DryWetEffectPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        effectPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is in percent; the effect takes a fraction from 0 to 1.
        int value = effectPanel.wetMixSlider.getValue();
        value-=5;
        // For example, 3 minus 5 gives -2, which clamps to 0.
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // The percent value is divided by 100 and rounded to two decimals.
        effectPanel.ownerPanel.effect.setWetMix(
                (float) RoundingUtil.round(value / 100.0f, 2), false);
        // Update the sliders and other components in the effect's panel.
        effectPanel.ownerPanel.updateData();
    }
}
