/*
 * A snapshot of one document edit that can be written to a stream and read back, as stored in the
 * edit history. save writes the path, the flag and the automation track, then the start offset,
 * and load reads them in the same order. load then points the library entry and the document
 * locator at the loaded file and reprocesses it with channel 0's effects, gain and pan. clear
 * drops the track and the frame's pending state.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ProjectState implements Persistable
{
    public String name;
    /**
     * Copied from the library entry's enabled flag when the snapshot is taken, and written back to
     * that flag on load.
     */
    public boolean muted;
    public AudioTrack automation;
    /**
     * Written and read with the snapshot, and handed to the listener after a load.
     */
    private int startOffset;
    private int endOffset;
    /**
     * Optional panel that is refreshed after a load; it stays null unless the caller sets it.
     */
    public GainEditorPanel listener;
    private AppFrame project;
    
    public ProjectState(final AppFrame frame) {
        super();
        this.project = Objects.requireNonNull(frame);
        this.name = "";
        this.muted = false;
        this.automation = null;
        // Creating a snapshot clears any pending state on the frame.
        frame.pendingState = null;
        this.startOffset = 0;
        this.endOffset = 0;
        this.listener = null;
    }
    
    @Override
    public final boolean save(final WriteInterface writeInterface) {
        // automation must be set before save, since its own save is called on it directly.
        try {
            writeInterface.writeString(this.name);
            writeInterface.writeBoolean(this.muted);
            if (!this.automation.save(writeInterface)) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 9158290261279255965L, 2711398631411499880L, 4989058658902044852L, 1808337797786873323L, -600917762930289071L, -2910101399064711350L, -2828031890533662735L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);
                return false;
            }
            // load reads the fields in exactly this write order, so changing one without the other
            // breaks stored entries.
            writeInterface.writeInt(this.startOffset);
            return true;
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -1142454355221681334L, -1814150641221752538L, -2403434181796252194L, 4260253265530428770L, 8500467929639236681L, -3859614568304629742L, 3131765258466869831L, -186482375619381846L }).toString() + ex);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 9158290261279255965L, 2711398631411499880L, 4989058658902044852L, 1808337797786873323L, -600917762930289071L, -2910101399064711350L, -2828031890533662735L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        try {
            this.name = readInterface.readString();
            this.muted = readInterface.readBoolean();
            // A failed track load gives a message and false instead of an exception.
            if (!this.automation.load(readInterface)) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2845224618429783322L, 6024304712298035640L, -901601583352792753L, -6213541195484809726L, 8569076612021917807L, 8911844767863609149L, 3907612371108820370L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);
                return false;
            }
            this.startOffset = readInterface.readInt();
            // Gain and pan come from the live channel, not from the stream.
            final float gain2 = this.project.audioEngine.getChannel(0).getGain2();
            final float pan = this.project.audioEngine.getChannel(0).getPan();
            final File file = new File(this.name);
            // When the current document has no library entry, only the locator is relinked, and
            // the entry and the recent-files map are left alone.
            final int index = ExportUtils.indexOf(new File(this.project.documentState.getLocator().getPath()));
            if (index >= 0) {
                ExportUtils.entry(index).file = file;
                ExportUtils.entry(index).exportFile = file;
                ExportUtils.entry(index).enabled = this.muted;
                this.project.recentFiles.put(this.project.documentState.getLocator(), file);
            }
            ExportUtils.locator.relink(new File(this.project.documentState.getLocator().getPath()), file);
            // Reprocesses the loaded file with the live channel's effects and with the two
            // automation lanes from the restored track.
            ExportUtils.locator.process(file, file, this.project.audioEngine.getChannel(0).getEffects(), gain2, pan, this.automation.getAutomation(0), this.automation.getAutomation(1), true, false, false, true, true, null);
            if (this.listener != null) {
                // The panel gets the effect list and the restored start offset, and then
                // refreshAutomations is called with null.
                this.listener.setAutomationChoices(this.project.audioEngine.getChannel(0).getEffects(), this.startOffset);
                this.listener.refreshAutomations((Automation)null);
            }
            return true;
        }
        catch (IOException | ClassNotFoundException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -4841049597333731975L, 7763994238853807504L, 2046271603259098170L, -2643764816359224672L, 4716002915018074999L, 5901380446397311894L, 5785943549738945391L, 3672556163210033680L }).toString() + ex);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2845224618429783322L, 6024304712298035640L, -901601583352792753L, -6213541195484809726L, 8569076612021917807L, 8911844767863609149L, 3907612371108820370L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);
            return false;
        }
    }
    
    @Override
    public final boolean clear() {
        // Like the constructor, clearing also drops the frame's pendingState.
        this.automation = null;
        this.project.pendingState = null;
        return true;
    }
}
