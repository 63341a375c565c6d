/*
 * Declares a click handler for a view that returns a boolean.
 */
package dialogs;

import android.view.View;

public interface ClickListener{
    boolean onClick(View view);
}
