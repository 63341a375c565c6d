/*
 * Shows a timed sale with bucket, bomb and fast-fill gift amounts and a countdown to the sale's
 * end. The receive button becomes clickable only when a gift video is available, either at
 * construction or on a later video-ready event. When the countdown finishes it closes the dialog.
 * The final dismiss listener stops the timer and unregisters from the ad notifier. Pressing
 * receive sends code 54; close only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.util.ThreadHelper;

import app.ad.AdListener2;
import app.config.VideoSaleGift;
import app.util2.UnitValue;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class SaleDialog extends BaseDialog implements View.OnClickListener, AdListener2 {

    private View receiveButton;

    public SaleDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sale, null);
        ((TextView)view.findViewById(R.id.bucket)).setText("+" + VideoSaleGift.INSTANCE.getBucketGift());
        ((TextView)view.findViewById(R.id.bomb)).setText("+" + VideoSaleGift.INSTANCE.getBombGift());
        ((TextView)view.findViewById(R.id.fast)).setText("+" + VideoSaleGift.INSTANCE.getFastGift() + "s");
        view.findViewById(R.id.close).setOnClickListener(this);
        receiveButton = view.findViewById(R.id.receive);
        // Without a video the button stays disabled and has no click listener; enableReceiveButton
        // adds both later.
        if (!RewardVideo.GIFT.hasVideo(getContext())) {
            receiveButton.setEnabled(false);
            AdController.getStateNotifier().addListener(SaleDialog.this);
            setOnDismissListener(dialogInterface -> AdController.getStateNotifier().removeListener(this));
        } else {
            receiveButton.setOnClickListener(this);
        }

        final TextView textView = view.findViewById(R.id.timer);
        long endTime = VideoSaleGift.INSTANCE.getSaleEndTimeStore().getValue();
        // Remaining time to the end of the sale, ending just before the next whole second
        long time = Math.max(0, (endTime - System.currentTimeMillis()) / 1000 - 1)  * 1000 + 999;
        // For example, 5,500 ms left gives 5 - 1 = 4 seconds, so the timer runs 4,999 ms. An end
        // time that has already passed is clamped to 0, so the timer runs 999 ms and the dialog
        // closes almost at once.
        final CountDownTimer timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long t) {
                // Splits the remaining milliseconds into hours, minutes and seconds, each padded
                // to two digits: 3,725,400 ms shows as 01:02:05. Hours above 99 simply print more
                // digits.
                long h = t / (60 * 60 * 1000);
                long m = (t % (60 * 60 * 1000)) / (60 * 1000);
                long s = (t % (60 * 1000)) / 1000;
                StringBuilder time = new StringBuilder();
                if (h < 10) time.append(0);
                time.append(h).append(':');
                if (m < 10) time.append(0);
                time.append(m).append(':');
                if (s < 10) time.append(0);
                time.append(s);
                textView.setText(time.toString());
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Replaces the dismiss listener set earlier, so this one also removes the ad listener. It
        // cancels the timer as well, so onFinish can't dismiss after the dialog is gone.
        setOnDismissListener(dialogInterface -> {
            timer.cancel();
            AdController.getStateNotifier().removeListener(this);
        });
    }

    private UnitValue enableReceiveButton() {
        receiveButton.setEnabled(true);
        receiveButton.setOnClickListener(this);
        return null;
    }

    @Override
    public void onAdReady(AdType adType) {
        if (adType == AdType.VIDEO) {
            // The gift video check must also pass. The listener is removed either way, so if the
            // check fails the button stays disabled.
            if (RewardVideo.GIFT.hasVideo(getContext())) {
                ThreadHelper.runOnUiThread(this::enableReceiveButton);
            }
            AdController.getStateNotifier().removeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Receive gets its click listener only once it is enabled, so this branch runs only when a
        // video was available.
        if (v.getId() == R.id.receive && listener != null) {
            listener.onDialogAction(54);
        }
        SaleDialog.this.dismiss();
    }
}
