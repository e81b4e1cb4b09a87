package com.quadavan.database;

import android.content.Context;
import android.os.Looper;

import com.quadavan.utils.BkLogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the single DatabaseAdapter that every store shares.
 */
public abstract class DatabaseProvider implements DbSchema {

	static volatile DatabaseAdapter adapter = null;


	/**
	 * On the main thread the adapter is built directly. On other threads a helper thread builds
	 * it, and this call waits for its signal until the adapter is set, as the stores keep what it
	 * returns.
	 */
	public static synchronized DatabaseAdapter getAdapter(Context context) {
		if (adapter == null) {

			boolean isUIthread = (Looper.myLooper() == Looper
					.getMainLooper()) ? true : false;
			if (isUIthread) {
				// The name and version 6 must match those used in AdapterInitializer.
				adapter = new DatabaseAdapter(context,
						"QuadaVan", 6, createStatements);
			} else {
				final Lock lock = new ReentrantLock();
				final Condition condition = lock.newCondition();

				Thread thread = new Thread(new AdapterInitializer(context,lock,condition),
						"BKAdapter Initializer");
				thread.start();
				if (adapter == null) {
					try {
						// aquire lock on shared resource
						lock.lock();
						// wait for thread to signal us that resource is free
						while (adapter == null) {
							condition.await();
						}
						BkLogger.logError("bk_test", "still bkAdapter not initialized::" +System.currentTimeMillis());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally {
						lock.unlock();
						BkLogger.logError("bk_test", "endTime::" +System.currentTimeMillis());
					}
				}

				if (adapter == null) {
					BkLogger.logError("bk_test", "unable to initalize adapter in non-ui thread");
				}

			}
		}
		return adapter;
	}
}
