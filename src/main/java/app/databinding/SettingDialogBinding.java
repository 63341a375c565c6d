/*
 * Binds the dialog_setting2 layout, a ConstraintLayout holding ten required child views, among
 * them two RecyclerViews, a SwitchCompat and a nested ConstraintLayout. The one-argument inflate
 * builds the tree with no parent, and the three-argument form accepts an optional parent. Both end
 * in bind, which resolves the children in a fixed order and throws naming the first id it cannot
 * find. Only after that does it cast the root and build the binding.
 */
package app.databinding;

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
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;

public final class SettingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final RecyclerView musicRecycler;

  /**
   * A nested ConstraintLayout found by id, distinct from the root ConstraintLayout held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout settingTutorial;

  @NonNull
  public final SwitchCompat musicSwitch;

  @NonNull
  public final ImageView textureIcon;

  @NonNull
  public final RecyclerView textureRecycler;

  @NonNull
  public final TextView textureText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tutorialImg;

  private SettingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView musicIcon, @NonNull RecyclerView musicRecycler,
      @NonNull ConstraintLayout settingTutorial, @NonNull SwitchCompat musicSwitch,
      @NonNull ImageView textureIcon, @NonNull RecyclerView textureRecycler,
      @NonNull TextView textureText, @NonNull TextView title, @NonNull ImageView tutorialImg) {
    this.rootView = rootView;
    this.close = close;
    this.musicIcon = musicIcon;
    this.musicRecycler = musicRecycler;
    this.settingTutorial = settingTutorial;
    this.musicSwitch = musicSwitch;
    this.textureIcon = textureIcon;
    this.textureRecycler = textureRecycler;
    this.textureText = textureText;
    this.title = title;
    this.tutorialImg = tutorialImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to build layout params from, so the root's own
   * layout_ attributes are not applied; attachToParent false keeps addView from being called on
   * null.
   */
  @NonNull
  public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_setting2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.music_icon;
      ImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      // Several fields are bound to ids spelled differently, such as musicRecycler to
      // music_recycler_view and musicSwitch to switch_music, so search the layout by the id shown
      // here.
      id = R.id.music_recycler_view;
      RecyclerView musicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (musicRecycler == null) {
        break missingId;
      }

      id = R.id.setting_tutorial;
      ConstraintLayout settingTutorial = ViewBindings.findChildViewById(rootView, id);
      if (settingTutorial == null) {
        break missingId;
      }

      id = R.id.switch_music;
      SwitchCompat musicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (musicSwitch == null) {
        break missingId;
      }

      id = R.id.texture_icon;
      ImageView textureIcon = ViewBindings.findChildViewById(rootView, id);
      if (textureIcon == null) {
        break missingId;
      }

      id = R.id.texture_recycler_view;
      RecyclerView textureRecycler = ViewBindings.findChildViewById(rootView, id);
      if (textureRecycler == null) {
        break missingId;
      }

      id = R.id.texture_text;
      TextView textureText = ViewBindings.findChildViewById(rootView, id);
      if (textureText == null) {
        break missingId;
      }

      // When several views are missing, the earliest in this sequence is the one reported; if only
      // title and tutorial_img were absent, the message would name title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tutorial_img;
      ImageView tutorialImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImg == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed, so a root of another type throws
      // ClassCastException, not the missing-view exception.
      return new SettingDialogBinding((ConstraintLayout) rootView, close, musicIcon, musicRecycler,
          settingTutorial, musicSwitch, textureIcon, textureRecycler, textureText, title,
          tutorialImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
