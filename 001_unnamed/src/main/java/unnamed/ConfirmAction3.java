/*
 * Swing action that calls SelectionDialog.confirm, so a key binding runs the same validation and
 * close path as the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction3 extends AbstractAction
{
   private SelectionDialog dialog;

   ConfirmAction3(final SelectionDialog dialogArg)
   {
      super();
      this.dialog = dialogArg;
   }

   @Override
   public final void actionPerformed(final ActionEvent event)
   {
      this.dialog.confirm();
   }
}
