package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Page Down and Page Up in the settings dialog's value field: lower or raise the microseconds per
 * beat by a coarse step (-1000 or 1000), kept within 300000..3000000.
 */
final class PageStepAction3 extends AbstractAction
{
 private SettingsDialog2 dialog;
 private int step;
 
 PageStepAction3(SettingsDialog2 dialog, int step)
 {
  Objects.requireNonNull(dialog);
  this.dialog=dialog;
  this.step=step;
 }
 
 /**
  * As the fine step, text out of range or not a number only moves the focus to the tempo spinner;
  * 300500 steps down to 300000, 2999500 up to 3000000.
  */
 public final void actionPerformed(ActionEvent event)
 {
  try
  {
   long value=Long.parseLong(dialog.valueField.getText());
   if (value<300000 || value>3000000) { dialog.tempoSpinner.grabFocus(); return; }
   dialog.settings.setMicrosPerBeat(Math.max(300000,Math.min(3000000,value+step)));
   dialog.updateFields();
  }
  catch (NumberFormatException e) { dialog.tempoSpinner.grabFocus(); }
 }
}
