/*
 * Base for fragments that build their view in initView with the inflater saved in onCreateView,
 * then load data through two initData hooks once the view exists.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved first because initView takes no parameters and reads it.
        mInflater = inflater;
        return initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both hooks run, the one without arguments first; a subclass may override either.
        initData();
        initData(view);
    }

    /**
     * 初始化布局
     *
     * @return -
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public void initData(){

    }

    /**
     * 初始化数据
     */
    public void initData(View view){

    }

    /**
     * Empty hook for a subclass to reload from a bundle.
     */
    public void resetData(Bundle bundle){}


    /**
     * 返回键,拦截返回true
     *
     * @return -
     */
    public boolean onBackPressed() {
        // By default the back press is not consumed.
        return false;
    }
}
