/*
 * Binds the dialog_reward_tools layout, whose ConstraintLayout root holds a LinearLayout, a
 * receive text view and three numbered icon and text pairs, to typed public fields. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up all eight children by ID
 * in declaration order and only then calls the private constructor. Any missing child stops the
 * sequence and becomes a NullPointerException that names it, so no partly filled instance is ever
 * returned.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogRewardToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout doubleReward;

  @NonNull
  public final TextView receive;

  /**
   * The numbered icon and text fields map to the IDs reward_ic_1 to reward_ic_3 and reward_txt_1
   * to reward_txt_3 in the layout.
   */
  @NonNull
  public final ImageView rewardIc1;

  @NonNull
  public final ImageView rewardIc2;

  @NonNull
  public final ImageView rewardIc3;

  @NonNull
  public final TextView rewardTxt1;

  @NonNull
  public final TextView rewardTxt2;

  @NonNull
  public final TextView rewardTxt3;

  private DialogRewardToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout doubleReward, @NonNull TextView receive, @NonNull ImageView rewardIc1,
      @NonNull ImageView rewardIc2, @NonNull ImageView rewardIc3, @NonNull TextView rewardTxt1,
      @NonNull TextView rewardTxt2, @NonNull TextView rewardTxt3) {
    this.rootView = rootView;
    this.doubleReward = doubleReward;
    this.receive = receive;
    this.rewardIc1 = rewardIc1;
    this.rewardIc2 = rewardIc2;
    this.rewardIc3 = rewardIc3;
    this.rewardTxt1 = rewardTxt1;
    this.rewardTxt2 = rewardTxt2;
    this.rewardTxt3 = rewardTxt3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating with false, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_reward_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardToolsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // findViewById searches rootView and its descendants, so each ID must be present somewhere
    // under the root. The order here decides which ID is reported when several are missing.
    missingId: {
      id = R.id.double_reward;
      LinearLayout doubleReward = rootView.findViewById(id);
      if (doubleReward == null) {
        break missingId;
      }

      id = R.id.receive;
      TextView receive = rootView.findViewById(id);
      if (receive == null) {
        break missingId;
      }

      id = R.id.reward_ic_1;
      ImageView rewardIc1 = rootView.findViewById(id);
      if (rewardIc1 == null) {
        break missingId;
      }

      id = R.id.reward_ic_2;
      ImageView rewardIc2 = rootView.findViewById(id);
      if (rewardIc2 == null) {
        break missingId;
      }

      id = R.id.reward_ic_3;
      ImageView rewardIc3 = rootView.findViewById(id);
      if (rewardIc3 == null) {
        break missingId;
      }

      id = R.id.reward_txt_1;
      TextView rewardTxt1 = rootView.findViewById(id);
      if (rewardTxt1 == null) {
        break missingId;
      }

      id = R.id.reward_txt_2;
      TextView rewardTxt2 = rootView.findViewById(id);
      if (rewardTxt2 == null) {
        break missingId;
      }

      id = R.id.reward_txt_3;
      TextView rewardTxt3 = rootView.findViewById(id);
      if (rewardTxt3 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view, and the cast requires the root to be
      // a ConstraintLayout.
      return new DialogRewardToolsBinding((ConstraintLayout) rootView, doubleReward, receive,
          rewardIc1, rewardIc2, rewardIc3, rewardTxt1, rewardTxt2, rewardTxt3);
    }
    // For instance, with reward_ic_2 and reward_txt_3 both absent, the sequence stops at
    // reward_ic_2 and that name is reported, and reward_txt_3 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
