/*
 * Converts colors between RGB and an HSL form whose three components are each scaled to integers
 * in 0–255, and rebuilds colors at a chosen lightness. Both converters write into caller-supplied
 * arrays of at least three ints and keep no state. The two restore methods chain them: RGB2HSL,
 * replace lightness with a percentage mapped to 0–255, then HSL2RGB and Color.rgb.
 */
package com.pelvolor.activity;

import android.graphics.Color;

public class ColorTools {
	/**
	 * Hue is stored as a fraction of 360 degrees times 255, and all three outputs are truncated;
	 * for example (255,0,0) gives L 0.5, S 1, H 0, so hsl becomes {0,255,127}.
	 */
	public static void RGB2HSL(int r, int g, int b, int[] hsl) {
		float RGBMAX = 255.0f;
		float RGBMIN = 0.0f;

		float L, H=0.0f, S, var_r, var_g, var_b;

		var_r = (r / RGBMAX);	//R from 0 to 255
		var_g = (g / RGBMAX);	//G from 0 to 255
		var_b = (b / RGBMAX);	//B from 0 to 255

		float var_Min = Math.min(Math.min(var_r, var_g), var_b);	//Min. value of RGB
		float var_Max = Math.max(Math.max(var_r, var_g), var_b);	//Max. value of RGB
		float del_Max = var_Max - var_Min;	//Delta RGB value

		L = (var_Max + var_Min) / 2.0f;

		// The largest channel picks the hue sector; red with g below b adds 360 so hue stays
		// non-negative.
		if (del_Max != 0.0f) {
			if (var_Max == var_r && var_g >= var_b) {
				H = 60.0f * (var_g - var_b) / del_Max;
			} else if (var_Max == var_r && var_g < var_b) {
				H = 60.0f * (var_g - var_b) / del_Max + 360.0f;
			} else if (var_Max == var_g) {
				H = 60.0f * (var_b - var_r) / del_Max + 120.0f;
			} else if (var_Max == var_b) {
				H = 60.0f * (var_r - var_g) / del_Max + 240.0f;
			}
		} else {
			H = 0.0f;
		}

		// Greys and black have no saturation, and the divisor depends on which half of the
		// lightness range L falls in.
		if (L == RGBMIN || del_Max == 0) {
			S = 0.0f;
		} else {
			if (RGBMIN < L && L <= 0.5f) {
				S = del_Max / (var_Max + var_Min);
			} else if (L > 0.5f) {
				S = del_Max / (2 - (var_Max + var_Min));
			} else {
				S = 0;
			}
		}

		// Clamping absorbs float rounding before scaling.
		if (H > 360) {
			H = 360;
		} else if (H < 0) {
			H = 0;
		}
		H /= 360.0f;
		if (S > 1) {
			S = 1;
		} else if (S < 0) {
			S = 0;
		}
		if (L > 1) {
			L = 1;
		} else if (L < 0) {
			L = 0;
		}

		
		hsl[0] = (int) (H * RGBMAX);
		hsl[1] = (int) (S * RGBMAX);
		hsl[2] = (int) (L * RGBMAX);
	}

	public static void HSL2RGB(int h, int s, int l, int[] rgb) {
		float RGBMAX = 255.0f;
		float RGBMIN = 0.0f;

		float r, g, b;
		float H, S, L, temp1, temp2;

		float[] temp3 = new float[3];
		float[] color_temp = new float[3];

		H = h / RGBMAX;
		S = s / RGBMAX;
		L = l / RGBMAX;

		// A zero saturation means grey, so every channel equals the lightness.
		if (s == 0) {
			r = L * RGBMAX;
			g = r;
			b = r;
		} else {
			if (L < 0.5f) {
				temp2 = (1.0f + S) * L;
			} else {
				temp2 = L + S - S * L;
			}
			temp1 = 2.0f * L - temp2;

			// Each channel samples hue shifted by a third of a turn, wrapped into 0–1, then
			// interpolates piecewise between temp1 and temp2.
			temp3[0] = H + 0.3333333f;
			temp3[1] = H;
			temp3[2] = H - 0.3333333f;

			for (int i = 0; i < 3; i++) {
				if (temp3[i] < 0) {
					temp3[i] += 1.0f;
				}
				if (temp3[i] > 1) {
					temp3[i] -= 1.0f;
				}
				if (6.0f * temp3[i] < 1) {
					color_temp[i] = temp1 + (temp2 - temp1) * 6.0f * temp3[i];
				} else if (2.0f * temp3[i] < 1) {
					color_temp[i] = temp2;
				} else if (3.0f * temp3[i] < 2) {
					color_temp[i] = (temp1 + (temp2 - temp1) * ((2.0f / 3.0f) - temp3[i]) * 6.0f);
				} else {
					color_temp[i] = temp1;
				}
			}
			r = color_temp[0] * RGBMAX;
			g = color_temp[1] * RGBMAX;
			b = color_temp[2] * RGBMAX;
		}

		if (r > RGBMAX) {
			r = RGBMAX;
		} else if (r < RGBMIN) {
			r = RGBMIN;
		}
		rgb[0] = (int) r;
		if (g > RGBMAX) {
			g = RGBMAX;
		} else if (g < RGBMIN) {
			g = RGBMIN;
		}
		rgb[1] = (int) g;
		if (b > RGBMAX) {
			b = RGBMAX;
		} else if (b < RGBMIN) {
			b = RGBMIN;
		}
		rgb[2] = (int) b;
	}
	
	// Keeps hue and saturation of the color and sets its lightness to the given percentage
	public static int restoreColor(int intensity, int R, int G, int B){
		 // Integer division maps the percentage onto 0–255: 100 gives 255, 50 gives 127.
		 int L = intensity * 255 / 100;
		 int[] hsl = new int[3];
		 int[] newRgb= new int[3];
		 ColorTools.RGB2HSL(R, G, B, hsl);
		 ColorTools.HSL2RGB(hsl[0], hsl[1], L, newRgb);
		 return Color.rgb(newRgb[0], newRgb[1], newRgb[2]);
	}
	
	/**
	 * The result is opaque, because Color.rgb sets alpha to 255 whatever alpha the input had.
	 */
	public static int restoreColor2(int ratio, int color){
		int L = ratio * 255 / 100;
		int[] hsl = new int[3];
		int[] newRgb= new int[3];
		ColorTools.RGB2HSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
		ColorTools.HSL2RGB(hsl[0], hsl[1], L, newRgb);
		return Color.rgb(newRgb[0], newRgb[1], newRgb[2]);
	}
}
