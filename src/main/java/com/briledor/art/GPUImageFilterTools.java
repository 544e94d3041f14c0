/*
 * Turns a FilterType into a new GPUImage filter with its starting settings, and wraps a filter in
 * FilterAdjuster so a percentage can move its one parameter. The blend types go through
 * createBlendFilter, which decodes the bundled blend_image as their second input, and the lookup
 * type decodes its own table image. FilterAdjuster chooses the parameter by the filter's runtime
 * class through an instanceof chain and scales the percentage with range. Nothing is kept between
 * calls beyond the one filter an adjuster holds.
 */
package com.briledor.art;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the editor's effects. The editor keeps a filter of the same class as the one it has, so
 * every effect type that has a tile is built on a class of its own; the stretch and the looks are
 * anonymous classes for that reason.
 */
public class GPUImageFilterTools {

	/**
	 * Every constant but NONE has its own case in createFilterForType; NONE falls to the default
	 * and gets a plain pass-through GPUImageFilter.
	 */
	public enum FilterType {
		STRECHT, OIL1, CARTOON1, CARTOON2, CARTOON3, CARTOON4, CONTRAST, GRAYSCALE, HUE, I_1977,
		I_AMARO, I_BRANNAN, I_INKWELL, I_LORDKELVIN, I_RISE, I_SIERRA, I_VALENCIA, LOOKUP_AMATORKA,
		MONOCHROME, PIXELATION, POSTERIZE, SATURATION, SEPIA, SHARPEN, SOBEL_EDGE_DETECTION,
		TONE_CURVE, VIGNETTE, WHITE_BALANCE, BLEND_ADD, BLEND_ALPHA, BLEND_COLOR, BLEND_COLOR_DODGE,
		NONE, BRIGHTNESS, BLEND_DISSOLVE, EXPOSURE
	}

	/**
	 * Pulls the middle of the picture out towards the edges.
	 */
	private static final String STRETCH_FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    highp vec2 d = 2.0 * textureCoordinate - 1.0;\n"
			+ "    d = sign(d) * (0.5 * abs(d) + 0.5 * smoothstep(0.25, 0.5, abs(d)) * abs(d));\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, d * 0.5 + 0.5);\n"
			+ "}";

	/**
	 * Each row of a look's matrix gives one output channel from the red, green, blue and alpha of
	 * the input.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		// Traced through the stretch shader: a coordinate of 0.6 gives d = 0.2, under the
		// smoothstep's 0.25 edge, so d halves to 0.1 and 0.55 is sampled, a 2x zoom at the middle;
		// at 0.75, d = 0.5 and the smoothstep is 1, so d stays 0.5 and 0.75 is sampled, leaving
		// the borders on themselves.
		case STRECHT:
			return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, STRETCH_FRAGMENT_SHADER) { };
		case OIL1:
			return new GPUImageKuwaharaFilter();
		// The four cartoon types share one case, so each gets an identical toon filter on the
		// library's default settings.
		case CARTOON1:
		case CARTOON2:
		case CARTOON3:
		case CARTOON4:
			return new GPUImageToonFilter();
		case CONTRAST:
			// 2.0 is the top of the adjuster's contrast scale, what a percentage of 100 sets.
			return new GPUImageContrastFilter(2.0f);
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case HUE:
			// 90 degrees is where a percentage of 25 lands on the adjuster's 0 to 360 hue scale.
			return new GPUImageHueFilter(90.0f);
		case I_1977:
			// Each look starts at intensity 1.0, what a percentage of 100 gives through the
			// adjuster's colour-matrix branch. Traced with this matrix, a pure red pixel (1, 0, 0)
			// comes out as (1.0, 0.05, 0.1), one value from the first entry of each row.
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.0f, 0.1f, 0.1f, 0.0f,
					0.05f, 0.9f, 0.05f, 0.0f,
					0.1f, 0.1f, 0.9f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_AMARO:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.1f, 0.0f, 0.0f, 0.0f,
					0.0f, 1.05f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.9f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_BRANNAN:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.2f, 0.1f, 0.0f, 0.0f,
					0.1f, 1.1f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.8f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_INKWELL:
			// All three colour rows are the same, so red, green and blue come out equal, a grey;
			// their weights add to 1.0, so white stays white.
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					0.299f, 0.587f, 0.114f, 0.0f,
					0.299f, 0.587f, 0.114f, 0.0f,
					0.299f, 0.587f, 0.114f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_LORDKELVIN:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.2f, 0.2f, 0.0f, 0.0f,
					0.1f, 1.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.7f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_RISE:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.05f, 0.1f, 0.05f, 0.0f,
					0.05f, 1.0f, 0.05f, 0.0f,
					0.05f, 0.05f, 0.85f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_SIERRA:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					0.9f, 0.1f, 0.1f, 0.0f,
					0.1f, 0.85f, 0.1f, 0.0f,
					0.1f, 0.1f, 0.75f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case I_VALENCIA:
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.0f, 0.15f, 0.05f, 0.0f,
					0.05f, 0.95f, 0.05f, 0.0f,
					0.05f, 0.1f, 0.8f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f }) { };
		case LOOKUP_AMATORKA:
			// Recolours through the bundled lookup_amatorka image, decoded afresh on every call.
			GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
			amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			return amatorka;
		case MONOCHROME:
			// Starts at intensity 1.0 with the given colour; the adjuster moves the intensity on a
			// 0 to 1 scale.
			return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
		case PIXELATION:
			// Library defaults; the adjuster later sets the pixel size on a 1 to 100 scale.
			return new GPUImagePixelationFilter();
		case POSTERIZE:
			// Library defaults; the adjuster later sets the colour levels on a 1 to 50 scale.
			return new GPUImagePosterizeFilter();
		case SATURATION:
			// 1.0 is the adjuster's value for 50 on its 0 to 2 scale.
			return new GPUImageSaturationFilter(1.0f);
		case SEPIA:
			return new GPUImageSepiaFilter();
		case SHARPEN:
			return new GPUImageSharpenFilter();
		case SOBEL_EDGE_DETECTION:
			return new GPUImageSobelEdgeDetection();
		case TONE_CURVE:
			GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
			// The points leave black and mid-grey where they are and bring white down to 0.75,
			// squeezing the brightest tones.
			toneCurve.setRgbCompositeControlPoints(new PointF[] { new PointF(0.0f, 0.0f),
					new PointF(0.5f, 0.5f), new PointF(1.0f, 0.75f) });
			return toneCurve;
		case VIGNETTE:
			// Centred in the frame with black as the vignette colour; the fade runs from 0.3 to
			// 0.75, and the adjuster moves only the 0.3 start.
			return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
		case WHITE_BALANCE:
			// 5000 is what a percentage of 50 gives on the adjuster's 2000 to 8000 scale: 6000 ×
			// 0.5 + 2000; the tint stays 0.
			return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
		case BLEND_ADD:
			return createBlendFilter(context, new GPUImageAddBlendFilter());
		case BLEND_ALPHA:
			return createBlendFilter(context, new GPUImageAlphaBlendFilter());
		case BLEND_COLOR:
			return createBlendFilter(context, new GPUImageColorBlendFilter());
		case BLEND_COLOR_DODGE:
			return createBlendFilter(context, new GPUImageColorDodgeBlendFilter());
		case BLEND_DISSOLVE:
			return createBlendFilter(context, new GPUImageDissolveBlendFilter());
		case BRIGHTNESS:
			// 1.5 lies above the adjuster's -1 to 1 scale; reaching it there takes a percentage of
			// 125.
			return new GPUImageBrightnessFilter(1.5f);
		case EXPOSURE:
			// 0 is the adjuster's value for 50: 20 × 0.5 − 10.
			return new GPUImageExposureFilter(0.0f);
		default:
			return new GPUImageFilter();
		}
	}

	/**
	 * Every blend type gets the same bundled blend_image, decoded into a new bitmap on each call,
	 * as the filter's second input.
	 */
	private static GPUImageFilter createBlendFilter(Context context, GPUImageTwoInputFilter filter) {
		filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blend_image));
		return filter;
	}

	/**
	 * Changes the filter it holds in place, so a change shows wherever that same instance is
	 * drawn.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * Maps percentage onto the filter's own parameter; 100 is the top of the range and a
		 * larger value goes past it. A filter that has no parameter is left as it is.
		 */
		public void adjust(int percentage) {
			// The first matching instanceof wins, so a filter whose class extends more than one
			// listed class takes the earlier branch. The posterize branch truncates: 50 gives 49 ×
			// 0.5 + 1 = 25.5 and sets 25 levels.
			if (filter instanceof GPUImageToonFilter) {
				((GPUImageToonFilter) filter).setThreshold(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
			} else if (filter instanceof GPUImageColorMatrixFilter) {
				((GPUImageColorMatrixFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageLookupFilter) {
				((GPUImageLookupFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageMonochromeFilter) {
				((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
			} else if (filter instanceof GPUImagePosterizeFilter) {
				((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1.0f, 50.0f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
			} else if (filter instanceof GPUImageSobelEdgeDetection) {
				((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
			} else if (filter instanceof GPUImageMixBlendFilter) {
				((GPUImageMixBlendFilter) filter).setMix(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
			}
		}

		/**
		 * A straight line with no clamping: 0 gives start and 100 gives end. Sharpen at 25 gives 8
		 * × 0.25 − 4 = −2, contrast at 150 gives 3.0, and a negative percentage goes below start.
		 */
		private static float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
