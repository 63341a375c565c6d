/*
 * Runs Initializer.Stage.Step.start for a fixed step and index as a LogSafeRunnable. run delegates
 * to RunnableHelper.execute, and onThrows forwards any Throwable, along with this runnable, to
 * RunnableHelper.handle.
 */
package io.bidmachine;

import io.bidmachine.internal.utils.LogSafeRunnable;

import runnable.RunnableHelper;

public final class StepRunnable implements LogSafeRunnable {

    public StepRunnable(Initializer.Stage.Step step, int index) {
        this.step = step;
        this.index = index;
    }

    @Override
    public final void onRun() {
        Initializer.Stage.Step.start(step, index);
    }
    @Override
    public void onThrows(Throwable e) {
        RunnableHelper.handle(this, e);
    }

    @Override
    public void run() {
        RunnableHelper.execute(this);
    }

    public final Initializer.Stage.Step step;
    public final int index;
}
