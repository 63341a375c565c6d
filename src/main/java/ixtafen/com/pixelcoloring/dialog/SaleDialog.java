/*
 * Shows a timed sale with bucket, bomb and fast-tool amounts read from f_2.a, a countdown to the
 * sale's end, and a receive button gated on a gift rewarded video. If no video is ready, the
 * button starts disabled and the dialog passes itself to e_2.a.d().a until onAdLoadSuccess checks
 * again and enables it. The dismiss listener cancels the timer and passes the dialog to
 * e_2.a.d().e, whether a button or the timer ran out closed it.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.c.e_2;
import ixtafen.com.pixelcoloring.code20.c.j_2;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.e.a.f_2;

import kotlin.l_2;

public class SaleDialog extends BaseDialog implements View.OnClickListener, j_2 {
    private View btnView;

    public SaleDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sale, null);
        ((TextView) view.findViewById(R.id.bucket)).setText("+" + f_2.a.e());
        ((TextView) view.findViewById(R.id.bomb)).setText("+" + f_2.a.d());
        ((TextView) view.findViewById(R.id.fast)).setText("+" + f_2.a.f() + "s");
        view.findViewById(R.id.close).setOnClickListener(this);
        btnView = view.findViewById(R.id.receive);
        // The click listener is attached only when a video is ready; otherwise enableReceive
        // attaches it later.
        if (RewardVideo.GIFT.hasVideo()) {
            btnView.setOnClickListener(this);
        } else {
            btnView.setEnabled(false);
            e_2.a.d().a(this);
        }
        TextView timerView = view.findViewById(R.id.timer);
        // whole seconds left until the sale ends, rounded so the first tick shows the full value
        long time = Math.max(0, ((Long) f_2.a.g().b() - System.currentTimeMillis()) / 1000 - 1) * 1000 + 999;
        CountDownTimer mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds, each zero-padded to
                // two digits; 3,725,000 ms gives 01:02:05. Hours are not capped, so 100 hours or
                // more print three digits.
                long h = millisUntilFinished / (60 * 60 * 1000);
                long m = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);
                long s = millisUntilFinished % (60 * 1000) / 1000;
                StringBuilder sb = new StringBuilder();
                if (h < 10) sb.append(0);
                sb.append(h).append(':');
                if (m < 10) sb.append(0);
                sb.append(m).append(':');
                if (s < 10) sb.append(0);
                sb.append(s);
                timerView.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                // When the countdown ends the dialog closes, which also fires the dismiss listener
                // below.
                dismiss();
            }
        };
        mCountDownTimer.start();
        addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        setOnDismissListener(dialog -> {
            mCountDownTimer.cancel();
            onDialogDismiss(dialog);
        });
    }

    private void onDialogDismiss(DialogInterface dialog) {
        e_2.a.d().e(this);
    }

    /**
     * Attaches the click listener as well, because the constructor skipped it when no video was
     * ready.
     */
    private l_2 enableReceive() {
        btnView.setEnabled(true);
        btnView.setOnClickListener(this);
        return null;
    }

    @Override
    public void onAdShow(boolean hasVideo, boolean isReward, String place) {

    }

    @Override
    public void onAdLoadSuccess(boolean hasVideo, boolean isReward, String place) {
        if (hasVideo) {
            // hasVideo alone is not enough here: the button is enabled only if RewardVideo.GIFT
            // also reports a video, yet the dialog is passed to e_2.a.d().e either way.
            if (RewardVideo.GIFT.hasVideo()) {
                com.ixtafen.util.j_2.b.c(this::enableReceive);
            }
            e_2.a.d().e(this);
        }
    }

    @Override
    public void onAdLoadFail(boolean hasVideo, boolean isReward, String place) {

    }

    @Override
    public void onClick(View v) {
        // Only receive reports code 54, and only when a listener is set; close just dismisses.
        if (v.getId() == R.id.receive && mClickListener != null) {
            mClickListener.onDialogButtonClick(54);
        }
        dismiss();
    }
}
