/*
 * Confirms a deletion with OK and Cancel buttons. OK reports 19 and Cancel reports 0 to
 * mClickListener, and either click then closes the dialog.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class DeleteConfirmDialog extends BaseDialog implements View.OnClickListener{
    public DeleteConfirmDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_delete_confim, null);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);

        // getDimensionPixelSize rounds the 300dp value to a whole pixel count, unlike the
        // getDimension cast in the other dialogs, which truncates.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_300dp);
        addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if(mClickListener != null){
            switch (v.getId()){
                case R.id.cancel:{
                    mClickListener.onDialogButtonClick(0);
                }break;
                case R.id.ok:{
                    mClickListener.onDialogButtonClick(19);
                }break;
            }
        }
        // Closing happens after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }
}
