/*
 * Keeps one track index for the undo history. save writes the index given at construction, and
 * load reads an index back and removes that channel from the editor. Unlike the other savers, load
 * catches any exception from the read or the removal, logs it and still returns true.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

final class IntValueSaver implements Persistable
{
    private int value;
    private EditorContext editor;
    
    public IntValueSaver(final EditorContext editorContext, final int value) {
        this.editor = Objects.requireNonNull(editorContext);
        this.value = value;
    }
    
    @Override
    public final boolean save(final WriteInterface writeInterface) {
        try {
            writeInterface.writeInt(this.value);
            return true;
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -2621447752520610806L, 6572756436075490887L, 3649032107563829425L, -8657820299854636765L, 6037899066981956625L, -3982795722006621698L, -4975814599380409916L }).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        try {
            this.value = readInterface.readInt();
            // The field is assigned before the removal, so it holds the index that was read even
            // if removeChannel throws.
            this.editor.removeChannel(this.value, false);
        }
        catch (Exception ex) {
            ErrorLog.log(new LongArrayString(new long[] { -8204024513624544600L, -2724173712485165912L, 6126290425794554591L, 934294044210061423L, -6648339172437846545L, 2407025861274900516L, 4267382101030063658L }).toString() + ex);
        }
        return true;
    }
    
    @Override
    public final boolean clear() {
        // Nothing is held that needs releasing, so this always reports success.
        return true;
    }
}
