/*
 * Inflates or wraps the subject activity layout, whose root is a CoordinatorLayout. It exposes
 * eleven view fields: ten children found by ID, plus coordinator, which is the root itself.
 * inflate builds the tree from activity_subject and delegates to bind, which can also be called on
 * an existing tree. bind checks the IDs in order and constructs the binding only when all are
 * found, so every field is non-null on a returned instance. The first missing ID raises a
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ixtafen.com.pixelcoloring.R;

/**
 * A view binding for the subject activity, allowing access to its views.
 */
public final class SubjectActivityBinding implements ViewBinding {
    /**
     * The same object as coordinator; both come from the view passed to bind.
     */
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final TextView btnText;

    /**
     * Typed as LinearLayout. The element with ID button must be a LinearLayout or a subclass, not
     * a Button widget, or bind fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout button;

    @NonNull
    public final ConstraintLayout footer;

    /**
     * footerBg and topShadow are plain View fields, so any view type at those IDs satisfies the
     * lookup.
     */
    @NonNull
    public final View footerBg;

    /**
     * Found at ID img and typed as AppCompatImageView. Other layouts reuse the img ID with
     * different types, which works because each lookup is confined to one tree.
     */
    @NonNull
    public final AppCompatImageView image;

    /**
     * Not looked up: bind assigns the root view here.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subTitle;

    /**
     * The androidx appcompat Toolbar, not the platform android.widget.Toolbar. The layout element
     * must be that class or a subclass.
     */
    @NonNull
    public final Toolbar toolBar;

    /**
     * A CollapsingToolbarLayout from the Material components library, found at ID toolbar_layout.
     */
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final View topShadow;

    /**
     * Called only from bind. recyclerView precedes coordinator here, the reverse of the field
     * order; their types differ, so swapping them fails to compile. btnText and subTitle are both
     * TextView, and footerBg and topShadow accept any View, so misplacing those arguments would
     * compile unnoticed.
     */
    private SubjectActivityBinding(@NonNull CoordinatorLayout root, @NonNull TextView btnText,
                                   @NonNull LinearLayout button, @NonNull ConstraintLayout footer,
                                   @NonNull View footerBg, @NonNull AppCompatImageView image,
                                   @NonNull RecyclerView recyclerView,
                                   @NonNull CoordinatorLayout coordinator,
                                   @NonNull TextView subTitle, @NonNull Toolbar toolBar,
                                   @NonNull CollapsingToolbarLayout toolbarLayout,
                                   @NonNull View topShadow) {
        this.root = root;
        this.btnText = btnText;
        this.button = button;
        this.footer = footer;
        this.footerBg = footerBg;
        this.image = image;
        this.coordinator = coordinator;
        this.recyclerView = recyclerView;
        this.subTitle = subTitle;
        this.toolBar = toolBar;
        this.toolbarLayout = toolbarLayout;
        this.topShadow = topShadow;
    }

    /**
     * Narrows the return type to CoordinatorLayout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, leaving the root detached.
     */
    @NonNull
    public static SubjectActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubjectActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root rather than parent. Parent, if
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_subject, parent, false);
        // A null parent with attachToParent true throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubjectActivityBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // Example: if img is missing, btn_text through footer_bg are found, id becomes R.id.img,
        // and the break reports the name img rather than the field name image. recycler_view and
        // everything after it are not searched.
        missingId: {
            id = R.id.btn_text;
            TextView btnText = ViewBindings.findChildViewById(rootView, id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.button;
            LinearLayout button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.footer;
            ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.footer_bg;
            View footerBg = ViewBindings.findChildViewById(rootView, id);
            if (footerBg == null) {
                break missingId;
            }

            id = R.id.img;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casts the root without a lookup, throwing a ClassCastException here if it is not a
            // CoordinatorLayout. That happens before sub_title and the later IDs are searched.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.top_shadow;
            View topShadow = ViewBindings.findChildViewById(rootView, id);
            if (topShadow == null) {
                break missingId;
            }

            // This cast repeats the one made for coordinator, so it cannot fail once that one
            // succeeded.
            return new SubjectActivityBinding((CoordinatorLayout) rootView, btnText, button, footer,
                    footerBg, image, recyclerView, coordinator, subTitle, toolBar, toolbarLayout,
                    topShadow);
        }
        // getResourceName supplies the package:type/entry name used in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
