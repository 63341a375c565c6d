/*
 * A full-screen dialog that dims what lies behind it, plus a nested controller that builds one
 * such dialog around a video-generation progress layout and drives it from render events. The
 * controller inflates the layout once, in its constructor. The caller attaches a DialogCallback
 * and shows the dialog through show2. The render events then update the progress bar and title.
 * Completion, onCancel and the cancel button each dismiss the dialog and report their own action
 * code to the callback, if one is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.DialogCallback;
import app.listener.RenderListener;
import ixtafen.com.pixelcoloring.R;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag goes on the window before the base onCreate runs.
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Zeroing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // dim the content behind the dialog
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.7 leaves the content behind
        // mostly darkened.
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);
        // The window attributes are updated before the base show, so the dialog first appears
        // already dimmed.
        super.show();
    }

    public static class GenerateVideoController implements View.OnClickListener, RenderListener {

        private Context context;
        private TextView titleText;
        private TextView progressText;
        private ProgressBar progressBar;
        private DialogCallback callback;
        private Dialog dialog;

        public GenerateVideoController(Context context) {
            this.context = context;
            initViews();
        }

        private void initViews() {
            LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog and its views exist from construction on, so every render callback can
            // touch them before show2 is called.
            dialog = new FullScreenDialog(context);

            View view = inflate.inflate(R.layout.dialog_generate_video, null);
            titleText = view.findViewById(R.id.title);
            progressText = view.findViewById(R.id.progress_text);
            progressBar = view.findViewById(R.id.progress_bar);

            view.findViewById(R.id.cancel).setOnClickListener(this);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // A touch outside the dialog doesn't close it, so it stays up while a render runs.
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onComplete() {
            titleText.setText(R.string.video_done);
            // The title switches to done at once, and the dismiss and code 20 follow 500 ms later.
            // A no-argument Handler binds to the calling thread's looper, so onComplete must be
            // called on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onDialogAction(20);
                    }
                }
            }, 500);
        }

        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
            // Integer division by 10 sets the text: a progress of 455 shows "45%" and 999 shows
            // "99%".
            progressText.setText(progress / 10 + "%");
        }

        @Override
        public void onCancel() {
            // Dismisses first and then reports 21, while onClick reports 22 before dismissing.
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogAction(21);
            }
        }

        @Override
        public void onStart() {
            progressBar.setProgress(0);
        }

        public void setCallback(DialogCallback callback) {
            this.callback = callback;
        }

        public void setSaving(boolean flag) {
            titleText.setText(flag ? R.string.video_saving : R.string.video_generating);
        }

        /**
         * Returns the shown dialog so the caller can keep a handle to it.
         */
        public Dialog show2() {
            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onDialogAction(22);
            }
            dialog.dismiss();
        }
    }
}
