/*
 * Turns a saved coloring work or a custom drawing into a timelapse video that replays its coloring
 * order. loadWork or loadCustom first fills in the grid size, palette, order list and offsets.
 * Each then calls computeBufferSize, which sets the video size and creates the Handler that
 * forwards progress codes to the RenderListener. startRendering then runs on a TaskExecutor task:
 * it replays each order entry onto a grid-sized bitmap, animates flood-filled regions span by
 * span, and every few entries draws a scaled frame with a watermark into the encoder. markIdle
 * cancels a running render through the shared volatile idle flag, and the temp file is renamed to
 * the output path only on success.
 */
package app.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;

import com.ixtafen.img_loader.thread.Priority;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;

import app.database.PictureRepository;
import app.database.PixelDatabaseHelper;
import app.listener.RenderListener;
import app.model.ColorPixelOrder;
import app.model.Coord;
import app.model.PieceOrder;
import app.util.VideoEncoder;
import thread.TaskExecutor;

import java.io.File;
import java.util.List;
import java.util.Stack;

public class ColoringRenderer {

    /**
     * Number of order entries replayed per video frame. startRendering recomputes it from the
     * order list length before drawing, so this initial value is replaced on every render.
     */
    private static int stepSize = 2;

    /**
     * Grid size in cells, set by loadWork or loadCustom and used for bitmap sizes, array bounds
     * and the video scale.
     */
    private int columns, rows;

    /**
     * Palette colors; piece-mode order entries and pieceGrid hold indexes into this array. Only
     * loadWork fills it.
     */
    private int[] palette;
    /**
     * Subtracted from custom-mode entry coordinates to map them into the grid. Only loadCustom
     * sets these; loadWork leaves them unchanged.
     */
    private int rowOffset, columnOffset;
    /**
     * Per-cell palette index read from the saved work. When non-null, piece-mode fills paint each
     * cell with its own palette color instead of the region's single color.
     */
    private char[][] pieceGrid;
    /**
     * True while no render is running. startRendering clears it, and markIdle or the end of a
     * render sets it. The worker polls it before every frame, and volatile makes a write from
     * another thread visible there.
     */
    private volatile boolean idle = true;
    /**
     * When set, the faded gray picture is drawn beneath the drawing in piece mode; custom mode
     * never draws it.
     */
    private boolean hasOverlay;

    /**
     * Chooses how order entries are read: as ColorPixelOrder with direct colors and offsets when
     * true, or as PieceOrder with palette indexes when false.
     */
    private boolean customMode;

    /**
     * Created by computeBufferSize. The render posts integer codes to it, and every send is
     * guarded by a null check, so nothing is reported if it was never created.
     */
    private Handler progressHandler;

    /**
     * Video frame size in pixels: a whole-number multiple of the grid size, rounded up to even
     * values.
     */
    private int bufferWidth, bufferHeight;

    /**
     * Raw list of order entries. Its element type depends on customMode, and startRendering casts
     * each element to match.
     */
    private List orderList;

    /**
     * Gray picture copied at reduced opacity, used as the background overlay.
     */
    private Bitmap grayBitmap;

    /**
     * Finished colored picture at one pixel per cell, built by loadWork from the saved fills or by
     * loadCustom from the visible bitmap file.
     */
    private Bitmap colorMap;

    /**
     * Destination of the finished video. The render writes to this path plus ".temp" and renames
     * the file at the end.
     */
    private String outputPath;

    private Context context;

    private RenderListener listener;

    /**
     * Cached result of isEncoderSupported; null until the first probe completes.
     */
    private static Boolean encoderSupported;

    // Probes once whether a surface-input AVC encoder can be configured at screen size.
    public static boolean isEncoderSupported(Context context) {
        // Once a result is cached, it is returned without creating a codec again.
        if (encoderSupported != null) return encoderSupported;
        try {
            // The probe uses the display's pixel width and height as the frame size.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
            // Surface input is part of the probed configuration, and createInputSurface is called
            // below, so a device that cannot provide it also fails the probe.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 4,000,000 bits per second, 10 frames per second, and a key frame every 5 seconds.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // Any exception from createEncoderByType, configure or createInputSurface lands in the
            // catch, which caches false.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The surface and codec are released at once; only the success of these calls matters.
            codec.createInputSurface().release();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
            encoderSupported = false;
            return false;
        }
        encoderSupported = true;
        return true;
    }

    /**
     * Only stores the context. Nothing is loaded until loadWork or loadCustom runs, and
     * startRendering does nothing while orderList or outputPath is null.
     */
    public ColoringRenderer(Context context) {
        this.context = context;
    }

    /**
     * Prepares piece-mode rendering for a saved work: reads its stored data, grid size and
     * palette, builds the faded gray overlay and the colorMap picture, then sizes the video. It
     * must run on a thread with a Looper, because computeBufferSize creates the progress Handler
     * on the calling thread.
     */
    public void loadWork(Work work) {
        // Clears a custom mode left by an earlier loadCustom on this instance.
        customMode = false;
        WorkData data = PixelDatabaseHelper.dataService.load(work.getDataId());
        boolean[][] fills, errors;
        char[][] pieces, errorPieces;
        String name = null;
        int colors = 0;
        // Imported photos carry their own rows and columns. Built-in pictures are square, so both
        // sides take getSize.
        if (work.isImport()) {
            Photo photo = PictureRepository.INSTANCE.findPhoto(work.getPicId());
            name = photo.getName();
            colors = photo.getColors();
            rows = photo.getRows();
            columns = photo.getColumns();
        } else {
            Picture picture = PictureRepository.INSTANCE.findPicture(work.getPicId(), null);
            name = picture.getName();
            colors = picture.getColors();
            columns = rows = picture.getSize();
        }
        // A failure here is printed and loading continues. Piece fills then use the region's
        // single color if pieceGrid is null.
        try {
            pieceGrid = data.getPieces(rows, columns);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The gray image is read from files/gray/<name> in the app's private files directory.
        Bitmap grayBitmapOrg = BitmapFactory.decodeFile(context.getFilesDir() + File.separator +
                "gray" + File.separator + name);
        // Copying onto a fresh ARGB_8888 bitmap with alpha 76 of 255 leaves the gray picture about
        // 30 percent opaque.
        grayBitmap = Bitmap.createBitmap(grayBitmapOrg.getWidth(), grayBitmapOrg.getHeight(), Bitmap.Config.ARGB_8888);
        Paint grayPaint = new Paint();
        grayPaint.setAlpha(76);
        new Canvas(grayBitmap).drawBitmap(grayBitmapOrg, 0, 0, grayPaint);
        orderList = data.getOrderList();
        palette = data.getColors(colors);
        fills = data.getFills(rows, columns);
        errors = data.getErrors(rows, columns);
        pieces = data.getPieces(rows, columns);
        errorPieces = data.getErrorPieces(rows, columns);
        // colorMap has one pixel per grid cell; cells that are not filled stay transparent.
        colorMap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                if (fills[y][x]) {
                    // Filled cells marked in errors take their palette index from errorPieces; all
                    // other filled cells take it from pieces.
                    int index = errors[y][x] ? errorPieces[y][x] : pieces[y][x];
                    colorMap.setPixel(x, y, palette[index]);
                }
            }
        }
        // Sizes the video and recreates the progress Handler for the new grid.
        computeBufferSize();
    }

    /**
     * Starts one render on TaskExecutor. It returns at once, with no callback, if no order list or
     * output path is set or if a render is already running. idle is cleared here, before the task
     * is posted, so a second call made before the task starts is rejected too.
     */
    public void startRendering() {
        if (orderList == null || outputPath == null || !idle) return;
        idle = false;
        TaskExecutor.Companion.post(new Runnable() {
            @Override
            public void run() {
                // Frames go to a temp file beside the output; the real path is only produced by
                // the rename after a completed render.
                String tempOutput = outputPath + ".temp";
                File temp = new File(tempOutput);
                // The output's parent directory is created if missing, so the temp file can be
                // written there.
                if (!temp.getParentFile().exists())
                    temp.getParentFile().mkdirs();
                // longer orders draw more entries per video frame
                if (orderList.size() < 72) {
                    stepSize = 1;
                } else if  (orderList.size() < 200) {
                    stepSize = 2;
                } else {
                    // Example: 200 entries give 9800 / 4900 = 2, 1000 entries give 49000 / 5700 =
                    // 8, and 10000 entries give 490000 / 14700 = 33 entries per frame, so the
                    // frame count grows more slowly than the list.
                    stepSize = orderList.size() * 49 / (orderList.size() + 4700);
                }
                int total = 0;
                if (progressHandler != null) {
                    // Code 10000 makes the Handler call onStart.
                    progressHandler.sendEmptyMessage(10000);
                    // Expected frame count: one frame per stepSize entries plus the 20 closing
                    // frames. Progress is count * 1000 / total, in tenths of a percent. Example:
                    // 1000 entries with stepSize 8 give 125 + 20 = 145.
                    total = orderList.size() / stepSize + 20;
                }
                VideoEncoder encoder = null;
                try {
                    // The encoder's frame size is bufferWidth by bufferHeight.
                    encoder = VideoEncoder.create(tempOutput, bufferWidth, bufferHeight);
                    // drawingBitmap holds the replay state at one pixel per cell, starting all
                    // white; each frame scales it up to the buffer.
                    Bitmap drawingBitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
                    new Canvas(drawingBitmap).drawColor(Color.WHITE);
                    Matrix matrix = new Matrix();
                    // Integer division recovers the per-cell scale chosen in computeBufferSize: a
                    // 50-column grid with bufferWidth 1100 gives a factor of 22. The same factor
                    // is used on both axes, so cells stay square.
                    matrix.setScale(bufferWidth / columns, bufferWidth / columns);
                    Paint paint = new Paint();
                    // Filtering off keeps nearest-neighbor scaling, so each cell becomes a sharp
                    // block rather than a blurred one.
                    paint.setFilterBitmap(false);
                    Bitmap bitmap;
                    Canvas canvas;
                    // count is the frame units reported so far, progress is the last computed
                    // per-mille value, and c is the last value sent, so repeated values are not
                    // posted again.
                    int count = 0, progress = 0, c = 0;
                    // In piece mode with the overlay on, the gray picture is also painted into the
                    // drawing itself, at cell scale.
                    if (hasOverlay && !customMode) {
                        new Canvas(drawingBitmap).drawBitmap(grayBitmap, 0, 0, null);
                    }
                    // The watermark is drawn unscaled into every frame, with its bottom-right
                    // corner inset by the dimen_12dp padding from the frame's corner.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                    int left = bufferWidth - bitmap.getWidth() - padding;
                    int top = bufferHeight - bitmap.getHeight() - padding;
                    // Each pass replays one entry. When the entry starts a fill region, the pass
                    // replays the whole region up to its end marker, and i then jumps to that
                    // marker's index.
                    for (int i = 0; i < orderList.size(); i++) {
                        // Custom entries carry an ARGB color and absolute coordinates, which
                        // rowOffset and columnOffset shift into the grid.
                        if (customMode) {
                            ColorPixelOrder first = (ColorPixelOrder) orderList.get(i);
                            if (first.isFillStart()) {
                                // visitedPixels marks the region's cells that have not been
                                // painted yet; the flood fill clears each cell as it paints it.
                                boolean[][] visitedPixels = new boolean[rows][columns];
                                try {
                                    // Out-of-grid coordinates throw here and are skipped. The same
                                    // try/catch pattern skips them for setPixel further down.
                                    visitedPixels[first.getRow() - rowOffset][first.getColumn() - columnOffset] = true;
                                } catch (Exception ignored) {

                                }
                                // collect the region's pixels up to its end marker or the end of the list
                                ColorPixelOrder order = first;
                                // end tracks the index of the last entry examined. After the loop
                                // it points at the end marker when one was found.
                                int end = i;
                                // The scan stops at the first entry that is not a fill entry, at
                                // the end marker, or at the end of the list.
                                while (order.isFill() && !order.isFillEnd()) {
                                    try {
                                        visitedPixels[order.getRow() - rowOffset][order.getColumn() - columnOffset] = true;
                                    } catch (Exception ignored) {

                                    }
                                    end++;
                                    if (end >= orderList.size()) {
                                        break;
                                    }
                                    order = (ColorPixelOrder) orderList.get(end);
                                }
                                // Without an end marker, only the start pixel is painted and i is
                                // not advanced, so the collected entries are replayed one by one
                                // on later passes.
                                if (!order.isFillEnd()) {
                                    try {
                                        drawingBitmap.setPixel(first.getColumn() - columnOffset,
                                                first.getRow() - rowOffset, first.getColor());
                                    } catch (Exception ignored) {

                                    }
                                } else {
                                    try {
                                        // The end marker's own cell belongs to the region too.
                                        visitedPixels[order.getRow() - rowOffset][order.getColumn() - columnOffset] = true;
                                    } catch (Exception ignored) {

                                    }
                                    // Grid coordinates of the start cell; the fill color is the
                                    // entry's own ARGB value.
                                    int x = first.getColumn() - columnOffset;
                                    int initY = first.getRow() - rowOffset;
                                    int fillColor = first.getColor();
                                    // speed is the region's size in tenths of the whole grid.
                                    // Example: a 1100-entry region on a 50 x 50 grid gives 11000 /
                                    // 2500 = 4, so step is 2 and each frame covers twice as many
                                    // pixels, keeping large fills short.
                                    int speed = (end - i + 1) * 10 / (rows * columns);
                                    int step = 1;
                                    if (speed >= 8) {
                                        step = 4;
                                    } else if (speed >= 6) {
                                        step = 3;
                                    } else if (speed >= 4) {
                                        step = 2;
                                    }
                                    // scanline flood fill over the collected region
                                    Stack<Coord> stack = new Stack<>();
                                    int filled = 0;
                                    // If the start cell is on the left or right edge, or has a
                                    // horizontal neighbor outside the region, it becomes the seed
                                    // itself. Otherwise the start cell is painted and both
                                    // neighbors are seeded, so the fill spreads from it in both
                                    // directions.
                                    if (x == 0 || x == columns - 1 || !visitedPixels[initY][x - 1] || !visitedPixels[initY][x + 1]) {
                                        stack.push(new Coord(initY, x));
                                    } else {
                                        drawingBitmap.setPixel(x, initY, fillColor);
                                        stack.push(new Coord(initY, x + 1));
                                        stack.push(new Coord(initY, x - 1));

                                        // This frame check counts the start cell as the first
                                        // filled pixel. Frames fall wherever i plus the filled
                                        // count is a multiple of stepSize * step.
                                        if ((i + 1) % (stepSize * step) == 0) {
                                            // idle set by markIdle is the cancel signal. The
                                            // encoder is closed, the temp file is deleted and
                                            // failure is reported. idle stays
                                            // true, so a later start can run.
                                            if (idle) {
                                                encoder.finish();
                                                temp.delete();
                                                if (progressHandler != null)
                                                    progressHandler.sendEmptyMessage(100002);
                                                return;
                                            }
                                            // Each frame is drawn from scratch: white background,
                                            // then the optional overlay, the scaled drawing and
                                            // the watermark.
                                            canvas = encoder.beginFrame();
                                            canvas.drawColor(Color.WHITE);
                                            if (hasOverlay && !customMode) {
                                                canvas.drawBitmap(grayBitmap, matrix, paint);
                                            }
                                            canvas.drawBitmap(drawingBitmap, matrix, paint);
                                            canvas.drawBitmap(bitmap, left, top, null);
                                            encoder.endFrame(canvas);
                                            if (progressHandler != null) {
                                                // A fill frame adds step units, since it stands for
                                                // step times as many entries as a normal frame.
                                                count += step;
                                                progress = 1000 * count / total;
                                                if (progress != c) {
                                                    progressHandler.sendEmptyMessage(progress);
                                                    c = progress;
                                                }
                                            }
                                        }
                                        // The painted start cell is counted, so later frame checks
                                        // continue from it.
                                        filled = 1;
                                    }
                                    // Each popped seed that is still pending is widened to its
                                    // horizontal run. The run is painted, then seeds are pushed
                                    // for the matching runs in the rows above and below. Seeds
                                    // that were already painted are dropped by the visited check.
                                    while (!stack.isEmpty()) {
                                        Coord e = stack.pop();
                                        int currentY = e.row;
                                        int currentX = e.column;
                                        if (visitedPixels[currentY][currentX]) {
                                            int lx;
                                            int rx;
                                            boolean spanLeft = false;
                                            // A seed whose left neighbor is still pending is
                                            // treated as the right end of a run: the run extends
                                            // leftward and is painted right to left. Otherwise the
                                            // run extends rightward from the seed and is painted
                                            // left to right.
                                            if (currentX - 1 >= 0 && visitedPixels[e.row][e.column - 1]) {
                                                spanLeft = true;
                                            }
                                            if (spanLeft) {
                                                // Moves left past every pending cell, then steps
                                                // back one to the run's first cell.
                                                while (--currentX >= 0 && visitedPixels[currentY][currentX]) {
                                                }
                                                currentX++;
                                                lx = currentX;
                                                rx = e.column;
                                                // The run stops at the seed on the right, so a
                                                // pending cell just past it would be left out; that
                                                // cell is pushed as its own seed.
                                                if (rx + 1 < columns && visitedPixels[currentY][rx + 1]) {
                                                    stack.push(new Coord(currentY, rx + 1));
                                                }
                                            } else {
                                                while (++currentX < columns && visitedPixels[currentY][currentX]) {
                                                }
                                                rx = currentX - 1;
                                                lx = e.column;
                                            }
                                            if (spanLeft) {
                                                // Paints right to left and clears visited as it
                                                // goes, so no cell is painted twice by this loop.
                                                for (int j = rx; j >= lx; j--) {
                                                    visitedPixels[currentY][j] = false;
                                                    drawingBitmap.setPixel(j, currentY, fillColor);
                                                    filled++;
                                                    // Same frame check as for the start cell, applied to
                                                    // each painted pixel.
                                                    if ((i + filled) % (stepSize * step) == 0) {
                                                        if (idle) {
                                                            encoder.finish();
                                                            temp.delete();
                                                            if (progressHandler != null)
                                                                progressHandler.sendEmptyMessage(100002);
                                                            return;
                                                        }
                                                        canvas = encoder.beginFrame();
                                                        canvas.drawColor(Color.WHITE);
                                                        if (hasOverlay && !customMode) {
                                                            canvas.drawBitmap(grayBitmap, matrix, paint);
                                                        }
                                                        canvas.drawBitmap(drawingBitmap, matrix, paint);
                                                        canvas.drawBitmap(bitmap, left, top, null);
                                                        encoder.endFrame(canvas);
                                                        if (progressHandler != null) {
                                                            count += step;
                                                            progress = 1000 * count / total;
                                                            if (progress != c) {
                                                                progressHandler.sendEmptyMessage(progress);
                                                                c = progress;
                                                            }
                                                        }
                                                    }
                                                }
                                                // For each run of pending cells in the row below
                                                // within lx..rx, one seed is pushed at the run's
                                                // left end, where the left neighbor is not pending,
                                                // plus lx itself if pending. Example: pending cells
                                                // 3..5 and 8..9 with lx 3 and rx 9 push 8 and then
                                                // 3.
                                                if (currentY < rows - 1) {
                                                    for (int j = rx; j > lx; j--) {
                                                        if (visitedPixels[currentY + 1][j] && !visitedPixels[currentY + 1][j - 1])
                                                            stack.push(new Coord(currentY + 1, j));
                                                    }
                                                    if (visitedPixels[currentY + 1][lx])
                                                        stack.push(new Coord(currentY + 1, lx));
                                                }
                                                // The same left-end seeding for the row above.
                                                if (currentY > 0) {
                                                    for (int j = rx; j > lx; j--) {
                                                        if (visitedPixels[currentY - 1][j] && !visitedPixels[currentY - 1][j - 1])
                                                            stack.push(new Coord(currentY - 1, j));
                                                    }
                                                    if (visitedPixels[currentY - 1][lx])
                                                        stack.push(new Coord(currentY - 1, lx));
                                                }
                                            } else {
                                                // Paints left to right, clearing each cell from
                                                // visited.
                                                for (int j = lx; j <= rx; j++) {
                                                    visitedPixels[currentY][j] = false;
                                                    drawingBitmap.setPixel(j, currentY, fillColor);
                                                    filled++;
                                                    if ((i + filled) % (stepSize * step) == 0) {
                                                        if (idle) {
                                                            encoder.finish();
                                                            temp.delete();
                                                            if (progressHandler != null)
                                                                progressHandler.sendEmptyMessage(100002);
                                                            return;
                                                        }
                                                        canvas = encoder.beginFrame();
                                                        canvas.drawColor(Color.WHITE);
                                                        if (hasOverlay && !customMode) {
                                                            canvas.drawBitmap(grayBitmap, matrix, paint);
                                                        }
                                                        canvas.drawBitmap(drawingBitmap, matrix, paint);
                                                        canvas.drawBitmap(bitmap, left, top, null);
                                                        encoder.endFrame(canvas);
                                                        if (progressHandler != null) {
                                                            count += step;
                                                            progress = 1000 * count / total;
                                                            if (progress != c) {
                                                                progressHandler.sendEmptyMessage(progress);
                                                                c = progress;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Here each run in the row below gets a seed at its
                                                // right end, where the right neighbor is not
                                                // pending, plus rx itself. A right-end seed then
                                                // scans leftward when popped. Example: pending 3..5
                                                // and 8..9 with lx 3 and rx 9 push 5 and 9.
                                                if (currentY < rows - 1) {
                                                    for (int j = lx; j < rx; j++)
                                                        if (visitedPixels[currentY + 1][j] && !visitedPixels[currentY + 1][j + 1])
                                                            stack.push(new Coord(currentY + 1, j));
                                                    if (visitedPixels[currentY + 1][rx])
                                                        stack.push(new Coord(currentY + 1, rx));
                                                }
                                                // The same right-end seeding for the row above.
                                                if (currentY > 0) {
                                                    for (int j = lx; j < rx; j++)
                                                        if (visitedPixels[currentY - 1][j] && !visitedPixels[currentY - 1][j + 1])
                                                            stack.push(new Coord(currentY - 1, j));
                                                    if (visitedPixels[currentY - 1][rx])
                                                        stack.push(new Coord(currentY - 1, rx));
                                                }
                                            }
                                        }
                                    }
                                    // Skips past the region's entries and lands on the end marker,
                                    // so the per-entry frame check below runs for the marker's
                                    // index.
                                    i = end;
                                }
                            } else {
                                // A single custom entry goes straight into the drawing; an
                                // out-of-grid one is skipped.
                                try {
                                    drawingBitmap.setPixel(first.getColumn() - columnOffset,
                                            first.getRow() - rowOffset, first.getColor());
                                } catch (Exception ignored) {

                                }
                            }
                        } else {
                            // Piece entries hold grid coordinates without offsets and a palette
                            // index as their color.
                            PieceOrder first = (PieceOrder) orderList.get(i);
                            if (first.isFillStart()) {
                                boolean[][] visitedPixels = new boolean[rows][columns];
                                // isBrighten marks cells whose entry reports isSkipped. The fill
                                // walks through them but neither paints them nor makes frames for
                                // them.
                                boolean[][] isBrighten = new boolean[rows][columns];
                                // Unlike in custom mode, coordinates are used without a guard
                                // here, so an out-of-range entry throws to the outer catch, which
                                // ends the render with onCancel.
                                visitedPixels[first.getRow()][first.getColumn()] = true;
                                // collect the region's pixels up to its end marker or the end of the list
                                PieceOrder order = first;
                                int end = i;
                                while (order.isFill() && !order.isFillEnd()) {
                                    visitedPixels[order.getRow()][order.getColumn()] = true;
                                    isBrighten[order.getRow()][order.getColumn()] = order.isSkipped();
                                    end++;
                                    if (end >= orderList.size()) {
                                        break;
                                    }
                                    order = (PieceOrder) orderList.get(end);
                                }
                                // Without an end marker, only the start cell is painted in its
                                // palette color, and the following entries are replayed singly on
                                // later passes.
                                if (!order.isFillEnd()) {
                                    drawingBitmap.setPixel(first.getColumn(), first.getRow(), palette[first.getColor()]);
                                } else {
                                    try {
                                        visitedPixels[order.getRow()][order.getColumn()] = true;
                                    } catch (Exception ignored) {

                                    }
                                    int x = first.getColumn();
                                    int initY = first.getRow();
                                    int colorIndex = first.getColor();
                                    // pixelColor is the region's color, used for every cell when
                                    // pieceGrid is null.
                                    int pixelColor = palette[colorIndex];
                                    // Same size-to-step mapping as in custom mode, based on the
                                    // tenths of the grid that the region covers.
                                    int speed = (end - i + 1) * 10 / (rows * columns);
                                    int step = 1;
                                    if (speed >= 8) {
                                        step = 4;
                                    } else if (speed >= 6) {
                                        step = 3;
                                    } else if (speed >= 4) {
                                        step = 2;
                                    }
                                    // scanline flood fill over the collected region
                                    Stack<Coord> stack = new Stack<>();
                                    int filled = 0;
                                    if (x == 0 || x == columns - 1 || !visitedPixels[initY][x - 1] || !visitedPixels[initY][x + 1]) {
                                        stack.push(new Coord(initY, x));
                                    } else {
                                        drawingBitmap.setPixel(x, initY, pixelColor);
                                        stack.push(new Coord(initY, x + 1));
                                        stack.push(new Coord(initY, x - 1));

                                        if ((i + 1) % (stepSize * step) == 0) {
                                            if (idle) {
                                                encoder.finish();
                                                temp.delete();
                                                if (progressHandler != null)
                                                    progressHandler.sendEmptyMessage(100002);
                                                return;
                                            }
                                            canvas = encoder.beginFrame();
                                            canvas.drawColor(Color.WHITE);
                                            // This overlay check does not test customMode, which
                                            // is always false on this path.
                                            if (hasOverlay) {
                                                canvas.drawBitmap(grayBitmap, matrix, paint);
                                            }
                                            canvas.drawBitmap(drawingBitmap, matrix, paint);
                                            canvas.drawBitmap(bitmap, left, top, null);
                                            encoder.endFrame(canvas);
                                            if (progressHandler != null) {
                                                count += step;
                                                progress = 1000 * count / total;
                                                if (progress != c) {
                                                    progressHandler.sendEmptyMessage(progress);
                                                    c = progress;
                                                }
                                            }
                                        }
                                        filled = 1;
                                    }
                                    // The fill runs in rounds. The stack drains, then a scan looks
                                    // for another pending, non-skipped cell, since region cells
                                    // need not all be reachable from the first seed.
                                    while (true) {
                                        if (!stack.isEmpty()) {
                                            Coord e = stack.pop();
                                            int currentY = e.row;
                                            int currentX = e.column;
                                            if (visitedPixels[currentY][currentX]) {
                                                int lx;
                                                int rx;
                                                boolean spanLeft = false;
                                                if (currentX - 1 >= 0 && visitedPixels[e.row][e.column - 1]) {
                                                    spanLeft = true;
                                                }
                                                if (spanLeft) {
                                                    while (--currentX >= 0 && visitedPixels[currentY][currentX]) {
                                                    }
                                                    currentX++;
                                                    lx = currentX;
                                                    rx = e.column;
                                                    if (rx + 1 < columns && visitedPixels[currentY][rx + 1]) {
                                                        stack.push(new Coord(currentY, rx + 1));
                                                    }
                                                } else {
                                                    while (++currentX < columns && visitedPixels[currentY][currentX]) {
                                                    }
                                                    rx = currentX - 1;
                                                    lx = e.column;
                                                }
                                                if (spanLeft) {
                                                    for (int j = rx; j >= lx; j--) {
                                                        visitedPixels[currentY][j] = false;
                                                        // filled also counts skipped cells, but a frame can
                                                        // only follow a painted cell.
                                                        filled++;
                                                        if (!isBrighten[currentY][j]) {
                                                            if (pieceGrid != null) {
                                                                // With a pieceGrid, each cell gets its own palette
                                                                // color; otherwise the whole region takes
                                                                // pixelColor.
                                                                drawingBitmap.setPixel(j, currentY, palette[pieceGrid[currentY][j]]);
                                                            } else {
                                                                drawingBitmap.setPixel(j, currentY, pixelColor);
                                                            }
                                                            if ((i + filled) % (stepSize * step) == 0) {
                                                                if (idle) {
                                                                    encoder.finish();
                                                                    temp.delete();
                                                                    if (progressHandler != null)
                                                                        progressHandler.sendEmptyMessage(100002);
                                                                    return;
                                                                }
                                                                canvas = encoder.beginFrame();
                                                                canvas.drawColor(Color.WHITE);
                                                                if (hasOverlay) {
                                                                    canvas.drawBitmap(grayBitmap, matrix, paint);
                                                                }
                                                                canvas.drawBitmap(drawingBitmap, matrix, paint);
                                                                canvas.drawBitmap(bitmap, left, top, null);
                                                                encoder.endFrame(canvas);
                                                                if (progressHandler != null) {
                                                                    count += step;
                                                                    progress = 1000 * count / total;
                                                                    if (progress != c) {
                                                                        progressHandler.sendEmptyMessage(progress);
                                                                        c = progress;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (currentY < rows - 1) {
                                                        for (int j = rx; j > lx; j--) {
                                                            if (visitedPixels[currentY + 1][j] && !visitedPixels[currentY + 1][j - 1])
                                                                stack.push(new Coord(currentY + 1, j));
                                                        }
                                                        if (visitedPixels[currentY + 1][lx])
                                                            stack.push(new Coord(currentY + 1, lx));
                                                    }
                                                    if (currentY > 0) {
                                                        for (int j = rx; j > lx; j--) {
                                                            if (visitedPixels[currentY - 1][j] && !visitedPixels[currentY - 1][j - 1])
                                                                stack.push(new Coord(currentY - 1, j));
                                                        }
                                                        if (visitedPixels[currentY - 1][lx])
                                                            stack.push(new Coord(currentY - 1, lx));
                                                    }
                                                } else {
                                                    for (int j = lx; j <= rx; j++) {
                                                        visitedPixels[currentY][j] = false;
                                                        filled++;
                                                        if (!isBrighten[currentY][j]) {
                                                            if (pieceGrid != null) {
                                                                drawingBitmap.setPixel(j, currentY, palette[pieceGrid[currentY][j]]);
                                                            } else {
                                                                drawingBitmap.setPixel(j, currentY, pixelColor);
                                                            }
                                                            if ((i + filled) % (stepSize * step) == 0) {
                                                                if (idle) {
                                                                    encoder.finish();
                                                                    temp.delete();
                                                                    if (progressHandler != null)
                                                                        progressHandler.sendEmptyMessage(100002);
                                                                    return;
                                                                }
                                                                canvas = encoder.beginFrame();
                                                                canvas.drawColor(Color.WHITE);
                                                                if (hasOverlay) {
                                                                    canvas.drawBitmap(grayBitmap, matrix, paint);
                                                                }
                                                                canvas.drawBitmap(drawingBitmap, matrix, paint);
                                                                canvas.drawBitmap(bitmap, left, top, null);
                                                                encoder.endFrame(canvas);
                                                                if (progressHandler != null) {
                                                                    count += step;
                                                                    progress = 1000 * count / total;
                                                                    if (progress != c) {
                                                                        progressHandler.sendEmptyMessage(progress);
                                                                        c = progress;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (currentY < rows - 1) {
                                                        for (int j = lx; j < rx; j++)
                                                            if (visitedPixels[currentY + 1][j] && !visitedPixels[currentY + 1][j + 1])
                                                                stack.push(new Coord(currentY + 1, j));
                                                        if (visitedPixels[currentY + 1][rx])
                                                            stack.push(new Coord(currentY + 1, rx));
                                                    }
                                                    if (currentY > 0) {
                                                        for (int j = lx; j < rx; j++)
                                                            if (visitedPixels[currentY - 1][j] && !visitedPixels[currentY - 1][j + 1])
                                                                stack.push(new Coord(currentY - 1, j));
                                                        if (visitedPixels[currentY - 1][rx])
                                                            stack.push(new Coord(currentY - 1, rx));
                                                    }
                                                }
                                            }
                                            // Returns to draining the stack; the restart scan
                                            // below only runs once the stack is empty.
                                            continue;
                                        }
                                        // restart from a region pixel the fill has not reached yet
                                        boolean found = false;
                                        // Row-major scan for the first pending cell that is not
                                        // skipped. Pending skipped cells alone do not start a new
                                        // round, so the loop ends once only skipped cells remain
                                        // pending.
                                        for (int y = 0; y < rows && !found; y++) {
                                            for (int col = 0; col < columns; col++) {
                                                if (visitedPixels[y][col] && !isBrighten[y][col]) {
                                                    stack.push(new Coord(y, col));
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // Every popped pending seed clears at least its own cell,
                                        // so each round shrinks the pending set and the loop ends.
                                        if (!found) {
                                            break;
                                        }
                                    }
                                    // Jumps to the end marker's index, as in custom mode.
                                    i = end;
                                }
                            } else {
                                // A single piece entry paints its cell in its palette color.
                                drawingBitmap.setPixel(first.getColumn(), first.getRow(), palette[first.getColor()]);
                            }
                        }

                        // The per-entry frame: one frame each time i is a multiple of stepSize,
                        // including the index reached after a region. Example: with stepSize 2,
                        // the passes for entries 0, 2, 4 and so on each end with a frame.
                        if ((i % stepSize) == 0) {
                            // Cancellation is checked before every frame, so a render stops at the
                            // next frame after markIdle.
                            if (idle) {
                                encoder.finish();
                                temp.delete();
                                if (progressHandler != null)
                                    progressHandler.sendEmptyMessage(100002);
                                return;
                            }
                            canvas = encoder.beginFrame();
                            canvas.drawColor(Color.WHITE);
                            if (hasOverlay && !customMode) {
                                canvas.drawBitmap(grayBitmap, matrix, paint);
                            }
                            canvas.drawBitmap(drawingBitmap, matrix, paint);
                            canvas.drawBitmap(bitmap, left, top, null);
                            encoder.endFrame(canvas);
                            if (progressHandler != null) {
                                // A normal frame adds one unit to progress.
                                count += 1;
                                progress = 1000 * count / total;
                                if (progress != c) {
                                    progressHandler.sendEmptyMessage(progress);
                                    c = progress;
                                }
                            }
                        }
                    }
                    // 20 extra frames of the finished picture close the video; they match the 20
                    // added to total.
                    for (int i = 0; i < 20; i++) {
                        canvas = encoder.beginFrame();
                        canvas.drawColor(Color.WHITE);
                        if (hasOverlay && !customMode) {
                            canvas.drawBitmap(grayBitmap, matrix, paint);
                        }
                        canvas.drawBitmap(drawingBitmap, matrix, paint);
                        canvas.drawBitmap(bitmap, left, top, null);
                        encoder.endFrame(canvas);
                        if (progressHandler != null) {
                            count += 1;
                            progress = 1000 * count / total;
                            if (progress != c) {
                                progressHandler.sendEmptyMessage(progress);
                                c = progress;
                            }
                        }
                    }
                    if (progressHandler != null) {
                        // 1000 reports full progress, whatever count reached.
                        progressHandler.sendEmptyMessage(1000);
                    }
                    // encoder is set to null after finishing, so the catch block below does not
                    // finish it a second time.
                    encoder.finish();
                    encoder = null;
                    // A cancel that arrives after the last frame check still discards the file,
                    // but sends no code to the Handler.
                    if (idle) {
                        temp.delete();
                        return;
                    }
                    // The rename moves the completed temp file to outputPath. If it fails,
                    // onCancel is reported instead of onComplete.
                    if (!new File(tempOutput).renameTo(new File(outputPath))) {
                        if (progressHandler != null)
                            progressHandler.sendEmptyMessage(100002);
                        idle = true;
                        return;
                    }
                    // Code 100001 triggers onComplete. idle is set afterwards, so the instance can
                    // render again.
                    if (progressHandler != null)
                        progressHandler.sendEmptyMessage(100001);
                    idle = true;
                } catch (Exception e) {
                    // Any exception, including a failed encoder creation or a bad entry, ends the
                    // render. The encoder is finished if it exists, idle is restored and onCancel
                    // is sent.
                    if (encoder != null) {
                        try {
                            encoder.finish();
                        } catch (Exception ignored) {

                        }
                    }
                    idle = true;
                    if (progressHandler != null)
                        progressHandler.sendEmptyMessage(100002);
                    e.printStackTrace();
                }
            }
        }, Priority.RUN_NOW);
    }

    /**
     * Cancels a running render; the worker sees the flag at its next frame check or after the
     * closing frames. Calling it while idle changes nothing.
     */
    public void markIdle() {
        this.idle = true;
    }

    /**
     * Picks an integer scale so the grid covers the display, derives the even-sized video buffer,
     * and creates the Handler that relays render codes to the listener. new Handler() binds to the
     * current thread's Looper, so this must be called on such a thread, and listener callbacks run
     * there.
     */
    public void computeBufferSize() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int w, h;
        w = Math.min(rows, columns);
        h = Math.max(rows, columns);
        int scale;
        // Both sides of the comparison use integer division. Example: a 1080 x 1920 portrait
        // display gives 0, and a 40 x 60 grid gives 40 / 60 = 0 too, so the else branch sets scale
        // = 1080 / 40 + 1 = 28.
        if ((width / height) > (w / h))
            scale = height / h + 1;
        else
            scale = width / w + 1;
        // The +1 makes the buffer at least as large as the display along the chosen side. Example:
        // 28 x 60 columns = 1680 wide and 28 x 40 rows = 1120 high.
        w = scale * columns;
        h = scale * rows;
        // Odd sizes are rounded up by one to an even value, so 1101 becomes 1102; even sizes are
        // unchanged.
        bufferWidth = (w + (w % 2));
        bufferHeight = (h + (h % 2));
        // The Handler is recreated on each load. setListener must be called before messages
        // arrive, because each case calls listener directly.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100001:
                        listener.onComplete();
                        break;
                    case 100002:
                        listener.onCancel();
                        break;
                    case 10000:
                        listener.onStart();
                        break;
                    default:
                        // Any other code is a progress value in tenths of a percent, capped at
                        // 1000.
                        listener.onProgress(Math.min(msg.what, 1000));
                }
            }
        };
    }

    /**
     * Prepares custom-mode rendering: reads the stored order list, grid size and offsets, and
     * copies the visible bitmap into colorMap. palette, pieceGrid and the gray overlay are not set
     * here, since custom entries carry their own colors and the overlay is not drawn in this mode.
     */
    public void loadCustom(Custom custom) {
        customMode = true;
        CustomData customData = PixelDatabaseHelper.customDataService.load(custom.getDataId());
        orderList = customData.getOrderList();
        rows = custom.getRows();
        columns = custom.getColumns();
        colorMap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = BitmapFactory.decodeFile(custom.getVisibleBitmap());
        // The visible bitmap is drawn at its own size from the top-left corner; any part beyond
        // columns x rows is clipped.
        new Canvas(colorMap).drawBitmap(bitmap, 0, 0, null);
        rowOffset = customData.getRowOffset();
        columnOffset = customData.getColumnOffset();
        computeBufferSize();
    }

    /**
     * The listener receives onStart, onProgress, onComplete and onCancel through the progress
     * Handler.
     */
    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before startRendering, which otherwise returns without rendering.
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Only used in piece mode; custom renders ignore it.
     */
    public void setHasOverlay(boolean hasOverlay) {
        this.hasOverlay = hasOverlay;
    }
}
