/*
 * Binds the dialog_setting2 layout, rooted at a ConstraintLayout, to ten typed child views,
 * including two RecyclerViews, a SwitchCompat and a nested ConstraintLayout. Both inflate
 * overloads inflate the layout and delegate to bind, and bind also accepts a root inflated
 * elsewhere. bind looks up the ten IDs in order and constructs the object only when all are
 * present. Otherwise it throws a NullPointerException with the resource name of the first absent
 * ID. The binding keeps no state beyond these view references.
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

public final class DialogSetting2Binding implements ViewBinding {
  /**
   * Its type must match the layout root, since bind casts the root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final RecyclerView musicRecyclerView;

  /**
   * A ConstraintLayout child found by ID, separate from the root layout held in rootView.
   */
  @NonNull
  public final ConstraintLayout settingTutorial;

  @NonNull
  public final SwitchCompat switchMusic;

  @NonNull
  public final ImageView textureIcon;

  @NonNull
  public final RecyclerView textureRecyclerView;

  @NonNull
  public final TextView textureText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tutorialImg;

  private DialogSetting2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView musicIcon, @NonNull RecyclerView musicRecyclerView,
      @NonNull ConstraintLayout settingTutorial, @NonNull SwitchCompat switchMusic,
      @NonNull ImageView textureIcon, @NonNull RecyclerView textureRecyclerView,
      @NonNull TextView textureText, @NonNull TextView title, @NonNull ImageView tutorialImg) {
    this.rootView = rootView;
    this.close = close;
    this.musicIcon = musicIcon;
    this.musicRecyclerView = musicRecyclerView;
    this.settingTutorial = settingTutorial;
    this.switchMusic = switchMusic;
    this.textureIcon = textureIcon;
    this.textureRecyclerView = textureRecyclerView;
    this.textureText = textureText;
    this.title = title;
    this.tutorialImg = tutorialImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetting2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. addView below attaches on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_setting2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetting2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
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
      // The generic return type of findViewById is inferred from the variable, so a view with this
      // ID that is not a SwitchCompat throws ClassCastException here rather than a
      // NullPointerException.
      SwitchCompat switchMusic = rootView.findViewById(id);
      if (switchMusic == null) {
        break missingId;
      }

      id = R.id.texture_icon;
      ImageView textureIcon = rootView.findViewById(id);
      if (textureIcon == null) {
        break missingId;
      }

      id = R.id.texture_recycler_view;
      RecyclerView textureRecyclerView = rootView.findViewById(id);
      if (textureRecyclerView == null) {
        break missingId;
      }

      id = R.id.texture_text;
      TextView textureText = rootView.findViewById(id);
      if (textureText == null) {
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

      // Reached only when all ten lookups succeeded, and the cast fails if the root is not a
      // ConstraintLayout.
      return new DialogSetting2Binding((ConstraintLayout) rootView, close, musicIcon,
          musicRecyclerView, settingTutorial, switchMusic, textureIcon, textureRecyclerView,
          textureText, title, tutorialImg);
    }
    // For example, a layout lacking only tutorial_img passes nine lookups and breaks on the tenth,
    // so the message ends with the tutorial_img resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
