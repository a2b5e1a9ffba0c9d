/*
 * Lazily builds one shared executor whose threads are named "Task:" plus a running counter and run
 * at normal priority.
 */
package sylanix.billing;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadPool {
	private static ThreadPoolExecutor sExecutor;
	private static int threadPriority = Thread.NORM_PRIORITY;
	private static int corePoolSize = 3;
	private static int maximumPoolSize = 5;
	private static int keepAliveSeconds = 60;
	private static final AtomicInteger threadCounter = new AtomicInteger();

	public static synchronized ThreadPoolExecutor getExecutor() {
		if (sExecutor == null) {
			// With 3 core threads, a queue of 10 and at most 5 threads, the first 3 busy tasks
			// start threads, the next 10 queue and the next 2 start extra threads. A 16th is
			// rejected with RejectedExecutionException, and extra threads end after 60 idle
			// seconds.
			sExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10),
					new TaskThreadFactory(threadPriority));
		}
		return sExecutor;
	}

	static final class TaskThreadFactory implements ThreadFactory {
		private int priority;

		public TaskThreadFactory(int priority) {
			this.priority = priority;
		}

		public final Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "Task:" + threadCounter.getAndIncrement());
			thread.setPriority(priority);
			return thread;
		}
	}
}
