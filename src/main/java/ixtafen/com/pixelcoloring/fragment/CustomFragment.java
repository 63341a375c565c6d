/*
 * Fragment with two cards, one for creating a custom picture of a chosen size and one for
 * importing an image. A card opens its flow at once when y.d() or y.c() is true, or when its
 * counter is above zero (b.a.d() for create, b.a.j() for import). Otherwise it shows a dialog that
 * offers a rewarded video or a subscription. Dialog buttons come back as codes in
 * onDialogButtonClick. A video choice sets the waiting flags, onAdClose then runs
 * openPendingAction, which adds one to the matching counter and resumes the flow, and
 * afterChooseSize spends a create credit before CustomActivity opens.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.ixtafen.util.k_2;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;
import com.safedk.android.utils.Logger;

import ixtafen.com.pixelcoloring.activity.CustomActivity;
import ixtafen.com.pixelcoloring.activity.SubscribeActivity;
import ixtafen.com.pixelcoloring.b.c;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;
import ixtafen.com.pixelcoloring.code20.activity.SDKActivity;
import ixtafen.com.pixelcoloring.code20.b;
import ixtafen.com.pixelcoloring.code20.c.e_2;
import ixtafen.com.pixelcoloring.code20.c.i_2;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dialog.BaseDialog;
import ixtafen.com.pixelcoloring.dialog.CreateCustomDialog;
import ixtafen.com.pixelcoloring.dialog.CreateDialog;
import ixtafen.com.pixelcoloring.dialog.ImportDialog;

public class CustomFragment extends BaseHomeFragment implements View.OnClickListener, c, i_2 {

    private Handler mHandler;
    /**
     * Side length sent to CustomActivity; set by the size codes just before afterChooseSize reads
     * it.
     */
    private int size = 16;
    /**
     * True from when a rewarded video starts until an ad closes; only a rewarded close during this
     * time resumes a flow.
     */
    private boolean waitAdVideo = false;
    /**
     * Which flow a rewarded video resumes: true for create, false for import.
     */
    private boolean waitCustomOrImport = true;

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    public void initData() {
        mHandler = new Handler();
    }

    @Override
    public View initView() {
        View view = mInflater.inflate(R.layout.fragment_custom, null);
        view.findViewById(R.id.custom_card).setOnClickListener(this);
        view.findViewById(R.id.import_card).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_card:
                if (com.ixtafen.billing.c.y.d()
                        || com.ixtafen.billing.c.y.c()
                        || ((Integer) b.a.d().b()).intValue() > 0) {
                    BaseDialog createDialog = new CreateDialog(getContext());
                    createDialog.setClickListener(this);
                    createDialog.show();
                } else {
                    BaseDialog customDialog = new CreateCustomDialog(getContext());
                    customDialog.setClickListener(this);
                    customDialog.show();
                }
                break;
            case R.id.import_card:
                if (com.ixtafen.billing.c.y.d()
                        || com.ixtafen.billing.c.y.c()
                        || ((Integer) b.a.j().b()).intValue() > 0) {
                    // The system picker for any image type opens only when k_2.b returns 0; its
                    // result goes to the activity under request code 10087.
                    if (k_2.b(getActivity()) == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(getActivity(), intent, 10087);
                    }
                } else {
                    BaseDialog importDialog = new ImportDialog(getContext());
                    importDialog.setClickListener(this);
                    importDialog.show();
                }
                break;
        }
    }

    @Override
    public boolean onDialogButtonClick(int code) {
        // Codes 25 to 28 pick sizes 16, 32, 64 and 128; 45 and 31 start the create and import
        // videos; 46 opens the subscription screen. Only a missing activity makes this return
        // true.
        switch (code) {
            case 25:
                size = 16;
                afterChooseSize();
                break;
            case 26:
                size = 32;
                afterChooseSize();
                break;
            case 27:
                size = 64;
                afterChooseSize();
                break;
            case 28:
                size = 128;
                afterChooseSize();
                break;
            case 45:
                // The waiting state is set only when showVideo returns true, so a video that does
                // not show leaves nothing pending.
                if (RewardVideo.CUSTOMIZE.showVideo()) {
                    ixtafen.com.pixelcoloring.code20.c.e_2.a.c().a(this);
                    waitAdVideo = true;
                    waitCustomOrImport = true;
                }
                break;
            case 46:
                SDKActivity activity = (MainActivity) getActivity();
                if (activity == null) return true;
                activity.startActivity(SubscribeActivity.class, true);
                break;
            case 31:
                if (RewardVideo.IMPORT.showVideo()) {
                    ixtafen.com.pixelcoloring.code20.c.e_2.a.c().a(this);
                    waitAdVideo = true;
                    waitCustomOrImport = false;
                }
                break;
        }
        return false;
    }

    public void onVideoNotFound() {

    }

    @Override
    public void onAdClose(boolean rewarded, boolean placementAvailable, boolean mainAvailable, String provider) {
        // Only a close with placementAvailable resets the waiting state. The pending action runs
        // 200 ms later rather than inside this callback.
        if (placementAvailable) {
            if (waitAdVideo && rewarded) {
                mHandler.postDelayed(this::openPendingAction, 200);
            }
            // Matches the a(this) call made when the video started; waitAdVideo is cleared so a
            // later close cannot grant the reward again.
            ixtafen.com.pixelcoloring.code20.c.e_2.a.c().e(this);
            waitAdVideo = false;
        }
    }

    private void openPendingAction () {
        // The reward is credited before the flow opens: a create counter of 0 becomes 1, and
        // picking a size in the CreateDialog spends it back to 0.
        if (waitCustomOrImport) {
            RewardVideo.CUSTOMIZE.getReward();
            b.a.d().c(((Integer) b.a.d().b()).intValue() + 1);
            BaseDialog createDialog = new CreateDialog(getContext());
            createDialog.setClickListener(this);
            createDialog.show();
        } else {
            RewardVideo.IMPORT.getReward();
            b.a.j().c(((Integer) b.a.j().b()).intValue() + 1);
            // The import credit is added even when k_2.b is not 0 and no picker opens.
            if (k_2.b(getActivity()) == 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(getActivity(), intent, 10087);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the e(this) call from onAdClose for a fragment destroyed before any ad closes.
        ixtafen.com.pixelcoloring.code20.c.e_2.a.c().e(this);
    }

    private void afterChooseSize() {
        // No credit is spent when y.d() or y.c() is true; when both are false and the counter is
        // 0, nothing opens.
        if (com.ixtafen.billing.c.y.d()
                || com.ixtafen.billing.c.y.c()) {
            createCustom();
        } else if (((Integer) b.a.d().b()).intValue() > 0) {
            // Non-premium users spend one remaining custom creation
            b.a.d().c(((Integer) b.a.d().b()).intValue() - 1);
            createCustom();
        }
    }

    /**
     * Sends size as the "size" extra and opens CustomActivity; does nothing once the fragment has
     * no activity.
     */
    private void createCustom() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        activity.addSendExtra("size", true, null, size, null, null, null);
        activity.startActivity(CustomActivity.class, true);
    }

    /**
     * Logs the call, returns early on a null intent, then forwards to startActivityForResult on
     * the given activity.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }
}
