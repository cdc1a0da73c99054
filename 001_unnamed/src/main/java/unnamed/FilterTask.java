/*
 * Applies a FilterJob to the current document, writing to the working-copy path. On success it
 * records the change.
 */
package unnamed;

import java.util.Objects;

final class FilterTask extends AudioTask implements Runnable
{
    public String name;
    public float lowLimit;
    public float highLimit;
    public float stepSize;
    
    public FilterTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.name = null;
        // Defaults used when the caller sets nothing: low -30, high -10 and step 0.1. run copies
        // all three, plus the name, into the job as they are.
        this.lowLimit = -30.0f;
        this.highLimit = -10.0f;
        this.stepSize = 0.1f;
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        final FilterJob filterJob = new FilterJob();
        filterJob.name = this.name;
        filterJob.lowLimit = this.lowLimit;
        filterJob.highLimit = this.highLimit;
        filterJob.stepSize = this.stepSize;
        filterJob.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        filterJob.setDescription(((AudioTask)this).path);
        filterJob.setListener(((AudioTask)this).dialog);
        // A failed job closes the dialog and skips finishWithMessage, so there is no history entry
        // and no file switch.
        if (!filterJob.execute()) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5735352086729410157L, 8655502531177566701L, 5884578758269950092L, -4224308076634854772L }).toString()));
    }
}
