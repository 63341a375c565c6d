/*
 * Offers three buttons, obj_free, obj_coin and cancel, and reports them to the callback as codes
 * 45, 46 and 0 before the dialog closes. The obj_coin press also records analytics events before
 * its code is reported.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtafen.event.EwEventSDK;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

public class CreateCustomDialog extends BaseDialog implements View.OnClickListener {

    public CreateCustomDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_custom, null);
        ((TextView)view.findViewById(R.id.sub_text)).setText(R.string.store_premium);
        ((TextView)view.findViewById(R.id.msg)).setText(R.string.create_custom_msg);
        view.findViewById(R.id.obj_free).setOnClickListener(this);
        view.findViewById(R.id.obj_coin).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // Casting the dimension to int drops any fractional pixel; the result is a fixed width,
        // and the height follows the content.
        addContentView(view, new ViewGroup.LayoutParams(
                (int)getContext().getResources().getDimension(R.dimen.dimen_300dp), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.obj_free) {
                listener.onDialogAction(45);

            } else if (id == R.id.obj_coin) {
                // Logs a purchase-button click under "custom_free" and adds a default "entry"
                // parameter on the event platform before code 46 goes out.
                EventHelper.logPurchaseDisplay("custom_free",
                        EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK);
                EwEventSDK.getEventPlatform().addDefaultEventParameters(getContext(), "entry",
                        "\u81ea\u5b9a\u4e49\u753b\u677f");
                listener.onDialogAction(46);
            } else if (id == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        // Runs whether or not a callback is set, so every button closes the dialog.
        dismiss();
    }

}
