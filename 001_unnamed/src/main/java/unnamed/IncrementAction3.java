/*
 * Swing action that the dialog binds to the up arrow in its microseconds-per-beat field: it parses
 * the typed text, raises that value by one through settings and redisplays every field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class IncrementAction3 extends AbstractAction
{
 private SettingsDialog2 dialog;
 
 IncrementAction3(SettingsDialog2 dialog)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
 }
 
 public final void actionPerformed(ActionEvent event)
 {
  try
  {
   long value=Long.parseLong(dialog.valueField.getText());
   // The range check applies to the typed text before the step, e.g. 750000 becomes 750001; bad or
   // non-numeric text instead moves focus to tempoSpinner, taking it off valueField so its
   // focusLost check reports the problem.
   if (value<300000 || value>3000000) { dialog.tempoSpinner.grabFocus(); return; }
   dialog.settings.setMicrosPerBeat(value+1);
   dialog.updateFields();
  }
  catch (NumberFormatException e) { dialog.tempoSpinner.grabFocus(); }
 }
}
