/*
 * Draws a RoundRectImageView into a bitmap with Robolectric's native graphics and reads pixels
 * back. The corner colour and radius come only from a built attribute set, and the image is a
 * plain blue drawable, so any red pixel must come from the corner masks.
 */
package ixtafen.com.pixelcoloring.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import ixtafen.com.pixelcoloring.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The corner masks take their colour and size from the pinned styleable, and leave the middle alone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectImageViewTest {

  @Test
  public void cornersArePaintedInRoundColor() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.roundColor, "#FFFF0000")
        .addAttribute(R.attr.roundRadius, "20px")
        .build();
    RoundRectImageView view = new RoundRectImageView(activity, attrs);
    view.setImageDrawable(new ColorDrawable(Color.BLUE));
    view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    // Measure and layout fix the view at 100×100. Without them its width and height stay 0 and
    // draw paints nothing.
    view.layout(0, 0, 100, 100);
    Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));

    // (0,0) and (99,99) are opposite corners, so both the top-left and bottom-right masks are
    // checked.
    assertEquals(Color.RED, bitmap.getPixel(0, 0));
    assertEquals(Color.RED, bitmap.getPixel(99, 99));
    assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
    // (19,19) lies about 1.4 px from (20,20), inside a 20 px quarter circle centred there. Blue
    // here shows the mask follows the curve rather than filling the whole 20×20 corner square.
    assertEquals(Color.BLUE, bitmap.getPixel(19, 19));
  }
}
