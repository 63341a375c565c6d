/*
 * Plays a Lottie animation that announces purchased tools and shows the amount granted. init sets
 * the animation file once, and setType picks the image asset folder and the message for one of
 * four tool types. Playback starts only when the dialog is shown, through the show listener the
 * dialog registers on itself. The OK button is the only click target, and it just dismisses.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class PurchaseToolsAnimatorDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    public final static int TYPE_TIPS = 1;
    public final static int TYPE_BUCKET = 2;
    public final static int TYPE_BOMB = 3;
    public final static int TYPE_FAST = 4;

    private LottieAnimationView mAnimationView;
    private TextView msgView;

    public PurchaseToolsAnimatorDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_purhcase_animator, null);
        mAnimationView = view.findViewById(R.id.lottie_animator);
        mAnimationView.setAnimation("lottie/purchase.json");
        msgView = view.findViewById(R.id.msg);
        view.findViewById(R.id.ok).setOnClickListener(this);
        // Registering itself here ties playback to the moment the window appears, not to
        // construction.
        setOnShowListener(this);
        addContentView(view, new ViewGroup.LayoutParams(-2, -2));
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mAnimationView.playAnimation();
    }


    /**
     * Call setType before show so the asset folder is in place when playAnimation runs. An unknown
     * type leaves both the folder and the message unset. count is formatted into the chosen
     * string; for example TYPE_FAST with count 3 passes 3 to reward_fast.
     */
    public PurchaseToolsAnimatorDialog setType(int type, int count) {
        switch (type) {
            case TYPE_TIPS:
                mAnimationView.setImageAssetsFolder("lottie/purchase_tips");
                msgView.setText(getContext().getResources().getString(R.string.reward_bomb, count));
                break;
            case TYPE_BUCKET:
                mAnimationView.setImageAssetsFolder("lottie/purchase_buckets");
                msgView.setText(getContext().getResources().getString(R.string.reward_bucket, count));
                break;
            case TYPE_BOMB:
                mAnimationView.setImageAssetsFolder("lottie/purchase_bomb");
                msgView.setText(getContext().getResources().getString(R.string.reward_bomb, count));
                break;
            case TYPE_FAST:
                mAnimationView.setImageAssetsFolder("lottie/purchase_fast");
                msgView.setText(getContext().getResources().getString(R.string.reward_fast, count));
                break;
        }
        return this;
    }

}
