/*
 * Drives a screen with three cards: import an image, create a custom canvas, and open more links.
 * Import and create are allowed when BillingHelper reports a subscription or when the matching
 * AppConfig credit count is positive. Otherwise a dialog offers a reward video, and its numeric
 * actions come back through onDialogAction. A successful video result arrives in onAdResult, which
 * grants one credit after 200 ms and resumes the blocked step. Choosing a canvas size spends a
 * custom credit unless subscribed, then hands the size to CustomActivity.
 */
package fragments;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.transmit.TransmitActivity;
import com.ixtafen.util.PermissionsUtil;
import com.ixtafen.util.Util;

import app.dialog.BaseDialog;
import app.dialog.CreateCustomDialog;
import app.dialog.ImportDialog;
import app.dialog.SizeDialog;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.CustomActivity;
import ixtafen.com.pixelcoloring.activity.SubscribeActivity;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

import app.ad.AdCallback;
import app.callback.DialogCallback;
import links.LinkOpener;

import java.util.HashMap;

public class CustomFragment extends ToolbarFragment implements View.OnClickListener,DialogCallback,AdCallback {
  /**
   * Canvas edge length passed to CustomActivity, which actions 25 to 28 set to 16, 32, 64 or 128.
   */
  private int size = 16;
  private Handler handler;
  /**
   * True only between a reward video that was actually shown and its VIDEO result, so only that
   * result grants a reward.
   */
  private boolean hasStart;
  /**
   * Selects which reward rewardVideo grants: true grants a custom credit, false an import credit.
   */
  private boolean customize = true;

  @Override
  protected boolean shouldShowToolbar() {
    return false;
  }

  @Override public void onBeforeViewCreated() {
    // The Handler binds to the thread running this callback, and onAdResult needs it for its
    // delayed reward.
    handler = new Handler();
  }

  @Override public View createView() {
    View view = inflater.inflate(R.layout.fragment_custom, null);
    view.findViewById(R.id.more_card).setOnClickListener(this);
    view.findViewById(R.id.custom_card).setOnClickListener(this);
    view.findViewById(R.id.import_card).setOnClickListener(this);
    return view;
  }

  @Override public void onClick(View v) {
    // Repeated rapid taps are dropped before any dialog or picker opens.
    if (Util.isFastClick()) return;
    final FragmentActivity activity = getActivity();
    if (activity == null) return;
    int id = v.getId();
    if (id == R.id.import_card) {
        if (BillingHelper.isSubscribed() || AppConfig.INSTANCE.getImportNum().getValue() > 0) {
          int permission = PermissionsUtil.checkStoragePermission(activity);
          // The picker opens only when checkStoragePermission returns 0, and any other value
          // leaves the tap with no effect here.
          if (permission == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            // The request goes through the host activity, so the picked image is delivered to the
            // activity's result handler with code 10087.
            getActivity().startActivityForResult(intent, 10087);
          }
        } else {
          BaseDialog dialog = new ImportDialog(activity);
          // Registering this fragment routes the dialog's button actions to onDialogAction.
          dialog.setCallback(this);
          dialog.show();
        }
    } else if (id == R.id.custom_card) {
        if (BillingHelper.isSubscribed() || AppConfig.INSTANCE.getCustomNum().getValue() > 0) {
          BaseDialog dialog = new SizeDialog(activity);
          dialog.setCallback(this);

          dialog.show();
        } else {
              BaseDialog dialog = new CreateCustomDialog(activity);
              dialog.setCallback(this);
              dialog.show();
        }
    } else if (id == R.id.more_card) {
        LinkOpener.openMore(new HashMap<>());
    }
  }

  @Override
  public void onAdResult(AdType adType, boolean requestSuccess) {
    // Only VIDEO results are handled, and any other ad type leaves the listener registered.
    if (AdType.VIDEO == adType) {
      if (hasStart && requestSuccess) {
        final CustomFragment self = this;
        // The reward is granted 200 ms later on the handler's thread, and only if a shown video
        // also loaded successfully.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            self.rewardVideo();
          }
        }, 200);
      }
      // The listener is removed and hasStart cleared on every VIDEO result, success or not, so one
      // video yields at most one reward.
      AdController.INSTANCE.getAdNotifier().removeListener(this);
      hasStart = false;
    }
  }

  @Override
  public boolean onDialogAction(int action) {
    final FragmentActivity activity = getActivity();
    // Every action is ignored when the host is not a TransmitActivity, and the method returns
    // false in all cases.
    if (!(activity instanceof TransmitActivity)) {
      return false;
    }

    switch (action) {
      case 31:
        // The listener and flags are set only if showVideo reports the video started, so a failed
        // show leaves no pending reward.
        if (RewardVideo.IMPORT.showVideo(activity)) {
          AdController.INSTANCE.getAdNotifier().addListener(this);
          hasStart = true;
          customize = false;
        }
        break;
      case 45:
        if (RewardVideo.CUSTOMIZE.showVideo(activity)) {
          AdController.INSTANCE.getAdNotifier().addListener(this);
          hasStart = true;
          customize = true;
        }
        break;
      // 25 to 28 pick the canvas size
      case 25:
        size = 16;
        checkRewardOrPurchase();
        break;
      case 26:
        size = 32;
        checkRewardOrPurchase();
        break;
      case 27:
        size = 64;
        checkRewardOrPurchase();
        break;
      case 28:
        size = 128;
        checkRewardOrPurchase();
        break;
      // Opens the subscription screen.
      case 46:
        ((TransmitActivity) activity).transmitTo(SubscribeActivity.class,true);
        break;
    }
    return false;
  }

  /**
   * Grants a custom credit and reopens SizeDialog, or grants an import credit and launches the
   * image picker with ACTION_GET_CONTENT. For example, a custom count of 0 becomes 1 here, and
   * picking a size in checkRewardOrPurchase brings it back to 0.
   */
  private void rewardVideo() {
    if(customize){
      RewardVideo.CUSTOMIZE.getReward();
      AppConfig.INSTANCE.getCustomNum().setValue(AppConfig.INSTANCE.getCustomNum().getValue()+1);
      BaseDialog dialog = new SizeDialog(getContext());
      dialog.setCallback(this);
      dialog.show();
    }else{
      RewardVideo.IMPORT.getReward();
      AppConfig.INSTANCE.getImportNum().setValue(AppConfig.INSTANCE.getImportNum().getValue()+1);
      int permission = PermissionsUtil.checkStoragePermission(getActivity());
      if (permission == 0) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, 10087);
      }
    }
  }

  /**
   * Subscribers open the canvas without spending a credit. Others spend one custom credit, and
   * with a count of 0 nothing happens.
   */
  private void checkRewardOrPurchase(){
    if(BillingHelper.isSubscribed()){
      openSizeSelector();
    }else if(AppConfig.INSTANCE.getCustomNum().getValue()>0){
      AppConfig.INSTANCE.getCustomNum().setValue(AppConfig.INSTANCE.getCustomNum().getValue()-1);
      openSizeSelector();
    }
  }
  private void openSizeSelector(){
    // This cast requires a MainActivity host, and the null check covers a fragment that is no
    // longer attached.
    final MainActivity activity = (MainActivity) getActivity();
    if(activity==null){
      return;
    }
    // The chosen size travels as the "size" extra into CustomActivity.
    activity.putTransmitExtra("size", size, true);
    activity.transmitTo(CustomActivity.class, true);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removes the ad listener so a video result arriving after destruction cannot reach this
    // fragment.
    AdController.INSTANCE.getAdNotifier().removeListener(this);
  }
}
