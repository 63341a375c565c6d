/*
 * Runs Initializer.init with the stored context as a LogSafeRunnable. run passes the runnable to
 * RunnableHelper.execute, and onThrows forwards any Throwable to RunnableHelper.handle.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.internal.utils.LogSafeRunnable;

import runnable.RunnableHelper;

public final class InitRunnable implements LogSafeRunnable {

    public InitRunnable(Context context) {
        this.context = context;
    }
    @Override
    public final void onRun() {
        Initializer.init(context);
    }

    @Override
    public void onThrows(Throwable e) {
        RunnableHelper.handle(this, e);
    }

    @Override
    public void run() {
        RunnableHelper.execute(this);
    }
    public final Context context;

}
