/*
 * Final step of a NodeLoadTask, run on the event dispatch thread: it refires the loaded node's
 * structure, then releases the model's loading count.
 */
package unnamed;

import java.util.Objects;

final class LoadCompletionTask
    implements Runnable
{
	private NodeLoadTask task;

	LoadCompletionTask (final NodeLoadTask task)
	{
		Objects.requireNonNull(task);
		this.task = task;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public final void run ()
	{
	    task.node.setChildren(task.node.getChildren(), true);

		// Exit when last.
		synchronized (task.model)
		{
			task.model.loadingCount--;
			task.model.notifyAll();
		}
	}
}
