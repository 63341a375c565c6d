/*
 * Runs the pixel coloring screen. A background task loads a picture, an imported photo or a saved
 * work into PixelColoringView2, and the activity then reacts to that view's callbacks for finished
 * colors, tool use, remaining pixels and save requests. Background work reports back through
 * MessageHandler using message codes: 1–3 start saves, 6/7/9 leave after a save, 14 ends a failed
 * save, 17 refreshes the fast-fill timer and 163 finishes loading. Tool counts, fast-fill time and
 * task counters live in AppConfig and TaskGroupEnum notifiers, and tip, bucket and bomb deductions
 * are skipped for subscribed users. Drawing time is tracked with resumeTime and elapsedTime across
 * pauses, dialogs and saves, and a finished work reopens in a recoloring mode with a hue slider
 * and nine gradient swatches.
 */
package ixtafen.com.pixelcoloring.code20.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.img_loader.thread.Priority;
import com.ixtafen.shared_preferences.SharedPreferencesHelper;
import com.ixtafen.util.DateUtil;
import com.ixtafen.util.FileUtil;
import android.os.Build;
import com.umeng.analytics.MobclickAgent;

import app.adapters.AdMusicAdapter;
import app.adapters.ColorAdapter;
import app.coloring.EventTracker;
import app.coloring.MusicPlayer;
import app.config.PropConfig;
import app.config.VideoSaleGift;
import app.database.PictureRepository;
import app.database.PixelDatabaseHelper;
import app.dialog.FastFillDialog;
import ixtafen.com.pixelcoloring.dialog.UnlockMusicDialog;
import app.dialog.PixelColoringDialog;
import util.DeviceUtils;
import app.util.MathUtils;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.ShareActivity2;
import ixtafen.com.pixelcoloring.activity.SubscribeActivity;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.helper.Interstitial;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Subject;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;
import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelColoringView2;
import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;
import ixtafen.com.pixelcoloring.widget.HueBarView;
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum;

import listener.ColoringViewListener;
import app.callback.DialogCallback;
import app.listener.OnItemClickListener;

import app.listener.AnimationEndListener;

import app.model.ColorPiece;

import thread.TaskExecutor;

import com.ixtafen.img_loader.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PixelColoringActivity2 extends BaseFunctionActivity implements View.OnClickListener, ColoringViewListener, OnItemClickListener, DialogCallback, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set true by recordCompletion whenever a work is completed in this process, and never reset
     * in this class; being static, it outlives the activity instance.
     */
    public static boolean finishedOnce = false;
    /**
     * Id of the work open on this screen, or -1 when there is none. It is set on load and on the
     * first save, and reset in onDestroy.
     */
    public static long currentWorkId = -1;
    /**
     * Index of the selected palette color, passed to the view as a char. Index 0 is handled
     * specially: the tip button is disabled for it, and bucket and bomb move the selection to the
     * first unfinished color from index 1.
     */
    private int colorPos = 0;
    private View backView;
    /**
     * Read from the "single_mode" preference below API 30 and forced true on API 30 and above; the
     * toggle view's selected state is always the inverse of this flag.
     */
    private boolean singleMode = true;
    /**
     * True from onCreate until the control panel's slide-in animation ends or message 15 arrives;
     * while it is set, onClick and onBackPressed ignore every input.
     */
    private boolean busy = false;
    private View saveView;
    private LottieAnimationView saveLottieView;
    private View watchAdView;
    private View bannerBgView;
    private TextView tipNumText;
    private TextView bucketNumText;
    private TextView bombNumText;
    private View tipOpView;
    private View bucketOpView;
    private View bombOpView;
    private View zoomOpView;
    private TextView bucketTipText;
    private View fastFillView;
    private TextView fastTimeText;
    private TextView fastTimeTipText;
    private View fastTimeCardView;
    private View headsetView;
    private View controlView;
    private ChangeColorBarView colorThumb;
    HueBarView hueSlider;
    private ChangeColorGrayView grayRadioView;
    private SeekBar seekBar;
    /**
     * Decides whether the fast fill button is shown for unfinished work: for a new work it comes
     * from the "fir_fast_fill" preference, for a saved work from the work's fast-fill unlock
     * state.
     */
    private boolean firstFastFill = false;
    private boolean zoomOn = false;
    /**
     * fastFilling is true while the fast fill button is held; fastFillStart is the press time in
     * milliseconds and is used to charge the time consumed against AppConfig's remaining fast-fill
     * time.
     */
    private boolean fastFilling = false;
    private long fastFillStart = 0;
    private View musicPanel;
    private Work work;
    private WorkData workData;
    private Picture picture;
    private Photo photo;

    private boolean musicPanelShown = false;
    private ObjectAnimator panelAnimator;
    private MusicPlayer musicController;
    private AdMusicAdapter musicAdapter;
    /**
     * selectedMusic is the playing track index; pendingMusic remembers a locked track the user
     * tapped while its unlock dialog is open.
     */
    private int selectedMusic = 0;
    private int pendingMusic = 0;
    private int[] musicIcons = new int[]{
        R.drawable.img_music_empty,
        R.drawable.img_music_1,
        R.drawable.img_music_2,
        R.drawable.img_music_3,
        R.drawable.img_music_4,
        R.drawable.img_music_5,
        R.drawable.img_music_6
    };
    /**
     * Index 0 is the empty-music icon. The unpacking loop in setupMusicPanel starts at 1, so index
     * 0 stays unlocked with a zero count, and track 1 needs 0 unlocks so it can never be locked.
     */
    private boolean[] musicLocked = new boolean[7];
    private int[] musicUnlockCounts = new int[7];
    private int[] musicUnlockNeeds = new int[]{0, 0, 1, 1, 1, 1, 1};

    /**
     * Active drawing time is elapsedTime plus now minus resumeTime. For example, resuming at
     * 10,000 ms and pausing at 25,000 ms adds 15,000 to elapsedTime, and saves fold the total into
     * the work's use time and restart both fields.
     */
    private long elapsedTime;
    private long resumeTime;
    /**
     * True only when a photo is loaded with no saved work. It triggers an immediate save and makes
     * leaving the screen go to MainActivity instead of just finishing.
     */
    private boolean isImported;
    private Handler handler;
    /**
     * The same array instance the view returns from getFinished. The activity marks entries on the
     * handler thread, and the view reads them back through getFinishedColors.
     */
    private boolean[] finishedColors;
    /**
     * The color value for each palette index. It is updated when a color is recolored or reset so
     * the recycler shows the new value.
     */
    private int[] palette;
    private ProgressDialog progressDialog;
    private boolean colorMode = false;
    /**
     * Pixel mask for the selected color, filled by enterColorMode. It starts empty so applyColor
     * does nothing before color mode is entered.
     */
    private boolean[][] colorMatrix = new boolean[0][];
    private PixelColoringView2 coloringView;

    private ColorRecyclerView colorRecycler;
    private ColorAdapter colorAdapter;

    /**
     * Pixel X range the hue thumb moves across, computed in setupColorPanel.
     */
    private int sliderStartX;
    private int sliderEndX;
    /**
     * gradientColors holds the nine swatches shown in color mode; hsvPresets holds
     * saturation/value pairs whose hue is overwritten for each color; hsvBuffer is a reused HSV
     * scratch array.
     */
    private int[] gradientColors;
    private float[][] hsvPresets;
    private float[] hsvBuffer;

    /**
     * The presets first raise saturation from 0.13 to 1 at full value, then lower value from 1 to
     * 0.3 at full saturation, giving nine shades of one hue from pale to dark.
     */
    public PixelColoringActivity2() {
        gradientColors = new int[9];
        hsvPresets = new float[][]{
            {0.f, 0.13f, 1.f},
            {0.f, 0.28f, 1.f},
            {0.f, 0.5f, 1.f},
            {0.f, 0.7f, 1.f},
            {0.f, 1.f, 1.f},
            {0.f, 1.f, 0.8f},
            {0.f, 1.f, 0.65f},
            {0.f, 1.f, 0.5f},
            {0.f, 1.f, 0.3f}
        };
        hsvBuffer = new float[]{0.f, 0.13f, 1.f};
    }


    @Override
    public void onToolAlpha(int atl) {
        // In color mode the tool bar is replaced by the color panel, so fade callbacks from the
        // canvas are ignored.
        if (colorMode) {
            return;
        }
        // Zero hides the overlay buttons; any other value shows them and is passed straight to
        // setAlpha on each one.
        if (atl == 0) {
            backView.setVisibility(View.INVISIBLE);
            // While the finish animation stands in for the save button, the save button stays
            // hidden in both branches.
            if (saveLottieView.getVisibility() != View.VISIBLE) {
                saveView.setVisibility(View.INVISIBLE);
            }
            headsetView.setVisibility(View.INVISIBLE);
            // Fast fill controls are only handled for unfinished work; recordCompletion hides them
            // once the picture is done.
            if (work == null || !work.isFinish()) {
                fastFillView.setVisibility(View.INVISIBLE);
                if (!BillingHelper.isSubscribed()) {
                    // The remaining-time text is only shown to non-subscribers, who are the only
                    // users charged for fast fill.
                    fastTimeText.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (work == null || !work.isFinish()) {
                fastFillView.setVisibility(View.VISIBLE);
                if (!BillingHelper.isSubscribed()) {
                    fastTimeText.setVisibility(View.VISIBLE);
                }
                fastFillView.setAlpha(atl);
            }
            backView.setVisibility(View.VISIBLE);
            if (saveLottieView.getVisibility() != View.VISIBLE) {
                saveView.setVisibility(View.VISIBLE);
            }
            headsetView.setVisibility(View.VISIBLE);
            headsetView.setAlpha(atl);
            backView.setAlpha(atl);
            saveView.setAlpha(atl);
        }
    }

    @Override
    public void onColorFinished(final char i) {
        // A color already marked finished is ignored; otherwise the marking and the move to the
        // next color are posted so they run on the handler's thread rather than in the view's
        // callback.
        if (!finishedColors[i]) {
            handler.post(() -> selectNextColor(i));
        }
    }

    @Override
    public void onItemClick(int position) {
        // In color mode every tap, even on the selected color, calls enterColorMode, which reloads
        // that color's mask and swatches.
        if (colorMode) {
            colorPos = position;
            colorRecycler.setSelected(position);
            coloringView.selectColor((char) position);
            enterColorMode();
        } else {
            // Outside color mode a tap on the selected color does nothing. Message 163 sets
            // colorPos to -1 before calling this method so the first selection is always applied.
            if (colorPos != position) {
                colorPos = position;
                colorRecycler.setSelected(colorPos);
                coloringView.selectColor((char) colorPos);
                // Tips are available only for a nonzero color that is not yet finished.
                tipOpView.setEnabled(colorPos != 0 && !finishedColors[colorPos]);
            }
        }
    }

    @Override
    public void onCanvasTouch() {
        if (musicPanelShown) {
            hideMusicPanel();
        }
    }

    @Override
    public void onColorPicked(final char position) {
        // The selection is applied on the handler's thread so colorPos and the recycler change
        // together with the other UI updates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                colorPos = position;
                colorRecycler.selectPosition(position);
            }
        });
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onZoomChanged(boolean on) {
        // Only a real change updates the zoom button; onClick reads its selected state to choose
        // between zoomIn and zoomOut.
        if (zoomOn != on) {
            zoomOn = on;
            zoomOpView.setSelected(on);
        }
    }

    @Override
    public void onBucketUsed() {
        // The sound plays for everyone, but subscribers return here, so bucket mode stays on and
        // nothing is charged.
        musicController.playBucket();
        if (BillingHelper.isSubscribed()) {
            return;
        }
        bucketOpView.setSelected(false);
        coloringView.setBucketMode(false);
        onBucketModeChanged(false);
        AppConfig config = AppConfig.INSTANCE;
        // The count only drops while it is positive, and each use also adds one to the BUCKET task
        // counter before the label is refreshed.
        if (config.getBucketNum().getValue() > 0) {
            TaskGroupEnum.BUCKET.getValueNotifier().setValue(TaskGroupEnum.BUCKET.getValueNotifier().getValue() + 1);
            config.getBucketNum().setValue(config.getBucketNum().getValue() - 1);
            bucketNumText.setText("" + config.getBucketNum().getValue());
        }
    }

    @Override
    public void onBombUsed() {
        // Bomb use plays the same sound as the bucket and, for non-subscribers, turns bomb mode
        // off and charges one bomb in the same way.
        musicController.playBucket();

        if (BillingHelper.isSubscribed()) {
            return;
        }
        bombOpView.setSelected(false);
        coloringView.setBombMode(false);

        AppConfig config = AppConfig.INSTANCE;
        if (config.getBombNum().getValue() > 0) {
            TaskGroupEnum.BOMB.getValueNotifier().setValue(TaskGroupEnum.BOMB.getValueNotifier().getValue() + 1);
            config.getBombNum().setValue(config.getBombNum().getValue() - 1);
            bombNumText.setText("" + config.getBombNum().getValue());
        }
    }

    @Override
    public boolean onDialogAction(final int methodName) {
        // Code 18 resets the selected color to the value resetColor returns and stores it in the
        // palette; code 46 saves quietly and then opens SubscribeActivity. Every path returns
        // false.
        switch (methodName) {
            case 18:
                int selected = coloringView.resetColor((char) colorPos);
                palette[colorPos] = selected;
                colorRecycler.refresh();
                break;
            case 46:
                // Save type 1 runs without a progress dialog and posts no navigation message
                // afterwards.
                saveInBackground(1);
                transmitTo(SubscribeActivity.class, true);
                break;
        }
        return false;
    }

    @Override
    public void onColorUnfinished(final char colorIndex) {
        // Only a color currently marked finished has to be reopened; the change is posted to the
        // handler like the finish case.
        if (finishedColors[colorIndex]) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishedColors[colorIndex] = false;
                    if (colorIndex == colorPos) {
                        // The tip button comes back for the reopened color if it is selected and
                        // is not color 0.
                        tipOpView.setEnabled(colorPos != 0);
                    }
                    colorRecycler.refresh();
                }
            });
        }
    }

    @Override
    public void onRemainChanged(int fillRemaining) {
        // Fast-fill time held so far is charged here and fastFilling is cleared, so a later
        // release in onTouch does not charge it again. With 5,000 ms left and 1,200 ms held, FAST
        // gains 1,200 and 3,800 remain; holding 7,000 ms charges only the 5,000 available, leaving
        // 0.
        if (fastFilling) {
            AppConfig config = AppConfig.INSTANCE;
            int totalTime = config.getFastRemainTime().getValue();
            int usedTime = Math.min((int) (System.currentTimeMillis() - fastFillStart), config.getFastRemainTime().getValue());
            TaskGroupEnum.FAST.getValueNotifier().setValue(TaskGroupEnum.FAST.getValueNotifier().getValue() + usedTime);
            config.getFastRemainTime().setValue(totalTime - usedTime);
            fastFilling = false;
        }
        // Zero remaining pixels means the drawing is complete, so onWorkCompleted is posted to the
        // handler.
        if (fillRemaining == 0) {
            handler.post(() -> onWorkCompleted());
        }
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onRequestSave() {
        // Message 1 makes the handler call saveInBackground(1), a quiet save.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onPixelFilled() {
        // One beat is played for each pixel the view reports as filled.
        musicController.playBeat();
    }

    public void onDialogCancel() {

    }

    @Override
    public boolean[] getFinishedColors() {
        // Returns the shared array itself, so the view sees marks the activity makes later.
        return finishedColors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);

        colorRecycler = findViewById(R.id.recycler_view);
        coloringView = findViewById(R.id.coloring_view);

        colorRecycler.setOnItemClickListener(this);
        coloringView.setListener(this);

        // On phones the canvas's bottom margin is 99dp - 44dp + 2/13 of the screen width - 2×3dp.
        // For example, a 1080 px width contributes 1080*2/13 = 166 px through integer division.
        if (!DeviceUtils.isTablet(this)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coloringView.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_99dp) - getResources().getDimensionPixelSize(R.dimen.dimen_44dp) + width * 2 / 13 - getResources().getDimensionPixelSize(R.dimen.dimen_3dp) * 2);
        }
        handler = new MessageHandler();
        // Input stays blocked until loading finishes and the control panel animation ends.
        busy = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, together with setCanceledOnTouchOutside(false), keeps the loading
        // dialog up until code dismisses it in message 163 or elsewhere.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        // Views and the music player are prepared before loading starts, because message 163 and
        // the lifecycle methods use them.
        bindViews();
        setupMusicPanel();

        // The single-mode toggle is only offered below API 30; from API 30 it is hidden and single
        // mode is forced on.
        if (Build.VERSION.SDK_INT < 30) {
            singleMode = SharedPreferencesHelper.getBoolean(this, "single_mode", true);
            findViewById(R.id.op_single_mode).setSelected(!singleMode);
        } else {
            singleMode = true;
            findViewById(R.id.op_single_mode).setVisibility(View.GONE);
        }

        // loadWorkData runs on TaskExecutor and posts message 163 when it is done.
        loadDataAsync();
        if (!BillingHelper.isAdFree()) {
            Interstitial.GAME.showInterstitial(this, true);
        }
        // This runs after the load is queued but before message 163 can be handled, because the
        // handler belongs to this thread and only runs after onCreate returns; enterColorMode in
        // that message needs the color panel views set up here.
        setupColorPanel();
        if (!BillingHelper.isSubscribed()) {
            // Message 17 draws the remaining fast-fill time once for non-subscribers.
            handler.sendEmptyMessage(17);
        }
    }

    private void close() {
        finish();
    }

    private void loadDataAsync() {
        // Loading is posted with RUN_NOW priority and runs off the main thread; it talks back only
        // through the handler.
        TaskExecutor.Companion.post(this::loadWorkData, Priority.RUN_NOW);
    }

    private void saveInBackground(final int saveType) {
        // Types 2 and 3 block the screen with a saving dialog and stop the save animation. Types 1
        // and 5 save quietly. After saving, type 2 posts message 6 (share) and type 3 posts
        // message 7 (leave).
        if (saveType == 2 || saveType == 3) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(getString(R.string.saving));
            progressDialog.show();
            if (saveLottieView.isAnimating()) {
                saveLottieView.cancelAnimation();
            }
        }
        // saveWork runs on the executor thread; its results reach the UI through handler messages
        // 6, 7 and 14.
        TaskExecutor.Companion.post(() -> saveWork(saveType), Priority.RUN_NOW);
    }

    private void saveWork(int saveType) {
        long time = System.currentTimeMillis();
        // First save: with no stored work, a new Work and WorkData are taken from the view and
        // inserted.
        if (work == null || workData == null) {
            Work w = coloringView.getWork();
            WorkData data = coloringView.getWorkData();
            // Null data means nothing can be saved; message 14 dismisses any saving dialog and the
            // method returns without writing.
            if (data == null) {
                handler.sendEmptyMessage(14);
                return;
            }
            // The first work saved while firstFastFill is true and the "fir_fast_fill" preference
            // is still true gets fast fill unlocked, and the preference is cleared so later works
            // do not get it.
            if (firstFastFill && SharedPreferencesHelper.getBoolean(this, "fir_fast_fill", true)) {
                w.unlockFastFill();
                SharedPreferencesHelper.putBoolean(this, "fir_fast_fill", false);
            }

            long dataId = PixelDatabaseHelper.dataService.insert(data);
            // The fill bitmap goes to files/fill_bitmap/<save time in milliseconds>.png, and the
            // directory is created on first use.
            String path1 = getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap";
            File file = new File(path1);
            if (!file.exists()) {
                file.mkdirs();
            }

            String path = path1 + File.separator + time + ".png";

            w.setDataId(dataId);
            w.setFillBitmap(path);
            // Library pictures are linked by picture id; imported photos by photo id.
            w.setPicId(picture == null ? photo.getId() : picture.getId());
            w.setCreateTime(time);
            w.setLastUpdateTime(time);

            // Use time is this session's active time. The timers are reset next so the same time
            // is not counted again on the next save.
            w.setUseTime(System.currentTimeMillis() - resumeTime + elapsedTime);
            w.setSync(false);
            if (picture == null) {
                w.setImport();
                // Transmit extras record which picture or photo and which work this screen
                // handled, for whichever screen comes next.
                putTransmitExtra("phId", photo.getId(), true);
            } else {
                putTransmitExtra("pid", picture.getId(), true);
            }

            elapsedTime = 0;
            resumeTime = System.currentTimeMillis();

            // Type 5 comes from recordCompletion, so a work that is first saved on completion is
            // stored as finished.
            if (saveType == 5) {
                w.setFinished();
            }
            // The inserted work is read back so that work has its database id for currentWorkId
            // and the "wid" extra.
            work = PictureRepository.INSTANCE.findWork(PictureRepository.INSTANCE.insertWork(w));
            currentWorkId = work.getId();


            // WorkData is reloaded by its new id so later saves take the update branch on the same
            // row.
            workData = PixelDatabaseHelper.dataService.load(dataId);
            addTransmitFlag(128, true);
            addTransmitFlag(256, true);
            putTransmitExtra("wid", work.getId(), true);
        } else {
            // Existing work: the view writes its state into the loaded WorkData; a false result
            // aborts with message 14.
            if (!coloringView.saveWorkData(workData)) {
                handler.sendEmptyMessage(14);
                return;
            }

            coloringView.applyToWork(work);
            work.setLastUpdateTime(time);
            work.setSync(false);
            // A finished work's use time was already completed in recordCompletion, so only
            // unfinished works add the time since the last save.
            if (!work.isFinish()) {
                work.setUseTime(work.getUseTime() + System.currentTimeMillis() - resumeTime + elapsedTime);
                elapsedTime = 0;
                resumeTime = System.currentTimeMillis();
            }

            PictureRepository.INSTANCE.updateWork(work);
            PixelDatabaseHelper.dataService.update(workData);
            if (picture == null) {
                putTransmitExtra("phId", photo.getId(), true);
            } else {
                putTransmitExtra("pid", picture.getId(), true);
            }
            addTransmitFlag(256, true);
            putTransmitExtra("wid", work.getId(), true);
        }

        // Transmit flag 4096 is added whenever flag 4 is not set.
        if (!hasTransmitFlag(4)) {
            addTransmitFlag(4096, true);
        }

        // Only library pictures store the recent fill path; imported works have no picture to
        // update.
        if (!work.isImport()) {
            picture.setRecentFill(work.getFillBitmap());
            PictureRepository.INSTANCE.updatePicture(picture);
        }

        // The bitmap is written on this thread, the view is marked saved, and the cached image for
        // that path is invalidated so thumbnails load the new file.
        FileUtil.saveBitmap(coloringView.getFillBitmap(), new File(work.getFillBitmap()));
        coloringView.setSaved(true);
        ImageLoader.invalidate(work.getFillBitmap());

        // Only types 2 and 3 go on to navigation; types 1 and 5 end here.
        if (saveType == 2) {
            handler.sendEmptyMessage(6);
        } else if (saveType == 3) {
            handler.sendEmptyMessage(7);
        }
    }

    private void onWorkCompleted() {
        // A work already marked finished is not completed again, so reopening a finished drawing
        // does not repeat tracking, counters or the save.
        if (work != null && work.isFinish()) {
            return;
        }
        if (picture != null) {
            EventTracker.INSTANCE.trackPictureFinished(picture, work);
        } else if (photo != null) {
            EventTracker.INSTANCE.trackImportFinished(work);
        }
        // The save button is swapped for the save animation; onToolAlpha checks this view's
        // visibility so a fade does not bring the button back.
        saveView.setVisibility(View.INVISIBLE);
        saveLottieView.setVisibility(View.VISIBLE);
        saveLottieView.playAnimation();

        LottieAnimationView finishLottieView = findViewById(R.id.finish_lottie);
        finishLottieView.setVisibility(View.VISIBLE);
        finishLottieView.playAnimation();
        // The finish animation hides itself whether it ends or is cancelled.
        finishLottieView.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                finishLottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                finishLottieView.setVisibility(View.GONE);
            }
        });
        musicController.playFinish();
        coloringView.playFinishAnimation();
        // low 16 bits hold the day, the bits above count the drawings finished that day
        int taskDrawCount = SharedPreferencesHelper.getInt(this, "complete_drawing_task", 0);
        int completeTask = DateUtil.todayIndex(this);
        // Example: stored 0x2000A with today's index 10 becomes 0x3000A. A further completion that
        // day stays at 0x3000A because 0x30000 is not below 0x30000, and a new index 11 resets the
        // value to 0x1000B, so at most three completions per day are counted.
        if ((taskDrawCount & 0xffff) != completeTask) {
            taskDrawCount  = completeTask + 0x10000;
        } else {
            if ((taskDrawCount & 0xff0000) < 0x30000) {
                taskDrawCount += 0x10000;
            }
        }
        SharedPreferencesHelper.putInt(this, "complete_drawing_task", taskDrawCount);
        // recordCompletion marks the work finished, updates counters and starts the type 5 save.
        recordCompletion();
        // Fast fill still running at completion is charged with the same capped formula as
        // onRemainChanged, and fastFilling is cleared in every case.
        if (!BillingHelper.isSubscribed() && fastFilling) {
            AppConfig config = AppConfig.INSTANCE;
            int fastTime = config.getFastRemainTime().getValue();
            int consumeTime = Math.min((int) (System.currentTimeMillis() - fastFillStart), config.getFastRemainTime().getValue());
            TaskGroupEnum.FAST.getValueNotifier().setValue(TaskGroupEnum.FAST.getValueNotifier().getValue() + consumeTime);
            config.getFastRemainTime().setValue(fastTime - consumeTime);
        }
        fastFilling = false;
    }

    private void applyColor(int newColor) {
        // An empty mask means color mode was never entered, so there is nothing to recolor.
        if (colorMatrix.length == 0) {
            return;
        }
        // The view recolors the pixels under the mask, and the palette and recycler are updated to
        // the new value.
        coloringView.changeColor((char) colorPos, colorMatrix, newColor);
        palette[colorPos] = newColor;
        colorRecycler.refresh();
    }

    private void enterColorMode() {
        View toolBar = findViewById(R.id.tool_bar);
        // The tool bar is swapped for the color panel only once; later calls just switch the color
        // being edited.
        if (toolBar.getVisibility() == View.VISIBLE) {
            toolBar.setVisibility(View.GONE);
            Group group = findViewById(R.id.color_group);
            group.setVisibility(View.VISIBLE);
            // The Group's visibility is applied to its member views after layout of the root.
            group.updatePostLayout((ConstraintLayout) findViewById(R.id.root));
            findViewById(R.id.back).setVisibility(View.GONE);
            findViewById(R.id.headset).setVisibility(View.GONE);
            findViewById(R.id.color_bg).setOnClickListener(this);

            // The save button becomes the done button with a complete icon; onClick routes save
            // taps in color mode to onBackPressed.
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.save)).setImageResource(R.drawable.ic_complete_black);
        }

        // A negative index falls back to color 1 before the mask is fetched.
        if (colorPos < 0) {
            colorPos = 1;
        }
        colorMode = true;
        addTransmitFlag(8, true);

        // With ignoreCheck and isColorChangeEvent both false, updateColor only applies the piece's
        // color if it matches one of the new swatches.
        ColorPiece piece = coloringView.getColorPiece(colorPos);
        colorMatrix = coloringView.getColorMatrix(colorPos);
        updateColor(piece.getColor(), false, false);
    }

    private void onBucketModeChanged(boolean isBucket) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static id is reset so no work is reported as open after this screen is gone.
        currentWorkId = -1;
        musicController.release();
        musicAdapter.stopSpin();
        // Pending messages with codes 0 through 15 are removed so queued saves or navigation do
        // not run on the destroyed activity.
        for (int w = 0; w < 16; ++w) {
            handler.removeMessages(w);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Timing restarts when a tool dialog closes; onShow paused it when the dialog appeared.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Active time is banked on pause unless the work is finished, whose use time is final.
        if (work == null || !work.isFinish()) {
            elapsedTime += System.currentTimeMillis() - resumeTime;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the music that onStop paused.
        musicController.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Timing restarts from the moment the screen is visible again.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Time spent with a tool dialog open is not counted: the session is banked here and
        // restarted in onDismiss.
        if (work == null || !work.isFinish()) {
            elapsedTime += System.currentTimeMillis() - resumeTime;
        }
    }

    @Override
    protected void onStop() {
        // Unsaved changes are saved quietly before stopping; the loading or saving dialog is
        // dismissed and the music paused.
        if (!coloringView.isSaved()) {
            saveInBackground(1);
        }
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        musicController.pause();
    }

    private void bindViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.save_lottie).setOnClickListener(this);
        findViewById(R.id.op_single_mode).setOnClickListener(this);
        findViewById(R.id.op_tip).setOnClickListener(this);
        findViewById(R.id.op_bomb).setOnClickListener(this);
        findViewById(R.id.op_zoom).setOnClickListener(this);
        findViewById(R.id.op_no_ad).setOnClickListener(this);
        findViewById(R.id.op_tutorial).setOnClickListener(this);
        findViewById(R.id.watch_ad).setOnClickListener(this);
        findViewById(R.id.bucket_tip).setOnClickListener(this);
        findViewById(R.id.op_bucket).setOnClickListener(this);
        // Fast fill listens to raw touches rather than clicks, because it acts for as long as the
        // button is held.
        findViewById(R.id.fast_fill).setOnTouchListener(this);
        findViewById(R.id.headset).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.music_bg).setOnClickListener(this);
        // The finish animation and long-press views are disabled so they do not respond to input.
        findViewById(R.id.finish_lottie).setEnabled(false);
        findViewById(R.id.long_press).setEnabled(false);

        fastFillView = findViewById(R.id.fast_fill);
        fastTimeText = findViewById(R.id.fast_time);
        fastTimeTipText = findViewById(R.id.fast_time_tip);
        fastTimeCardView = findViewById(R.id.fast_time_card);
        headsetView = findViewById(R.id.headset);

        controlView = findViewById(R.id.control_view);
        bannerBgView = findViewById(R.id.banner_bg);

        watchAdView = findViewById(R.id.watch_ad);
        tipOpView = findViewById(R.id.op_tip);
        bucketOpView = findViewById(R.id.op_bucket);
        bombOpView = findViewById(R.id.op_bomb);
        zoomOpView = findViewById(R.id.op_zoom);

        tipNumText = findViewById(R.id.op_tip_num);
        bucketNumText = findViewById(R.id.op_bucket_num);
        bombNumText = findViewById(R.id.op_bomb_num);
        bucketTipText = findViewById(R.id.bucket_tip);

        // Subscribers have unlimited tools, so their counts are hidden.
        if (BillingHelper.isSubscribed()) {
            bucketNumText.setVisibility(View.INVISIBLE);
            tipNumText.setVisibility(View.INVISIBLE);
            bombNumText.setVisibility(View.INVISIBLE);
        }

        AppConfig config = AppConfig.INSTANCE;
        tipNumText.setText("" + config.getTipNum().getValue());
        bucketNumText.setText("" + config.getBucketNum().getValue());
        bombNumText.setText("" + config.getBombNum().getValue());

        backView = findViewById(R.id.back);
        saveView = findViewById(R.id.save);
        saveLottieView = findViewById(R.id.save_lottie);
    }

    private void setupMusicPanel() {
        // "music_ad" packs a 4-bit unlock counter for each track from 1 up, track i in bits
        // (i-1)*4 to (i-1)*4+3. For example, 0x21 gives track 1 a count of 1 and track 2 a count
        // of 2, and each counter tops out at 15.
        int unlockData = SharedPreferencesHelper.getInt(this, "music_ad", 0);
        // With nothing stored, track 1 is selected.
        int selected = SharedPreferencesHelper.getInt(this, "music_selected", 1);
        for (int i = 1; i < musicUnlockCounts.length; i++) {
            musicUnlockCounts[i] = unlockData >> ((i - 1) * 4) & 0xf;
            // A track is locked when its count is below its need and the user is not subscribed.
            musicLocked[i] = musicUnlockCounts[i] < musicUnlockNeeds[i] && !BillingHelper.isSubscribed();
        }
        musicController = new MusicPlayer(this);
        musicController.selectTrack(selected);
        selectedMusic = selected;
        musicPanel = findViewById(R.id.music_panel);

        RecyclerView musicRecycler = findViewById(R.id.music_recycler_view);
        musicRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        musicAdapter = new AdMusicAdapter(this, musicIcons, musicLocked, musicUnlockCounts, musicUnlockNeeds, new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Tapping a locked track remembers it in pendingMusic and opens the unlock dialog
                // with the current and needed counts, with this activity as the callback.
                if (musicLocked[index]) {
                    pendingMusic = index;
                    new UnlockMusicDialog(PixelColoringActivity2.this)
                            .setAdCount(musicUnlockCounts[index], musicUnlockNeeds[index])
                            .setMusicImg(musicIcons[index])
                            .setCallback(PixelColoringActivity2.this)
                            .show();
                } else if (index != selectedMusic) {
                    musicController.selectTrack(index);
                    hideMusicPanel();
                    selectedMusic = index;
                    musicAdapter.setSelection(selectedMusic, RewardVideo.MUSIC.hasVideo(PixelColoringActivity2.this));
                    SharedPreferencesHelper.putInt(PixelColoringActivity2.this, "music_selected", selectedMusic);
                }
            }
        });
        musicRecycler.setAdapter(musicAdapter);
    }

    private void showMusicPanel() {
        if (musicPanelShown) {
            return;
        }
        Animator running = panelAnimator;
        // The panel slides down from fully above its position, minus its measured height, to 0.
        float startY = -musicPanel.getMeasuredHeight();
        // If a previous slide is still running, it is cancelled and the new one starts from the
        // panel's current offset so it does not jump.
        if (running != null && running.isRunning()) {
            running.cancel();
            startY = musicPanel.getTranslationY();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(musicPanel, "translationY", startY, 0);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        if (musicPanel.getTranslationY() != startY) {
            musicPanel.setTranslationY(startY);
        }
        musicPanel.setVisibility(View.VISIBLE);

        // Spinning starts when the panel opens and stops only when the hide animation ends.
        musicAdapter.startSpin();
        musicAdapter.setSelection(selectedMusic, RewardVideo.MUSIC.hasVideo(this));

        animator.start();
        panelAnimator = animator;
        musicPanelShown = true;
    }

    private void hideMusicPanel() {
        if (!musicPanelShown) {
            return;
        }
        Animator running = panelAnimator;
        // The slide up starts wherever the panel currently is, which lets a hide interrupt a show
        // midway.
        float startY = musicPanel.getTranslationY();
        if (running != null && running.isRunning()) {
            running.cancel();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(musicPanel, "translationY", startY, -musicPanel.getMeasuredHeight());
        animator.setInterpolator(new DecelerateInterpolator(2f));

        animator.start();
        // The panel is hidden and the spin stopped only when the slide up ends; the listener is
        // added on this thread before any frame can finish the animation.
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                musicPanel.setVisibility(View.INVISIBLE);
                musicAdapter.stopSpin();
            }
        });
        panelAnimator = animator;
        // The shown flag clears at once, so a show can start while the hide is still animating.
        musicPanelShown = false;
    }

    @Override
    public void onClick(final View v) {
        // Every tap is ignored while loading or the intro animation is running.
        if (busy) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save || id == R.id.save_lottie) {
            if (colorMode) {
                onBackPressed();
            } else {
                saveInBackground(2);
            }
        } else if (id == R.id.op_single_mode) {
            singleMode = !singleMode;
            v.setSelected(!singleMode);
            SharedPreferencesHelper.putBoolean(this, "single_mode", singleMode);
        } else if (id == R.id.op_tip) {
            AppConfig config = AppConfig.INSTANCE;
            // With no tips left and no subscription, a type 1 dialog opens with the count from
            // PropConfig step 3; the activity is its callback and pauses timing while it is shown.
            if (config.getTipNum().getValue() <= 0 && !BillingHelper.isSubscribed()) {
                final PixelColoringDialog dialog = new PixelColoringDialog(this);
                dialog.setCount(PropConfig.INSTANCE.getStep(3));
                dialog.setType(1);
                dialog.setCallback(this);
                dialog.setOnShowListener(this);
                dialog.setOnDismissListener(this);
                dialog.show();
            } else {
                // A tip is charged only when useTip reports that one was used.
                if (coloringView.useTip() && !BillingHelper.isSubscribed()) {
                    config.getTipNum().setValue(config.getTipNum().getValue() - 1);
                    tipNumText.setText("" + config.getTipNum().getValue());
                }
            }
        } else if (id == R.id.op_bucket) {
            // A second tap on an active bucket turns it off.
            if (bucketOpView.isSelected()) {
                bucketOpView.setSelected(false);
                coloringView.setBucketMode(false);
                onBucketModeChanged(false);
            } else {
                if (AppConfig.INSTANCE.getBucketNum().getValue() <= 0 && !BillingHelper.isSubscribed()) {
                    final PixelColoringDialog dialog = new PixelColoringDialog(this);
                    dialog.setCount(PropConfig.INSTANCE.getStep(1));
                    dialog.setType(2);
                    dialog.setCallback(this);
                    dialog.setOnShowListener(this);
                    dialog.setOnDismissListener(this);
                    dialog.show();
                } else {
                    // If color 0 is selected, the first unfinished color from index 1 is selected
                    // through onItemClick before bucket mode starts.
                    if (colorPos == 0) {
                        for (int i = 1; i < finishedColors.length; i++) {
                            if (!finishedColors[i]) {
                                onItemClick(i);
                                break;
                            }
                        }
                    }
                    // The bucket tip label shows the current bucket count.
                    bucketTipText.setText("" + AppConfig.INSTANCE.getBucketNum().getValue());
                    bucketOpView.setSelected(true);
                    coloringView.setBucketMode(true);
                    // Bucket and bomb modes exclude each other: turning one on turns the other
                    // off.
                    bombOpView.setSelected(false);
                    coloringView.setBombMode(false);
                    onBucketModeChanged(true);
                }
            }
        } else if (id == R.id.op_bomb) {
            if (bombOpView.isSelected()) {
                bombOpView.setSelected(false);
                coloringView.setBombMode(false);
            } else {
                // With no bombs left and no subscription, a type 4 dialog opens with the count
                // from PropConfig step 2.
                if (AppConfig.INSTANCE.getBombNum().getValue() <= 0 && !BillingHelper.isSubscribed()) {
                    final PixelColoringDialog dialog = new PixelColoringDialog(this);
                    dialog.setCount(PropConfig.INSTANCE.getStep(2));
                    dialog.setType(4);
                    dialog.setCallback(this);
                    dialog.setOnShowListener(this);
                    dialog.setOnDismissListener(this);
                    dialog.show();
                } else {
                    if (colorPos == 0) {
                        for (int i = 1; i < finishedColors.length; i++) {
                            if (!finishedColors[i]) {
                                onItemClick(i);
                                break;
                            }
                        }
                    }
                    bombOpView.setSelected(true);
                    coloringView.setBombMode(true);
                    bucketOpView.setSelected(false);
                    coloringView.setBucketMode(false);
                }
            }
        } else if (id == R.id.op_zoom) {
            // The zoom button's selected state follows the view through onZoomChanged, so it
            // chooses the direction here.
            if (zoomOpView.isSelected()) {
                coloringView.zoomOut();
            } else {
                coloringView.zoomIn();
            }
        } else if (id == R.id.op_tutorial) {

        } else if (id == R.id.headset) {
            // The return skips the hideMusicPanel call at the end, which would close the panel
            // just opened.
            showMusicPanel();
            return;
        } else if (id == R.id.music_bg) {
            // Taps on the panel's background keep the panel open.
            return;
        } else if (id == R.id.color_reset) {
            // Reset restores the first of the piece's original colors; ignoreCheck true applies it
            // even if it is not among the swatches.
            updateColor(coloringView.getColorPiece(colorPos).getColors()[0], true, false);
            return;
        } else if (id == R.id.gray_radio_view) {
            int oldColor = palette[colorPos];
            // The +50 rounds to the nearest whole value before dividing by 100. For example,
            // RGB(200,100,50) gives (6000+5900+550+50)/100 = 125.
            int grey=(Color.red(oldColor) * 30 + Color.green(oldColor) * 59 + Color.blue(oldColor) * 11 + 50) / 100; // RGB 30 59 11
            int newColor = Color.argb(0xFF, grey,  grey, grey);
            boolean manualChange = true;
            // As a color change event, the grey keeps the current swatch index and is applied only
            // if a swatch is selected.
            updateColor(newColor, false, manualChange);
            return;
        }
        // Any other handled button also closes the music panel.
        hideMusicPanel();
    }

    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }
        // Saved work leaves at once; unsaved work posts message 3, which saves with type 3 and
        // then leaves through message 7.
        if (coloringView.isSaved()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (hasTransmitFlag(4)) {
                if (work != null) {
                    EventTracker.INSTANCE.trackFirstPictureQuit(work.isFinish());
                }
            }
            // A freshly imported photo returns to MainActivity instead of just finishing.
            if (isImported) {
                transmitTo(MainActivity.class, false);
            } else {
                finish();
            }
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Credits the task counters for a finished picture: its subject once every other picture of it
     * is finished, otherwise today's picture and the category of its tag. The stitch screen does the same.
     */
    public static void countFinishedPicture(Picture picture) {
        if (picture != null) {
            if (picture.hasFlag(Picture.STATE_SUBJECT)) {
                // The subject id is the upper 16 bits of the picture number; for example,
                // 0x00050003 gives subject 5.
                int subId = (picture.getNumber() & ~0xffff) >> 16;
                Subject subject = PictureRepository.INSTANCE.findSubject(subId);
                // A subject only counts when the user is subscribed or the subject is unlocked.
                if (subject != null && (BillingHelper.isSubscribed() || subject.hasFlag(Subject.STATE_UNLOCK))) {
                    boolean isSubjectFinished = true;
                    for (Picture pict : PictureRepository.INSTANCE.listPicturesBySubject(subject)) {
                        if (!pict.getId().equals(picture.getId()) && !PictureRepository.INSTANCE.hasFinishedWork(pict)) {
                            isSubjectFinished = false;
                            break;
                        }
                    }
                    if (isSubjectFinished) {
                        TaskGroupEnum.FINISH_SUBJECT.getValueNotifier().setValue(TaskGroupEnum.FINISH_SUBJECT.getValueNotifier().getValue() + 1);
                    }
                }
            } else {
                if (picture.hasFlag(Picture.STATE_SPECIAL)) {
                    // The daily task is set to 1, not incremented, so finishing several special
                    // pictures still counts once.
                    TaskGroupEnum.DAILY_FINISH.getValueNotifier().setValue(1);
                }
                TaskGroupEnum group = null;
                // Tags 1 to 9 select a category counter; any other tag counts nothing.
                switch (picture.getTag()) {
                    case 1:
                        group = TaskGroupEnum.ANIMAL_FINISH;
                        break;
                    case 2:
                        group = TaskGroupEnum.FASHION_FINISH;
                        break;
                    case 3:
                        group = TaskGroupEnum.KID_FINISH;
                        break;
                    case 4:
                        group = TaskGroupEnum.PLEASURE_FINISH;
                        break;
                    case 5:
                        group = TaskGroupEnum.FOOD_FINISH;
                        break;
                    case 6:
                        group = TaskGroupEnum.PEOPLE_FINISH;
                        break;
                    case 7:
                        group = TaskGroupEnum.GAME_FINISH;
                        break;
                    case 8:
                        group = TaskGroupEnum.HOLIDAY_FINISH;
                        break;
                    case 9:
                        group = TaskGroupEnum.NATURE_FINISH;
                        break;
                }
                if (group != null) {
                    group.getValueNotifier().setValue(group.getValueNotifier().getValue() + 1);
                }
            }
        }
    }

    private void recordCompletion() {
        finishedOnce = true;
        AppConfig config = AppConfig.INSTANCE;
        // The global finish count goes up by one and is read back as the new total.
        config.getFinishCountNotifier().setValue(config.getFinishCountNotifier().getValue() + 1);
        int currentCount = config.getFinishCountNotifier().getValue();
        // Transmit flag 32 is added and the video sale is started on every completion.
        addTransmitFlag(32, true);
        VideoSaleGift.INSTANCE.startSale();
        Map<String, Object> params = new HashMap<>();
        countFinishedPicture(picture);
        params.put("count", currentCount + "");
        params.put("count_int", currentCount);

        View view = findViewById(R.id.control_view);
        if (view.getVisibility() == View.VISIBLE) {
            // The tool bar is removed once the picture is complete.
            view.setVisibility(View.GONE);
        }
        // For a saved work the final stretch of use time is added here, and the timer reset below
        // stops saveWork from adding it again.
        if (work != null) {
            work.setFinished();
            work.setUseTime(work.getUseTime() + System.currentTimeMillis() - resumeTime + elapsedTime);
        }
        elapsedTime = 0;
        resumeTime = System.currentTimeMillis();
        // Fast fill is hidden for good because the picture is complete.
        fastFillView.setVisibility(View.GONE);
        if (!BillingHelper.isSubscribed()) {
            fastTimeText.setVisibility(View.GONE);
        }
        // The type 5 save writes the finished state and bitmap without navigating.
        saveInBackground(5);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the color; programmatic setProgress calls are ignored here.
        if (fromUser) {
            if (!colorThumb.isSelected()) {
                colorThumb.setSelected(true);
                grayRadioView.setSelected(false);
            }
            // The slider runs in reverse hue: progress 0 is hue 360 and progress 120 is hue 240.
            hsvBuffer[0] = 360 - hueSlider.getProgress();
            // As a color change event, the new hue keeps the current swatch index and is applied
            // only if a swatch is selected.
            updateColor(Color.HSVToColor(hsvBuffer), false, true);

            // The thumb is placed along its track from the progress, the slider maximum and the
            // two X bounds.
            colorThumb.setTranslationX((float) MathUtils.lerp(progress, 0, hueSlider.getMax(), sliderStartX, sliderEndX));
            float hue = hsvBuffer[0];
            float[] hsvi = new float[]{hue, 1, 1};
            // The thumb shows the pure hue at full saturation and value.
            colorThumb.setColor(Color.HSVToColor(hsvi));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void setupColorPanel() {
        seekBar = ((SeekBar) findViewById(R.id.seek_bar));
        seekBar.setOnSeekBarChangeListener(this);
        int stroke = getResources().getDimensionPixelSize(R.dimen.dimen_7dp);
        // The hue bar is built with 360, the same value the hue math subtracts from, and with a
        // 7dp stroke.
        hueSlider = new HueBarView(findViewById(R.id.hue),  360, this, stroke);
        colorThumb = findViewById(R.id.color_thumb);
        grayRadioView = findViewById(R.id.gray_radio_view);

        Resources resources = getResources();
        // The thumb moves from 3dp to 300dp - 3dp - 20dp - 80dp; at a density of 1 that is 3 px to
        // 197 px.
        sliderStartX = resources.getDimensionPixelSize(R.dimen.dimen_3dp);
        sliderEndX = resources.getDimensionPixelSize(R.dimen.dimen_300dp) - sliderStartX - resources.getDimensionPixelSize(R.dimen.dimen_20dp) - resources.getDimensionPixelSize(R.dimen.dimen_80dp);

        grayRadioView.setOnClickListener(this);

        int colorWidth = resources.getDimensionPixelSize(R.dimen.dimen_42dp);
        colorAdapter = new ColorAdapter(this, colorWidth, 0);
        RecyclerView colorRecycler = findViewById(R.id.color_recycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In hue mode, tapping a swatch moves the slider to that swatch's hue; in grey
                // mode the slider is left alone.
                if (colorThumb.isSelected()) {
                    Color.colorToHSV(gradientColors[position], hsvBuffer);
                    hueSlider.setProgress(360 - hsvBuffer[0]);
                }
                colorAdapter.setSelected(position);
                // The swatch color is applied directly, with no check against the gradient.
                applyColor(gradientColors[position]);
            }
        });

        findViewById(R.id.color_reset).setOnClickListener(this);
        findViewById(R.id.gray_radio_view).setOnClickListener(this);
    }

    public void updateColor(int newColor, boolean ignoreCheck, boolean isColorChangeEvent) {
        float hue = 0;
        // Equal channels mean a grey, black or white color: the swatches become a fixed set of
        // nine colors, hue stays 0 and grey mode is selected.
        if (Color.red(newColor) == Color.green(newColor) && Color.red(newColor) == Color.blue(newColor)) {
            gradientColors = new int[]{-1, -2039584, -4144960, -6250336, -8355712, -10461088, -12566464, -14671840, -16777216};
            grayRadioView.setSelected(true);
            colorThumb.setSelected(false);
        } else {
            gradientColors = new int[9];

            // The hue of newColor is written into every preset row in place, and each row is
            // converted to a swatch color.
            Color.colorToHSV(newColor, hsvBuffer);
            hue = hsvBuffer[0];
            for (int i = 0; i < 9; i++) {
                float[] hsv = hsvPresets[i];
                hsv[0] = hue;
                gradientColors[i] = Color.HSVToColor(hsv);
            }
            grayRadioView.setSelected(false);
            colorThumb.setSelected(true);
            colorThumb.invalidate();
        }

        // a color changed from the panel keeps the current selection instead of searching the gradient
        int selectedPos = -1;
        if (!isColorChangeEvent) {
            for (int i = 0; i < gradientColors.length; i++) {
                if (gradientColors[i] == newColor) {
                    selectedPos = i;
                    break;
                }
            }
        } else {
            selectedPos = colorAdapter.getSelected();
        }
        colorAdapter.setColors(gradientColors);
        colorAdapter.setSelected(selectedPos);
        // The color is applied if the caller forces it or a swatch index was found.
        if (ignoreCheck || selectedPos != -1) {
            applyColor(newColor);
        }

        colorThumb.setColor(Color.HSVToColor(new float[]{hue, 1, 1}));

        // The slider background is always the same seven colors at hues 0, 60, ..., 360.
        int[] colors = new int[7];
        float[] hsv = new float[]{0, 1, 1};
        for (int i = 0; i < 7; ++i) {
            hsv[0] = i * 60;
            colors[i] = Color.HSVToColor(hsv);
        }
        hueSlider.setColors(colors);
        // The slider and thumb move to the new hue in reversed form; a grey has hue 0 and so sits
        // at progress 360.
        hueSlider.setProgress(360 - hue);
        colorThumb.setTranslationX((float) MathUtils.lerp((int)(360 - hue), 0, hueSlider.getMax(), sliderStartX, sliderEndX));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only fast fill is handled here, and it consumes the whole gesture by returning true.
        if (v.getId() == R.id.fast_fill) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!BillingHelper.isSubscribed()) {
                        // A non-subscriber with no time left gets FastFillDialog and the press is
                        // consumed without filling.
                        if (AppConfig.INSTANCE.getFastRemainTime().getValue() <= 0) {
                            new FastFillDialog(this).setCallback(this).show();
                            return true;
                        } else {
                            // Message 17 is handled after this method returns, when fastFilling is
                            // already true, so it starts the 10 ms countdown loop.
                            coloringView.consumeFastFill();
                            handler.sendEmptyMessage(17);
                            fastTimeCardView.setVisibility(View.VISIBLE);
                            fastFillStart = System.currentTimeMillis();
                        }
                    }
                    // Pressing fast fill also closes the music panel.
                    onCanvasTouch();
                    fastFillView.setScaleY(1.2f);
                    fastFillView.setScaleX(1.2f);
                    fastFillView.setSelected(true);
                    coloringView.startFastFill();
                    fastFilling = true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    fastFillView.setScaleX(1);
                    fastFillView.setScaleY(1);
                    fastFillView.setSelected(false);
                    fastTimeCardView.setVisibility(View.GONE);
                    coloringView.stopFastFill();
                    // On release a non-subscriber is charged the time held, capped at the time
                    // left. For example, 2,000 ms held with 1,500 ms left charges 1,500 and leaves
                    // 0.
                    if (!BillingHelper.isSubscribed()) {
                        if (fastFilling) {
                            AppConfig config = AppConfig.INSTANCE;
                            int m = config.getFastRemainTime().getValue();
                            int s = Math.min((int) (System.currentTimeMillis() - fastFillStart), config.getFastRemainTime().getValue());
                            TaskGroupEnum.FAST.getValueNotifier().setValue(TaskGroupEnum.FAST.getValueNotifier().getValue() + s);
                            config.getFastRemainTime().setValue(m - s);
                        }
                    }
                    // Clearing fastFilling stops the message 17 loop and prevents a second charge
                    // in onRemainChanged.
                    fastFilling = false;
                    break;
                }
            }
            return true;
        }
        return false;
    }

    private void loadWorkData() {
        // With transmit flag 4 set, picture number 0 is prepared from assets: copied into
        // files/pixels and then turned into a grey bitmap.
        boolean source = hasTransmitFlag(4);

        if (source) {
            picture = PixelDatabaseHelper.pictureService.loadByNum(0);
            FileUtil.copyFromAssets(this, "resource/" + picture.getName(), new File(getFilesDir().getAbsolutePath() + File.separator + "pixels" + File.separator + picture.getName()));
            picture.setSrcFilled();
            Bitmap srcFilled = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + File.separator + "pixels" + File.separator + picture.getName());

            // The image is treated as square, so its width is used for both sides.
            int s =  srcFilled.getWidth();
            Bitmap grayBitmap = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
            Map<Integer, Integer> maps = new HashMap<>();
            // Each distinct opaque color maps to one grey, cached in maps; transparent pixels are
            // skipped and left untouched.
            for (int y = 0; y < s; y++) {
                for (int x = 0; x  < s ; x++) {
                    int pix = srcFilled.getPixel(x, y);
                    if (pix == Color.TRANSPARENT) {
                        continue;
                    }
                    if (maps.containsKey(pix)) {
                        grayBitmap.setPixel(x, y, maps.get(pix));
                    } else {
                        int grey=(Color.red(pix) * 30 + Color.green(pix) * 59 + Color.blue(pix) * 11 + 50) / 100; // RGB 30 59 11
                        grey = Color.argb(0xFF, grey,  grey, grey);
                        grayBitmap.setPixel(x, y, grey);
                        maps.put(pix, grey);
                    }
                }
            }
            // The color count is the number of distinct opaque colors plus one; for example, 12
            // distinct colors store 13.
            picture.setColors(maps.size() + 1);
            picture.setLoadedGray();
            picture.setSize(s);
            PictureRepository.INSTANCE.updatePicture(picture);
            FileUtil.saveBitmap(grayBitmap, new File(getFilesDir().getAbsolutePath() + File.separator + "gray" + File.separator + picture.getName()));
        } else if (getTransmitLong("pid") != null) {
            picture = PictureRepository.INSTANCE.findPicture(getTransmitLong("pid"), null);
        } else {
            photo = PictureRepository.INSTANCE.findPhoto(getTransmitLong("phId"));
        }

        // With neither a picture nor a photo there is nothing to show, so the screen closes on the
        // handler.
        if (picture == null) {
            if (photo == null) {
                handler.post(this::close);
                return;
            }
        }

        Long wid = getTransmitLong("wid");
        // With no work id, a photo resumes its most recent import work.
        if (wid == null && photo != null) {
            wid = PixelDatabaseHelper.workService.getRecentImportWorkId(photo.getId());
        }

        currentWorkId = wid == null ? -1 : wid;
        work = PictureRepository.INSTANCE.findWork(wid);
        workData = work == null ? null : PixelDatabaseHelper.dataService.load(work.getDataId());
        isImported = false;

        // When both the work and its data exist, saved progress and the selected color are
        // restored; otherwise a fresh picture starts at color 1.
        if (!(work == null || workData == null)) {
            palette = coloringView.loadWork(picture, photo, work, workData);
            colorPos = workData.getColorPos();
            firstFastFill = work.isUnlockFastFill();
        } else {
            palette = coloringView.loadPicture(picture, photo);
            // A null palette means the picture could not be loaded, so the screen finishes.
            if (palette == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                return;
            }
            colorPos = 1;
            // Only a photo opened without saved work counts as imported.
            isImported = photo != null;
            firstFastFill = SharedPreferencesHelper.getBoolean(this, "fir_fast_fill", true);
        }
        finishedColors = coloringView.getFinished();

        // An imported photo is saved at once through message 1 so a work row exists for it.
        if (isImported) {
            handler.sendEmptyMessage(1);
        }

        // Message 163 finishes the setup on the UI thread.
        handler.sendEmptyMessage(163);

        // Timing starts once loading is done.
        resumeTime = System.currentTimeMillis();
        elapsedTime = 0;
    }

    private void selectNextColor(final char currentColorPos) {
        // The color is marked finished even when it is not the selected one.
        finishedColors[currentColorPos] = true;
        char pos = 0;
        // The selection only moves when the finished color is the selected one; otherwise just the
        // recycler is refreshed.
        if (currentColorPos == colorPos) {
            pos = currentColorPos;
            // The search goes forward first, then backward down to index 1, never to 0. With 1..4
            // finished as T,F,T,T and color 4 just done, the forward search finds nothing and the
            // backward search finds 2.
            for (int i = currentColorPos + 1; i < finishedColors.length; i++) {
                if (!finishedColors[i]) {
                    pos = (char) i;
                    break;
                }
            }
            if (pos == currentColorPos) {
                for (int i = currentColorPos - 1; i > 0; i--) {
                    if (!finishedColors[i]) {
                        pos = (char) i;
                        break;
                    }
                }
            }
            // With no unfinished color left, the selection stays and the tip button is disabled.
            if (pos == currentColorPos) {
                tipOpView.setEnabled(false);
            } else {
                colorPos = pos;
                colorRecycler.setSelected(colorPos);
                coloringView.selectColor((char) colorPos);
                tipOpView.setEnabled(currentColorPos != 0 && !finishedColors[colorPos]);
            }
        }
        colorRecycler.refresh();
    }

    /**
     * Created in onCreate with no looper argument, so messages run on the main thread.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1 to 3 are passed on as the save type.
                case 1:
                case 2:
                case 3:
                    saveInBackground(msg.what);
                    break;
                // Code 6 follows a type 2 save; code 9 also adds transmit flag 32. Both pass the
                // work id and open ShareActivity2.
                case 6:
                case 9: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    putTransmitExtra("wid", work.getId(), true);
                    if (msg.what == 9) {
                        addTransmitFlag(32, true);
                    }
                    if (hasTransmitFlag(4) && work != null) {
                        EventTracker.INSTANCE.trackFirstPictureQuit(work.isFinish());
                    }
                    transmitTo(ShareActivity2.class, true);
                    // "rate_num" is moved from its default 2 to 1 once; any other value is left
                    // alone.
                    int rateNum = SharedPreferencesHelper.getInt(PixelColoringActivity2.this, "rate_num", 2);
                    if (rateNum == 2) {
                        SharedPreferencesHelper.putInt(PixelColoringActivity2.this, "rate_num", 1);
                    }
                    break;
                }
                // Code 7 follows a type 3 save and leaves the screen the same way onBackPressed
                // does for saved work.
                case 7:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (hasTransmitFlag(4)) {
                        EventTracker.INSTANCE.trackFirstPictureQuit(work.isFinish());
                    }
                    if (isImported) {
                        transmitTo(MainActivity.class, false);
                    } else {
                        finish();
                    }
                    break;
                // Code 14 follows a failed save and only closes the saving dialog.
                case 14:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 15:
                    busy = false;
                    break;
                // Code 163 finishes loading: it sets up the screen, selects the color and animates
                // the control panel in.
                case 163: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (hasTransmitFlag(4)) {
                        EventTracker.INSTANCE.trackUserStep(1024L);
                    } else {
                        EventTracker.INSTANCE.trackGameStep();
                    }
                    int invisibleBlock = 0;
                    // A finished work opens straight into color mode with an 84dp bottom offset;
                    // an unfinished one shows fast fill only if it is unlocked or the user is
                    // subscribed.
                    if (work != null && work.isFinish()) {
                        invisibleBlock = getResources().getDimensionPixelSize(R.dimen.dimen_84dp);
                        enterColorMode();
                    } else {
                        if (firstFastFill || BillingHelper.isSubscribed()) {
                            fastFillView.setVisibility(View.VISIBLE);
                            if (!BillingHelper.isSubscribed()) {
                                fastTimeText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fastFillView.setVisibility(View.GONE);
                            if (!BillingHelper.isSubscribed()) {
                                fastTimeText.setVisibility(View.GONE);
                            }
                        }
                    }
                    // finishedColors is passed for both array arguments.
                    colorRecycler.setData(palette, finishedColors, finishedColors);
                    coloringView.onLoaded();
                    // colorPos is set to -1 first so onItemClick's same-position check passes and
                    // the restored color is applied.
                    int tmp = colorPos;
                    colorPos = -1;
                    onItemClick(tmp);

                    findViewById(R.id.op_no_ad).setVisibility(View.GONE);
                    coloringView.setBottomOffset(invisibleBlock, true);
                    // The slide-in waits for layout so the panel's measured height is known. It
                    // moves up from below over 500 ms, clears busy when it ends, and the listener
                    // removes itself after the first pass.
                    controlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(controlView, "translationY", controlView.getMeasuredHeight(), 0);
                            animator.setInterpolator(new DecelerateInterpolator(2f));
                            animator.addListener(new AnimationEndListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    controlView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    busy = false;
                                }
                            });
                            animator.start();
                            animator.setDuration(500);

                            controlView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    break;
                }
                case 17: {
                    AppConfig config = AppConfig.INSTANCE;
                    int time = config.getFastRemainTime().getValue();
                    if (fastFilling) {
                        // While filling, the time shown is the stored remainder minus the time
                        // held so far.
                        time = config.getFastRemainTime().getValue() - (int) (System.currentTimeMillis() - fastFillStart);
                    }
                    if (time > 0) {
                        fastTimeText.setEnabled(true);
                        int second = time / 1000;
                        int millSecond = time % 1000 / 10;
                        // Time is shown as two-digit seconds and centiseconds; for example, 5,432
                        // ms becomes "05.43".
                        String text = (second < 10 ? "0" : "") + second + "." + (millSecond < 10 ? "0" : "") + millSecond;
                        fastTimeText.setText(text);
                        fastTimeTipText.setText(text);
                        if (fastFilling) {
                            // While filling, the display refreshes every 10 ms.
                            handler.sendEmptyMessageDelayed(17, 10);
                        }
                    } else {
                        fastTimeText.setEnabled(false);
                        fastTimeText.setText("00.00");
                        // If time runs out while filling, the fill stops, all remaining time is
                        // added to the FAST counter and the remainder is set to 0.
                        if (fastFilling) {
                            fastFillView.setScaleX(1);
                            fastFillView.setScaleY(1);
                            fastFillView.setSelected(false);
                            coloringView.stopFastFill();
                            fastFilling = false;
                            fastTimeCardView.setVisibility(View.GONE);
                            TaskGroupEnum.FAST.getValueNotifier().setValue(TaskGroupEnum.FAST.getValueNotifier().getValue() + config.getFastRemainTime().getValue());
                            config.getFastRemainTime().setValue(0);
                        }
                    }
                    break;
                }
            }
        }
    }
}
