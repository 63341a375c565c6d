/*
 * Builds the home screen's tabbed pager: an all-pictures tab followed by one TagFragment per tag
 * id found in PicDao, ordered first by AppConfig.tagOrder. BaseHomeFragment drives setup through
 * the overridden hooks for the toolbar, content view and pages. The refresh methods fan a change
 * out to every child page so each can reload the affected pictures.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.a.TabPagerAdapter;
import ixtafen.com.pixelcoloring.d.PicDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends BaseHomeFragment {

    protected ViewPager pager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private AllFragment allFragment;
    /**
     * Tag id to its page, filled alongside fragments when the pages are first built.
     */
    private Map<Integer, TagFragment> tagFragments;

    @Override
    protected boolean isHomeTab() {
        return true;
    }

    @Override
    public void setupToolbar() {
        setHasOptionsMenu(true);

        toolbar.setTitle(R.string.app_name);
    }

    @Override
    public View createContentView() {
        View container = inflater.inflate(R.layout.fragment_home, null);

        pager = (ViewPager) container.findViewById(R.id.pager);
        tabLayout = (TabLayout) container.findViewById(R.id.tabs);

        setHasOptionsMenu(true);
        return container;
    }

    @Override
    public void initPages() {
        // ViewPager keeps two pages alive on each side of the current one, so nearby tabs are not
        // recreated on every swipe.
        pager.setOffscreenPageLimit(2);
        // Pages are built only once; when the view is recreated, the same child fragments and
        // titles are reused and only the adapter is made anew.
        if (tabTitles == null || fragments == null || allFragment == null) {
            tabTitles = new ArrayList<>();
            fragments = new ArrayList<>();

            allFragment = new AllFragment();

            tabTitles.add(getString(R.string.home_all));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.home_all));
            fragments.add(allFragment);

            tagFragments = new HashMap<>();

            int[] sortedTagIds = getSortedTagIds();
            for (int i = 0; i < sortedTagIds.length; i++) {
                tabTitles.add(getTagName(sortedTagIds[i]));
                tabLayout.addTab(tabLayout.newTab().setText(getTagName(sortedTagIds[i])));

                TagFragment tagFragment = new TagFragment();
                Bundle args = new Bundle();
                // Each tag page receives its tag id under the key "id".
                args.putInt("id", sortedTagIds[i]);
                tagFragment.setArguments(args);
                fragments.add(tagFragment);
                tagFragments.put(sortedTagIds[i], tagFragment);
            }
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        Bundle args = getArguments();
        if (args != null) {
            // show_all selects page 0 without animation; when it is absent or false, no page is
            // chosen here.
            boolean showAll = args.getBoolean("show_all", false);
            if (showAll) {
                pager.setCurrentItem(0, false);
            }
        }
    }

    public void refreshByIds(List<Integer> idList) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof AllFragment) {
                    ((AllFragment) f).refreshByIds(idList);
                } else if (f instanceof TagFragment) {
                    ((TagFragment) f).refreshPics(idList);
                }
            }
        }
    }

    public void refreshPicById(long picId) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof AllFragment) {
                    ((AllFragment) f).refreshPicById(picId);
                } else if (f instanceof TagFragment) {
                    ((TagFragment) f).refreshPic(picId);
                }
            }
        }
    }

    public void refreshAll() {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof AllFragment) {
                    ((AllFragment) f).refresh();
                } else if (f instanceof TagFragment) {
                    ((TagFragment) f).reloadPics();
                }
            }
        }
    }

    /**
     * Sends the same calls as refreshPicById to every child page.
     */
    public void refreshWorkById(long picId) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof AllFragment) {
                    ((AllFragment) f).refreshPicById(picId);
                } else if (f instanceof TagFragment) {
                    ((TagFragment) f).refreshPic(picId);
                }
            }
        }
    }

    /**
     * Falls back to the home_new string when AppConfig has no name for the tag id.
     */
    private String getTagName(int tagId) {
        String tag = AppConfig.tagNames.get(tagId);
        if (tag == null) {
            return getString(R.string.home_new);
        }
        return tag;
    }

    // tags in the configured order first, then any remaining ones
    private int[] getSortedTagIds() {
        PicDao dao = new PicDao();
        Set<Integer> tagIdSet = dao.getTagIds();
        int[] result = new int[tagIdSet.size()];
        int count = 0;
        // Example: tagOrder {5, 2, 9} with stored tag ids {2, 7, 9} places 2 and 9 in configured
        // order, then 7 below, giving [2, 9, 7]; the loop stops early once every id is placed.
        for (int i = 0; i < AppConfig.tagOrder.length && tagIdSet.size() > 0; i++) {
            int tagId = AppConfig.tagOrder[i];
            if (tagIdSet.contains(tagId)) {
                result[count++] = tagId;
                tagIdSet.remove(tagId);
            }
        }
        if (tagIdSet.size() > 0) {
            Iterator<Integer> iterator = tagIdSet.iterator();
            while (iterator.hasNext()) {
                // Leftover ids are appended in the set's iteration order; the result length equals
                // the set's starting size, so every slot is filled.
                result[count++] = iterator.next();
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
