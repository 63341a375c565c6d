/*
 * Holds typed references to the views of the activity_custom layout, so callers never look them up
 * by hand. Callers start at either inflate method, which builds the view tree and hands its root
 * to bind, or call bind directly on a tree that already exists. bind checks each required id in a
 * fixed order and either returns an instance with every field filled or throws an exception naming
 * the first id it could not find. Every field is final and set once by the private constructor,
 * which only bind calls, so an instance never has a null view.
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
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.ColorItemView;
import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelCustomView;
import ixtafen.com.pixelcoloring.view.TintableImageView;

public final class ActivityCustomBinding implements ViewBinding {
    /**
     * The top-level view handed to bind; getRoot returns it, and the public root field below holds
     * the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final View bannerBg;

    @NonNull
    public final ImageView bucketTip;

    @NonNull
    public final LinearLayout controlView;

    @NonNull
    public final PixelCustomView customView;

    @NonNull
    public final TintableImageView opBucket;

    @NonNull
    public final ColorItemView opEraser;

    @NonNull
    public final TintableImageView opNoAd;

    @NonNull
    public final TintableImageView opRedo;

    @NonNull
    public final TintableImageView opResize;

    @NonNull
    public final TintableImageView opSingleMode;

    @NonNull
    public final TintableImageView opTutorial;

    @NonNull
    public final TintableImageView opUndo;

    @NonNull
    public final ColorRecyclerView recyclerView;

    /**
     * Not found by id: bind fills it by casting the root view itself, so it is the same object
     * that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView save;

    @NonNull
    public final TextView size;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null before this runs.
     */
    private ActivityCustomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull View bannerBg, @NonNull ImageView bucketTip,
            @NonNull LinearLayout controlView, @NonNull PixelCustomView customView,
            @NonNull TintableImageView opBucket, @NonNull ColorItemView opEraser,
            @NonNull TintableImageView opNoAd, @NonNull TintableImageView opRedo,
            @NonNull TintableImageView opResize, @NonNull TintableImageView opSingleMode,
            @NonNull TintableImageView opTutorial, @NonNull TintableImageView opUndo,
            @NonNull ColorRecyclerView recyclerView, @NonNull ConstraintLayout root,
            @NonNull ImageView save, @NonNull TextView size) {
        this.rootView = rootView;
        this.back = back;
        this.bannerBg = bannerBg;
        this.bucketTip = bucketTip;
        this.controlView = controlView;
        this.customView = customView;
        this.opBucket = opBucket;
        this.opEraser = opEraser;
        this.opNoAd = opNoAd;
        this.opRedo = opRedo;
        this.opResize = opResize;
        this.opSingleMode = opSingleMode;
        this.opTutorial = opTutorial;
        this.opUndo = opUndo;
        this.recyclerView = recyclerView;
        this.root = root;
        this.save = save;
        this.size = size;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to build layout parameters from, so layout
     * attributes on the layout's root element are not applied.
     */
    @NonNull
    public static ActivityCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so it can create layout parameters of the parent's
        // type. Attaching is always false here and is done by hand below, so the value returned is
        // the inflated root itself and not the parent.
        View root = inflater.inflate(R.layout.activity_custom, parent, false);
        // When attachToParent is true the parent must be non-null; with a null parent the addView
        // call throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root is attached, so a missing id fails while the view is already
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityCustomBinding bind(@NonNull View rootView) {
        // Set to each id just before its lookup, so after any break it still holds the id of the
        // view that was not found, which the exception message then names.
        int id;
        // Each break leaves this labeled block early, skips the return and lands on the throw
        // after it; only a run in which every lookup succeeds reaches the constructor call.
        missingId: {
            id = R.id.back;
            // findViewById searches the root and all its descendants, so a view matches wherever
            // it sits in the tree. The lookups run in this fixed order, so when several ids are
            // absent only the first one is reported.
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.banner_bg;
            View bannerBg = rootView.findViewById(id);
            if (bannerBg == null) {
                break missingId;
            }

            id = R.id.bucket_tip;
            ImageView bucketTip = rootView.findViewById(id);
            if (bucketTip == null) {
                break missingId;
            }

            id = R.id.control_view;
            LinearLayout controlView = rootView.findViewById(id);
            if (controlView == null) {
                break missingId;
            }

            id = R.id.custom_view;
            PixelCustomView customView = rootView.findViewById(id);
            if (customView == null) {
                break missingId;
            }

            id = R.id.op_bucket;
            TintableImageView opBucket = rootView.findViewById(id);
            if (opBucket == null) {
                break missingId;
            }

            id = R.id.op_eraser;
            ColorItemView opEraser = rootView.findViewById(id);
            if (opEraser == null) {
                break missingId;
            }

            id = R.id.op_no_ad;
            TintableImageView opNoAd = rootView.findViewById(id);
            if (opNoAd == null) {
                break missingId;
            }

            id = R.id.op_redo;
            TintableImageView opRedo = rootView.findViewById(id);
            if (opRedo == null) {
                break missingId;
            }

            id = R.id.op_resize;
            TintableImageView opResize = rootView.findViewById(id);
            if (opResize == null) {
                break missingId;
            }

            id = R.id.op_single_mode;
            TintableImageView opSingleMode = rootView.findViewById(id);
            if (opSingleMode == null) {
                break missingId;
            }

            id = R.id.op_tutorial;
            TintableImageView opTutorial = rootView.findViewById(id);
            if (opTutorial == null) {
                break missingId;
            }

            id = R.id.op_undo;
            TintableImageView opUndo = rootView.findViewById(id);
            if (opUndo == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            ColorRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast, not searched by id, so a layout whose top element is not a
            // ConstraintLayout fails here with a ClassCastException and not with the missing-view
            // message.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.save;
            ImageView save = rootView.findViewById(id);
            if (save == null) {
                break missingId;
            }

            id = R.id.size;
            TextView size = rootView.findViewById(id);
            if (size == null) {
                break missingId;
            }

            // The root is cast a second time for rootView; both casts act on the same view, so
            // rootView and root are one object.
            return new ActivityCustomBinding((ConstraintLayout) rootView, back, bannerBg,
                    bucketTip, controlView, customView, opBucket, opEraser, opNoAd, opRedo,
                    opResize, opSingleMode, opTutorial, opUndo, recyclerView, root, save, size);
        }
        // Turns the numeric id into its full package:type/entry name; for example, a missing back
        // view gives a name ending in id/back.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name, and no partly bound instance is
        // ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
