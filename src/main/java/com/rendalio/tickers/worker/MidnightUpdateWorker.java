/*
 * Periodic background job that wakes the home-screen widget: schedule registers it as the unique
 * job "midnight-job" every 15 minutes, and each run initializes CommonUtils and broadcasts the
 * update action to WidgetProvider.
 */
package com.rendalio.tickers.worker;

import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalio.tickers.widget.WidgetProvider;
import com.sromku.common.CommonUtils;

import java.util.concurrent.TimeUnit;

public class MidnightUpdateWorker extends Worker {


    public MidnightUpdateWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }


    private static void sendWidgetUpdate(Context ctx) {
        // let the widget know that it has to update
        Intent intent = new Intent(ctx, WidgetProvider.class);
        intent.setAction("com.rendalio.tickers.WIDGET_UPDATE");
        ctx.sendBroadcast(intent);
    }


    /**
     * Schedules the periodic widget update job, replacing an existing one.
     */
    public static void schedule() {


        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(MidnightUpdateWorker.class, 15, TimeUnit.MINUTES)
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        // REPLACE cancels any job already under this name, so calling schedule again keeps a
        // single job and restarts its period.
        workManager.enqueueUniquePeriodicWork("midnight-job", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    @Override
    public Result doWork() {

        CommonUtils.initialize(getApplicationContext(), "tickers");

        sendWidgetUpdate(getApplicationContext());

        // Always reports success, so WorkManager never retries a run.
        return Result.success();
    }
}
