/*
 * Offers to unlock a picture or a single colour through a reward video, a premium option, or
 * cancel, and lets the user toggle a collect mark. It extends a different BaseDialog and reports
 * actions through listener.onDialogAction rather than mClickListener. When no UNLOCK video is
 * ready, it listens on AdController's state notifier, keeps the video button disabled until
 * onAdReady confirms a video, and removes itself on dismiss. setImagePath, setImagePos and
 * setIsCollected configure the content and return the dialog for chaining.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.ixtafen.event.EwEventSDK;
import app.dialog.BaseDialog;
import ixtafen.com.pixelcoloring.R;

import app.ad.AdListener2;
import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class PicAdDialog extends BaseDialog implements View.OnClickListener, AdListener2 {
    private ImageView mImageView;
    private View collectView;
    private CardView colorCard;
    private View positiveView;

    public PicAdDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void unregisterAdListener(DialogInterface dialog) {
        AdController.getStateNotifier().removeListener(this);
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_pic_ad, null);

        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);

        collectView = view.findViewById(R.id.pic_collect);
        mImageView = (ImageView) view.findViewById(R.id.img);
        positiveView = view.findViewById(R.id.positive);
        colorCard = (CardView) view.findViewById(R.id.color_card);

        collectView.setOnClickListener(this);
        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sub).setOnClickListener(this);

        // Wrapped size on both axes, so the layout decides the width.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Keep the ad button disabled until a reward video has loaded
        if (!RewardVideo.UNLOCK.hasVideo(getContext())) {
            // Only this path adds the listener; with a video already ready, the button stays
            // enabled and no dismiss hook is set.
            AdController.getStateNotifier().addListener(this);
            positiveView.setEnabled(false);
            setOnDismissListener(dialog -> unregisterAdListener(dialog));
        }
    }

    @Override
    public void onAdReady(AdType adType) {
        // onAdReady can fire for any ad type, so the UNLOCK video is checked again. Other ad types
        // leave the button disabled and the listener in place.
        if (RewardVideo.UNLOCK.hasVideo(getContext())) {
            positiveView.setEnabled(true);
            AdController.getStateNotifier().removeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.pic_collect: {
                    // Flips the selected state and reports 3 in both directions.
                    if (collectView.isSelected()) {
                        collectView.setSelected(false);
                    } else {
                        collectView.setSelected(true);
                    }
                    listener.onDialogAction(3);
                    // Returning here skips dismiss, so toggling collect keeps the dialog open.
                    // With no listener set, the click falls through to dismiss instead.
                    return;
                }
                case R.id.positive: {
                    listener.onDialogAction(44);
                }
                break;
                case R.id.cancel: {
                    listener.onDialogAction(0);
                }
                break;
                case R.id.sub: {
                    // The entry label depends on whether the collect view is visible. setImagePos
                    // makes it invisible, and setIsCollected(null) makes it GONE, so both of those
                    // cases get the second label.
                    EwEventSDK.getEventPlatform().addDefaultEventParameters(getContext(), "entry", collectView.getVisibility() == View.VISIBLE ? "图片解锁" : "主题解锁单");
                    // 39 is this dialog's premium code, and here the purchase event is logged
                    // after the callback rather than before.
                    listener.onDialogAction(39);
                    EventHelper.logPurchaseDisplay("pic_unlock", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                }
                break;
            }
        }
        dismiss();
    }

    public PicAdDialog setImagePath(String path) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // image view empty.
        mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        return this;
    }

    /**
     * Switches from picture mode to colour mode: it shows the card tinted with color, hides the
     * image, and makes the collect view invisible while keeping its space. The number shown is
     * one-based, e.g. pos 0 displays "1".
     */
    public PicAdDialog setImagePos(int pos, int color) {
        colorCard.setVisibility(View.VISIBLE);
        colorCard.setVisibility(View.VISIBLE);
        colorCard.setCardBackgroundColor(color);
        mImageView.setVisibility(View.GONE);
        collectView.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) colorCard.findViewById(R.id.text);
        textView.setText("" + (pos + 1));
        return this;
    }

    public PicAdDialog setIsCollected(Boolean isCollected) {
        // null hides the collect view entirely, while true or false is unboxed into its selected
        // state.
        if (isCollected == null) {
            collectView.setVisibility(View.GONE);
        } else {
            collectView.setSelected(isCollected);
        }
        return this;
    }
}
