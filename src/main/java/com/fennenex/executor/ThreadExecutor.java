package com.fennenex.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool on which every interactor runs. Threads are created as needed, so an
 * interactor that waits (like the timed metrics) never holds back the others. An exception thrown
 * by an interactor goes to its onInteractorException.
 */
public class ThreadExecutor implements Executor {
	private static ThreadExecutor instance;

	private final ExecutorService executorService = Executors.newCachedThreadPool();

	private ThreadExecutor() {
	}

	public static synchronized ThreadExecutor getInstance() {
		if (instance == null) {
			instance = new ThreadExecutor();
		}
		return instance;
	}

	@Override
	public void run(final Interactor interactor) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					interactor.run();
				} catch (Exception e) {
					interactor.onInteractorException(e);
				}
			}
		});
	}
}
