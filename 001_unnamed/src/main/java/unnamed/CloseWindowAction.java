/*
 * Swing action that disposes the AudioPreviewDialog passed to its constructor when fired, closing
 * that window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseWindowAction extends AbstractAction {
    private AudioPreviewDialog owner;

    CloseWindowAction(AudioPreviewDialog audioPreviewDialog) {
        owner = audioPreviewDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
