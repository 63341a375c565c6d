/*
 * Plays a Lottie animation as soon as the dialog is shown and dismisses itself when that animation
 * ends. Its message can be switched to the completion text. It sends no action codes to the
 * callback.
 */
package app.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ixtafen.com.pixelcoloring.R;

import app.listener.AnimationEndListener;

public class CopyDialog extends BaseDialog implements DialogInterface.OnShowListener {

    private LottieAnimationView animationView;
    private TextView messageView;
    public CopyDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_copy, null);
        animationView = view.findViewById(R.id.lottie_animator);
        messageView = view.findViewById(R.id.text);
        setOnShowListener(this);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Swaps the message for the completion string and returns the dialog, so it can be chained
     * before show().
     */
    public CopyDialog showComplete() {
        messageView.setText(R.string.complete);
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        animationView.playAnimation();
        // This end listener is what closes the dialog; without it the dialog would stay open after
        // the animation.
        animationView.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                CopyDialog.this.dismiss();
            }
        });
    }
}
