/*
 * Base for the app's dialogs: it applies the shared dialog style, makes the window fullscreen when
 * the dialog is created, and dims what lies behind it on each show. Subclasses report button
 * presses through the protected callback as integer action codes. Both setters return the dialog,
 * so calls can be chained.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import ixtafen.com.pixelcoloring.R;

import app.callback.DialogCallback;

public abstract class BaseDialog extends AppCompatDialog {

    /**
     * Stays null until setCallback gives it a value; most subclasses skip reporting while it is
     * null.
     */
    protected DialogCallback listener;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Full screen
     */
    private void setFullscreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public BaseDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    public BaseDialog setCallback(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the fullscreen flag is already on the window while the
        // dialog sets itself up.
        setFullscreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Zero decor padding lets content added with addContentView reach the window edges; a
        // dimAmount of 0.7 darkens what is behind by 70%.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Adds dim-behind to the existing window flags. On the first show,
        // super.show() runs onCreate, which adds fullscreen after this.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        super.show();
    }
}
