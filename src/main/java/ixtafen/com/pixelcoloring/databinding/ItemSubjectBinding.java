/*
 * Gives typed access to the seven named views of the item_subject layout under its
 * ConstraintLayout root. These include an image, a title, a new_tag label, a LinearLayout button
 * with an icon and text, and a Guideline. The inflate overloads create the tree and then call
 * bind. bind resolves each id and returns the holder only if all seven resolve, throwing on the
 * first missing one. getRoot yields the ConstraintLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final TextView btnText;

  /**
   * Typed as LinearLayout, so the button element in the layout must be a LinearLayout for bind to
   * succeed.
   */
  @NonNull
  public final LinearLayout button;

  /**
   * A Guideline is a View in ConstraintLayout, so it is found by id like the other children and
   * must exist in the layout, or bind fails.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final TextView title;

  private ItemSubjectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnIcon,
      @NonNull TextView btnText, @NonNull LinearLayout button, @NonNull Guideline guideLine,
      @NonNull ImageView img, @NonNull TextView newTag, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnIcon = btnIcon;
    this.btnText = btnText;
    this.button = button;
    this.guideLine = guideLine;
    this.img = img;
    this.newTag = newTag;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout params. The attach step is
    // done by hand right after.
    View root = inflater.inflate(R.layout.item_subject, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups follow field order: btn_icon, btn_text, button, guide_line, img, new_tag, title. If,
    // say, button and title were both missing, only button is reported.
    missingId: {
      id = R.id.btn_icon;
      ImageView btnIcon = rootView.findViewById(id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.new_tag;
      TextView newTag = rootView.findViewById(id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Building the holder happens only after every lookup passed. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new ItemSubjectBinding((ConstraintLayout) rootView, btnIcon, btnText, button,
          guideLine, img, newTag, title);
    }
    // The break leaves id set to the failed lookup, which getResourceName turns into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
