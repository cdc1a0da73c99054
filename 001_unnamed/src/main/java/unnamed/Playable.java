package unnamed;

/**
 * Anything that takes the gain (dB) and the pan of a track from the mixer: the track itself, its
 * strip and the strip's slot in the open strip dialogs. The level dialog of a strip sets the gain
 * on all of them at once, and the undo history restores them together.
 */
public interface Playable extends GainListener, PanTarget
{
}
