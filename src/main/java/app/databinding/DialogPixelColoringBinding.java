/*
 * Inflates or wraps the pixel-coloring dialog layout and exposes its LinearLayout root plus seven
 * child views. The two inflate overloads create the tree and delegate to bind, and bind can also
 * be called on a tree built elsewhere. bind looks up the seven IDs in a fixed order and calls the
 * private constructor only once all of them are found, so every public field is non-null on a
 * returned instance. The first absent ID aborts the lookups with a NullPointerException that names
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;

/**
 * A view binding for the dialog_pixel_coloring layout, allowing access to its views.
 */
public final class DialogPixelColoringBinding implements ViewBinding {
    /**
     * The same object passed to bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView adCount;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView msg;

    /**
     * objCoin and objFree must be LinearLayout or a subclass in the layout. If the view with that
     * ID has another type, the assignment in bind fails with a ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final LinearLayout objCoin;

    @NonNull
    public final LinearLayout objFree;

    @NonNull
    public final TextView objNum;

    @NonNull
    public final TextView subText;

    /**
     * Called only from bind. Five parameters are TextView and two are LinearLayout, so the
     * argument order in bind must match this signature exactly; a swap still compiles but binds
     * the wrong views.
     */
    private DialogPixelColoringBinding(@NonNull LinearLayout root, @NonNull TextView adCount,
                                       @NonNull TextView cancel, @NonNull TextView msg,
                                       @NonNull LinearLayout objCoin,
                                       @NonNull LinearLayout objFree, @NonNull TextView objNum,
                                       @NonNull TextView subText) {
        this.root = root;
        this.adCount = adCount;
        this.cancel = cancel;
        this.msg = msg;
        this.objCoin = objCoin;
        this.objFree = objFree;
        this.objNum = objNum;
        this.subText = subText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the returned root is not attached anywhere.
     */
    @NonNull
    public static DialogPixelColoringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPixelColoringBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root rather than parent, which is
        // what bind expects. Parent, when given, only supplies the root's layout params.
        View root = inflater.inflate(R.layout.dialog_pixel_coloring, parent, false);
        // A true flag with a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPixelColoringBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // id is reassigned before each lookup so that, after a break, it names the view that was
        // not found. Example: if only msg is missing, adCount and cancel are found, the msg check
        // breaks with id equal to R.id.msg, and obj_coin onward is never searched.
        missingId: {
            id = R.id.ad_count;
            // findChildViewById searches the descendants of rootView, not rootView itself. IDs
            // shared with other layouts, such as cancel, therefore resolve only within this tree.
            TextView adCount = ViewBindings.findChildViewById(rootView, id);
            if (adCount == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
                break missingId;
            }

            id = R.id.obj_coin;
            LinearLayout objCoin = ViewBindings.findChildViewById(rootView, id);
            if (objCoin == null) {
                break missingId;
            }

            id = R.id.obj_free;
            LinearLayout objFree = ViewBindings.findChildViewById(rootView, id);
            if (objFree == null) {
                break missingId;
            }

            id = R.id.obj_num;
            TextView objNum = ViewBindings.findChildViewById(rootView, id);
            if (objNum == null) {
                break missingId;
            }

            id = R.id.sub_text;
            TextView subText = ViewBindings.findChildViewById(rootView, id);
            if (subText == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a LinearLayout.
            return new DialogPixelColoringBinding((LinearLayout) rootView, adCount, cancel, msg,
                    objCoin, objFree, objNum, subText);
        }
        // Converts the int ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
