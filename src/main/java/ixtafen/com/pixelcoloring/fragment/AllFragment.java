/*
 * Shows every stored picture in a PicRecyclerView and turns taps into dialogs and menu actions.
 * onViewCreated loads the list from PicDao and hands it to the view. onItemClick records the
 * tapped index in selectedPos, and onPicMenuAction later reads that index back to collect, copy,
 * unlock, continue or share that picture. The scroll offset and the two position arrays are kept
 * in fields, so they outlive the view when it is rebuilt while the fragment instance stays. The
 * refresh methods let the host reload single rows, or reset the whole list, after data changes
 * elsewhere.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.CoinStoreActivity;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.activity.PixelColoringActivity;
import ixtafen.com.pixelcoloring.activity.ShareActivity;
import ixtafen.com.pixelcoloring.bean.User;
import ixtafen.com.pixelcoloring.c.PicInfo;
import ixtafen.com.pixelcoloring.c.WorkRecord;
import ixtafen.com.pixelcoloring.d.PicDao;
import ixtafen.com.pixelcoloring.d.WorkDao;
import ixtafen.com.pixelcoloring.e.PicDialog;
import ixtafen.com.pixelcoloring.e.PicOptionDialog;
import ixtafen.com.pixelcoloring.g.PicActionListener;
import ixtafen.com.pixelcoloring.i.BitmapSaver;
import ixtafen.com.pixelcoloring.i.CoinUtils;
import ixtafen.com.pixelcoloring.f.UserManager;
import ixtafen.com.pixelcoloring.view.PicRecyclerView;

import java.io.File;
import java.util.List;

public class AllFragment extends Fragment implements PicActionListener, PicRecyclerView.PicItemListener {

    private PicRecyclerView recyclerView;
    private List<PicInfo> picList;
    /**
     * Position arrays owned by the recycler view; null until the first setData, after which they
     * hold the view's arrays so that a rebuilt view is handed the same ones back.
     */
    private boolean[] iconPos;
    private int[] bindViewPos;
    /**
     * Last vertical offset reported through onScrollChanged; zero means there is nothing to
     * restore.
     */
    private int scrollOffset = 0;
    /**
     * Index into picList of the last tapped item, set by onItemClick and read by onPicMenuAction;
     * it is not checked against the list size.
     */
    private int selectedPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, null);
        recyclerView = (PicRecyclerView) root.findViewById(R.id.recycler_view);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PicDao dao = new PicDao();
        picList = dao.getAll();
        recyclerView.setHasAd(true);
        // The current iconPos and bindViewPos are passed in before being reread, so a second
        // onViewCreated starts the view from the arrays kept from the previous one; on the first
        // call both are null.
        recyclerView.setData(picList, null, ((MainActivity) getActivity()).getDataManager(), iconPos, bindViewPos);
        iconPos = recyclerView.getIconPosList();
        bindViewPos = recyclerView.getBindViewPos();
        recyclerView.setPicListener(this);
        // The list has no height until it is laid out, so the scroll is deferred to the first
        // global layout, and the listener removes itself so later layouts do not scroll again;
        // e.g. an offset of 480 recorded before the view was destroyed becomes scrollBy(0, 480)
        // once the new view is laid out.
        if (scrollOffset != 0) {
            final int offset = scrollOffset;
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.scrollBy(0, offset);
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        PicInfo info = picList.get(position);
        selectedPos = position;
        // Path of the gray version of the picture under the app files dir, gray/<fileName>, shown
        // when there is no finished work.
        String path = getContext().getFilesDir() + File.separator + "gray" + File.separator + info.getFileName();
        // An item that has a saved work gets the option dialog even while still locked, with
        // setLocked carrying that state; only items neither unlocked nor worked on get the price
        // dialog.
        if (info.isUnlocked() || info.getWorkPath() != null) {
            boolean isDone = info.getWorkPath() != null;
            new PicOptionDialog(getContext())
                    .setFinished(isDone)
                    .setCollected(info.isCollected())
                    .setShowDelete(false)
                    .setLocked(!info.isUnlocked())
                    .setImagePath(isDone ? info.getWorkPath() : path)
                    .setActionListener(this)
                    .show();
        } else {
            new PicDialog(getContext())
                    .setCollected(info.isCollected())
                    .setImagePath(path)
                    .setPrice(info.getPrice())
                    .setActionListener(this)
                    .show();
        }
    }

    @Override
    public void onNeedDownload(PicInfo item) {
        ((MainActivity) getActivity()).onItemDownloaded(item);
    }

    @Override
    public MainActivity getActivity2() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onScrollChanged(int offset) {
        this.scrollOffset = offset;
    }

    @Override
    public boolean onPicMenuAction(int action) {
        PicInfo selectedItem = picList.get(selectedPos);
        if (action == 3) {
            // toggle the collected state
            selectedItem.setCollected(!selectedItem.isCollected());
            PicDao dao = new PicDao();
            dao.update(selectedItem);
            // The row is redrawn in place and the host is told about the change, with -1 as the
            // second argument.
            recyclerView.notifyPosition(selectedPos);
            ((MainActivity) getActivity()).refreshWorkAndPack(selectedItem.getId(), -1);
        } else if (action == 1) {
            // copy the existing work and start coloring the copy
            WorkDao dao = new WorkDao();
            WorkRecord work = dao.findByPicId(selectedItem.getId());
            if (work != null) {
                // The drawing data row is duplicated first, so the new work record can point at
                // its own data id instead of sharing the original's.
                long dataId = dao.insert(dao.findData(work.getDataId()).copy());
                long time = System.currentTimeMillis();
                WorkRecord newWork = work.copy();
                // The copy's id is set to null and both timestamps are set to the same current
                // time before the record is inserted.
                newWork.setId((Long) null);
                newWork.setDataId(dataId);
                newWork.setCreateTime(time);
                newWork.setUpdateTime(time);
                String fillPath = getContext().getFilesDir().getAbsolutePath()
                        + File.separator + "fill_bitmap" + File.separator + newWork.getName() + ".png";
                // The fill bitmap is written to fill_bitmap/<name>.png before the insert, so the
                // stored record already carries its new fill path.
                BitmapSaver.save(newWork.getFillBitmap(), fillPath);
                newWork.setFillPath(fillPath);
                long id = dao.insert(newWork);
                Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                intent.putExtra("pid", selectedItem.getId());
                intent.putExtra("wid", id);
                getActivity().startActivityForResult(intent, 150);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
            }
        } else if (action == 6) {
            // unlock with coins, or open the coin store when there are not enough
            if (!selectedItem.isUnlocked()) {
                // Example: with 120 coins and a price of 100, 100 coins are spent, the item is
                // unlocked, saved and redrawn, a sync starts for its server id, and the editor
                // opens with only pid; with 80 coins the coin store opens and nothing changes.
                if (CoinUtils.getCoins() >= selectedItem.getPrice()) {
                    CoinUtils.spendCoins(selectedItem.getPrice());
                    selectedItem.unlock();
                    // The current user's uid is stamped on the picture only when UserManager
                    // returns a user.
                    User u = UserManager.getCurrentUser();
                    if (u != null) {
                        selectedItem.setUid(u.getUid());
                    }
                    PicDao dao = new PicDao();
                    dao.update(selectedItem);
                    recyclerView.notifyPosition(selectedPos);
                    ((MainActivity) getActivity()).refreshWorkAndPack(selectedItem.getId(), -1);
                    ((MainActivity) getActivity()).startSync(selectedItem.getServerId());

                    Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                    intent.putExtra("pid", selectedItem.getId());
                    getActivity().startActivityForResult(intent, 150);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                } else {
                    Intent intent = new Intent(getContext(), CoinStoreActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
            }
        } else if (action == 5) {
            // continue the existing work
            Intent intent = new Intent(getContext(), PixelColoringActivity.class);
            intent.putExtra("pid", selectedItem.getId());
            // The work id is looked up from WorkDao by picture id at the moment of launch.
            intent.putExtra("wid", new WorkDao().getWorkId(selectedItem.getId()));
            getActivity().startActivityForResult(intent, 150);
            getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
        } else if (action == 2) {
            // share the finished work
            if (selectedItem.getWorkPath() != null) {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("wid", new WorkDao().getWorkId(selectedItem.getId()));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
            }
        }
        // Returns false whatever the action was.
        return false;
    }

    /**
     * For each server id in idList, every row with that server id is reloaded from PicDao by its
     * local id and redrawn, costing idList.size() × picList.size() comparisons; before the view
     * exists the call does nothing.
     */
    public void refreshByIds(List<Integer> idList) {
        if (recyclerView == null) {
            return;
        }
        PicDao dao = new PicDao();
        for (int i = 0; i < idList.size(); i++) {
            for (int j = 0; j < picList.size(); j++) {
                if (picList.get(j).getServerId() == idList.get(i)) {
                    picList.set(j, dao.findById(picList.get(j).getId()));
                    recyclerView.notifyPosition(j);
                }
            }
        }
    }

    /**
     * Every row whose local id matches is replaced with a fresh PicDao read and redrawn; before
     * the view exists nothing happens.
     */
    public void refreshPicById(long picId) {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).getId() == picId) {
                PicDao dao = new PicDao();
                picList.set(i, dao.findById(picId));
                recyclerView.notifyPosition(i);
            }
        }
    }

    /**
     * The null check skips the reset when the view was never created.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.resetItems();
        }
    }

}
