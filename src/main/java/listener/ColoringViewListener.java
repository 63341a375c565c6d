package listener;

/**
 * Told by the colouring canvas (view.PixelColoringView2) what happens on it. Colours are given by
 * their position in the palette.
 */
public interface ColoringViewListener {
    void onToolAlpha(int alpha);

    void onColorFinished(char position);

    void onCanvasTouch();

    void onColorPicked(char position);

    void onLoadStart();

    void onZoomChanged(boolean zoomed);

    void onBucketUsed();

    void onBombUsed();

    void onColorUnfinished(char position);

    void onRemainChanged(int remaining);

    void onLoadFinish();

    void onRequestSave();

    void onPixelFilled();

    /** The palette positions whose cells are all filled. */
    boolean[] getFinishedColors();
}
