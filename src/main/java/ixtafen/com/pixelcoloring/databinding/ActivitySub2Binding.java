/*
 * Holds typed references to the views of the sub2 layout, grouped as subscription options (weekly,
 * monthly, yearly with their price texts), feature icons, text fields and ten plain views numbered
 * 1 to 10. A binding is made through inflate, which builds the activity_sub2 tree and may attach
 * it to a parent, then hands the root to bind. bind resolves each required ID under that root, in
 * field-name order, and throws with the first missing ID's name. The private constructor only
 * stores what bind found, so every field is non-null and fixed for the binding's life.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

/**
 * A view binding class for the layout "activity_sub2.xml".
 */
public final class ActivitySub2Binding implements ViewBinding {
  /**
   * The root handed to bind, cast to ConstraintLayout; there is no separate public field for it,
   * so getRoot() is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView subInfo;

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
  public final ImageView subscriptionIcTheme;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trailMsg;

  /**
   * The numbered views are ordered by name, not number, so view10 sits between view1 and view2
   * here, in the constructor and in bind; any new numbered view must keep that same order in all
   * three places.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view10;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final View view9;

  @NonNull
  public final LinearLayout weeklySub;

  @NonNull
  public final TextView weeklySubPrice;

  @NonNull
  public final LinearLayout yearlySub;

  @NonNull
  public final TextView yearlySubPrice;

  /**
   * Reachable only through bind, which passes views already checked for null. Ten parameters are
   * plain View and seven are TextView, so an argument order mismatch would compile yet silently
   * bind the wrong views.
   */
  private ActivitySub2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout allSubInfo, @NonNull FrameLayout buttons, @NonNull ImageView close,
      @NonNull LinearLayout freeTrial, @NonNull ImageView img, @NonNull LinearLayout monthlySub,
      @NonNull TextView monthlySubPrice, @NonNull TextView subInfo, @NonNull TextView subscribe,
      @NonNull ImageView subscriptionIcAd, @NonNull ImageView subscriptionIcExperience,
      @NonNull ImageView subscriptionIcMusic, @NonNull ImageView subscriptionIcProps,
      @NonNull ImageView subscriptionIcTheme, @NonNull TextView title, @NonNull TextView trailMsg,
      @NonNull View view1, @NonNull View view10, @NonNull View view2, @NonNull View view3,
      @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7,
      @NonNull View view8, @NonNull View view9, @NonNull LinearLayout weeklySub,
      @NonNull TextView weeklySubPrice, @NonNull LinearLayout yearlySub,
      @NonNull TextView yearlySubPrice) {
    // Stores references only; the views stay owned by the inflated hierarchy and nothing here is
    // copied.
    this.rootView = rootView;
    this.allSubInfo = allSubInfo;
    this.buttons = buttons;
    this.close = close;
    this.freeTrial = freeTrial;
    this.img = img;
    this.monthlySub = monthlySub;
    this.monthlySubPrice = monthlySubPrice;
    this.subInfo = subInfo;
    this.subscribe = subscribe;
    this.subscriptionIcAd = subscriptionIcAd;
    this.subscriptionIcExperience = subscriptionIcExperience;
    this.subscriptionIcMusic = subscriptionIcMusic;
    this.subscriptionIcProps = subscriptionIcProps;
    this.subscriptionIcTheme = subscriptionIcTheme;
    this.title = title;
    this.trailMsg = trailMsg;
    this.view1 = view1;
    this.view10 = view10;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
    this.weeklySub = weeklySub;
    this.weeklySubPrice = weeklySubPrice;
    this.yearlySub = yearlySub;
    this.yearlySubPrice = yearlySubPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object bind received as rootView, already cast, so callers get ConstraintLayout without
    // casting themselves.
    return rootView;
  }

  @NonNull
  public static ActivitySub2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from its own XML attributes;
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySub2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attachToRoot stays false; attaching is
    // done by hand on the next line.
    View root = inflater.inflate(R.layout.activity_sub2, parent, false);
    if (attachToParent) {
      // addView runs before bind, so with attachToParent true the returned binding's root is
      // already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and which holds all thirty IDs below, not
   * only one made by inflate.
   */
  @NonNull
  public static ActivitySub2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a null result breaks out of this block, id names
    // the failed view. Only the first missing ID in field-name order is reported, even if several
    // are absent.
    missingId: {
      id = R.id.all_sub_info;
      LinearLayout allSubInfo = rootView.findViewById(id);
      if (allSubInfo == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.close;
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

      id = R.id.sub_info;
      TextView subInfo = rootView.findViewById(id);
      if (subInfo == null) {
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

      id = R.id.subscription_ic_theme;
      ImageView subscriptionIcTheme = rootView.findViewById(id);
      if (subscriptionIcTheme == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trail_msg;
      TextView trailMsg = rootView.findViewById(id);
      if (trailMsg == null) {
        break missingId;
      }

      // Because of name ordering, view_10 is checked right after view_1. If both view_10 and
      // view_2 are missing, the exception names view_10, not view_2.
      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_10;
      View view10 = rootView.findViewById(id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view_5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view_6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view_7;
      View view7 = rootView.findViewById(id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view_8;
      View view8 = rootView.findViewById(id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.view_9;
      View view9 = rootView.findViewById(id);
      if (view9 == null) {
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

      // Last required lookup; getting past it means all thirty views were found.
      id = R.id.yearly_sub_price;
      TextView yearlySubPrice = rootView.findViewById(id);
      if (yearlySubPrice == null) {
        break missingId;
      }

      // Unlike the lookups, the ConstraintLayout cast is checked only here, after every ID is
      // found, so a root of another type gets through all the lookups and then throws
      // ClassCastException.
      return new ActivitySub2Binding((ConstraintLayout) rootView, allSubInfo, buttons, close,
          freeTrial, img, monthlySub, monthlySubPrice, subInfo, subscribe, subscriptionIcAd,
          subscriptionIcExperience, subscriptionIcMusic, subscriptionIcProps, subscriptionIcTheme,
          title, trailMsg, view1, view10, view2, view3, view4, view5, view6, view7, view8, view9,
          weeklySub, weeklySubPrice, yearlySub, yearlySubPrice);
    }
    // Converts the failed numeric ID to its readable full resource name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with a descriptive NullPointerException, so no partly bound instance can exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
