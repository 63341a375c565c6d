/*
 * Unlocks an image import through a reward video or the premium option, or cancels. The free
 * button is enabled only if an IMPORT video is ready when the dialog is built. Each click reports
 * a code to mClickListener and closes the dialog.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.event.EwEventSDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.code20.App;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class ImportDialog extends BaseDialog implements View.OnClickListener{
    public ImportDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_import, null);

        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        ((TextView) view.findViewById(R.id.msg)).setText(R.string.import_free_ad);

        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        // Checked only once here; no ad listener is registered, so a video that loads while the
        // dialog is open does not enable the button.
        view.findViewById(R.id.obj_free).setEnabled(RewardVideo.IMPORT.hasVideo());
        view.findViewById(R.id.cancel).setOnClickListener(this);

        addContentView(view, new ViewGroup.LayoutParams(
                (int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            switch (v.getId()) {
                case R.id.obj_free: {
                    // 31 is also the code IPixelDialog sends for its import type, so a receiver
                    // sees the same value from either dialog.
                    mClickListener.onDialogButtonClick(31);
                }
                break;
                case R.id.obj_coin: {
                    // Uses the application context rather than the dialog's, and sets the entry
                    // parameter before logging, the reverse of the order in the custom-canvas
                    // dialog.
                    EwEventSDK.f().addDefaultEventParameters(App.getAppContext(), "entry", "导入图片");
                    EventHelper.logEvent("import_free", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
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
}
