package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Page Down in the settings dialog's value field: lowers the microseconds per beat by a coarse
 * step of 1000, kept within 300000..3000000.
 */
final class PageDownAction3 extends AbstractAction
{
 private SettingsDialog2 dialog;
 
 PageDownAction3(SettingsDialog2 dialog)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
 }
 
 /**
  * As the fine step, text out of range or not a number only moves the focus to the tempo spinner;
  * 300500 becomes 300000.
  */
 public final void actionPerformed(ActionEvent event)
 {
  try
  {
   long value=Long.parseLong(dialog.valueField.getText());
   if (value<300000 || value>3000000) { dialog.tempoSpinner.grabFocus(); return; }
   dialog.settings.setMicrosPerBeat(Math.max(300000,value-1000));
   dialog.updateFields();
  }
  catch (NumberFormatException e) { dialog.tempoSpinner.grabFocus(); }
 }
}
