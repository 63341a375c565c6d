/*
 * Runs the coin store screen. It shows the coin balance, an optional gift bundle card and four
 * coin packs, and sells them through BillingManager. The layout container holds the gift card at
 * child 0 and the packs at children 1 to 4. Prices come from BillingManager's cached SKU details,
 * or from an async query that answers through onSkuDetailsLoaded. Tapping a card's last child
 * starts a purchase. onPurchased credits coins, tips and protects, updates the VIP and no-ad flags
 * in AppConfig and preferences, and shows a CoinDialog.
 */
package ixtafen.com.pixelcoloring.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.umeng.analytics.MobclickAgent;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.dialog.CoinDialog;
import ixtafen.com.pixelcoloring.billing.BillingManager;
import ixtafen.com.pixelcoloring.util.AppInitializer;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.util.PrefUtil;
import ixtafen.com.pixelcoloring.util.PriceFormatter;

import java.util.Map;

public class CoinStoreActivity extends BaseActivity implements View.OnClickListener, BillingManager.PurchaseListener, BillingManager.BillingErrorListener {
    private TextView coins;
    /**
     * These parallel arrays are indexed by pack 0..3. Only packs 2 and 3 have sale SKUs and sale
     * price views; the others hold null or 0.
     */
    private final int[] coinCounts = {3000, 12000, 30000, 60000};
    private final int[] coinTextViews = {R.id.coins_1, R.id.coins_2, R.id.coins_3, R.id.coins_4};
    private final int[] priceTextViews = {R.id.price_1, R.id.price_2, R.id.price_3, R.id.price_4};
    private final int[] priceSaleTextViews = {0, 0, R.id.price_sale_3, R.id.price_sale_4};
    private final String[] skuList = {"coins_level1", "coins_level2", "coins_level3", "coins_level4"};
    private final String[] skuSaleList = {null, null, "coins_level3_sale", "coins_level4_sale"};
    private LinearLayout linear;

    @Override
    protected boolean isAdsEnabled() {
        // Ads are turned off on this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coins_store;
    }

    @Override
    public void initViews() {
        coins = findViewById(R.id.coins);
        linear = findViewById(R.id.linear);

        coins.setText(PriceFormatter.format(CoinUtils.getCoins()));

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void loadData() {

        AppInitializer.setupActivity(this);

        if (AppConfig.giftAvailable) {

            findViewById(R.id.gift_card).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.gift_coins)).setText(PriceFormatter.format(AppConfig.giftCoins));
            ((TextView) findViewById(R.id.gift_protect)).setText("X " + AppConfig.giftProtects);
            ((TextView) findViewById(R.id.gift_tip)).setText("X " + AppConfig.giftTips);

        }

        for (int i = 0; i < 4; i++) {
            // Pack i sits at child i + 1 because child 0 is the gift card.
            CardView card = (CardView) linear.getChildAt(i + 1);
            ((TextView) card.findViewById(coinTextViews[i])).setText(PriceFormatter.format(coinCounts[i]));
            card.setOnClickListener(this);
            // Both the card and its last child get this listener, but onClick matches only a
            // card's last child, so a tap elsewhere on the card does nothing.
            card.getChildAt(card.getChildCount() - 1).setOnClickListener(this);
        }

        Map<String, SkuDetails> map = BillingManager.getInstance().getSkuDetailsMap();
        // If cached SKU details exist, prices fill in at once. Otherwise a query is made and
        // updatePrices runs later from onSkuDetailsLoaded.
        if (map.size() > 0) {
            updatePrices(map);
        } else {
            BillingManager.getInstance().querySkuDetails(true, this);
        }
    }

    @Override
    public void onSkuDetailsLoaded() {
        updatePrices(BillingManager.getInstance().getSkuDetailsMap());
    }

    public void updatePrices(Map<String, SkuDetails> skuDetailsList) {

        if (AppConfig.giftAvailable) {

            SkuDetails skuDetails = skuDetailsList.get(AppConfig.giftSku);
            if (skuDetails != null) {
                ((TextView) findViewById(R.id.gift_price)).setText(skuDetails.getPrice());
            }

            CardView card = (CardView) linear.getChildAt(0);
            // The gift card's buy button gets its listener only once prices are loaded, so it
            // cannot be tapped before then.
            card.getChildAt(card.getChildCount() - 1).setOnClickListener(this);
        }

        for (int i = 0; i < 4; i++) {
            View panel = linear.getChildAt(i + 1);
            SkuDetails skuDetails;
            // A pack's sale SKU is used when it has loaded details. The sale price goes in the
            // main price view, and the regular price is shown struck through in the sale view.
            if (skuSaleList[i] != null && (skuDetails = skuDetailsList.get(skuSaleList[i])) != null) {
                ((TextView) panel.findViewById(priceTextViews[i])).setText(skuDetails.getPrice());

                String price = skuDetailsList.get(skuList[i]).getPrice();
                String content = "(" + price + ")";
                SpannableString s = new SpannableString(content);
                // The strike covers only the price inside the parentheses. For "$4.99", content is
                // "($4.99)", so the span from 1 to 6 strikes "$4.99" and leaves both brackets
                // plain.
                s.setSpan(new StrikethroughSpan(), 1, price.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((TextView) panel.findViewById(priceSaleTextViews[i])).setText(s);
                panel.findViewById(priceSaleTextViews[i]).setVisibility(View.VISIBLE);
            } else if ((skuDetails = skuDetailsList.get(skuList[i])) != null) {
                ((TextView) panel.findViewById(priceTextViews[i])).setText(skuDetails.getPrice());
            }
        }
    }

    @Override
    public void onPurchased(String sku) {

        MobclickAgent.onEvent(this, sku);

        CoinDialog dialog = new CoinDialog(this);
        // Buying the gift credits tips, coins and protects, and marks the gift as used both in
        // memory and in preferences so it stays hidden. It also sets the stored VIP flag.
        if (sku.equals(AppConfig.giftSku)) {

            // 增加金币
            CoinUtils.addTips(AppConfig.giftTips);
            CoinUtils.addCoins(AppConfig.giftCoins);
            CoinUtils.addProtects(AppConfig.giftProtects);
            AppConfig.giftAvailable = false;

            PrefUtil.putBoolean(this, "gift", false);
            PrefUtil.putBoolean(this, "vip", true);
            // Rewards are credited even when the screen is inactive; only the balance text and the
            // dialog are skipped.
            if (isActive()) {
                coins.setText(PriceFormatter.format(CoinUtils.getCoins()));
                dialog.setupGift();
                dialog.show();
            }
            findViewById(R.id.gift_card).setVisibility(View.GONE);
            return;
        }

        int index = -1;
        for (int i = 0; i < skuList.length; i++) {
            // A purchase matches a pack through its regular or its sale SKU. For the first two
            // packs the sale entry is null, and equals(null) is false.
            if (sku.equals(skuList[i]) || sku.equals(skuSaleList[i])) {
                // 增加金币
                CoinUtils.addCoins(coinCounts[i]);
                AppConfig.vip = true;
                PrefUtil.putBoolean(this, "vip", true);
                // Packs at index 2 and 3, the 30000 and 60000 coin packs, also turn off ads, in
                // AppConfig and in preferences.
                if (i > 1) {
                    AppConfig.noAd = true;
                    PrefUtil.putBoolean(this, "no_ad", true);
                }
                index = i;
                break;
            }
        }

        if (index >= 0) {
            if (isActive()) {
                coins.setText(PriceFormatter.format(CoinUtils.getCoins()));
                // The dialog gets the regular SKU name even when the sale SKU was bought, and true
                // for the two packs that remove ads.
                dialog.setupCoins(skuList[index], coinCounts[index], index > 1);
                dialog.show();
            }
        }
    }

    @Override
    public void showErrorMessage(int messageId) {
        new AlertDialog.Builder(this).a(messageId).a(R.string.ok, null).c();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            onBackPressed();
            return;
        }

        int index = -1;
        // This finds the card whose last child was tapped. Index 0 is the gift card and indexes 1
        // to 4 are the packs.
        for (int i = 0; i < linear.getChildCount(); i++) {
            CardView card = (CardView) linear.getChildAt(i);
            if (card.getChildAt(card.getChildCount() - 1) == v) {
                index = i;
            }
        }

        if (index == -1) {
            return;
        }


        if (index == 0) {
            BillingManager.getInstance().purchase(this, AppConfig.giftSku, this, true);
        } else {
            // Pack 4 always asks for "coins_level4_sale". Packs 1 to 3 ask for their regular SKU,
            // so index 3 buys "coins_level3".
            BillingManager.getInstance().purchase(this, index == 4 ? "coins_level4_sale" : skuList[index - 1], this, true);
        }

    }
}
