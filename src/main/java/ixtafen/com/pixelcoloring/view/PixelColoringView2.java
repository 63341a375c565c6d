/*
 * Reads a picture's pixels into a grid of palette positions (pieces) with a matching grid of fill
 * flags, and keeps a bitmap with one pixel per cell that is scaled and moved by the current
 * transform when drawn. loadPicture or loadWork must run before onLoaded, since countRemains
 * builds that bitmap and the counts. Touches go to PanZoomHelper, which reports each new transform
 * back through onTransformChanged; short single-finger taps go to tapAt. Every fill goes through
 * fillCell, which keeps the fill grid, bitmap, per-colour counts and fill order in step, and
 * fillEnded then reports to the listener once per gesture. getWorkData and saveWorkData hand the
 * state to WorkData, leaving empty arrays for the parts this board does not use.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixtafen.util.FileUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.coloring.PanZoomHelper;
import app.model.ColorPiece;
import app.model.PieceOrder;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;
import listener.ColoringViewListener;

/**
 * The board of the classic colour-by-number screen: one cell per pixel of a picture or photo,
 * shown grey with its colour's number until it is filled with that colour. Drag and pinch go
 * through PanZoomHelper. A tap fills the cell when it has the selected colour and picks the colour
 * of another unfilled cell; in bucket mode it fills the connected cells of its colour, in bomb mode
 * the cells around it. Palette position 0 is the see-through colour, which needs no filling.
 */
public class PixelColoringView2 extends View implements PanZoomHelper.TransformListener {
    /**
     * A bomb covers a square of up to 7 by 7 cells centred on the tapped cell, clipped at the grid
     * edges, so at most 49 cells.
     */
    private static final int BOMB_RADIUS = 3;
    /**
     * Milliseconds between fast-fill steps; each step fills one cell, so about 25 cells a second.
     */
    private static final int FAST_FILL_DELAY = 40;

    private final PanZoomHelper panZoom;
    private final Paint bitmapPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private ColoringViewListener listener;

    private int rows, columns;
    /**
     * Palette position of each cell, indexed [row][column]; 0 is a see-through cell that never
     * counts.
     */
    private char[][] pieces;
    private boolean[][] fills;
    /**
     * palette can be recoloured; originPalette keeps the colours read from the file for
     * resetColor; remains counts the unfilled cells of each position.
     */
    private int[] palette, originPalette, remains;
    /**
     * total counts coloured cells, filled or not; remaining counts unfilled ones and drops by one
     * in each fillCell.
     */
    private int remaining, total;
    private ArrayList<PieceOrder> order = new ArrayList<>();
    private Bitmap board;
    /**
     * Starts at 1 because position 0 is the see-through colour.
     */
    private char colorPos = 1;
    /**
     * saved turns false on each fill or recolour until setSaved; loaded, set by onLoaded, gates
     * drawing, touches, fitting and saving.
     */
    private boolean bucketMode, bombMode, saved = true, loaded, fastFilling, fastFillUsed;

    /**
     * posX and posY are the screen position of the board's top-left corner; bottomOffset is height
     * kept free at the bottom.
     */
    private int posX, posY, bottomOffset;
    /**
     * scale is screen pixels per cell; fitScale is the scale at which the whole picture fits.
     */
    private float scale = 1f, fitScale = 1f;
    private float downX, downY;
    private long downTime;
    private boolean multiTouch;

    /**
     * Reposts itself until fillNext finds no cell; the fastFilling check makes a step that still
     * runs after stopFastFill do nothing.
     */
    private final Runnable fastFillStep = new Runnable() {
        @Override
        public void run() {
            if (!fastFilling) return;
            if (fillNext()) {
                handler.postDelayed(this, FAST_FILL_DELAY);
            } else {
                stopFastFill();
            }
        }
    };

    public PixelColoringView2(Context context) {
        this(context, null);
    }

    public PixelColoringView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        panZoom = new PanZoomHelper(context);
        panZoom.setListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // No filtering, so each cell stays a sharp square when scaled up.
        bitmapPaint.setFilterBitmap(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setListener(ColoringViewListener listener) {
        this.listener = listener;
    }

    /** Reads the picture's or photo's pixels into a fresh work; null when they can't be read. */
    public int[] loadPicture(Picture picture, Photo photo) {
        String name = picture != null ? picture.getName() : photo.getName();
        File file = new File(getContext().getFilesDir(), "pixels" + File.separator + name);
        // Bundled pictures are copied out of the assets on first load; later loads read the copy.
        if (!file.exists() && picture != null && picture.isInside()) {
            FileUtil.copyFromAssets(getContext(), "resource/" + name, file);
        }
        Bitmap pixels = BitmapFactory.decodeFile(file.getPath());
        if (pixels == null) return null;
        rows = pixels.getHeight();
        columns = pixels.getWidth();
        pieces = new char[rows][columns];
        fills = new boolean[rows][columns];
        // Insertion order gives positions in first-seen order, with transparent put in first as 0:
        // pixels red, blue, clear, red give red 1, blue 2, clear 0.
        LinkedHashMap<Integer, Integer> colors = new LinkedHashMap<>();
        colors.put(Color.TRANSPARENT, 0);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                int color = pixels.getPixel(c, r);
                // Every fully transparent pixel maps to the same key whatever its RGB, so all of
                // them share position 0.
                if (Color.alpha(color) == 0) color = Color.TRANSPARENT;
                Integer index = colors.get(color);
                if (index == null) {
                    // Positions run 0 to size minus 1, so the map's size is the next free one.
                    index = colors.size();
                    colors.put(color, index);
                }
                pieces[r][c] = (char) (int) index;
            }
        }
        palette = new int[colors.size()];
        for (java.util.Map.Entry<Integer, Integer> entry : colors.entrySet()) {
            palette[entry.getValue()] = entry.getKey();
        }
        // A separate array, so changeColor on palette leaves the file's colours for resetColor.
        originPalette = palette.clone();
        order = new ArrayList<>();
        colorPos = 1;
        countRemains();
        return palette;
    }

    /** Loads the picture, then lays the saved progress of the work over it. */
    public int[] loadWork(Picture picture, Photo photo, Work work, WorkData workData) {
        // loadPicture sets rows, columns and originPalette, which the saved data is read against;
        // its fresh pieces, fills and palette are then replaced.
        if (loadPicture(picture, photo) == null) return null;
        pieces = workData.getPieces(rows, columns);
        fills = workData.getFills(rows, columns);
        palette = workData.getColors(originPalette.length);
        order = workData.getOrderList();
        colorPos = (char) workData.getColorPos();
        countRemains();
        return palette;
    }

    /**
     * Also recreates the board bitmap, so it must follow any change to pieces, fills or palette
     * size.
     */
    private void countRemains() {
        remains = new int[palette.length];
        remaining = 0;
        total = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (pieces[r][c] == 0) continue;
                total++;
                if (!fills[r][c]) {
                    remains[pieces[r][c]]++;
                    remaining++;
                }
            }
        }
        board = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        redrawBoard();
    }

    private int gray(int color) {
        // Weights 30, 59 and 11 percent, with 50 added to round: pure red gives (255×30+50)/100 =
        // 77.
        int g = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11 + 50) / 100;
        return Color.argb(255, g, g, g);
    }

    /** Filled cells in their colour; unfilled ones pale, those of the selected colour darker. */
    private void redrawBoard() {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                board.setPixel(c, r, cellColor(r, c));
            }
        }
        invalidate();
    }

    private int cellColor(int r, int c) {
        char p = pieces[r][c];
        if (p == 0) return Color.TRANSPARENT;
        if (fills[r][c]) return palette[p];
        // Takes a quarter of the colour's grey and lifts it: red's grey 77 gives 19, so 139 when
        // red is selected and 199 otherwise.
        int g = Color.red(gray(palette[p])) / 4 + (p == colorPos ? 120 : 180);
        return Color.argb(255, g, g, g);
    }

    public void onLoaded() {
        loaded = true;
        fit();
    }

    public void setBottomOffset(int offset, boolean animate) {
        bottomOffset = offset;
        if (loaded) fit();
    }

    private void fit() {
        int w = getWidth(), h = getHeight() - bottomOffset;
        // Waits until the view is measured and a picture is loaded; columns is 0 before any load.
        if (w == 0 || h <= 0 || columns == 0) return;
        // A 1080 by 1600 area and a 40 by 50 picture give min(27, 32) = 27 pixels per cell.
        fitScale = Math.min(w / (float) columns, h / (float) rows);
        float density = getResources().getDisplayMetrics().density;
        // The content size in cells comes before the margins, as EditPhotoView gives them.
        panZoom.configure(getWidth(), h, columns, rows, 0, 0, (int) (40 * density), (int) (40 * density),
                fitScale, Math.max(fitScale, 64 * density), fitScale * 0.8f, Math.max(fitScale, 64 * density) * 1.2f);
        // Centres the fitted picture: width 1080, 40 columns at 27 gives a left offset of 0.
        panZoom.initTransform((int) ((w - columns * fitScale) / 2), (int) ((h - rows * fitScale) / 2), fitScale);
        // Sets posX, posY and scale at once from the same centred values.
        onTransformChanged((int) ((w - columns * fitScale) / 2), (int) ((h - rows * fitScale) / 2), fitScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change resets the view to the fitted transform, dropping any zoom.
        if (loaded) fit();
    }

    public void zoomIn() {
        // Zooms to at least four times the fitted scale or 32 dp per cell, whichever is larger.
        float target = Math.max(fitScale * 4, 32 * getResources().getDisplayMetrics().density);
        // Keeps the point at the view centre fixed: width 1000, posX 100, scale 10 and target 40
        // give 500 − 400×4 = −1100.
        panZoom.animateTo(getWidth() / 2f - (getWidth() / 2f - posX) * target / scale,
                getHeight() / 2f - (getHeight() / 2f - posY) * target / scale, target);
    }

    public void zoomOut() {
        // Animates back to the centred, fitted transform that fit sets.
        panZoom.animateTo((getWidth() - columns * fitScale) / 2, (getHeight() - bottomOffset - rows * fitScale) / 2, fitScale);
    }

    public void playFinishAnimation() {
        zoomOut();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (board == null || !loaded) return;
        // Scale then translate, so cell (c, r) lands at posX + c×scale, posY + r×scale, as tapAt
        // assumes.
        matrix.setScale(scale, scale);
        matrix.postTranslate(posX, posY);
        canvas.drawBitmap(board, matrix, bitmapPaint);
        // Numbers show once a cell is big enough to read them.
        if (scale < 16 * getResources().getDisplayMetrics().density) return;
        textPaint.setTextSize(scale * 0.45f);
        // Only columns and rows on screen get numbers: posX −200 at scale 50 gives a first column
        // of 4.
        int firstCol = Math.max(0, (int) (-posX / scale)), lastCol = Math.min(columns - 1, (int) ((getWidth() - posX) / scale));
        int firstRow = Math.max(0, (int) (-posY / scale)), lastRow = Math.min(rows - 1, (int) ((getHeight() - posY) / scale));
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstCol; c <= lastCol; c++) {
                if (pieces[r][c] == 0 || fills[r][c]) continue;
                // The number shown is the palette position; the 0.65 baseline sits the digits
                // roughly mid-cell.
                canvas.drawText(String.valueOf((int) pieces[r][c]), posX + (c + 0.5f) * scale, posY + (r + 0.65f) * scale, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are taken but ignored until onLoaded.
        if (!loaded) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                multiTouch = false;
                if (listener != null) listener.onCanvasTouch();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes the gesture a pinch, so its release is never a tap.
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is one finger that moved less than the touch slop on both axes and lifted
                // before the long-press timeout.
                if (!multiTouch && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    tapAt(event.getX(), event.getY());
                }
                break;
        }
        // Every event also reaches panZoom, taps included.
        panZoom.onTouchEvent(event);
        return true;
    }

    private void tapAt(float x, float y) {
        // floor, not a cast, so a touch just left or above the board gives −1 and is rejected
        // rather than landing in cell 0.
        int c = (int) Math.floor((x - posX) / scale);
        int r = (int) Math.floor((y - posY) / scale);
        if (r < 0 || c < 0 || r >= rows || c >= columns) return;
        char p = pieces[r][c];
        // Checked before the tapped cell's own state, so a bomb on a see-through or filled cell
        // still fills the cells around it.
        if (bombMode) {
            int filled = 0;
            for (int i = Math.max(0, r - BOMB_RADIUS); i <= Math.min(rows - 1, r + BOMB_RADIUS); i++) {
                for (int j = Math.max(0, c - BOMB_RADIUS); j <= Math.min(columns - 1, c + BOMB_RADIUS); j++) {
                    if (fillCell(i, j)) filled++;
                }
            }
            if (filled > 0) {
                if (listener != null) listener.onBombUsed();
                fillEnded();
            }
            return;
        }
        // Outside bomb mode, a see-through or already filled cell ignores the tap.
        if (p == 0 || fills[r][c]) return;
        if (bucketMode) {
            // The bucket fills the tapped cell's colour whatever colour is selected.
            fillRegion(r, c, p);
            if (listener != null) listener.onBucketUsed();
            fillEnded();
        } else if (p == colorPos) {
            fillCell(r, c);
            fillEnded();
        } else {
            selectColor(p);
            if (listener != null) listener.onColorPicked(p);
        }
    }

    /** Fills the cells joined side by side to (r, c) that have colour p. */
    private void fillRegion(int r, int c, char p) {
        // A stack instead of recursion keeps large regions from running deep.
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[]{r, c});
        while (!stack.isEmpty()) {
            int[] cell = stack.pop();
            int i = cell[0], j = cell[1];
            // Checks run on pop, so neighbours off the grid are pushed then dropped, and a cell
            // pushed twice is filled once because fills is checked.
            if (i < 0 || j < 0 || i >= rows || j >= columns || pieces[i][j] != p || fills[i][j]) continue;
            fillCell(i, j);
            stack.push(new int[]{i + 1, j});
            stack.push(new int[]{i - 1, j});
            stack.push(new int[]{i, j + 1});
            stack.push(new int[]{i, j - 1});
        }
    }

    /** Fills one unfilled coloured cell; false when there is nothing to fill. */
    private boolean fillCell(int r, int c) {
        char p = pieces[r][c];
        if (p == 0 || fills[r][c]) return false;
        fills[r][c] = true;
        // Only the one pixel changes, with no full redraw.
        board.setPixel(c, r, palette[p]);
        remains[p]--;
        remaining--;
        order.add(new PieceOrder(r, c, p));
        saved = false;
        if (listener != null) {
            listener.onPixelFilled();
            // Fires once per colour, as its count reaches zero only from the one fill that empties
            // it.
            if (remains[p] == 0) listener.onColorFinished(p);
        }
        invalidate();
        return true;
    }

    /** Each fill asks the screen to save, so a fresh picture has its work before it is finished. */
    private void fillEnded() {
        // Called once after a whole tap, bucket, bomb or fast-fill run, so a region of many cells
        // brings one save request.
        if (listener == null) return;
        listener.onRequestSave();
        listener.onRemainChanged(remaining);
    }

    /** Fills the first unfilled cell of the selected colour, or of any colour once it is done. */
    private boolean fillNext() {
        // Pass 0 scans rows top to bottom for the selected colour; pass 1 takes any colour and is
        // reached only when that colour has none left.
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    if ((pass == 1 || pieces[r][c] == colorPos) && fillCell(r, c)) return true;
                }
            }
        }
        return false;
    }

    public boolean useTip() {
        // Refuses when the selected colour is see-through or done, so a tip never moves on to
        // another colour, unlike fast fill.
        if (colorPos == 0 || remains[colorPos] == 0) return false;
        boolean used = fillNext();
        if (used) fillEnded();
        return used;
    }

    public void consumeFastFill() {
        // Only a flag, read later by getWork and applyToWork.
        fastFillUsed = true;
    }

    public void startFastFill() {
        // Prevents a second chain of fastFillStep posts.
        if (fastFilling) return;
        fastFilling = true;
        handler.post(fastFillStep);
    }

    public void stopFastFill() {
        if (!fastFilling) return;
        fastFilling = false;
        handler.removeCallbacks(fastFillStep);
        // One save request and remaining update at the end of each run, whether stopped or run
        // out.
        fillEnded();
    }

    public void selectColor(char pos) {
        colorPos = pos;
        // The whole board is redrawn because the shade of every unfilled cell depends on the
        // selected position.
        if (board != null) redrawBoard();
    }

    public void setBucketMode(boolean on) {
        bucketMode = on;
    }

    public void setBombMode(boolean on) {
        bombMode = on;
    }

    public boolean[] getFinished() {
        boolean[] finished = new boolean[palette.length];
        for (int i = 0; i < palette.length; i++) {
            // Position 0 always counts as finished.
            finished[i] = i == 0 || remains[i] == 0;
        }
        return finished;
    }

    public ColorPiece getColorPiece(int pos) {
        return new ColorPiece(palette[pos], new int[6], gray(palette[pos]), remains[pos], pos, 1);
    }

    public boolean[][] getColorMatrix(int pos) {
        boolean[][] matrix = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // True for every cell of that position, filled or not.
                matrix[r][c] = pieces[r][c] == pos;
            }
        }
        return matrix;
    }

    /** Recolours the cells of matrix, the cells of palette position pos. */
    public void changeColor(char pos, boolean[][] matrix, int color) {
        // Set first, so cellColor draws filled cells in the new colour and shades unfilled ones
        // from its grey.
        palette[pos] = color;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Only the marked cells are redrawn.
                if (matrix[r][c]) board.setPixel(c, r, cellColor(r, c));
            }
        }
        saved = false;
        invalidate();
    }

    /** Gives position pos its first colour back and returns it. */
    public int resetColor(char pos) {
        changeColor(pos, getColorMatrix(pos), originPalette[pos]);
        return palette[pos];
    }

    /** Colours 1 on, as the stitch board stores them: entry 0 holds no colour. */
    private ColorPiece[] colorPieces() {
        // One shorter than palette: result[0] holds position 1.
        ColorPiece[] result = new ColorPiece[palette.length - 1];
        for (int i = 1; i < palette.length; i++) {
            result[i - 1] = getColorPiece(i);
        }
        return result;
    }

    public Work getWork() {
        // Takes the longer side of the picture with the remaining and total counts.
        Work work = new Work(Math.max(rows, columns), remaining, total, 0);
        if (fastFillUsed) work.unlockFastFill();
        return work;
    }

    public WorkData getWorkData() {
        if (!loaded) return null;
        // Passes the view's own pieces, fills and order arrays with no copy made here, and fresh
        // empty arrays for the parts this board does not keep.
        return new WorkData(pieces, fills, new boolean[rows][columns], new char[rows][columns],
                new boolean[rows + 1][columns][3], new boolean[rows][columns + 1][3], scale, posX, posY, colorPos,
                new boolean[palette.length], order, colorPieces());
    }

    public boolean saveWorkData(WorkData data) {
        if (!loaded) return false;
        data.setData(fills, new boolean[rows][columns], pieces, new boolean[rows + 1][columns][3],
                new boolean[rows][columns + 1][3], scale, posX, posY, colorPos, new boolean[palette.length], order, colorPieces());
        return true;
    }

    public void applyToWork(Work work) {
        // Updates an existing work with the current remaining count.
        work.resetWork(remaining, 0);
        if (fastFillUsed) work.unlockFastFill();
    }

    /** The picture as it stands: filled cells in colour, the rest grey. */
    public Bitmap getFillBitmap() {
        // A copy, so the caller's bitmap is not changed by later fills; it is made immutable.
        return board.copy(Bitmap.Config.ARGB_8888, false);
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public void onSettled() {
    }

    @Override
    public boolean canFling() {
        return true;
    }

    @Override
    public boolean canPan() {
        return true;
    }

    @Override
    public boolean canPinchZoom() {
        return true;
    }

    @Override
    public boolean onTransformChanged(int scrollX, int scrollY, float scale) {
        posX = scrollX;
        posY = scrollY;
        this.scale = scale;
        // Counts as zoomed above 1.5 times the fitted scale: with fitScale 20, only above 30.
        if (listener != null) listener.onZoomChanged(scale > fitScale * 1.5f);
        invalidate();
        return true;
    }
}
