package com.al.web.tool;

import java.awt.Color;

/**
 * A colour in HSL form: hue in degrees (0..360), saturation and luminance in percent (0..100),
 * alpha 0..1.
 */
public class WebHSLColor {
	private final float hue;
	private final float saturation;
	private final float luminance;
	private final float alpha;

	public WebHSLColor(float h, float s, float l, float alpha) {
		this.hue = h;
		this.saturation = s;
		this.luminance = l;
		this.alpha = alpha;
	}

	public WebHSLColor(Color rgb) {
		float r = rgb.getRed() / 255f, g = rgb.getGreen() / 255f, b = rgb.getBlue() / 255f;
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		float d = max - min;
		float h = 0;
		if (d > 0) {
			if (max == r) {
				h = (60 * (g - b) / d + 360) % 360;
			} else if (max == g) {
				h = 60 * (b - r) / d + 120;
			} else {
				h = 60 * (r - g) / d + 240;
			}
		}
		float l = (max + min) / 2;
		float s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
		this.hue = h;
		this.saturation = s * 100;
		this.luminance = l * 100;
		this.alpha = rgb.getAlpha() / 255f;
	}

	public float getHue() {
		return hue;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getLuminance() {
		return luminance;
	}

	public Color getRGB() {
		float h = ((hue % 360) + 360) % 360;
		float s = clamp(saturation / 100), l = clamp(luminance / 100);
		float c = (1 - Math.abs(2 * l - 1)) * s;
		float x = c * (1 - Math.abs((h / 60) % 2 - 1));
		float m = l - c / 2;
		float r, g, b;
		if (h < 60) {
			r = c; g = x; b = 0;
		} else if (h < 120) {
			r = x; g = c; b = 0;
		} else if (h < 180) {
			r = 0; g = c; b = x;
		} else if (h < 240) {
			r = 0; g = x; b = c;
		} else if (h < 300) {
			r = x; g = 0; b = c;
		} else {
			r = c; g = 0; b = x;
		}
		return new Color(clamp(r + m), clamp(g + m), clamp(b + m), clamp(alpha));
	}

	private static float clamp(float v) {
		return Math.max(0f, Math.min(1f, v));
	}
}
