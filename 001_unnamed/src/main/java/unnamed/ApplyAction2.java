/*
 * Swing action that calls SettingsDialog2.apply, which checks the form and closes the dialog only
 * when every check passes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ApplyAction2 extends AbstractAction
{
 private SettingsDialog2 dialog;
 
 ApplyAction2(SettingsDialog2 dialog)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
 }
 
 public final void actionPerformed(ActionEvent event)
 {
  dialog.apply();
 }
}
