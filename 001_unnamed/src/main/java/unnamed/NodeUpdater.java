package unnamed;

/**
 * The listener all file tree models share while they list directories: it keeps the last listing
 * and the last loaded children, which the loading thread reports as it goes.
 */
public final class NodeUpdater implements ListingListener
{
    private String[] names;
    private AudioFileNode[] children;

    public NodeUpdater()
    {
        super();
        this.names = new String[0];
        this.children = FileTreeModel.EMPTY_CHILDREN;
    }

    @Override
    public final synchronized void namesListed(final String[] names)
    {
        this.names = names;
    }

    @Override
    public final synchronized void childrenLoaded(final AudioFileNode[] children)
    {
        this.children = children;
    }
}
