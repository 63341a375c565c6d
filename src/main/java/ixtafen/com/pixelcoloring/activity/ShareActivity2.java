/*
 * Shows a saved work (passed as "wid") or a custom image (passed as "cid") in an animated preview.
 * From there the user can share it as a watermarked image or a rendered video, go back to recolor
 * it, or pick one of three suggested pictures. initData loads the item into ShareAnimatorView and
 * then fills three suggestion slots through loadPictures; the pictures list, the coin views and
 * the mask views all use the same slot order 0..2. Tapping a suggestion opens a dialog whose
 * actions come back through onDialogAction, and a rewarded video comes back through onAdResult,
 * both acting on currentPicture.
 */
package ixtafen.com.pixelcoloring.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.util.FileUtil;
import com.ixtafen.util.OptList;
import com.ixtafen.util.ThreadHelper;

import ixtafen.com.pixelcoloring.R;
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
import ixtafen.com.pixelcoloring.view.ShareAnimatorView;

import app.coloring.ColoringRenderer;
import app.database.PictureRepository;
import app.dialog.FullScreenDialog;
import ixtafen.com.pixelcoloring.dialog.PicAdDialog;
import ixtafen.com.pixelcoloring.dialog.PicUnlockedDialog;
import app.dialog.ShareDialog;
import com.ixtafen.img_loader.ImageLoader;
import app.util.ShareHelper;
import kotlin.Unit;
import imagetask.PictureLoadTask;

import com.ixtafen.billing.BillingHelper;

import app.callback.DialogCallback;

import app.ad.AdCallback;

import java.io.File;
import java.util.Random;

public class ShareActivity2 extends BaseActivity implements View.OnClickListener, DialogCallback, AdCallback {

    /**
     * Used when isCustom is false; custom is used when it is true.
     */
    private Work work;
    private Picture sourcePicture;
    private Photo photo;
    private Custom custom;
    private boolean isCustom;
    /**
     * The suggestion last tapped; dialog actions 3 and 5 and a video reward all apply to it.
     */
    private Picture currentPicture;
    /**
     * Up to three suggestions in slot order, so index 0 matches coin_1/img_1/mask_1, index 1 the
     * second set, and so on.
     */
    private OptList<Picture> pictures;
    /**
     * Null until the first share tap asks whether video encoding is supported.
     */
    private Boolean shareAllowed = null;
    private ShareAnimatorView animatorView;
    /**
     * Output file of the last video render, which action 20 shares.
     */
    private String videoPath;
    private ColoringRenderer videoMaker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share2;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public void initData() {
        // Either id decides the mode; wid wins if both are present.
        Long wid = getTransmitLong("wid");
        Long cid = getTransmitLong("cid");
        animatorView.setShowGray(AppConfig.INSTANCE.getShowGrayBg().getValue());

        if (wid != null) {
            isCustom = false;
            // A missing work ends the screen at once.
            work = animatorView.loadWork(wid);
            if (work == null) {
                finish();
                return;
            }
            // Imported works reference a Photo, others a Picture; the recolor button passes
            // whichever one is set.
            if (work.isImport()) {
                photo = PictureRepository.INSTANCE.findPhoto(work.getPicId());
            } else {
                sourcePicture = PictureRepository.INSTANCE.findPicture(work.getPicId(), null);
            }
            // Recoloring is offered only for finished works, so the change_color_card handler can
            // rely on work being set.
            if (!work.isFinish()) {
                findViewById(R.id.change_color_card).setVisibility(View.GONE);
            }
        }
        else if (cid != null) {
            isCustom = true;
            custom = animatorView.loadCustom(cid);
            findViewById(R.id.change_color_card).setVisibility(View.GONE);
        }
        else {
            finish();
            return;
        }

        loadPictures();

        // Ad-free users never see the share interstitial.
        if (!BillingHelper.isAdFree()) {
            Interstitial.SHARE.showInterstitial(this, true);
        }
    }

    @Override
    public void initListeners() {
        // animatorView is assigned here and used by initData.
        animatorView = findViewById(R.id.share_animator);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.change_color_card).setOnClickListener(this);
        findViewById(R.id.more_mask).setOnClickListener(this);
        findViewById(R.id.mask_1).setOnClickListener(this);
        findViewById(R.id.mask_2).setOnClickListener(this);
        findViewById(R.id.mask_3).setOnClickListener(this);
    }

    /**
     * Picks up to three suggestions by walking every visible picture once from a random start,
     * wrapping with modulo; for example, size 10 and index 7 visits 7, 8, 9, 0 … 6. Pictures with
     * a recent fill, or for which hasFlag(526) is true, are skipped. Random.nextInt needs a
     * positive bound, so the visible list must not be empty.
     */
    public void loadPictures() {
        PictureRepository repo = PictureRepository.INSTANCE;
        OptList<Picture> ps = new OptList<>(repo.getVisiblePictures());
        int index = new Random().nextInt(ps.size());
        final boolean isSub = BillingHelper.isSubscribed();
        // Without a subscription the first pick must be unlocked, the later picks locked
        boolean onlyUnlocked = true;
        OptList<Picture> temp = new OptList<>(3);
        int size = ps.size();
        for (int i = 0; i < size; i++) {
            Picture p = ps.opt((i + index) % size);
            if (p == null || p.hasFlag(526)) {
                continue;
            }
            if (p.getRecentFill() != null) {
                continue;
            }
            // Locked subject pictures take their lock state from their Subject rather than from
            // the picture, and a missing subject drops the picture.
            if (p.hasFlag(Picture.STATE_SUBJECT) && !p.hasFlag(Picture.STATE_UNLOCK)) {
                // The subject number is the upper 16 bits of the picture number; for example,
                // 0x00030005 gives 3.
                int subjectNumber = (p.getNumber() & ~0xffff) >> 16;
                Subject sub = PictureRepository.INSTANCE.findSubject(subjectNumber);
                if (sub == null) {
                    continue;
                }
                // For subscribers the lock state is ignored, and the first three eligible pictures
                // are taken.
                if (isSub || sub.isUnlock() == onlyUnlocked) {
                    if (!isSub) {
                        onlyUnlocked = false;
                    }
                    temp.add(p);
                    if (temp.size() >= 3) {
                        break;
                    }
                }
            }
            else if (isSub || p.isUnlock() == onlyUnlocked) {
                if (!isSub) {
                    onlyUnlocked = false;
                }
                temp.add(p);
                if (temp.size() >= 3) {
                    break;
                }
            }
        }

        // Coins mark locked suggestions for non-subscribers; slots with no picture keep their
        // current views.
        int[] ids = {R.id.coin_1, R.id.coin_2, R.id.coin_3};
        int[] imgIds = {R.id.img_1, R.id.img_2, R.id.img_3};
        for (int i = 0; i < 3; i++) {
            Picture p = temp.opt(i);
            if (p != null) {
                boolean unlock;
                if (p.hasFlag(Picture.STATE_SUBJECT)) {
                    unlock = p.hasFlag(Picture.STATE_UNLOCK);
                } else {
                    unlock = p.isUnlock();
                }
                if (isSub || unlock) {
                    findViewById(ids[i]).setVisibility(View.GONE);
                } else {
                    findViewById(ids[i]).setVisibility(View.VISIBLE);
                }
                ImageLoader.load(new PictureLoadTask(p, findViewById(imgIds[i])), true);
            }
        }
        pictures = temp;
    }

    /**
     * Hides the coin of slot i (0..2). It returns Unit so it fits the UI-thread lambda.
     */
    private Unit hideCoin(int i) {
        int[] ids = {R.id.coin_1, R.id.coin_2, R.id.coin_3};
        findViewById(ids[i]).setVisibility(View.GONE);
        return null;
    }

    @Override
    public void onAdResult(AdType adType, boolean rewarded) {
        // Copied into a local so the null check and the later uses see the same picture.
        Picture p = this.currentPicture;
        // Only a completed rewarded video unlocks the picture, and the unlock is stored before the
        // coin is hidden.
        if (adType == AdType.VIDEO && rewarded && p != null) {
            RewardVideo.UNLOCK.getReward();
            p.setUnlock();
            PictureRepository.INSTANCE.updatePicture(p);
            OptList<Picture> clone = pictures;
            if (clone != null) {
                int index = clone.indexOf(p);
                if (index >=0 && index < 3) {
                    // The coin view is changed through the UI thread.
                    ThreadHelper.runOnUiThread(() -> hideCoin(index));
                }
            }
        }
        // Removed on every result, so each registration made in action 44 handles one ad outcome;
        // onDestroy removes it as well.
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }

    @Override
    public boolean onDialogAction(int id) {
        switch (id) {
            case 44:
                // The listener is added only when showVideo reports that a video is shown.
                if (RewardVideo.UNLOCK.showVideo(this)) {
                    AdController.INSTANCE.getAdNotifier().addListener(this);
                }
                break;
            case 3:
                Picture p = currentPicture;
                if (p != null) {
                    // Toggles the collected state and stores it.
                    p.setCollected(!p.isCollected());
                    PictureRepository.INSTANCE.updatePicture(p);
                }
                break;
            case 5:
                Picture p1 = currentPicture;
                if (p1 != null) {
                    // Opens MainActivity with the suggestion's id under "pid".
                    addTransmitFlag(16, false);
                    putTransmitExtra("pid", p1.getId(), false);
                    transmitTo(MainActivity.class, false);
                }
                break;
            case 7: {
                // Action 7 writes a PNG named by the current time into cache/images and passes its
                // path to ShareHelper.
                File dir = new File(getCacheDir(), "images");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(dir, System.currentTimeMillis() + ".png");
                Bitmap src;
                // With the gray background setting, or for a custom image, the saved file is
                // decoded; otherwise the preview's fill bitmap is used.
                if (AppConfig.INSTANCE.getShowGrayBg().getValue() || isCustom) {
                    src = BitmapFactory.decodeFile(isCustom ? custom.getVisibleBitmap() : work.getFillBitmap());
                } else {
                    src = animatorView.getFillBitmap();
                }
                int w = getResources().getDisplayMetrics().widthPixels;
                // Scales to the screen width and keeps the aspect ratio with integer division; for
                // example, width 1080 and a 64x96 source give 96*1080/64 = 1620.
                int h = src.getHeight() * w / src.getWidth();
                Bitmap tmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(tmp);
                canvas.drawColor(Color.WHITE);
                Paint p2 = new Paint();
                // With filtering off, each pixel stays a sharp block when enlarged, drawn over the
                // white fill.
                p2.setFilterBitmap(false);
                canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, tmp.getWidth(), tmp.getHeight()), p2);
                Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_logo);
                int offset = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                // The watermark sits in the bottom-right corner, inset by the 12dp dimension on
                // both axes.
                canvas.drawBitmap(watermark, tmp.getWidth() - watermark.getWidth() - offset, tmp.getHeight() - watermark.getHeight() - offset, null);
                FileUtil.saveBitmap(tmp, file);
                String uri = file.getAbsolutePath();
                ShareHelper.share(R.id.share_more, this, uri, null);
                break;
            }

            case 8: {
                // Action 8 renders a video into cache/video.
                File dir = new File(getCacheDir(), "video");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The name joins the creation time with "a" or "b" for the gray background
                // setting, so each item and setting has its own path.
                File video = new File(dir,
                        (isCustom ? custom.getCreateTime() : work.getCreateTime()) +
                                (AppConfig.INSTANCE.getShowGrayBg().getValue() ? "a" : "b") + ".mp4");
                videoPath = video.getAbsolutePath();
                video.exists();
                FullScreenDialog.GenerateVideoController dialog = new FullScreenDialog.GenerateVideoController(this);
                dialog.setCallback(this);
                dialog.setSaving(false);
                videoMaker = new ColoringRenderer(this);
                // The dialog listens to the renderer and is shown before rendering starts.
                videoMaker.setListener(dialog);
                if (isCustom) {
                    videoMaker.loadCustom(custom);
                } else {
                    videoMaker.loadWork(work);
                    // The overlay flag is applied only to works.
                    videoMaker.setHasOverlay(AppConfig.INSTANCE.getShowGrayBg().getValue());
                }
                videoMaker.setOutputPath(videoPath);
                dialog.show2();
                videoMaker.startRendering();
                break;
            }

            case 39:
                transmitTo(SubscribeActivity.class, true);
                break;

            case 20: {
                // Action 20 shares the file at videoPath from the last render.
                ShareHelper.shareTo(R.id.share_more, this, null, videoPath, null);
                break;
            }

            case 22: {
                if (videoMaker != null) {
                    // Action 22 sets the renderer idle when one exists.
                    videoMaker.markIdle();
                }
                break;
            }

            case 21: {
                // Action 21 reports a failed generation.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.generation_failed);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                break;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A finished work goes to MainActivity with its picture id under "phId" for imports or
        // "pid" otherwise, plus "wid", with flag 4096; anything else uses the default back
        // behavior.
        if (!isCustom && work != null && work.isFinish()) {
            if (isCustom) {
                putTransmitExtra("cid", custom.getId(), false);
            } else {
                putTransmitExtra(work.isImport() ? "phId" : "pid", work.getPicId(), false);
                putTransmitExtra("wid", work.getId(), false);
            }
            addTransmitFlag(4096, false);
            transmitTo(MainActivity.class, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview thread and drops the ad listener in case an ad never reported back.
        animatorView.stopThread();
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }

    @Override
    public void onTransmit() {
        // When flag 8 is set, the preview thread is stopped before the work is reloaded by its id.
        if (hasTransmitFlag(8) && work != null) {
            animatorView.stopThread();
            work = animatorView.loadWork(work.getId());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
        else if (id == R.id.change_color_card) {
            // The button is hidden unless the work is finished, so work is set here.
            putTransmitExtra("wid", work.getId(), true);
            if (sourcePicture != null) {
                putTransmitExtra("pid", sourcePicture.getId(), true);
            }
            else if (photo != null) {
                putTransmitExtra("phId", photo.getId(), true);
            }
            transmitTo(PixelColoringActivity2.class, true);
        }
        else if (id == R.id.share) {
            // isEncoderSupported is asked once and cached; without video support the image export
            // (action 7) runs directly.
            if (shareAllowed == null) {
                shareAllowed = ColoringRenderer.isEncoderSupported(this);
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
        }
        else if (id == R.id.more_mask) {
            // Opens MainActivity with the current item's ids and flag 4096, like the back path,
            // but also for custom images.
            if (isCustom) {
                putTransmitExtra("cid", custom.getId(), false);
            } else {
                putTransmitExtra(work.isImport() ? "phId" : "pid", work.getPicId(), true);
                putTransmitExtra("wid", work.getId(), false);
            }
            addTransmitFlag(4096, false);
            transmitTo(MainActivity.class, false);
        }
        else if (id == R.id.mask_1 || id == R.id.mask_2 || id == R.id.mask_3) {
            // Map the tapped mask to its slot 0..2
            int index = -1;
            if (id == R.id.mask_1) {
                index = 0;
            }
            if (id == R.id.mask_2 || (id == R.id.mask_1 && index == 0)) {
                if (index == -1) {
                    index = 1;
                }
            }
            if (id == R.id.mask_3 || (id == R.id.mask_2 && index == 1) || (id == R.id.mask_1 && index == 0)) {
                if (index == -1) {
                    index = 2;
                }
                // Only a suggestion whose gray image has loaded opens a dialog, and the dialog
                // reads that image from files/gray/ under the picture's name.
                Picture p = pictures.opt(index);
                if (p != null && p.isLoadGray()) {
                    currentPicture = p;
                    boolean unlock;
                    if (p.hasFlag(Picture.STATE_SUBJECT)) {
                        unlock = p.hasFlag(Picture.STATE_UNLOCK);
                    }
                    else {
                        unlock = p.isUnlock();
                    }
                    String path = getFilesDir().toString() + File.separator + "gray" + File.separator + p.getName();
                    // Subscribers and unlocked pictures get PicUnlockedDialog without delete or
                    // share; locked ones get PicAdDialog.
                    if (BillingHelper.isSubscribed() || unlock) {
                        new PicUnlockedDialog(this)
                                .isWorksDialog(false)
                                .setIsCollected(p.isCollected())
                                .setIsFilled(false)
                                .setImagePath(path)
                                .setCallback(this)
                                .show();
                    } else {
                        new PicAdDialog(this)
                                .setIsCollected(p.isCollected())
                                .setImagePath(path)
                                .setCallback(this)
                                .show();
                    }
                }
            }
        }
    }
}
