/*
 * Swing action that closes its tabbed dialog. Any trigger, such as a button or key binding,
 * disposes the non-null dialog given to the constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CloseAction2 extends AbstractAction
{
    private TabbedDialog dialog;
    
    CloseAction2 (TabbedDialog tabbedDialog)
    {
        super ();
        Objects.requireNonNull (tabbedDialog);
        this.dialog = tabbedDialog;
    }
    
    @Override
    public final void actionPerformed (ActionEvent actionEvent)
    {
        this.dialog.dispose ();
    }
}
