/*
 * Runnable that NodeLoadTask posts to the event dispatch thread: it installs a freshly listed
 * child array on one node, then reports that node changed within its parent.
 */
package unnamed;

import java.util.Objects;

final class ChildrenUpdateTask
    implements Runnable
{
	private AudioFileNode   node;
	private AudioFileNode[] children;
	
	ChildrenUpdateTask (final NodeLoadTask task,
				   final AudioFileNode node,
				   final AudioFileNode[] children)
	{
	   this.node = node;
	   this.children = children;
	   
	   Objects.requireNonNull(task);
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public final void run ()
	{
	    node.setChildren(children, true);
	    node.fireChildrenChanged();
	}
}
