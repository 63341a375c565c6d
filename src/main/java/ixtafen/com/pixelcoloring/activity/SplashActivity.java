/*
 * Plays a Lottie splash animation while a background thread prepares first-run folders and default
 * values. Each of the two tasks sends one message to navigationHandler. Only the second message
 * opens MainActivity, so navigation waits for whichever task finishes last.
 */
package ixtafen.com.pixelcoloring.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.airbnb.lottie.LottieAnimationView;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.helper.AnimationEndListener;
import ixtafen.com.pixelcoloring.util.StringUtil;
import ixtafen.com.pixelcoloring.util.BitmapSaver;
import ixtafen.com.pixelcoloring.util.AppInitializer;
import ixtafen.com.pixelcoloring.util.CoinUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SplashActivity extends Activity {
    private boolean ready;

    /**
     * Counts two signals: the first sets ready, and the second starts MainActivity and finishes
     * this screen. If one of the signals never comes, the splash stays on screen.
     */
    private Handler navigationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ready) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                ready = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ready = false;
        LottieAnimationView view = (LottieAnimationView) findViewById(R.id.lottie_animator);
        view.a(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // One of the two signals: sent when the animation ends.
                navigationHandler.sendEmptyMessage(0);
            }
        });
        view.b();
        // prepare local folders and default values
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A coin version of -1 is taken as the first run. Folders are then created,
                // language.json is copied if missing, and the coin version, 5 hints and 3 undos
                // are stored.
                if (CoinUtils.getCoinVersion() == -1) {
                    File root = getFilesDir();
                    File pixelFile = new File(root, "pixels");
                    File grayFile = new File(root, "gray");
                    pixelFile.mkdir();
                    grayFile.mkdir();
                    File config = new File(root, "config");
                    // Copies only when the config folder or its language.json is missing, so an
                    // existing file is left as it is.
                    if (!config.exists() || !new File(config, "language.json").exists()) {
                        BitmapSaver.copyAsset(SplashActivity.this, "language.json", "config");
                    }

                    try {
                        CoinUtils.setCoinVersion(Integer.parseInt(StringUtil.decode("WwhsZEq+xBM=")));
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to 1000 if decoding throws UnsupportedEncodingException.
                        CoinUtils.setCoinVersion(1000);
                    }
                    CoinUtils.setHintCount(5);
                    CoinUtils.setUndoCount(3);
                }
                AppInitializer.init((Context) SplashActivity.this);
                // The other signal: the handler was created on the main thread, so this message is
                // handled there even though it is sent from the worker thread.
                navigationHandler.sendEmptyMessage(0);
            }
        }).start();
    }
}
