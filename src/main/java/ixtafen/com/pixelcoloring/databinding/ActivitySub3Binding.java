/*
 * Holds typed references to the views of the activity_sub3 layout, whose root is a ScrollView.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks up eighteen
 * child views by ID in a fixed order, then passes them with the cast root to the private
 * constructor. It throws a NullPointerException naming the first ID it cannot find, so a binding
 * it returns has every field set. The fields are public and final, so callers read views straight
 * from them instead of calling findViewById again.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivitySub3Binding implements ViewBinding {
  /**
   * Root of the inflated tree: the same object bind received, cast to ScrollView, and reachable
   * only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout allSubInfo;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout freeTrial;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout monthlySub;

  @NonNull
  public final TextView monthlySubPrice;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final ImageView subscriptionIcAd;

  @NonNull
  public final ImageView subscriptionIcExperience;

  @NonNull
  public final ImageView subscriptionIcMusic;

  @NonNull
  public final ImageView subscriptionIcProps;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trailMsg;

  @NonNull
  public final LinearLayout weeklySub;

  @NonNull
  public final TextView weeklySubPrice;

  @NonNull
  public final LinearLayout yearlySub;

  @NonNull
  public final TextView yearlySubPrice;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivitySub3Binding(@NonNull ScrollView rootView, @NonNull LinearLayout allSubInfo,
      @NonNull FrameLayout buttons, @NonNull ImageView close, @NonNull LinearLayout freeTrial,
      @NonNull ImageView img, @NonNull LinearLayout monthlySub, @NonNull TextView monthlySubPrice,
      @NonNull TextView subscribe, @NonNull ImageView subscriptionIcAd,
      @NonNull ImageView subscriptionIcExperience, @NonNull ImageView subscriptionIcMusic,
      @NonNull ImageView subscriptionIcProps, @NonNull TextView title, @NonNull TextView trailMsg,
      @NonNull LinearLayout weeklySub, @NonNull TextView weeklySubPrice,
      @NonNull LinearLayout yearlySub, @NonNull TextView yearlySubPrice) {
    this.rootView = rootView;
    this.allSubInfo = allSubInfo;
    this.buttons = buttons;
    this.close = close;
    this.freeTrial = freeTrial;
    this.img = img;
    this.monthlySub = monthlySub;
    this.monthlySubPrice = monthlySubPrice;
    this.subscribe = subscribe;
    this.subscriptionIcAd = subscriptionIcAd;
    this.subscriptionIcExperience = subscriptionIcExperience;
    this.subscriptionIcMusic = subscriptionIcMusic;
    this.subscriptionIcProps = subscriptionIcProps;
    this.title = title;
    this.trailMsg = trailMsg;
    this.weeklySub = weeklySub;
    this.weeklySubPrice = weeklySubPrice;
    this.yearlySub = yearlySub;
    this.yearlySubPrice = yearlySubPrice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySub3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySub3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // that suit parent without adding the view. It also makes inflate return the layout's root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_sub3, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException; the view is added before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySub3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID to report.
    int id;
    // Any break here skips the constructor and falls through to the error path after the block, so
    // reaching the return means all eighteen lookups succeeded.
    missingId: {
      id = R.id.all_sub_info;
      // findViewById searches rootView and all its descendants. The generic result is cast on
      // assignment, so a view of the wrong class under this ID throws ClassCastException rather
      // than being reported missing.
      LinearLayout allSubInfo = rootView.findViewById(id);
      if (allSubInfo == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      // The ID constant comes from a library's R class rather than the app's. findViewById
      // compares only the integer, so any view in this tree carrying that value matches.
      id = com.smaato.sdk.nativead.R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.free_trial;
      LinearLayout freeTrial = rootView.findViewById(id);
      if (freeTrial == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.monthly_sub;
      LinearLayout monthlySub = rootView.findViewById(id);
      if (monthlySub == null) {
        break missingId;
      }

      id = R.id.monthly_sub_price;
      TextView monthlySubPrice = rootView.findViewById(id);
      if (monthlySubPrice == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscription_ic_ad;
      ImageView subscriptionIcAd = rootView.findViewById(id);
      if (subscriptionIcAd == null) {
        break missingId;
      }

      id = R.id.subscription_ic_experience;
      ImageView subscriptionIcExperience = rootView.findViewById(id);
      if (subscriptionIcExperience == null) {
        break missingId;
      }

      id = R.id.subscription_ic_music;
      ImageView subscriptionIcMusic = rootView.findViewById(id);
      if (subscriptionIcMusic == null) {
        break missingId;
      }

      id = R.id.subscription_ic_props;
      ImageView subscriptionIcProps = rootView.findViewById(id);
      if (subscriptionIcProps == null) {
        break missingId;
      }

      // Also read from a library's R class; the lookup matches by integer value only.
      id = androidx.media.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trail_msg;
      TextView trailMsg = rootView.findViewById(id);
      if (trailMsg == null) {
        break missingId;
      }

      id = R.id.weekly_sub;
      LinearLayout weeklySub = rootView.findViewById(id);
      if (weeklySub == null) {
        break missingId;
      }

      id = R.id.weekly_sub_price;
      TextView weeklySubPrice = rootView.findViewById(id);
      if (weeklySubPrice == null) {
        break missingId;
      }

      id = R.id.yearly_sub;
      LinearLayout yearlySub = rootView.findViewById(id);
      if (yearlySub == null) {
        break missingId;
      }

      id = R.id.yearly_sub_price;
      TextView yearlySubPrice = rootView.findViewById(id);
      if (yearlySubPrice == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ScrollView throws
      // ClassCastException here even after every lookup has passed.
      return new ActivitySub3Binding((ScrollView) rootView, allSubInfo, buttons, close, freeTrial,
          img, monthlySub, monthlySubPrice, subscribe, subscriptionIcAd, subscriptionIcExperience,
          subscriptionIcMusic, subscriptionIcProps, title, trailMsg, weeklySub, weeklySubPrice,
          yearlySub, yearlySubPrice);
    }
    // Reached only through a break. getResourceName turns the integer into a package:type/entry
    // name, so a missing buttons view gives a message ending in ":id/buttons".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
