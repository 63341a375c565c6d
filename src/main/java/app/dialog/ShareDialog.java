/*
 * Reports info_image as code 7 and info_video as code 8 to the callback, then closes.
 * showSaveTexts replaces the title and message with the save wording.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixtafen.com.pixelcoloring.R;

/**
 * Dialog for choosing to share as an image or as a video
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView msgView;

    public ShareDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share, null);
        titleView = view.findViewById(R.id.title);
        msgView = view.findViewById(R.id.msg);
        view.findViewById(R.id.info_image).setOnClickListener(this);
        view.findViewById(R.id.info_video).setOnClickListener(this);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the two texts change; the buttons still send 7 and 8, so the same codes serve both
     * wordings.
     */
    public void showSaveTexts() {
        titleView.setText(R.string.share_save_title);
        msgView.setText(R.string.share_save_choose);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.info_image) {
                listener.onDialogAction(7);
            } else if (id == R.id.info_video) {
                listener.onDialogAction(8);
            }
        }
        // Any press closes the dialog, even when no callback is set.
        dismiss();
    }
}
