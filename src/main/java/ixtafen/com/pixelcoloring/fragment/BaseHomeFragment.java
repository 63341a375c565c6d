/*
 * Base for home-screen fragments that adds toolbar setup to the initView and initData pattern.
 * After initData, onViewCreated finds the tool_bar view and lets the subclass fill it through
 * setToolbarInfo. It then makes it the activity's action bar with the home button enabled. Last,
 * it hands the toolbar to the FragmentListener, or to MainActivity's drawer toggle when no
 * listener is set.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.activity.MainActivity;

public abstract class BaseHomeFragment extends Fragment {

    private static final String TAG = "BaseHomeFragment";

    protected Toolbar mToolbar;
    protected LayoutInflater mInflater;
    protected FragmentListener mFragmentListener;


    /**
     * Needs an AppCompatActivity host and a view with the id tool_bar; without a listener the host
     * must also be a MainActivity, or the cast fails.
     */
    private void initToolBar(View view) {
        if (view == null) return;

        mToolbar = view.findViewById(R.id.tool_bar);
        // Subclass toolbar info is applied before the toolbar becomes the action bar.
        setToolbarInfo();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // A listener set through setFragmentListener before the view is created takes the toolbar
        // instead of the drawer toggle.
        if (mFragmentListener != null) {
            mFragmentListener.onToolbarCreated(mToolbar);
        } else {
            ((MainActivity) getActivity()).setupDrawerToggle(mToolbar);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();

        // A subclass without a toolbar returns false from hasToolBar to skip the lookup.
        if (hasToolBar()) {
            initToolBar(view);
        }
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    protected boolean hasToolBar() {
        return true;
    }

    /**
     * 初始化布局
     *
     * @return -
     */
    public abstract View initView();

    /**
     * toolbar的信息跟随Fragment的不同而变化
     */
    public void setToolbarInfo() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 返回键,拦截返回true
     *
     * @return -
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface FragmentListener {
        void onToolbarCreated(Toolbar toolbar);
    }

}
