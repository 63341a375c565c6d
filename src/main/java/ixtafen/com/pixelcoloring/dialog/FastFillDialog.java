/*
 * Offers fast fill through a reward video, a premium option, or cancel. If no FAST_FILL video is
 * ready at construction, the dialog registers with AdManager, disables the video button and waits.
 * onAdLoadSuccess re-enables the button and unregisters, and a dismiss listener also unregisters
 * in case the dialog closes before any load. set10Second switches the picture and text to the
 * ten-second variant.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.event.EwEventSDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.c.AdManager;
import ixtafen.com.pixelcoloring.code20.c.AdListener;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class FastFillDialog extends BaseDialog implements View.OnClickListener, AdListener {
    private ImageView imageView;
    private TextView msgText;
    /**
     * Kept as a field so the ad callback can enable the button after construction.
     */
    private View positiveView;
    private TextView adText;

    public FastFillDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Called from the dismiss listener so that a closed dialog stops receiving ad callbacks.
     */
    private void unregisterAdListener(DialogInterface dialog) {
        AdManager.INSTANCE.get().unregister(this);
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_fast_fill, null);

        imageView = (ImageView) view.findViewById(R.id.img);
        msgText = (TextView) view.findViewById(R.id.msg);
        positiveView = view.findViewById(R.id.positive);
        adText = (TextView) view.findViewById(R.id.ad_count);

        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);

        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sub).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(
                (int) view.getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Keep the ad button disabled until a reward video has loaded
        if (!RewardVideo.FAST_FILL.hasVideo()) {
            // Registration happens only on the no-video path. When a video is already loaded, the
            // button stays enabled and no listener or dismiss hook is added.
            AdManager.INSTANCE.get().register(this);
            positiveView.setEnabled(false);
            // Covers the case where the dialog closes before any successful load.
            setOnDismissListener(dialog -> unregisterAdListener(dialog));
        }
    }

    @Override
    public void onAdShow(boolean success, boolean isDialog, String preStr) {

    }

    @Override
    public void onAdLoadSuccess(boolean success, boolean isDialog, String preStr) {
        // A callback with success false leaves the button disabled and keeps listening for the
        // next load.
        if (success) {
            positiveView.setEnabled(true);
            AdManager.INSTANCE.get().unregister(this);
        }
    }

    @Override
    public void onAdLoadFail(boolean success, boolean isDialog, String preStr) {

    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            switch (v.getId()) {
                case R.id.positive: {
                    // 49 reports the video choice. The button can only be clicked if a video was
                    // ready at construction or arrived later.
                    mClickListener.onDialogButtonClick(49);
                }
                break;
                case R.id.cancel: {
                    mClickListener.onDialogButtonClick(0);
                }
                break;
                case R.id.sub: {
                    EventHelper.logEvent("fast_free", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                    EwEventSDK.f().addDefaultEventParameters(getContext(), "entry", "自动填充");
                    // 46 is the same premium code the other dialogs report; the analytics entry
                    // parameter is set just before it.
                    mClickListener.onDialogButtonClick(46);
                }
                break;

            }
        }
        dismiss();
    }

    /**
     * Swaps the image and message to the ten-second variant and returns this for chaining.
     */
    public FastFillDialog set10Second() {
        imageView.setImageResource(R.drawable.img_fast_10);
        msgText.setText(R.string.fast_fill_10);
        return this;
    }
}
