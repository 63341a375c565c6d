/*
 * Shows a horizontal strip of color swatches and reports taps as 1-based color indices. The strip
 * has two modes, chosen by which setData is called. With colors, locked and hidden arrays it lists
 * only the unlocked indices from 1 up, or every index once all are locked. With a color grid,
 * strip position p maps to row p + 1. The inner adapter and toAdapterPosition convert between
 * strip positions and color indices, and each bound item is highlighted when its index equals the
 * selected one. setData must run before selectPosition or setSelected, which use the adapter.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixtafen.com.pixelcoloring.R;

import app.listener.OnItemClickListener;

public class ColorRecyclerView extends RecyclerView implements View.OnClickListener {
    /**
     * Set as a side effect of getItemCount when no index is unlocked. findColorIndex and binding
     * read it, so it is current only after the adapter has been counted.
     */
    private boolean finished = false;
    private boolean gridMode = false;
    private int[] colors;
    private int[][] colorGrid;
    private boolean[] locked;
    private boolean[] hidden;
    private ColorAdapter adapter;
    /**
     * Holds a color index, not a strip position; it is 1-based in both modes.
     */
    private int selected;
    private OnItemClickListener itemClickListener;
    private LinearLayoutManager layoutManager;

    public ColorRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ColorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public int getSelected() {
        return selected;
    }

    public void selectPosition(int position) {
        layoutManager.scrollToPosition(toAdapterPosition(position));
        setSelected(position);
    }

    /**
     * Inverse of findColorIndex, scanning positions in list mode. Example: with unlocked indices 2
     * and 4, index 4 gives position 1, and a locked index 3 gives -1.
     */
    private int toAdapterPosition(int colorIndex) {
        if (gridMode) {
            return colorIndex - 1;
        }
        int count = adapter.getItemCount();
        for (int p = 0; p < count; p++) {
            if (adapter.findColorIndex(p) == colorIndex) {
                return p;
            }
        }
        return -1;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the holder set in onBindViewHolder, so only bound items reach the listener.
        if (itemClickListener != null && v.getTag() != null && v.getTag() instanceof ViewHolder) {
            ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = gridMode
                    ? holder.getAdapterPosition() + 1
                    : adapter.findColorIndex(holder.getAdapterPosition());
            // Drops unresolved taps. An unbound holder reports -1, which becomes 0 in grid mode;
            // in list mode findColorIndex turns it into -1, or into 0 when finished.
            if (position > 0) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public void setData(int[] colors, boolean[] locked, boolean[] hidden) {
        this.colors = colors;
        this.locked = locked;
        this.hidden = hidden;
        adapter = new ColorAdapter();
        setAdapter(adapter);
    }

    public void setData(int[][] colorGrid) {
        this.colorGrid = colorGrid;
        // gridMode is set before the adapter is built because the adapter constructor reads it to
        // skip the list-mode bitmaps.
        this.gridMode = true;
        adapter = new ColorAdapter();
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinds every item so the highlight moves to the new index.
        adapter.notifyDataSetChanged();
    }

    private class ColorAdapter extends RecyclerView.Adapter {
        private Bitmap protectBitmap;
        private Bitmap whiteCompleteBitmap;
        private Bitmap blackCompleteBitmap;
        private Bitmap rubberBitmap;

        /**
         * The bitmaps are decoded once per adapter and shared by every item view it creates.
         */
        public ColorAdapter() {
            if (!gridMode) {
                protectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_protect_color);
                whiteCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_complete_white);
                blackCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_complete_black);
            }
            rubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rubber);
        }

        /**
         * Returns the color index of the position-th unlocked entry, skipping index 0. Example:
         * locked = {_, true, false, true, false} maps 0 to 2, 1 to 4 and 2 to -1. When finished,
         * every index is listed, so position p maps to index p + 1.
         */
        private int findColorIndex(int position) {
            if (finished) {
                return position + 1;
            }
            for (int i = 1; i < locked.length; i++) {
                if (!locked[i]) {
                    if (position == 0) {
                        return i;
                    } else {
                        position--;
                    }
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            if (gridMode) {
                return colorGrid.length - 1;
            }
            int count = 0;
            for (int i = 1; i < locked.length; i++) {
                if (!locked[i]) {
                    count++;
                }
            }
            // With nothing unlocked, the strip falls back to all indices 1..length-1 (4 items for
            // a length-5 array) and sets finished so findColorIndex uses the direct mapping.
            if (count == 0) {
                finished = true;
                return locked.length - 1;
            }
            finished = false;
            return count;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (gridMode) {
                view = new ColorItemView(getContext(), rubberBitmap);
            } else {
                view = new ColorItemView(getContext(), protectBitmap, whiteCompleteBitmap, blackCompleteBitmap, rubberBitmap);
            }
            view.setOnClickListener(ColorRecyclerView.this);
            return new ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setTag(holder);
            if (gridMode) {
                // Shifts to the 1-based grid row, because row 0 is never shown.
                position++;
                holder.itemView.setSelected(position == selected);
                ((ColorItemView) holder.itemView).setColorNumber(colorGrid[position][0], position);
            } else {
                int colorIndex = findColorIndex(position);
                // A position past the unlocked count resolves to -1 and is left unbound.
                if (colorIndex != -1) {
                    ((ColorItemView) holder.itemView).applyColor(
                            colors[colorIndex],
                            locked[colorIndex] && !finished,
                            hidden[colorIndex] && !finished,
                            colorIndex);
                    holder.itemView.setSelected(colorIndex == selected);
                }
            }
        }
    }

}
