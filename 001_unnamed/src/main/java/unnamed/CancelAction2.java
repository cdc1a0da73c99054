/*
 * Key-bound cancel for ProgressDialog that does what its Cancel button does: it marks the dialog
 * cancelled, then disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
{
    private ProgressDialog dialog;
    
    CancelAction2(final ProgressDialog progressDialog) {
        super();
        this.dialog = Objects.requireNonNull(progressDialog);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The flag is set before dispose so the cancel is recorded before the window goes away.
        this.dialog.cancelled = true;
        this.dialog.dispose();
    }
}
