/*
 * Replays an edit that removed an effect and attached an automation. After the base class reads
 * its indices, it closes the open dialogs and drops the effect at that position from the channel.
 * It then redraws the selected track's effect list and puts the stored automation back on the
 * selected track's automation lane.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

final class AutomationLoadAction extends IndexedEdit
{
    private Automation automation;
    private EditorContext editor;
    
    public AutomationLoadAction(final EditorContext editorContext, final int n, final int n2, final Automation automation) {
        super(n, n2);
        this.editor = Objects.requireNonNull(editorContext);
        this.automation = automation;
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        if (!super.load(readInterface)) {
            return false;
        }
        MidiManager.disposeDialogs();
        // The channel object is the lock, so the removal, strip refresh and automation swap run as
        // one step for any code that also synchronizes on that channel.
        synchronized (this.editor.selectionHandler.getChannel(super.channel)) {
            this.editor.selectionHandler.getChannel(super.channel).getEffects().remove(super.index);
            this.editor.rowHeaders.getStrip(this.editor.getSelectedTrack()).setEffects(this.editor.selectionHandler.getChannel(this.editor.getSelectedTrack()).getEffects(), super.index);
            this.editor.getTrack(this.editor.getSelectedTrack()).automationLane.automation = this.automation;
        }
        return true;
    }
}
