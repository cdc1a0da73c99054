package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Gain Down" action handling.
 *
 * @see ParameterDialog
 */
final class GainDownAction extends AbstractAction {

    /**
     * Operates on the slider value in tenths, so each press changes gain by 0.1.
     */
    private ParameterDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog the ParameterDialog instance.
     */
    GainDownAction(final ParameterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final float oldValue = dialog.gainSlider.getValue();
        // Bounds are clamped to the slider range of -400 to 0; at -400 a press leaves gain at
        // -40.0.
        final float newValue = Math.min(0.0F, Math.max(oldValue - 1.0F, -400.0F));
        // Set gain to the new user-specified amount.
        dialog.gain = (float) MathUtil.round(newValue / 10.0f, 1);
        // Refresh the parameter controls on the dialog.
        dialog.refreshFields();
    }

}
