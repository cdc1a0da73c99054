package unnamed;

/**
 * Holds a shared class reference.
 */
public final class ClassHolder {
    
    /**
     * Mutable and unsynchronized; any class may replace it.
     */
    public static Class type;
    
}// end class ClassHolder
