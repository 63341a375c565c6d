/*
 * Shows a ColorPicker plus history swatches for one row of a shared int[][] table, where slot 0
 * holds the row's current color, later slots older colors, and zero marks an empty slot.
 * setPreColor must run first to choose the row and fill the swatches; tapping a swatch loads its
 * color into the picker, which reports changes through onColorChanged. OK moves the chosen color
 * to the front of the row and reports 29, onExtractionColor reports 30, and cancel only dismisses.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.c.c;
import ixtafen.com.pixelcoloring.view.ColorOfDialogView;
import ixtafen.com.pixelcoloring.widget.ColorPicker;

public class ColorPickerDialog extends BaseDialog implements c, View.OnClickListener {

    private ColorPicker mPicker;
    private LinearLayout mLinearLayout;
    /**
     * The caller's table, edited in place on OK.
     */
    private int[][] colors;
    /**
     * Row index into colors; the ok branch of onClick declares a local pos that shadows it.
     */
    private int pos;
    private int selectedColor;


    public ColorPickerDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        mPicker = (ColorPicker) view.findViewById(R.id.color_picker);
        mPicker.setIndicatorCircleOnly(true);
        mPicker.setListener(this);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.colors);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onColorChanged(int color) {
        selectedColor = color;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // pos becomes the chosen color's index in the row, or -1 if it is not there.
                int pos = -1;
                for (int i = 0; i < colors[this.pos].length; i++) {
                    if (colors[this.pos][i] == selectedColor) {
                        pos = i;
                        break;
                    }
                }
                // A snapshot is needed because the shifts below copy the row onto itself.
                int[] preColor = new int[colors[this.pos].length];
                System.arraycopy(colors[this.pos], 0, preColor, 0, preColor.length);

                if (pos == 0) {//原色被切换了
                } else {//历史颜色被切换了
                    // Move to front: row [A, B, C, D] with C chosen (pos 2) copies A, B into slots
                    // 1 and 2, then C into slot 0, giving [C, A, B, D].
                    if (pos != 0 && pos != -1) {
                        System.arraycopy(preColor, 0, colors[this.pos], 1, pos);
                        colors[this.pos][0] = selectedColor;
                    } else if (pos == -1) {//全新颜色被切换
                        // A new color X turns [A, B, C, D] into [X, A, B, C], dropping the last
                        // entry.
                        System.arraycopy(preColor, 0, colors[this.pos], 1, preColor.length - 1);
                        colors[this.pos][0] = selectedColor;
                    }
                }
                mClickListener.onDialogButtonClick(29);
                dismiss();
                break;
            default:
                if (view instanceof ColorOfDialogView) {
                    // Child i shows row entry i + 1, since slot 0 is the current color handed to
                    // the picker as its previous color.
                    int index = mLinearLayout.indexOfChild(view) + 1;
                    for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                        ColorOfDialogView child = (ColorOfDialogView) mLinearLayout.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE) {
                            child.setCurState(3);
                        }
                    }
                    ((ColorOfDialogView) view).setCurState(4);
                    mPicker.setCurrentColor(colors[this.pos][index]);
                }

                break;
        }

    }

    @Override
    public void onExtractionColor() {
        mClickListener.onDialogButtonClick(30);
        dismiss();
    }

    public void setPreColor(int[][] colors, int pos) {
        mPicker.setPrevColor(colors[pos][0]);
        this.colors = colors;
        this.pos = pos;
        // With slot 1 empty there is no history, so the whole strip is hidden.
        if (colors[pos][1] == 0) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            for (int i = 1; i < colors[pos].length; i++) {
                // Each child shows entry i, is hidden when that entry is zero, and starts in state
                // 3.
                ColorOfDialogView child = (ColorOfDialogView) mLinearLayout.getChildAt(i - 1);
                if (colors[pos][i] == 0) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    child.setColor(colors[pos][i]);
                    child.setOnClickListener(this);
                    child.setCurState(3);

                }
            }
        }
    }

    public void setDefaultColor(int color) {
        mPicker.setDefaultColor(color);
    }
}
