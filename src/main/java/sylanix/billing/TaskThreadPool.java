package sylanix.billing;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily builds one shared executor. The static size, priority and keep-alive fields are read only
 * on that first build, so changing them later has no effect on the running pool.
 */
public final class TaskThreadPool {
	private static ThreadPoolExecutor sExecutor;
	private static int threadPriority = Thread.NORM_PRIORITY;
	private static int corePoolSize = 3;
	private static int maximumPoolSize = 5;
	private static int keepAliveSeconds = 60;
	private static final AtomicInteger threadCounter = new AtomicInteger();

	public static synchronized ThreadPoolExecutor getExecutor() {
		if (sExecutor == null) {
			int i = TaskThreadPool.threadPriority;
			int j = corePoolSize;
			int k = maximumPoolSize;
			int l = keepAliveSeconds;
			
			int i1 = k;
			int i2 = j;
			int i3 = i;
			
			// Holds at most 10 waiting tasks. When 3 core threads are busy and 10 tasks are
			// queued, up to 5 threads run. Past that, the default handler rejects new work.
			LinkedBlockingQueue localLinkedBlockingQueue = new LinkedBlockingQueue(
					10);
			TaskThreadFactory localTaskThreadFactory = new TaskThreadFactory(
					i3);
			ThreadPoolExecutor localThreadPoolExecutor = new ThreadPoolExecutor(
					i2, i1, l, TimeUnit.SECONDS, localLinkedBlockingQueue,
					localTaskThreadFactory);
			sExecutor = localThreadPoolExecutor;
		}
		return sExecutor;
	}

	static final class TaskThreadFactory implements ThreadFactory {
		private int priority;

		public TaskThreadFactory(int arg1) {
			this.priority = arg1;
		}

		/**
		 * Threads are named "Task:0", "Task:1", and so on, from one counter shared by every
		 * factory instance.
		 */
		public final Thread newThread(Runnable arg4) {
			int i = threadCounter.getAndIncrement();
			String str = "Task:" + i;
			Thread localThread = new Thread(arg4, str);
			
			int j = priority;
			localThread.setPriority(j);
			return localThread;
		}
	}
}
