/*
 * A subject unlock dialog showing a cover image on a rounded, tinted background, a progress label,
 * and free, coin and cancel buttons. If no theme reward video is ready at construction, the free
 * button starts disabled and the dialog waits on the ad state notifier, enabling the button on the
 * first video-ready event. bindSubject fills in colour, label and cover, and returns the dialog
 * for chaining. Each button reports its action code to the listener, and then the dialog
 * dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.ad.base.AdType;
import com.ixtafen.ad.base.AdController;
import com.ixtafen.event.EwEventSDK;

import app.ad.AdListener2;
import com.ixtafen.img_loader.ImageLoader;
import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dbmodel.Subject;
import ixtafen.com.pixelcoloring.widget.RoundRectDrawable;
import imagetask.SubjectCoverTask;

public class SubjectDialog extends BaseDialog
    implements View.OnClickListener, AdListener2 {

    /**
     * A single drawable serves as the image background: its radius is set in setUpViews and its
     * colour in bindSubject.
     */
    private RoundRectDrawable roundedBackground = new RoundRectDrawable();
    private ImageView image;
    private TextView adText;
    private View freeButton;

    public SubjectDialog(@NonNull Context context) {
        super(context);
        setUpViews();
    }

    private void setUpViews() {
        LayoutInflater inflate = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.dialog_subject, null);
        image = view.findViewById(R.id.img);
        adText = view.findViewById(R.id.ad_text);
        freeButton = view.findViewById(R.id.obj_free);
        roundedBackground
            .setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp));
        image.setBackground(roundedBackground);

        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Without a ready video, the free button starts disabled and this dialog registers with
        // AdController.getStateNotifier(). It is removed again on dismiss or on the first video event, whichever comes
        // first.
        if (!RewardVideo.THEME.hasVideo(getContext())) {
            // wait for a video ad to become available before enabling the free unlock
            freeButton.setEnabled(false);
            AdController.getStateNotifier().addListener(this);
            // The dismiss listener is attached only on this branch, the only one that registers
            // with the notifier.
            setOnDismissListener(di -> onDismissed(di));
        }
        addContentView(view,
            new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onDismissed(DialogInterface di) {
        AdController.getStateNotifier().removeListener(this);
    }

    private void enableFreeButton() {
        freeButton.setEnabled(true);
    }

    @Override
    public void onAdReady(AdType type) {
        // Ready events for other ad types are ignored, and the dialog stays registered for them.
        if (AdType.VIDEO == type) {
            AdController.getStateNotifier().removeListener(this);
            // Posting to the button's queue runs the enable on the thread that owns the view,
            // whatever thread delivers onAdReady.
            freeButton.post(() -> enableFreeButton());
        }
    }

    public SubjectDialog bindSubject(Subject subject) {
        roundedBackground.setColor(subject.getBgColor());
        // Integer division halves the size: adCount 3 and size 20 show "3/10", and size 21 also
        // gives 10.
        adText.setText(subject.adCount() + "/" + subject.getSize() / 2);
        // The cover loads through the image loader into the image view.
        ImageLoader.load(new SubjectCoverTask(subject, image), true);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.obj_free) {
                listener.onDialogAction(52);
            } else if (v.getId() == R.id.obj_coin) {
                // The default event parameter is set before code 46 is reported, and the purchase
                // click is logged after it.
                EwEventSDK.getEventPlatform().addDefaultEventParameters(getContext(), "entry", "主题解锁全");
                listener.onDialogAction(46);
                EventHelper.logPurchaseDisplay("subject_ad", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
            } else if (v.getId() == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        dismiss();
    }
}
