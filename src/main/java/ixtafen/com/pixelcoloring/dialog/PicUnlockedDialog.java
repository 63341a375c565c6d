/*
 * Shows a finished or unlocked picture with action buttons and reports each tap as an integer code
 * to the listener inherited from BaseDialog. Callers chain the setters after construction, because
 * init has already inflated the layout and looked up every view those setters touch. The finished
 * flag, which only isFinish(true) sets, decides whether the image and the positive button report
 * code 5 or code 2. Every tap dismisses the dialog except the collect toggle, which flips its
 * selected state, reports code 3 and returns early.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.BaseDialog;
import ixtafen.com.pixelcoloring.R;

public class PicUnlockedDialog extends BaseDialog implements View.OnClickListener{


    private View newView;
    private View shareView;
    private View collectView;
    private View deleteView;
    private ImageView mImageView;
    private ImageView startIcon;
    private TextView startText;
    /**
     * Stays false unless isFinish(true) runs; onClick reads it to choose between codes 5 and 2.
     */
    private boolean finished=false;


    public PicUnlockedDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's size comes from the addContentView call
        // below, where -2 is WRAP_CONTENT for both width and height.
        View view = layoutInflater.inflate(R.layout.dialog_pic_unlocked, null);

        newView=view.findViewById(R.id.pic_new);
        shareView=view.findViewById(R.id.pic_share);
        collectView=view.findViewById(R.id.pic_collect);
        deleteView=view.findViewById(R.id.pic_delete);
        mImageView=(ImageView)view.findViewById(R.id.img);
        mImageView.setOnClickListener(this);
        newView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        startIcon=(ImageView) view.findViewById(R.id.start_icon);
        startText=(TextView)view.findViewById(R.id.start_text);
        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        addContentView(view,new ViewGroup.LayoutParams(-2, -2));
    }

    public PicUnlockedDialog isFinish(boolean f)
    {
        // Passing false changes nothing, so a dialog cannot be switched back once marked finished.
        // With true the new-picture button appears, the share button is removed from the layout,
        // and the start icon and label switch to the share look with a white SRC_IN tint.
        if(f)
        {
            newView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
            startIcon.setImageResource(R.drawable.ic_share);
            startIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            startText.setText(R.string.share_title);
            finished=true;
        }
        return this;
    }

    public PicUnlockedDialog isWorksDialog(boolean f)
    {
        // INVISIBLE rather than GONE keeps the delete button's space in the layout when it is
        // hidden.
        deleteView.setVisibility(f? View.VISIBLE:View.INVISIBLE);
        return this;
    }


    @Override
    public void onClick(View v) {
        // With no listener no code is reported, but the dialog still closes below.
        if (listener != null) {
            // Codes sent: 0 cancel, 1 new, 2 share, 3 collect, 4 delete, and 5 for an unfinished
            // picture. The image and the positive button share one branch.
            switch(v.getId())
            {
                case R.id.cancel:
                    listener.onDialogAction(0);
                    break;
                case R.id.img:
                case R.id.positive:
                    if(!finished) {
                        listener.onDialogAction(5);
                    }
                    else{
                        listener.onDialogAction(2);
                    }
                    break;
                case R.id.pic_share:
                    listener.onDialogAction(2);
                    break;
                case R.id.pic_new:
                    listener.onDialogAction(1);
                    break;
                case R.id.pic_collect:
                {
                    // The selection flips before the listener runs, so the listener can read the
                    // collect view's new state.
                    if (collectView.isSelected()) {
                        collectView.setSelected(false);
                    } else {
                        collectView.setSelected(true);
                    }
                    listener.onDialogAction(3);
                }
                    // toggling the collect state keeps the dialog open
                    return;
                case R.id.pic_delete:
                    listener.onDialogAction(4);
                    break;
            }
        }
        dismiss();
    }



    public PicUnlockedDialog setImagePath(String path)
    {
        // A path that cannot be decoded yields null, which leaves the image view and its size
        // untouched.
        Bitmap bitmap= BitmapFactory.decodeFile(path);
        if(bitmap!=null)
        {
            BitmapDrawable drawable=new BitmapDrawable(bitmap);
            // With filtering off, the pixels keep sharp edges when the bitmap is scaled up.
            drawable.setFilterBitmap(false);
            int w = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_300dp);

            // The height keeps the bitmap's aspect ratio at the fixed width, truncated by integer
            // division; for example a 300 px width and an intrinsic size of 40 by 20 give 300 * 20
            // / 40 = 150 px.
            int h = w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            mImageView.getLayoutParams().width=w;
            mImageView.getLayoutParams().height=h;
            mImageView.setImageDrawable(drawable);
        }
        return this;
    }

    public PicUnlockedDialog setIsCollected(Boolean iscollected)
    {
        // Null hides the collect button; a non-null value only sets its selected state and leaves
        // visibility alone. A later setIsCustom call sets visibility again, so the order of calls
        // matters.
        if(iscollected==null) collectView.setVisibility(View.GONE);
        else collectView.setSelected(iscollected);
        return this;
    }

    public PicUnlockedDialog setIsCustom(boolean iscustom)
    {
        collectView.setVisibility(iscustom? View.GONE:View.VISIBLE);
        return this;
    }

    public PicUnlockedDialog setIsFilled(boolean isfinished)
    {
        shareView.setVisibility(isfinished? View.VISIBLE:View.INVISIBLE);
        return this;
    }
}
