/*
 * Binds the dialog_share layout, whose root is a LinearLayout, to typed fields for three
 * LinearLayout entries and two TextViews. inflate creates the tree and hands it to bind. bind
 * checks each required id in turn and throws with the name of the first one missing, so a returned
 * binding always has every field set.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogShareBinding implements ViewBinding {
  /**
   * Exposed through getRoot so a dialog can use it as its content view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoImage;

  @NonNull
  public final LinearLayout infoShare;

  @NonNull
  public final LinearLayout infoVideo;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView title;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout infoImage,
      @NonNull LinearLayout infoShare, @NonNull LinearLayout infoVideo, @NonNull TextView msg,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.infoShare = infoShare;
    this.infoVideo = infoVideo;
    this.msg = msg;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so addView below is the only attach step; it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and the search is confined to this tree,
      // so a title id also present in other layouts is unambiguous.
      id = R.id.info_image;
      LinearLayout infoImage = rootView.findViewById(id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.info_share;
      LinearLayout infoShare = rootView.findViewById(id);
      if (infoShare == null) {
        break missingId;
      }

      id = R.id.info_video;
      LinearLayout infoVideo = rootView.findViewById(id);
      if (infoVideo == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws ClassCastException here.
      return new DialogShareBinding((LinearLayout) rootView, infoImage, infoShare, infoVideo, msg,
          title);
    }
    // If only msg is absent, id is R.id.msg at the break and the exception reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
