/*
 * Shows the tools granted for a completed task and offers to double them through a rewarded video.
 * If no video is ready at construction, the double-reward button starts disabled and the dialog
 * passes itself to e_2.a.d().a. The j_2 callbacks then enable the button through
 * com.ixtafen.util.j_2.b.c once a video loads, and they pass the dialog to e_2.a.d().e on load, on
 * failure or on dismiss. setToolsCount fills up to three reward slots from a TaskEnum. Only the
 * dialog's buttons can close it.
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

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.c.e_2;
import ixtafen.com.pixelcoloring.code20.c.j_2;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.widget.TaskEnum;

import kotlin.l_2;

public class RewardToolsDialog extends BaseDialog implements View.OnClickListener , j_2 {

    /**
     * Root of the inflated layout, kept so later callbacks can find the double-reward button and
     * the reward slots.
     */
    private View content;

    public RewardToolsDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void onDialogDismiss(DialogInterface dialog) {
        e_2.a.d().e(this);
    }

    /**
     * The l_2 return type lets this method be passed as a method reference to
     * com.ixtafen.util.j_2.b.c; the value it returns is null.
     */
    private l_2 enableDoubleReward() {
        content.findViewById(R.id.double_reward).setEnabled(true);
        return null;
    }

    @Override
    public void onAdShow(boolean hasVideo, boolean isReward, String place) {

    }

    @Override
    public void onAdLoadSuccess(boolean hasVideo, boolean isReward, String place) {
        // Only callbacks with hasVideo set have any effect; any other callback leaves the button
        // disabled and the dialog still passed in.
        if (hasVideo) {
            com.ixtafen.util.j_2.b.c(this::enableDoubleReward);
            e_2.a.d().e(this);
        }
    }

    @Override
    public void onAdLoadFail(boolean hasVideo, boolean isReward, String place) {
        if (hasVideo) {
            e_2.a.d().e(this);
        }
    }

    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = layoutInflater.inflate(R.layout.dialog_reward_tools, null);
        content.findViewById(R.id.receive).setOnClickListener(this);
        content.findViewById(R.id.double_reward).setOnClickListener(this);

        if(RewardVideo.TASK_DOUBLE.hasVideo()){
            content.findViewById(R.id.double_reward).setEnabled(true);
        }else{
            // wait for a rewarded video before enabling the double reward button
            content.findViewById(R.id.double_reward).setEnabled(false);
            e_2.a.d().a(this);
            // The dismiss listener is set only in this branch, which pairs it with the call to
            // e_2.a.d().a just above.
            setOnDismissListener(this::onDialogDismiss);
        }

        // Together with the key listener below, this means only the dialog's buttons can close it.
        setCanceledOnTouchOutside(false);
        // Returning true consumes every key event, so the back key cannot close the dialog.
        setOnKeyListener((dialog, keyCode, event) -> true);

        addContentView(content, new ViewGroup.LayoutParams(-2, -2));
    }

    /**
     * Makes one reward slot visible and fills it. img and txt are view ids, res is a drawable, and
     * name is a format string that receives num.
     */
    private void showReward(int img, int txt, int res, int name, int num) {
        content.findViewById(img).setVisibility(View.VISIBLE);
        content.findViewById(txt).setVisibility(View.VISIBLE);
        ((ImageView) content.findViewById(img)).setImageResource(res);
        ((TextView) content.findViewById(txt)).setText(getContext().getResources().getString(name, num));
    }

    /**
     * Slots fill by priority: fast, then bucket, then bomb. For example fast 0, bucket 2, bomb 1
     * puts the bucket in slot 1 and the bomb in slot 3, so slot 2 keeps its layout state. Fast 1,
     * bucket 0, bomb 1 uses slots 1 and 3, and a bomb alone goes to slot 1. Rewards of zero or
     * less are never shown.
     */
    public void setToolsCount(TaskEnum task) {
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


    @Override
    public void onClick(View v) {
        // Only the double-reward button reports code 53; the receive button just dismisses.
        if (v.getId() == R.id.double_reward) {
            mClickListener.onDialogButtonClick(53);
        }
        dismiss();
    }
}
