package com.valtelor.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class BackgroundExecutor<JobResult> {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Submit Job with already defined ThreadPool Executor
     *
     * @param job             object to execute in the background thread apart from main thread
     * @param executorService threadpool executor to submit the job for background task
     * @return future task scheduled to run
     */
    public static FutureTask submitJob(final BackgroundJob job, ExecutorService executorService) {
        // The cast only works for executors whose submit returns a FutureTask, as
        // AbstractExecutorService-based pools do. Other executors make it throw
        // ClassCastException. An exception thrown by the job is captured in the future, not raised
        // on the pool thread.
        return (FutureTask) executorService.submit(new Runnable() {
            @Override
            public void run() {
                job.doOnBackground();
            }
        });
    }


    /**
     * Background job interface
     */
    public interface BackgroundJob {
        /* call in background thread */
        void doOnBackground();
    }
}
