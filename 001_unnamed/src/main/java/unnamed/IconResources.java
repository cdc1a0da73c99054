package unnamed;

/**
 * Anchor of the icon resources: {@code IconResources.class.getResource(name)} finds a relative name
 * in this class's package folder ({@code unnamed/}) on the class path, wherever the program runs
 * from.
 */
public final class IconResources {
    
    private IconResources() {
    }
    
}
