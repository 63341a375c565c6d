/*
 * Sets up the coloring app's process when it starts. onCreate runs the base SDK setup, stores the
 * package name in AppConfig.shareUrl, runs AppInitializer, and opens the GreenDAO-style database
 * whose session the rest of the app gets through getDaoSession(). On the first start, which it
 * detects by CoinUtils.getCoins() returning -1, it copies a bundled "iPixel" database file into
 * place before opening it. An inner lifecycle callback tracks how many activities are started. The
 * ad policy is held here through setUserConfig and getUserConfig.
 */
package ixtafen.com.pixelcoloring;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.ew.sdk.BaseApplication;

import ixtafen.com.pixelcoloring.dao.DaoSession;
import ixtafen.com.pixelcoloring.util.AppInitializer;
import ixtafen.com.pixelcoloring.util.BitmapSaver;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.dao.DaoMaster;
import ixtafen.com.pixelcoloring.db.DbOpenHelper;
import ixtafen.com.pixelcoloring.config.AdPolicy;

import java.io.File;

/**
 * @Description 涂色软件
 */

public class PixelApplication extends BaseApplication {
    /**
     * getInstance() returns whatever setInstance() last stored, and null before that.
     */
    public static PixelApplication instance;
    private DaoMaster daoMaster;// 数据库
    private DaoSession daoSession;// 数据操作
    private SQLiteDatabase database;
    private AdPolicy userConfig;

    /**
     * This count is raised in onActivityStarted and lowered in onActivityStopped. For example, A
     * starts (1), B starts (2), A stops (1). Zero means no activity is in the started state.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.shareUrl = this.getPackageName();

        AppInitializer.init(this, getClass().getPackage().getName());
        // The database is opened after AppInitializer.init, inside initDatabase, where the asset
        // copy runs before the helper opens the file.
        initDatabase();

        registerActivityLifecycleCallbacks(new ActivityCounter());
    }


    public void setUserConfig(AdPolicy userConfig) {
        this.userConfig = userConfig;
    }


    public AdPolicy getUserConfig() {
        return userConfig;
    }

    public static PixelApplication getInstance() {
        return instance;
    }

    public static void setInstance(PixelApplication instance) {
        PixelApplication.instance = instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex must be installed in attachBaseContext, before onCreate, so classes in the
        // secondary dex files can load during startup.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        if (CoinUtils.getCoins() == -1) {
            // The target is the app's "databases" folder under its data directory. The bundled
            // file is placed where a database named "iPixel" will be opened from.
            String filePath = getFilesDir().getParentFile().getAbsolutePath() + File.separator + "databases" + File.separator + "iPixel";
            BitmapSaver.copyAsset(this, "iPixel", filePath);
        }

        DbOpenHelper helper = new DbOpenHelper(this, "iPixel", null);
        // A single writable connection backs the DaoMaster and the one session created from it.
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Only the started and stopped callbacks do anything; the others are required by the
     * interface.
     */
    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
