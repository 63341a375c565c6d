/*
 * A Task whose execute simply invokes the given Block. The name and flag go to the Task
 * constructor and are also kept here.
 */
package task;

import function.Block;

public final class CallbackTask extends Task {

    public CallbackTask(String name, boolean flag, Block block) {
        super(name, flag);
        this.name = name;
        this.flag = flag;
        callback = block;
    }

    @Override
    public long execute() {
        callback.invoke();
        // Returns -1 once the callback has finished; an exception thrown by the callback
        // propagates to the caller instead.
        return -1L;
    }

    final String name;
    final boolean flag;
    final Block callback;
}
