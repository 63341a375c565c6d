/*
 * Asks the user to rate the app with two buttons. It reports 14 for rate and 0 for cancel through
 * the mClickListener inherited from BaseDialog, then dismisses in both cases.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class RateDialog extends BaseDialog implements View.OnClickListener {

    public RateDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_rate, null);
        view.findViewById(R.id.rate).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // -2 is WRAP_CONTENT, so the inflated layout sets the dialog's size.
        addContentView(view,new ViewGroup.LayoutParams(-2, -2));
    }


    @Override
    public void onClick(View v) {
        // Without a listener a tap only closes the dialog.
        if (mClickListener != null) {
            switch(v.getId())
            {
                case R.id.cancel:
                    mClickListener.onDialogButtonClick(0);
                    break;
                case R.id.rate:
                    mClickListener.onDialogButtonClick(14);
                    break;
            }
        }
        dismiss();
    }
}
