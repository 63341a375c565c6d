/*
 * Inflates or wraps the task activity layout and exposes its ConstraintLayout root with three
 * children: a back ImageView, a RecyclerView, and a LinearLayout at ID title. inflate builds the
 * tree from activity_task and hands it to bind. bind checks the three IDs in order and constructs
 * the binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;

/**
 * A view binding for the task activity, allowing access to its views.
 */
public final class TaskActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * An ImageView here, while the stitch layout uses the same back ID for a FrameLayout. This
     * works because lookups are confined to one tree.
     */
    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A LinearLayout container here, not the TextView that the dialog layouts bind to their title
     * ID.
     */
    @NonNull
    public final LinearLayout title;

    private TaskActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView back,
                                @NonNull RecyclerView recyclerView, @NonNull LinearLayout title) {
        this.root = root;
        this.back = back;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskActivityBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root, not parent. Parent, when
        // non-null, supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_task, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskActivityBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // Example: if recycler_view is missing, back is found, id becomes R.id.recycler_view, the
        // break reports that name, and title is never searched.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            LinearLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a ConstraintLayout.
            return new TaskActivityBinding((ConstraintLayout) rootView, back, recyclerView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
