/*
 * Coarse stepping action for the duration field: the parsed text goes through MathUtil.round, has
 * 10 subtracted, is clamped to 0..600 and is written to dialog.duration and back into the field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class GainDownAction2 extends AbstractAction
{
    private RecordingSettingsDialog dialog;
    
    GainDownAction2(final RecordingSettingsDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        try {
            // A rounded 7 becomes -3 and is clamped to 0.0, so this step cannot leave the field
            // below zero.
            this.dialog.duration = Math.min(600.0f, Math.max((float)MathUtil.round(Float.parseFloat(this.dialog.durationField.getText()), 1) - 10.0f, 0.0f));
            this.dialog.durationField.setText(Float.toString(this.dialog.duration));
        }
        catch (NumberFormatException ex) {
            // On unparsable text dialog.duration keeps its old value; the message names the 0 and
            // 600 bounds, then the field is reset from the stored value and refocused.
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3857860455300568001L, -574932662016489959L, -5296428426153355780L, -6985943981710117159L, -1980019781813427550L }).toString()) + " 0 " + StringDecoder2.decode(new LongArrayString(new long[] { 8005607674963014582L, 4848454379925495751L }).toString()) + " 600", StringDecoder2.decode(new LongArrayString(new long[] { 1971837697465557468L, 1916316090010442137L }).toString()), 0);
            this.dialog.durationField.setText(Float.toString(this.dialog.duration));
            this.dialog.durationField.grabFocus();
        }
    }
}
