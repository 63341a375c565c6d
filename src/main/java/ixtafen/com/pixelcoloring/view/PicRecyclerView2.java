package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.bean.PicBean;
import ixtafen.com.pixelcoloring.dao.PicDao;
import ixtafen.com.pixelcoloring.manager.DataManager;
import ixtafen.com.pixelcoloring.model.CustomItem;
import ixtafen.com.pixelcoloring.model.LockedPicInfo;
import ixtafen.com.pixelcoloring.model.PicInfo;
import ixtafen.com.pixelcoloring.model.WorkRecord;
import ixtafen.com.pixelcoloring.util.DateUtil;
import ixtafen.com.pixelcoloring.util.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * 图片列表
 */
@SuppressWarnings("WeakerAccess")
public class PicRecyclerView2 extends RecyclerView implements View.OnClickListener {
    private GridLayoutManager layoutManager;
    private PicAdapter adapter;
    private int padding;
    private boolean hasAd;
    private boolean showCollect = true;
    private List dataList;
    private List<WorkRecord> entryList;
    private List<CustomItem> customList;
    private boolean scrolling;
    private char[] itemTypes;//每个Item的类型，0图片(从dataList中取),1自定义(从customList中取，2广告(从picProvider中取)
    private int[] bindPositions;//每个Item在其类型对应列表中的下标
    private DataManager picProvider;
    private ImageLoader imageLoader;
    private PicListener picListener;
    private String grayDir;
    private boolean slowScroll;
    private boolean hasCustom;
    private int scrollOffset = 0;

    public PicRecyclerView2(Context context) {
        this(context, null);
    }

    public PicRecyclerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicRecyclerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(layoutManager);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
        setPadding(padding, 0, padding, 0);
        addOnScrollListener(new PicScrollListener());
        imageLoader = ImageLoader.getInstance();
        grayDir = getContext().getFilesDir() + File.separator + "gray" + File.separator;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }

    public void setData(List<PicInfo> pics, List<WorkRecord> workRecords, DataManager provider, char[] itemTypes, int[] bindPositions) {
        setData(pics, workRecords, null, provider, itemTypes, bindPositions);
    }


    public void setData(List<PicInfo> pics, List<WorkRecord> workRecords, List<CustomItem> customItems, DataManager provider, char[] itemTypes, int[] bindPositions) {
        dataList = pics;
        entryList = workRecords;
        customList = customItems;
        hasCustom = customItems != null;
        picProvider = provider;
        if (itemTypes == null || bindPositions == null) {
            buildItemTypes();
        } else {
            this.itemTypes = itemTypes;
            this.bindPositions = bindPositions;
        }
        if (adapter == null) addItemDecoration(new PicSpacingDecoration());
        adapter = new PicAdapter();
        setAdapter(adapter);
    }

    public char[] getIconPosList() {
        return itemTypes;
    }

    public int[] getBindViewPos() {
        return bindPositions;
    }

    private void buildItemTypes() {
        if (dataList.size() == 0 && (!hasCustom || customList.size() == 0)) {
            itemTypes = new char[0];
            bindPositions = new int[0];
            return;
        }
        int insertAdCount;
        if (!hasAd || AppConfig.isAdFree) {
            insertAdCount = 0;
        } else if (picProvider.getAdCount() == 0) {
            insertAdCount = 0;
        } else {
            insertAdCount = dataList.size() / 15;//能插入几个运营位
        }
        int totalSize = dataList.size() + insertAdCount;
        itemTypes = new char[hasCustom ? totalSize + customList.size() : totalSize];
        if (insertAdCount > 0) {
            //随机出Item的index
            Random randomIndex = new Random(System.currentTimeMillis() + 100000);
            //第4到第15个中，插入一个运营位
            int adPos = randomIndex.nextInt(12);
            itemTypes[adPos + 3] = '\u0002';
        }
        //从第二个运营图
        for (int i = 1; i < insertAdCount; i++) {
            Random random = new Random(i * 100000L + System.currentTimeMillis());
            //一页(15个)中，插入一个运营位
            int adPos = random.nextInt(15);
            itemTypes[adPos + i * 15] = '\u0002';
        }
        //插入自定义Item
        if (hasCustom && customList.size() > 0) {
            int customPos = 0;
            for (int i = 0, pos = 0; i < itemTypes.length; i++) {
                if (itemTypes[i] == '\u0002') {
                    //广告位保持不变
                } else if (pos >= entryList.size()) {
                    itemTypes[i] = '\u0001';
                    customPos++;
                } else if (customPos >= customList.size()) {
                    itemTypes[i] = '\0';
                    pos++;
                } else if (entryList.get(pos).getUpdateTime() > customList.get(customPos).getUpdateTime()) {
                    itemTypes[i] = '\0';
                    pos++;
                } else {
                    itemTypes[i] = '\u0001';
                    customPos++;
                }
            }
        }
        computeBindPositions();
    }

    private void computeBindPositions() {
        bindPositions = new int[itemTypes.length];
        //type == 0 的Item,取dataList;type == 1 的Item,取customList;type == 2 的Item,取广告
        for (int i = 0, adIndex = 0, picIndex = 0, customIndex = 0; i < bindPositions.length; i++) {
            if (itemTypes[i] == '\u0002') {
                bindPositions[i] = adIndex;
                adIndex++;
            } else if (itemTypes[i] == '\u0001') {
                bindPositions[i] = customIndex;
                customIndex++;
            } else {
                bindPositions[i] = picIndex;
                picIndex++;
            }
        }
    }

    public void setPicListener(PicListener picListener) {
        this.picListener = picListener;
    }

    @Override
    public PicAdapter getAdapter() {
        return adapter;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public interface PicListener {
        void onPicClick(int position);

        void onCustomClick(int position);

        void onPicDownload(PicInfo picInfo);

        void onScrollOffset(int y);

        MainActivity getActivity();
    }

    public class PicSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPos = parent.getChildAdapterPosition(view);
            //第一行的顶部和最后一行的底部间距是左右间距的2倍
            if (itemPos > 1) outRect.top = padding;
            else outRect.top = 2 * padding;
            itemPos = itemPos + 2;
            if (itemPos / 2 != (itemTypes.length + 1) / 2) outRect.bottom = padding;
            else outRect.bottom = 2 * padding;
            outRect.left = padding;
            outRect.right = padding;
        }
    }

    private class PicAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                View itemView = View.inflate(getContext(), R.layout.item_pic, null);
                viewHolder = new PicViewHolder(itemView);
            } else if (viewType == 1) {
                View itemView = View.inflate(getContext(), R.layout.item_custom, null);
                viewHolder = new CustomViewHolder(itemView);
            } else {
                View itemView = View.inflate(getContext(), R.layout.item_ad, null);
                viewHolder = new AdViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (itemTypes[position] == '\u0002') {
                ((AdViewHolder) holder).bind(bindPositions[position]);
            } else if (itemTypes[position] == '\0') {
                ((PicViewHolder) holder).bind(bindPositions[position]);
            } else {
                ((CustomViewHolder) holder).bind(bindPositions[position]);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes[position];
        }

        @Override
        public int getItemCount() {
            return itemTypes.length;
        }
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        private View maskView;
        ImageView imageView;
        View collectView;
        View coinView;
        View newTagView;

        public PicViewHolder(View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.mask);
            collectView = itemView.findViewById(R.id.collect);
            coinView = itemView.findViewById(R.id.coin);
            newTagView = itemView.findViewById(R.id.new_tag);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            maskView.setOnClickListener(PicRecyclerView2.this);
        }

        void bind(int position) {
            maskView.setTag(position);
            collectView.setTag(position);
            if (position >= dataList.size()) {
                buildItemTypes();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
                return;
            }
            String picPath;
            WorkRecord entry = entryList == null ? null : entryList.get(position);
            PicInfo picInfo;
            if (entry != null && entry.isLocked()) {
                LockedPicInfo lockedPicInfo = (LockedPicInfo) dataList.get(position);
                picInfo = null;
            } else {
                picInfo = (PicInfo) dataList.get(position);
            }
            boolean isNew = false;
            if (entry != null) {
                picPath = entry.getImagePath();
            } else {
                picPath = picInfo.getThumbnailPath();
                if (picPath == null) {
                    isNew = !picInfo.isViewed() && picInfo.getReleaseDay() == DateUtil.todayIndex();
                    picPath = grayDir + picInfo.getFileName();
                }
            }
            coinView.setVisibility(picInfo != null && !picInfo.isFree() && entry == null ? View.VISIBLE : INVISIBLE);
            collectView.setVisibility(picInfo != null && picInfo.isCollected() && showCollect ? View.VISIBLE : INVISIBLE);
            newTagView.setVisibility(isNew ? View.VISIBLE : INVISIBLE);
            Bitmap bitmap = imageLoader.getCachedBitmap(picPath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (scrolling && !slowScroll) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageBitmap(null);
                if (picInfo != null && !picInfo.isDownloaded()) {
                    if (picInfo.isLocal()) {
                        imageLoader.loadPic(picInfo, imageView, picPath, picListener.getActivity());
                    } else if (picListener != null) picListener.onPicDownload(picInfo);
                } else {
                    imageLoader.loadBitmap(picPath, imageView);
                }
            }
        }
    }

    private class CustomViewHolder extends RecyclerView.ViewHolder {
        private View maskView;
        ImageView imageView;


        public CustomViewHolder(View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.mask_custom);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            maskView.setOnClickListener(PicRecyclerView2.this);
        }

        void bind(int position) {
            maskView.setTag(position);
            if (position >= customList.size()) {
                buildItemTypes();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
                return;
            }
            CustomItem customItem = customList.get(position);
            Bitmap bitmap = imageLoader.getCachedBitmap(customItem.getImagePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (scrolling && !slowScroll) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageBitmap(null);
                imageLoader.loadBitmap(customItem.getImagePath(), imageView);
            }
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private View maskView;
        ImageView imageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            maskView = itemView.findViewById(R.id.ad_mask);
            maskView.setOnClickListener(PicRecyclerView2.this);
        }

        void bind(int position) {
            maskView.setTag(position);
            PicBean adModel = picProvider.getAd(position);
            imageLoader.loadAdImage(adModel.getImageUrl(), imageView);
        }

    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.mask:
                if (hasCustom && dataList.get(position) instanceof LockedPicInfo) {
                    picListener.onPicClick(position);
                } else {
                    PicInfo picInfo = (PicInfo) dataList.get(position);
                    if (picInfo.isDownloaded()) {
                        picListener.onPicClick(position);
                        if (!picInfo.isViewed()) {
                            picInfo.setViewed();
                            PicDao dao = new PicDao();
                            dao.update(picInfo);
                        }
                    }
                }
                break;
            case R.id.mask_custom:
                picListener.onCustomClick(position);
                break;
            case R.id.ad_mask:
                picProvider.onAdClick(getContext(), position);
                break;
        }
    }

    private class PicScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (scrolling) adapter.notifyDataSetChanged();
                    scrolling = false;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    scrolling = true;
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            slowScroll = Math.abs(dy) < 100;
            if (picListener != null) {
                scrollOffset = scrollOffset + dy;
                picListener.onScrollOffset(scrollOffset);
            }
        }
    }
}
