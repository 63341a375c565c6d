/*
 * Two-tab personal screen: a WorksFragment page and a CollectionFragment page in a ViewPager, set
 * up through BaseHomeFragment's hooks. The child fragments are kept across initPages calls while
 * the title and page lists and the adapter are rebuilt. The refresh methods route each change to
 * the tab it concerns, with null checks skipping tabs not yet created.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.a.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseHomeFragment implements View.OnClickListener {

    protected ViewPager pager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private WorksFragment worksFragment;
    private CollectionFragment collectionFragment;
    private List<String> tabTitles;
    private List<Fragment> fragments;

    @Override
    protected boolean isHomeTab() {
        return false;
    }

    @Override
    public View createContentView() {
        View container = inflater.inflate(R.layout.fragment_mine, null);

        pager = (ViewPager) container.findViewById(R.id.pager);
        tabLayout = (TabLayout) container.findViewById(R.id.tabs);

        return container;
    }

    @Override
    public void initPages() {
        pager.setOffscreenPageLimit(2);

        // The lists are rebuilt on every call, but child fragment instances already made are
        // reused.
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        if (worksFragment == null) {
            worksFragment = new WorksFragment();
        }
        tabTitles.add(getString(R.string.mine_works));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mine_works));
        fragments.add(worksFragment);

        if (collectionFragment == null) {
            collectionFragment = new CollectionFragment();
        }
        tabTitles.add(getString(R.string.mine_collection));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mine_collection));
        fragments.add(collectionFragment);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Always opens on the works tab, without animation.
        pager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {

    }

    public void refreshByIds(List<Integer> idList) {
        if (collectionFragment != null) {
            collectionFragment.refreshByIds(idList);
        }
    }

    /**
     * A saved work first updates the picture's row in the collection tab, then tells the works tab
     * with both the picture id and the work id.
     */
    public void refreshWorkById(long picId, long workId) {
        if (collectionFragment != null) {
            collectionFragment.refreshPicById(picId);
        }
        if (worksFragment != null) {
            worksFragment.onWorkSaved(picId, workId);
        }
    }

    public void refreshWorksById(long picId) {
        if (worksFragment != null) {
            worksFragment.refreshWork(picId);
        }
    }

    /**
     * Routes to worksFragment.refreshCustom; the collection tab is not called here.
     */
    public void refreshCollectionById(long picId) {
        if (worksFragment != null) {
            worksFragment.refreshCustom(picId);
        }
    }
}
