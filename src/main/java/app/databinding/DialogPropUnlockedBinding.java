/*
 * Inflates or wraps the prop-unlocked dialog layout, exposing its ConstraintLayout root and seven
 * children, two of which are Lottie animation views. An instance is created either through
 * inflate, which builds the tree and hands it to bind, or through bind on an existing tree. bind
 * resolves the seven IDs in order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. Only when all seven are present does it call the
 * private constructor, so no field is null on a returned instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ixtafen.com.pixelcoloring.R;

/**
 * A view binding for the dialog_prop_unlocked layout, allowing access to its views.
 */
public final class DialogPropUnlockedBinding implements ViewBinding {
    /**
     * The same object given to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound to the ID continue_btn.
     */
    @NonNull
    public final TextView continueBtn;

    @NonNull
    public final TextView desc;

    @NonNull
    public final LottieAnimationView flashLottie;

    /**
     * Bound to the ID img, not to an ID named image.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView msg;

    @NonNull
    public final LottieAnimationView pkgLottie;

    @NonNull
    public final TextView title;

    /**
     * Invoked only by bind. Four TextView parameters and two LottieAnimationView parameters share
     * types, so the positional order in bind must match this list; a misordered call compiles and
     * silently binds the wrong views.
     */
    private DialogPropUnlockedBinding(@NonNull ConstraintLayout root,
                                      @NonNull TextView continueBtn, @NonNull TextView desc,
                                      @NonNull LottieAnimationView flashLottie,
                                      @NonNull ImageView image, @NonNull TextView msg,
                                      @NonNull LottieAnimationView pkgLottie,
                                      @NonNull TextView title) {
        this.root = root;
        this.continueBtn = continueBtn;
        this.desc = desc;
        this.flashLottie = flashLottie;
        this.image = image;
        this.msg = msg;
        this.pkgLottie = pkgLottie;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root is detached and gets no layout params from a
     * container.
     */
    @NonNull
    public static DialogPropUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPropUnlockedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root rather than parent. Parent, when
        // non-null, is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_prop_unlocked, parent, false);
        // Requires a non-null parent when true; with a null parent, addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPropUnlockedBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // A break from any check below jumps past the return to the error code, with id left at
        // the ID that failed. Example: with pkg_lottie absent, the first five lookups succeed, id
        // becomes R.id.pkg_lottie, its check breaks, and title is never searched.
        missingId: {
            id = R.id.continue_btn;
            // The search covers only the descendants of rootView.
            TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.flash_lottie;
            LottieAnimationView flashLottie = ViewBindings.findChildViewById(rootView, id);
            if (flashLottie == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
                break missingId;
            }

            id = R.id.pkg_lottie;
            LottieAnimationView pkgLottie = ViewBindings.findChildViewById(rootView, id);
            if (pkgLottie == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a ConstraintLayout, even though every
            // child was found.
            return new DialogPropUnlockedBinding((ConstraintLayout) rootView, continueBtn, desc,
                    flashLottie, image, msg, pkgLottie, title);
        }
        // getResourceName gives the full package:type/entry name. It throws
        // Resources.NotFoundException if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
