package unnamed;

import java.util.concurrent.ThreadFactory;

final class WorkerThreadFactory implements ThreadFactory {
	
	WorkerThreadFactory(TaskRunner taskRunner) {
		if(taskRunner == null)
			throw new NullPointerException();
	}
	
	/**
	 * All worker threads share the same name.
	 */
	public final Thread newThread(Runnable target) {
		return new Thread(target, new LongArrayString(new long[]{8706068058450995063L, -5652899953597768912L, -7403510299556431235L}).toString());
	}
	
}
