package unnamed;

/**
 * The listener all file tree models share while they list directories. Nothing reads a listing
 * back from it: the tree takes the children from the loading thread's result.
 */
public final class NodeUpdater implements ListingListener
{
    @Override
    public final void namesListed(final String[] names)
    {
    }

    @Override
    public final void childrenLoaded(final AudioFileNode[] children)
    {
    }
}
