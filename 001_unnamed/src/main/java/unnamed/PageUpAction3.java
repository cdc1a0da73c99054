package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Page Up in the settings dialog's value field: raises the microseconds per beat by a coarse step
 * of 1000, kept within 300000..3000000.
 */
final class PageUpAction3 extends AbstractAction
{
 private SettingsDialog2 dialog;
 
 PageUpAction3(SettingsDialog2 dialog)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
 }
 
 /**
  * As the fine step, text out of range or not a number only moves the focus to the tempo spinner;
  * 2999500 becomes 3000000.
  */
 public final void actionPerformed(ActionEvent event)
 {
  try
  {
   long value=Long.parseLong(dialog.valueField.getText());
   if (value<300000 || value>3000000) { dialog.tempoSpinner.grabFocus(); return; }
   dialog.settings.setMicrosPerBeat(Math.min(3000000,value+1000));
   dialog.updateFields();
  }
  catch (NumberFormatException e) { dialog.tempoSpinner.grabFocus(); }
 }
}
