/*
 * Binds the activity_cut_photo layout to typed final fields. The inflate methods build the view
 * tree and pass its root to bind, or bind is called on a tree that already exists. bind checks the
 * required ids in a fixed order, keeping one local per view, and either builds an instance from
 * all of them or throws naming the first id it could not find. The root is a LinearLayout, reached
 * both through getRoot and through the drawerLayout field.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.EditPhotoView;

public final class ActivityCutPhotoBinding implements ViewBinding {
    /**
     * The view passed to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final CardView card;

    @NonNull
    public final AppCompatSeekBar colorsSeekBar;

    @NonNull
    public final TextView colorsText;

    @NonNull
    public final ImageView done;

    /**
     * Filled by casting the root and not by an id lookup, so it is the same LinearLayout that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout drawerLayout;

    @NonNull
    public final EditPhotoView editPhotoView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final LinearLayout linear1;

    @NonNull
    public final LinearLayout linear2;

    @NonNull
    public final TextView price;

    @NonNull
    public final LinearLayout rotate;

    @NonNull
    public final TextView sizeInfo;

    @NonNull
    public final AppCompatSeekBar sizeSeekBar;

    @NonNull
    public final TextView sizeText;

    /**
     * Private so that only bind, after checking every view, can create an instance.
     */
    private ActivityCutPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull CardView card, @NonNull AppCompatSeekBar colorsSeekBar,
            @NonNull TextView colorsText, @NonNull ImageView done,
            @NonNull LinearLayout drawerLayout, @NonNull EditPhotoView editPhotoView,
            @NonNull ImageView img, @NonNull LinearLayout linear1, @NonNull LinearLayout linear2,
            @NonNull TextView price, @NonNull LinearLayout rotate, @NonNull TextView sizeInfo,
            @NonNull AppCompatSeekBar sizeSeekBar, @NonNull TextView sizeText) {
        this.rootView = rootView;
        this.back = back;
        this.card = card;
        this.colorsSeekBar = colorsSeekBar;
        this.colorsText = colorsText;
        this.done = done;
        this.drawerLayout = drawerLayout;
        this.editPhotoView = editPhotoView;
        this.img = img;
        this.linear1 = linear1;
        this.linear2 = linear2;
        this.price = price;
        this.rotate = rotate;
        this.sizeInfo = sizeInfo;
        this.sizeSeekBar = sizeSeekBar;
        this.sizeText = sizeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCutPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root element's layout attributes have
        // no container to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCutPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout parameters; attaching is done by hand below so
        // that the value returned is always the inflated root.
        View root = inflater.inflate(R.layout.activity_cut_photo, parent, false);
        // attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCutPhotoBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so that after a break it names the view that was missing.
        int id;
        // A break jumps past the return to the throw below; the constructor is reached only when
        // every view was found.
        missingId: {
            id = R.id.back;
            // findViewById searches the whole tree under the root, so nesting depth does not
            // matter. When several ids are absent, only the first in this order is reported.
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.card;
            CardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = R.id.colors_seek_bar;
            AppCompatSeekBar colorsSeekBar = rootView.findViewById(id);
            if (colorsSeekBar == null) {
                break missingId;
            }

            id = R.id.colors_text;
            TextView colorsText = rootView.findViewById(id);
            if (colorsText == null) {
                break missingId;
            }

            id = R.id.done;
            ImageView done = rootView.findViewById(id);
            if (done == null) {
                break missingId;
            }

            // The root is cast, not looked up by id, so a root of any other type throws a
            // ClassCastException here; this happens between the done and edit_photo_view lookups.
            LinearLayout drawerLayout = (LinearLayout) rootView;

            id = R.id.edit_photo_view;
            EditPhotoView editPhotoView = rootView.findViewById(id);
            if (editPhotoView == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.linear1;
            LinearLayout linear1 = rootView.findViewById(id);
            if (linear1 == null) {
                break missingId;
            }

            id = R.id.linear2;
            LinearLayout linear2 = rootView.findViewById(id);
            if (linear2 == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = rootView.findViewById(id);
            if (price == null) {
                break missingId;
            }

            id = R.id.rotate;
            LinearLayout rotate = rootView.findViewById(id);
            if (rotate == null) {
                break missingId;
            }

            id = R.id.size_info;
            TextView sizeInfo = rootView.findViewById(id);
            if (sizeInfo == null) {
                break missingId;
            }

            id = R.id.size_seek_bar;
            AppCompatSeekBar sizeSeekBar = rootView.findViewById(id);
            if (sizeSeekBar == null) {
                break missingId;
            }

            id = R.id.size_text;
            TextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            // Both rootView and drawerLayout come from casting the same view.
            return new ActivityCutPhotoBinding((LinearLayout) rootView, back, card, colorsSeekBar,
                    colorsText, done, drawerLayout, editPhotoView, img, linear1, linear2, price,
                    rotate, sizeInfo, sizeSeekBar, sizeText);
        }
        // Gives the resource name for the failing id in package:type/entry form, for use in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the fixed prefix joined to that name; a partly bound instance is
        // never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
