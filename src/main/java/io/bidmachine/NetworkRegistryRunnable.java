/*
 * Runs NetworkRegistry.register with the stored context, name and callback as a LogSafeRunnable.
 * All three values are fixed at construction. run delegates to RunnableHelper.execute, and
 * onThrows hands any Throwable to RunnableHelper.handle together with this runnable.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.internal.utils.LogSafeRunnable;

import runnable.RunnableHelper;

public final class NetworkRegistryRunnable implements LogSafeRunnable {

    public NetworkRegistryRunnable(Context context, String str, NetworkRegistryCallback callback) {
        this.context = context;
        name = str;
        this.callback = callback;
    }

    @Override
    public final void onRun() {
        NetworkRegistry.register(context, name, callback);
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
    public final NetworkRegistryCallback callback;
    public final String name;
}
