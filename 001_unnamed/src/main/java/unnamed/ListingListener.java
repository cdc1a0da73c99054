package unnamed;

/**
 * Hears what a file node finds while it lists and loads its children in the background.
 */
public interface ListingListener
{
    /**
     * The names of the directories and audio files a node accepted, in listing order.
     */
    void namesListed(String[] names);

    /**
     * The children of a node, once their own subtrees are loaded.
     */
    void childrenLoaded(AudioFileNode[] children);
}
