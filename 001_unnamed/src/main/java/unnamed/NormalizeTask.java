/*
 * Normalizes the current document with NormalizeJob into the working-copy path. On success it
 * records the change and switches the document to the new file; on failure it only closes the
 * dialog.
 */
package unnamed;

import java.util.Objects;

final class NormalizeTask extends AudioTask implements Runnable
{
    public NormalizeTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
    }
    
    @Override
    public final void run() {
        // refreshPath must run first, since both the job's description and the later file switch
        // read path.
        super.refreshPath();
        final NormalizeJob normalizeJob = new NormalizeJob();
        normalizeJob.setDescription(((AudioTask)this).path);
        normalizeJob.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        normalizeJob.setListener(((AudioTask)this).dialog);
        if (!normalizeJob.execute()) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { 311113370546522168L, 161076322219136965L, -8675049462947011248L, 1062970749344948942L }).toString()));
    }
}
