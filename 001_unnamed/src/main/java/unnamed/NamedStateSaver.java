/*
 * Extends the track snapshot with the track's name and an enabled flag given at construction. save
 * writes the effect slots through the base class, then the name. load first re-adds a channel at
 * the stored index and lets the base class restore the track into it. It then reads the name and
 * sets it on the strip and on each open strip dialog.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

public final class NamedStateSaver extends DocumentStateSaver
{
    /**
     * Set at construction, then replaced by the name that load reads.
     */
    private String name;
    private boolean enabled;
    private EditorContext editor;
    
    public NamedStateSaver(final EditorContext editorContext, final boolean enabled, final String name) {
        super(editorContext);
        this.editor = Objects.requireNonNull(editorContext);
        this.name = name;
        this.enabled = enabled;
    }
    
    @Override
    public final boolean save(final WriteInterface writeInterface) {
        if (!super.save(writeInterface)) {
            return false;
        }
        try {
            writeInterface.writeString(this.name);
            return true;
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -4213990161951888737L, 3123506836881590472L, 7612176803545437442L, 1238555037850098943L, 6180956793841978264L, -4791260126901142129L, -3247727150126085410L, 7674510435569606151L }).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        // The channel must exist before the base load runs, because that load looks up the strip
        // and channel by this index.
        this.editor.addChannel(super.index, this.enabled, false);
        if (!super.load(readInterface)) {
            return false;
        }
        try {
            // Read after the base class has read its slots, which matches the order save wrote
            // them in.
            this.name = readInterface.readString();
        }
        catch (IOException | ClassNotFoundException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -1228087002117722866L, 5471285060963438060L, -5744870019731293212L, 2161413188208085115L, -6880112122158671152L, 2895339888396860954L, -1608989983662474088L, 6936340308685273344L }).toString() + ex);
            return false;
        }
        this.editor.rowHeaders.getStrip(super.index).setName(this.name);
        for (int i = 0; i < MidiManager.dialogs.size(); ++i) {
            if (MidiManager.dialogs.get(i) instanceof StripDialog) {
                ((StripDialog) MidiManager.dialogs.get(i)).getStrip(super.index).setLabelText(this.name);
            }
        }
        return true;
    }
    
    @Override
    public final boolean clear() {
        return super.clear();
    }
}
