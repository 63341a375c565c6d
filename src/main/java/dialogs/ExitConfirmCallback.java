/*
 * Declares a pair of no-argument callbacks, one for confirm and one for exit.
 */
package dialogs;

public interface ExitConfirmCallback {

    void onConfirm();

    void onExit();

}
