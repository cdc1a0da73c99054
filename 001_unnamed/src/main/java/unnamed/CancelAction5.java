/*
 * Swing action that marks the recording dialog unconfirmed and disposes it, the same steps the
 * cancel button runs; confirmed is cleared first, so it reads false once the window has closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CancelAction5 extends AbstractAction
{
    private RecordingSettingsDialog dialog;
    
    CancelAction5(final RecordingSettingsDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
