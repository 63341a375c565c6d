/*
 * Shows a Lottie animation in a small dialog that closes itself when the animation ends. The
 * constructor inflates the layout and registers the dialog as its own show listener, so playback
 * starts only once the window is on screen. setComplete swaps the caption and returns the dialog
 * for chaining.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.c.AnimatorAdapter;

public class CopyDialog extends BaseDialog implements DialogInterface.OnShowListener{
    private LottieAnimationView mAnimationView;
    private TextView mTextView;

    public CopyDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_copy, null);

        mAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie_animator);
        mTextView = (TextView) view.findViewById(R.id.text);

        // Registering itself here means onShow runs on each show() call, not at construction.
        setOnShowListener(this);

        // addContentView keeps the inflated view at its wrapped size rather than stretching it to
        // the window.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onShow(DialogInterface dialog) {
        mAnimationView.playAnimation();
        // The listener's onAnimationEnd closes this dialog, so the dialog stays open exactly as
        // long as the animation plays.
        mAnimationView.addAnimatorListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CopyDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained, e.g. new CopyDialog(ctx).setComplete().show().
     */
    public CopyDialog setComplete() {
        mTextView.setText(R.string.complete);
        return this;
    }
}
