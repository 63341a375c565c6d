/*
 * Drives a ColorPicker laid out 400 px wide through raw touches on its spectrum pad and a change
 * of its hue bar. Each colour the listener reports is kept in picked[0].
 */
package ixtafen.com.pixelcoloring.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import app.listener.ColorListener;
import ixtafen.com.pixelcoloring.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A colour is picked on the spectrum pad, and the hue bar turns it to another hue. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

  @Test
  public void spectrumAndHueBarPickColours() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ColorPicker picker = new ColorPicker(activity);
    // A one-element array is used because the anonymous listener can capture only effectively
    // final locals.
    int[] picked = new int[1];
    picker.setListener(new ColorListener() {
      @Override public void onColorChanged(int color) { picked[0] = color; }
      @Override public void onStrawClick() { }
    });
    // The width is exact and the height capped, so the picker sizes its own height. The spectrum
    // then has a real width for the move to its right edge.
    picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
    picker.layout(0, 0, 400, picker.getMeasuredHeight());
    picker.setCurrentColor(Color.RED);

    View spectrum = picker.findViewById(R.id.colorSpectrum);
    long now = SystemClock.uptimeMillis();
    // With red as the current colour, the pad's top-left reports white, and its top-right, reached
    // by the move, reports the pure hue.
    spectrum.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    assertEquals(Color.WHITE, picked[0]);
    spectrum.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, spectrum.getWidth(), 0, 0));
    assertEquals(Color.RED, picked[0]);

    SeekBar hue = picker.findViewById(R.id.seek_bar);
    hue.setProgress(240);
    // The picker's own callback is called with fromUser true after the bar is set. The test
    // expects progress 240 to turn red into pure green.
    picker.onProgressChanged(hue, 240, true);
    assertEquals(Color.GREEN, picked[0]);
    assertEquals(picked[0], picker.getColor());
  }
}
