/*
 * Encodes the current document into the working-copy path with EncodeJob, using the given settings
 * and output name. On success it records the change.
 */
package unnamed;

import java.util.Objects;

final class EncodeTask extends AudioTask implements Runnable
{
    public AudioSettings settings;
    public String outputName;
    /**
     * Both bounds start at -1.0 and are passed to EncodeJob.encode unchanged.
     */
    public double minValue;
    public double maxValue;
    
    public EncodeTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.settings = null;
        this.minValue = -1.0;
        this.maxValue = -1.0;
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        final EncodeJob encodeJob = new EncodeJob();
        encodeJob.setDescription(((AudioTask)this).path);
        encodeJob.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        encodeJob.setListener(((AudioTask)this).dialog);
        encodeJob.settings = this.settings;
        encodeJob.outputName = this.outputName;
        // prepare must succeed before encode runs. A failure at either step closes the dialog and
        // adds no history entry.
        if (!encodeJob.prepare()) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        if (!encodeJob.encode(this.minValue, this.maxValue)) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { -1342801659714496327L, 9072512001963522230L, -6702618519687563823L, 2820503848901076356L }).toString()));
    }
}
