package unnamed;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable {
	Clip task;
	
	TaskCallable(TaskRunner taskRunner) {
		if(taskRunner == null)
			throw new NullPointerException();
	}
	
	/**
	 * Always reports success; exceptions from run surface as ExecutionException.
	 */
	public final Object call() {
		task.run();
		return Boolean.TRUE;
	}
	
}
