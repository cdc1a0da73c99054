package unnamed;

import java.util.Objects;

/**
 * A point, represented by two floating point numbers.
 */
public final class FloatPoint {
    
    /** The point's x-coordinate */
    public float posX;
    
    /** The point's y-coordinate */
    public float posY;
    
    /**
     * Main constructor
     * @param dfile Parent document
     * @param posx X-coordinate
     * @param posy Y-coordinate
     */
    public FloatPoint(final Locator dfile, final float posx, final float posy) {
        // The parent document is only checked for null and is not stored; a null document throws
        // NullPointerException.
        Objects.requireNonNull(dfile);
        
        posX = posx;
        posY = posy;
    }
    
}
