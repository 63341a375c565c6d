/*
 * Offers to share the picture as an image or as a video. A tap reports 7 or 8 to mClickListener,
 * and either tap dismisses the dialog. setSaveMode reuses the same layout for saving by swapping
 * the title and message texts, and it relies on init having created those views.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener{

    private View videoView;
    private View imageView;
    private TextView titleView;
    private TextView msgView;

    public ShareDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_share, null);
        videoView=view.findViewById(R.id.info_video);
        imageView=view.findViewById(R.id.info_image);
        titleView=view.findViewById(R.id.title);
        msgView=view.findViewById(R.id.msg);
        // These listeners use fresh lookups of the same ids already stored in imageView and
        // videoView.
        view.findViewById(R.id.info_image).setOnClickListener(this);
        view.findViewById(R.id.info_video).setOnClickListener(this);

        addContentView(view,new ViewGroup.LayoutParams(-2, -2));
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap only closes the dialog.
        if (mClickListener != null) {
            switch(v.getId())
            {
                case R.id.info_image:
                    mClickListener.onDialogButtonClick(7);
                    break;
                case R.id.info_video:
                    mClickListener.onDialogButtonClick(8);
                    break;
            }
        }
        dismiss();
    }

    public void setSaveMode()
    {
        titleView.setText(R.string.share_save_title);
        msgView.setText(R.string.share_save_choose);
    }
}
