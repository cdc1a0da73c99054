/*
 * Swing action that disposes the SpectrumDialog given to its constructor when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction {
    private SpectrumDialog owner;

    CloseDialogAction(SpectrumDialog spectrumDialog) {
        owner = spectrumDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
