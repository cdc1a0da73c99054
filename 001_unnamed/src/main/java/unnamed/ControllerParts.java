package unnamed;

/**
 * A view that follows the piano roll's playhead, e.g. the controller lanes under the roll. It is
 * told each new playhead position, in seconds, when the playhead is stepped from the keyboard.
 */
public interface ControllerParts
{
    public abstract void setScroll(double position);
}
