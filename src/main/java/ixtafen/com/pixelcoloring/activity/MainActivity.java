/*
 * Runs the app's main screen: a three-tab FragmentTabHost (library, creation, mine) plus a left
 * menu fragment, and passes results from child screens, login callbacks and sync events on to
 * those fragments. initViews sets up the tab host, and initData then starts the managers, adds the
 * tabs, grants any pending coins and may show an upgrade tip, so initViews must run first.
 * Fragments are found by their tab tags "library" and "mine", so a refresh is skipped when that
 * tab's fragment does not exist yet. SyncManager posts numbered messages to MessageHandler, which
 * refreshes fragments, drives the progress dialog or broadcasts that sync has finished.
 */
package ixtafen.com.pixelcoloring.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ew.sdk.SDKAgent;
import com.umeng.analytics.MobclickAgent;

import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.bean.User;
import ixtafen.com.pixelcoloring.model.PicInfo;
import ixtafen.com.pixelcoloring.dao.PicDao;
import ixtafen.com.pixelcoloring.dao.WorkDao;
import ixtafen.com.pixelcoloring.dialog.CoinDialog;
import ixtafen.com.pixelcoloring.dialog.ImportDialog;
import ixtafen.com.pixelcoloring.dialog.ProgressDialog2;
import ixtafen.com.pixelcoloring.dialog.RateDialog;
import ixtafen.com.pixelcoloring.manager.BillingManager;
import ixtafen.com.pixelcoloring.manager.DataManager;
import ixtafen.com.pixelcoloring.manager.SyncManager;
import ixtafen.com.pixelcoloring.manager.UserManager;
import ixtafen.com.pixelcoloring.fragment.BaseHomeFragment;
import ixtafen.com.pixelcoloring.fragment.CustomFragment;
import ixtafen.com.pixelcoloring.fragment.HomeFragment;
import ixtafen.com.pixelcoloring.fragment.LeftMenuFragment;
import ixtafen.com.pixelcoloring.fragment.MineFragment;
import ixtafen.com.pixelcoloring.listener.PicActionListener;
import ixtafen.com.pixelcoloring.helper.AdPolicy;
import ixtafen.com.pixelcoloring.util.AppInitializer;
import ixtafen.com.pixelcoloring.util.PrefUtil;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.util.ShareUtil;

import java.util.ArrayList;

/**
 * 主页Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UserManager.LoginListener, BaseHomeFragment.ToolbarCallback, PicActionListener {

    /**
     * Looked up in initViews and used by onClick, closeDrawer, setupToolbar and onBackPressed, so
     * all of these assume initViews has already run.
     */
    protected DrawerLayout drawerLayout;
    private FragmentTabHost tabHost;
    private LeftMenuFragment leftMenuFragment;
    private DataManager dataManager;
    private UserManager loginManager;

    /**
     * -1 means there was no earlier back press, so the first press can never exit the app.
     */
    private long lastBackPressTime = -1;
    private SyncManager syncManager;
    private Handler handler;
    /**
     * Created only in showSyncDialog and null until then, which is why every use checks for null
     * first.
     */
    private ProgressDialog2 progressDialog;
    /**
     * Set in onPause to whether ads were on. onRestart refreshes the library only if the app has
     * become ad-free since then. Example: pause with isAdFree false sets the flag true; if
     * isAdFree is true by restart, the library refreshes once and the flag is cleared.
     */
    private boolean shouldRefreshOnRestart;

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // Kept in a field so later callbacks can update the menu directly instead of looking it up
        // by tag.
        leftMenuFragment = new LeftMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .b(R.id.drawer, leftMenuFragment)
                .b();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Binds the tab host to the R.id.content container; addTab in initData depends on this
        // call.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content);
        // 0 is LinearLayout.SHOW_DIVIDER_NONE, so no dividers are drawn between tab indicators.
        tabHost.getTabWidget().setShowDividers(0);
    }

    @Override
    public void initData() {
        AppInitializer.init(this);
        AppInitializer.initAnalytics(this);
        BillingManager.init(null);
        dataManager = new DataManager();
        dataManager.load();
        dataManager.refresh();
        // Made before SyncManager because the manager is given this handler. It is bound to the
        // looper of the thread running initData, and its message codes are handled in
        // MessageHandler.
        handler = new MessageHandler();
        syncManager = new SyncManager(handler);
        // This activity is also the login listener, so a successful or failed login comes back
        // through refreshUserInfo or onLoginFailed.
        loginManager = new UserManager(this);
        loginManager.setLoginListener(this);
        // 添加Tab页
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.ic_home_default);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.main_library);
        // FragmentTabHost uses the tab tag as the fragment tag, which is why later lookups use
        // findFragmentByTag("library") and findFragmentByTag("mine").
        tabHost.addTab(tabHost.newTabSpec("library").setIndicator(view), HomeFragment.class, null);

        view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.ic_creation);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.main_create);
        tabHost.addTab(tabHost.newTabSpec("creation").setIndicator(view), CustomFragment.class, null);

        view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.ic_personal_default);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.main_mine);
        tabHost.addTab(tabHost.newTabSpec("mine").setIndicator(view), MineFragment.class, null);

        tabHost.setCurrentTab(0);
        // Pending coins are shown once: the pref is reset to 0 before the coins are credited, so
        // the dialog does not repeat on the next launch. Example: 50 stored shows a dialog for 50,
        // stores 0 and adds 50.
        int coinCount = PrefUtil.get(this, "extra_coins", 0);
        if (coinCount > 0) {
            new CoinDialog(this)
                    .setCoins(coinCount)
                    .show();
            PrefUtil.put(this, "extra_coins", 0);
            CoinUtils.addCoins(coinCount);
        }
        // The tip appears only when launchCount is between 1 and 9; 0 is excluded. Example: a
        // count of 3 shows it, while 10 or more does not.
        if (AppConfig.launchCount < 10 && AppConfig.launchCount != 0) {
            View tipLayout = findViewById(R.id.upgrade_tip);
            tipLayout.setVisibility(View.VISIBLE);
            int width = getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipLayout.findViewById(R.id.tip_line).getLayoutParams();
            // Makes the tip line half the screen width minus 26dp. Example: on a 1080px-wide
            // screen at density 3 this is 540 - 78 = 462px.
            layoutParams.width = width / 2 - getResources().getDimensionPixelSize(R.dimen.dimen_26dp);
            findViewById(R.id.got_it).setOnClickListener(this);
            findViewById(R.id.tip_nav).setOnClickListener(this);
            // Taps on the overlay itself reach the default branch of onClick and do nothing.
            tipLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both tip buttons run the same drawer calls and then hide the tip. The tip can appear
        // again on a later launch while launchCount is still below 10.
        switch (v.getId()) {
            case R.id.got_it:
            case R.id.tip_nav:
                if (!drawerLayout.g(Gravity.LEFT)) {
                    drawerLayout.e(Gravity.LEFT);
                }
                findViewById(R.id.upgrade_tip).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void closeDrawer() {
        if (drawerLayout.g(Gravity.LEFT)) {
            drawerLayout.b();
        }
    }

    /**
     * Returns the DataManager created in initData, or null before initData has run.
     */
    public DataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        // Links the toolbar's navigation button to drawerLayout. syncState makes the icon match
        // the drawer's current state before the custom ic_drawer drawable is applied.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        toggle.syncState();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_drawer);
        getSupportActionBar().a(drawable);
        drawerLayout.a(toggle);
    }

    /**
     * 处理Fragment返回的消息
     */
    @Override
    public boolean handleAction(int action) {
        // Action codes arrive from fragments and dialogs through PicActionListener; one sender is
        // the RateDialog created with this activity as its listener. Unknown codes are ignored,
        // and the method always returns false.
        switch (action) {
            case 14: {
                PrefUtil.put(this, "rate_counter", -10000);
                ShareUtil.share(this, AppConfig.shareUrl);
                break;
            }
            case 15:
                MobclickAgent.onEvent(this, "login_by_google");
                loginManager.loginGoogle();
                break;
            case 16:
                MobclickAgent.onEvent(this, "login_by_facebook");
                loginManager.loginFacebook();
                break;
            case 24:
                // The dialog exists only if showSyncDialog has run.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case 34:
                // Same handling as a "modify_name" result: the menu is updated with the current
                // user.
                if (leftMenuFragment != null) {
                    User user = UserManager.getUser();
                    leftMenuFragment.updateUser(user);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login manager gets the first chance at each result; if it consumes the result,
        // nothing else runs.
        if (loginManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // 665 is the request code of the image picker started in onRequestPermissionsResult. A
        // successful pick with a URI opens the crop screen with that URI.
        if (requestCode == 665) {
            if (resultCode == RESULT_OK && data.getDataString() != null) {
                // 跳转到裁剪界面
                Intent intent = new Intent(this, CutPhotoActivity.class);
                intent.setData(data.getData());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
            }
        } else if (requestCode == 161) {
            Log.i("MainActivity", "onActivityResult: " + (data == null));
            if (data != null) {
                if (data.getBooleanExtra("modify_name", false)) {
                    if (leftMenuFragment != null) {
                        User user = UserManager.getUser();
                        leftMenuFragment.updateUser(user);
                    }
                    Log.i("MainActivity", "onActivityResult: name");
                }
                if (data.getBooleanExtra("sign_out", false)) {
                    signOut();
                    Log.i("MainActivity", "onActivityResult: sign_out");
                }
            }
        } else {
            // Other requests are handled by result code. 1002/1003 and 1001/1004 return early,
            // while 1005/1006 break, so super.onActivityResult runs for them and for unlisted
            // codes.
            switch (resultCode) {
                case 1002:
                case 1003: {
                    long wid = data.getLongExtra("wid", -1);
                    // For request 820 only the mine tab is refreshed by wid. For any other
                    // request, pid is also read and both the mine and library tabs are refreshed.
                    if (requestCode == 820) {
                        refreshMineFragment(wid);
                    } else {
                        long pid = data.getLongExtra("pid", -1);
                        refreshWorkAndPack(pid, wid);
                    }

                    // Each finished work is dropped from SyncManager's tracking, after which an
                    // interstitial may show if the app is not ad-free and AdPolicy allows it.
                    syncManager.removeWork(wid);
                    if (!AppConfig.isAdFree && AdPolicy.shouldShowInterstitial()) {
                        SDKAgent.showInterstitial("main");
                    }
                    showRateDialogIfNeeded();
                    return;
                }
                case 1005:
                case 1006: {
                    long cid = data.getLongExtra("cid", -1);
                    // Collection removal runs on a new thread, while the fragment refresh below
                    // runs right away on the current thread. The lambda captures cid, which is
                    // effectively final.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            syncManager.removeCollection(cid);
                        }
                    }).start();
                    removeWorkFromMine(cid);
                    if (!AppConfig.isAdFree && AdPolicy.shouldShowInterstitial()) {
                        SDKAgent.showInterstitial("main");
                    }
                    showRateDialogIfNeeded();
                    break;
                }
                case 1001:
                case 1004:
                    if (!AppConfig.isAdFree && AdPolicy.shouldShowInterstitial()) {
                        SDKAgent.showInterstitial("main");
                    }
                    showRateDialogIfNeeded();
                    return;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * "rate_num" acts as a countdown: it defaults to 2, the first call sets it to 1, the second
     * shows the dialog and sets it to 0, and later calls do nothing. So the rate dialog shows at
     * most once.
     */
    private void showRateDialogIfNeeded() {
        int num = PrefUtil.get(this, "rate_num", 2);
        if (num == 1) {
            RateDialog dialog = new RateDialog(this);
            dialog.setListener(this);
            dialog.show();
            PrefUtil.put(this, "rate_num", 0);
        } else if (num == 2) {
            PrefUtil.put(this, "rate_num", 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onRestart reads its extras.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shouldRefreshOnRestart = !AppConfig.isAdFree;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the first extra found, in the order pid, cid, phId, takes effect; wid goes with pid
        // or phId. The intent is then set to null so the same extras are not applied on a later
        // restart.
        if (getIntent() != null) {
            long wid = getIntent().getLongExtra("wid", -1L);
            long pid = getIntent().getLongExtra("pid", -1L);
            long cid = getIntent().getLongExtra("cid", -1L);
            long phId = getIntent().getLongExtra("phId", -1L);
            if (pid != -1) {
                refreshWorkAndPack(pid, wid);
            } else if (cid != -1) {
                removeWorkFromMine(cid);
            } else if (phId != -1) {
                refreshMineFragment(wid);
            }
            setIntent(null);
        }
        if (shouldRefreshOnRestart && AppConfig.isAdFree) {
            // refresh all
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("library");
            if (homeFragment != null) {
                homeFragment.refreshAll();
            }
            shouldRefreshOnRestart = false;
        }
    }

    /**
     * Called after a login. getUid is called on getUser() without a null check, so a user must
     * already be set. The DAOs are bound to that uid before sync starts with the login type.
     */
    @Override
    public void refreshUserInfo() {
        if (leftMenuFragment != null) {
            leftMenuFragment.setUser(UserManager.getUser());
            leftMenuFragment.setLoggedIn(true);
        }
        new PicDao().bindUser(UserManager.getUser().getUid());
        new WorkDao().bindUser(UserManager.getUser().getUid());
        syncManager.startSync(loginManager.getLoginType());
    }

    @Override
    public void onLoginFailed() {
        if (leftMenuFragment != null) {
            leftMenuFragment.setLoggedIn(false);
            leftMenuFragment.clearUser();
        }
    }

    /**
     * Passes the downloaded picture to SyncManager.
     */
    public void onItemDownloaded(PicInfo info) {
        syncManager.saveDownloaded(info);
    }

    @Override
    public void onSyncStarted() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SyncManager created in initData.
        syncManager.release();
    }

    /**
     * 退出登陆
     */
    public void signOut() {
        // Triggered by a "sign_out" result from SettingsActivity.
        loginManager.logout();
    }

    /**
     * 连按两次退出
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.g(Gravity.LEFT)) {
            closeDrawer();
        } else {
            // A second press within 2000 ms exits. Example: pressing at t=0 shows the toast and at
            // t=1500 exits; a press at t=2500 instead shows the toast again and restarts the
            // window. System.exit(0) ends the process after finish.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000 && lastBackPressTime != -1) {

                finish();
                System.exit(0);
            } else {
                Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    public void showSyncDialog() {
        // A new dialog replaces any earlier one each time. It is shown only while syncing, but it
        // is kept so that message codes 4, 5, 7 and 8 can check it.
        progressDialog = new ProgressDialog2(this);
        if (syncManager.isSyncing()) {
            progressDialog.show();
        }
    }

    public void refreshLeftMenu() {
        if (leftMenuFragment != null) {
            leftMenuFragment.refresh();
        }
    }

    /**
     * Handles SyncManager's codes on the handler's looper. Both tab fragments are looked up on
     * every message and may be null, and codes with no case are ignored.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("library");
            switch (msg.what) {
                case 1:
                    // Unchecked cast: the sender must put an ArrayList<Long> under "set".
                    ArrayList<Long> idSet = (ArrayList<Long>) msg.getData().getSerializable("set");
                    if (mineFragment != null) {
                        mineFragment.refreshByIds(idSet);
                    }
                    if (homeFragment != null) {
                        homeFragment.refreshByIds(idSet);
                    }
                    break;
                case 2:
                    if (leftMenuFragment != null) {
                        leftMenuFragment.refresh();
                    }
                    break;
                case 3: {
                    long pid = msg.getData().getLong("id");
                    if (homeFragment != null) {
                        homeFragment.refreshWorkById(pid);
                    }
                    break;
                }
                case 4:
                case 5: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent("com.iPixel.sync_finish_action");
                    // Code 4 broadcasts success true and code 5 broadcasts false; both close the
                    // progress dialog first.
                    intent.putExtra("success", msg.what == 4);
                    sendBroadcast(intent);
                    break;
                }
                case 6: {
                    Bundle bundle = msg.getData();
                    long pid = bundle.getLong("pid", -1);
                    // A pid of -1 means there is no picture, so only the mine tab is refreshed by
                    // wid.
                    if (pid == -1) {
                        refreshMineFragment(bundle.getLong("wid"));
                    } else {
                        refreshWorkAndPack(bundle.getLong("pid"), bundle.getLong("wid"));
                    }
                    break;
                }
                case 7: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ImportDialog dialog = new ImportDialog(MainActivity.this);
                    dialog.run();
                    dialog.show();
                    break;
                }
                case 8: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        Bundle bundle = msg.getData();
                        // Progress is applied only while the dialog is showing; otherwise the
                        // update is dropped.
                        progressDialog.setProgress(bundle.getInt("progress"), bundle.getInt("total"));
                    }
                    break;
                }
                case 9: {
                    new CoinDialog(MainActivity.this)
                            .setCoinsValue(msg.getData().getInt("coins", AppConfig.defaultCoins))
                            .show();
                    break;
                }
                case 10: {
                    Bundle data = msg.getData();
                    removeWorkFromMine(data.getLong("cid"));
                    break;
                }
            }
        }
    }

    public void startSync(int type) {
        syncManager.sync(type);
    }

    public void onCloudSaved(boolean success, long pid, String path, long wid) {
        syncManager.saveCloud(success, pid, path, wid);
    }

    /**
     * 刷新首页作品
     *
     * @param pid 图片id
     * @param wid 作品id
     */
    public void refreshWorkAndPack(long pid, long wid) {
        // The mine tab is refreshed by both pid and wid, but the library tab by pid only.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("library");
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        if (mineFragment != null) {
            mineFragment.refreshWorkById(pid, wid);
        }
        if (homeFragment != null) {
            homeFragment.refreshPicById(pid);
        }
    }

    /**
     * 刷新我的作品
     *
     * @param wid 作品id
     */
    public void refreshMineFragment(long wid) {
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        if (mineFragment != null) {
            mineFragment.refreshWorksById(wid);
        }
    }

    /**
     * Refreshes the collection with this cid in the mine tab; nothing happens if that fragment
     * does not exist.
     */
    public void removeWorkFromMine(long cid) {
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        if (mineFragment != null) {
            mineFragment.refreshCollectionById(cid);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 261 is the storage permission request. When it is granted, the image picker is started
        // with request 665, which onActivityResult handles; a denial or an empty grantResults
        // shows a toast.
        if (requestCode == 261) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 665);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
            } else {
                Toast.makeText(this, R.string.permission_storage, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
