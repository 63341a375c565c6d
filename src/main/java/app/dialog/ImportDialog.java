/*
 * An import prompt of fixed width with a free option, a coin option and a cancel button. Each
 * button maps to an action code for the listener inherited from BaseDialog, and the dialog then
 * dismisses itself. The free option is enabled only when the import reward video reports one
 * available at construction; it is not checked again later.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.event.EwEventSDK;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.App;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo;

public class ImportDialog extends BaseDialog implements View.OnClickListener {


    public ImportDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflate.inflate(R.layout.dialog_import, null);
        ((TextView)contentView.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        TextView textView = contentView.findViewById(R.id.msg);
        textView.setText(R.string.import_free_ad);

        contentView.findViewById(R.id.obj_free).setOnClickListener(this);
        contentView.findViewById(R.id.obj_coin).setOnClickListener(this);
        // The enabled state is fixed here. A video that becomes ready after construction won't
        // enable the button.
        contentView.findViewById(R.id.obj_free).setEnabled(RewardVideo.IMPORT.hasVideo(getContext()));
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        // Width comes from dimen_300dp converted to pixels; height wraps the content.
        addContentView(contentView,
                new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, any click still dismisses the dialog.
        if (listener != null) {
            if (v.getId() == R.id.obj_free) {
                listener.onDialogAction(31);
            } else if (v.getId() == R.id.obj_coin) {
                // Before code 46 goes out, the coin path adds a default event parameter and logs a
                // purchase-button click.
                EwEventSDK.getEventPlatform().addDefaultEventParameters(App.instance, "entry", "导入图片");
                EventHelper.logPurchaseDisplay("import_free", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                listener.onDialogAction(46);
            } else if (v.getId() == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        dismiss();
    }
}
