/*
 * A colour picker panel built from an inflated layout: a spectrum view fed the full HSV, a hue bar
 * with a tinted thumb, a two-tone preview, and reset and straw buttons. setPrevColor and
 * setCurrentColor convert a colour to HSV and sync the bar, spectrum, thumb and preview. Hue drags
 * arrive in onProgressChanged. Colours from the spectrum arrive in onColorChanged, which updates
 * the preview and forwards them to the external listener.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import ixtafen.com.pixelcoloring.R;

import app.util.MathUtils;

import app.listener.ColorListener;

import java.util.Arrays;

public class ColorPicker extends LinearLayout implements SeekBar.OnSeekBarChangeListener, ColorListener, View.OnClickListener {
	/**
	 * Working HSV for the picker; hueHsv is scratch space used only to tint the thumb.
	 */
	private final float[] hsv = new float[3];
	private final float[] hueHsv = new float[3];
	HueBarView hueBar;
	private ColorSpectrumView spectrumView;
	private int currentColor;
	private boolean laidOut;
	private int thumbMinX;
	private int thumbMaxX;
	private ColorPickPreView previewView;
	private int color;
	private ImageView thumbView;
	private int defaultColor;
	private ColorListener listener;

	public ColorPicker(Context context) {
		super(context);
		initViews();
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.color_picker, this);
		spectrumView = findViewById(R.id.colorSpectrum);
		previewView = findViewById(R.id.pre_color);

		findViewById(R.id.color_reset).setOnClickListener(this);
		findViewById(R.id.color_straw).setOnClickListener(this);
		// 色相条
		int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_7dp);
		hueBar = new HueBarView(findViewById(R.id.hue), 360, this, margin);
		thumbView = findViewById(R.id.color_thumb);
		spectrumView.setOnColorChangeListener(this);

		thumbMinX = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
		// The thumb travels from 3dp to 300dp - 12dp - 3dp - 20dp = 265dp, with every term
		// converted to pixels.
		thumbMaxX = getResources().getDimensionPixelSize(R.dimen.dimen_300dp)
				- getResources().getDimensionPixelSize(R.dimen.dimen_12dp)  // 色相条左右content padding
				- thumbMinX
				- getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
	}

	private void applyHsv() {
		int s = Math.min(Math.round(hsv[1] * 100), 100);
		s = Math.max(s, 0);
		int v = Math.min(Math.round(hsv[2] * 100), 100);
		v = Math.max(v, 0);
		// The bar runs opposite to hue: hue 90 gives progress (360 - 90) % 360 = 270, and hue 0
		// gives 0. onProgressChanged turns it back with 360 minus the bar's progress.
		hueBar.setProgress((hueBar.getMax() - hsv[0]) % (hueBar.getMax()));
		buildHueColors();
		updateSpectrumAndThumb();
	}

	private void updateSpectrumAndThumb() {
		spectrumView.setColor(hsv);// 色带
		// Uses full saturation and value with the current hue, so the thumb shows the pure hue
		// wherever the spectrum indicator sits.
		Arrays.fill(hueHsv, 1);
		hueHsv[0] = hsv[0];
		thumbView.setColorFilter(Color.HSVToColor(hueHsv));//滑块
	}

	private void updateThumbPosition() {
		thumbView.setTranslationX((float) MathUtils.lerp(hueBar.getProgress(), 0.0, hueBar.getMax(), thumbMinX, thumbMaxX));
	}

	private void buildHueColors() {
		// Builds seven stops at hues 0, 60, ..., 360, all at full saturation and value, so both
		// ends of the bar are red.
		int step = 360 / 60;
		int[] colors = new int[step + 1];
		float[] hsv2 = new float[3];
		hsv2[1] = hsv2[2] = 1.0f;
		for (int i = 0; i < colors.length; i++) {
			hsv2[0] = i * 60.0f;
			colors[i] = Color.HSVToColor(hsv2);
		}
		hueBar.setColors(colors);
	}

	@Override
	public void onColorChanged(int color) {
		this.color = color;
		previewView.setCurColor(color);
		if (listener != null) {
			listener.onColorChanged(color);
		}
	}

	@Override
	public void onStrawClick() {
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.color_reset) {
			setCurrentColor(defaultColor);
		} else if (id == R.id.color_straw) {
			if (listener != null) {
				listener.onStrawClick();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// On detach, the last reported colour becomes the preview's previous colour, and both
		// halves reset to it.
		previewView.setPreColor(color);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags change the hue here; the spectrum and thumb follow, but color and the
		// external listener stay as they were.
		if (fromUser) {
			hsv[0] = 360f - hueBar.getProgress();
			currentColor = Color.HSVToColor(hsv);
			thumbView.setTranslationX((float) MathUtils.lerp(progress, 0.0, hueBar.getMax(), thumbMinX, thumbMaxX));
			updateSpectrumAndThumb();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !laidOut) {
			laidOut = true;
			updateThumbPosition();
		}
	}

	/**
	 * Unlike setPrevColor, this leaves the previous half, the color field and the listener
	 * unchanged, and it also moves the spectrum indicator.
	 */
	public void setCurrentColor(int color) {
		previewView.setCurColor(color);
		currentColor = color;
		Color.colorToHSV(color, hsv);
		spectrumView.updateIndicator(hsv);
		applyHsv();
		// Placing the thumb waits for a non-zero width; the layout listener removes itself on the
		// first call that sees one, so it acts only once.
		if (getWidth() > 0) {
			updateThumbPosition();
		} else {
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (getWidth() > 0) {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						refreshThumb(ColorPicker.this);
					}
				}
			});
		}
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public void setIndicatorCircleOnly(boolean only) {
		spectrumView.setIndicatorCircleOnly(only);
	}

	public void setListener(ColorListener l) {
		listener = l;
	}

	static void refreshThumb(ColorPicker colorPicker) {
		colorPicker.updateThumbPosition();
	}

	public void setPrevColor(int color) {
		previewView.setPreColor(color);
		// A value of 0 is replaced by opaque red for the current half, the HSV and color, while
		// the previous half keeps 0.
		if (color == 0) {
			color = 0xffff0000;
		}
		previewView.setCurColor(color);
		currentColor = color;
		this.color = color;
		Color.colorToHSV(color, hsv);
		applyHsv();
		if (getWidth() > 0) {
			updateThumbPosition();
		} else {
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (getWidth() > 0) {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						refreshThumb(ColorPicker.this);
					}
				}
			});
		}
	}
}
