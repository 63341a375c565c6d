/*
 * Confirmation dialog with ok and cancel buttons. Ok sends code 19, cancel sends 0, and either
 * press closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtafen.com.pixelcoloring.R;

public class DeleteConfirmDialog extends BaseDialog implements View.OnClickListener {

    public DeleteConfirmDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_delete_confim, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);
        // getDimensionPixelSize converts the dimension to whole pixels for a fixed width, while
        // the height wraps the content.
        addContentView(view, new ViewGroup.LayoutParams(
                getContext().getResources().getDimensionPixelSize(R.dimen.dimen_300dp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.ok) {
                listener.onDialogAction(19);
            } else if (id == R.id.cancel) {
                listener.onDialogAction(0);
            }
        }
        // Dismisses even when no callback is set, so both buttons always close the dialog.
        dismiss();
    }
}
