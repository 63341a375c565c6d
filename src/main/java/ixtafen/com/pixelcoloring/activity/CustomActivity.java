/*
 * Runs a pixel-grid editor screen. It loads either a stored custom picture or a blank square grid
 * on a background task, then hands off to a main-thread message handler that fills the palette,
 * restores the selected colour, reserves banner space and slides the controls in before unlocking
 * input. Toolbar and palette taps switch between single-point, resize, bucket and colour-pick
 * modes and drive undo, redo and the eraser. Saving runs doSave on a background task, which
 * reports back through numeric message codes that share, quit, hide the banner or simply dismiss
 * the dialog. The colors palette array is shared between the palette list, the canvas view and the
 * stored data, while inputLocked and resizeMode gate most user actions.
 */
package ixtafen.com.pixelcoloring.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.img_loader.thread.Priority;
import com.ixtafen.shared_preferences.SharedPreferencesHelper;
import com.ixtafen.util.FileUtil;
import com.umeng.analytics.MobclickAgent;

import app.ad.AdCallback;
import app.listener.AnimationEndListener;
import app.database.PictureRepository;
import app.database.PixelDatabaseHelper;
import app.dialog.ColorPickerDialog;
import app.dialog.TutorialDialog;
import util.DeviceUtils;
import app.callback.DialogCallback;
import app.listener.OnItemClickListener;
import app.listener.PixelListener;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.BaseFunctionActivity;
import ixtafen.com.pixelcoloring.code20.helper.Interstitial;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;
import ixtafen.com.pixelcoloring.view.ColorItemView;
import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelCustomView;

import java.io.File;

import com.ixtafen.img_loader.ImageLoader;
import thread.TaskExecutor;

public class CustomActivity extends BaseFunctionActivity implements  View.OnClickListener, OnItemClickListener, PixelListener, DialogCallback, AdCallback {

    /**
     * Holds the id of the most recently inserted custom picture, set in doSave and reset to -1 in
     * onDestroy; -1 means no picture.
     */
    public static long currentCustomId = -1;

    private Handler handler;
    private ProgressDialog progressDialog;
    private PixelCustomView customView;
    private ColorRecyclerView colorRecycler;
    private ColorItemView eraserView;
    private boolean pickingColor;
    private TextView sizeText;
    private View backView;
    private View saveView;
    private View bucketTipView;
    private View resizeView;
    private View singleModeView;
    private View undoView;
    private View redoView;
    private View bucketView;
    private View controlView;
    private View bannerBg;
    private View tutorialView;

    // 是否锁定用户输入
    private boolean inputLocked = false;
    // 是否单点模式
    private boolean singlePointMode = false;
    // 是否进入Resize模式
    private boolean resizeMode = false;
    /**
     * Set by loadCustomData: false when the user is subscribed or the loaded picture has had ads
     * removed, otherwise true. STEP_LOADED reads it to lay out banner space, and hideBanner clears
     * it.
     */
    private boolean showBanner;
    private boolean bucketMode = false;
    // 存储颜色数据
    private int[][] colors;
    /**
     * Used as a bit field. loadCustomData ORs in PENDING_HIDE_BANNER for a new blank grid, and the
     * control slide-in animation consumes it by toggling the canvas zoom.
     */
    private int pendingAction = PENDING_NONE;
    private Custom custom;
    private CustomData customData;

    /**
     * Preference key recording that the tutorial has been shown. It makes the first resize or
     * bucket tap show the tutorial exactly once.
     */
    private static final String CUSTOM_TUT = "custom_tur";

    private static final int PENDING_NONE = 0;
    private static final int PENDING_HIDE_BANNER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        customView = findViewById(R.id.custom_view);
        colorRecycler = findViewById(R.id.recycler_view);

        colorRecycler.setOnItemClickListener(this);
        customView.setListener(this);
        // On phones, the canvas bottom margin is 99dp - 44dp + 2/13 of the screen width - 2 × 3dp.
        // With a 1080 px width, the width term is 2160 / 13, which integer division cuts to 166
        // px.
        if (!DeviceUtils.isTablet(this)) {
            ConstraintLayout.LayoutParams layoutParams
                    = (ConstraintLayout.LayoutParams) customView.getLayoutParams();
            int w = getResources().getDisplayMetrics().widthPixels;
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_99dp)
                    - getResources().getDimensionPixelSize(R.dimen.dimen_44dp)
                    + (w * 2 / 13)
                    - getResources().getDimensionPixelSize(R.dimen.dimen_3dp) * 2);
        }

        // The handler is created before loading starts, because loadCustomData posts to it from
        // the background task.
        handler = new MessageHandler();
        // Input stays locked until the control slide-in animation ends inside STEP_LOADED. Until
        // then onClick and onBackPressed return at once.
        inputLocked = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // The key listener swallows every key, back included, and outside taps are disabled, so
        // the loading dialog can only be closed by code.
        progressDialog.setOnKeyListener(CustomActivity::onDialogKey);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        initViews();
        // Single-point mode defaults to true. The toggle is shown as selected when the mode is
        // off, the inverse of the flag.
        singlePointMode = SharedPreferencesHelper.getBoolean(this, "single_mode", true);
        customView.setSinglePointMode(singlePointMode);
        singleModeView.setSelected(!singlePointMode);

        // startLoading must follow initViews, because the STEP_LOADED message it leads to touches
        // the views found there.
        startLoading();
        eraserView.applyColor(Color.TRANSPARENT, true, true, 0);

        // Registers for ad results delivered to onAdResult; the matching removal happens in
        // onDestroy.
        AdController.INSTANCE.getAdNotifier().addListener(this);

        pendingAction = PENDING_NONE;
        if (!BillingHelper.isAdFree()) {
            Interstitial.CUSTOMIZE.showInterstitial(this, true);
        }
    }

    private void initViews() {
        controlView = findViewById(R.id.control_view);
        bannerBg = findViewById(R.id.banner_bg);
        eraserView = findViewById(R.id.op_eraser);
        backView = findViewById(R.id.back);
        saveView = findViewById(R.id.save);
        undoView = findViewById(R.id.op_undo);
        // Undo and redo start disabled and are enabled only by the history callbacks and the
        // undo/redo clicks.
        undoView.setEnabled(false);
        redoView = findViewById(R.id.op_redo);
        redoView.setEnabled(false);
        sizeText = findViewById(R.id.size);
        bucketView = findViewById(R.id.op_bucket);
        bucketTipView = findViewById(R.id.bucket_tip);
        resizeView = findViewById(R.id.op_resize);
        singleModeView = findViewById(R.id.op_single_mode);
        tutorialView = findViewById(R.id.op_tutorial);

        backView.setOnClickListener(this);
        tutorialView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        singleModeView.setOnClickListener(this);
        resizeView.setOnClickListener(this);
        bucketView.setOnClickListener(this);
        bucketTipView.setOnClickListener(this);
        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        eraserView.setOnClickListener(this);
        findViewById(R.id.op_no_ad).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdController.showBanner((ViewGroup)findViewById(R.id.root));
        // Clears the static id so a later screen sees no current picture.
        currentCustomId = -1;
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }


    @Override
    public void onEditTap() {
        resizeMode = false;
        customView.toggleEditMode(false);
        resizeView.setSelected(resizeMode);
        singleModeView.setEnabled(!resizeMode);
        bucketView.setEnabled(!resizeMode);
        // Only a selected bucket tool is notified, and it is told the mode is active again.
        if (bucketView.isSelected()) onBucketModeChanged(!resizeMode);
        undoView.setEnabled(!resizeMode);
        redoView.setEnabled(!resizeMode);
        saveView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        ((View)sizeText.getParent()).setVisibility(View.GONE);
        findViewById(R.id.op_no_ad).setEnabled(!resizeMode);
    }

    @Override
    public boolean onDialogAction(int id) {
        if (id == 30) {
            customView.setPickColorMode(true);
            pickingColor = true;
        } else if (id == 29) {
            int i = colorRecycler.getSelected();
            customView.setSelectedColor(colors[i][0]);
            colorRecycler.setSelected(i);
        }
        return false;
    }

    @Override
    public void onItemClick(int position) {
        if (pickingColor) {
            pickingColor = false;
            customView.setPickColorMode(false);
        }
        if (colorRecycler.getSelected() == position && !resizeMode && position != 0) {
            ColorPickerDialog dialog = new ColorPickerDialog(this);
            dialog.showColors(colors, position);
            dialog.setDefaultColor(customView.getDefaultColors()[position]);
            dialog.setCallback(this);
            dialog.show();
        } else {
            customView.setSelectedColor(colors[position][0]);
            colorRecycler.setSelected(position);
            // Slot 0 is the eraser slot, so choosing any other slot deselects the eraser.
            if (position != 0) eraserView.setSelected(false);

            // Choosing a colour also leaves resize mode. These are the same steps as in
            // onEditTap.
            if (resizeMode) {
                resizeMode = false;
                customView.toggleEditMode(false);
                resizeView.setSelected(resizeMode);
                singleModeView.setEnabled(!resizeMode);
                bucketView.setEnabled(!resizeMode);
                if (bucketView.isSelected()) onBucketModeChanged(!resizeMode);
                undoView.setEnabled(!resizeMode);
                redoView.setEnabled(!resizeMode);
                saveView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                ((View)sizeText.getParent()).setVisibility(View.GONE);
                findViewById(R.id.op_no_ad).setEnabled(!resizeMode);
            }
        }
    }

    @Override
    public void onSelectionSizeChanged(String size) {
        sizeText.setText(size);
    }

    @Override
    public void setOverlayAlpha(int alpha) {
        // An alpha of 0 hides back and save entirely. Any other value shows both and passes the
        // value straight to setAlpha.
        if (alpha == 0) {
            backView.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.INVISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);

            backView.setAlpha(alpha);
            saveView.setAlpha(alpha);
        }
    }

    @Override
    public void onFillCountChanged() {
        // Sends code 1, which is STEP_SAVE_ONLY, so each fill-count change triggers a silent
        // background save.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onColorPicked(int pixel) {
        pickingColor = false;
        int i = colorRecycler.getSelected();
        int index = -1;
        int[] currentColors = colors[i];
        for (int j = 0; j < currentColors.length; j++) {
            if (currentColors[j] == pixel) {
                index = j;
                break;
            }
        }
        int[] newColor = new int[currentColors.length];
        System.arraycopy(currentColors, 0, newColor, 0, currentColors.length);
        if (index == -1) {
            System.arraycopy(newColor, 0, colors[i], 1, currentColors.length - 1);
            colors[i][0] = pixel;
        } else if (index != 0) {
            System.arraycopy(newColor, 0, colors[i], 1, index);
            colors[i][0] = pixel;
        }
        customView.setSelectedColor(colors[i][0]);
        colorRecycler.setSelected(i);
    }

    @Override
    public void onHistoryChanged() {
        // Any new history entry makes undo possible again.
        undoView.setEnabled(true);
    }

    @Override
    public void onRedoCleared() {
        // A new edit after undo empties the redo stack, so redo is disabled.
        redoView.setEnabled(false);
    }

    @Override
    public void onRedoAvailable() {
        redoView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The order of checks is locked input, then resize mode, then saved state. An unsaved
        // picture sends code 3, STEP_SAVE_QUIT, which saves and then finishes.
        if (inputLocked) return;
        if (resizeMode) {
            resizeMode = false;
            customView.toggleEditMode(false);
            resizeView.setSelected(resizeMode);
            singleModeView.setEnabled(!resizeMode);
            bucketView.setEnabled(!resizeMode);
            if (bucketView.isSelected()) onBucketModeChanged(!resizeMode);
            undoView.setEnabled(!resizeMode);
            redoView.setEnabled(!resizeMode);
            backView.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);
            ((View)sizeText.getParent()).setVisibility(View.GONE);
            findViewById(R.id.op_no_ad).setEnabled(!resizeMode);
        }else if (customView.isSaved()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onClick(View v) {
        // All toolbar taps are ignored while loading, and any tap cancels a pending colour pick.
        if (inputLocked) return;
        if (pickingColor) {
            pickingColor = false;
            customView.setPickColorMode(false);
        }
        int id = v.getId();
        if (id == R.id.op_single_mode) {
            singlePointMode = !singlePointMode;
            customView.setSinglePointMode(singlePointMode);
            v.setSelected(!singlePointMode);
            // The choice is persisted so onCreate restores it next time.
            SharedPreferencesHelper.putBoolean(this, "single_mode", singlePointMode);
        } else if (id == R.id.op_resize) {
            // The first resize or bucket tap shows tutorial mode 5 and records the key, so it
            // never appears again automatically.
            if (!SharedPreferencesHelper.getBoolean(this, CUSTOM_TUT, false)) {
                SharedPreferencesHelper.putBoolean(this, CUSTOM_TUT, true);
                TutorialDialog tutorialDialog = new TutorialDialog(this);
                tutorialDialog.setMode(5).show();
            }
            // Entering resize mode disables the other tools, hides back and save, and shows the
            // grid size as columns X rows, for example "16 X 16". Leaving it reverses this.
            boolean flag = !resizeMode;
            resizeMode = flag;
            customView.toggleEditMode(flag);
            v.setSelected(flag);
            singleModeView.setEnabled(!flag);
            bucketView.setEnabled(!flag);
            if (bucketView.isSelected()) onBucketModeChanged(!flag);
            undoView.setEnabled(!flag);
            redoView.setEnabled(!flag);
            findViewById(R.id.op_no_ad).setEnabled(!flag);
            if (flag) {
                backView.setVisibility(View.GONE);
                saveView.setVisibility(View.GONE);
                ((View)sizeText.getParent()).setVisibility(View.VISIBLE);
                sizeText.setText(customView.getColumns() + " X " + customView.getRows());
            } else {
                backView.setVisibility(View.VISIBLE);
                saveView.setVisibility(View.VISIBLE);
                ((View)sizeText.getParent()).setVisibility(View.GONE);
            }
        } else if (id == R.id.op_bucket) {
            if (!SharedPreferencesHelper.getBoolean(this, CUSTOM_TUT, false)) {
                SharedPreferencesHelper.putBoolean(this, CUSTOM_TUT, true);
                TutorialDialog tutorialDialog = new TutorialDialog(this);
                tutorialDialog.setMode(5).show();
            }
            bucketMode = !bucketMode;
            customView.setBucketMode(bucketMode);
            bucketView.setSelected(bucketMode);
            onBucketModeChanged(bucketMode);
        } else if (id == R.id.op_undo) {
            // undo returns whether further undo is possible. Redo is always available right after
            // an undo, and the reverse holds for redo.
            undoView.setEnabled(customView.undo());
            redoView.setEnabled(true);
        } else if (id == R.id.op_redo) {
            redoView.setEnabled(customView.redo());
            undoView.setEnabled(true);
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {// Save
            // STEP_SAVE saves and then opens the share screen.
            saveWithProgress(MessageHandler.STEP_SAVE);
        } else if (id == R.id.op_eraser) {
            // The eraser selects slot 0 and its first colour, and it also ends resize mode.
            colorRecycler.setSelected(0);
            customView.setSelectedColor(colors[0][0]);
            eraserView.setSelected(true);
            if (resizeMode) {
                resizeMode = false;
                customView.toggleEditMode(false);
                resizeView.setSelected(resizeMode);
                singleModeView.setEnabled(!resizeMode);
                bucketView.setEnabled(!resizeMode);
                if (bucketView.isSelected()) onBucketModeChanged(!resizeMode);
                undoView.setEnabled(!resizeMode);
                redoView.setEnabled(!resizeMode);
                saveView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                ((View)sizeText.getParent()).setVisibility(View.GONE);
                findViewById(R.id.op_no_ad).setEnabled(!resizeMode);
            }
        }else if(id == R.id.op_tutorial) {//tutorial
            // The tutorial button always shows the tutorial and marks it as seen if it was not
            // already.
            if (!SharedPreferencesHelper.getBoolean(this, CUSTOM_TUT, false)) {
                SharedPreferencesHelper.putBoolean(this, CUSTOM_TUT, true);
            }
            TutorialDialog tutorialDialog = new TutorialDialog(this);
            tutorialDialog.setMode(5).show();
        }
    }

    @Override
    public void onAdResult(AdType type, boolean b) {
        if (AdType.INTERSTITIAL == type) {
            if (pendingAction == 3) {
                handler.post(CustomActivity.this::onInterstitialDismissed);
                pendingAction = PENDING_NONE;
            }
        }
    }

    private void onInterstitialDismissed() {
        customView.toggleZoom();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Unsaved work is saved with STEP_SAVE_ONLY, which shows no dialog and runs on a
        // background task. Any dialog still showing is then dismissed.
        if (!customView.isSaved()) {
            saveWithProgress(MessageHandler.STEP_SAVE_ONLY);
        }
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Message codes double as the save actions passed to doSave. Codes 1, 2 and 3 are also sent as
     * bare numbers from onFillCountChanged and onBackPressed, so their values must not change.
     */
    private class MessageHandler extends Handler {

        /**
         * Used only as a doSave action. It marks the picture ad-free and is followed by
         * STEP_HIDE_BANNER.
         */
        private static final int STEP_REMOVE_AD = 4;
        private static final int STEP_SHARE = 6;
        private static final int STEP_QUIT = 7;
        private static final int STEP_HIDE_BANNER = 8;
        private static final int STEP_DISMISS_DIALOG = 13;
        /**
         * Sent once by loadCustomData when the grid and palette are ready.
         */
        private static final int STEP_LOADED = 163;
        private static final int STEP_SAVE = 2;//保存,且分享
        private static final int STEP_SAVE_QUIT = 3;//保存,且退出
        private static final int STEP_SAVE_ONLY = 1;//只保存

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STEP_HIDE_BANNER:
                    hideBanner();
                    break;
                case STEP_DISMISS_DIALOG:
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                case STEP_QUIT://退出
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    finish();
                    break;
                case STEP_SHARE:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Passes the picture id to the share screen. The rate_num preference, which
                    // defaults to 2, is changed from 2 to 1 on the first share, and any other
                    // value is left alone.
                    putTransmitExtra("cid", custom.getId(), true);
                    transmitTo(ShareActivity2.class, true);
                    if (SharedPreferencesHelper.getInt(CustomActivity.this, "rate_num", 2) == 2) {
                        SharedPreferencesHelper.putInt(CustomActivity.this, "rate_num", 1);
                    }
                    break;
                case STEP_SAVE://保存,且分享
                case STEP_SAVE_QUIT://保存,且退出
                case STEP_SAVE_ONLY://只保存
                    // The save codes come back here from onFillCountChanged and onBackPressed.
                    // Codes 2 and 3 show the saving dialog; code 1 saves silently.
                    saveWithProgress(msg.what);
                    break;
                case STEP_LOADED:
                    if (progressDialog != null) progressDialog.dismiss();
                    colorRecycler.setData(colors);
                    // When updateSize returns false, the pending zoom toggle for a new grid is
                    // dropped.
                    if (!customView.updateSize()) {
                        pendingAction = PENDING_NONE;
                    }
                    // Restores the palette slot saved with the picture, or slot 1 for a new grid.
                    // onItemClick also applies that slot's colour to the canvas.
                    int colorPos = customData != null ? customData.getColorPos() : 1;
                    onItemClick(colorPos);
                    // When a banner is shown to a non-subscriber, the background strip and the
                    // canvas bottom inset both get the height from AdController.countAd. With no
                    // banner, the no-ad button is hidden and the inset is 0.
                    if (showBanner && !BillingHelper.isSubscribed()) {
                        bannerBg.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams bg_params = (LinearLayout.LayoutParams) bannerBg.getLayoutParams();
                        if (bg_params == null) {
                            // When the strip has no layout params yet, it gets new ones 1 px wide
                            // with the banner height.
                            bg_params = new LinearLayout.LayoutParams(1, AdController.countAd(CustomActivity.this));
                            bannerBg.setLayoutParams(bg_params);
                        } else
                            bg_params.height = AdController.countAd(CustomActivity.this);
                        customView.setBottomInset(AdController.countAd(CustomActivity.this), true);
                        AdController.showBannerAtGravity((ViewGroup) findViewById(R.id.root), Gravity.BOTTOM);
                    } else if (!showBanner) {
                        findViewById(R.id.op_no_ad).setVisibility(View.GONE);
                        customView.setBottomInset(0, true);
                    } else {
                        customView.setBottomInset(0, true);
                    }
                    // Waits for layout so the controls' measured height is known. The controls
                    // then slide up from their own height to 0, and the listener removes itself so
                    // this runs once.
                    controlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ObjectAnimator oa = ObjectAnimator.ofFloat(controlView, "translationY", controlView.getMeasuredHeight(), 0f);
                            oa.setInterpolator(new DecelerateInterpolator(2f));
                            oa.addListener(new AnimationEndListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    controlView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Input unlocks only when the slide-in finishes. For a new
                                    // grid, the canvas zoom is toggled 200 ms later.
                                    inputLocked = false;
                                    if (pendingAction == PENDING_HIDE_BANNER) {
                                        handler.postDelayed(this::hideBannerView, 200);
                                        pendingAction = PENDING_NONE;
                                    }
                                }

                                private void hideBannerView() {
                                    customView.toggleZoom();
                                }
                            });
                            oa.start();
                            oa.setDuration(200);
                            controlView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key event sent to the dialog.
        return true;
    }

    private void onBannerSlideUpdate(ValueAnimator animation) {
        // Moves the canvas offset and the controls by the same animated amount so they move
        // together while the banner slides away.
        float y = (float) animation.getAnimatedValue();
        customView.snapOffsetY(y);
        controlView.setTranslationY(y);
    }

    /**
     * Runs on a background task. With a cid extra, it loads the picture and its data and finishes
     * the screen if either is missing. Without one, it builds a blank size × size grid (16 by
     * default) and flags the pending zoom toggle. Either path stores the palette returned by the
     * view. Subscription turns the banner off; otherwise a loaded picture shows it unless ads were
     * removed, and a new grid always shows it.
     */
    private void loadCustomData() {
        Long cid = getTransmitLong("cid");
        boolean showBanner = true;
        if (cid != null) {
            custom = PictureRepository.INSTANCE.findCustom(cid);
            customData = custom != null ? PixelDatabaseHelper.customDataService.load(custom.getDataId()) : null;
            if (custom == null || customData == null) {
                // Finishing is posted to the handler so it happens on the main thread, and
                // STEP_LOADED is never sent in this case.
                handler.post(this::finish);
                return;
            }
            colors = customView.loadCustom(custom, customData);
        } else {
            int size = getIntent().getIntExtra("size", 16);
            colors = customView.setupBlank(size, size);
            pendingAction |= PENDING_HIDE_BANNER;
        }
        if (BillingHelper.isSubscribed()) {
            showBanner = false;
        } else if (custom != null) {
            showBanner = !custom.isRemoveAd();
        }
        this.showBanner = showBanner;
        handler.sendEmptyMessage(MessageHandler.STEP_LOADED);
    }

    /**
     * 保存
     * 保存信息: custom,customData,bitmap
     */
    private void doSave(final int action) {
        // One timestamp serves as both the PNG file name and the create and update times, so a
        // first save gets a file named by its creation millis.
        final long currentTimeMillis = System.currentTimeMillis();
        // A first save, where the picture is not stored yet, inserts new records. Every later save
        // updates the records in place.
        if (custom == null || customData == null) {
            AppConfig config = AppConfig.INSTANCE;
            // Bumps the stored picture counter and reports the new total as a user property.
            int latestDiy = config.getCustomCount().getValue() + 1;
            config.getCustomCount().setValue(latestDiy);
            EwEventSDK.getEventPlatform().setUserProperty(CustomActivity.this, "latest_diy", latestDiy);

            Custom c = customView.getCustom();
            CustomData cd = customView.getCustomData();
            // Without grid data, nothing is stored and only the dialog is dismissed.
            if (cd == null) {
                handler.sendEmptyMessage(MessageHandler.STEP_DISMISS_DIALOG);
                return;
            }
            cd.setColorPos(colorRecycler.getSelected());
            cd.setColors(colors);
            // The data row is inserted first because its id is linked to the picture record.
            long dataId = PixelDatabaseHelper.customDataService.insert(cd);

            //存储图片
            String bitmapNameFolder = getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap";
            File dir = new File(bitmapNameFolder);
            // The image folder under the app's files directory is created on first use.
            if (!dir.exists()) dir.mkdirs();
            String bitmapName = bitmapNameFolder + File.separator + currentTimeMillis + ".png";

            c.setDataId(dataId);
            c.setVisibleBitmap(bitmapName);
            c.setCreateTime(currentTimeMillis);
            c.setLastUpdateTime(currentTimeMillis);
            c.setSync(false);
            if (action == MessageHandler.STEP_REMOVE_AD) {
                c.removeAD();
            }

            // The stored picture and data are read back, so later saves take the update branch and
            // currentCustomId points at this picture.
            long id = PictureRepository.INSTANCE.insertCustom(c);
            custom = PictureRepository.INSTANCE.findCustom(id);
            currentCustomId = id;
            customData = PixelDatabaseHelper.customDataService.load(dataId);
        } else {
            // Copies the canvas state into the existing records. A false result from saveData
            // sends STEP_DISMISS_DIALOG.
            customView.resetCustom(custom);
            if (!customView.saveData(customData)) {
                handler.sendEmptyMessage(MessageHandler.STEP_DISMISS_DIALOG);
            }
            customData.setColorPos(colorRecycler.getSelected());
            customData.setColors(colors);

            custom.setLastUpdateTime(currentTimeMillis);
            custom.setSync(false);
            // Clears the sync and upload flags on every edit.
            custom.setUpload(false);
            if (action == MessageHandler.STEP_REMOVE_AD) {
                custom.removeAD();
            }
            PictureRepository.INSTANCE.updateCustom(custom);
            PixelDatabaseHelper.customDataService.update(customData);
        }

        // Writes the visible bitmap to the path kept on the picture, marks the canvas saved, and
        // invalidates the image loader's entry for that path so other screens reload the image.
        Bitmap visibleBitmap = customView.getVisibleBitmap();
        FileUtil.saveBitmap(visibleBitmap, new File(custom.getVisibleBitmap()));
        customView.setSaved(true);
        ImageLoader.invalidate(custom.getVisibleBitmap());
        // The follow-up goes back through the handler: code 1 does nothing more, 2 shares, 3 quits
        // and 4 hides the banner.
        switch (action) {
            case MessageHandler.STEP_SAVE_ONLY:
                break;
            case MessageHandler.STEP_SAVE:
                handler.sendEmptyMessage(MessageHandler.STEP_SHARE);
                break;
            case MessageHandler.STEP_SAVE_QUIT:
                handler.sendEmptyMessage(MessageHandler.STEP_QUIT);
                break;
            case MessageHandler.STEP_REMOVE_AD:
                handler.sendEmptyMessage(MessageHandler.STEP_HIDE_BANNER);
                break;
            default:
                break;
        }
    }

    private void startLoading() {
        // Loading runs off the main thread with RUN_NOW priority, and its result reaches the UI
        // through STEP_LOADED.
        TaskExecutor.Companion.execute(this::loadCustomData, Priority.RUN_NOW);
    }

    private void hideBanner() {
        // Hides the no-ad button, zeroes the canvas inset and clears showBanner. It then animates
        // from 0 to the banner height, moving the canvas and controls down. When the animation
        // ends, the banner strip is hidden and the controls' translation is reset to 0.
        findViewById(R.id.op_no_ad).setVisibility(View.GONE);
        AdController.showBanner((ViewGroup) findViewById(R.id.root));
        customView.setBottomInset(0, false);
        showBanner = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0, AdController.countAd(this));
        animator.addUpdateListener(this::onBannerSlideUpdate);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bannerBg.setVisibility(View.GONE);
                controlView.setTranslationY(0);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 保存, 分享或退出时显示进度框
     */
    private void saveWithProgress(int action) {
        // Only save-and-share and save-and-quit show the saving dialog, which is rebuilt if it is
        // null. Every action runs doSave on a background task.
        if (action == MessageHandler.STEP_SAVE_QUIT || action == MessageHandler.STEP_SAVE) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(getString(R.string.saving));
            progressDialog.show();
        }
        TaskExecutor.Companion.execute(() -> doSave(action), Priority.RUN_NOW);
    }

    private void onBucketModeChanged(boolean isBucketMode) {
    }
}
