/*
 * Wakes every thread waiting on the initializer's condition while holding its lock, as the
 * Condition contract requires; the woken waiter rechecks DatabaseProvider.adapter before
 * returning.
 */
package com.quadavan.database;

import com.quadavan.utils.BkLogger;

class InitSignalTask implements Runnable {
    final AdapterInitializer initializer;

    InitSignalTask(AdapterInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        initializer.lock.lock();
        try {
            initializer.condition.signalAll();
            BkLogger.logError("bk_test", "startTime after signal::" + System.currentTimeMillis());
        } finally {
            initializer.lock.unlock();
        }
    }
}
