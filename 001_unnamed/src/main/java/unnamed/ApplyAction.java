/*
 * Swing action that ignores its event and calls the dialog's apply(), which validates the inputs
 * and closes the dialog only when they pass.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ApplyAction extends AbstractAction
{
    private RecordingSettingsDialog dialog;
    
    ApplyAction(final RecordingSettingsDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.apply();
    }
}
