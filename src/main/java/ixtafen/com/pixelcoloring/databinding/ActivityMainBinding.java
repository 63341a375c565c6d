/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed final fields. inflate
 * builds the tree and hands its root to bind. bind fetches each required view in order and either
 * returns a complete instance or throws naming the first id it could not find. The ids come from
 * two places: the app's resource class for most views, and the platform's resource class for the
 * tab host.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import androidx.fragment.app.FragmentTabHost;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final FrameLayout drawer;

    /**
     * Filled by casting the root and not by an id lookup, so it is the same DrawerLayout that
     * getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final TextView gotIt;

    @NonNull
    public final FragmentTabHost tabhost;

    @NonNull
    public final ImageView tipLine;

    @NonNull
    public final ImageView tipNav;

    @NonNull
    public final LinearLayout upgradeTip;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout content,
            @NonNull FrameLayout drawer, @NonNull DrawerLayout drawerLayout,
            @NonNull TextView gotIt, @NonNull FragmentTabHost tabhost, @NonNull ImageView tipLine,
            @NonNull ImageView tipNav, @NonNull LinearLayout upgradeTip) {
        this.rootView = rootView;
        this.content = content;
        this.drawer = drawer;
        this.drawerLayout = drawerLayout;
        this.gotIt = gotIt;
        this.tabhost = tabhost;
        this.tipLine = tipLine;
        this.tipNav = tipNav;
        this.upgradeTip = upgradeTip;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes have no container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent serves only to build layout parameters; attaching is never done by the
        // inflater, so the inflated root is what comes back.
        View root = inflater.inflate(
                com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.layout.activity_main,
                parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the id under lookup, so a break leaves it naming the missing view.
        int id;
        // Any break skips the return and reaches the throw below.
        missingId: {
            // R here is the app's resource class imported above, so this is the app's content id
            // and not android.R.id.content; the fully qualified R on the following lookups names
            // the same class.
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.id.drawer;
            FrameLayout drawer = rootView.findViewById(id);
            if (drawer == null) {
                break missingId;
            }

            // A cast, not a lookup, so a root of another type fails with a ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.id.got_it;
            TextView gotIt = rootView.findViewById(id);
            if (gotIt == null) {
                break missingId;
            }

            // Only this view is looked up by the platform id android.R.id.tabhost, so the layout
            // must declare it under the android namespace; an app id with the same name would not
            // match.
            id = android.R.id.tabhost;
            FragmentTabHost tabhost = rootView.findViewById(id);
            if (tabhost == null) {
                break missingId;
            }

            id = com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.id.tip_line;
            ImageView tipLine = rootView.findViewById(id);
            if (tipLine == null) {
                break missingId;
            }

            id = com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.id.tip_nav;
            ImageView tipNav = rootView.findViewById(id);
            if (tipNav == null) {
                break missingId;
            }

            id = com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.id.upgrade_tip;
            LinearLayout upgradeTip = rootView.findViewById(id);
            if (upgradeTip == null) {
                break missingId;
            }

            return new ActivityMainBinding((DrawerLayout) rootView, content, drawer, drawerLayout,
                    gotIt, tabhost, tipLine, tipNav, upgradeTip);
        }
        // Converts the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix plus that name, and no instance is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
