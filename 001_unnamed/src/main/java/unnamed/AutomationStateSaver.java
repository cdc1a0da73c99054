/*
 * Holds one Automation for the undo history: save writes it, load reads it back and then inverts
 * its active flag, and clear drops it. The automation field must be set before save or load,
 * because both call it directly.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Objects;

final class AutomationStateSaver implements Persistable
{
    /**
     * Package-visible so the owner can set it; it is null after construction and after clear.
     */
    Automation automation;
    private EditorContext editor;
    
    public AutomationStateSaver(final EditorContext editorContext) {
        this.editor = Objects.requireNonNull(editorContext);
        this.automation = null;
    }
    
    @Override
    public final boolean save(final WriteInterface writeInterface) {
        if (!this.automation.save(writeInterface)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        if (!this.automation.read(readInterface)) {
            return false;
        }
        // flip the active state while the editor ignores the resulting events
        this.editor.dirty = false;
        this.automation.setIsActive(!this.automation.getIsActive());
        this.editor.dirty = true;
        return true;
    }
    
    @Override
    public final boolean clear() {
        this.automation = null;
        return true;
    }
}
