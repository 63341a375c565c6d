/*
 * Shows a two-column grid of pictures with ad tiles mixed in, fed by a picture list, an optional
 * parallel list of work records and a data source for ads. Two parallel arrays describe every list
 * position: iconPosList marks ad slots and bindViewPos gives the index into the ad source or the
 * picture list. The adapter reads both for count, view type and binding, and the insert, remove
 * and reset methods rebuild them before notifying it. setData creates the adapter, so it must run
 * before any of those methods, and setHasAd must come before it.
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

import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.bean.PicBean;
import ixtafen.com.pixelcoloring.model.PicInfo;
import ixtafen.com.pixelcoloring.model.WorkRecord;
import ixtafen.com.pixelcoloring.dao.PicDao;
import ixtafen.com.pixelcoloring.data.DataManager;
import ixtafen.com.pixelcoloring.util.DateUtil;
import ixtafen.com.pixelcoloring.util.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Random;

public class PicRecyclerView extends RecyclerView implements View.OnClickListener {

	private PicAdapter adapter;
	private GridLayoutManager layoutManager;
	private List<PicInfo> picList;
	private List<WorkRecord> collectList;
	private DataManager dataSource;
	private PicItemListener picListener;
	private int spacing;
	private ImageLoader imageLoader;
	/**
	 * True while the list settles after a fling; image loads are skipped then unless slowScroll is
	 * set.
	 */
	private boolean scrolling;
	private boolean hasAd;
	private int[] bindViewPos;
	private boolean[] iconPosList;
	/**
	 * True when the last scroll step moved less than 100 pixels vertically.
	 */
	private boolean slowScroll;
	/**
	 * Directory in the app's files dir where pictures without their own path are looked up by file
	 * name.
	 */
	private String grayDir;
	private boolean showCollect = true;
	/**
	 * Running total of the vertical deltas from onScrolled, passed to the listener after each
	 * step.
	 */
	private int scrollOffset = 0;

	public PicRecyclerView(Context context) {
		this(context, null);
	}

	public PicRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		// Two columns; SpacingDecoration's row arithmetic depends on this count.
		layoutManager = new GridLayoutManager(getContext(), 2);
		setLayoutManager(layoutManager);
		spacing = getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
		// Side padding plus the decoration's left and right spacing gives a 2×spacing gap both
		// between columns and at the outer edges.
		setPadding(spacing, 0, spacing, 0);
		addOnScrollListener(new ScrollListener());
		addItemDecoration(new SpacingDecoration());
		imageLoader = ImageLoader.getInstance();
		grayDir = getContext().getFilesDir() + File.separator + "gray" + File.separator;
	}

	public void setHasAd(boolean hasAd) {
		this.hasAd = hasAd;
	}

	public void setShowCollect(boolean showCollect) {
		this.showCollect = showCollect;
	}

	public void setData(List<PicInfo> picList, List<WorkRecord> collectList, DataManager dataSource,
						boolean[] iconPosList, int[] bindViewPos) {
		this.picList = picList;
		this.collectList = collectList;
		this.dataSource = dataSource;
		// Arrays taken earlier from getIconPosList and getBindViewPos keep the same ad placement;
		// if either is null a new random layout is built, which reads picList and dataSource, so
		// both are assigned first.
		if (iconPosList != null && bindViewPos != null) {
			this.iconPosList = iconPosList;
			this.bindViewPos = bindViewPos;
		} else {
			initPositions();
		}
		adapter = new PicAdapter();
		setAdapter(adapter);
	}

	public boolean[] getIconPosList() {
		return iconPosList;
	}

	public int[] getBindViewPos() {
		return bindViewPos;
	}

	private void initPositions() {
		if (picList.size() == 0) {
			iconPosList = new boolean[0];
			bindViewPos = new int[0];
			return;
		}
		// one ad slot per 15 pictures, placed at a random index inside each block of 15
		int ad = hasAd && !AppConfig.isAdFree ? dataSource.getCount() == 0 ? 0 : picList.size() / 15 : 0;
		iconPosList = new boolean[picList.size() + ad];
		if (ad > 0) {
			Random r = new Random(System.currentTimeMillis() + 100000L);
			// The first ad lands at index 3 to 14, so never in the first three cells.
			int adIndex = r.nextInt(12) + 3;
			iconPosList[adIndex] = true;
		}
		for (int i = 1; i < ad; i++) {
			Random r = new Random(i * 100000L + System.currentTimeMillis());
			// Ad i lands in 15·i to 15·i+14; the last index reachable is 15·ad−1, which is below
			// the picture count, so it always fits in the array.
			int adIndex = r.nextInt(15) + i * 15;
			iconPosList[adIndex] = true;
		}
		// maps each list position to its index among the ads or among the pictures
		bindViewPos = new int[iconPosList.length];
		// i1 counts ads and i2 pictures; e.g. [pic, pic, ad, pic] gives [0, 1, 0, 2].
		int i1 = 0, i2 = 0;
		for (int i = 0; i < bindViewPos.length; i++) {
			if (iconPosList[i]) {
				bindViewPos[i] = i1++;
			} else {
				bindViewPos[i] = i2++;
			}
		}
	}

	public void setPicListener(PicItemListener picListener) {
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

	@Override
	public void onClick(View v) {
		// The tag is the picture index for a mask and the ad index for an ad mask, not the adapter
		// position.
		int position = (int) v.getTag();
		switch (v.getId()) {
			case R.id.mask:
				PicInfo pic = picList.get(position);
				// Only locked pictures pass the click on; the first click also marks the picture
				// unlocked and saves it, which ends its new tag in bind.
				if (pic.isLocked()) {
					picListener.onItemClick(position);
					if (!pic.isUnlocked()) {
						pic.setUnlocked();
						new PicDao().save(pic);
					}
				}
				break;
			case R.id.ad_mask:
				dataSource.onAdClick(getContext(), position);
				break;
		}
	}

	/**
	 * Turns a picture index into an adapter position by skipping ad slots, e.g. picture 1 in [pic,
	 * ad, pic] is position 2; an index past the end only triggers a full refresh.
	 */
	public void notifyPosition(int position) {
		for (int i = 0; i < iconPosList.length; i++) {
			if (!iconPosList[i]) {
				if (position == 0) {
					adapter.notifyItemChanged(i);
					adapter.notifyDataSetChanged();
					return;
				}
				position--;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Prepends a picture slot, shifting every ad down one place and every picture index up one;
	 * picList itself is not changed here.
	 */
	public void insertFirstItem() {
		boolean[] r = new boolean[iconPosList.length + 1];
		r[0] = false;
		System.arraycopy(iconPosList, 0, r, 1, iconPosList.length);
		iconPosList = r;
		bindViewPos = new int[iconPosList.length];
		int i1 = 0, i2 = 0;
		for (int i = 0; i < bindViewPos.length; i++) {
			if (iconPosList[i]) {
				bindViewPos[i] = i1++;
			} else {
				bindViewPos[i] = i2++;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * position is a picture index; the picture slot it maps to is dropped and the mapping rebuilt.
	 */
	public void removeItem(int position) {
		if (picList.isEmpty()) {
			iconPosList = new boolean[0];
			bindViewPos = new int[0];
			adapter.notifyDataSetChanged();
			return;
		}
		// Visible picture rows above the removed index get their mask and collect tags lowered by
		// one, so a click before the next bind still reaches the right picture; ad rows have no
		// mask and are skipped.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			View v = child.findViewById(R.id.mask);
			if (v != null && (int) v.getTag() > position) {
				int p = (int) v.getTag();
				v.setTag(p - 1);
				v = child.findViewById(R.id.collect);
				v.setTag(p - 1);
			}
		}
		for (int i = 0; i < iconPosList.length; i++) {
			if (!iconPosList[i]) {
				if (position == 0) {
					// Example: [pic, ad, pic, pic] with picture 1 removed finds slot 2 and leaves
					// [pic, ad, pic].
					boolean[] r = new boolean[iconPosList.length - 1];
					System.arraycopy(iconPosList, 0, r, 0, i);
					System.arraycopy(iconPosList, i + 1, r, i, r.length - i);
					iconPosList = r;
					bindViewPos = new int[iconPosList.length];
					int i1 = 0, i2 = 0;
					for (int j = 0; j < bindViewPos.length; j++) {
						if (iconPosList[j]) {
							bindViewPos[j] = i1++;
						} else {
							bindViewPos[j] = i2++;
						}
					}
					adapter.notifyItemRemoved(i);
					adapter.notifyDataSetChanged();
					return;
				}
				position--;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Drops all ad slots: each ad position is reported removed, then the layout becomes one
	 * picture slot per picture with an identity mapping.
	 */
	public void resetItems() {
		for (int i = 0; i < iconPosList.length; i++) {
			if (iconPosList[i]) {
				adapter.notifyItemRemoved(i);
			}
		}
		iconPosList = new boolean[picList.size()];
		bindViewPos = new int[iconPosList.length];
		for (int i = 0; i < iconPosList.length; i++) {
			bindViewPos[i] = i;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Implemented by the host screen; onItemClick and onNeedDownload receive picture indexes, and
	 * onScrollChanged receives the running scroll total.
	 */
	public interface PicItemListener {

		void onItemClick(int position);

		MainActivity getActivity2();

		void onScrollChanged(int offset);

		void onNeedDownload(PicInfo info);
	}

	private class PicAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// 0x2FF is the picture view type and 0 the ad type, matching getItemViewType.
			if (viewType == 0x2FF) {
				View v = View.inflate(getContext(), R.layout.item_pic, null);
				return new PicViewHolder(v);
			} else {
				View v = View.inflate(getContext(), R.layout.item_ad, null);
				return new AdViewHolder(v);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (iconPosList[position]) {
				((AdViewHolder) holder).bind(bindViewPos[position]);
			} else {
				((PicViewHolder) holder).bind(bindViewPos[position]);
			}
		}

		@Override
		public int getItemCount() {
			// Counts ad slots as well as pictures.
			return iconPosList.length;
		}

		@Override
		public int getItemViewType(int position) {
			if (iconPosList[position]) {
				return 0;
			}
			return 0x2FF;
		}
	}

	private class PicViewHolder extends RecyclerView.ViewHolder {

		View mask;
		View collect;
		View coin;
		View newTag;
		ImageView img;

		public PicViewHolder(View itemView) {
			super(itemView);
			mask = itemView.findViewById(R.id.mask);
			collect = itemView.findViewById(R.id.collect);
			coin = itemView.findViewById(R.id.coin);
			newTag = itemView.findViewById(R.id.new_tag);
			img = (ImageView) itemView.findViewById(R.id.img);
			mask.setOnClickListener(PicRecyclerView.this);
		}

		/**
		 * position is the picture index from bindViewPos; both tags carry it for the click handler
		 * and removeItem.
		 */
		public void bind(int position) {
			mask.setTag(position);
			collect.setTag(position);
			String path;
			boolean isNew = false;
			// When collectList is present it is indexed like picList, and a record's path takes
			// precedence over the picture's own path.
			WorkRecord record = collectList == null ? null : collectList.get(position);
			PicInfo info = picList.get(position);
			if (record != null) {
				path = record.getPath();
			} else {
				path = info.getPath();
				if (path == null) {
					// The new tag shows only for a picture with no path of its own that is still
					// not unlocked and whose unlock date is today's index.
					isNew = !info.isUnlocked() && info.getUnlockDate() == DateUtil.todayIndex();
					path = grayDir + info.getFileName();
				}
			}
			// The coin badge is hidden for paid pictures and for any picture with a work record.
			coin.setVisibility(info.isPaid() || record != null ? INVISIBLE : VISIBLE);
			collect.setVisibility(info.isCollected() && showCollect ? VISIBLE : INVISIBLE);
			newTag.setVisibility(isNew ? VISIBLE : INVISIBLE);
			// A cached bitmap is shown at once, even during a fling.
			Bitmap bitmap = imageLoader.getCachedBitmap(path);
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			} else {
				// skip loading while flinging fast; the list is refreshed once scrolling settles
				if ((scrolling && !slowScroll)) {
					// Cleared so a recycled view does not keep the previous picture's image.
					img.setImageBitmap(null);
				} else {
					img.setImageBitmap(null);
					// Locked pictures load the path directly, unlocked ones needing gray go
					// through loadGray, and the rest ask the listener to download them.
					if (info.isLocked()) {
						imageLoader.load(path, img);
					} else {
						if (info.needsGray()) {
							imageLoader.loadGray(info, img, path, picListener.getActivity2());
						} else {
							if (picListener != null) {
								picListener.onNeedDownload(info);
							}
						}
					}
				}
			}
		}
	}

	private class AdViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		View adMask;

		public AdViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.img);
			adMask = itemView.findViewById(R.id.ad_mask);
			adMask.setOnClickListener(PicRecyclerView.this);
		}

		public void bind(int position) {
			// position is the index into the ad source; the tag lets onClick report it.
			adMask.setTag(position);
			PicBean bean = dataSource.getBean(position);
			imageLoader.display(bean.getPath(), image);
		}
	}

	public class SpacingDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Adding 2 makes position / 2 the 1-based row of a two-column grid: adapter positions
			// 0 and 1 become 2 and 3, row 1.
			int position = parent.getChildAdapterPosition(view) + 2;
			// double spacing above the first row and below the last row
			if (position > 3) {
				outRect.top = spacing;
			} else {
				outRect.top = spacing * 2;
			}
			// Worked example: with 5 items, (5 + 1) / 2 = 3, so item 4 (position 6) in the last
			// row gets the double bottom spacing.
			if (position / 2 != (iconPosList.length + 1) / 2) {
				outRect.bottom = spacing;
			} else {
				outRect.bottom = spacing * 2;
			}
			// Combined with the view's side padding this keeps the horizontal gaps even.
			outRect.left = spacing;
			outRect.right = spacing;
		}
	}

	private class ScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// A fling sets scrolling; when it stops or the user drags again, a full refresh
			// rebinds the views left without images.
			switch (newState) {
				case SCROLL_STATE_IDLE:
				case SCROLL_STATE_DRAGGING:
					if (scrolling) {
						adapter.notifyDataSetChanged();
					}
					scrolling = false;
					break;
				case SCROLL_STATE_SETTLING:
					scrolling = true;
					break;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// Lets bind load images during a slow settle.
			slowScroll = Math.abs(dy) < 100;
			if (picListener != null) {
				// The total only grows while a listener is set, since steps without a listener are
				// not added.
				scrollOffset = scrollOffset + dy;
				picListener.onScrollChanged(scrollOffset);
			}
		}
	}
}
