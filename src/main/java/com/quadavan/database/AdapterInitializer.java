/*
 * Runs on a helper thread to construct the shared DatabaseAdapter into DatabaseProvider.adapter,
 * then starts an InitSignalTask that wakes the caller waiting on this lock and condition, and
 * keeps this thread in its Looper.
 */
package com.quadavan.database;

import android.content.Context;
import android.os.Looper;

import com.quadavan.utils.BkLogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

final class AdapterInitializer implements Runnable {
    final Context context;
    final Lock    lock;
    final Condition condition;

    AdapterInitializer(Context context, Lock lock, Condition condition) {
        this.context = context;
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void run() {
        // Looper.loop below needs prepare first, and the adapter is then constructed on a thread
        // that has a Looper.
        Looper.prepare();

        BkLogger.logError("bk_test", "startTimebefore init::" + System.currentTimeMillis());
        DatabaseProvider.adapter = new DatabaseAdapter(context, "QuadaVan", 6, DbSchema.createStatements);
        BkLogger.logError("bk_test", "startTime after init::" + System.currentTimeMillis());
        //signal the lock as the resource is free for use
        new Thread(new InitSignalTask(this), "testing..").start();
        Looper.loop();
    }


}
