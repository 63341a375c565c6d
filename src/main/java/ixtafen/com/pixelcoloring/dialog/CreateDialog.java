/*
 * Lets the user pick one of four canvas sizes or cancel. Each size maps to its own integer code
 * passed to mClickListener, after which the dialog dismisses itself. Unlike the sibling dialogs,
 * it uses setContentView with layout params that fill the window in both directions.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class CreateDialog extends BaseDialog implements View.OnClickListener{
    public CreateDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_create, null);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.size_16).setOnClickListener(this);
        view.findViewById(R.id.size_32).setOnClickListener(this);
        view.findViewById(R.id.size_64).setOnClickListener(this);
        view.findViewById(R.id.size_128).setOnClickListener(this);


        // setContentView replaces any existing content, and MATCH_PARENT on both axes makes the
        // layout fill the dialog window.
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if(mClickListener != null){
            switch (v.getId()){
                case R.id.cancel:{
                    mClickListener.onDialogButtonClick(0);
                }break;
                case R.id.size_16:{
                    // Size codes run in order: 16 gives 25, 32 gives 26, 64 gives 27, and 128
                    // gives 28. Keep this mapping aligned with the code that handles these values.
                    mClickListener.onDialogButtonClick(25);
                }break;
                case R.id.size_32:{
                    mClickListener.onDialogButtonClick(26);
                }break;
                case R.id.size_64:{
                    mClickListener.onDialogButtonClick(27);
                }break;
                case R.id.size_128:{
                    mClickListener.onDialogButtonClick(28);
                }break;
            }
        }
        // Dismiss runs for every click, including when no listener is set.
        dismiss();
    }

}
