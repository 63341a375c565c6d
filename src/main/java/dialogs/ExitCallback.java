/*
 * Declares a single no-argument exit callback.
 */
package dialogs;

public interface ExitCallback {

    void onExit();

}
