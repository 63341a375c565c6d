/*
 * Declares a single no-argument exit callback for an exit dialog.
 */
package dialogs;

public interface ExitDialogListener {
    void onExit();
}
