/*
 * Lets the user crop a photo loaded from the intent's URI, then pick a pixel size and color count,
 * previews the quantized result in grayscale, and saves it before opening StitchActivity. onCreate
 * runs bindViews and then initListeners. Pressing done in crop mode calls showDonePanel, which
 * sends message 23: the size bar is set, cropSourceBitmap scales and counts colors on a background
 * task, and message 220 sets up the colors bar and calls applyQuantization. Pressing done again
 * checks the import quota and calls saveInBackground, which ends in openStitchActivity on the main
 * thread. The cropMode flag decides which panel back and done act on.
 */
package ixtafen.com.pixelcoloring.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import com.ixtafen.ad.base.AdController;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.billing.BillingHelper;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.img_loader.thread.Priority;
import com.ixtafen.quant.QuantOptions;
import com.ixtafen.quant.Quantizer;
import com.ixtafen.util.FileUtil;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.BaseFunctionActivity;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.stitch.StitchActivity;
import ixtafen.com.pixelcoloring.view.EditPhotoView;

import app.dialog.BaseDialog;
import app.dialog.ImportDialog;

import app.database.PixelDatabaseHelper;
import app.property.UserProperties;

import app.ad.AdCallback;
import app.callback.DialogCallback;
import app.listener.AnimationEndListener;
import thread.TaskExecutor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class CutPhotoActivity extends BaseFunctionActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogCallback ,AdCallback{
    private CardView cardView;
    private EditPhotoView photoView;
    private ImageView imageView;
    private TextView sizeText;
    private TextView colorsText;

    private AppCompatSeekBar sizeSeekBar;
    private AppCompatSeekBar colorsSeekBar;
    /**
     * Progress of the size bar at the last release; onStopTrackingTouch compares against it to
     * tell a size change from a color change.
     */
    private int lastSizeProgress = 10;
    /**
     * Color count at the last release, so releasing the colors bar without a change does not
     * quantize again.
     */
    private int lastColorCount;

    /**
     * Pixels of track per progress unit, used to move the value labels so they follow the thumbs.
     */
    private float sizeStep;
    private float colorsStep;
    /**
     * X of the track start minus half the label width, so adding progress * step centers the label
     * over the thumb.
     */
    private int sizeOffset;
    private int colorsOffset;
    private Handler handler;

    /**
     * baseBitmap scaled to targetWidth x targetHeight; written on a background task in
     * cropSourceBitmap and read by applyQuantization.
     */
    private Bitmap sourceBitmap;
    /**
     * Cropped bitmap taken from photoView when the crop is confirmed; the source for every resize.
     */
    private Bitmap baseBitmap;
    private BitmapDrawable previewDrawable;
    private int targetWidth;
    private int targetHeight;
    /**
     * Quantized image and its grayscale copy, set together by applyQuantization and saved by
     * savePhotoRecord.
     */
    private Bitmap quantBitmap;
    private Bitmap grayBitmap;
    /**
     * Number of distinct colors in sourceBitmap, which sets the range of the colors bar in message
     * 220.
     */
    private int colorTotal;
    /**
     * Color count shown at progress 0 of the colors bar; the count is always minColors + progress.
     */
    private int minColors;
    /**
     * True while the crop panel is shown; back and done act on it, and it only changes at the end
     * of a panel animation.
     */
    private boolean cropMode;
    private int colorCount;
    /**
     * Passed as the dither setting of QuantOptions.
     */
    private float ditherAmount = 0;

    /**
     * Slides the settings panel down by its own height, then shows the crop view, slides the crop
     * panel up and re-enters crop mode.
     */
    private void showBackPanel() {
        final View linear2 = findViewById(R.id.linear2);
        final int height = linear2.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(linear2, "translationY", 0, height);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                cardView.setVisibility(View.INVISIBLE);
                photoView.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.INVISIBLE);

                final View linear1 = findViewById(R.id.linear1);
                linear1.setTranslationY(linear1.getMeasuredHeight());
                linear1.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(linear1, "translationY", height, 0);
                animator.setInterpolator(new DecelerateInterpolator(2));
                animator.setDuration(200);
                animator.start();

                cropMode = true;
            }
        });
        animator.start();
    }

    /**
     * The size bar takes the first color when the longer side is at least 100 and the blue one
     * otherwise; the colors bar is always blue.
     */
    private void tintSeekBars(boolean edit) {
        int color = edit ? 0xFFFBB41F : 0xFF3CA1F1;
        sizeSeekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        sizeSeekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        colorsSeekBar.getThumb().setColorFilter(0xFF3CA1F1, PorterDuff.Mode.SRC_IN);
        colorsSeekBar.getProgressDrawable().setColorFilter(0xFF3CA1F1, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Places the preview card over the crop rectangle and sizes the image to it, so the preview
     * covers the area that was cropped.
     */
    private void showDonePanel() {
        final Rect rect = photoView.getRect();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        params.setMargins(rect.left, rect.top, 0, 0);
        params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = rect.width();
        params.height = rect.height();

        baseBitmap = photoView.getBaseBitmap();
        // Message 23 starts the first resize and quantization while the panels swap.
        handler.sendEmptyMessage(23);

        final View linear1 = findViewById(R.id.linear1);
        final int height = linear1.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(linear1, "translationY", 0, height);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                cardView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
                linear1.setVisibility(View.INVISIBLE);

                final View linear2 = findViewById(R.id.linear2);
                linear2.setTranslationY(linear2.getMeasuredHeight());
                linear2.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(linear2, "translationY", height, 0);
                animator.setInterpolator(new DecelerateInterpolator(2));
                animator.setDuration(200);
                animator.start();

                // Set only after the animation, so until then back and done still act as in crop
                // mode.
                cropMode = false;
            }
        });
        animator.start();

    }

    /**
     * Both the done button and a finished reward video save through here.
     */
    private void saveInBackground() {
        TaskExecutor.Companion.post(this::savePhotoRecord, Priority.RUN_NOW);
    }

    /**
     * Passes the new row id to StitchActivity and drops the ad listener so a later reward cannot
     * save the photo again.
     */
    private void openStitchActivity(long id) {
        putTransmitExtra("phId", id, true);
        addTransmitFlag(1024, false);
        transmitTo(StitchActivity.class, true);
        AdController.INSTANCE.getAdNotifier().removeListener(this);

        UserProperties.INSTANCE.reportProperty(UserProperties.INSTANCE.getImported(), true);
        UserProperties.INSTANCE.getStateCache().add(128L);
    }

    /**
     * Runs on a TaskExecutor thread, so it touches no views and returns to the main thread through
     * handler.
     */
    private void savePhotoRecord() {
        // One file name is shared by the gray image, the pixel image and the photo record
        final String fileName = System.currentTimeMillis() + ".png";
        // The gray and pixel images go to separate "gray" and "pixels" folders under the app files
        // dir, with the same name.
        final String grayFile = getFilesDir() + File.separator + "gray" + File.separator + fileName;
        final String quantFile = getFilesDir() + File.separator + "pixels" + File.separator + fileName;

        FileUtil.saveBitmap(quantBitmap, new File(quantFile));
        FileUtil.saveBitmap(grayBitmap, new File(grayFile));

        final int rowLong = Math.max(targetWidth, targetHeight);

        Photo photo = new Photo();
        photo.setName(fileName);
        // Rows are the bitmap height and columns its width.
        photo.setRows(quantBitmap.getHeight());
        photo.setColumns(quantBitmap.getWidth());

        Set<Integer> colorSet = new HashSet<>();

        // Counts distinct pixel colors; the HashSet keeps each color once.
        for (int i = 0; i < quantBitmap.getWidth(); i++) {
            for (int j = 0; j < quantBitmap.getHeight(); j++) {
                int color = quantBitmap.getPixel(i, j);
                if (!colorSet.contains(color)) {
                    colorSet.add(color);
                }
            }
        }
        // The stored count is the distinct count plus one, e.g. 6 distinct colors are stored as 7.
        photo.setColors(colorSet.size() + 1);
        photo.setNumber(System.currentTimeMillis());
        photo.setState(0);

        long lastId = PixelDatabaseHelper.photoService.insert(photo);

        // Navigation has to happen on the main thread, so it is posted to the handler that
        // initListeners created on it.
        handler.post(() -> openStitchActivity(lastId));
    }

    /**
     * Must run after bindViews, since it uses photoView and both seek bars.
     */
    public void initListeners() {

        final Uri uri = getIntent().getData();
        // If the URI cannot be loaded, cropMode is set first so onBackPressed closes the activity
        // instead of animating panels.
        if (!photoView.loadFromUri(uri)) {
            cropMode = true;
            onBackPressed();
            return;
        }

        // The crop is reset once, after the first layout when the view has a size, and the
        // listener then removes itself.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoView.resetCrop();
                photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        cropMode = true;

        // Created in onCreate on the main thread, so its messages run on the main looper.
        handler = new CutHandler();

        sizeSeekBar.setOnSeekBarChangeListener(this);
        colorsSeekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * Looks up the views and wires the three buttons; must run before initListeners.
     */
    public void bindViews() {
        findViewById(R.id.rotate).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        sizeSeekBar = findViewById(R.id.size_seek_bar);
        colorsSeekBar = findViewById(R.id.colors_seek_bar);
        sizeText = findViewById(R.id.size_text);
        colorsText = findViewById(R.id.colors_text);

        imageView = findViewById(R.id.img);
        cardView = findViewById(R.id.card);
        photoView = findViewById(R.id.edit_photo_view);
    }

    /**
     * The dialog reports its buttons through onDialogAction.
     */
    private void showPurchaseDialog() {
        BaseDialog dialog = new ImportDialog(this);
        dialog.setCallback(this);
        dialog.show();
    }

    /**
     * Runs on the main thread when called from message 220 or onStopTrackingTouch. It quantizes
     * sourceBitmap and keeps both the color and gray results.
     */
    private void applyQuantization(int colors) {
        if (sourceBitmap == null) {
            return;
        }

        // At least 2 colors are requested; with colorTotal 1, minColors and colorCount are 1 but 2
        // are asked for.
        QuantOptions q = new QuantOptions.Builder()
                .setMode(3)
                .setColorCount(colors >= 2 ? colors : 2)
                .setDither(ditherAmount)
                .build();

        final Bitmap bitmap = Quantizer.quantize(this, sourceBitmap, q);

        final Bitmap aBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Grayscale copy of the quantized image for the preview
        final Canvas canvas = new Canvas(aBitmap);
        final ColorMatrix k = new ColorMatrix();
        // Each of R, G and B becomes 0.33R + 0.59G + 0.11B and alpha is kept, so pure red 255
        // turns into gray of about 84.
        k.set(new float[]{0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0});
        final Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(k));

        canvas.drawBitmap(bitmap, 0, 0, paint);

        BitmapDrawable drawable = new BitmapDrawable(aBitmap);
        // Filtering is off so each pixel stays a sharp block when the small bitmap is stretched to
        // the card.
        drawable.setFilterBitmap(false);
        imageView.setImageDrawable(drawable);
        previewDrawable = drawable;
        quantBitmap = bitmap;
        grayBitmap = aBitmap;
    }

    /**
     * Scales the whole baseBitmap to the target size on a background task, counts its distinct
     * colors into colorTotal, then sends 220 to set up the colors bar and quantize.
     */
    private void cropSourceBitmap() {
        TaskExecutor.Companion.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(baseBitmap, new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
                sourceBitmap = bitmap;
                Set<Integer> colorSet = new HashSet<>();
                for (int i = 0; i < sourceBitmap.getWidth(); i++) {
                    for (int j = 0; j < sourceBitmap.getHeight(); j++) {
                        int color = sourceBitmap.getPixel(i, j);
                        if (!colorSet.contains(color)) {
                            colorSet.add(color);
                        }
                    }
                }
                colorTotal = colorSet.size();
                handler.sendEmptyMessage(220);
            }
        }, Priority.RUN_NOW);
    }

    /**
     * Only a finished video grants the reward and saves; the import counters are not changed on
     * this path.
     */
    @Override
    public void onAdResult(AdType type, boolean isFinish) {
        if (AdType.VIDEO == type && isFinish) {
            RewardVideo.IMPORT.getReward();
            saveInBackground();
        }
    }

    /**
     * 31 shows the reward video and registers for its result only if it was shown; 46 opens the
     * subscription screen. Every case returns false.
     */
    @Override
    public boolean onDialogAction(int id) {

        switch (id) {
            case 31:
                if (RewardVideo.IMPORT.showVideo(this))
                    AdController.INSTANCE.getAdNotifier().addListener(this);
                break;
            case 46:
                transmitTo(SubscribeActivity.class, true);
                break;
        }

        return false;
    }

    // 23: crop confirmed, 220: colors of the resized source counted
    private class CutHandler extends Handler {

        /**
         * Runs on the main thread; the background resize reaches the UI only through message 220.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23:
                    // Progress 7 gives a longer side of 20 + 10 * 7 = 90. setProgress reports
                    // fromUser as false, which onProgressChanged ignores, so it is called by hand
                    // to set the size and label.
                    sizeSeekBar.setProgress(7);
                    onProgressChanged(sizeSeekBar, 7, true);
                    cropSourceBitmap();
                    break;
                case 220:
                    int max;
                    // The range becomes minColors..minColors+max: colorTotal 3 gives 3..3, 20
                    // gives 4..20, and 500 gives 4..32.
                    if (colorTotal <= 4) {
                        minColors = colorTotal;
                        max = 0;
                    } else if (colorTotal < 28) {
                        minColors = 4;
                        max = colorTotal - 4;
                    } else {
                        minColors = 4;
                        max = 28;
                    }

                    final int progress = colorsSeekBar.getProgress();
                    colorsSeekBar.setMax(max);

                    // With max 0 the whole track width is the step, which is harmless because
                    // progress can only be 0.
                    if (max == 0) {
                        colorsStep = colorsSeekBar.getMeasuredWidth() - colorsSeekBar.getPaddingLeft() - colorsSeekBar.getPaddingRight();
                    } else {
                        colorsStep = (colorsSeekBar.getMeasuredWidth() - colorsSeekBar.getPaddingLeft() - colorsSeekBar.getPaddingRight()) / max;
                    }
                    colorsOffset = colorsSeekBar.getLeft() + ((View) colorsSeekBar.getParent()).getLeft() + colorsSeekBar.getPaddingLeft() - colorsText.getMeasuredWidth() / 2;
                    colorsText.setTranslationX(colorsOffset + progress * colorsStep);

                    // Keeps the earlier progress if it still fits the new range, otherwise moves
                    // it to the top.
                    if (progress < max) {
                        colorsSeekBar.setProgress(progress);
                        colorsText.setText(minColors + progress + "");
                        colorCount = minColors + progress;
                    } else {
                        colorsSeekBar.setProgress(max);
                        colorsText.setText(minColors + max + "");
                        colorCount = minColors + max;
                    }

                    // Repositions the label, since onProgressChanged only acts when fromUser is
                    // true.
                    onProgressChanged(colorsSeekBar, colorsSeekBar.getProgress(), true);
                    applyQuantization(colorCount);
                    break;
            }
        }
    }

    /**
     * In crop mode this leaves the activity with a slide-out animation; otherwise it goes back to
     * the crop panel.
     */
    @Override
    public void onBackPressed() {
        if (cropMode) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.activity_bottom_out);
        } else {
            showBackPanel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rotate:
                photoView.rotate();
                break;
            case R.id.done:
                if (cropMode) {
                    showDonePanel();
                } else {

                    // Non-subscribers with no imports left get the purchase dialog and nothing is
                    // saved.
                    if (!BillingHelper.isSubscribed()) {
                        if (AppConfig.INSTANCE.getImportNum().getValue() <= 0) {
                            showPurchaseDialog();
                            break;
                        }
                    }

                    // Each non-subscriber import uses one from importNum and raises
                    // importPhotoCount, which is also sent as "latest_import".
                    if (!BillingHelper.isSubscribed()) {
                        AppConfig.INSTANCE.getImportNum().setValue(AppConfig.INSTANCE.getImportNum().getValue() - 1);
                        int count = AppConfig.INSTANCE.getImportPhotoCount().getValue();
                        AppConfig.INSTANCE.getImportPhotoCount().setValue(++count);
                        EwEventSDK.getEventPlatform().setUserProperty(this, "latest_import", count);
                    }
                    saveInBackground();

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_photo);
        bindViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdController.INSTANCE.getAdNotifier().removeListener(this);
    }

    /**
     * Acts only when fromUser is true: real drags plus the manual calls from CutHandler.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (seekBar == sizeSeekBar) {
                // The tint is recomputed only when the longer side crosses 100 in either
                // direction.
                boolean edit = Math.max(targetWidth, targetHeight) >= 100;
                // The longer side is 20 + 10 * progress and the other keeps the aspect ratio:
                // 1000x600 at progress 7 gives 90 x 54.
                if (baseBitmap.getWidth() > baseBitmap.getHeight()) {
                    targetWidth = 20 + 10 * progress;
                    targetHeight = baseBitmap.getHeight() * targetWidth / baseBitmap.getWidth();
                } else {
                    targetHeight = 20 + 10 * progress;
                    // In the portrait branch the width is rounded down to even: 700x1000 at
                    // progress 7 gives 63, stored as 62.
                    targetWidth = baseBitmap.getWidth() * targetHeight / baseBitmap.getHeight() / 2 * 2;
                }
                boolean edit2 = Math.max(targetWidth, targetHeight) >= 100;
                if (edit != edit2) {
                    tintSeekBars(edit2);
                }
                // Computed once, on the first call, when the bar has been measured.
                if (sizeStep == 0) {
                    sizeStep = (float) (sizeSeekBar.getMeasuredWidth() - sizeSeekBar.getPaddingLeft() - sizeSeekBar.getPaddingRight()) / seekBar.getMax();
                    sizeOffset = sizeSeekBar.getLeft() + ((View) sizeSeekBar.getParent()).getLeft() + sizeSeekBar.getPaddingLeft() - sizeText.getMeasuredWidth() / 2;
                }

                sizeText.setTranslationX(sizeOffset + progress * sizeStep);
                sizeText.setText(targetWidth + " x " + targetHeight);
            } else {
                colorCount = minColors + progress;
                colorsText.setText(colorCount + "");
                // Skipped when max is 0 to avoid dividing by zero, keeping the step set in message
                // 220.
                if (seekBar.getMax() != 0) {
                    colorsStep = (float) (colorsSeekBar.getMeasuredWidth() - colorsSeekBar.getPaddingLeft() - colorsSeekBar.getPaddingRight()) / seekBar.getMax();
                }
                colorsOffset = colorsSeekBar.getLeft() + ((View) colorsSeekBar.getParent()).getLeft() + colorsSeekBar.getPaddingLeft() - colorsText.getMeasuredWidth() / 2;
                colorsText.setTranslationX(colorsOffset + progress * colorsStep);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs on the release of either bar. A new size means a full resize, which quantizes again
     * through message 220; otherwise a new color count only quantizes again. lastSizeProgress
     * starts at 10 and message 23 sets the bar to 7, so the first release after that resizes even
     * if the size bar did not move.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (sizeSeekBar.getProgress() != lastSizeProgress) {
            cropSourceBitmap();
        } else if (lastColorCount != colorCount) {
            applyQuantization(colorCount);
        }
        lastSizeProgress = sizeSeekBar.getProgress();
        lastColorCount = colorCount;
    }
}
