/*
 * Public static forwarders to ThrowableHelperBase for attaching a suppressed throwable and turning
 * a stack trace into text.
 */
package app.util2;

public abstract class ThrowableHelper extends ThrowableHelperBase {
    public static void addSuppressed(Throwable throwable, Throwable throwable2) {
        ThrowableHelperBase.addSuppressed(throwable, throwable2);
    }

    public static String stackTraceToString(Throwable throwable) {
        return ThrowableHelperBase.stackTraceToString(throwable);
    }
}
