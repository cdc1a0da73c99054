package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * An object whose state is written to and read back from a stream, for instance by the undo
 * history. load reads the values in the order save wrote them.
 */
public interface Persistable
{
    boolean save(WriteInterface out);

    boolean load(ReadInterface in);

    /**
     * Drops what the object holds for reading back, e.g. when its history entry is released.
     */
    boolean clear();
}
