/*
 * Offers more of one in-game item (tip, bucket, bomb or import) through a reward video, premium,
 * or cancel. The caller chooses the item with setDialogType, which styles the count badge and
 * message and enables the free button only when that item's video is ready. onClick then maps the
 * free button to an item-specific code. setNum should run before setDialogType, because the
 * message formats num at the moment the type is set.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class IPixelDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Item type constants; any other value is handled like the import type.
     */
    public static final int DIALOG_TIP = 1;
    public static final int DIALOG_BUCKET = 2;
    public static final int DIALOG_IMPORT = 3;
    public static final int DIALOG_BOMB = 4;

    private int dialogType = DIALOG_TIP;
    private TextView numText;
    private TextView msgText;
    /**
     * Last value passed to setNum, read when setDialogType builds the message.
     */
    private int num;

    public IPixelDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_pixel_coloring, null);

        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);

        numText = (TextView) view.findViewById(R.id.obj_num);
        msgText = (TextView) view.findViewById(R.id.msg);

        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // init runs from the constructor while dialogType still holds its initial DIALOG_TIP, so
        // this switch always takes the first case and the free button starts enabled.
        // setDialogType recomputes this for the real type.
        boolean isVisible = true;
        switch (dialogType) {
            case DIALOG_TIP:
                isVisible = true;
                break;
            case DIALOG_BUCKET:
                isVisible = RewardVideo.BUCKET_BAR.hasVideo();
                break;
            case DIALOG_BOMB:
                isVisible = RewardVideo.BOMB_BAR.hasVideo();
                break;
            default:
                isVisible = RewardVideo.IMPORT.hasVideo();
                break;
        }
        view.findViewById(R.id.obj_free).setEnabled(isVisible);
        addContentView(view, new ViewGroup.LayoutParams(
                (int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            switch (v.getId()) {
                case R.id.obj_free: {
                    // The same button yields 12 for tip, 36 for bucket, 51 for bomb, and 31 for
                    // import or any unknown type.
                    if (dialogType == DIALOG_TIP) {
                        mClickListener.onDialogButtonClick(12);
                    } else if (dialogType == DIALOG_BUCKET) {
                        mClickListener.onDialogButtonClick(36);
                    } else if (dialogType == DIALOG_BOMB) {
                        mClickListener.onDialogButtonClick(51);
                    } else {
                        mClickListener.onDialogButtonClick(31);
                    }
                }
                break;
                case R.id.obj_coin: {
                    // 46 is the premium code, the same for every item type.
                    mClickListener.onDialogButtonClick(46);
                }
                break;
                case R.id.cancel: {
                    mClickListener.onDialogButtonClick(0);
                }
                break;
            }
        }
        dismiss();
    }

    public void setDialogType(int type) {
        dialogType = type;
        // Tip is always enabled; for other types the item's reward video decides. Example: type 2
        // with no BUCKET_BAR video gives false and disables the free button.
        boolean isVisible = dialogType == DIALOG_TIP
                || (dialogType == DIALOG_BUCKET ? RewardVideo.BUCKET_BAR.hasVideo()
                : dialogType == DIALOG_BOMB ? RewardVideo.BOMB_BAR.hasVideo() : RewardVideo.IMPORT.hasVideo());
        // Dialog.findViewById finds the view added in init, so this lookup works at any point
        // after construction.
        findViewById(R.id.obj_free).setEnabled(isVisible);
        if (dialogType == DIALOG_TIP) {
            numText.setBackgroundResource(R.drawable.img_point);
            // Colours are ARGB literals with full alpha.
            numText.setTextColor(0xFFFFCE06);
            msgText.setText(String.format(getContext().getString(R.string.ipixel_tip_msg), num));
        } else if (dialogType == DIALOG_BUCKET) {
            numText.setBackgroundResource(R.drawable.img_bucket);
            numText.setTextColor(0xFFFF55AC);
            msgText.setText(String.format(getContext().getString(R.string.ipixel_bucket_msg), num));
        } else if (dialogType == DIALOG_BOMB) {
            numText.setBackgroundResource(R.drawable.img_bomb);
            numText.setTextColor(0xFF3389FF);
            msgText.setText(String.format(getContext().getString(R.string.ipixel_bomb_msg), num));
        } else {
            numText.setBackgroundResource(R.drawable.img_import);
            // The import badge shows no number, which clears any count set earlier by setNum;
            // calling setNum afterwards writes the number back.
            numText.setText("");
            // Import reuses the tip message string.
            msgText.setText(String.format(getContext().getString(R.string.ipixel_tip_msg), num));
        }
    }

    public void setNum(int num) {
        // Concatenating with an empty string turns the int into decimal text, e.g. 5 becomes "5".
        // The badge updates at once, but the message changes only when setDialogType runs again.
        numText.setText("" + num);
        this.num = num;
    }
}
