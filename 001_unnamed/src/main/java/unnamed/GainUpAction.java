package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Gain Up" action handling.
 *
 * @see ParameterDialog
 */
final class GainUpAction extends AbstractAction {

    /**
     * Operates on the slider value in tenths, so each press changes gain by 0.1.
     */
    private ParameterDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog the ParameterDialog instance.
     */
    GainUpAction(final ParameterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final float oldValue = dialog.gainSlider.getValue();
        // Clamping to 0 means a press at 0 leaves gain unchanged. For example -123 becomes -122,
        // which sets gain to -12.2.
        final float newValue = Math.min(0.0F, Math.max(oldValue + 1.0F, -400.0F));
        // Set gain to the new user-specified amount.
        dialog.gain = (float) MathUtil.round(newValue / 10.0f, 1);
        // Refresh the parameter controls on the dialog.
        dialog.refreshFields();
    }

}
