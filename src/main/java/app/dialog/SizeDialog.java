/*
 * Offers four size buttons, size_16, size_32, size_64 and size_128, reported as codes 25 to 28 in
 * that order, plus cancel, which sends 0. Every press closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtafen.com.pixelcoloring.R;

public class SizeDialog extends BaseDialog implements View.OnClickListener {

    public SizeDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.size_16).setOnClickListener(this);
        view.findViewById(R.id.size_32).setOnClickListener(this);
        view.findViewById(R.id.size_64).setOnClickListener(this);
        view.findViewById(R.id.size_128).setOnClickListener(this);
        // Unlike the other dialogs, this uses setContentView, which replaces the window content
        // and fills the whole window instead of wrapping the content.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.size_16) {
                listener.onDialogAction(25);
            } else if (id == R.id.size_32) {
                listener.onDialogAction(26);
            } else if (id == R.id.size_64) {
                listener.onDialogAction(27);
            } else if (id == R.id.size_128) {
                listener.onDialogAction(28);
            } else if (id == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        // Runs even when no callback is set, so every button closes the dialog.
        dismiss();
    }
}
