/*
 * Offers to unlock a subject either for free through a rewarded video or through a purchase, and
 * shows its preview and an ad-count label. When RewardVideo.THEME has no video, the dialog
 * disables the free button and passes itself to e_2.a.d().a. It enables the button on the UI
 * thread once a load reports a video. setSubject fills the background color, the label and the
 * preview after construction. Taps report 0, 52 or 46, then dismiss.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtafen.event.EwEventSDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.c.e_2;
import ixtafen.com.pixelcoloring.code20.c.j_2;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dbmodel.Subject;
import ixtafen.com.pixelcoloring.widget.b;

public class SubjectDialog extends BaseDialog implements View.OnClickListener, j_2 {

    /**
     * Set as the image view's background. init passes dimen_8dp in pixels to its b method, and
     * setSubject passes the subject's background color to its a method.
     */
    private b drawable=new b();
    private ImageView imgView;
    private TextView adText;
    private View freeView;

    public SubjectDialog(Context context) {
        super(context);
        init();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        e_2.a.d().e(this);
    }

    private void enableFree() {
        freeView.setEnabled(true);
    }

    @Override
    public void onAdShow(boolean hasVideo, boolean isReward, String place) {
    }

    @Override
    public void onAdLoadSuccess(boolean hasVideo, boolean isReward, String place) {
        if (hasVideo) {
            e_2.a.d().e(this);
            // post queues enableFree to run on the UI thread, whatever thread delivers this
            // callback.
            freeView.post(this::enableFree);
        }
    }

    @Override
    public void onAdLoadFail(boolean hasVideo, boolean isReward, String place) {
    }

    private void init()
    {
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_subject, null);
        imgView=view.findViewById(R.id.img);
        adText=view.findViewById(R.id.ad_text);
        freeView=view.findViewById(R.id.obj_free);
        drawable.b(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp));
        imgView.setBackground(drawable);
        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // When a video is already available, none of this waiting state is set up, and the free
        // button stays enabled as laid out.
        if(!RewardVideo.THEME.hasVideo()) {
            freeView.setEnabled(false);
            e_2.a.d().a(this);
            setOnDismissListener(this::onDialogDismiss);
        }

        // getDimension returns a float, which the cast truncates. The width is fixed while the
        // height wraps.
        int w = (int)getContext().getResources().getDimension(R.dimen.dimen_300dp);
        addContentView(view,new ViewGroup.LayoutParams(w, -2));
    }

    public SubjectDialog setSubject(Subject subject)
    {
        drawable.a(subject.getBgColor());
        // The label shows adCount over half the subject size with integer division; for example an
        // adCount of 3 and a size of 41 show 3/20.
        adText.setText(subject.adCount()+"/"+(subject.getSize()/2));
        h.b.a.b.b(new ixtafen.com.pixelcoloring.code20.f.b(subject, imgView), true);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            switch(v.getId())
            {
                case R.id.cancel:
                    mClickListener.onDialogButtonClick(0);
                    break;
                case R.id.obj_free:
                    mClickListener.onDialogButtonClick(52);
                    break;
                case R.id.obj_coin:
                    // Adds a default entry parameter to the event SDK before code 46 is reported
                    // and the purchase-button click is logged.
                    EwEventSDK.f().addDefaultEventParameters(getContext(), "entry", "\u4e3b\u9898\u89e3\u9501\u5168");
                    mClickListener.onDialogButtonClick(46);
                    EventHelper.f("subject_ad", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                    break;
            }
        }
        dismiss();
    }
}
