/*
 * Shows the pictures of one tag in a PicRecyclerView and turns taps on them into dialogs and
 * actions. The tag id comes from the "id" argument, and onViewCreated reads the matching pictures
 * from PicDao. The recycler reports item taps and scroll offsets back through the two listener
 * interfaces. A tap records its position in clickedPos and opens a dialog whose choice returns to
 * onMenuAction, which acts on that same position. The refresh methods let MainActivity reload
 * single pictures, whole groups or the full list after changes made elsewhere.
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
import ixtafen.com.pixelcoloring.account.UserManager;
import ixtafen.com.pixelcoloring.activity.CoinStoreActivity;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.activity.PixelColoringActivity;
import ixtafen.com.pixelcoloring.activity.ShareActivity;
import ixtafen.com.pixelcoloring.bean.User;
import ixtafen.com.pixelcoloring.dao.PicDao;
import ixtafen.com.pixelcoloring.dao.WorkDao;
import ixtafen.com.pixelcoloring.dialog.PicDialog;
import ixtafen.com.pixelcoloring.dialog.PicOptionDialog;
import ixtafen.com.pixelcoloring.listener.PicActionListener;
import ixtafen.com.pixelcoloring.model.PicInfo;
import ixtafen.com.pixelcoloring.model.WorkRecord;
import ixtafen.com.pixelcoloring.util.BitmapSaver;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.view.PicRecyclerView;

import java.io.File;
import java.util.List;

public class TagFragment extends Fragment implements PicActionListener, PicRecyclerView.PicItemListener {

    /**
     * Pictures of the current tag as loaded from PicDao; positions here are the positions the
     * recycler reports, and the refresh methods replace entries in place.
     */
    private List<PicInfo> picList;

    private PicRecyclerView recyclerView;

    /**
     * Together with bindViewPos, arrays read from the recycler after setData and handed back to it
     * on the next setData, so they outlive a recreated view; null before the first view is built.
     */
    private boolean[] iconPosList;

    private int[] bindViewPos;

    /**
     * Last scroll offset reported by the recycler, kept in the fragment so a recreated view can
     * jump back to it.
     */
    private int scrollY = 0;

    /**
     * Position of the last tapped item; onMenuAction reads it, so a menu action applies to the
     * picture whose dialog was opened last.
     */
    private int clickedPos;

    private int picId;

    public TagFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);

        recyclerView = (PicRecyclerView) view.findViewById(R.id.recycler_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Expects the fragment to be created with an arguments bundle holding the tag id under
        // "id".
        picId = getArguments().getInt("id");

        // 从数据库中读取图片列表
        picList = new PicDao().getPicsByTag(picId);
        recyclerView.setHasAd(true);
        // Passes in whatever arrays the previous view left (null the first time), then keeps the
        // ones the recycler now holds.
        recyclerView.setData(picList, null, ((MainActivity) getActivity()).getDataManager(), iconPosList, bindViewPos);
        iconPosList = recyclerView.getIconPosList();
        bindViewPos = recyclerView.getBindViewPos();

        // The offset can only be applied once the recycler has laid out its items, so the scroll
        // waits for the first global layout. Removing the listener afterwards keeps later layouts
        // from scrolling again. Zero means there is nothing to restore.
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

        recyclerView.setPicListener(this);
    }

    @Override
    public void onScrollChanged(int scrollY) {
        this.scrollY = scrollY;
    }

    // 点击某一项
    @Override
    public void onItemClick(int position) {
        PicInfo picInfo = picList.get(position);
        clickedPos = position;

        // Line art lives in files/gray/<fileName>; the option dialog shows it only when no
        // finished work exists, otherwise it shows the work image.
        String path = getContext().getFilesDir() + File.separator + "gray" + File.separator + picInfo.getFileName();
        // 图片未解锁且没有作品
        if (!picInfo.isUnlocked() && picInfo.getWorkPath() == null) {
            // Locked and never worked on: the purchase dialog shows the price.
            new PicDialog(getContext())
                    .setFavorite(picInfo.isFavorite())
                    .setImagePath(path)
                    .setPrice(picInfo.getPrice())
                    .setListener(this)
                    .show();
        }
        // 已解锁或已有作品
        else {
            boolean hadFinished = picInfo.getWorkPath() != null;
            new PicOptionDialog(getContext())
                    .setHasWork(hadFinished)
                    .setFavorite(picInfo.isFavorite())
                    .setFromWorks(false)
                    .setLocked(!picInfo.isUnlocked())
                    .setImagePath(hadFinished ? picInfo.getWorkPath() : path)
                    .setListener(this).show();
        }
    }

    @Override
    public void onNeedDownload(PicInfo picInfo) {
        ((MainActivity) getActivity()).onItemDownloaded(picInfo);
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    // 选项菜单的操作
    @Override
    public boolean onMenuAction(int action) {
        // Acts on the picture tapped last and always returns false. Action codes: 1 redraw, 2
        // share, 3 favorite, 5 continue, 6 unlock; other codes do nothing.
        PicInfo picInfo = picList.get(clickedPos);
        switch (action) {
            // 重绘
            case 1: {
                WorkDao workDao = new WorkDao();
                WorkRecord lastWork = workDao.findWorkByPic(picInfo.getId());
                if (lastWork != null) {
                    // Redraw copies the existing work into a new record instead of editing it. The
                    // index comes from nextIndex applied to the stored record's index, both
                    // timestamps are set to now, and the bitmap is copied to
                    // files/fill_bitmap/<name>.png before the insert, so the new row points at its
                    // own file. Without an existing work nothing happens.
                    long index = workDao.nextIndex(workDao.queryByKey(lastWork.getKey()).getIndex());
                    long ts = System.currentTimeMillis();
                    WorkRecord newRecord = lastWork.copy();
                    newRecord.setIndex(index);
                    newRecord.setCreatedAt(ts);
                    newRecord.setUpdatedAt(ts);
                    String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap" + File.separator + newRecord.getName() + ".png";
                    BitmapSaver.save(newRecord.getPath(), path);
                    newRecord.setPath(path);
                    long newId = workDao.insert(newRecord);
                    Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                    intent.putExtra("pid", picInfo.getId());
                    intent.putExtra("wid", newId);
                    getActivity().startActivityForResult(intent, 150);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                break;
            }
            // 分享
            case 2: {
                // Sharing needs a saved work; without one the action is ignored.
                if (picInfo.getWorkPath() != null) {
                    // 打开分享的Activity
                    Intent intent = new Intent(getContext(), ShareActivity.class);
                    intent.putExtra("wid", new WorkDao().getWorkIdByPic(picInfo.getId()));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                break;
            }
            // 收藏
            case 3: {
                // Toggles and persists the flag, redraws the item, then lets MainActivity refresh
                // its other views; -1 passes no work id.
                picInfo.setFavorite(!picInfo.isFavorite());
                new PicDao().update(picInfo);
                recyclerView.refreshItem(clickedPos);
                ((MainActivity) getActivity()).refreshWorkAndPack(picInfo.getId(), -1);
                break;
            }
            // 继续绘画
            case 5: {
                Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                intent.putExtra("pid", picInfo.getId());
                intent.putExtra("wid", new WorkDao().getWorkIdByPic(picInfo.getId()));
                getActivity().startActivityForResult(intent, 150);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                break;
            }
            // 解锁
            case 6: {
                if (!picInfo.isUnlocked()) {
                    // Unlocking runs only when the balance covers the price. It spends the coins,
                    // marks the picture unlocked and tags it with the signed-in user's uid if
                    // there is one, saves it, and refreshes this list and others. It then starts a
                    // sync for the picture's group and opens the coloring screen with no work id.
                    // When coins are short, the coin store opens instead.
                    if (CoinUtils.getCoins() >= picInfo.getPrice()) {
                        CoinUtils.spendCoins(picInfo.getPrice());
                        picInfo.unlock();
                        User user = UserManager.getUser();
                        if (user != null) {
                            picInfo.setUid(user.getUid());
                        }
                        new PicDao().update(picInfo);
                        recyclerView.refreshItem(clickedPos);
                        ((MainActivity) getActivity()).refreshWorkAndPack(picInfo.getId(), -1);
                        ((MainActivity) getActivity()).startSync(picInfo.getGroupId());

                        Intent intent = new Intent(getContext(), PixelColoringActivity.class);
                        intent.putExtra("pid", picInfo.getId());
                        getActivity().startActivityForResult(intent, 150);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    } else {
                        Intent intent = new Intent(getContext(), CoinStoreActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Reloads from PicDao every listed picture whose group id is in refreshList and redraws it.
     * Each group id scans the whole list, so a group matching several pictures refreshes all of
     * them. Does nothing until the view has been created.
     */
    public void refreshPics(List<Integer> refreshList) {
        if (recyclerView != null) {
            PicDao picDao = new PicDao();
            for (int i = 0; i < refreshList.size(); i++) {
                for (int j = 0; j < picList.size(); j++) {
                    if (picList.get(j).getGroupId() == refreshList.get(i).intValue()) {
                        picList.set(j, picDao.getPic(picList.get(j).getId()));
                        recyclerView.refreshItem(j);
                    }
                }
            }
        }
    }

    /**
     * Same for one picture id; every entry with that id is reloaded.
     */
    public void refreshPic(long pid) {
        if (recyclerView != null) {
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).getId() == pid) {
                    picList.set(i, new PicDao().getPic(pid));
                    recyclerView.refreshItem(i);
                }
            }
        }
    }

    /**
     * Hands the full reload to the recycler, and only once a view exists.
     */
    public void reloadPics() {
        if (recyclerView != null) {
            recyclerView.reloadData();
        }
    }


}
