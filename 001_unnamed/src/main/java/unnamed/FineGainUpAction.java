/*
 * Stepping action for the duration field of RecordingSettingsDialog: it parses the field's text,
 * passes it through MathUtil.round, adds 1, clamps the result to 0..600 and stores it in
 * dialog.duration and in the field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FineGainUpAction extends AbstractAction
{
    private RecordingSettingsDialog dialog;
    
    FineGainUpAction(final RecordingSettingsDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        try {
            // Example: a rounded 599.5 becomes 600.5, which min brings down to 600.0, so the field
            // then shows "600.0".
            this.dialog.duration = Math.min(600.0f, Math.max((float)MathUtil.round(Float.parseFloat(this.dialog.durationField.getText()), 1) + 1.0f, 0.0f));
            this.dialog.durationField.setText(Float.toString(this.dialog.duration));
        }
        catch (NumberFormatException ex) {
            // A parse failure stores nothing; the field text reverts to the last stored duration
            // and takes focus after the error message.
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3857860455300568001L, -574932662016489959L, -5296428426153355780L, -6985943981710117159L, -1980019781813427550L }).toString()) + " 0 " + StringDecoder2.decode(new LongArrayString(new long[] { 8005607674963014582L, 4848454379925495751L }).toString()) + " 600", StringDecoder2.decode(new LongArrayString(new long[] { 1971837697465557468L, 1916316090010442137L }).toString()), 0);
            this.dialog.durationField.setText(Float.toString(this.dialog.duration));
            this.dialog.durationField.grabFocus();
        }
    }
}
