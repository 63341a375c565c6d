/*
 * A CardView that is measured as a square, using the size of the width spec for both sides.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {


    public SquareCardView(Context context) {
        this(context, null);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against an exact size-by-size spec, and setMeasuredDimension then
        // fixes the card itself at that square; the height spec is ignored.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int squareSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
        setMeasuredDimension(size, size);
    }
}
