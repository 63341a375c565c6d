/*
 * Holds typed references to the views of the dialog_setting layout so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up seven required children by id in a fixed order and builds the object only when every
 * lookup succeeds; otherwise it throws. The layout's root must be a ConstraintLayout, because bind
 * casts it.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogSettingBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type narrows the interface's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final ConstraintLayout settingTutorial;

  @NonNull
  public final SwitchCompat switchMusic;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tutorialImg;

  private DialogSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView musicIcon, @NonNull RecyclerView musicRecyclerView,
      @NonNull ConstraintLayout settingTutorial, @NonNull SwitchCompat switchMusic,
      @NonNull TextView title, @NonNull ImageView tutorialImg) {
    this.rootView = rootView;
    this.close = close;
    this.musicIcon = musicIcon;
    this.musicRecyclerView = musicRecyclerView;
    this.settingTutorial = settingTutorial;
    this.switchMusic = switchMusic;
    this.title = title;
    this.tutorialImg = tutorialImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached, so
    // the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to resolve the root's layout parameters; attaching is done by
    // addView below, so attachToParent set to true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.dialog_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, so ids shared with other dialog
      // layouts resolve only within this tree.
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.music_icon;
      ImageView musicIcon = rootView.findViewById(id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.music_recycler_view;
      RecyclerView musicRecyclerView = rootView.findViewById(id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = R.id.setting_tutorial;
      ConstraintLayout settingTutorial = rootView.findViewById(id);
      if (settingTutorial == null) {
        break missingId;
      }

      id = R.id.switch_music;
      SwitchCompat switchMusic = rootView.findViewById(id);
      if (switchMusic == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tutorial_img;
      ImageView tutorialImg = rootView.findViewById(id);
      if (tutorialImg == null) {
        break missingId;
      }

      // A root view of any other class fails this cast even when all children are present.
      return new DialogSettingBinding((ConstraintLayout) rootView, close, musicIcon,
          musicRecyclerView, settingTutorial, switchMusic, title, tutorialImg);
    }
    // For example, if close is found but music_icon is not, id still holds R.id.music_icon and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
