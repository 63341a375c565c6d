/*
 * Holds typed references to the thirteen required child views of the activity_change_color layout
 * and to its ConstraintLayout root. The inflate overloads build the view tree and hand it to bind.
 * bind resolves each ID in a fixed order and builds the holder only after every lookup succeeds;
 * the first lookup that returns null aborts with a NullPointerException naming that ID. All fields
 * are final and set once, so the holder never changes after bind returns.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;

public final class ActivityChangeColorBinding implements ViewBinding {
  /**
   * This field is typed ConstraintLayout because bind casts the inflated root to it, and getRoot
   * returns this exact instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final LinearLayout colorBar;

  @NonNull
  public final RecyclerView colorRecycler;

  @NonNull
  public final ImageView colorReset;

  @NonNull
  public final ChangeColorBarView colorThumb;

  @NonNull
  public final ImageView done;

  /**
   * Declared as a plain View, so bind accepts a view of any type under the gradient ID without a
   * cast check.
   */
  @NonNull
  public final View gradient;

  @NonNull
  public final ChangeColorGrayView grayRadioView;

  @NonNull
  public final FrameLayout hue;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final View topBarBg;

  /**
   * Private, so instances come only from bind, which passes an argument only after checking that
   * it is non-null.
   */
  private ActivityChangeColorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull LinearLayout colorBar, @NonNull RecyclerView colorRecycler,
      @NonNull ImageView colorReset, @NonNull ChangeColorBarView colorThumb,
      @NonNull ImageView done, @NonNull View gradient, @NonNull ChangeColorGrayView grayRadioView,
      @NonNull FrameLayout hue, @NonNull ImageView img, @NonNull RecyclerView recyclerView,
      @NonNull SeekBar seekBar, @NonNull View topBarBg) {
    this.rootView = rootView;
    this.back = back;
    this.colorBar = colorBar;
    this.colorRecycler = colorRecycler;
    this.colorReset = colorReset;
    this.colorThumb = colorThumb;
    this.done = done;
    this.gradient = gradient;
    this.grayRadioView = grayRadioView;
    this.hue = hue;
    this.img = img;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.topBarBg = topBarBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, and bind needs
    // the root; if attachToParent is true, the next step then requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_change_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeColorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after the block can still read the ID
    // whose lookup failed.
    int id;
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.color_bar;
      LinearLayout colorBar = rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_recycler;
      RecyclerView colorRecycler = rootView.findViewById(id);
      if (colorRecycler == null) {
        break missingId;
      }

      id = R.id.color_reset;
      ImageView colorReset = rootView.findViewById(id);
      if (colorReset == null) {
        break missingId;
      }

      id = R.id.color_thumb;
      // For a custom type, the typed local performs the cast; a view of another type under this ID
      // throws ClassCastException instead of the missing-view error.
      ChangeColorBarView colorThumb = rootView.findViewById(id);
      if (colorThumb == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.gradient;
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.gray_radio_view;
      ChangeColorGrayView grayRadioView = rootView.findViewById(id);
      if (grayRadioView == null) {
        break missingId;
      }

      id = R.id.hue;
      FrameLayout hue = rootView.findViewById(id);
      if (hue == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.top_bar_bg;
      View topBarBg = rootView.findViewById(id);
      if (topBarBg == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityChangeColorBinding((ConstraintLayout) rootView, back, colorBar,
          colorRecycler, colorReset, colorThumb, done, gradient, grayRadioView, hue, img,
          recyclerView, seekBar, topBarBg);
    }
    // For example, if seek_bar is absent but every earlier ID resolves, id holds R.id.seek_bar and
    // the message ends with "id/seek_bar"; getResourceName throws Resources.NotFoundException for
    // an ID it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
