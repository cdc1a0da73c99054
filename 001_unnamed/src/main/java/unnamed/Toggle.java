package unnamed;

/**
 * Mutable boolean holder, initially enabled.
 */
public final class Toggle {
    
    /** The toggle state */
    public boolean enabled;
    
    {
        // The instance initializer makes every new Toggle start as true.
        enabled = true;
    }
}
