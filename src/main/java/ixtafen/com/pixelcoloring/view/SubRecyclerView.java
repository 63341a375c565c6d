/*
 * Adds nothing to RecyclerView: the one- and two-argument constructors chain to the three-argument
 * one, which passes context, attributes and style straight to the superclass.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SubRecyclerView extends RecyclerView {
    public SubRecyclerView(Context context) {
        this(context, null);
    }

    public SubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
