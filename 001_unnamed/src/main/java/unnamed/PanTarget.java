package unnamed;

/**
 * Anything that takes the pan of a track from the mixer: the track itself, its strip and the
 * strip's slot in the open strip dialogs. The pan runs from -1 (left) to 1 (right). Targets are
 * also stored in the undo history, so each one saves and restores its own state.
 */
public interface PanTarget extends Persistable
{
    void setPan(float pan, boolean soft);
}
