/*
 * Shows a color picker with a row of swatches for one color group and reports the result as action
 * codes. The caller passes an int[][] of groups to showColors. Slot 0 of a group is the previous
 * color, later slots are swatches, and 0 marks an empty slot. The picker reports changes through
 * onColorChanged, and tapping a swatch feeds its color to the picker. On OK the chosen color is
 * moved to the front of the group in the caller's own array, code 29 is sent and the dialog
 * closes. A straw click sends 30 instead.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.view.ColorOfDialogView;
import ixtafen.com.pixelcoloring.widget.ColorPicker;

import app.listener.ColorListener;

public class ColorPickerDialog extends BaseDialog implements ColorListener, View.OnClickListener {

    /**
     * Color selector
     */
    private ColorPicker colorPicker;

    /**
     * Last color the picker reported; OK writes this value into the group.
     */
    private int selectedColor;

    private LinearLayout colorList;

    @SuppressWarnings("SpellCheckingInspection")
    private int[][] colorGroups;
    private int groupIndex;

    public ColorPickerDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Initialize View
     * @param context Context
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        colorPicker = view.findViewById(R.id.color_picker);
        colorPicker.setIndicatorCircleOnly(true);
        colorPicker.setListener(this);
        colorList = view.findViewById(R.id.colors);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onColorChanged(int colorValue) {
        selectedColor = colorValue;
    }

    @Override
    public void onStrawClick() {
        if (listener != null) {
            listener.onDialogAction(30);
        }
        dismiss();
    }

    public void setDefaultColor(int color) {
        colorPicker.setDefaultColor(color);
    }

    /**
     * Display color array
     * @param colorGroups Color groups
     * @param color index of the group to show
     */
    @SuppressWarnings("SpellCheckingInspection")
    public void showColors(int[][] colorGroups, int color) {
        // The group array is kept by reference, so the reordering done on OK changes the caller's
        // data.
        colorPicker.setPrevColor(colorGroups[color][0]);
        this.colorGroups = colorGroups;
        groupIndex = color;
        // A 0 in slot 1 means the group has no swatches, so the whole row is hidden.
        if (colorGroups[color][1] == 0) {
            colorList.setVisibility(View.GONE);
            return;
        }

        colorList.setVisibility(View.VISIBLE);
        // Slot i maps to child i-1 of the row, so the row needs at least length-1 children; for
        // example {A, B, 0, C} shows B, hides the second child and shows C.
        for (int i = 1; i < colorGroups[color].length; i++) {
            ColorOfDialogView colorView = (ColorOfDialogView) colorList.getChildAt(i - 1);
            if (colorGroups[color][i] == 0) {
                colorView.setVisibility(View.GONE);
            } else {
                colorView.setVisibility(View.VISIBLE);
                colorView.setColor(colorGroups[color][i]);
                colorView.setOnClickListener(this);
                colorView.setCurState(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // Move the chosen color to the front of the group, shifting the others back
            int curID = -1;
            for (int i = 0 ; i < colorGroups[groupIndex].length; i++) {
                if (colorGroups[groupIndex][i] == selectedColor) {
                    curID = i;
                    break;
                }
            }
            // The shifts below read from this snapshot and write back into the live group.
            int[] array = new int[colorGroups[groupIndex].length];
            System.arraycopy(colorGroups[groupIndex], 0, array, 0, array.length);
            // Not found: every entry shifts right and the last one drops off, so {A, B, C} with D
            // chosen becomes {D, A, B}.
            if (curID == -1) {
                System.arraycopy(array, 0, colorGroups[groupIndex], 1, array.length - 1);
                colorGroups[groupIndex][0] = selectedColor;
            } else if (curID != 0) {
                // Found at curID: only the entries before it shift right, overwriting the chosen
                // slot, so {A, B, C} with C chosen becomes {C, A, B}; a color already at index 0
                // leaves the group unchanged.
                System.arraycopy(array, 0, colorGroups[groupIndex], 1, curID);
                colorGroups[groupIndex][0] = selectedColor;
            }
            if (listener != null) {
                listener.onDialogAction(29);
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v instanceof ColorOfDialogView) {
            // Child j of the row shows group slot j+1, so adding 1 gives back the group index.
            int index = colorList.indexOfChild(v) + 1;
            // Every visible swatch is reset to state 3 and only the tapped one is set to 4, so a
            // single swatch stays marked.
            for (int j = 0 ; j < colorList.getChildCount(); j ++) {
                ColorOfDialogView cov = (ColorOfDialogView) colorList.getChildAt(j);
                if (cov.getVisibility() == View.VISIBLE) {
                    cov.setCurState(3);
                }

            }
            ((ColorOfDialogView)v).setCurState(4);
            colorPicker.setCurrentColor(colorGroups[groupIndex][index]);
        }
    }
}
