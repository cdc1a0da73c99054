package unnamed;

/**
 * Listener of a value control (a BoundedFloatField or a strip's dial): it is told every value the
 * user enters.
 */
public interface FocusTarget
{
    /**
     * Called when the value of a control changes.
     *
     * @param  e  the change, with the control as its source.
     */
    public abstract void valueChanged(ValueChangedEvent e);
}
