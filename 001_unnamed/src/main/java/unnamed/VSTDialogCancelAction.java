package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

/** Cancels the VST dialog from the keyboard. */
public final class VSTDialogCancelAction extends AbstractAction {
    /** Parent dialog. */
    private VSTDialog dialog;

    /** Main constructor. */
    public VSTDialogCancelAction(VSTDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Same effect as the cancel button: confirmed becomes false and both indices keep the
        // values the constructor set.
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
