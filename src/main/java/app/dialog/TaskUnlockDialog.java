/*
 * A task unlock prompt with an image, a message and a task line, filled in by chained setters,
 * plus a purchase button and a cancel button. It logs a purchase display event while it is being
 * built. The purchase button reports 46 after adding a default event parameter, cancel reports 0,
 * and every click dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.event.EwEventSDK;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

public class TaskUnlockDialog extends BaseDialog implements View.OnClickListener {
    private TextView messageText;
    private TextView taskText;
    public ImageView image;

    public TaskUnlockDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflate.inflate(R.layout.dialog_task_unlock, null);
        ((TextView)contentView.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        image = contentView.findViewById(R.id.img);
        messageText = contentView.findViewById(R.id.msg);
        taskText = contentView.findViewById(R.id.task);

        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.sub).setOnClickListener(this);
        // The display event is logged at construction, even if the dialog is never shown.
        EventHelper.logPurchaseDisplay("task_unlock", EventHelper.PurchaseDisplay.PURCHASE_BTN);

        addContentView(contentView,
                new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                        ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Sets all three views. setMessage below leaves the image from the layout or from an earlier
     * call as it was.
     */
    public TaskUnlockDialog setImageAndText(int imgRes, int msgRes, String taskMsg) {
        image.setImageResource(imgRes);
        messageText.setText(msgRes);
        taskText.setText(taskMsg);
        return this;
    }

    public TaskUnlockDialog setMessage(int msgRes, String taskMsg) {
        messageText.setText(msgRes);
        taskText.setText(taskMsg);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.sub) {
                // The entry parameter is set before code 46 goes out, and the click is logged
                // after it.
                EwEventSDK.getEventPlatform().addDefaultEventParameters(getContext(), "entry", "解锁任务");
                listener.onDialogAction(46);
                EventHelper.logPurchaseDisplay("task_unlock", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
            } else if (v.getId() == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        dismiss();
    }
}
