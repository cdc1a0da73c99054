/*
 * Swing action that calls accept on the AudioPreviewDialog given to its constructor whenever it
 * fires, such as from a button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StartConvertAction extends AbstractAction {
    private AudioPreviewDialog owner;

    StartConvertAction(AudioPreviewDialog audioPreviewDialog) {
        owner = audioPreviewDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.accept();
    }
}
