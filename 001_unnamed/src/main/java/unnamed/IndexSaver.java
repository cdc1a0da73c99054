/*
 * Keeps one int for the undo history. save writes the value given at construction, and load reads
 * an int back and hands it to the editor's applyIndex. Read or write failures are logged and
 * reported as false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

final class IndexSaver implements Persistable
{
    private int value;
    private EditorContext editor;
    
    public IndexSaver(final EditorContext editorContext, final int value) {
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
            ErrorLog.log(new LongArrayString(new long[] { 7364335149116631698L, -4313543832144208399L, 3823378670527606620L, 537042618476444975L, -3260580851737680766L, -5377654823341449783L, 6554216704284327599L, 366293376445145656L }).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        try {
            this.value = readInterface.readInt();
        }
        catch (IOException ex) {
            ErrorLog.log(new LongArrayString(new long[] { -6845658177061282828L, -9101109456571778443L, -6017731158633551747L, 7408030014236657159L, -159294743058496912L, -7361883638882391734L, 5920923067166961899L, -3151338718356959792L }).toString() + ex);
            return false;
        }
        // Reached only after a successful read, so applyIndex is skipped when the read fails.
        this.editor.applyIndex(this.value);
        return true;
    }
    
    @Override
    public final boolean clear() {
        // Nothing is held that needs releasing, so this always reports success.
        return true;
    }
}
