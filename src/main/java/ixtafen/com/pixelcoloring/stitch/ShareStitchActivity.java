/*
 * Shows a saved stitched work, or a custom work, animating in a ShareStitchAnimatorView, and
 * shares it as a watermarked PNG or as an MP4 rendered by PixelStitchRenderer; below it, three
 * suggested pictures are shown with coin badges on the locked ones. animatorView is assigned in
 * initListeners and used by initData, so initListeners has to run first. Clicks open ShareDialog,
 * PicUnlockedDialog or PicAdDialog with this activity as callback, and every choice returns
 * through onDialogAction by numeric id. A rewarded video started from there reports back through
 * onAdResult, which unlocks the selected picture and hides its coin.
 */
package ixtafen.com.pixelcoloring.stitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.util.FileUtil;
import com.ixtafen.util.OptList;
import com.ixtafen.util.ThreadHelper;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.BaseActivity;
import ixtafen.com.pixelcoloring.activity.SubscribeActivity;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;
import ixtafen.com.pixelcoloring.code20.activity.PixelColoringActivity2;
import ixtafen.com.pixelcoloring.code20.helper.Interstitial;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Subject;
import ixtafen.com.pixelcoloring.dbmodel.Work;

import app.dialog.FullScreenDialog;
import ixtafen.com.pixelcoloring.dialog.PicAdDialog;
import ixtafen.com.pixelcoloring.dialog.PicUnlockedDialog;
import app.dialog.RewardDialog;
import app.dialog.ShareDialog;

import app.database.PictureRepository;

import app.util.ShareHelper;

import imagetask.PictureLoadTask;

import app.callback.DialogCallback;

import com.ixtafen.img_loader.ImageLoader;

import app.ad.AdCallback;

import kotlin.Unit;

import java.io.File;
import java.util.Random;

/**
 * 拼图作品展示及分享
 */
public class ShareStitchActivity extends BaseActivity implements View.OnClickListener, DialogCallback, AdCallback {

    /**
     * Plays the work's animation; stopped in onDestroy and reloaded in onTransmit.
     */
    private ShareStitchAnimatorView animatorView;

    /**
     * Set only for non-custom entries, loaded by id from the "wid" extra.
     */
    private Work work;
    /**
     * Up to three suggested pictures whose slot order 0..2 matches the coin_, img_ and mask_
     * views.
     */
    private OptList<Picture> unlockedPictures;
    /**
     * Picture of the last mask click; dialog actions 3 and 5 and the reward result all act on it.
     */
    private Picture selectedPicture;

    private Picture picture;
    private Photo photo;
    private Custom customWork;
    /**
     * Chooses customWork over work in the share, video and navigation branches.
     */
    private boolean isCustom;
    private PixelStitchRenderer videoExporter;
    /**
     * Written by dialog action 8 and read by action 20, so the share-video action uses the file
     * just rendered.
     */
    private String videoPath;
    /**
     * Null until the first share click, then caches the encoder check so it runs once.
     */
    private Boolean shareAllowed = null;

    /**
     * Hides the coin badge of one suggestion slot; position must be 0, 1 or 2.
     */
    private Unit hideCoin(int position) {
        final int[] coinViews = new int[]{R.id.coin_1, R.id.coin_2, R.id.coin_3};
        findViewById(coinViews[position]).setVisibility(View.GONE);
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_stitch;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public void initData() {
        Long wId = getTransmitLong("wid");
        Long coId = getTransmitLong("cid");

        // Set before either load so the first frames already use the gray-background setting.
        animatorView.setShowGray(AppConfig.INSTANCE.getShowGrayBg().getValue());

        // A work id takes priority over a custom id; with neither extra the screen closes.
        if (wId != null) {
            isCustom = false;
            work = animatorView.loadWork(wId);
            if (work == null) {
                finish();
                return;
            }
            // Imported works point at a Photo, others at a Picture; the change-color click later
            // passes whichever is non-null.
            if (work.isImport()) {
                photo = PictureRepository.INSTANCE.findPhoto(work.getPicId());
            } else {
                picture = PictureRepository.INSTANCE.findPicture(work.getPicId(), null);
            }
            if (!work.isFinish()) {
                // Recoloring is offered only for finished works, and never for custom ones.
                findViewById(R.id.change_color_card).setVisibility(View.GONE);
            }
        } else if (coId != null) {
            isCustom = true;
            customWork = animatorView.loadCustom(coId);
            findViewById(R.id.change_color_card).setVisibility(View.GONE);
        } else {
            finish();
            return;
        }

        loadRandomPictures();


        // The interstitial is skipped when unlock popups are shown or when ads are removed.
        if (!RewardDialog.Companion.showUnlockedPopups(this) && !BillingHelper.isAdFree()) {
            Interstitial.SHARE.showInterstitial(this, true);
        }
    }

    @Override
    public void initListeners() {
        animatorView = findViewById(R.id.share_animator);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.change_color_card).setOnClickListener(this);

        findViewById(R.id.more_mask).setOnClickListener(this);

        findViewById(R.id.mask_1).setOnClickListener(this);
        findViewById(R.id.mask_2).setOnClickListener(this);
        findViewById(R.id.mask_3).setOnClickListener(this);
    }


    public void loadRandomPictures() {
        // Candidates come from the visible pictures, scanned in a rotated order so the suggestions
        // vary per visit.
        final OptList<Picture> unfinished = new OptList<>(PictureRepository.INSTANCE.getVisiblePictures());
        final int startPosition = new Random().nextInt(unfinished.size());
        final boolean isVIP = BillingHelper.isSubscribed();
        final OptList<Picture> unlockedList = new OptList<>(3);

        // 非VIP用户: 第一张取已解锁的图, 其余取未解锁的图
        boolean wantUnlocked = true;
        // Rotation example: size 10 and startPosition 7 visit indices 7, 8, 9, 0, 1 ... 6, each
        // once.
        for (int i = 0, size = unfinished.size(); i < size; i++) {
            Picture picture = unfinished.opt((i + startPosition) % size);
            // Skips pictures carrying any of flags 0x2, 0x4, 0x8, 0x200 and those already started
            // (recent fill set).
            if (picture == null ||
                    picture.hasFlag(0x2 | 0x4 | 0x8 | 0x200) ||
                    picture.getRecentFill() != null) {
                continue;
            }

            // Pictures with flag 0x800 take their lock state from their Subject. The subject id is
            // the number's upper 16 bits, e.g. number 0x00030005 gives subject 3.
            if (picture.hasFlag(0x800) && !picture.hasFlag(0x2)) {
                int subject = (picture.getNumber() & 0xFFFF0000) >> 16;
                Subject subjectObj = PictureRepository.INSTANCE.findSubject(subject);
                // For non-subscribers the lock state must equal wantUnlocked; subscribers accept
                // any picture whose subject exists.
                if (subjectObj == null || (!isVIP && subjectObj.isUnlock() != wantUnlocked)) {
                    continue;
                }
            } else if (!isVIP && picture.isUnlock() != wantUnlocked) {
                continue;
            }
            // After the first accepted picture, non-subscribers need locked ones, so the row is
            // one unlocked picture and up to two locked ones.
            if (!isVIP) {
                wantUnlocked = false;
            }
            unlockedList.add(picture);
            if (unlockedList.size() >= 3) {
                break;
            }
        }

        final int[] coinViews = new int[]{R.id.coin_1, R.id.coin_2, R.id.coin_3};
        final int[] imageViews = new int[]{R.id.img_1, R.id.img_2, R.id.img_3};
        // Slots left empty when fewer than three pictures qualify keep their previous views
        // untouched.
        for (int i = 0; i < 3; i++) {
            Picture picture = unlockedList.opt(i);
            if (picture == null) {
                continue;
            }
            // The same rule as the selection loop: with flag 0x800 the picture counts as unlocked
            // when it has flag 0x2, otherwise its own unlock state decides.
            boolean unlocked = picture.hasFlag(0x800) ? picture.hasFlag(0x2) : picture.isUnlock();
            if (isVIP || unlocked) {
                findViewById(coinViews[i]).setVisibility(View.GONE);
            } else {
                findViewById(coinViews[i]).setVisibility(View.VISIBLE);
            }
            ImageLoader.load(new PictureLoadTask(picture, (ImageView) findViewById(imageViews[i])), true);
        }

        unlockedPictures = unlockedList;
    }

    @Override
    public void onAdResult(AdType type, boolean rewarded) {
        // Read into a local so the checks and updates below use one picture even if
        // selectedPicture changes meanwhile.
        final Picture picture = this.selectedPicture;
        // Only a rewarded video unlocks the picture; other ad types or unrewarded views change
        // nothing.
        if (AdType.VIDEO == type && rewarded && picture != null) {
            RewardVideo.UNLOCK.getReward();

            picture.setUnlock();
            PictureRepository.INSTANCE.updatePicture(picture);

            final OptList<Picture> unlockedPictures = this.unlockedPictures;
            if (unlockedPictures != null) {
                // The coin is hidden only when the picture is still one of the three shown slots.
                final int position = unlockedPictures.indexOf(picture);
                if (position >= 0 && position < 3) {
                    // Posted to the UI thread because the view visibility changes there.
                    ThreadHelper.runOnUiThread(() -> hideCoin(position));
                }
            }
        }

        // The listener is removed on every result, so each showVideo in action 44 gets at most one
        // unlock.
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }

    @Override
    public boolean onDialogAction(int id) {
        // Every branch returns false through the final return.
        switch (id) {
            case 3: {
                final Picture picture = this.selectedPicture;
                if (picture != null) {
                    // Toggles the favorite state and saves it at once.
                    picture.setCollected(!picture.isCollected());
                    PictureRepository.INSTANCE.updatePicture(picture);
                }
                break;
            }

            case 5: {
                final Picture picture = this.selectedPicture;
                if (picture != null) {
                    // Passes the selected picture id to MainActivity with transmit flag 16.
                    addTransmitFlag(16, false);
                    putTransmitExtra("pid", picture.getId(), false);
                    transmitTo(MainActivity.class, false);
                }
                break;
            }

            case 7: {
                // Image share: renders the work to a PNG in the cache "images" folder, named by
                // current time in milliseconds.
                final File baseFile = new File(getCacheDir(), "images");
                if (!baseFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    baseFile.mkdir();
                }

                final File file = new File(baseFile, System.currentTimeMillis() + ".png");
                final Bitmap src = BitmapFactory.decodeFile(isCustom ? customWork.getVisibleBitmap() : work.getFillBitmap());
                int width = getResources().getDisplayMetrics().widthPixels;
                // Scales to the screen width while keeping the aspect ratio, e.g. width 1080 and a
                // 60x80 source give a 1080x1440 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(width, width * src.getHeight() / src.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White fill first so transparent pixels show as white in the PNG.
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                // Filtering off keeps each source pixel a sharp block when enlarged.
                paint.setFilterBitmap(false);
                canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_logo);
                int margin = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                // The watermark sits in the bottom-right corner, inset by the 12dp margin; e.g. a
                // 200x100 logo with margin 36 on 1080x1440 is drawn at (844, 1304).
                canvas.drawBitmap(bitmap1, bitmap.getWidth() - bitmap1.getWidth() - margin, bitmap.getHeight() - bitmap1.getHeight() - margin, null);
                FileUtil.saveBitmap(bitmap, file);

                final String path = file.getAbsolutePath();
                ShareHelper.share(R.id.share_more, this, path, null);
            }
            break;

            case 8: {
                // Video share: renders into the cache "video" folder.
                final File baseFile = new File(getCacheDir(), "video");
                if (!baseFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    baseFile.mkdir();
                }
                // The name joins the creation time with "a" or "b" for the gray-background
                // setting, e.g. 12345a.mp4, so each work and setting pair maps to one fixed path.
                final File file = new File(baseFile, (isCustom ? customWork.getCreateTime() : work.getCreateTime()) + (AppConfig.INSTANCE.getShowGrayBg().getValue() ? "a" : "b") + ".mp4");
                videoPath = file.getAbsolutePath();
                file.exists();
                // The controller shows progress as the renderer's listener and sends its results
                // back here through setCallback.
                final FullScreenDialog.GenerateVideoController controller = new FullScreenDialog.GenerateVideoController(this);
                controller.setCallback(this);
                controller.setSaving(false);
                videoExporter = new PixelStitchRenderer(this);
                videoExporter.setListener(controller);
                if (isCustom) {
                    videoExporter.loadCustom(customWork);
                } else {
                    videoExporter.loadWork(work);
                    // Only regular works get the gray overlay setting; custom works are loaded
                    // without it.
                    videoExporter.setOverlayEnabled(AppConfig.INSTANCE.getShowGrayBg().getValue());
                }
                videoExporter.setOutputPath(videoPath);
                // The dialog is shown before start so progress from the renderer has a visible
                // target.
                controller.show2();
                videoExporter.start();
                break;
            }

            case 39:
                transmitTo(SubscribeActivity.class, true);
                break;

            case 44:
                // The listener is registered only when a video actually starts, pairing with its
                // removal in onAdResult.
                if (RewardVideo.UNLOCK.showVideo(this)) {
                    AdController.INSTANCE.getAdNotifier().addListener(this);
                }
                break;

            case 20: {
                ShareHelper.shareTo(R.id.share_more, this, null, videoPath, null);
                break;
            }

            case 21: {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.generation_failed)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
            }

            // Returns the renderer to idle when the dialog reports this action; ignored if no
            // video was ever started.
            case 22: {
                if (videoExporter != null) videoExporter.markIdle();
                break;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Finished regular works return to MainActivity with the picture id, under "pid" or "phId"
        // by import state, plus the work id and flag 4096; all other cases use default back
        // handling.
        if (!isCustom && work != null && work.isFinish()) {
            if (isCustom) {
                putTransmitExtra("cid", customWork.getId(), false);
            } else {
                putTransmitExtra(!work.isImport() ? "pid" : "phId", work.getPicId(), false);
                putTransmitExtra("wid", work.getId(), false);
            }
            addTransmitFlag(4096, false);
            transmitTo(MainActivity.class, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.change_color_card) {
            // Reachable only for finished regular works, because the card is hidden otherwise, so
            // work is non-null here.
            putTransmitExtra("wid", work.getId(), true);
            if (picture != null) {
                putTransmitExtra("pid", picture.getId(), true);
            } else if (photo != null) {
                putTransmitExtra("phId", photo.getId(), true);
            }
            transmitTo(PixelColoringActivity2.class, true);
        } else if (id == R.id.more_mask) {
            if (isCustom) {
                putTransmitExtra("cid", customWork.getId(), false);
            } else {
                // Opens MainActivity with the current work's ids, like the back path, but from any
                // work state.
                putTransmitExtra(!work.isImport() ? "pid" : "phId", work.getPicId(), true);
                putTransmitExtra("wid", work.getId(), false);
            }
            addTransmitFlag(4096, false);
            transmitTo(MainActivity.class, false);
        } else if (id == R.id.share) {
            // When the video encoder check fails, the share button falls back directly to the PNG
            // share of action 7.
            if (shareAllowed == null) {
                shareAllowed = PixelStitchRenderer.EncoderSupportChecker.checkEncoderSupport(this);
            }
            if (shareAllowed) {
                ShareDialog dialog = new ShareDialog(this);
                if (id == R.id.share_download) {
                    dialog.showSaveTexts();
                }
                dialog.setCallback(this).show();
            } else {
                onDialogAction(7);
            }
        } else if (id == R.id.mask_1 || id == R.id.mask_2 || id == R.id.mask_3) {
            // Maps mask_1..mask_3 to slots 0..2, e.g. mask_2 gives 1.
            int position = -1;
            if (id == R.id.mask_1) {
                position = 0;
            }
            if (id == R.id.mask_2 && position == -1) {
                position = 1;
            }
            if (id == R.id.mask_3 && position == -1) {
                position = 2;
            }
            final Picture picture = unlockedPictures.opt(position);
            // Ignores the click when the slot is empty or the picture's gray image is not loaded,
            // since the dialogs show that gray file.
            if (picture == null || !picture.isLoadGray()) {
                return;
            }

            // Stored before a dialog opens so its callback actions know which picture to act on.
            selectedPicture = picture;
            final boolean unlocked = picture.hasFlag(0x800) ? picture.hasFlag(0x2) : picture.isUnlock();

            final String grayPath = getFilesDir().toString() + File.separator + "gray" + File.separator + picture.getName();
            // Subscribers and unlocked pictures get the full dialog; others get PicAdDialog, whose
            // reward action 44 plays a video.
            if (BillingHelper.isSubscribed() || unlocked) {
                new PicUnlockedDialog(ShareStitchActivity.this)
                        .isWorksDialog(false)
                        .setIsCollected(picture.isCollected())
                        .isFinish(false)
                        .setIsFilled(false)
                        .setImagePath(grayPath)
                        .setCallback(ShareStitchActivity.this)
                        .show();
            } else {
                new PicAdDialog(ShareStitchActivity.this)
                        .setIsCollected(picture.isCollected())
                        .setImagePath(grayPath)
                        .setCallback(ShareStitchActivity.this)
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation worker and drops the ad listener so no result arrives after
        // destruction.
        animatorView.stopWorker();
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }

    @Override
    public void onTransmit() {
        // With transmit flag 8 the current work is reloaded by id, stopping the running animation
        // first.
        if (hasTransmitFlag(8) && work != null) {
            animatorView.stopWorker();
            animatorView.loadWork(work.getId());
        }
    }
}
