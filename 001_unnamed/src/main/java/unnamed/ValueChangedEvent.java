package unnamed;

import java.util.EventObject;

/**
 * A value change of a control, as sent to a FocusTarget: the new value, the value the control
 * held before, and whether the change is final, so that the listener records it for undo.
 */
public final class ValueChangedEvent extends EventObject
{
    /** The new value. */
    public final float value;
    /** The value before the change. */
    public final float other;
    /**
     * True for a final change, which the listener records for undo (a BoundedFloatField sends one
     * when focus leaves it); false while the value is still being edited.
     */
    public final boolean linked;

    /**
     * Create a change event.
     *
     * @param  source  the control whose value changed.
     * @param  value   the new value.
     * @param  other   the value before the change.
     * @param  linked  true if the change is final.
     */
    public ValueChangedEvent(Object source, float value, float other, boolean linked)
    {
        super(source);
        this.value = value;
        this.other = other;
        this.linked = linked;
    }
}
