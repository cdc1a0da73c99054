/*
 * Stores an int array for the undo history and hands it to the editor's reorderTracks on load.
 * save writes the length and then each value, and afterwards drops the array, so values must be
 * set again before another save. load reads the same layout back into a new array.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

final class IntArraySaver implements Persistable
{
    /**
     * Package-visible so the owner can fill it; null after construction, after a successful save
     * and after clear.
     */
    int[] values;
    private EditorContext editor;
    
    public IntArraySaver(final EditorContext editorContext) {
        this.editor = Objects.requireNonNull(editorContext);
        this.values = null;
    }
    
    @Override
    public final boolean save(final WriteInterface writeInterface) {
        try {
            // The count comes first, then the values: {2, 0, 1} is written as 3, 2, 0, 1, and load
            // reads it back in that order.
            writeInterface.writeInt(this.values.length);
            for (int i = 0; i < this.values.length; ++i) {
                writeInterface.writeInt(this.values[i]);
            }
            this.values = null;
            return true;
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -3809822054352226544L, 8564967566606827460L, -6034053129997596733L, 7124838602209596490L, 4432482180727771441L, 6466895143476122383L, -4682007991694035346L, 2876571675400634604L, 7480452215020949344L }).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        try {
            final int count = readInterface.readInt();
            // A negative count makes this allocation throw, which is not an IOException and so is
            // not caught here.
            this.values = new int[count];
            for (int i = 0; i < count; ++i) {
                this.values[i] = readInterface.readInt();
            }
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -712423839255010854L, -7094097317934063480L, -1825861949710284417L, -1872842404953534560L, -1638227048786073500L, -2420202147883658276L, -2948797075487999917L, -2182688390325022261L, -1113045964425198568L }).toString() + ex);
            return false;
        }
        // The order is restored only while routings exist, which auto-route needs; the
        // values are read either way.
        if (this.editor.columnHeaders.routings().size() <= 0) {
            return true;
        }
        this.editor.reorderTracks(this.values);
        return true;
    }
    
    @Override
    public final boolean clear() {
        this.values = null;
        return false;
    }
}
