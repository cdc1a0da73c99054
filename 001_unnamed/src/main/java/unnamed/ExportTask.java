/*
 * Runs an AudioConverter over the current document into the working-copy path with ExportSettings,
 * then records the change. GainTask follows the same steps with GainSettings.
 */
package unnamed;

import java.util.Objects;

final class ExportTask extends AudioTask implements Runnable
{
    public ExportSettings settings;
    public double minValue;
    public double maxValue;
    
    public ExportTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.settings = null;
        this.minValue = -1.0;
        this.maxValue = -1.0;
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        final AudioConverter audioConverter = new AudioConverter();
        audioConverter.setDescription(((AudioTask)this).path);
        audioConverter.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        audioConverter.setListener(((AudioTask)this).dialog);
        // The settings reach the converter through its listener2 field, not through a setter.
        audioConverter.listener2 = this.settings;
        // minValue and maxValue, -1.0 unless set, go straight to convert. A false result closes
        // the dialog and adds no history entry.
        if (!audioConverter.convert(this.minValue, this.maxValue)) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { -5329540912621257264L, 5902448527690165846L, -3727739059767373611L }).toString()));
    }
}
