/*
 * Holds typed references to the views of the item_music2 layout: a ConstraintLayout root and three
 * images, musicLock, pic and tip. inflate builds the layout and passes the root to bind, which
 * looks the images up in that order and builds the holder only when all three exist. The root is
 * cast only at construction, after every lookup.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemMusic2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView musicLock;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final ImageView tip;

  private ItemMusic2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView musicLock,
      @NonNull ImageView pic, @NonNull ImageView tip) {
    this.rootView = rootView;
    this.musicLock = musicLock;
    this.pic = pic;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusic2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusic2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent yields layout params without attaching, and a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_music2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusic2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.music_lock;
      ImageView musicLock = rootView.findViewById(id);
      if (musicLock == null) {
        break missingId;
      }

      // A missing pic is reported only when music_lock was found, since lookups stop at the first
      // failure.
      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      return new ItemMusic2Binding((ConstraintLayout) rootView, musicLock, pic, tip);
    }
    // The full resource name turns the failing id left by the break into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
