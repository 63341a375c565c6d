/*
 * Lists the user's saved works from two tables, WorkDao records and CustomWorkDao items, as one
 * recycler ordered by modified time. rebuildList merges the two lists into the parallel arrays
 * customFlags and indexMap, which the WorkRecyclerView receives so each adapter slot maps back to
 * an entry in one list. A tap stores the list index and its list in position and isCustom and
 * opens an option dialog. onMenuAction then shares, redraws, favorites, continues or deletes that
 * entry. After any change to either list, rebuildList runs before the adapter is notified, so the
 * arrays match the lists again.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.account.UserManager;
import ixtafen.com.pixelcoloring.activity.CustomActivity;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.activity.PixelColoringActivity;
import ixtafen.com.pixelcoloring.activity.ShareActivity;
import ixtafen.com.pixelcoloring.bean.User;
import ixtafen.com.pixelcoloring.dao.CustomWorkDao;
import ixtafen.com.pixelcoloring.dao.PicDao;
import ixtafen.com.pixelcoloring.dao.WorkDao;
import ixtafen.com.pixelcoloring.dialog.PicOptionDialog;
import ixtafen.com.pixelcoloring.dialog.WorkOptionsDialog;
import ixtafen.com.pixelcoloring.listener.PicActionListener;
import ixtafen.com.pixelcoloring.listener.PicScrollListener;
import ixtafen.com.pixelcoloring.model.CustomItem;
import ixtafen.com.pixelcoloring.model.PicInfo;
import ixtafen.com.pixelcoloring.model.WorkRecord;
import ixtafen.com.pixelcoloring.util.BitmapSaver;
import ixtafen.com.pixelcoloring.view.WorkRecyclerView;

import java.io.File;
import java.util.List;

public class WorksFragment extends Fragment implements PicScrollListener, PicActionListener, WorkRecyclerView.WorkListener {

    private WorkRecyclerView recyclerView;

    /**
     * Picture-based and photo-based works from WorkDao; its indexes are separate from those of
     * customWorks.
     */
    private List<WorkRecord> works;

    private List<CustomItem> customWorks;

    /**
     * Index of the last tapped entry within works or customWorks, whichever isCustom names;
     * onMenuAction relies on both being set by an earlier tap.
     */
    private int position;

    private View emptyView;

    private boolean isCustom;

    public WorksFragment() {

    }

    /**
     * Last reported scroll offset; it outlives the view and is restored after the first layout of
     * a new one.
     */
    private int scrollY = 0;

    /**
     * Merged order, one slot per entry of both lists: customFlags[i] true means slot i is
     * works.get(indexMap[i]), false means customWorks.get(indexMap[i]).
     */
    private boolean[] customFlags;
    private int[] indexMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, null);

        recyclerView = (WorkRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.nothing);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WorkDao workDao = new WorkDao();
        CustomWorkDao customDao = new CustomWorkDao();

        customWorks = customDao.getAllCustomWorks();
        works = workDao.getAllWorks();

        // Builds the merged arrays first so setData receives them ready; rebuildList also pushes
        // them to the recycler through updateData.
        rebuildList();

        recyclerView.setData(works, customWorks, customFlags, indexMap);
        recyclerView.setPicListener(this);

        // The offset is applied only after the first layout, because the rebuilt view starts at
        // the top. Removing the listener keeps later layouts from scrolling again.
        if (scrollY != 0) {
            final int offset = scrollY;
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.scrollBy(0, offset);
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        // A zero-length merged array means both lists are empty, so the placeholder replaces the
        // list.
        if (customFlags.length == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollOffset(int scrollY) {
        this.scrollY = scrollY;
    }

    @Override
    public void onListScrolled(int dx, int dy) {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setTranslationY(-dx / 2);
        }
    }

    @Override
    public void onPicClick(int position) {
        WorkRecord workRecord = works.get(position);
        this.position = position;
        isCustom = false;
        // Photo-based works have no PicInfo, so their dialog is marked user made with no favorite
        // or lock state; other works read both from the picture row.
        if (workRecord.isPhoto()) {
            new PicOptionDialog(getContext())
                    .setHasWork(true)
                    .setUserMade(true)
                    .setFromWorks(true)
                    .setImagePath(workRecord.getPath())
                    .setListener(this).show();
        } else {
            PicInfo picInfo = new PicDao().getPic(workRecord.getPicId());
            new PicOptionDialog(getContext())
                    .setHasWork(true)
                    .setFavorite(picInfo.isFavorite())
                    .setFromWorks(true)
                    .setLocked(!picInfo.isUnlocked())
                    .setImagePath(workRecord.getPath())
                    .setListener(this).show();
        }
    }

    @Override
    public void onCustomClick(int position) {
        // Custom items are always treated as user made.
        CustomItem customItem = customWorks.get(position);
        isCustom = true;
        this.position = position;
        new PicOptionDialog(getContext())
                .setHasWork(true)
                .setUserMade(true)
                .setFromWorks(true)
                .setImagePath(customItem.getPath())
                .setListener(this).show();
    }

    @Override
    public boolean onMenuAction(int action) {

        WorkDao workDao;
        CustomWorkDao customDao;
        CustomItem customItem;
        WorkRecord workRecord;
        // Resolves the selected entry; the DAO and item of the other kind stay null, and each
        // branch below checks isCustom before using them. The method always returns false.
        if (isCustom) {
            customItem = customWorks.get(position);
            customDao = new CustomWorkDao();
            workDao = null;
            workRecord = null;
        } else {
            workRecord = works.get(position);
            workDao = new WorkDao();
            customDao = null;
            customItem = null;
        }
        switch (action) {
            // 分享
            case 2: {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                if (isCustom) {
                    intent.putExtra("cid", customItem.getId());
                } else {
                    intent.putExtra("wid", workRecord.getId());
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                break;
            }
            // 重绘
            case 1: {
                // Redraw makes a copy rather than editing. It takes a new index from nextIndex of
                // the stored row's index and sets both timestamps to now. It sets the uid to the
                // current user's, or null when no one is signed in. The bitmap is copied to
                // files/fill_bitmap/<name>.png, so the row points at its own file before
                // insertion.
                long ts = System.currentTimeMillis();
                User user = UserManager.getUser();
                if (isCustom) {
                    long newId = customDao.nextIndex(customDao.queryByKey(customItem.getKey()).getIndex());
                    CustomItem newItem = customItem.copy();
                    newItem.setIndex(newId);
                    newItem.setCreatedAt(ts);
                    if (user != null) {
                        newItem.setUid(user.getUid());
                    } else {
                        newItem.setUid(null);
                    }
                    newItem.setUpdatedAt(ts);
                    String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap" + File.separator + newItem.getName() + ".png";
                    BitmapSaver.save(newItem.getPath(), path);
                    newItem.setPath(path);


                    newId = customDao.insert(newItem);
                    Intent intent = new Intent(getContext(), CustomActivity.class);
                    intent.putExtra("cid", newId);
                    // The new id is not in customWorks yet, so refreshCustom adds it at the top of
                    // the list before the editor opens.
                    refreshCustom(newId);
                    getActivity().startActivityForResult(intent, 311);
                } else {
                    long newId = workDao.nextIndex(workDao.queryByKey(workRecord.getKey()).getIndex());
                    WorkRecord newRecord = workRecord.copy();
                    newRecord.setIndex(newId);
                    newRecord.setCreatedAt(ts);
                    if (user != null) {
                        newRecord.setUid(user.getUid());
                    } else {
                        newRecord.setUid(null);
                    }
                    newRecord.setUpdatedAt(ts);
                    String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap" + File.separator + newRecord.getName() + ".png";
                    BitmapSaver.save(newRecord.getPath(), path);
                    newRecord.setPath(path);


                    newId = workDao.insert(newRecord);
                    Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                    intent.putExtra("wid", newId);
                    // Photo works are added to this list directly and use request code 820;
                    // picture works go through MainActivity.refreshWorkAndPack with the new id and
                    // use request code 150.
                    if (workRecord.isPhoto()) {
                        intent.putExtra("phId", workRecord.getPicId());
                        refreshWork(newId);
                        getActivity().startActivityForResult(intent, 820);
                    } else {
                        intent.putExtra("pid", workRecord.getPicId());
                        ((MainActivity) getActivity()).refreshWorkAndPack(workRecord.getPicId(), newId);
                        getActivity().startActivityForResult(intent, 150);
                    }
                }
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                break;
            }
            // 收藏
            case 3: {
                // Favorites belong to pictures, so custom items and photo works ignore this
                // action.
                if (isCustom || workRecord.isPhoto()) {
                    break;
                }
                PicInfo picInfo = new PicDao().getPic(workRecord.getPicId());
                picInfo.setFavorite(!picInfo.isFavorite());
                new PicDao().update(picInfo);
                ((MainActivity) getActivity()).refreshWorkAndPack(picInfo.getId(), -1);
                break;
            }
            // 更多选项
            case 4:
                // The extra options dialog reports back to this same method, which still acts on
                // the stored position.
                new WorkOptionsDialog(getContext()).setListener(this).show();
                break;
            // 继续绘画
            case 5: {
                Intent intent;
                int requestCode;
                // Each kind opens its editor with its own request code: 311 for custom items, 820
                // for photo works, 150 for picture works; works also pass their id as "wid".
                if (isCustom) {
                    intent = new Intent(getContext(), CustomActivity.class);
                    intent.putExtra("cid", customItem.getId());
                    requestCode = 311;
                } else {
                    intent = new Intent(getContext(), PixelColoringActivity.class);
                    if (workRecord.isPhoto()) {
                        intent.putExtra("phId", workRecord.getPicId());
                        requestCode = 820;
                    } else {
                        intent.putExtra("pid", workRecord.getPicId());
                        requestCode = 150;
                    }
                    intent.putExtra("wid", workRecord.getId());
                }
                getActivity().startActivityForResult(intent, requestCode);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                break;
            }
            // 删除作品
            case 19: {
                // MainActivity.onCloudSaved is told about the removed item only when delete
                // returns false.
                boolean needSync;
                if (isCustom) {
                    needSync = customDao.delete(customItem);
                    customWorks.remove(position);
                } else {
                    needSync = workDao.delete(workRecord);
                    works.remove(position);
                    if (!workRecord.isPhoto()) {
                        PicDao picDao = new PicDao();

                        PicInfo picInfo = picDao.getPic(workRecord.getPicId());
                        boolean needUpdate;

                        // 被删除的作品是图片当前显示的作品时，换成剩下的作品
                        if (workRecord.getPath().equals(picInfo.getWorkPath())) {
                            WorkRecord record = workDao.findWorkByPic(picInfo.getId());
                            if (record != null) {
                                picInfo.setWorkPath(record.getPath());
                            } else {
                                picInfo.setWorkPath(null);
                            }
                            needUpdate = true;
                        } else {
                            needUpdate = false;
                        }

                        if (needUpdate) {
                            picDao.update(picInfo);
                            ((MainActivity) getActivity()).refreshWorkAndPack(picInfo.getId(), -1);
                        }
                    }
                }

                if (works.size() == 0 && customWorks.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The adapter slot is looked up in the arrays from before the removal, since
                // rebuildList has not run yet. A slot matches when its flag names the deleted kind
                // (false for custom, true for works) and its index equals position. Example: with
                // flags [true,false,true] and indexMap [0,0,1], deleting works index 1 matches
                // slot 2.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                for (int i = 0; i < indexMap.length; i++) {
                    if (isCustom != customFlags[i] && indexMap[i] == position) {
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                // The arrays are rebuilt for the shortened lists, then the whole adapter is
                // refreshed.
                rebuildList();
                adapter.notifyDataSetChanged();

                if (!needSync) {
                    if (isCustom) {
                        ((MainActivity) getActivity()).onCloudSaved(isCustom, customItem.getId(), customItem.getUid(), customItem.getName());
                    } else {
                        ((MainActivity) getActivity()).onCloudSaved(isCustom, workRecord.getId(), workRecord.getUid(), workRecord.getName());
                    }
                }

                break;
            }
        }
        return false;
    }

    // 按时间合并作品和自定义作品的顺序
    private void rebuildList() {
        customFlags = new boolean[works.size() + customWorks.size()];
        indexMap = new int[customFlags.length];

        int idx1 = 0;
        int idx2 = 0;
        int mid = 0;
        while (idx1 < works.size() && idx2 < customWorks.size()) {
            if (works.get(idx1).getModifiedTime() > customWorks.get(idx2).getModifiedTime()) {
                customFlags[mid] = true;
                indexMap[mid++] = idx1++;
            } else {
                customFlags[mid] = false;
                indexMap[mid++] = idx2++;
            }
        }
        // At most one list can still have entries here.
        if (mid < customFlags.length) {
            if (idx1 < works.size()) {
                while (idx1 < works.size()) {
                    customFlags[mid] = true;
                    indexMap[mid++] = idx1++;
                }
            } else {
                while (idx2 < customWorks.size()) {
                    customFlags[mid] = false;
                    indexMap[mid++] = idx2++;
                }
            }
        }

        // Hands the new arrays to the recycler, which must already exist.
        recyclerView.updateData(works, customWorks, customFlags, indexMap);
    }

    /**
     * Reloads custom item cid from the database and replaces each matching entry. cid is set to -1
     * once found, so it doubles as the found flag. An id not yet listed is inserted at the front,
     * and the list is shown and rebuilt; a negative id is never inserted.
     */
    public void refreshCustom(long cid) {
        if (recyclerView != null) {
            CustomItem customItem = new CustomWorkDao().getCustomWork(cid);
            for (int i = 0; i < customWorks.size(); i++) {
                if (customWorks.get(i).getId() == cid) {
                    customWorks.set(i, customItem);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    cid = -1;
                }
            }
            if (cid >= 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                customWorks.add(0, customItem);
                rebuildList();
                recyclerView.getAdapter().notifyItemInserted(0);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Same flow for works: replace in place when wid is listed, otherwise insert at the front, as
     * with a freshly inserted redraw copy.
     */
    public void refreshWork(long wid) {
        if (recyclerView != null) {
            WorkRecord record = new WorkDao().getWork(wid);
            for (int i = 0; i < works.size(); i++) {
                if (works.get(i).getId() == wid) {
                    works.set(i, record);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    wid = -1;
                }
            }
            if (wid >= 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                works.add(0, record);
                rebuildList();
                recyclerView.getAdapter().notifyItemInserted(0);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Called after a work is saved; refreshWork either updates the listed work or adds it at the
     * front.
     */
    public void onWorkSaved(long pid, long wid) {
        refreshWork(wid);
    }
}
