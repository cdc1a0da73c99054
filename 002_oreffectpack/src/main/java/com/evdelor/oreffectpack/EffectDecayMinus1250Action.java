package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 1250 from the {@code JSlider} value that corresponds with the
 * value of the effect's room size. The new value will not become
 * less than 1.</p>
 *
 */
final class EffectDecayMinus1250Action extends AbstractAction {
    private DryWetEffectPanel effectPanel;

    /**
     * <p>Sets the reference to the {@code DryWetEffectPanel} whose
     * Room size slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing effect information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    EffectDecayMinus1250Action(DryWetEffectPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        effectPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Room size is passed as the raw slider integer.
        int value = effectPanel.roomSizeSlider.getValue();
        value-=1250;
        // For example, 1000 minus 1250 gives -250, which clamps to 1, the smallest room.
        value = (int) Math.min(10001.0f, Math.max(value, 1.0f));
        // The owner panel's updateData() then moves the slider to match.
        effectPanel.ownerPanel.effect.setRoomSize(value, false);
        // Update the sliders and other components in the effect's panel.
        effectPanel.ownerPanel.updateData();
    }
}
