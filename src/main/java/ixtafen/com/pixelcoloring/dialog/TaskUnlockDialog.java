/*
 * Prompts the user to unlock a task through the premium purchase and shows an image, a message and
 * the task text supplied through setInfo. Building the dialog logs a purchase-button display
 * event. Tapping the subscribe button sets a default event entry parameter, reports code 46 and
 * logs the click, while cancel reports 0. Both then dismiss.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.event.EwEventSDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

public class TaskUnlockDialog extends BaseDialog implements View.OnClickListener{
    private TextView taskText;
    private TextView msgText;
    /**
     * Public, unlike the other view fields, so code outside the class can also change it.
     */
    public ImageView imgView;

    public TaskUnlockDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_task_unlock, null);
        ((TextView)view.findViewById(R.id.sub_text)).setText(R.string.store_premium);

        imgView=(ImageView) view.findViewById(R.id.img);
        msgText=(TextView)view.findViewById(R.id.msg);
        taskText=(TextView)view.findViewById(R.id.task);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sub).setOnClickListener(this);
        // Logged during construction, so the display event fires on creation even if show is never
        // called.
        EventHelper.f("task_unlock", EventHelper.PurchaseDisplay.PURCHASE_BTN);
        // The width is fixed at dimen_300dp, truncated from float, and the height wraps its
        // content.
        addContentView(view, new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp), -2));
    }

    public TaskUnlockDialog setInfo(int img,int msg,String task)
    {
        imgView.setImageResource(img);
        msgText.setText(msg);
        taskText.setText(task);
        return this;
    }

    /**
     * Leaves the image as the layout or an earlier call set it.
     */
    public TaskUnlockDialog setInfo(int msg,String task)
    {
        msgText.setText(msg);
        taskText.setText(task);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener neither the code nor the events are sent, but the dialog still
        // closes.
        if (mClickListener != null) {
            switch(v.getId())
            {
                case R.id.cancel:
                    mClickListener.onDialogButtonClick(0);
                    break;
                case R.id.sub:
                    EwEventSDK.f().addDefaultEventParameters(getContext(), "entry", "解锁任务");

                    mClickListener.onDialogButtonClick(46);
                    EventHelper.f("task_unlock", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                    break;
            }
        }
        dismiss();
    }
}
