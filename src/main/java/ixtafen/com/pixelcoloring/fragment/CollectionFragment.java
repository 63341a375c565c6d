/*
 * Lists only the pictures marked as collected and keeps that list in step with their collected
 * flag. onViewCreated loads them and shows either the list or an empty placeholder. onItemClick
 * stores selectedPos and opens a dialog; its menu actions run through onPicMenuAction, and when it
 * closes onDismiss drops the item if it was uncollected there. refreshPicById lets other screens
 * add, update or remove a single picture by re-reading its collected flag. picList and the
 * recycler view's rows are changed together, and the position arrays are reread after each insert
 * or removal.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.content.DialogInterface;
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
import ixtafen.com.pixelcoloring.g.PicScrollListener;
import ixtafen.com.pixelcoloring.i.BitmapSaver;
import ixtafen.com.pixelcoloring.i.CoinUtils;
import ixtafen.com.pixelcoloring.f.UserManager;
import ixtafen.com.pixelcoloring.view.PicRecyclerView;

import java.io.File;
import java.util.List;

public class CollectionFragment extends Fragment implements DialogInterface.OnDismissListener,
        PicScrollListener, PicActionListener, PicRecyclerView.PicItemListener {

    private PicRecyclerView recyclerView;
    /**
     * Position arrays owned by the recycler view, kept here so a rebuilt view is given them back;
     * reread after every row insert or removal.
     */
    private boolean[] iconPos;
    private int[] bindViewPos;
    /**
     * Placeholder shown in place of the list whenever picList is empty.
     */
    private View emptyView;
    /**
     * Index of the last tapped item, read by both onPicMenuAction and onDismiss.
     */
    private int selectedPos;
    private List<PicInfo> picList;
    /**
     * Last vertical offset from onScrollChanged; zero means nothing to restore.
     */
    private int scrollOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, null);
        recyclerView = (PicRecyclerView) root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.nothing);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PicDao dao = new PicDao();
        picList = dao.getCollected();
        // Ads are off in this list and setShowCollect is set to false.
        recyclerView.setHasAd(false);
        recyclerView.setShowCollect(false);
        // The kept arrays are passed in before being reread, so a recreated view continues from
        // the previous view's arrays; on the first call they are null.
        recyclerView.setData(picList, null, ((MainActivity) getActivity()).getDataManager(), iconPos, bindViewPos);
        iconPos = recyclerView.getIconPosList();
        bindViewPos = recyclerView.getBindViewPos();
        recyclerView.setPicListener(this);
        // Scrolling waits for the first global layout, because the list cannot scroll before it
        // has a size, and the listener removes itself so it restores the offset only once.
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
        // An empty collection swaps the placeholder in for the list.
        if (picList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(int offset) {
        scrollOffset = offset;
    }

    @Override
    public void onRecyclerScrolled(int scrollX, int scrollY) {
        // The empty view moves up by half the reported scrollY, with integer division toward zero:
        // 41 gives -20.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setTranslationY(-scrollY / 2);
        }
    }

    @Override
    public void onItemClick(int position) {
        PicInfo info = picList.get(position);
        selectedPos = position;
        String path = getContext().getFilesDir() + File.separator + "gray" + File.separator + info.getFileName();
        if (info.isUnlocked() || info.getWorkPath() != null) {
            boolean isDone = info.getWorkPath() != null;
            // The option dialog is told whether the picture is still locked.
            new PicOptionDialog(getContext())
                    .setFinished(isDone)
                    .setCollected(info.isCollected())
                    .setShowDelete(false)
                    .setLocked(!info.isUnlocked())
                    .setImagePath(isDone ? info.getWorkPath() : path)
                    .setActionListener(this)
                    .setDismissListener(this)
                    .show();
        } else {
            // Both dialogs get this fragment as dismiss listener, so onDismiss runs each time one
            // closes, whatever action was or was not taken.
            new PicDialog(getContext())
                    .setCollected(info.isCollected())
                    .setImagePath(path)
                    .setPrice(info.getPrice())
                    .setDismissListener(this)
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
    public void onDismiss(DialogInterface dialog) {
        // drop the picture from this list when it was uncollected in the dialog
        PicInfo info = picList.get(selectedPos);
        // The flag is read after the dialog has closed, so collecting off with action 3 and then
        // closing removes the item, while toggling it twice leaves it in place.
        if (!info.isCollected()) {
            // picList and the view lose the same index in turn, the placeholder replaces the list
            // when the last item goes, and the position arrays are reread because the removal
            // changes them.
            picList.remove(selectedPos);
            if (picList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            recyclerView.removeItem(selectedPos);
            iconPos = recyclerView.getIconPosList();
            bindViewPos = recyclerView.getBindViewPos();
            ((MainActivity) getActivity()).refreshWorkAndPack(info.getId(), -1);
        }
    }

    @Override
    public boolean onPicMenuAction(int action) {
        PicInfo selectedItem = picList.get(selectedPos);
        // Here action 3 only flips and saves the flag without redrawing the row, because onDismiss
        // removes or keeps the item once the dialog closes.
        if (action == 3) {
            // toggle the collected state
            selectedItem.setCollected(!selectedItem.isCollected());
            PicDao dao = new PicDao();
            dao.update(selectedItem);
        } else if (action == 1) {
            // copy the existing work and start coloring the copy
            WorkDao dao = new WorkDao();
            WorkRecord work = dao.findByPicId(selectedItem.getId());
            if (work != null) {
                // The drawing data row is duplicated first, so the new work record can point at
                // its own data id.
                long dataId = dao.insert(dao.findData(work.getDataId()).copy());
                long time = System.currentTimeMillis();
                WorkRecord newWork = work.copy();
                newWork.setDataId(dataId);
                newWork.setCreateTime(time);
                newWork.setUpdateTime(time);
                String fillPath = getContext().getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap" + File.separator + newWork.getName() + ".png";
                // The fill bitmap is saved under fill_bitmap/<name>.png before the insert, so the
                // stored record holds that path.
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
                // Example: with 120 coins and a price of 100, 100 coins are spent, the picture is
                // unlocked, saved and redrawn, a sync starts and the editor opens with only pid;
                // with 80 coins the coin store opens instead and the picture is left as it was.
                if (CoinUtils.getCoins() >= selectedItem.getPrice()) {
                    CoinUtils.spendCoins(selectedItem.getPrice());
                    selectedItem.unlock();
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
            // The work id comes from WorkDao by picture id at launch time.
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
        // Returns false for every action.
        return false;
    }

    /**
     * Every row whose server id is in idList is reloaded from PicDao by local id and redrawn;
     * nothing happens before the view exists.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Re-reads the picture and reconciles the list: present and collected is replaced and redrawn,
     * present and not collected is removed, absent and collected is inserted at the top, and
     * absent and not collected changes nothing; a missing view or a null read returns at once.
     */
    public void refreshPicById(long picId) {
        if (recyclerView == null) {
            return;
        }
        PicDao dao = new PicDao();
        PicInfo info = dao.findById(picId);
        if (info == null) {
            return;
        }
        boolean isCollected = info.isCollected();
        boolean isExist = false;
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).getId() == picId) {
                if (isCollected) {
                    picList.set(i, info);
                    recyclerView.notifyPosition(i);
                } else {
                    // picList and the view drop the same index, the arrays are reread, and the
                    // placeholder appears if that was the last item; the early return skips the
                    // insert check below.
                    picList.remove(i);
                    recyclerView.removeItem(i);
                    iconPos = recyclerView.getIconPosList();
                    bindViewPos = recyclerView.getBindViewPos();
                    if (picList.isEmpty()) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Only the first matching row is handled.
                isExist = true;
                break;
            }
        }
        // newly collected pictures go to the top of the list
        if (!isExist && isCollected) {
            // If the list was empty before this insert, the placeholder is hidden and the list
            // shown again.
            if (picList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            picList.add(0, info);
            // insertFirstItem mirrors picList.add(0, info) in the view, and the position arrays
            // are reread afterwards.
            recyclerView.insertFirstItem();
            iconPos = recyclerView.getIconPosList();
            bindViewPos = recyclerView.getBindViewPos();
        }
    }
}
