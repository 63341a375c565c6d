/*
 * Asks whether to unlock a music track by watching a rewarded video, by subscribing, or not at
 * all, then reports the choice to the base dialog's listener as an action code and dismisses. If
 * no music video is ready when the dialog is built, the watch button starts disabled and the
 * dialog registers with AdController's state notifier. onAdReady enables the button once a video
 * exists, and the registration is dropped then or when the dialog is dismissed.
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
import app.dialog.BaseDialog;
import ixtafen.com.pixelcoloring.R;

import app.ad.AdListener2;
import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class UnlockMusicDialog extends BaseDialog implements View.OnClickListener, AdListener2 {

    private TextView adText;
    private View positiveView;
    private ImageView imgView;

    public UnlockMusicDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Takes a DialogInterface only to fit the dismiss-listener signature; the argument is not
     * used.
     */
    private void removeAdListener(DialogInterface dialog) {
        AdController.getStateNotifier().removeListener(this);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_unlock_music, null);
        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        positiveView = view.findViewById(R.id.positive);
        imgView = view.findViewById(R.id.img);
        adText = view.findViewById(R.id.ad_count);
        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sub).setOnClickListener(this);
        // The content is 300dp wide and as tall as it needs.
        addContentView(view, new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The registration and the dismiss hook are set up only in this branch, so a dialog that
        // already has a video never listens.
        if (!RewardVideo.MUSIC.hasVideo(getContext())) {
            AdController.getStateNotifier().addListener(this);
            positiveView.setEnabled(false);
            setOnDismissListener(this::removeAdListener);
        }
    }

    @Override
    public void onAdReady(AdType adType) {
        // Ready events can come for any ad type; the button is enabled only once the music
        // placement reports a video.
        if (RewardVideo.MUSIC.hasVideo(getContext())) {
            positiveView.setEnabled(true);
            AdController.getStateNotifier().removeListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Without a listener a click only dismisses. Codes sent: 0 for cancel, 50 for the video
        // button, 46 for subscribing.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.cancel:
                    listener.onDialogAction(0);
                    break;
                case R.id.positive:
                    listener.onDialogAction(50);
                    break;
                case R.id.sub:
                    // The default event parameter is set before the listener runs, so anything it
                    // logs carries this entry value.
                    EwEventSDK.getEventPlatform().addDefaultEventParameters(this.getContext(), "entry", "解锁音乐");
                    listener.onDialogAction(46);
                    EventHelper.logPurchaseDisplay("unlock_music", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                    break;
            }
        }

        // Runs after every click, whether or not a listener is set.
        dismiss();
    }

    /**
     * Sets the ad-count label to the free string; the text does not depend on count or total.
     */
    public UnlockMusicDialog setAdCount(int count, int total) {
        adText.setText(R.string.free);
        return this;
    }

    public UnlockMusicDialog setMusicImg(int musicImg) {
        imgView.setImageResource(musicImg);
        return this;
    }
}
