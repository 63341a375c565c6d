/*
 * Lets the user recolor one region of a pixel image with a nine-swatch palette and a hue bar.
 * setImageData supplies a bitmap and a boolean mask, and updateBitmap repaints every true mask
 * cell in currentColor whenever that color changes. setColors builds the palette (a fixed gray
 * ramp or nine shades of the current hue) and places the bar and its thumb; both setters must run
 * before the user interacts, since the handlers read colors and colorMap. OK writes currentColor
 * back through mOnePiece.i and reports 18 to the listener, while cancel reports 0.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.bean.c;
import ixtafen.com.pixelcoloring.f.e_2;
import ixtafen.com.pixelcoloring.view.ColorOfDialogView;
import ixtafen.com.pixelcoloring.view.SquareRoundCornerImageView;
import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;
import ixtafen.com.pixelcoloring.widget.a_2;

public class ChangeColorDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int HUE_SEEK_BAR_MAX = 360;

    private Bitmap mBitmap;
    private ixtafen.com.pixelcoloring.bean.c mOnePiece;
    private SquareRoundCornerImageView mImageView;
    /**
     * defaultColor is what the reset button restores; currentColor is the working color painted
     * into the mask and saved on OK.
     */
    private int defaultColor;
    private int currentColor;
    /**
     * Indexed [row][column], so colorMap[h][w] governs the pixel at x = w, y = h.
     */
    private boolean[][] colorMap;

    private int targetMin;
    private int targetMax;

    private ChangeColorGrayView colorGrayView;
    private ChangeColorBarView colorThumb;
    private ColorOfDialogView[] colorViews;

    private SeekBar mSeekBar;
    private int curSelected;
    private int[] colors;

    /**
     * Hue, saturation and value of the working color; hue bar drags replace only the hue and keep
     * the other two.
     */
    private float[] currentHsvValues = new float[3];

    a_2 hueDetails;

    public ChangeColorDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_change_color, null);

        mImageView = (SquareRoundCornerImageView) view.findViewById(R.id.img);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.colors);
        // The colors LinearLayout must have at least nine ColorOfDialogView children; each is
        // tagged with its index, which onClick's default branch reads back as the swatch position.
        colorViews = new ColorOfDialogView[9];
        for (int i = 0; i < 9; i++) {
            colorViews[i] = (ColorOfDialogView) linearLayout.getChildAt(i);
            colorViews[i].setTag(i);
            colorViews[i].setOnClickListener(this);
        }
        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        Context context = getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_7dp);
        // The bar spans 0 to 360 and is driven reversed: positions are passed as 360 minus the
        // hue, so hue 120 sits at 240.
        hueDetails = new a_2(view, HUE_SEEK_BAR_MAX, this, padding);

        colorThumb = (ChangeColorBarView) view.findViewById(R.id.color_thumb);
        colorGrayView = (ChangeColorGrayView) view.findViewById(R.id.gray_radio_view);

        Resources resources = context.getResources();
        targetMin = resources.getDimensionPixelSize(R.dimen.dimen_3dp);
        // At a density of one pixel per dp this gives targetMin 3 and targetMax 300 - 3 - 20 - 80
        // = 197, the output bounds later handed to e_2.c for the thumb's translation.
        targetMax = resources.getDimensionPixelSize(R.dimen.dimen_300dp) - targetMin
                - resources.getDimensionPixelSize(R.dimen.dimen_20dp) - resources.getDimensionPixelSize(R.dimen.dimen_80dp);

        colorGrayView.setOnClickListener(this);

        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        view.findViewById(R.id.color_reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Re-tapping the selected swatch is ignored; otherwise the old swatch gets state 3 and the new
     * one state 4, and the hue bar follows the swatch only while the hue thumb is selected.
     */
    private void onClickColorItem(int pos) {
        if (curSelected == pos) {
            return;
        }
        if (curSelected != -1) {
            colorViews[curSelected].setCurState(3);
        }
        colorViews[pos].setCurState(4);
        curSelected = pos;

        if (colorThumb.isSelected()) {
            Color.colorToHSV(colors[curSelected], currentHsvValues);
            hueDetails.d(HUE_SEEK_BAR_MAX - currentHsvValues[0]);
        }
        currentColor = colors[pos];

        updateBitmap();
    }

    /**
     * Needs a non-empty colorMap no larger than the bitmap, and a mutable bitmap because
     * Bitmap.setPixel throws on an immutable one; invalidate makes the view redraw the changed
     * pixels.
     */
    private void updateBitmap() {
        final int hLen = colorMap.length;
        final int wLen = colorMap[0].length;
        for (int h = 0; h < hLen; h++) {
            for (int w = 0; w < wLen; w++) {
                if (colorMap[h][w]) {
                    mBitmap.setPixel(w, h, currentColor);
                }
            }
        }
        mImageView.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (mClickListener != null) {
                    mClickListener.onDialogButtonClick(0);
                }
                dismiss();
                break;
            case R.id.ok:
                mOnePiece.i(currentColor);
                if (mClickListener != null) {
                    mClickListener.onDialogButtonClick(18);
                }
                dismiss();
                break;
            case R.id.color_reset:
                // setColors rebuilds the palette but does not repaint, so updateBitmap follows.
                setColors(defaultColor, defaultColor);
                updateBitmap();
                break;
            case R.id.gray_radio_view:
                // gray palette, white to black
                colors = new int[]{0xFFFFFFFF, 0xFFE0E0E0, 0xFFC0C0C0, 0xFFA0A0A0, 0xFF808080,
                        0xFF606060, 0xFF404040, 0xFF202020, 0xFF000000};
                for (int i = 0; i < 9; i++) {
                    colorViews[i].setColor(colors[i]);
                }
                colorGrayView.setSelected(true);
                colorThumb.setSelected(false);
                if (curSelected != -1) {
                    // curSelected is cleared first so the same-position guard in onClickColorItem
                    // does not skip; the same index is then picked from the gray ramp, e.g. index
                    // 4 gives 0xFF808080.
                    int temp = curSelected;
                    curSelected = -1;
                    onClickColorItem(temp);
                } else {
                    int r = Color.red(currentColor);
                    int g = Color.green(currentColor);
                    int b = Color.blue(currentColor);
                    // Weighted gray with rounding: r=200, g=100, b=50 gives (6000 + 5900 + 550 +
                    // 50) / 100 = 125.
                    int gray = (30 * r + 59 * g + 11 * b + 50) / 100;
                    currentColor = Color.argb(255, gray, gray, gray);

                    updateBitmap();
                }
                break;
            default:
                onClickColorItem((int) view.getTag());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (!colorThumb.isSelected()) {
                colorThumb.setSelected(true);
                colorGrayView.setSelected(false);
            }

            // The bar value is flipped back to a hue; after a gray setColors, saturation and value
            // are 1, so a bar value of 300 gives hue 60, pure yellow 0xFFFFFF00.
            currentHsvValues[0] = HUE_SEEK_BAR_MAX - hueDetails.b();
            currentColor = Color.HSVToColor(currentHsvValues);

            final float target = (float) e_2.c(progress, 0.0, hueDetails.a(), targetMin, targetMax);
            colorThumb.setTranslationX(target);
            colorThumb.setColor(Color.HSVToColor(new float[]{currentHsvValues[0], 1F, 1F}));
            // Same shade table as setColors: four lighter tints with saturation rising at full
            // value, the pure hue, then four darker shades with value falling to 0.3.
            float[][] source = new float[][]{
                    {0F, 0.13f, 1f}, {0F, 0.28f, 1f}, {0F, 0.5f, 1f},
                    {0F, 0.7f, 1F}, {0F, 1F, 1f}, {0F, 1F, 0.8f},
                    {0F, 1F, 0.65f}, {0F, 1F, 0.5f}, {0F, 1F, 0.3f},
            };
            for (int i = 0; i < 9; i++) {
                source[i][0] = currentHsvValues[0];
                colors[i] = Color.HSVToColor(source[i]);
                colorViews[i].setColor(colors[i]);
            }

            updateBitmap();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public void setImageData(Bitmap bitmap, boolean[][] colorMap) {
        mBitmap = bitmap;
        this.colorMap = colorMap;
        mImageView.setSrcBitmap(mBitmap);
    }


    public void setColors(ixtafen.com.pixelcoloring.bean.c onePiece) {
        mOnePiece = onePiece;
        // The piece's f() value becomes the current color and the first entry of its c() array the
        // reset color.
        setColors(onePiece.f(), onePiece.c()[0]);
    }

    public void setColors(int curColor, int defaultColor) {
        this.defaultColor = defaultColor;
        this.currentColor = curColor;
        this.curSelected = -1;

        float hue;
        // Colors with equal red, green and blue use the gray ramp; for example 0xFF808080 matches
        // and highlights index 4, while a gray not in the ramp leaves curSelected at -1.
        if (Color.red(curColor) == Color.green(curColor) && Color.red(curColor) == Color.blue(curColor)) {
            // gray palette, white to black
            colors = new int[]{0xFFFFFFFF, 0xFFE0E0E0, 0xFFC0C0C0, 0xFFA0A0A0, 0xFF808080,
                    0xFF606060, 0xFF404040, 0xFF202020, 0xFF000000};
            for (int i = 0; i < 9; i++) {
                colorViews[i].setColor(colors[i]);
                if (curColor == colors[i]) {
                    colorViews[i].setCurState(4);
                    curSelected = i;
                } else {
                    colorViews[i].setCurState(3);
                }
            }
            colorGrayView.setSelected(true);
            colorThumb.setSelected(false);
            hue = 0;
            currentHsvValues[0] = hue;
            currentHsvValues[1] = 1F;
            currentHsvValues[2] = 1F;
        } else {
            float[][] source = new float[][]{
                    {0F, 0.13f, 1f}, {0F, 0.28f, 1f}, {0F, 0.5f, 1f},
                    {0F, 0.7f, 1F}, {0F, 1F, 1f}, {0F, 1F, 0.8F},
                    {0F, 1F, 0.65f}, {0F, 1F, 0.5f}, {0F, 1F, 0.3f},
            };
            colors = new int[9];
            // colorToHSV fills all three slots, so later drags keep curColor's saturation and
            // value.
            Color.colorToHSV(curColor, currentHsvValues);
            hue = currentHsvValues[0];
            for (int i = 0; i < 9; i++) {
                source[i][0] = hue;
                colors[i] = Color.HSVToColor(source[i]);
                colorViews[i].setColor(colors[i]);
                if (curColor == colors[i]) {
                    colorViews[i].setCurState(4);
                    curSelected = i;
                } else {
                    colorViews[i].setCurState(3);
                }
            }
            colorGrayView.setSelected(false);
            colorThumb.setSelected(true);
            colorThumb.invalidate();
        }

        colorThumb.setColor(Color.HSVToColor(new float[]{hue, 1F, 1F}));

        // Seven hue stops at 0, 60 ... 360 degrees, so the gradient starts and ends on red; this
        // local shadows the colors field, which stays untouched.
        int[] colors = new int[7];
        float[] hsvs = new float[]{0F, 1F, 1F};
        for (int i = 0; i < 7; i++) {
            hsvs[0] = i * 60;
            colors[i] = Color.HSVToColor(hsvs);
        }
        hueDetails.c(colors);
        hueDetails.d(HUE_SEEK_BAR_MAX - hue);
        // The (int) cast drops the fraction: hue 90.6 puts the bar at 269.4 but passes 269 here.
        final float target = (float) e_2.c((int) (HUE_SEEK_BAR_MAX - hue), 0.0, hueDetails.a(), targetMin, targetMax);
        colorThumb.setTranslationX(target);
    }

}
