/*
 * Inflates or wraps the confirm-texture dialog layout and exposes its root and six child views as
 * final fields. Callers either use an inflate overload, which builds the view tree and passes it
 * to bind, or call bind directly on a tree they already have. In both paths, bind resolves every
 * child by ID before the constructor runs, so a returned instance never holds a null view. If any
 * child is absent, no instance is created and a NullPointerException names the first absent ID in
 * lookup order.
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
 * A view binding for the dialog_confirm_texture layout, allowing access to its views.
 */
public final class DialogConfirmTextureBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, after a cast rather than a child lookup; getRoot
     * returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final LottieAnimationView flashLottie;

    /**
     * Holds the child with ID img, so the field name and the layout ID differ.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView play;

    @NonNull
    public final TextView textureName;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, after checking every argument for null. Four parameters share the
     * TextView type, so swapping two of them in that call would still compile but would wire the
     * wrong views.
     */
    private DialogConfirmTextureBinding(@NonNull ConstraintLayout root, @NonNull TextView cancel,
                                        @NonNull LottieAnimationView flashLottie,
                                        @NonNull ImageView image, @NonNull TextView play,
                                        @NonNull TextView textureName, @NonNull TextView title) {
        this.root = root;
        this.cancel = cancel;
        this.flashLottie = flashLottie;
        this.image = image;
        this.play = play;
        this.textureName = textureName;
        this.title = title;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root gets no layout params from a container and is left detached.
     */
    @NonNull
    public static DialogConfirmTextureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConfirmTextureBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater returns the layout's own root, which bind
        // needs; with true it would return parent instead. A non-null parent is still used to
        // build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_confirm_texture, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The fresh tree goes through the same checks as a tree supplied by a caller of bind.
        return bind(root);
    }

    @NonNull
    public static DialogConfirmTextureBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // Any break skips the constructor call and lands on the error path, with id still holding
        // the last ID tried. Example: if cancel and title are both absent, the first check breaks
        // with id equal to R.id.cancel, so the message names cancel and title is never searched.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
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

            id = R.id.play;
            TextView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.texture_name;
            TextView textureName = ViewBindings.findChildViewById(rootView, id);
            if (textureName == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast succeeds only if the root is a ConstraintLayout; otherwise a
            // ClassCastException is thrown here even though every child was found.
            return new DialogConfirmTextureBinding((ConstraintLayout) rootView, cancel, flashLottie,
                    image, play, textureName, title);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
