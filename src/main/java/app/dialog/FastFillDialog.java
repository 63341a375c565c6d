/*
 * Offers fast fill through a rewarded video, the premium sub button, or cancel, and reports codes
 * 49, 46 or 0 before closing. The positive button is enabled only once a fast-fill video is
 * available. If none is ready when the dialog is built, it listens on the ad state notifier and
 * enables the button on the first video-ready event. It unregisters at that point or on dismiss.
 * setFastFill10 switches the picture and message to the fast_fill_10 resources and returns the
 * dialog for chaining.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.event.EwEventSDK;

import app.ad.AdListener2;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class FastFillDialog extends BaseDialog implements View.OnClickListener, AdListener2 {

    private ImageView imageView;
    private TextView msgView;
    private View positiveButton;
    private TextView adCountView;

    public FastFillDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_fast_fill, null);
        imageView = view.findViewById(R.id.img);
        msgView = view.findViewById(R.id.msg);
        positiveButton = view.findViewById(R.id.positive);
        adCountView = view.findViewById(R.id.ad_count);

        ((TextView)view.findViewById(R.id.sub_text)).setText(R.string.store_premium);

        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sub).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(
                (int) view.getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Checked only once, at construction; a video that becomes ready later is picked up
        // through onAdReady.
        if (!RewardVideo.FAST_FILL.hasVideo(getContext())) {
            AdController.getStateNotifier().addListener(FastFillDialog.this);
            positiveButton.setEnabled(false);
            setOnDismissListener(dialogInterface -> AdController.getStateNotifier().removeListener(this));
        }
    }

    @Override
    public void onAdReady(AdType adType) {
        // Non-video ad events are ignored and leave the listener registered.
        if (AdType.VIDEO == adType) {
            positiveButton.setEnabled(true);
            AdController.getStateNotifier().removeListener(this);
        }
    }

    public FastFillDialog setFastFill10() {
        imageView.setImageResource(R.drawable.img_fast_10);
        msgView.setText(R.string.fast_fill_10);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if(id == R.id.positive) {
                listener.onDialogAction(49);

            } else if (id == R.id.sub) {
                // Same logging as the obj_coin press in CreateCustomDialog, but under "fast_free"
                // and with its own fixed entry value; it also sends the same code, 46.
                EventHelper.logPurchaseDisplay("fast_free",
                        EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                EwEventSDK.getEventPlatform().addDefaultEventParameters(getContext(), "entry",
                        "\u81ea\u52a8\u586b\u5145");
                listener.onDialogAction(46);
            } else if (id == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        // Closes the dialog even when no callback is set.
        dismiss();
    }

}
