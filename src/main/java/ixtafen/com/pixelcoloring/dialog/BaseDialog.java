/*
 * Base for the app's dialogs: the one-argument constructor applies the R.style.Dialog theme, the
 * window is switched to fullscreen when created, and each show clears the decor view padding and
 * dims the content behind to 0.7. Subclasses read the listener of type c that setClickListener
 * stores, and both setters return the dialog so calls can be chained.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.b.c;

public class BaseDialog extends AppCompatDialog {

    protected c mClickListener;

    public BaseDialog setClickListener(c clickListener) {
        mClickListener = clickListener;
        return this;
    }

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void applyCompat() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag goes on the window before super.onCreate runs.
        applyCompat();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Padding and dim attributes are written before super.show so the window is displayed with
        // them.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Adds FLAG_DIM_BEHIND to the existing window flags, so the 0.7 dim
        // applies behind the dialog.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.7f;

        getWindow().setAttributes(lp);
        super.show();

    }

    public BaseDialog setBaseOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }
}
