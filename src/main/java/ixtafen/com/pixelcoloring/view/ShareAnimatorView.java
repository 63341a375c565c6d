/*
 * Replays the recorded coloring order of a saved work or custom picture as a looping animation on
 * a background thread. loadWork or loadCustom sets rows, columns, orderList and color data,
 * creates an empty fillBitmap and starts the thread. run paints orders into fillBitmap, turning
 * each closed fill run into a scanline flood fill through fillPieces or fillRegion, and sleeps 25
 * ms per frame while posting redraws. onDraw scales fillBitmap to fit the view, optionally over a
 * faded gray image. When the list ends, run waits 3 s, clears the bitmap and starts over until
 * stopThread interrupts it; getFillBitmap builds the finished picture without animation.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;

import java.io.File;
import java.util.List;
import java.util.Stack;

import app.model.Coord;
import app.model.ColorPixelOrder;
import app.model.OrderItem;
import app.model.PieceOrder;

import app.database.PictureRepository;
import app.database.PixelDatabaseHelper;

public class ShareAnimatorView extends View implements Runnable {
    /**
     * Offsets of a custom picture; they are subtracted from each ColorPixelOrder's row and column
     * to get bitmap coordinates, and orders that land outside the bitmap are dropped by the bounds
     * checks.
     */
    private int columnOffset;
    private int rowOffset;
    /**
     * Faded image drawn under the fill for works only, decoded from the gray folder in the app's
     * files directory under the picture's name.
     */
    private Bitmap grayBitmap;
    /**
     * Bitmap the animation thread paints into, one pixel per cell; onDraw reads it on the UI
     * thread while run writes it.
     */
    private Bitmap fillBitmap;
    private Paint paint;
    private Rect srcRect;
    private RectF destRect;
    private Thread thread;
    /**
     * Raw list holding ColorPixelOrder items for custom pictures or PieceOrder items for works;
     * isCustom tells which cast is valid.
     */
    private List orderList;
    /**
     * Palette for works: a PieceOrder's color is an index into it, while a custom order carries
     * its color value directly.
     */
    private int[] colors;
    private int rows, columns;
    /**
     * Number of orders between two frames; run sleeps and redraws when the order index is a
     * multiple of it.
     */
    private int frameInterval = 1;
    private boolean isCustom;
    /**
     * Per-cell palette indexes of a work; when present, fillPieces paints each cell with its own
     * color rather than the fill's.
     */
    private char[][] pieces;
    private boolean showGray;

    public ShareAnimatorView(Context context) {
        this(context, null);
    }

    public ShareAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        // Filtering off gives nearest-neighbor scaling, so enlarged cells keep hard square edges.
        paint.setFilterBitmap(false);

        destRect = new RectF();
        srcRect = new Rect();
    }

    /**
     * Loads a custom picture and its order data, resets fillBitmap to a blank bitmap of the
     * picture's size and starts the replay; grayBitmap, colors and pieces are not set because
     * custom orders carry their own colors.
     */
    public Custom loadCustom(long customId) {
        isCustom = true;
        Custom custom = PixelDatabaseHelper.customService.load(customId);
        CustomData customData = PixelDatabaseHelper.customDataService.load(custom.getDataId());
        rows = custom.getRows();
        columns = custom.getColumns();
        columnOffset = customData.getColumnOffset();
        rowOffset = customData.getRowOffset();
        // Rows and columns just changed, so layout is requested before the new bitmap is drawn.
        requestLayout();

        orderList = customData.getOrderList();
        srcRect.set(0, 0, columns, rows);
        fillBitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        // Below 200 orders every order is a frame; above, the interval grows with the list size
        // towards 24. Example: 200 orders give 200*98/4900/4 = 1, and 4700 orders give
        // 4700*98/9400/4 = 12.
        if (orderList.size() < 200) {
            frameInterval = 1;
        } else {
            frameInterval = (orderList.size() * 98 / (4700 + orderList.size())) / 4;
        }
        invalidate();
        startThread();
        return custom;
    }

    /**
     * Loads a work's order data plus its picture's size, palette and gray image, then starts the
     * replay as loadCustom does. Returns null, without touching the order list or starting a
     * thread, when the photo or picture is not found.
     */
    public Work loadWork(long workId) {
        isCustom = false;
        String picName;
        int colorCount;
        Work work = PictureRepository.INSTANCE.findWork(workId);
        WorkData workData = PixelDatabaseHelper.dataService.load(work.getDataId());
        // Imported photos carry separate row and column counts; other pictures are square with a
        // single size.
        if (work.isImport()) {
            Photo photo = PictureRepository.INSTANCE.findPhoto(work.getPicId());
            if (photo == null) {
                return null;
            }
            picName = photo.getName();
            colorCount = photo.getColors();
            rows = photo.getRows();
            columns = photo.getColumns();
        } else {
            Picture picture = PictureRepository.INSTANCE.findPicture(work.getPicId(), null);
            if (picture == null) {
                return null;
            }
            picName = picture.getName();
            colorCount = picture.getColors();
            rows = columns = picture.getSize();
        }
        grayBitmap = BitmapFactory.decodeFile(getContext().getFilesDir() + File.separator + "gray" + File.separator + picName);

        orderList = workData.getOrderList();

        // If the pieces cannot be read, the stack trace is printed and loading goes on; fillPieces
        // uses the fill's own color whenever pieces is null.
        try {
            pieces = workData.getPieces(rows, columns);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestLayout();
        srcRect.set(0, 0, columns, rows);
        fillBitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        colors = workData.getColors(colorCount);
        if (orderList.size() < 200) {
            frameInterval = 1;
        } else {
            frameInterval = (orderList.size() * 98 / (4700 + orderList.size())) / 4;
        }
        invalidate();
        startThread();
        return work;
    }

    /**
     * Each call starts a new thread running run(); the field keeps the latest one, which
     * stopThread interrupts and run polls.
     */
    public void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * run sees the interruption only at its checks after a 25 ms or 3 s sleep, so a few more cells
     * may be painted first. SystemClock.sleep does not throw on interruption but keeps the
     * interrupt flag set, which those checks read.
     */
    public void stopThread() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    public int getBitmapHeight() {
        return rows;
    }

    public int getBitmapWidth() {
        return columns;
    }

    public int[] getColors() {
        return colors;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Builds the finished picture in one pass, with no delays, into a new bitmap, leaving
     * fillBitmap to the running thread. Later orders overwrite earlier ones at the same cell.
     */
    public Bitmap getFillBitmap() {
        Bitmap result = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        if (isCustom) {
            // Custom pictures get a white background, and orders outside the bitmap after the
            // offset are skipped; fill-start orders paint only their own cell here.
            new Canvas(result).drawColor(Color.WHITE);
            for (int i = 0; i < orderList.size(); i++) {
                ColorPixelOrder order = (ColorPixelOrder) orderList.get(i);
                int y = order.getRow() - rowOffset;
                int x = order.getColumn() - columnOffset;
                if (y >= 0 && x >= 0 && y < rows && x < columns) {
                    result.setPixel(x, y, order.getColor());
                }
            }
            return result;
        } else {
            // Work orders use bitmap coordinates directly and palette indexes; unpainted cells
            // stay transparent.
            for (int i = 0; i < orderList.size(); i++) {
                PieceOrder order = (PieceOrder) orderList.get(i);
                result.setPixel(order.getColumn(), order.getRow(), colors[order.getColor()]);
            }
            return result;
        }
    }

    public List<? extends OrderItem> getOrderList() {
        return orderList;
    }

    public int getRows() {
        return rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fillBitmap != null) {
            // Fits the picture inside the canvas with its aspect ratio kept, centered. Example: a
            // 1080x1920 canvas and 50 columns by 100 rows give 108000 > 96000, so the height is
            // filled and dw = 1920*50/100/2 = 480, placing the picture from x 60 to 1020.
            int width = canvas.getWidth(), height = canvas.getHeight();
            if (width * rows > height * columns) {
                int w = width / 2;
                int dw = height * columns / rows / 2;
                destRect.set(w - dw, 0, w + dw, height);
            } else {
                int h = height / 2;
                int dh = width * rows / columns / 2;
                destRect.set(0, h - dh, width, h + dh);
            }
            // The gray image is drawn at alpha 76 of 255, about 30 percent, and alpha is restored
            // so fillBitmap draws opaque.
            if (showGray && !isCustom) {
                paint.setAlpha(76);
                canvas.drawBitmap(grayBitmap, srcRect, destRect, paint);
                paint.setAlpha(255);
            }
            canvas.drawBitmap(fillBitmap, srcRect, destRect, paint);
        }
    }

    @Override
    public void run() {
        // Replays the list forever: plain orders paint one cell, while fill-start orders hand over
        // to a fill method that paints the whole fill and returns the index of its last order, so
        // the loop resumes after it. A return of -1 means the thread was interrupted inside the
        // fill.
        while (true) {
            for (int i = 0; i < orderList.size(); i++) {
                if (isCustom) {
                    ColorPixelOrder order = (ColorPixelOrder) orderList.get(i);
                    if (order.isFillStart()) {
                        int result = fillRegion(i);
                        if (result == -1) {
                            return;
                        }
                        i = result;
                    } else {
                        int y = order.getRow() - rowOffset;
                        int x = order.getColumn() - columnOffset;
                        if (y >= 0 && x >= 0 && y < rows && x < columns) {
                            fillBitmap.setPixel(x, y, order.getColor());
                        }
                    }
                } else {
                    PieceOrder order = (PieceOrder) orderList.get(i);
                    if (order.isFillStart()) {
                        int result = fillPieces(i);
                        if (result == -1) {
                            return;
                        }
                        i = result;
                    } else {
                        if (order.getRow() >= 0 && order.getColumn() >= 0 && order.getRow() < rows && order.getColumn() < columns) {
                            fillBitmap.setPixel(order.getColumn(), order.getRow(), colors[order.getColor()]);
                        }
                    }
                }

                // Every frameInterval orders the thread sleeps 25 ms and asks for a redraw;
                // postInvalidate is needed because this runs off the UI thread. After a fill jump
                // the new index decides, so some frames may not occur.
                if (i % frameInterval == 0) {
                    SystemClock.sleep(25);
                    if (thread.isInterrupted()) {
                        return;
                    }
                    postInvalidate();
                }
            }
            // Shows the finished picture for 3 s, then clears fillBitmap to transparent with CLEAR
            // mode and replays from the start.
            postInvalidate();
            SystemClock.sleep(3000);
            if (thread.isInterrupted()) {
                return;
            }
            new Canvas(fillBitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void setShowGray(boolean showGray) {
        this.showGray = showGray;
        invalidate();
    }

    // Animates one fill step as a scanline flood fill; skipped cells are not painted.
    // Returns the index of the last order consumed, or -1 when the thread was interrupted.
    private int fillPieces(int index) {
        PieceOrder order = (PieceOrder) orderList.get(index);
        // mask marks every cell of this fill; except marks cells whose order is skipped, which the
        // fill passes through and clears from mask but never paints.
        boolean[][] mask = new boolean[rows][columns];
        boolean[][] except = new boolean[rows][columns];

        // A start cell past the last row or column is clamped onto it, and the order object itself
        // is changed, so later replays read the clamped value.
        if (order.getRow() >= rows) {
            order.setRow((short) (rows - 1));
        }
        if (order.getColumn() >= columns) {
            order.setColumn((short) (columns - 1));
        }
        mask[order.getRow()][order.getColumn()] = true;

        int lastIndex = index;
        PieceOrder lastOrder = order;
        // Collects the run of fill orders that begins with the start order, up to a fill-end order
        // or the end of the list; out-of-range cells are left out of the mask.
        while (lastOrder.isFill() && !lastOrder.isFillEnd()) {
            if (lastOrder.getRow() >= 0 && lastOrder.getColumn() >= 0 && lastOrder.getRow() < rows && lastOrder.getColumn() < columns) {
                mask[lastOrder.getRow()][lastOrder.getColumn()] = true;
                except[lastOrder.getRow()][lastOrder.getColumn()] = lastOrder.isSkipped();
            }
            lastIndex++;
            if (lastIndex >= orderList.size()) {
                break;
            }
            lastOrder = (PieceOrder) orderList.get(lastIndex);
        }

        // Only a run closed by a fill-end order is animated as a fill, and an out-of-range end
        // cell is ignored through the caught exception. Otherwise just the start cell is painted
        // and index is returned, so run replays the following orders one by one.
        if (lastOrder.isFillEnd()) {
            try {
                mask[lastOrder.getRow()][lastOrder.getColumn()] = true;
            } catch (Exception ignored) {}
        } else {
            fillBitmap.setPixel(order.getColumn(), order.getRow(), colors[order.getColor()]);
            return index;
        }


        int x = order.getColumn(), y = order.getRow();
        int color = colors[order.getColor()];
        int delayCount = 0;
        // Larger fills relative to the picture are drawn with fewer pauses
        int frameCount = (lastIndex - index + 1) * 10 / (rows * columns);
        // frameCount is the fill's order count in tenths of the picture area and picks frameAlpha,
        // the multiple of frameInterval between pauses. Example: 2049 orders on a 64x64 picture
        // give 2049*10/4096 = 5, so frameAlpha stays 2.
        int frameAlpha = 2;
        if (frameCount >= 8) {
            frameAlpha = 4;
        } else if (frameCount >= 6) {
            frameAlpha = 3;
        } else if (frameCount < 4) {
            frameAlpha = 1;
        }

        Stack<Coord> stack = new Stack<>();
        // A start cell on an edge, or with an unmarked left or right neighbor, is pushed as is.
        // Otherwise it is painted now and both horizontal neighbors are pushed, so the fill
        // spreads both ways; the edge tests come first so x-1 and x+1 stay in range.
        if (x == 0 || x == columns - 1 || !mask[y][x - 1] || !mask[y][x + 1]) {
            stack.push(new Coord(y, x));
        } else {
            fillBitmap.setPixel(x, y, color);
            delayCount++;
            stack.push(new Coord(y, x + 1));
            stack.push(new Coord(y, x - 1));
            if ((index + delayCount) % (frameInterval * frameAlpha) == 0) {
                SystemClock.sleep(25);
                if (thread.isInterrupted()) {
                    return -1;
                }
                postInvalidate();
            }
        }

        // The outer loop repeats the scanline fill for each part of the mask the start cell does
        // not reach.
        while (true) {
            boolean flag = true;
            while (!stack.isEmpty()) {
                Coord coord = stack.pop();
                y = coord.row;
                x = coord.column;
                // Painted cells are cleared from mask, so stack entries for them are dropped here.
                if (!mask[y][x]) {
                    continue;
                }

                // With no marked cell on the left, the span runs right from x; with one, it runs
                // left from x, and the marked cell right of x is pushed so the rest of that row is
                // filled later.
                boolean spanLeft = x - 1 >= 0 && mask[y][x - 1];
                int minX = 0, maxX = 0;
                if (!spanLeft) {
                    maxX = x + 1;
                    while (maxX < columns) {
                        if (mask[y][maxX]) {
                            maxX++;
                        } else {
                            break;
                        }
                    }
                    maxX--;
                    minX = x;
                } else {
                    minX = x - 1;
                    while (minX >= 0) {
                        if (mask[y][minX]) {
                            minX--;
                        } else {
                            break;
                        }
                    }
                    minX++;
                    maxX = x;
                    if (maxX + 1 < columns && mask[y][maxX + 1]) {
                        stack.push(new Coord(y, maxX + 1));
                    }
                }

                // Clearing mask as each cell is painted keeps a cell from being filled twice;
                // delayCount counts skipped cells too, but pauses come only after a painted cell.
                if (!spanLeft) {
                    for (int i = minX; i <= maxX; i++) {
                        mask[y][i] = false;
                        delayCount++;
                        if (!except[y][i]) {
                            if (pieces != null) {
                                fillBitmap.setPixel(i, y, colors[pieces[y][i]]);
                            } else {
                                fillBitmap.setPixel(i, y, color);
                            }
                            if ((index + delayCount) % (frameInterval * frameAlpha) == 0) {
                                SystemClock.sleep(25);
                                if (thread.isInterrupted()) {
                                    return -1;
                                }
                                postInvalidate();
                            }
                        }
                    }
                    // For the rows below and above, the right end of each marked run inside the
                    // span is pushed, plus maxX, so popping it fills that run leftwards.
                    if (y < rows - 1) {
                        for (int i = minX; i < maxX; i++) {
                            if (mask[y + 1][i] && !mask[y + 1][i + 1]) {
                                stack.push(new Coord(y + 1, i));
                            }
                        }
                        if (mask[y + 1][maxX]) {
                            stack.push(new Coord(y + 1, maxX));
                        }
                    }
                    if (y > 0) {
                        for (int i = minX; i < maxX; i++) {
                            if (mask[y - 1][i] && !mask[y - 1][i + 1]) {
                                stack.push(new Coord(y - 1, i));
                            }
                        }
                        if (mask[y - 1][maxX]) {
                            stack.push(new Coord(y - 1, maxX));
                        }
                    }
                } else {
                    // Mirror of the branch above: the span is painted right to left, and the left
                    // end of each adjacent run is pushed so it is filled rightwards.
                    for (int i = maxX; i >= minX; i--) {
                        mask[y][i] = false;
                        delayCount++;
                        if (!except[y][i]) {
                            if (pieces != null) {
                                fillBitmap.setPixel(i, y, colors[pieces[y][i]]);
                            } else {
                                fillBitmap.setPixel(i, y, color);
                            }
                            if ((index + delayCount) % (frameInterval * frameAlpha) == 0) {
                                SystemClock.sleep(25);
                                if (thread.isInterrupted()) {
                                    return -1;
                                }
                                postInvalidate();
                            }
                        }
                    }
                    if (y < rows - 1) {
                        for (int i = maxX; i > minX; i--) {
                            if (mask[y + 1][i] && !mask[y + 1][i - 1]) {
                                stack.push(new Coord(y + 1, i));
                            }
                        }
                        if (mask[y + 1][minX]) {
                            stack.push(new Coord(y + 1, minX));
                        }
                    }
                    if (y > 0) {
                        for (int i = maxX; i > minX; i--) {
                            if (mask[y - 1][i] && !mask[y - 1][i - 1]) {
                                stack.push(new Coord(y - 1, i));
                            }
                        }
                        if (mask[y - 1][minX]) {
                            stack.push(new Coord(y - 1, minX));
                        }
                    }
                }
            }

            // Continue with any marked, non-skipped cell the fill did not reach
            out:
            for (y = 0; y < rows; y++) {
                for (x = 0; x < columns; x++) {
                    if (mask[y][x] && !except[y][x]) {
                        stack.push(new Coord(y, x));
                        flag = false;
                        break out;
                    }
                }
            }
            // Marked cells that are skipped are not searched for, so the loop ends once no marked,
            // non-skipped cell is left.
            if (flag) {
                return lastIndex;
            }
        }
    }

    // Animates one fill step of a custom picture as a scanline flood fill.
    // Returns the index of the last order consumed, or -1 when the thread was interrupted.
    private int fillRegion(int i) {
        // Same scanline fill as fillPieces but in offset-adjusted custom coordinates, with one
        // color, no skipped cells and no second pass, so run cells not connected to the start cell
        // stay unpainted.
        ColorPixelOrder order = (ColorPixelOrder) orderList.get(i);
        boolean[][] mask = new boolean[rows][columns];

        int y = order.getRow() - rowOffset;
        int x = order.getColumn() - columnOffset;
        // A start outside the bitmap returns i without painting anything.
        if (y < 0 || x < 0 || y >= rows || x >= columns) {
            return i;
        }
        mask[y][x] = true;

        int lastIndex = i;
        ColorPixelOrder lastOrder = order;
        // lastIndex is advanced before the bounds check, so out-of-range orders are still consumed
        // by the fill.
        while (lastOrder.isFill() && !lastOrder.isFillEnd()) {
            y = lastOrder.getRow() - rowOffset;
            x = lastOrder.getColumn() - columnOffset;
            lastIndex++;
            if (y >= 0 && x >= 0 && y < rows && x < columns) {
                mask[y][x] = true;
            }
            if (lastIndex >= orderList.size()) {
                break;
            }
            lastOrder = (ColorPixelOrder) orderList.get(lastIndex);
        }
        // Without a closing fill-end order only the start cell is painted and index i is returned,
        // so the following orders replay one by one.
        if (lastOrder.isFillEnd()) {
            y = lastOrder.getRow() - rowOffset;
            x = lastOrder.getColumn() - columnOffset;
            if (y >= 0 && x >= 0 && y < rows && x < columns) {
                mask[y][x] = true;
            }
        } else {
            y = order.getRow() - rowOffset;
            x = order.getColumn() - columnOffset;
            if (y >= 0 && x >= 0 && y < rows && x < columns) {
                fillBitmap.setPixel(x, y, order.getColor());
            }
            return i;
        }


        x = order.getColumn() - columnOffset;
        y = order.getRow() - rowOffset;
        int color = order.getColor();
        int delayCount = 0;
        // Larger fills relative to the picture are drawn with fewer pauses
        int frameCount = (lastIndex - i + 1) * 10 / (rows * columns);
        int frameAlpha = 2;
        if (frameCount >= 8) {
            frameAlpha = 4;
        } else if (frameCount >= 6) {
            frameAlpha = 3;
        } else if (frameCount < 4) {
            frameAlpha = 1;
        }

        Stack<Coord> stack = new Stack<>();
        // Seeded as in fillPieces, with the edge tests keeping x-1 and x+1 in range.
        if (x == 0 || x == columns - 1 || !mask[y][x - 1] || !mask[y][x + 1]) {
            stack.push(new Coord(y, x));
        } else {
            fillBitmap.setPixel(x, y, color);
            delayCount++;
            stack.push(new Coord(y, x + 1));
            stack.push(new Coord(y, x - 1));
            if ((i + delayCount) % (frameInterval * frameAlpha) == 0) {
                SystemClock.sleep(25);
                if (thread.isInterrupted()) {
                    return -1;
                }
                postInvalidate();
            }
        }

        // Each popped cell is spanned as in fillPieces, but every cell of a span gets the fill
        // color and can trigger a pause.
        while (!stack.isEmpty()) {
            Coord coord = stack.pop();
            y = coord.row;
            x = coord.column;
            if (!mask[y][x]) {
                continue;
            }

            boolean spanLeft = x - 1 >= 0 && mask[y][x - 1];
            int minX = 0, maxX = 0;
            if (!spanLeft) {
                maxX = x + 1;
                while (maxX < columns) {
                    if (mask[y][maxX]) {
                        maxX++;
                    } else {
                        break;
                    }
                }
                maxX--;
                minX = x;
            } else {
                minX = x - 1;
                while (minX >= 0) {
                    if (mask[y][minX]) {
                        minX--;
                    } else {
                        break;
                    }
                }
                minX++;
                maxX = x;
                if (maxX + 1 < columns && mask[y][maxX + 1]) {
                    stack.push(new Coord(y, maxX + 1));
                }
            }

            if (!spanLeft) {
                for (int j = minX; j <= maxX; j++) {
                    mask[y][j] = false;
                    fillBitmap.setPixel(j, y, color);
                    delayCount++;
                    if ((i + delayCount) % (frameInterval * frameAlpha) == 0) {
                        SystemClock.sleep(25);
                        if (thread.isInterrupted()) {
                            return -1;
                        }
                        postInvalidate();
                    }
                }
                if (y < rows - 1) {
                    for (int j = minX; j < maxX; j++) {
                        if (mask[y + 1][j] && !mask[y + 1][j + 1]) {
                            stack.push(new Coord(y + 1, j));
                        }
                    }
                    if (mask[y + 1][maxX]) {
                        stack.push(new Coord(y + 1, maxX));
                    }
                }
                if (y > 0) {
                    for (int j = minX; j < maxX; j++) {
                        if (mask[y - 1][j] && !mask[y - 1][j + 1]) {
                            stack.push(new Coord(y - 1, j));
                        }
                    }
                    if (mask[y - 1][maxX]) {
                        stack.push(new Coord(y - 1, maxX));
                    }
                }
            } else {
                for (int j = maxX; j >= minX; j--) {
                    mask[y][j] = false;
                    fillBitmap.setPixel(j, y, color);
                    delayCount++;
                    if ((i + delayCount) % (frameInterval * frameAlpha) == 0) {
                        SystemClock.sleep(25);
                        if (thread.isInterrupted()) {
                            return -1;
                        }
                        postInvalidate();
                    }
                }
                if (y < rows - 1) {
                    for (int j = maxX; j > minX; j--) {
                        if (mask[y + 1][j] && !mask[y + 1][j - 1]) {
                            stack.push(new Coord(y + 1, j));
                        }
                    }
                    if (mask[y + 1][minX]) {
                        stack.push(new Coord(y + 1, minX));
                    }
                }
                if (y > 0) {
                    for (int j = maxX; j > minX; j--) {
                        if (mask[y - 1][j] && !mask[y - 1][j - 1]) {
                            stack.push(new Coord(y - 1, j));
                        }
                    }
                    if (mask[y - 1][minX]) {
                        stack.push(new Coord(y - 1, minX));
                    }
                }
            }
        }
        // Returns the last consumed index even when part of the mask was not reached.
        return lastIndex;
    }
}
