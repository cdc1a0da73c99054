/*
 * Runs an AudioConverter over the current document with GainSettings, writing to the working-copy
 * path. On success it records the change.
 */
package unnamed;

import java.util.Objects;

final class GainTask extends AudioTask implements Runnable
{
    public GainSettings settings;
    public double minValue;
    public double maxValue;
    
    public GainTask(final AppFrame frame) {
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
        // The converter takes the settings through its listener2 field. The -1.0 defaults of
        // minValue and maxValue pass to convert unchanged, and a failed conversion only closes the
        // dialog.
        audioConverter.listener2 = this.settings;
        if (!audioConverter.convert(this.minValue, this.maxValue)) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5714537493919890019L, -8187042530262025114L, -1912098680043056020L }).toString()));
    }
}
