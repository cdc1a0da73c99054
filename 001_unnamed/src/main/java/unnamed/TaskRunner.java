package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs queued objects of the Clip class on a pool of worker threads
 */
public final class TaskRunner implements Runnable {
	/**
	 * The flags are static and not volatile, and the constructor resets all shared state, so only
	 * one runner should be active.
	 */
	public static boolean stopRequested = false;
	public static boolean busy = false;
	private static ExecutorService executor;
	private static Set pendingTasks;
	private static Vector queuedTasks;
	public static Vector submittedTasks;
	/** Guards the list of submitted tasks */
	public static ReentrantLock lock;
	
	/**
	 * Creates a new TaskRunner
	 */
	public TaskRunner() {
		busy = false;
		stopRequested = false;
		executor = Executors.newFixedThreadPool(8, new WorkerThreadFactory(this));
		pendingTasks = new HashSet();
		queuedTasks = new Vector(0);
		submittedTasks = new Vector(0);
		lock = new ReentrantLock();
	}
	
	/**
	 * Loop: wait until busy, move submitted clips into the queue without duplicates, run up to 8
	 * clips and wait for them, then repeat.
	 */
	public final void run() {
		/* Runs until a stop is requested */
		while (!stopRequested) {
			/* Sleep when idle */
			while (!busy) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					ErrorLog.log(new LongArrayString(new long[]{1513751087730608954L, -1965033557020805028L, 879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L}).toString() + e);
				}
			}
			/* Hold the lock while taking over the submitted tasks */
			lock.lock();
			// Collect submitted tasks
			for(int i = submittedTasks.size()-1; i >= 0 ; i--) {
				// Check if this task is already in line
				boolean found = false;
				Clip n = (Clip)(submittedTasks.get(i));
				for(int k = 0; k < queuedTasks.size(); k++) {
					if(n == queuedTasks.get(k)) {
						found = true;
						break;
					}
				}
				/* Add to queue */
				if(!found) {
					queuedTasks.add(n);
				}
				// Remove task from the submitted list. It is either already in line or we are going to schedule it next.
				submittedTasks.remove(i);
			}
			lock.unlock();
			/* Schedule our first 8 tasks */
			pendingTasks.clear();
			// At most 8 clips per round, matching the pool size; the rest wait for the next round.
			final int taskCount = Math.min(8, queuedTasks.size());
			for(int i = 0; i < taskCount; i++) {
				TaskCallable newTask = new TaskCallable(this);
				newTask.task = (Clip)(queuedTasks.get(0));
				newTask.task.setScheduled(true);
				queuedTasks.remove(0);
				pendingTasks.add(newTask);
			}
			/* Run the scheduled tasks and wait for all of them */
			if(taskCount > 0) {
				try {
					// Blocks until every clip in this batch has finished.
					List results = executor.invokeAll(pendingTasks);
					boolean failed = false;
					Iterator i = results.iterator();
					while(i.hasNext()) {
						Future currentTaskResult = (Future)i.next();
						failed = !((Boolean)currentTaskResult.get()).booleanValue();
						if(!failed)
							continue;
						ErrorLog.log(new LongArrayString(new long[]{7073540250539139841L, 3444688278082338324L, 4913840363982786944L, -6462560869107934098L, 8453355292408104080L}).toString());
					}
				} catch (RejectedExecutionException reje) {
					/* The executor did not accept the tasks */
				} catch (InterruptedException | ExecutionException e) {
					ErrorLog.log(new LongArrayString(new long[]{1513751087730608954L, -1965033557020805028L, 879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L}).toString() + e);
				}
			}
			int queueSize = Math.min(8, queuedTasks.size());
			// Goes idle only once the queue is empty; anything submitted meanwhile waits until
			// busy is set again.
			if(queueSize <= 0) {
				busy = false;
			}
		}
	}
	
}
