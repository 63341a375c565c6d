/*
 * Binds the activity_policy layout, a LinearLayout root holding one required WebView, to typed
 * final fields. inflate builds the tree and bind either returns a complete instance or throws
 * naming the missing id.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivityPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The root view cast to LinearLayout, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout drawerLayout;

    @NonNull
    public final WebView webView;

    private ActivityPolicyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout drawerLayout, @NonNull WebView webView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout parameters; attaching is done by hand, and a true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPolicyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type throws a
            // ClassCastException here.
            LinearLayout drawerLayout = (LinearLayout) rootView;

            id = R.id.web_view;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityPolicyBinding((LinearLayout) rootView, drawerLayout, webView);
        }
        // Only the web_view lookup can break out, so the id here is always that one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
