package ixtafen.com.pixelcoloring.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import ixtafen.com.pixelcoloring.R;

/**
 * Hue slider: the seek_bar under the given view runs from 0 to max over the gradient track drawn
 * from the given colours. Callers store max minus the hue as progress.
 */
public class HueBarView {
	private final SeekBar seekBar;
	private final View gradient;
	private final int radius;

	public HueBarView(View root, int max, SeekBar.OnSeekBarChangeListener listener, int radius) {
		seekBar = root.findViewById(R.id.seek_bar);
		gradient = root.findViewById(R.id.gradient);
		this.radius = radius;
		seekBar.setMax(max);
		seekBar.setOnSeekBarChangeListener(listener);
	}

	public void setColors(int[] colors) {
		GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		track.setCornerRadius(radius);
		gradient.setBackground(track);
	}

	public int getProgress() {
		return seekBar.getProgress();
	}

	public void setProgress(float progress) {
		seekBar.setProgress(Math.round(progress));
	}

	public int getMax() {
		return seekBar.getMax();
	}
}
