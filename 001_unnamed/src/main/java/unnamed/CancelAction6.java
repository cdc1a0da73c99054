/*
 * Swing action that sets the dialog's confirmed flag to false and disposes the SelectionDialog, so
 * this route always counts as a cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction6 extends AbstractAction
{
   private SelectionDialog dialog;

   CancelAction6(final SelectionDialog dialogArg)
   {
      super();
      this.dialog = dialogArg;
   }

   @Override
   public final void actionPerformed(final ActionEvent event)
   {
      this.dialog.confirmed = false;
      this.dialog.dispose();
   }
}
