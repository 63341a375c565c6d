/*
 * A paywall for three subscription plans. It queries subscription products and purchases, shows
 * their prices, lets the user pick weekly, monthly or yearly, and launches the purchase for the
 * chosen plan with matching analytics events. selectedPlan ties together the plan taps,
 * updatePlanSelection and the subscribe button. A successful purchase is counted in shared
 * preferences and closes the screen with flag 64 through onBackPressed.
 */
package ixtafen.com.pixelcoloring.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.billing.BillingProduct;
import com.ixtafen.billing.BillingListener;
import com.ixtafen.billing.PriceInfo;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.shared_preferences.SharedPreferencesHelper;
import com.ixtafen.util.ThreadHelper;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

import java.util.HashMap;

import kotlin.Unit;
import subscription.SubscriptionProducts;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, BillingListener {

    /**
     * Plan codes: 0 is weekly, 1 is yearly and 2 is monthly; the screen starts on weekly.
     */
    private int selectedPlan = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub2;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public void showMessage(int resId) {
        new AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void initData() {
        BillingHelper billing = BillingHelper.INSTANCE;
        // Without a BillingHelper instance no queries run, and the prices stay as laid out.
        if (billing == null) return;

        // Product details, active purchases and purchase history are all requested for the "subs"
        // type before the prices are read.
        billing.queryProductDetails("subs", null, null);
        billing.queryPurchases("subs", null);
        billing.queryPurchaseHistory("subs", null);

        updatePrices();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.close).setOnClickListener(this);

        findViewById(R.id.weekly_sub).setOnClickListener(this);
        findViewById(R.id.monthly_sub).setOnClickListener(this);
        findViewById(R.id.yearly_sub).setOnClickListener(this);
        findViewById(R.id.subscribe).setOnClickListener(this);

        findViewById(R.id.free_trial).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(R.string.subscribe_title_pre);

        EwEventSDK.getEventPlatform().logEvent(this, "pay_btnshow", new HashMap<>());
    }

    @Override
    public void onBillingReady() {

    }

    @Override
    public void onBillingEvent(Object event) {

    }

    /**
     * Reads each plan's price from SubscriptionProducts; a null price info leaves that price view
     * unchanged.
     */
    public void updatePrices() {
        SubscriptionProducts products = SubscriptionProducts.INSTANCE;
        PriceInfo info = products.getWeekly().priceInfo();
        String price1 = info == null ? null : info.getPrice();
        info = products.getMonthly().priceInfo();
        String price2 = info == null ? null : info.getPrice();
        info = products.getYearly().priceInfo();
        String price3 = info == null ? null : info.getPrice();
        BillingHelper.checkSubscriptionState();
        // The free-trial button is hidden and the full plan info is shown, whatever the
        // subscription state.
        findViewById(R.id.free_trial).setVisibility(View.GONE);
        findViewById(R.id.all_sub_info).setVisibility(View.VISIBLE);
        // Reapplies the highlight for selectedPlan.
        updatePlanSelection();

        if (price1 != null) {
            TextView textView = findViewById(R.id.weekly_sub_price);
            textView.setText(price1);
        }
        if (price2 != null) {
            TextView textView = findViewById(R.id.monthly_sub_price);
            textView.setText(price2);
        }
        if (price3 != null) {
            TextView textView = findViewById(R.id.yearly_sub_price);
            textView.setText(price3);
        }
    }

    @Override
    public boolean onPurchaseStart(BillingProduct detail) {
        return false;
    }

    @Override
    public void onPurchaseRestored(BillingProduct detail) {

    }

    @Override
    public void onPurchaseCanceled(BillingProduct detail) {

    }

    @Override
    public void onPurchaseError(BillingProduct detail) {

    }

    @Override
    public void onPurchaseSuccess(BillingProduct detail) {
        // Logs the success, then increments the stored subscribe counter, for example from 2 to 3.
        EventHelper.logLaunchPurchase(detail.productId(), EventHelper.LaunchPurchase.PURCHASE_SUCCESS);
        String key = "umeng_subscribe_count";
        int count = SharedPreferencesHelper.getInt(this, key, 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", ++count);
        SharedPreferencesHelper.putInt(this, key, count);
        // finishWithResult is posted to the UI thread, since it ends the activity.
        ThreadHelper.runOnUiThread(this::finishWithResult);
    }

    /**
     * Sets flag 64 and then leaves through onBackPressed so the exit animation still plays; it
     * returns null as the Unit the lambda expects.
     */
    private Unit finishWithResult() {
        addTransmitFlag(64, true);
        onBackPressed();
        return null;
    }

    /**
     * Highlights exactly one plan view for codes 0..2; any other value changes nothing.
     */
    private void updatePlanSelection() {
        View weekly, yearly, monthly;
        weekly = findViewById(R.id.weekly_sub);
        yearly = findViewById(R.id.yearly_sub);
        monthly = findViewById(R.id.monthly_sub);

        switch (selectedPlan) {
            case 0:
                weekly.setSelected(true);
                yearly.setSelected(false);
                monthly.setSelected(false);
                break;
            case 1:
                weekly.setSelected(false);
                yearly.setSelected(true);
                monthly.setSelected(false);
                break;
            case 2:
                weekly.setSelected(false);
                yearly.setSelected(false);
                monthly.setSelected(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the bottom slide-out animation instead of the default exit.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The free-trial button buys the weekly plan, the same as subscribe with plan 0.
        if (id == R.id.free_trial) {
            Adjust.trackEvent(new AdjustEvent("uwx6wp"));
            SubscriptionProducts products = SubscriptionProducts.INSTANCE;
            BillingHelper.launchPurchase(this, products.getWeekly(), null, this);
            EventHelper.logLaunchPurchase(products.getWeekly().productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE);
        }
        else if (id == R.id.weekly_sub) {
            selectedPlan = 0;
            updatePlanSelection();
        }
        else if (id == R.id.monthly_sub) {
            selectedPlan = 2;
            updatePlanSelection();
        }
        else if (id == R.id.yearly_sub) {
            selectedPlan = 1;
            updatePlanSelection();
        }
        else if (id == R.id.subscribe) {
            // Each plan sends its own tracking token, launches its product and logs the launch
            // with that product's id.
            switch (selectedPlan) {
                case 0: {
                    Adjust.trackEvent(new AdjustEvent("uwx6wp"));
                    SubscriptionProducts products = SubscriptionProducts.INSTANCE;
                    BillingHelper.launchPurchase(this, products.getWeekly(), null, this);
                    EventHelper.logLaunchPurchase(products.getWeekly().productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE);
                    break;
                }
                case 1: {
                    Adjust.trackEvent(new AdjustEvent("bzybu4"));
                    SubscriptionProducts products = SubscriptionProducts.INSTANCE;
                    BillingHelper.launchPurchase(this, products.getYearly(), null, this);
                    EventHelper.logLaunchPurchase(products.getYearly().productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE);
                    break;
                }
                case 2: {
                    Adjust.trackEvent(new AdjustEvent("smexqt"));
                    SubscriptionProducts products = SubscriptionProducts.INSTANCE;
                    BillingHelper.launchPurchase(this, products.getMonthly(), null, this);
                    EventHelper.logLaunchPurchase(products.getMonthly().productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE);
                    break;
                }
            }
        }
        else if (id == R.id.close) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingHelper billing = BillingHelper.INSTANCE;
        // Clears the "entry" default event parameter and unregisters from billing when an instance
        // exists.
        EwEventSDK.getEventPlatform().removeDefaultEventParameters(this, "entry");
        if (billing != null) {
             billing.removeListener(this);
        }
    }
}
