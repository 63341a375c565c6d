/*
 * Gives screens a fixed creation sequence: onCreate calls preInit, sets the layout from
 * getLayoutId, restores saved state, optionally builds the toolbar, then wires listeners and loads
 * data, with subclasses overriding these hooks. The toolbar's navigation icon comes from
 * showBackArrow and showCloseIcon. Pause and resume are reported to MobclickAgent, and the resumed
 * flag follows that state.
 */
package ixtafen.com.pixelcoloring.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.activity.SDKActivity;

/**
 * 基类
 */
public class BaseActivity extends SDKActivity {

    protected Toolbar toolbar;
    /**
     * True between onResume and onPause, so subclasses can check whether the screen is in the
     * foreground.
     */
    protected boolean resumed = false;

    protected void initSavedState(Bundle savedInstanceState) {
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // initTitle runs after toolbar is looked up but before setSupportActionBar, so overrides
        // can set the title directly on the toolbar.
        initTitle();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The icon and its click handler are set only when a subclass asks for an arrow or a close
        // icon, and the click routes to onBackPressed.
        if (showBackArrow() || showCloseIcon()) {
            updateNavigationIcon();
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 根据不同情况更新导航图标
     */
    private void updateNavigationIcon() {
        // The back arrow wins when both flags are true; otherwise the clear icon is used.
        Drawable icon = ContextCompat.getDrawable(this, showBackArrow() ? R.drawable.abc_ic_ab_back_material : R.drawable.abc_ic_clear_material);
        // Subclasses get the drawable before it is installed, for example to tint it.
        onNavigationIconReady(icon);
        getSupportActionBar().setHomeAsUpIndicator(icon);
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * 在setContentView之前调用
     */
    public void preInit() {

    }

    /**
     * 基类，做一些初始化工作
     */
    public void initData() {

    }

    /**
     * 监听，点击等
     */
    public void initListeners() {

    }

    /**
     * 是否要initToolbar
     */
    protected boolean useToolbar() {
        return true;
    }

    /**
     * 是否要显示箭头
     */
    protected boolean showBackArrow() {
        return false;
    }

    /**
     * 是否显示clear删除图标
     */
    protected boolean showCloseIcon() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        // The default id of 0 skips setContentView, so such a subclass must set its own content in
        // preInit for the toolbar lookup to find anything.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Saved state is handed over after the layout exists, so subclasses can restore it into
        // views.
        initSavedState(savedInstanceState);
        if (useToolbar()) {
            initToolbar();
        }
        initListeners();
        initData();
    }

    public void initTitle() {
        toolbar.setTitle("");
    }

    protected void onNavigationIconReady(Drawable navigationIcon) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is reported to the Umeng analytics agent alongside the resumed
        // flag.
        MobclickAgent.onResume(this);
        resumed = true;
    }
}
