package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard action that raises the panel's delay slider value by one, within the 10 to 210 range.
 */
final class IncrementValueAction extends AbstractAction {
    /**
     * The parent panel reference
     */
    private BassChorusPanel panel;

    /**
     * @param e - The event fired
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Get the slider value
        int delayValue = panel.delaySlider.getValue();
        // Increment the value by one
        delayValue++;
        // Put the value in range
        int newValue = (int) Math.min(210.0f, Math.max((float) delayValue, 10.0f));
        // Set the value
        panel.chorus.setRightMaxDelay(newValue, false);
        // Update the panel
        panel.updateData();
    }

    /**
     * Instantiates a new action
     *
     * @param thePanel The parent panel reference
     */
    IncrementValueAction(BassChorusPanel thePanel) {
        super();
        panel = thePanel;
    }
}
