/*
 * A two-column grid that shows a mix of work records and custom items in an order supplied by the
 * caller. A flag array marks each grid position as a picture or a custom item, and an index array
 * gives that item's index within its own list. Clicks are passed back through the listener with
 * that per-list index, which bind stores as the view tag. A scroll listener tracks fling state so
 * that uncached images are skipped during fast flings and loaded by a full rebind once scrolling
 * stops.
 */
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
import ixtafen.com.pixelcoloring.model.CustomItem;
import ixtafen.com.pixelcoloring.model.WorkRecord;
import ixtafen.com.pixelcoloring.util.ImageLoader;

import java.util.List;

/**
 * 作品列表
 */
@SuppressWarnings("WeakerAccess")
public class WorkRecyclerView extends RecyclerView implements View.OnClickListener {
    private GridLayoutManager layoutManager;
    private WorkAdapter adapter;
    private int padding;
    private List<WorkRecord> entryList;
    private List<CustomItem> customList;
    private boolean scrolling;
    private ImageLoader imageLoader;
    /**
     * This array must be as long as bindPositions, because getItemCount reads this array's length
     * and onBindViewHolder indexes both with the same position.
     */
    private boolean[] itemIsPic;//每个Item是否为图片，true图片(从entryList中取),false自定义(从customList中取)
    /**
     * For example, itemIsPic {true, false, true} with bindPositions {0, 0, 1} shows entryList[0],
     * then customList[0], then entryList[1].
     */
    private int[] bindPositions;//每个Item在其类型对应列表中的下标
    private WorkListener listener;
    private boolean slowScroll;
    /**
     * A running sum of every vertical scroll delta since construction; setData and updateData
     * leave it unchanged.
     */
    private int scrollOffset = 0;

    public WorkRecyclerView(Context context) {
        this(context, null);
    }

    public WorkRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(layoutManager);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
        setPadding(padding, 0, padding, 0);
        addOnScrollListener(new WorkScrollListener());
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Creating a new adapter makes the grid rebind every visible item from the new lists and
     * arrays.
     */
    public void setData(List<WorkRecord> workRecords, List<CustomItem> customItems, boolean[] itemIsPic, int[] bindPositions) {
        entryList = workRecords;
        customList = customItems;
        this.itemIsPic = itemIsPic;
        this.bindPositions = bindPositions;
        adapter = new WorkAdapter();
        setAdapter(adapter);
        addItemDecoration(new WorkSpacingDecoration());
    }

    /**
     * Only replaces the references without notifying the adapter, so the grid shows the new data
     * only after the adapter is notified or items are rebound.
     */
    public void updateData(List<WorkRecord> workRecords, List<CustomItem> customItems, boolean[] itemIsPic, int[] bindPositions) {
        entryList = workRecords;
        customList = customItems;
        this.itemIsPic = itemIsPic;
        this.bindPositions = bindPositions;
    }

    public void setPicListener(WorkListener picListener) {
        this.listener = picListener;
    }

    @Override
    public WorkAdapter getAdapter() {
        return adapter;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public interface WorkListener {
        void onPicClick(int position);

        void onCustomClick(int position);

        void onScrollOffset(int y);
    }

    public class WorkSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 and 1 form the first row of the two-column grid, so they get the doubled
            // top spacing.
            int itemPos = parent.getChildAdapterPosition(view);
            //第一行的顶部和最后一行的底部间距是左右间距的2倍
            if (itemPos > 1) outRect.top = padding;
            else outRect.top = 2 * padding;
            // Shifting by 2 lets the row number be compared with (count + 1) / 2, the number of
            // the last row. With 5 items the last row is 3: position 4 gives (4+2)/2 = 3 and gets
            // double bottom spacing, while position 3 gives 2 and gets single spacing.
            itemPos = itemPos + 2;
            if (itemPos / 2 != (itemIsPic.length + 1) / 2) outRect.bottom = padding;
            else outRect.bottom = 2 * padding;
            outRect.left = padding;
            outRect.right = padding;
        }
    }

    public class WorkAdapter extends RecyclerView.Adapter {
        private WorkAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                View itemView = View.inflate(getContext(), R.layout.item_pic, null);
                viewHolder = new WorkPicViewHolder(itemView);
            } else {
                View itemView = View.inflate(getContext(), R.layout.item_custom, null);
                viewHolder = new WorkCustomViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (itemIsPic[position]) {
                ((WorkPicViewHolder) holder).bind(bindPositions[position]);
            } else {
                ((WorkCustomViewHolder) holder).bind(bindPositions[position]);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Custom items report type 2. onCreateViewHolder treats any non-zero type as custom,
            // so this value only has to differ from 0.
            return itemIsPic[position] ? 0 : 2;
        }

        @Override
        public int getItemCount() {
            return itemIsPic.length;
        }
    }

    private class WorkPicViewHolder extends RecyclerView.ViewHolder {

        private View maskView;
        ImageView imageView;

        public WorkPicViewHolder(View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.mask);
            // This holder reuses the picture layout but hides its collect, coin and new badges,
            // which work items never show.
            itemView.findViewById(R.id.collect).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.coin).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.new_tag).setVisibility(View.INVISIBLE);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            maskView.setOnClickListener(WorkRecyclerView.this);
        }

        /**
         * position is an index into entryList, taken from bindPositions, not the adapter position.
         */
        void bind(int position) {
            maskView.setTag(position);
            String picFile = entryList.get(position).getImagePath();
            Bitmap bitmap = imageLoader.getCachedBitmap(picFile);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (scrolling && !slowScroll) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageBitmap(null);
                imageLoader.loadBitmap(picFile, imageView);
            }
        }
    }

    private class WorkCustomViewHolder extends RecyclerView.ViewHolder {
        private View maskView;
        ImageView imageView;


        public WorkCustomViewHolder(View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.mask_custom);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            maskView.setOnClickListener(WorkRecyclerView.this);
        }

        /**
         * position indexes customList directly; it is not bounds-checked against the list.
         */
        void bind(int position) {
            maskView.setTag(position);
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

    @Override
    public void onClick(View view) {
        // The tag is the per-list index set in bind, so the listener receives an index into
        // entryList or customList, not a grid position.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.mask:
                listener.onPicClick(position);
                break;
            case R.id.mask_custom:
                listener.onCustomClick(position);
                break;
        }
    }

    private class WorkScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Rebinding once a fling has ended lets the holders that skipped loading
                    // during the fling load their images.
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
            // The threshold applies to each callback's delta, so a slow settle still loads images
            // while it moves.
            slowScroll = Math.abs(dy) < 100;
            if (listener != null) {
                scrollOffset = scrollOffset + dy;
                listener.onScrollOffset(scrollOffset);
            }
        }
    }
}
