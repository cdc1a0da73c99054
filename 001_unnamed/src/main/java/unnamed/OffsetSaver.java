/*
 * Keeps one int for the undo history. save writes the value given at construction, and load reads
 * an int back and passes it to the editor's applyOffset. Read or write errors are logged and
 * reported as false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

final class OffsetSaver implements Persistable
{
    private int value;
    private EditorContext editor;
    
    public OffsetSaver(final EditorContext editorContext, final int value) {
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
            ErrorLog.log(new LongArrayString(new long[] { -4299122112290050814L, -5575675927080992614L, -8671326240104928334L, 7897096057191927011L, -1565102637210579488L, -1286961898434187091L, -7625107255757826841L, 3486773215572213677L }).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        try {
            // The field is overwritten before the editor is called, so the saver holds the last
            // value it read.
            this.value = readInterface.readInt();
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -8376834489401511280L, -984573831254436146L, -6136775931458257291L, 3191430714098402752L, 8131101356694999254L, 3602979139804340644L, 1089468311297570735L, 5102948255688032290L }).toString() + ex);
            return false;
        }
        // Skipped when the read fails, which leaves the editor's offset unchanged.
        this.editor.applyOffset(this.value);
        return true;
    }
    
    @Override
    public final boolean clear() {
        // Nothing is held that needs releasing, so this always reports success.
        return true;
    }
}
