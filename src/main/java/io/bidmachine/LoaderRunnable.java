/*
 * Runs Loader.load on the stored loader and context as a LogSafeRunnable. run delegates to
 * RunnableHelper.execute, and onThrows passes any Throwable, along with this runnable, to
 * RunnableHelper.handle.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.internal.utils.LogSafeRunnable;

import runnable.RunnableHelper;

public final class LoaderRunnable implements LogSafeRunnable {

  public LoaderRunnable(Loader loader, Context context) {
    this.loader = loader;
    this.context = context;
  }

  @Override
  public final void onRun() {
    Loader.load(this.loader, this.context);
  }

  @Override
  public void onThrows(Throwable e) {
    RunnableHelper.handle(this, e);
  }

  @Override
  public void run() {
    RunnableHelper.execute(this);
  }

  public final Loader loader;
  public final Context context;
}
