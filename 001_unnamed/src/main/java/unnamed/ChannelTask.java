/*
 * Runs a ChannelJob on the current document in the chosen mode, writing to the working-copy path.
 * On success it records the result as an edit-history entry.
 */
package unnamed;

import java.util.Objects;

final class ChannelTask extends AudioTask implements Runnable
{
    /**
     * run accepts only 1 and 2; the field starts at 1.
     */
    public byte mode;
    
    public ChannelTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.mode = (byte)1;
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        final ChannelJob channelJob = new ChannelJob();
        channelJob.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        channelJob.setDescription(((AudioTask)this).path);
        byte mode;
        // Any other mode, for example 0 or 3, is logged and replaced by 1 rather than passed on to
        // the job.
        if (this.mode == 1 || this.mode == 2) {
            mode = this.mode;
        }
        else {
            ErrorLog.log(new LongArrayString(new long[] { 5875869705361542376L, -3424611086847678508L, 1414829195724378619L, -396413228568801295L, -7174511103317182216L, -5014065008822645107L, 4783606510478664530L, 8530774398170241191L }).toString());
            mode = 1;
        }
        channelJob.mode = mode;
        channelJob.setListener(((AudioTask)this).dialog);
        // On failure the dialog is closed, and no history entry is made and no file is switched.
        if (!channelJob.execute()) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4885936867795665636L, -2745299228553875341L, 1156779707013724229L, -7918811631021227531L }).toString()));
    }
}
