package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

/** Confirms the VST dialog from the keyboard. */
public final class VSTDialogConfirmAction extends AbstractAction {
    /** Parent dialog. */
    private VSTDialog dialog;

    /** Main constructor. */
    public VSTDialogConfirmAction(VSTDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The same confirm() the button calls, so the selected plugin and preset are read the
        // same way.
        this.dialog.confirm();
    }
}
