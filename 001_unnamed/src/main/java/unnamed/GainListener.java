package unnamed;

/**
 * Receives gain values already clipped to [-40,40].
 */
public interface GainListener
{
    //onGainChanged will be called when the gain is changed from the gain dialog
    abstract void onGainChanged(final float g, final boolean firstNotification);
}
