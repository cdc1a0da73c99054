/*
 * Swing action that closes the given SettingsDialog2 with confirmed reset to false, so isConfirmed
 * then reports false; the dialog binds it to a window-wide keystroke.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CancelAction7 extends AbstractAction
{
 private SettingsDialog2 dialog;
 
 CancelAction7(SettingsDialog2 dialog)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
 }
 
 public final void actionPerformed(ActionEvent event)
 {
  dialog.confirmed=false;
  dialog.dispose();
 }
}
