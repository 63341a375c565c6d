/*
 * Recolors a masked region like the nine-swatch dialog, but edits a list of up to six colors
 * instead of a shade palette. setColors loads the list from the piece's c() array, where a zero
 * entry ends the filled slots, and edits are written into that array; setImageData supplies bitmap
 * and mask, and both must be called before interaction. Tapping the first empty slot copies the
 * selected color there, and dragging the hue bar recolors the selected slot and the masked pixels.
 * OK passes that slot's color to mOnePiece.i and reports 18.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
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
import ixtafen.com.pixelcoloring.view.ColorOfDialogView;
import ixtafen.com.pixelcoloring.view.SquareRoundCornerImageView;
import ixtafen.com.pixelcoloring.widget.a_2;

public class ChangeColorDialog2 extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int HUE_SEEK_BAR_MAX = 360;

    private Bitmap mBitmap;
    private ixtafen.com.pixelcoloring.bean.c mOnePiece;
    private SquareRoundCornerImageView mImageView;
    private boolean[][] colorMap;
   
    private ColorOfDialogView[] colorViews;

    private SeekBar mSeekBar;
    private int curSelected;
    /**
     * Number of filled slots; the slot at this index, when below six, is the one a tap can add.
     */
    private int colorNum;
    private int[] colors;

    /**
     * Loaded from the current color in setColors, so drags keep its saturation and value and
     * replace only the hue.
     */
    private float[] hvs = new float[3];

    a_2 hueDetails;

    public ChangeColorDialog2(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_change_color, null);

        mImageView = (SquareRoundCornerImageView) view.findViewById(R.id.img);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.colors);
        colorViews = new ColorOfDialogView[6];
        for (int i = 0; i < 6; i++) {
            colorViews[i] = (ColorOfDialogView) linearLayout.getChildAt(i);
            colorViews[i].setTag(i);
            colorViews[i].setOnClickListener(this);
        }
        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        Context context = getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_7dp);
        hueDetails = new a_2(view, HUE_SEEK_BAR_MAX, this, padding);


        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onClickColorItem(int pos) {
        // Slot 0 can be selected and moves the hue bar to its hue, but the SeekBar is then
        // disabled so its color is not dragged.
        if (pos == 0) {
            if (curSelected != pos) {
                float[] hsv = new float[3];
                Color.colorToHSV(colors[0], hsv);

                colorViews[curSelected].setCurState(3);
                colorViews[pos].setCurState(4);
                curSelected = pos;
                hueDetails.d(HUE_SEEK_BAR_MAX - hsv[0]);
                mSeekBar.setEnabled(false);
            }
            return;
        }

        // Slots beyond the first empty one are ignored.
        if (pos > colorNum) {
            return;
        }

        // Adding a slot: with 3 filled and slot 1 selected, tapping slot 3 copies colors[1] into
        // it, selects it, raises colorNum to 4 and gives slot 4 state 2.
        if (pos == colorNum) {
            colorNum++;
            colors[pos] = colors[curSelected];
            colorViews[curSelected].setCurState(3);

            colorViews[pos].setColor(colors[pos]);
            colorViews[pos].setCurState(4);
            curSelected = pos;
            if (colorNum < 6) {
                colorViews[colorNum].setCurState(2);
            }
            mSeekBar.setEnabled(true);
        } else {
            // Re-tapping the selected slot does nothing; another filled slot is selected and the
            // hue bar moved to its hue.
            if (curSelected != pos) {
                float[] hsv = new float[3];
                Color.colorToHSV(colors[pos], hsv);

                colorViews[curSelected].setCurState(3);
                colorViews[pos].setCurState(4);
                curSelected = pos;
                hueDetails.d(HUE_SEEK_BAR_MAX - hsv[0]);
                mSeekBar.setEnabled(true);
            }
        }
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
                mOnePiece.i(colors[curSelected]);
                if (mClickListener != null) {
                    mClickListener.onDialogButtonClick(18);
                }
                dismiss();
                break;
            default:
                onClickColorItem((int) view.getTag());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bar changes before setImageData are ignored; there is no fromUser check, so any progress
        // change recolors the selected slot.
        if (mBitmap == null) {
            return;
        }
        // Progress 240 gives hue 120; saturation and value stay as loaded in setColors.
        hvs[0] = HUE_SEEK_BAR_MAX - progress;
        int color = Color.HSVToColor(hvs);

        colorViews[curSelected].setColor(color);
        colors[curSelected] = color;

        final int hLen = colorMap.length;
        final int wLen = colorMap[0].length;
        for (int h = 0; h < hLen; h++) {
            for (int w = 0; w < wLen; w++) {
                if (colorMap[h][w]) {
                    mBitmap.setPixel(w, h, color);
                }
            }
        }
        mImageView.invalidate();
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

        int curColor = onePiece.f();
        colors = onePiece.c();

        float[] hsv = new float[3];
        Color.colorToHSV(curColor, hsv);
        Color.colorToHSV(curColor, hvs);
        float hue = hsv[0];
        // hue bar keeps the current color's saturation and value
        int[] colorsTemp = new int[7];
        for (int i = 0; i < 7; i++) {
            hsv[0] = i * 60;
            colorsTemp[i] = Color.HSVToColor(hsv);
        }

        // Scanning stops at the first zero, which sets colorNum; curSelected ends on the last slot
        // before it that equals curColor, or 0 if none does.
        colorNum = colors.length;
        curSelected = 0;

        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == 0) {
                colorNum = i;
                break;
            }
            if (colors[i] == curColor) {
                curSelected = i;
            }
        }

        // A single color is copied into slot 1 and selected, so edits go to the copy while slot 0
        // keeps the original.
        if (colorNum == 1) {
            colors[1] = colors[0];
            curSelected = 1;
            colorNum = 2;
        }

        // State 4 marks the selected slot, 3 the other filled ones, 2 the first empty one and 1
        // the rest.
        for (int i = 0; i < colors.length; i++) {
            if (i < colorNum) {
                colorViews[i].setColor(colors[i]);
                colorViews[i].setCurState(i == curSelected ? 4 : 3);
            } else if (i == colorNum) {
                colorViews[i].setCurState(2);
            } else {
                colorViews[i].setCurState(1);
            }
        }

        if (curSelected == 0) {
            mSeekBar.setEnabled(false);
        }

        hueDetails.c(colorsTemp);
        // The bar is placed at 360 minus the current hue, matching onProgressChanged's flip.
        hueDetails.d(HUE_SEEK_BAR_MAX - hue);

    }

}
