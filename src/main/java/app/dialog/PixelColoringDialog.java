/*
 * An offer dialog for points, bucket, bomb or import, chosen by type, with a free (video) option,
 * a coin option and a cancel button. setType picks the icon, text colour and message, formats the
 * message with the stored count and rechecks the free button. onClick maps a free click to a code
 * for that type. setCount must come before setType, because setCount changes only the count text
 * and the message picks up the count only when setType runs.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class PixelColoringDialog extends BaseDialog implements View.OnClickListener {

    private TextView messageText;
    private TextView countText;
    /**
     * Read by setType when it formats the message; it is 0 until setCount is called.
     */
    private int count;
    // 1 point, 2 bucket, 4 bomb, anything else import
    private int type = 1;
    private View freeButton;

    public PixelColoringDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflate.inflate(R.layout.dialog_pixel_coloring, null);
        ((TextView)contentView.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        countText = contentView.findViewById(R.id.obj_num);
        messageText = contentView.findViewById(R.id.msg);

        contentView.findViewById(R.id.obj_free).setOnClickListener(this);
        contentView.findViewById(R.id.obj_coin).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        freeButton = contentView.findViewById(R.id.obj_free);
        // Checked while the view is built and again whenever setType changes the type.
        freeButton.setEnabled(hasVideo());


        addContentView(contentView,
                new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Points are always free to take; every other type depends on whether its own reward video is
     * available.
     */
    private boolean hasVideo() {
        return type == 1 ? true
                : type == 2 ? RewardVideo.BUCKET_BAR.hasVideo(getContext())
                : type == 4 ? RewardVideo.BOMB_BAR.hasVideo(getContext())
                : RewardVideo.IMPORT.hasVideo(getContext());
    }

    public void setType(int type) {
        this.type = type;
        freeButton.setEnabled(hasVideo());
        // For example, with count 5 and type 2 the bucket icon, pink text and bucket message
        // formatted with 5 are shown.
        if (type == 1) {
            countText.setBackgroundResource(R.drawable.img_point);
            countText.setTextColor(0xFFFFCE06);
            messageText.setText(String.format(getContext().getString(R.string.ipixel_tip_msg), count));
        } else if (type == 2) {
            countText.setBackgroundResource(R.drawable.img_bucket);
            countText.setTextColor(0xFFFF55AC);
            messageText.setText(String.format(getContext().getString(R.string.ipixel_bucket_msg), count));
        } else if (type == 4) {
            countText.setBackgroundResource(R.drawable.img_bomb);
            countText.setTextColor(0xFF3389FF);
            messageText.setText(String.format(getContext().getString(R.string.ipixel_bomb_msg), count));
        } else {
            countText.setBackgroundResource(R.drawable.img_import);
            // The import branch clears the count text and leaves the text colour from any earlier
            // type. A later setCount shows the number again.
            countText.setText("");
            messageText.setText(String.format(getContext().getString(R.string.ipixel_tip_msg), count));
        }
    }

    /**
     * The message shown keeps the old count until the next setType.
     */
    public void setCount(int count) {
        countText.setText(count + "");
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.obj_free) {
                // A free click reports 12, 36, 51 or 31 by type, and the import code 31 matches
                // ImportDialog's free option. A coin click reports 46 whatever the type.
                if (type == 1) {
                    listener.onDialogAction(12);
                } else if (type == 2) {
                    listener.onDialogAction(36);
                } else if (type == 4) {
                    listener.onDialogAction(51);
                } else {
                    listener.onDialogAction(31);
                }
            } else if (v.getId() == R.id.obj_coin) {
                listener.onDialogAction(46);
            } else if (v.getId() == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        dismiss();
    }
}
