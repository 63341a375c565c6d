/*
 * Runs the pixel-coloring screen. It loads a picture or photo, plus any saved work for it, on a
 * background thread and hands both to PixelColoringView. It keeps per-color arrays (regionIds,
 * finishedRegions, protectedRegions) that the color list, the tool buttons and the view all read.
 * Saves run on worker threads locked on the activity, then post MessageHandler messages that open
 * the share screen, exit or hide the banner. Coloring time is tracked through lastResumeTime and
 * elapsedMillis across pauses, dialogs and saves. The class also handles coin-bought or
 * ad-rewarded shields and tips, ad removal, an alarm-driven watch-ad bar and one-time tutorials
 * stored in preferences.
 */
package ixtafen.com.pixelcoloring.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ew.sdk.SDKAgent;
import com.umeng.analytics.MobclickAgent;

import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.PixelApplication;
import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.account.UserManager;
import ixtafen.com.pixelcoloring.bean.ColorInfo;
import ixtafen.com.pixelcoloring.bean.User;
import ixtafen.com.pixelcoloring.dao.PhotoDao;
import ixtafen.com.pixelcoloring.dao.PictureDao;
import ixtafen.com.pixelcoloring.dao.WorkDao;
import ixtafen.com.pixelcoloring.dialog.CoinDialog;
import ixtafen.com.pixelcoloring.dialog.ColorSelectDialog;
import ixtafen.com.pixelcoloring.dialog.ImportDialog;
import ixtafen.com.pixelcoloring.dialog.ProtectDialog;
import ixtafen.com.pixelcoloring.dialog.RemoveAdDialog;
import ixtafen.com.pixelcoloring.dialog.TipDialog;
import ixtafen.com.pixelcoloring.dialog.TutorialDialog;
import ixtafen.com.pixelcoloring.helper.AdPolicy;
import ixtafen.com.pixelcoloring.helper.AnimationEndListener;
import ixtafen.com.pixelcoloring.helper.OnAdListener;
import ixtafen.com.pixelcoloring.listener.OnColorListener;
import ixtafen.com.pixelcoloring.listener.OnSaveListener;
import ixtafen.com.pixelcoloring.listener.PicActionListener;
import ixtafen.com.pixelcoloring.model.Photo;
import ixtafen.com.pixelcoloring.model.PhotoSet;
import ixtafen.com.pixelcoloring.model.Picture;
import ixtafen.com.pixelcoloring.model.Work;
import ixtafen.com.pixelcoloring.util.AppInitializer;
import ixtafen.com.pixelcoloring.util.BitmapSaver;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.util.DateUtil;
import ixtafen.com.pixelcoloring.util.DeviceUtil;
import ixtafen.com.pixelcoloring.util.ImageLoader;
import ixtafen.com.pixelcoloring.util.PrefUtil;
import ixtafen.com.pixelcoloring.view.ColorItemView;
import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelColoringView;

import java.io.File;

/**
 * Acts as the callback target for its dialogs, the coloring view, the color list and the user
 * config, so most user-visible changes pass through this class's methods. Clicks and back presses
 * are ignored while interactionLocked is set.
 */
public class PixelColoringActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, PicActionListener, OnColorListener, OnSaveListener, OnAdListener {

    //handler messages and save events
    private static final int MSG_SAVE = 1;
    /**
     * The MSG_ and SAVE_ codes are also passed to saveWork as its event. After a save, only
     * MSG_SHARE, MSG_EXIT and SAVE_REMOVE_AD post a follow-up message; MSG_SAVE and SAVE_FINISH
     * end silently.
     */
    private static final int MSG_SHARE = 2;
    private static final int MSG_EXIT = 3;
    private static final int SAVE_REMOVE_AD = 4;
    private static final int SAVE_FINISH = 5;
    private static final int MSG_SHOW_SHARE = 6;
    private static final int MSG_EXIT_ACTIVITY = 7;
    private static final int MSG_HIDE_AD = 8;
    private static final int MSG_WATCH_AD_CHECK = 10;
    private static final int MSG_WATCH_AD_QUICK_CHECK = 11;
    private static final int MSG_WATCH_AD_DONE = 12;
    private static final int MSG_SHAKE_DONE = 13;
    private static final int MSG_DISMISS_DIALOG = 14;
    /**
     * Sent once by loadWorkInBackground when loading is done, so that all view setup runs on the
     * handler's thread.
     */
    private static final int MSG_REFRESH = 163;

    //dialog actions
    private static final int ACTION_SHARE = 9;
    /**
     * These ids reach onMenuItemSelected from dialogs, not MessageHandler. A value shared with a
     * MSG_ code, such as 10, therefore does not collide.
     */
    private static final int ACTION_VIDEO_PROTECT = 10;
    private static final int ACTION_PROTECT = 11;
    private static final int ACTION_VIDEO_TIP = 12;
    private static final int ACTION_TIP = 13;
    private static final int ACTION_REMOVE_AD = 17;
    private static final int ACTION_SYNC = 18;

    //rewarded video purposes
    private static final int REWARD_PROTECT = 423;
    /**
     * One of these is stored in rewardAction before a video is shown. onRewardResult treats any
     * value other than REWARD_PROTECT or REWARD_TIP as the coin reward.
     */
    private static final int REWARD_COINS = 502;
    private static final int REWARD_TIP = 764;

    /**
     * resultCode starts as RESULT_UNCHANGED. The first save that inserts a work sets
     * RESULT_CREATED. Later saves raise UNCHANGED to MODIFIED but never overwrite CREATED.
     */
    private static final int RESULT_UNCHANGED = 1001;
    private static final int RESULT_MODIFIED = 1002;
    private static final int RESULT_CREATED = 1003;

    /**
     * Request code for ShareActivity. onActivityResult reloads the source model only when the
     * share screen returns RESULT_SHARE_RATED.
     */
    private static final int REQUEST_SHARE = 610;
    private static final int RESULT_SHARE_RATED = 312;

    private PixelColoringView pixelView;

    /**
     * Static, so other code can read which work is open. It is set from the "wid" extra while
     * loading, replaced by the new id after the first insert, and reset to -1 in onDestroy.
     */
    public static long currentWorkId = -1L;

    /**
     * Index into the per-color arrays. Index 0 is the eraser, and a fresh work starts at 1.
     */
    private int currentColorIndex = 0;  //current color
    private boolean showBannerAd;   //is show banner ad
    private boolean isFromMain;
    /**
     * Persisted under "single_mode". The op_single_mode button is shown as selected when this is
     * false, that is, in double-point mode.
     */
    private boolean singleMode = true;

    private int rewardAction;

    private Picture pixelWork;
    private Photo photoWork;
    private Work workRecord;
    private PhotoSet photoSet;
    /**
     * All three arrays are indexed by color index. finishedRegions is the array returned by
     * pixelView.getFinished(), and protectedRegions is handed back to the view through
     * getProtectedRegions().
     */
    private boolean[] finishedRegions;
    private boolean[] protectedRegions;
    /**
     * Per-color values from loadRegions. ACTION_SYNC overwrites one entry with getRegionProgress
     * for the current color.
     */
    private int[] regionIds;
    private int resultCode = RESULT_UNCHANGED;

    /**
     * Active time equals now - lastResumeTime + elapsedMillis. Example: resume at 0 s, a dialog
     * opens at 10 s (elapsedMillis becomes 10 s) and closes at 25 s (lastResumeTime becomes 25 s).
     * A save at 40 s then records 15 + 10 = 25 s, and the dialog's 15 s are left out.
     */
    private long lastResumeTime;    //last resume/dialog dismiss time
    private long elapsedMillis;     //elapsed time

    private BroadcastReceiver actionReceiver;
    private Handler handler;
    private ImageLoader imageLoader;

    /**
     * Set in onCreate and cleared only when the control panel's slide-in animation ends. It is
     * also set while a rewarded video plays, and onRewardResult or unlockInteraction clears it.
     */
    private boolean interactionLocked = false;  //is lock screen
    private int shakeCount = 0; //shake count

    private View bannerBackground;  //banner background
    private View controlView;       //control layout
    private ColorRecyclerView colorRecycler;

    /**
     * Read from "shake_info", which defaults to true. While true, MSG_SHAKE_DONE plays the
     * info-button animation once, 60 s after loading.
     */
    private boolean shakeInfoShown; //info button shake pending
    private boolean doubleTipShown; //is shown double point tip
    private boolean tippedShown;    //is shown tools tip
    private boolean colorChangeTipShown;

    private ProgressDialog loadingDialog;

    private View protectButton;
    private View tipButton;
    private ColorItemView eraserButton;
    private TextView tipCountText;
    private TextView protectCountText;
    private View watchAdView;

    private View backButton;
    private View saveButton;

    /**
     * Gates the coin and import dialogs that ActionReceiver would otherwise open from a broadcast.
     */
    private boolean canShowDialogs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDKAgent.onCreate here is paired with SDKAgent.onDestroy in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);

        SDKAgent.onCreate(this);
        colorRecycler = findViewById(R.id.recycler_view);
        pixelView = findViewById(R.id.pixel_color);

        colorRecycler.setOnItemClickListener(this);
        pixelView.setListener(this);

        //navi bar compat
        if (!DeviceUtil.hasNavigationBar(this)) {
            // Without a navigation bar, the canvas gets a bottom margin that reserves room for the
            // tools. Example at 1080 px wide and density 3: 1080*2/13 = 166, banner part 297-132 =
            // 165, minus 2*9 gives 313 px.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pixelView.getLayoutParams();
            int totalHeight = getResources().getDisplayMetrics().widthPixels;
            int bannerHeight = getResources().getDimensionPixelSize(R.dimen.dimen_99dp) - getResources().getDimensionPixelSize(R.dimen.dimen_44dp);
            int toolHeight = totalHeight * 2 / 13 + bannerHeight - getResources().getDimensionPixelSize(R.dimen.dimen_3dp) * 2;
            lp.setMargins(0, 0, 0, toolHeight);
        }

        handler = new MessageHandler();
        // Locked until MSG_REFRESH finishes the control panel animation, so no tool acts on arrays
        // that are not loaded yet.
        interactionLocked = true;

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, including back, keeps the loading dialog up until MSG_REFRESH
        // dismisses it.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();

        bindViews();

        // Restores the last point mode before loading, so the view starts in the user's chosen
        // mode.
        singleMode = PrefUtil.getBoolean(this, "single_mode", true);
        pixelView.setSinglePointMode(singleMode);
        findViewById(R.id.op_single_mode).setSelected(!singleMode);

        // Fills the model fields off the UI thread. Nothing reads them before MSG_REFRESH arrives.
        loadWorkInBackground();

        eraserButton.setState(0, true, true, 0);

        // Registers this activity with the user config. onDestroy removes it again so the activity
        // is not kept as a listener.
        PixelApplication.getInstance().getUserConfig().addListener(this);
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iPixel.show_get_coins_dialog_action");
        filter.addAction("com.iPixel.sync_finish_action");
        filter.addAction("com.iPixel.watch_ad_action");
        // The three actions are handled in ActionReceiver. The receiver is unregistered in
        // onDestroy.
        registerReceiver(actionReceiver, filter);

        if (AdPolicy.shouldShowInterstitial()) {
            SDKAgent.showInterstitial("main");
        }
    }

    private void bindViews() {
        // Every button routes to onClick, which dispatches on the view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.op_single_mode).setOnClickListener(this);
        findViewById(R.id.op_protect).setOnClickListener(this);
        findViewById(R.id.op_tip).setOnClickListener(this);
        findViewById(R.id.op_no_ad).setOnClickListener(this);
        findViewById(R.id.op_info).setOnClickListener(this);
        findViewById(R.id.op_tutorial).setOnClickListener(this);
        findViewById(R.id.op_eraser).setOnClickListener(this);
        findViewById(R.id.watch_ad).setOnClickListener(this);

        controlView = findViewById(R.id.control_view);
        bannerBackground = findViewById(R.id.banner_bg);
        watchAdView = findViewById(R.id.watch_ad);

        protectButton = findViewById(R.id.op_protect);
        tipButton = findViewById(R.id.op_tip);
        eraserButton = findViewById(R.id.op_eraser);
        tipCountText = findViewById(R.id.op_tip_num);
        protectCountText = findViewById(R.id.op_protect_num);
        // Shield and tip counts come from CoinUtils, so counts bought elsewhere show here. The
        // labels are refreshed after each change.
        tipCountText.setText(CoinUtils.getTipCount() + "");
        protectCountText.setText(CoinUtils.getProtectCount() + "");

        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
    }

    private void loadWorkInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread before any model is loaded.
                // AppInitializer.onLoadComplete is called once loading ends.
                AppInitializer.init();
                tippedShown = PrefUtil.getBoolean(PixelColoringActivity.this, "tipped", false);
                shakeInfoShown = PrefUtil.getBoolean(PixelColoringActivity.this, "shake_info", true);
                doubleTipShown = PrefUtil.getBoolean(PixelColoringActivity.this, "tipped_double", false);
                colorChangeTipShown = PrefUtil.getBoolean(PixelColoringActivity.this, "tipped_change_color", false);
                // The shake hint is scheduled only while it has not yet been played. Opening the
                // info dialog cancels this message.
                if (shakeInfoShown) {
                    handler.sendEmptyMessageDelayed(MSG_SHAKE_DONE, 60000L);
                }

                imageLoader = ImageLoader.getInstance();
                // A nonzero "pid" selects a Picture; otherwise a Photo is loaded by "phId".
                // Exactly one of pixelWork and photoWork is filled.
                if (getIntent().getLongExtra("pid", 0L) != 0L) {
                    pixelWork = new PictureDao().loadPic(getIntent().getLongExtra("pid", 0L));
                } else {
                    photoWork = new PhotoDao().loadPhoto(getIntent().getLongExtra("phId", 0L));
                }

                final long workId = getIntent().getLongExtra("wid", 0L);
                currentWorkId = workId;
                // A nonzero "wid" reopens a saved work together with the PhotoSet that its data id
                // points to.
                if (workId != 0) {
                    WorkDao dao = new WorkDao();
                    workRecord = dao.loadWork(workId);
                    photoSet = dao.loadPhotoSet(workRecord.getDataId());
                }

                isFromMain = false;

                // New work: protectedRegions[0] marks the eraser color as protected, and coloring
                // starts at color 1. isFromMain is set only when a new photo is opened this way.
                if (workRecord == null || photoSet == null) {
                    regionIds = pixelView.loadRegions(pixelWork, photoWork);
                    protectedRegions = new boolean[regionIds.length];
                    protectedRegions[0] = true;
                    currentColorIndex = 1;
                    isFromMain = photoWork != null;
                } else {
                    regionIds = pixelView.loadRegions(pixelWork, photoWork, workRecord, photoSet);
                    // Protect flags are stored in the PhotoSet under the source's data key, so
                    // they survive between sessions.
                    protectedRegions = photoSet.getProtectedFlags(pixelWork == null ? photoWork.getDataKey() : pixelWork.getDataKey());
                    currentColorIndex = photoSet.getColorCount();
                }

                finishedRegions = pixelView.getFinished();

                // A banner is shown unless the app is ad-free or this work has had its ads
                // removed.
                showBannerAd = !AppConfig.isAdFree && (workRecord == null || !workRecord.isAdRemoved());

                // A new photo work is saved at once, which creates the Work and PhotoSet rows
                // before any coloring.
                if (isFromMain) {
                    handler.sendEmptyMessage(MSG_SAVE);
                }

                // Posts the UI setup to the handler. The timing clock starts here, so loading time
                // is not counted.
                handler.sendEmptyMessage(MSG_REFRESH);
                lastResumeTime = System.currentTimeMillis();
                elapsedMillis = 0;

                AppInitializer.onLoadComplete();

                // The first watch-ad check is delayed 2 s and runs only when a daily limit is
                // configured and the feature is enabled.
                if (AppConfig.watchAdMaxTimes > 0 && !AppConfig.isWatchAdDisabled) {
                    handler.sendEmptyMessageDelayed(MSG_WATCH_AD_CHECK, 2000);
                }
            }
        }).start();
    }

    //save work
    private void saveWork(final int event) {
        // Only share and exit show the blocking "saving" dialog. The other events save silently in
        // the background.
        if (event == MSG_SHARE || event == MSG_EXIT) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(getString(R.string.saving));
            loadingDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the activity queues overlapping saves, for example one from onStop
                // and one from MSG_SAVE. The second then sees the workRecord the first one created
                // and takes the update branch.
                synchronized (PixelColoringActivity.this) {
                    final long curr = System.currentTimeMillis();
                    final WorkDao dao = new WorkDao();
                    // No stored work yet: insert a PhotoSet and a new Work built from the view's
                    // state.
                    if (workRecord == null || photoSet == null) {
                        final Work record = pixelView.getWork();

                        User u = UserManager.getCurrentUser();
                        if (u != null) record.setUid(u.getUid());

                        final PhotoSet data = pixelView.getWorkData();
                        // With no data to store, only the dialog is dismissed and no follow-up
                        // message is sent, so share or exit does not proceed.
                        if (data == null) {
                            handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            return;
                        }

                        // The PhotoSet is inserted first because its row id becomes the work's
                        // data id.
                        long phId = dao.insertPhotoSet(data);

                        final String path = getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The bitmap file name is the save time in milliseconds, under
                        // files/fill_bitmap, which is created on first use.
                        final String filePath = path + File.separator + curr + ".png";
                        record.setDataId(phId);
                        record.setPath(filePath);
                        record.setSourceId(pixelWork == null ? photoWork.getId() : pixelWork.getId());
                        record.setCreateTime(curr);
                        record.setLastModified(curr);
                        record.setElapsed(System.currentTimeMillis() - lastResumeTime + elapsedMillis);
                        record.setDirty(false);
                        if (pixelWork == null) {
                            record.markAsPhoto();
                        }
                        // Time now stored in the record is cleared from the in-memory clock so the
                        // next save does not count it twice.
                        elapsedMillis = 0;
                        lastResumeTime = System.currentTimeMillis();

                        if (event == SAVE_REMOVE_AD) {
                            record.setAdRemoved();
                        }

                        // The work is reloaded from the DAO after insert to get its id, which also
                        // updates currentWorkId and photoSet for later saves.
                        long id = dao.insertWork(record);
                        workRecord = dao.loadWork(id);
                        currentWorkId = workRecord.getId();
                        photoSet = dao.loadPhotoSet(phId);

                        resultCode = RESULT_CREATED;
                    } else {
                        // Existing work: the view writes into the loaded PhotoSet and Work. A
                        // false result aborts the same way as a null PhotoSet above.
                        if (!pixelView.fillPhotoSet(photoSet)) {
                            handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            return;
                        }
                        pixelView.applyToWork(workRecord);

                        workRecord.setLastModified(curr);
                        workRecord.setDirty(false);
                        // A finished work keeps its final time. Only unfinished works add the
                        // interval since the last save.
                        if (!workRecord.isFinished()) {
                            workRecord.setElapsed(workRecord.getElapsed() + System.currentTimeMillis() - lastResumeTime + elapsedMillis);
                            elapsedMillis = 0;
                            lastResumeTime = System.currentTimeMillis();
                        }

                        if (event == SAVE_REMOVE_AD) {
                            workRecord.setAdRemoved();
                        }


                        dao.updateWork(workRecord);
                        dao.updatePhotoSet(photoSet);

                        if (resultCode == RESULT_UNCHANGED) {
                            resultCode = RESULT_MODIFIED;
                        }
                    }
                    // For pictures, the saved bitmap path is also stored on the Picture record.
                    // Photo works skip this step.
                    if (!workRecord.isPhoto()) {
                        pixelWork.setFillPath(workRecord.getPath());
                        new PictureDao().savePic(pixelWork);
                    }


                    File f = new File(workRecord.getPath());
                    // The bitmap is written after the database rows. setSaved(true) then lets
                    // onBackPressed and onStop skip another save.
                    BitmapSaver.save(pixelView.getFillBitmap(), f);
                    pixelView.setSaved(true);

                    // Tells the image cache that this path has changed.
                    imageLoader.refresh(workRecord.getPath());

                    switch (event) {
                        case MSG_SHARE:
                            handler.sendEmptyMessage(MSG_SHOW_SHARE);
                            break;
                        case MSG_EXIT:
                            handler.sendEmptyMessage(MSG_EXIT_ACTIVITY);
                            break;
                        case SAVE_REMOVE_AD:
                            handler.sendEmptyMessage(MSG_HIDE_AD);
                            break;
                    }
                }
            }
        }).start();
    }

    //on color selected
    @Override
    public void onColorSelected(int index) {
        // Picking a new color switches the view and updates the tools: shield only if the color is
        // neither protected nor finished, tip only for nonzero unfinished colors. Picking the same
        // nonzero color again opens ColorSelectDialog instead.
        if (currentColorIndex != index) {
            currentColorIndex = index;
            colorRecycler.setSelected(currentColorIndex);

            pixelView.setCurrentColor((char) index);
            pixelView.setProtectMode(protectedRegions[index]);
            protectButton.setEnabled(!protectedRegions[index] && !finishedRegions[index]);
            tipButton.setEnabled(index != 0 && !finishedRegions[index]);
            if (index != 0) eraserButton.setSelected(false);
        } else {
            if (index != 0) {
                ColorSelectDialog dialog = new ColorSelectDialog(this);
                // getTipData returns ColorInfo, Bitmap and boolean[][] in slots 0 to 2. The casts
                // below depend on that order.
                Object[] arr = pixelView.getTipData(index);
                dialog.setActionListener(this);
                dialog.setColorInfo((ColorInfo) arr[0]);
                dialog.setData((Bitmap) arr[1], (boolean[][]) arr[2]);
                dialog.show();
                // Opening the dialog counts as having seen the color-change tip, so the step 3
                // tutorial in onRegionFilled will not appear.
                if (!colorChangeTipShown) {
                    colorChangeTipShown = true;
                    PrefUtil.putBoolean(this, "tipped_change_color", true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while loading, during the intro animation or while a video ad plays.
        if (interactionLocked) return;

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.save:
                saveWork(MSG_SHARE);
                break;

            case R.id.op_single_mode:
                singleMode = !singleMode;
                MobclickAgent.onEvent(this, singleMode ? "op_single_point" : "op_double_point");
                pixelView.setSinglePointMode(singleMode);
                v.setSelected(!singleMode);
                PrefUtil.putBoolean(this, "single_mode", singleMode);
                // The first mode toggle shows tutorial step 2 once and records that in
                // "tipped_double".
                if (!doubleTipShown) {
                    TutorialDialog tipDialog2 = new TutorialDialog(this);
                    tipDialog2.setStep(2);
                    tipDialog2.show();
                    doubleTipShown = true;
                    PrefUtil.putBoolean(this, "tipped_double", true);
                }
                break;

            case R.id.op_eraser:
                // Selects the eraser directly instead of through onColorSelected, and disables
                // shield and tip because neither applies to index 0.
                currentColorIndex = 0;
                colorRecycler.setSelected(currentColorIndex);
                pixelView.setCurrentColor((char) 0);
                protectButton.setEnabled(false);
                tipButton.setEnabled(false);
                eraserButton.setSelected(true);
                break;

            case R.id.op_protect:
                MobclickAgent.onEvent(this, "op_shield");
                int count = CoinUtils.getProtectCount();
                // With no shields left, a purchase dialog is shown that lists 3 for 100 coins. Its
                // choice comes back as ACTION_PROTECT or ACTION_VIDEO_PROTECT in
                // onMenuItemSelected.
                if (count <= 0) {
                    ProtectDialog protectDialog = new ProtectDialog(this);
                    protectDialog.setCount(3);
                    protectDialog.setPrice(100);
                    protectDialog.setItemType(0);
                    protectDialog.setActionListener(this);
                    protectDialog.setOnShowListener(this);
                    protectDialog.setOnDismissListener(this);
                    protectDialog.show();
                } else {
                    // Uses one shield: the current color is marked protected in the shared array,
                    // and the list is redrawn to show it.
                    pixelView.setProtectMode(true);
                    protectedRegions[currentColorIndex] = true;
                    v.setEnabled(false);
                    CoinUtils.useProtect();
                    protectCountText.setText(CoinUtils.getProtectCount() + "");
                    colorRecycler.notifyDataChanged();
                }
                break;

            case R.id.op_tip:
                MobclickAgent.onEvent(this, "op_tip");
                int tipCount = CoinUtils.getTipCount();
                // With no tips left, the same dialog type is shown for tips (item type 1, 5 for
                // 100 coins). Its choice comes back as ACTION_TIP or ACTION_VIDEO_TIP.
                if (tipCount <= 0) {
                    ProtectDialog tipDialog = new ProtectDialog(this);
                    tipDialog.setCount(5);
                    tipDialog.setPrice(100);
                    tipDialog.setItemType(1);
                    tipDialog.setActionListener(this);
                    tipDialog.setOnShowListener(this);
                    tipDialog.setOnDismissListener(this);
                    tipDialog.show();
                } else {
                    // A tip is counted as used only when canUseTip returns true.
                    if (pixelView.canUseTip()) {
                        CoinUtils.useTip();
                        tipCountText.setText(CoinUtils.getTipCount() + "");
                    }
                }
                break;

            case R.id.op_info:
                MobclickAgent.onEvent(this, "op_info");
                int limit;
                if (pixelWork == null) {
                    // Photo limit by size: a photo whose larger side is at least 100 gets 500,
                    // otherwise 250. For example, 120x80 gives 500 and 90x60 gives 250.
                    limit = Math.max(photoWork.getWidth(), photoWork.getHeight()) >= 100 ? 500 : 250;
                } else {
                    limit = pixelWork.getTipLimit();
                }
                new TipDialog(this).setProgress(pixelView.getProgress()).setLimit(limit).setCoinEnabled(false).setActionListener(this).show();
                if (shakeInfoShown) {
                    shakeInfoShown = false;
                    PrefUtil.putBoolean(this, "shake_info", false);
                }
                // Opening the info dialog clears the pending shake hint, both in preferences and
                // in the handler queue.
                handler.removeMessages(MSG_SHAKE_DONE);
                break;

            case R.id.op_tutorial:
                // The full tutorial writes every tip flag that is not set yet, so later one-time
                // tips are skipped in future sessions.
                new TutorialDialog(this).setStep(4).show();
                if (!colorChangeTipShown) PrefUtil.putBoolean(this, "tipped_change_color", true);
                if (!doubleTipShown) PrefUtil.putBoolean(this, "tipped_double", true);
                if (!tippedShown) PrefUtil.putBoolean(this, "tipped", true);
                break;

            case R.id.op_no_ad:
                MobclickAgent.onEvent(this, "op_no_ad");
                RemoveAdDialog dialog = new RemoveAdDialog(this);
                dialog.setActionListener(this);
                dialog.setOnShowListener(this);
                dialog.setOnDismissListener(this);
                dialog.show();
                break;

            case R.id.watch_ad:
                showVideoAd(REWARD_COINS);
                break;
        }
    }

    //handle dialog actions
    @Override
    public boolean onMenuItemSelected(int id) {
        // Every branch returns false. Coin branches fall back to CoinStoreActivity when the
        // balance is below the price.
        switch (id) {
            case ACTION_REMOVE_AD:
                int coins = CoinUtils.getCoins();
                // 300 coins remove ads. The save marks the work ad-free and, through
                // SAVE_REMOVE_AD, posts MSG_HIDE_AD.
                if (coins >= 300) {
                    MobclickAgent.onEvent(this, "remove_ad");
                    CoinUtils.spendCoins(300);
                    saveWork(SAVE_REMOVE_AD);
                } else {
                    startActivity(new Intent(PixelColoringActivity.this, CoinStoreActivity.class));
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                break;

            case ACTION_PROTECT:
                coins = CoinUtils.getCoins();
                if (coins >= 100) {
                    MobclickAgent.onEvent(this, "get_shield_by_coins");
                    CoinUtils.spendCoins(100);
                    // Buying adds 2 banked shields and protects the current color immediately,
                    // without spending a banked one.
                    CoinUtils.addProtect(2);
                    pixelView.setProtectMode(true);
                    protectedRegions[currentColorIndex] = true;
                    protectButton.setEnabled(false);
                    protectCountText.setText(CoinUtils.getProtectCount() + "");
                    colorRecycler.notifyDataChanged();
                } else {
                    startActivity(new Intent(PixelColoringActivity.this, CoinStoreActivity.class));
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                break;

            case ACTION_VIDEO_PROTECT:
                showVideoAd(REWARD_PROTECT);
                break;

            case ACTION_TIP:
                coins = CoinUtils.getCoins();
                if (coins >= 100) {
                    MobclickAgent.onEvent(this, "get_tip_by_coins");
                    CoinUtils.spendCoins(100);
                    // When canUseTip returns true, 4 tips are added; otherwise 5.
                    if (pixelView.canUseTip()) {
                        CoinUtils.addTip(4);
                    } else {
                        CoinUtils.addTip(5);
                    }
                    tipCountText.setText(CoinUtils.getTipCount() + "");
                } else {
                    startActivity(new Intent(PixelColoringActivity.this, CoinStoreActivity.class));
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                break;

            case ACTION_VIDEO_TIP:
                showVideoAd(REWARD_TIP);
                break;

            case ACTION_SYNC:
                // Replaces the current color's regionIds entry with the view's progress for that
                // color, then redraws the list.
                regionIds[currentColorIndex] = pixelView.getRegionProgress((char) currentColorIndex);
                colorRecycler.notifyDataChanged();
                break;

            case ACTION_SHARE:
                // The save runs on a background thread. The 500 ms delay gives it time, and is
                // repeated until workRecord exists, before its id is read for ShareActivity.
                saveWork(MSG_SAVE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PixelColoringActivity.this.workRecord == null) {
                            handler.postDelayed(this, 500);
                            return;
                        }
                        Intent intent = new Intent(PixelColoringActivity.this, ShareActivity.class);
                        intent.putExtra("wid", PixelColoringActivity.this.workRecord.getId());
                        startActivityForResult(intent, REQUEST_SHARE);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);

                        // A "rate_num" of 2, the default when unset, drops to 1 on the first
                        // share. Other values are left as they are.
                        if (PrefUtil.getInt(PixelColoringActivity.this, "rate_num", 2) == 2) {
                            PrefUtil.putInt(PixelColoringActivity.this, "rate_num", 1);
                        }
                    }
                }, 500);
                break;
        }
        return false;
    }

    //show video ad
    private void showVideoAd(int action) {
        // The purpose is recorded before the ad plays so onRewardResult knows what to grant. With
        // no video loaded, nothing happens and the screen stays unlocked.
        rewardAction = action;
        if (SDKAgent.hasVideo("main")) {
            interactionLocked = true;
            SDKAgent.showVideo("main");
        }
    }

    @Override
    public void unlockInteraction() {
        // Lets the ad listener release the lock without granting a reward.
        interactionLocked = false;
    }

    //show ad end
    @Override
    public void onRewardResult(boolean result) {
        // The lock is released whatever the result. The reward is applied on the handler's thread,
        // and coins go through MSG_WATCH_AD_DONE so the watch-ad schedule is updated too.
        interactionLocked = false;
        if (result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardAction == REWARD_PROTECT) {
                        MobclickAgent.onEvent(PixelColoringActivity.this, "get_shield_by_ad");
                        CoinUtils.addProtect(2);
                        pixelView.setProtectMode(true);
                        protectedRegions[currentColorIndex] = true;
                        protectButton.setEnabled(false);
                        protectCountText.setText(CoinUtils.getProtectCount() + "");
                        colorRecycler.notifyDataChanged();
                    } else if (rewardAction == REWARD_TIP) {
                        MobclickAgent.onEvent(PixelColoringActivity.this, "get_tip_by_ad");
                        if (pixelView.canUseTip()) {
                            CoinUtils.addTip(4);
                        } else {
                            CoinUtils.addTip(5);
                        }
                        tipCountText.setText(CoinUtils.getTipCount() + "");
                    } else {
                        MobclickAgent.onEvent(PixelColoringActivity.this, "get_coins_by_ad");
                        handler.sendEmptyMessage(MSG_WATCH_AD_DONE);
                    }
                }
            });
        }

        // Runs after every video, rewarded or not, so the watch-ad bar reflects the new watch
        // count and video availability.
        handler.sendEmptyMessageDelayed(MSG_WATCH_AD_CHECK, 1000);
    }

    @Override
    public void setToolbarAlpha(int alpha) {
        // At alpha 0 both buttons become INVISIBLE, so they keep their layout space. Any other
        // value shows them again at that alpha.
        if (alpha == 0) {
            backButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            backButton.setAlpha(alpha);
            saveButton.setAlpha(alpha);
        }
    }

    //update finish progress
    @Override
    public void onRegionFilled(char index) {
        // Acts only on the first change to finished. If that color is selected, its shield and tip
        // are disabled. Tutorial step 3 appears on the first color finished overall.
        if (!finishedRegions[index]) {
            finishedRegions[index] = true;
            if (index == currentColorIndex) {
                protectButton.setEnabled(false);
                tipButton.setEnabled(false);
            }
            colorRecycler.notifyDataChanged();
            if (!colorChangeTipShown) {
                colorChangeTipShown = true;
                TutorialDialog tipDialog4 = new TutorialDialog(this);
                tipDialog4.setStep(3);
                tipDialog4.show();
                PrefUtil.putBoolean(this, "tipped_change_color", true);
            }
        }
    }

    @Override
    public void onRegionCleared(char index) {
        // Reverses onRegionFilled. Shield and tip come back only if the color is not the eraser,
        // and shield also needs the color not to be protected.
        if (finishedRegions[index]) {
            finishedRegions[index] = false;
            if (index == currentColorIndex) {
                protectButton.setEnabled(!protectedRegions[index] && currentColorIndex != 0);
                tipButton.setEnabled(currentColorIndex != 0);
            }
            colorRecycler.notifyDataChanged();
        }
    }

    /**
     * Required by the listener interface. Neither reset nor clear changes the per-color arrays
     * here.
     */
    @Override
    public void onCanvasReset() {

    }

    @Override
    public void onCanvasCleared() {

    }

    /**
     * Returns the live array, so protection set by the tools in this class is seen by the view at
     * once.
     */
    @Override
    public boolean[] getProtectedRegions() {
        return protectedRegions;
    }

    @Override
    public void onSaveStateChanged(int state) {
        // Save state 0 turns the save icon green. If the work is not yet finished, the fill is
        // reset and the session is closed, which expects workRecord to exist already.
        if (state == 0) {
            ImageView save = findViewById(R.id.save);
            save.setColorFilter(Color.GREEN);
            if (!workRecord.isFinished()) {
                pixelView.resetFill();
                finishWorkSession();
            }
        }
    }

    @Override
    public void onSaveRequested() {
        // Posted rather than called directly, so the save starts from the handler's thread.
        handler.sendEmptyMessage(MSG_SAVE);
    }

    private void finishWorkSession() {
        // Marking finished before adding the last interval freezes the time: saveWork, onPause and
        // onShow all skip finished works afterwards.
        workRecord.markFinished();
        workRecord.setElapsed(workRecord.getElapsed() + System.currentTimeMillis() - lastResumeTime + elapsedMillis);
        elapsedMillis = 0;
        lastResumeTime = System.currentTimeMillis();
        boolean tipAble;
        int tipLimit;
        if (pixelWork == null) {
            tipAble = photoWork.isUnlocked();
            tipLimit = Math.max(photoWork.getWidth(), photoWork.getHeight()) >= 100 ? 500 : 250;
        } else {
            tipAble = pixelWork.isUnlocked();
            tipLimit = pixelWork.getTipLimit();
        }
        // A source that is not unlocked shows TipDialog at 100% with the same size-based limit as
        // op_info.
        if (!tipAble) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setProgress(100);
            tipDialog.setLimit(tipLimit);
            tipDialog.setCoinEnabled(false).setActionListener(this).show();
        }
        // SAVE_FINISH saves silently and posts no follow-up message.
        saveWork(SAVE_FINISH);
    }

    private void hideAdBanner() {
        findViewById(R.id.op_no_ad).setVisibility(View.GONE);
        SDKAgent.hideBanner(this);
        // Removes the banner inset on the view. The animator below then slides the controls down
        // by bannerHeight and resets them when it ends.
        pixelView.setBottomInset(0, false);
        showBannerAd = false;
        ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                pixelView.setBottomInsetProgress(v);
                controlView.setTranslationY(v);
            }
        };
        ValueAnimator animator = ValueAnimator.ofFloat(0.F, AppConfig.bannerHeight);
        animator.addUpdateListener(l);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bannerBackground.setVisibility(View.GONE);
                controlView.setTranslationY(0f);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    //dismiss/show dialog
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing a dialog restarts the clock and shows the banner again when ads are still
        // allowed.
        lastResumeTime = System.currentTimeMillis();
        if (showBannerAd && !AppConfig.isVip && !AppConfig.isAdFree)
            SDKAgent.showBanner(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Banks the time since lastResumeTime so the time a dialog is open is not counted.
        // onDismiss restarts the clock.
        if (workRecord == null || !workRecord.isFinished()) {
            elapsedMillis += System.currentTimeMillis() - lastResumeTime;
        }
    }

    @Override
    public void onBackPressed() {
        // A saved work exits at once. An unsaved one posts MSG_EXIT, which saves with the saving
        // dialog and then runs the same exit logic through MSG_EXIT_ACTIVITY.
        if (interactionLocked) return;

        if (pixelView.isSaved()) {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (resultCode != RESULT_UNCHANGED) {
                Intent result;
                // When the work came from a new photo, MainActivity is started with the ids
                // instead of setResult, and this activity does not call finish.
                if (isFromMain) {
                    result = new Intent(this, MainActivity.class);
                } else {
                    result = new Intent();
                }
                // Needs workRecord, which exists here because resultCode changes only after a save
                // has loaded or created it.
                result.putExtra("wid", workRecord.getId());
                if (pixelWork == null) {
                    result.putExtra("phId", photoWork.getId());
                } else {
                    result.putExtra("pid", pixelWork.getId());
                }

                if (isFromMain) {
                    startActivity(result);
                    overridePendingTransition(0, R.anim.activity_bottom_out);
                    return;
                } else {
                    setResult(resultCode, result);
                }
            } else {
                // No change: only the RESULT_UNCHANGED code is returned, with no ids.
                setResult(resultCode);
            }
            finish();
            overridePendingTransition(0, R.anim.activity_bottom_out);
        } else {
            handler.sendEmptyMessage(MSG_EXIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages stops delayed shake, watch-ad and share-retry callbacks from
        // running after the activity is gone.
        currentWorkId = -1L;
        handler.removeCallbacksAndMessages(null);
        if (actionReceiver != null) {
            // Any exception from unregistering is ignored, and the field is cleared so the
            // receiver is not unregistered twice.
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ignored) {
            }
            actionReceiver = null;
        }

        PixelApplication.getInstance().getUserConfig().removeListener(this);
        SDKAgent.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts a new active interval. onPause banks it.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Banks the active time for unfinished works and moves the clock forward, so a later save
        // does not count the time spent in the background.
        if (workRecord == null || !workRecord.isFinished()) {
            elapsedMillis += System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen saves unsaved progress silently. The loading or saving dialog is
        // dismissed so it does not outlive the visible activity.
        if (!pixelView.isSaved()) {
            saveWork(MSG_SAVE);
        }
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showWatchAdBar() {
        TextView watchAdCoins = findViewById(R.id.watch_ad_coins);
        // Slides in from the left by the bar's measured width and makes it visible when the
        // animation starts.
        watchAdCoins.setText("+" + AppConfig.watchAdCoins);
        ObjectAnimator animator = ObjectAnimator.ofFloat(watchAdView, "translationX", -watchAdView.getMeasuredWidth(), 0f);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                watchAdView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    private void hideWatchAdBar() {
        // Reverses showWatchAdBar and sets INVISIBLE at the end, which is the state that
        // MSG_WATCH_AD_CHECK compares against.
        ObjectAnimator animator = ObjectAnimator.ofFloat(watchAdView, "translationX", 0f, -watchAdView.getMeasuredWidth());
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                watchAdView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private void scheduleWatchAdAlarm(long time) {
        // Request code 0 with the same action makes each call replace the previous alarm. RTC
        // fires by wall-clock time and does not wake the device. The broadcast reaches
        // ActionReceiver, which posts MSG_WATCH_AD_CHECK.
        PendingIntent i = PendingIntent.getBroadcast(this, 0, new Intent("com.iPixel.watch_ad_action"), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, time, i);
    }

    //on result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a rating in the share screen, the source model is reloaded from its DAO and the
        // info button is hidden.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_SHARE_RATED) {
            if (pixelWork != null) {
                pixelWork = new PictureDao().loadPic(pixelWork.getId());
            } else {
                photoWork = new PhotoDao().loadPhoto(photoWork.getId());
            }
            findViewById(R.id.op_info).setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created in onCreate, so its messages run on the main thread, where all view changes below
     * happen.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE:
                case MSG_SAVE:
                case MSG_EXIT:
                    saveWork(msg.what);
                    break;

                // Sets up the UI from the loaded fields. Setting the index to -1 makes
                // onColorSelected treat the stored index as a change, so it applies tool states
                // instead of opening ColorSelectDialog.
                case MSG_REFRESH:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    colorRecycler.setData(regionIds, finishedRegions, protectedRegions);
                    pixelView.refresh();
                    int index = currentColorIndex;
                    currentColorIndex = -1;
                    onColorSelected(index);

                    if (showBannerAd && !AppConfig.isVip && !AppConfig.isAdFree) {
                        bannerBackground.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerBackground.getLayoutParams();
                        // The banner background gets the banner height, with new params if it has
                        // none. The view is inset by the same amount.
                        if (lp == null) {
                            lp = new LinearLayout.LayoutParams(1, AppConfig.bannerHeight);
                            bannerBackground.setLayoutParams(lp);
                        } else {
                            lp.height = AppConfig.bannerHeight;
                        }
                        pixelView.setBottomInset(AppConfig.bannerHeight, true);
                        SDKAgent.showBanner(PixelColoringActivity.this);
                    } else if (!showBannerAd) {
                        findViewById(R.id.op_no_ad).setVisibility(View.GONE);
                        pixelView.setBottomInset(0, true);
                    } else {
                        pixelView.setBottomInset(0, true);
                    }

                    // For an unlocked source, the whole row holding the info button is hidden.
                    if ((pixelWork != null && pixelWork.isUnlocked())
                            || (photoWork != null && photoWork.isUnlocked())) {
                        ((View) findViewById(R.id.op_info).getParent()).setVisibility(View.GONE);
                    }

                    // Waits for layout so the panel's measured height is known. It then slides up
                    // from that height, unlocks interaction when it ends and shows tutorial step 1
                    // once. The listener removes itself, so this runs once.
                    controlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(controlView, "translationY", controlView.getMeasuredHeight(), 0f);
                            animator.setInterpolator(new DecelerateInterpolator(2f));
                            animator.addListener(new AnimationEndListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    controlView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    interactionLocked = false;
                                    if (!tippedShown) {
                                        new TutorialDialog(PixelColoringActivity.this).setStep(1).show();
                                        tippedShown = true;
                                        PrefUtil.putBoolean(PixelColoringActivity.this, "tipped", true);
                                    }
                                }
                            });
                            animator.start();
                            animator.setDuration(500);
                            controlView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    break;

                case MSG_DISMISS_DIALOG:
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    break;

                case MSG_EXIT_ACTIVITY:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // Same result logic as onBackPressed, reached after the exit save has
                    // completed.
                    if (resultCode != RESULT_UNCHANGED) {
                        Intent result;
                        if (isFromMain) {
                            result = new Intent(PixelColoringActivity.this, MainActivity.class);
                        } else {
                            result = new Intent();
                        }
                        if (pixelWork == null) {
                            result.putExtra("phId", photoWork.getId());
                        } else {
                            result.putExtra("pid", pixelWork.getId());
                        }

                        result.putExtra("wid", workRecord.getId());
                        if (isFromMain) {
                            startActivity(result);
                            overridePendingTransition(0, R.anim.activity_bottom_out);
                            return;
                        } else {
                            setResult(resultCode, result);
                        }
                    } else {
                        setResult(resultCode);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_bottom_out);
                    break;

                case MSG_SHOW_SHARE:
                    // Runs after a share save, so workRecord has an id for ShareActivity.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    Intent intent = new Intent(PixelColoringActivity.this, ShareActivity.class);
                    intent.putExtra("wid", PixelColoringActivity.this.workRecord.getId());
                    startActivityForResult(intent, REQUEST_SHARE);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);

                    if (PrefUtil.getInt(PixelColoringActivity.this, "rate_num", 2) == 2) {
                        PrefUtil.putInt(PixelColoringActivity.this, "rate_num", 1);
                    }
                    break;

                case MSG_HIDE_AD:
                    hideAdBanner();
                    break;

                // Grants the watch reward and hides the bar. The coin dialog is skipped only if
                // the message data carries "showAnimator" set to false.
                case MSG_WATCH_AD_DONE:
                    CoinUtils.addCoins(AppConfig.watchAdCoins);
                    hideWatchAdBar();
                    if (msg.getData() == null || msg.getData().getBoolean("showAnimator", true)) {
                        CoinDialog coinDialog = new CoinDialog(PixelColoringActivity.this);
                        coinDialog.setCoins(AppConfig.watchAdCoins);
                        coinDialog.show();
                    }

                    int count = 0;
                    long elapsed;

                    int watchedTimes = PrefUtil.getInt(PixelColoringActivity.this, "watch_times", 0);
                    long watchTime = PrefUtil.getLong(PixelColoringActivity.this, "watch_time", 0L);
                    // Schedules the next offer. If now plus the interval falls on a later day than
                    // "watch_time", the count restarts at 0. Otherwise, below max-1 the count
                    // increases. Example with a max of 3: 1 becomes 2 and the next offer comes one
                    // interval later; at 2 the count goes to 0 and the alarm is set for the next
                    // day's start.
                    if (DateUtil.getDay(System.currentTimeMillis() + AppConfig.watchAdIntervalSeconds * 1000) > DateUtil.getDay(watchTime)) {
                        count = 0;
                        elapsed = System.currentTimeMillis() + AppConfig.watchAdIntervalSeconds * 1000;
                    } else if (watchedTimes < (AppConfig.watchAdMaxTimes - 1)) {
                        count = watchedTimes + 1;
                        elapsed = System.currentTimeMillis() + AppConfig.watchAdIntervalSeconds * 1000;
                    } else {
                        elapsed = DateUtil.getNextDayStart(System.currentTimeMillis());
                    }

                    PrefUtil.putInt(PixelColoringActivity.this, "watch_times", count);
                    PrefUtil.putLong(PixelColoringActivity.this, "watch_time", elapsed);
                    scheduleWatchAdAlarm(elapsed);
                    break;

                case MSG_WATCH_AD_CHECK:
                    SharedPreferences preferences = PrefUtil.getPreferences(PixelColoringActivity.this);
                    // VIP users never see the bar. A visible bar is hidden and the check stops.
                    if (preferences.getBoolean("vip", false)) {
                        if (watchAdView.getVisibility() == View.VISIBLE) {
                            hideWatchAdBar();
                        }
                        break;
                    }

                    int watchTimes = 0;
                    long lastTime = preferences.getLong("watch_time", 0L);
                    watchTimes = preferences.getInt("watch_times", 0);

                    long now = System.currentTimeMillis();
                    // A new calendar day since "watch_time" clears the stored watch count.
                    if (now - lastTime > 0 && DateUtil.getDay(now) > DateUtil.getDay(lastTime)) {
                        watchTimes = 0;
                        PrefUtil.putInt(PixelColoringActivity.this, "watch_times", 0);
                    }
                    // The bar is offered only after "watch_time" and below the daily maximum.
                    // Showing it stamps "watch_time" with now. With no video loaded, the bar is
                    // hidden and availability is polled every 20 s.
                    if (now - lastTime > 0 && watchTimes < AppConfig.watchAdMaxTimes) {
                        if (SDKAgent.hasVideo("main")) {
                            PrefUtil.putLong(PixelColoringActivity.this, "watch_time", System.currentTimeMillis());
                            if (watchAdView.getVisibility() != View.VISIBLE) {
                                showWatchAdBar();
                            }
                        } else {
                            if (watchAdView.getVisibility() == View.VISIBLE) {
                                hideWatchAdBar();
                            }
                            handler.sendEmptyMessageDelayed(MSG_WATCH_AD_QUICK_CHECK, 20000);
                        }
                    } else {
                        if (watchAdView.getVisibility() == View.VISIBLE) {
                            hideWatchAdBar();
                        }
                    }
                    break;

                case MSG_WATCH_AD_QUICK_CHECK:
                    // Polls every 20 s until a video is available, then runs the full check.
                    if (SDKAgent.hasVideo("main")) {
                        handler.sendEmptyMessage(MSG_WATCH_AD_CHECK);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_WATCH_AD_QUICK_CHECK, 20000);
                    }
                    break;

                case MSG_SHAKE_DONE:
                    // The hint plays only once: the flag is cleared first. The Lottie view
                    // replaces the info button, and the end listener counts finished runs. After
                    // the first it calls b() again; after the second it restores the info button.
                    shakeCount = 0;
                    if (shakeInfoShown) {
                        PrefUtil.putBoolean(PixelColoringActivity.this, "shake_info", false);
                        shakeInfoShown = false;
                        final LottieAnimationView lav = findViewById(R.id.lottie_animator);
                        lav.setVisibility(View.VISIBLE);
                        findViewById(R.id.op_info).setVisibility(View.INVISIBLE);
                        lav.a(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shakeCount++;
                                if (shakeCount < 2) {
                                    ((LottieAnimationView) findViewById(R.id.lottie_animator)).b();
                                } else {
                                    findViewById(R.id.op_info).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lottie_animator).setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                        lav.b();
                    }
                    break;

            }
        }
    }

    //broadcast receiver
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pending "extra_coins" are cleared before they are added, so each amount is granted
            // once.
            if ("com.iPixel.show_get_coins_dialog_action".equals(intent.getAction())) {
                if (canShowDialogs) {
                    int coins = PrefUtil.getInt(PixelColoringActivity.this, "extra_coins", 0);
                    if (coins > 0) {
                        PrefUtil.putInt(PixelColoringActivity.this, "extra_coins", 0);
                        CoinDialog coinDialog = new CoinDialog(PixelColoringActivity.this);
                        coinDialog.setCoins(coins);
                        coinDialog.show();
                        CoinUtils.addCoins(coins);
                    }
                }
            } else if ("com.iPixel.watch_ad_action".equals(intent.getAction())) {
                // The alarm set by scheduleWatchAdAlarm ends up here and triggers the same check
                // as the in-app timers.
                handler.sendEmptyMessage(MSG_WATCH_AD_CHECK);
            } else if ("com.iPixel.sync_finish_action".equals(intent.getAction())) {
                if (canShowDialogs) {
                    ImportDialog importDialog = new ImportDialog(PixelColoringActivity.this);
                    // Missing "success" extras count as success.
                    importDialog.setSuccess(intent.getBooleanExtra("success", true));
                    importDialog.show();
                }
            }
        }
    }
}
