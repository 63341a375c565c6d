package app.callback

/**
 * Told of the button a dialog's user chose, as an action code; true when the action was handled.
 */
interface DialogCallback {
    fun onDialogAction(action: Int): Boolean
}
