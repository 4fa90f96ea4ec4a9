package com.privetra.microtalk.scheduler

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object Scheduler {
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "Scheduler").apply { isDaemon = true } }
    }

    /** Runs [task] on the main thread after [ms]. */
    fun delay(task: () -> Unit, ms: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ task() }, ms)
    }

    /** Runs [task] on the background thread after [ms]. */
    fun delayAsync(task: Runnable, ms: Long) {
        executor.schedule(task, ms, TimeUnit.MILLISECONDS)
    }
}
