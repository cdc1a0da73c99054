package unnamed;

import java.util.Objects;

import javax.swing.SwingUtilities;

/**
 * Loads the subtree below a node in the background.  Child updates are
 * posted to the event dispatch thread, and the model's loading count is
 * decremented when the work is done.
 */
final class NodeLoadTask
    implements Runnable
{
	// The node.
	AudioFileNode node;

	/**
	 * Never assigned here, so loadChildren and enqueue receive null.
	 */
	private ListingListener listener;

	final FileTreeModel model;

	NodeLoadTask
		(final FileTreeModel model, final AudioFileNode node)
	{
		Objects.requireNonNull(model);
		this.model = model;

		this.node = node;

		// The node's first layer of children is set up in the
		// constructor.
		node.setChildren(node.listChildren(FileTreeModel.updateTask), true);
	}

	/**
	 * Loads the subtrees of the node's children and schedules the
	 * resulting updates on the event dispatch thread.
	 */
	@Override
	public final void run ()
	{
		final AudioFileNode[] children = node.getChildren();

		// Walks children from last to first, matching loadChildren's order.
		for (int i = children.length -1; i >= 0; i--) {
			if (!children[i].isExcluded()) {
				// Show the current node, that is, the one I will process.
				model.currentTreePath = children[i];

				final AudioFileNode child = children[i];
				final NodeLoadTask task = this;

				if (!child.isExcluded()) {
					final boolean dirty = model.dirty;  // Read but not consulted.
					if (!child.isDetached())
					{
						final AudioFileNode[] children2 =
							child.listChildren(null);
						for (int j = children2.length -1 ;j >= 0; j--)
						{
							if (!children2[j].isExcluded()) {
								final boolean dirty2 = model.dirty;  // Read but not consulted.
								if (!children2[j].isDetached()) {
									children2[j].loadChildren(listener);
								}
							}

							// Stop once the model is no longer loading.
							if (!model.loaded) {
								j = 0;
							}
						}

						// Post the new children to the event dispatch thread.
						if (model.loaded) {
							// Tree changes are handed to the event dispatch thread instead of
							// being made from this background thread.
							SwingUtilities.invokeLater
								(new ChildrenUpdateTask
								 (task, child, children2));
						}
					}
				}

				model.currentTreePath = null;
			}

			// Stop once the model is no longer loading.
			if (!model.loaded) {
				i = 0;
			}
		}

		FileTreeModel.push(listener);

		// If the tree is loading I can report a successful finish.
		if (model.loaded) {
			SwingUtilities.invokeLater(new LoadCompletionTask(this));
		}
		else {
			// Exit a Load mode.
			synchronized (model) {
				model.loadingCount--;
				model.notifyAll();
			}
		}
	}
}
