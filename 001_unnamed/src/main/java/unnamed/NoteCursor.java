package unnamed;

/**
 * A position among the notes of a song, as an element of the list the piano roll matches against
 * the tracks after a save.
 */
public interface NoteCursor
{
}
