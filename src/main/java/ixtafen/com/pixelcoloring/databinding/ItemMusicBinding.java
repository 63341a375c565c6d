/*
 * Holds typed references to the views of the item_music layout: a ConstraintLayout root, an
 * adCount text view and three images, musicLock, pic and selectedMusic. inflate builds the layout
 * and passes the root to bind, which finds the four children in that order and stops at the first
 * one missing. Only the root is cast explicitly; each child's type is checked by the generic
 * findViewById assignment, so a view of the wrong class throws ClassCastException.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adCount;

  @NonNull
  public final ImageView musicLock;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final ImageView selectedMusic;

  private ItemMusicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adCount,
      @NonNull ImageView musicLock, @NonNull ImageView pic, @NonNull ImageView selectedMusic) {
    this.rootView = rootView;
    this.adCount = adCount;
    this.musicLock = musicLock;
    this.pic = pic;
    this.selectedMusic = selectedMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater create matching layout params for the root while leaving
    // attachment to the check below.
    View root = inflater.inflate(R.layout.item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_count;
      // The view with this id must be a TextView or a subclass of it.
      TextView adCount = rootView.findViewById(id);
      if (adCount == null) {
        break missingId;
      }

      id = R.id.music_lock;
      ImageView musicLock = rootView.findViewById(id);
      if (musicLock == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.selected_music;
      ImageView selectedMusic = rootView.findViewById(id);
      if (selectedMusic == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views, so every field of the holder is
      // non-null.
      return new ItemMusicBinding((ConstraintLayout) rootView, adCount, musicLock, pic,
          selectedMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
