/*
 * Shows a coloring in an animated preview and lets the user save it to the gallery or share it,
 * either as a watermarked PNG or as an MP4 replay. The intent carries either "wid" for a work or
 * "cid" for a custom piece, and customMode records which one was loaded. A save or share button
 * stores its view id in pendingShareAction, then opens ShareDialog or goes straight to the image
 * path, and the result comes back through onDialogAction as an action code. The AppConfig
 * gray-background setting drives the preview, the switch, the video overlay and the cached video
 * file name. initData uses animatorView, which is assigned only in initListeners, so initListeners
 * must run first.
 */
package ixtafen.com.pixelcoloring.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.callback.DialogCallback;

import com.ixtafen.billing.BillingHelper;
import com.ixtafen.img_loader.thread.Priority;
import com.ixtafen.util.FileUtil;
import com.ixtafen.util.MediaStoreUtil;
import com.ixtafen.util.PermissionsUtil;

import app.dialog.CopyDialog;
import app.dialog.FullScreenDialog;
import app.dialog.ShareDialog;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;
import ixtafen.com.pixelcoloring.code20.activity.PixelColoringActivity2;
import ixtafen.com.pixelcoloring.code20.helper.Interstitial;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.stitch.PixelStitchRenderer;
import ixtafen.com.pixelcoloring.stitch.ShareStitchAnimatorView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.database.PictureRepository;
import app.util.ShareHelper;
import thread.TaskExecutor;
import app.coloring.ColoringRenderer;

public class ShareActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogCallback {

  private ShareStitchAnimatorView animatorView;
  private Work work;
  private Picture picture;
  private Photo photo;
  /**
   * True when the screen was opened with "cid"; work, picture and photo then stay null, and the
   * switch and change-colour card do nothing.
   */
  private boolean customMode;
  /**
   * Null until the first share click checks the encoder; the result is then cached for the rest of
   * the activity's life.
   */
  private Boolean encoderSupported = null;
  private Custom custom;
  private PixelStitchRenderer videoEncoder;
  private String videoPath;
  /**
   * Created in initData; background gallery saves post their completion dialogs through it.
   */
  private Handler handler;
  /**
   * View id of the last save or share button; onDialogAction reads it to choose between saving to
   * the gallery and sharing to that target.
   */
  private int pendingShareAction;
  private String copyText;

  private void showSaveDialog() {
    // The save finishes on a worker thread, so the dialog is shown only if isResumed() is still
    // true when the posted call runs.
    if (isResumed()) {
      new CopyDialog(this)
        .showComplete()
        .show();
    }
  }

  /**
   * Runs on a TaskExecutor thread, so the dialog is posted back through handler rather than shown
   * directly.
   */
  private void saveImageToGallery(String path, String name) {
    MediaStoreUtil.saveToGallery(this, path, "drawly", name, "image/png");
    handler.post(this::showSaveDialog);
  }

  private void adjustStitchLayout() {
    DisplayMetrics dm = getResources().getDisplayMetrics();

    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    int margin = getResources().getDimensionPixelSize(R.dimen.dimen_180dp);
    ViewParent parent = findViewById(R.id.back).getParent();
    ((View) parent).measure(0, 0);
    int padding = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
    int height = ((View) parent).getMeasuredHeight();
    // If dimen_12dp is 36px, dimen_180dp is 540px and the bar measures 168px on a 1080x2340
    // screen, the preview becomes 1008 wide and 2340-168-540-108 = 1524 tall.
    animatorView.getLayoutParams().width = screenWidth - 2 * padding;
    animatorView.getLayoutParams().height = screenHeight - height - margin - 3 * padding;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_share;
  }

  @Override
  protected boolean useToolbar() {
    return false;
  }

  @Override
  public void initData() {
    Long wid = getTransmitLong("wid");
    Long cid = getTransmitLong("cid");
    animatorView.setShowGray(AppConfig.INSTANCE.getShowGrayBg().getValue());
    ((SwitchCompat) findViewById(R.id.switch_button)).setChecked(AppConfig.INSTANCE.getShowGrayBg().getValue());
    copyText = getString(R.string.copy_text);
    // "wid" takes precedence over "cid"; with neither present the activity closes.
    if (wid != null) {
      customMode = false;
      work = animatorView.loadWork(wid);
      // loadWork returns null when the work can't be loaded, and the home and share paths
      // dereference work, so the screen closes instead.
      if (work == null) {
        finish();
        return;
      }
      // Imported works resolve to a Photo and others to a Picture; the home and change-colour
      // handlers pass whichever one is set.
      if (work.isImport())
        photo = PictureRepository.INSTANCE.findPhoto(work.getPicId());
      else
        picture = PictureRepository.INSTANCE.findPicture(work.getPicId(), null);
      ((SwitchCompat) findViewById(R.id.switch_button)).setChecked(AppConfig.INSTANCE.getShowGrayBg().getValue());

      // Recolouring is offered only for finished works, so the change-colour handler can assume
      // work is non-null.
      if (!work.isFinish()) {
        findViewById(R.id.change_color_card).setVisibility(View.GONE);
      }
    } else if (cid != null) {
      customMode = true;
      custom = animatorView.loadCustom(cid);
      findViewById(R.id.underlay).setVisibility(View.GONE);
      findViewById(R.id.change_color_card).setVisibility(View.GONE);
    } else {
      finish();
      return;
    }
    // The early finish() paths return before this point, so handler exists only when a work or
    // custom piece was loaded.
    adjustStitchLayout();
    handler = new Handler();

    if (!BillingHelper.isAdFree()) {
      Interstitial.SHARE.showInterstitial(this, true);
    }
  }

  @Override
  public void initListeners() {
    animatorView = findViewById(R.id.share_animator);
    ((SwitchCompat) findViewById(R.id.switch_button)).setOnCheckedChangeListener(this);
    findViewById(R.id.share_download).setOnClickListener(this);
    findViewById(R.id.share_ins).setOnClickListener(this);
    findViewById(R.id.share_more).setOnClickListener(this);
    findViewById(R.id.copy).setOnClickListener(this);
    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.home).setOnClickListener(this);
    findViewById(R.id.change_color_card).setOnClickListener(this);
  }

  @Override
  public boolean onDialogAction(int action) {
    switch (action) {
      case 7:
        File imagesDir = new File(getCacheDir(), "images");
        if (!imagesDir.exists())
          imagesDir.mkdir();
        File imageFile = new File(imagesDir, System.currentTimeMillis() + ".png");

        // Scale the artwork to screen width without filtering and stamp the watermark in the corner
        Bitmap src = BitmapFactory.decodeFile(customMode ? custom.getVisibleBitmap() : work.getFillBitmap());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth * src.getHeight() / src.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through any transparent pixels of the source.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_logo);
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        // Places the watermark in the bottom-right corner, inset by the 12dp margin on both axes.
        canvas.drawBitmap(logo, bitmap.getWidth() - logo.getWidth() - margin, bitmap.getHeight() - logo.getHeight() - margin, null);

        FileUtil.saveBitmap(bitmap, imageFile);

        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The gallery name is the app name without spaces plus a second-resolution timestamp,
        // while the cache file itself is named by milliseconds.
        String fileName = getString(R.string.app_name).replace(" ", "") + "_" + format.format(new Date()) + ".png";

        String path = imageFile.getAbsolutePath();
        // Only the download button saves locally; any other pending id is handed to ShareHelper as
        // the share target.
        if (pendingShareAction == R.id.share_download) {
          TaskExecutor.Companion.post(() -> saveImageToGallery(path, fileName), Priority.RUN_NOW);
        } else {
          ShareHelper.share(pendingShareAction, this, path, null);
        }
        break;
      case 8:
        File videoDir = new File(getCacheDir(), "video");
        if (!videoDir.exists())
          videoDir.mkdir();
        // The suffix depends on the gray setting, so the two background variants of the same work
        // are cached under separate names.
        File videoFile = new File(videoDir, (customMode ? custom.getCreateTime(): work.getCreateTime()) + (AppConfig.INSTANCE.getShowGrayBg().getValue() ? "a" : "b") + ".mp4");
        videoPath = videoFile.getAbsolutePath();
        videoFile.exists();
        FullScreenDialog.GenerateVideoController controller = new FullScreenDialog.GenerateVideoController(this);
        controller.setCallback(this);
        controller.setSaving(false);
        // The controller is the encoder's listener and uses this activity as its callback; it is
        // shown before start() is called.
        videoEncoder = new PixelStitchRenderer(this);
        videoEncoder.setListener(controller);
        if (customMode) {
          videoEncoder.loadCustom(custom);
        } else {
          videoEncoder.loadWork(work);
          // The gray overlay applies only to works; custom pieces are encoded without it.
          videoEncoder.setOverlayEnabled(AppConfig.INSTANCE.getShowGrayBg().getValue());
        }
        videoEncoder.setOutputPath(videoPath);
        controller.show2();
        videoEncoder.start();
        break;
      // Codes 20 to 22 follow video generation: save or share the finished file, report a failure,
      // or set the encoder idle.
      case 20:
        // Same split as the image path: download copies the MP4 into the gallery on a worker
        // thread, other ids share videoPath.
        if (pendingShareAction == R.id.share_download) {
          DateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
          String fileName2 = getString(R.string.app_name).replace(" ", "") + "_" + format2.format(new Date()) + ".mp4";
          TaskExecutor.Companion.post(new Runnable() {
            @Override
            public void run() {
              MediaStoreUtil.saveToGallery(ShareActivity.this, videoPath, "drawly", fileName2, "video/mp4");
              handler.post(this::showDialog);
            }

            private void showDialog() {
              new CopyDialog(ShareActivity.this)
                .showComplete()
                .show();
            }
          }, Priority.RUN_NOW);
        } else {
          ShareHelper.shareTo(pendingShareAction, this, null, videoPath, null);
        }
        break;
      case 21:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.generation_failed);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
        break;
      case 22:
        if (videoEncoder != null) {
          videoEncoder.markIdle();
        }
        break;
    }
    // Returns false for every action code.
    return false;
  }

  @Override
  public void onBackPressed() {
    // A finished work goes home through the same path as the home button instead of the default
    // back behaviour.
    if (!customMode && work != null && work.isFinish()) {
      onClick(findViewById(R.id.home));
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // In custom mode the switch changes neither the stored setting nor the preview.
    if (!customMode) {
      AppConfig.INSTANCE.getShowGrayBg().setValue(isChecked);
      animatorView.setShowGray(isChecked);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.back) {
      onBackPressed();
    } else if (id == R.id.home) {
      // Passes the ids of the loaded item to MainActivity: cid for custom pieces, otherwise wid
      // plus phId or pid, depending on isImport.
      if (customMode) {
        putTransmitExtra("cid", custom.getId(), false);
      } else {
        if (work.isImport()) {
          putTransmitExtra("phId", photo.getId(), false);
        } else {
          putTransmitExtra("pid", picture.getId(), false);
        }
        putTransmitExtra("wid", work.getId(), false);
      }
      addTransmitFlag(4096, false);
      transmitTo(MainActivity.class, false);
    } else if (id == R.id.copy) {
      new CopyDialog(this).show();
      ClipboardManager cm = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
      cm.setPrimaryClip(ClipData.newPlainText(null, copyText));
    } else if (id == R.id.change_color_card) {
      // picture and photo are checked for null here, unlike the home handler, which picks one by
      // work.isImport().
      putTransmitExtra("wid", work.getId(), false);
      if (picture != null) {
        putTransmitExtra("pid", picture.getId(), false);
      } else if (photo != null) {
        putTransmitExtra("phId", photo.getId(), false);
      }
      transmitTo(PixelColoringActivity2.class, true);
    } else {
      // Stored so onDialogAction knows, after the dialog, whether to save or which target to share
      // to.
      pendingShareAction = id;
      if (id == R.id.share_download) {
        // State 2 only shows a toast and the flow continues; state 1 returns, and the flow resumes
        // in onRequestPermissionsResult.
        int state = PermissionsUtil.checkStoragePermission(this);
        if (state == 2) {
          Toast.makeText(this, R.string.permission_storage, Toast.LENGTH_LONG).show();
        }
        if (state == 1) {
          return;
        }
      }
      if (encoderSupported == null) {
        encoderSupported = ColoringRenderer.isEncoderSupported(this);
      }
      // Without a supported encoder only the image can be produced, so the dialog is skipped and
      // action 7 runs at once.
      if (encoderSupported) {
        ShareDialog dialog = new ShareDialog(this);
        if (id == R.id.share_download) {
          dialog.showSaveTexts();
        }
        dialog.setCallback(this).show();
      } else {
        onDialogAction(7);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the preview's worker so it doesn't keep running after the activity is gone.
    animatorView.stopWorker();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (PermissionsUtil.parseResult(requestCode, grantResults)) {
      case 1:
        // Always shows the save texts and checks the encoder again without using the cached
        // encoderSupported.
        if (ColoringRenderer.isEncoderSupported(this)) {
          ShareDialog dialog = new ShareDialog(this);
          dialog.showSaveTexts();
          dialog.setCallback(this).show();
        } else {
          onDialogAction(7);
        }
        break;
      case 2:
        Toast.makeText(this, R.string.permission_storage, Toast.LENGTH_LONG).show();
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onTransmit() {
    // With flag 8 the preview is restarted by reloading the work by id; the returned object is not
    // stored, so the work field keeps its earlier value.
    if (hasTransmitFlag(8) && work != null) {
      animatorView.stopWorker();
      animatorView.loadWork(work.getId());
    }
  }
}
