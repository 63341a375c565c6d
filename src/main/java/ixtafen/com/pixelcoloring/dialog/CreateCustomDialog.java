/*
 * Asks how to open a custom canvas: a free option, a premium option, or cancel. Each button
 * reports a fixed integer code to the inherited mClickListener and then closes the dialog. The
 * premium path also makes two analytics calls before it reports.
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

import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

public class CreateCustomDialog extends BaseDialog implements View.OnClickListener{
    public CreateCustomDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_create_custom, null);

        ((TextView) view.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        ((TextView) view.findViewById(R.id.msg)).setText(R.string.create_custom_msg);

        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // getDimension converts the 300dp resource to pixels as a float, and the cast truncates
        // any fraction, e.g. 787.5 becomes 787.
        addContentView(view, new ViewGroup.LayoutParams(
                (int) getContext().getResources().getDimension(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click still falls through to dismiss, so the dialog closes
        // without reporting anything.
        if(mClickListener != null){
            switch (v.getId()){
                case R.id.obj_free:{
                    // Codes used here are 45 for free, 46 for premium and 0 for cancel; the
                    // receiver tells the choices apart by these values alone.
                    mClickListener.onDialogButtonClick(45);
                }break;
                case R.id.obj_coin:{
                    // Both analytics calls run before the listener is told, so they happen first
                    // whatever the listener then does.
                    EventHelper.logEvent("custom_free", EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                    EwEventSDK.f().addDefaultEventParameters(getContext(), "entry", "自定义画板");
                    mClickListener.onDialogButtonClick(46);
                }break;
                case R.id.cancel:{
                    mClickListener.onDialogButtonClick(0);
                }break;
            }
        }
        dismiss();
    }
}
