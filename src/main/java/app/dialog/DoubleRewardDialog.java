/*
 * Shows the rewards of a TaskEnum and offers to double them through a rewarded video. The double
 * button starts enabled only if a video is already available. Otherwise the dialog registers with
 * the ad state notifier and enables the button when a video ad becomes ready. It unregisters on
 * that event or on dismiss. Touches outside and all keys are ignored, so a button press is the
 * only way out. Callers fill the reward rows with showRewards, and pressing double sends code 53.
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
import com.ixtafen.util.ThreadHelper;

import app.ad.AdListener2;
import app.util2.UnitValue;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.widget.TaskEnum;

public class DoubleRewardDialog extends BaseDialog implements View.OnClickListener, AdListener2 {

    private View contentView;

    public DoubleRewardDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_reward_tools, null);
        contentView.findViewById(R.id.receive).setOnClickListener(this);
        contentView.findViewById(R.id.double_reward).setOnClickListener(this);

        if (RewardVideo.TASK_DOUBLE.hasVideo(getContext())) {
            contentView.findViewById(R.id.double_reward).setEnabled(true);
        } else {
            contentView.findViewById(R.id.double_reward).setEnabled(false);
            // Registered only when no video is ready; the dismiss listener on the next line
            // unregisters it if no video arrives while the dialog is open.
            AdController.getStateNotifier().addListener(DoubleRewardDialog.this);
            setOnDismissListener(dialogInterface -> AdController.getStateNotifier().removeListener(this));
        }

        // Together with the key listener below, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener((dialog, keyCode, event) -> {
            // Consume every key, so the back button can't close the dialog
            return true;
        });
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Passed to runOnUiThread to change the view; the UnitValue return carries nothing and is
     * always null.
     */
    private UnitValue enableDoubleRewardButton() {
        contentView.findViewById(R.id.double_reward).setEnabled(true);
        return null;
    }

    @Override
    public void onAdReady(AdType adType) {
        if (AdType.VIDEO == adType) {
            ThreadHelper.runOnUiThread(this::enableDoubleRewardButton);
            // Unregisters after the first video-ready event, so the button is enabled once and
            // later ad events are ignored.
            AdController.getStateNotifier().removeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the double button reports an action; the receive button just closes the dialog.
        if (v.getId() == R.id.double_reward) {
            listener.onDialogAction(53);
        }
        dismiss();
    }

    /**
     * Makes one icon and text slot visible and fills it; the string resource takes the count as
     * its format argument.
     */
    private void showReward(int icViewId, int txtViewId, int drawableId, int stringId, int count) {
        contentView.findViewById(icViewId).setVisibility(View.VISIBLE);
        contentView.findViewById(txtViewId).setVisibility(View.VISIBLE);
        ((ImageView) contentView.findViewById(icViewId)).setImageResource(drawableId);
        ((TextView) contentView.findViewById(txtViewId))
                .setText(getContext().getResources().getString(stringId, count));
    }

    public void showRewards(TaskEnum task) {
        // Rewards fill three slots in the order fast, bucket, bomb. Bucket takes slot 2 only when
        // a fast reward exists, and bomb takes slot 3 unless it is the only reward. For example,
        // fast 0, bucket 2, bomb 1 puts bucket in slot 1 and bomb in slot 3, and slot 2 keeps
        // whatever the layout set.
        if (task.getFastReward() > 0) {
            showReward(R.id.reward_ic_1, R.id.reward_txt_1, R.drawable.ic_fast_340, R.string.reward_fast, task.getFastReward());
            if (task.getBucketReward() > 0) {
                showReward(R.id.reward_ic_2, R.id.reward_txt_2, R.drawable.ic_bucket_340, R.string.reward_bucket, task.getBucketReward());
            }
            if (task.getBombReward() > 0) {
                showReward(R.id.reward_ic_3, R.id.reward_txt_3, R.drawable.ic_bomb_340, R.string.reward_bomb, task.getBombReward());
            }
        } else if (task.getBucketReward() > 0) {
            showReward(R.id.reward_ic_1, R.id.reward_txt_1, R.drawable.ic_bucket_340, R.string.reward_bucket, task.getBucketReward());
            if (task.getBombReward() > 0) {
                showReward(R.id.reward_ic_3, R.id.reward_txt_3, R.drawable.ic_bomb_340, R.string.reward_bomb, task.getBombReward());
            }
        } else if (task.getBombReward() > 0) {
            showReward(R.id.reward_ic_1, R.id.reward_txt_1, R.drawable.ic_bomb_340, R.string.reward_bomb, task.getBombReward());
        }
    }
}
