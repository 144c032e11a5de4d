/*
 * Helpers for encoding images and choosing colors. The two write methods encode a BufferedImage to
 * a caller-owned stream, as JPEG with an explicit quality or as PNG with defaults. The color
 * helpers either average a random RGB value with a mix color, or pick entries from seven
 * hex-string pastel tables by a running index. They can also map a number in a source range onto a
 * color by clamped linear interpolation of HSL components between two endpoints, all built on the
 * shared interpolate method.
 */
package com.al.web.tool;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class WebToolsHelper {

	/**
	 * Uses the first JPEG writer ImageIO offers; if none is registered, iter.next() throws
	 * NoSuchElementException.
	 */
	public static void writeJpgFromBufferedImage(BufferedImage image, float compresion, OutputStream output)
			throws Exception {
		Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
		ImageWriter writer = (ImageWriter) iter.next();
		ImageWriteParam iwp = writer.getDefaultWriteParam();
		// Explicit mode must be set first, because setCompressionQuality throws
		// IllegalStateException in any other mode; a quality outside 0 to 1 makes it throw
		// IllegalArgumentException.
		iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		iwp.setCompressionQuality(compresion); // a float between 0 and 1
												// 1 specifies minimum
												// compression and maximum
												// quality
		MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(output);
		writer.setOutput(ios);
		IIOImage iIOImage = new IIOImage(image, null, null);
		// Null stream metadata lets the writer use its defaults; closing the MemoryCacheImageOutputStream
		// flushes its buffered bytes to output without closing output itself.
		writer.write(null, iIOImage, iwp);
		// dispose frees the writer's resources, so it must come after write; a disposed writer
		// cannot be reused.
		writer.dispose();
		ios.close();
	}

	/**
	 * PNG is lossless, so no quality parameter is passed; ImageIO picks its default PNG writer and
	 * leaves output open for the caller to close.
	 */
	public static void writePngFromBufferedImage(BufferedImage image, OutputStream output) throws Exception {
		ImageIO.write(image, "png", output);
	}

	/**
	 * Returns a random opaque color averaged channel by channel with mix, which defaults to opaque
	 * white, so results are pulled toward that color and mix's alpha is ignored. With white, each
	 * channel lands between 127 and 255: a random red of 0 gives (0 + 255) / 2 = 127. A new Random
	 * is created on every call.
	 */
	public static Color generateRandomColor(Color mix) {
		if (mix == null) {
			mix = new Color(255, 255, 255, 255);
		}
		Random random = new Random();
		int red = random.nextInt(256);
		int green = random.nextInt(256);
		int blue = random.nextInt(256);
		// Mix the color
		if (mix != null) {
			red = (red + mix.getRed()) / 2;
			green = (green + mix.getGreen()) / 2;
			blue = (blue + mix.getBlue()) / 2;
		}
		Color color = new Color(red, green, blue);
		return color;
	}

	/**
	 * Each table holds "#RRGGBB" strings grouped by hue family; getNextColorByDiff reads them only
	 * through pastelTable.
	 */
	static String pastelTable1Red[] = { "#FF4848", "#FF68DD", "#FF62B0", "#FE67EB", "#E469FE", "#D568FD", "#9669FE",
			"#FF7575", "#FF79E1", "#FF73B9", "#FE67EB", "#E77AFE", "#D97BFD", "#A27AFE", "#FF8A8A", "#FF86E3",
			"#FF86C2", "#FE8BF0", "#EA8DFE", "#DD88FD", "#AD8BFE", "#FF9797", "#FF97E8", "#FF97CB", "#FE98F1",
			"#ED9EFE", "#E29BFD", "#B89AFE", "#FFA8A8", "#FFACEC", "#FFA8D3", "#FEA9F3", "#EFA9FE", "#E7A9FE",
			"#C4ABFE", "#FFBBBB", "#FFACEC", "#FFBBDD", "#FFBBF7", "#F2BCFE", "#EDBEFE", "#D0BCFE", "#FFCECE",
			"#FFC8F2", "#FFC8E3", "#FFCAF9", "#F5CAFF", "#F0CBFE", "#DDCEFF", "#FFDFDF", "#FFDFF8", "#FFDFEF",
			"#FFDBFB", "#F9D9FF", "#F4DCFE", "#E6DBFF", "#FFECEC", "#FFEEFB", "#FFECF5", "#FFEEFD", "#FDF2FF",
			"#FAECFF", "#F1ECFF", "#FFF2F2", "#FFFEFB", "#FFF9FC", "#FFF9FE", "#FFFDFF", "#FDF9FF", "#FBF9FF" };
	static String pastelTable2Purple[] = { "#800080", "#872187", "#9A03FE", "#892EE4", "#3923D6", "#2966B8",
			"#23819C", "#BF00BF", "#BC2EBC", "#A827FE", "#9B4EE9", "#6755E3", "#2F74D0", "#2897B7", "#DB00DB",
			"#D54FD5", "#B445FE", "#A55FEB", "#8678E9", "#4985D6", "#2FAACE", "#F900F9", "#DD75DD", "#BD5CFE",
			"#AE70ED", "#9588EC", "#6094DB", "#44B4D5", "#FF4AFF", "#DD75DD", "#C269FE", "#AE70ED", "#A095EE",
			"#7BA7E1", "#57BCD9", "#FF86FF", "#E697E6", "#CD85FE", "#C79BF2", "#B0A7F1", "#8EB4E6", "#7BCAE1",
			"#FFA4FF", "#EAA6EA", "#D698FE", "#CEA8F4", "#BCB4F3", "#A9C5EB", "#8CD1E6", "#FFBBFF", "#EEBBEE",
			"#DFB0FF", "#DBBFF7", "#CBC5F5", "#BAD0EF", "#A5DBEB", "#FFCEFF", "#F0C4F0", "#E8C6FF", "#E1CAF9",
			"#D7D1F8", "#CEDEF4", "#B8E2EF", "#FFDFFF", "#F4D2F4", "#EFD7FF", "#EDDFFB", "#E3E0FA", "#E0EAF8",
			"#C9EAF3", "#FFECFF", "#F4D2F4", "#F9EEFF", "#F5EEFD", "#EFEDFC", "#EAF1FB", "#DBF0F7", "#FFF9FF",
			"#FDF9FD", "#FEFDFF", "#FEFDFF", "#F7F5FE", "#F8FBFE", "#EAF7FB" };
	static String pastelTable3Blue[] = { "#5757FF", "#62A9FF", "#62D0FF", "#06DCFB", "#01FCEF", "#03EBA6", "#01F33E",
			"#6A6AFF", "#75B4FF", "#75D6FF", "#24E0FB", "#1FFEF3", "#03F3AB", "#0AFE47", "#7979FF", "#86BCFF",
			"#8ADCFF", "#3DE4FC", "#5FFEF7", "#33FDC0", "#4BFE78", "#8C8CFF", "#99C7FF", "#99E0FF", "#63E9FC",
			"#74FEF8", "#62FDCE", "#72FE95", "#9999FF", "#99C7FF", "#A8E4FF", "#75ECFD", "#92FEF9", "#7DFDD7",
			"#8BFEA8", "#AAAAFF", "#A8CFFF", "#BBEBFF", "#8CEFFD", "#A5FEFA", "#8FFEDD", "#A3FEBA", "#BBBBFF",
			"#BBDAFF", "#CEF0FF", "#ACF3FD", "#B5FFFC", "#A5FEE3", "#B5FFC8", "#CACAFF", "#D0E6FF", "#D9F3FF",
			"#C0F7FE", "#CEFFFD", "#BEFEEB", "#CAFFD8", "#E1E1FF", "#DBEBFF", "#ECFAFF", "#C0F7FE", "#E1FFFE",
			"#BDFFEA", "#EAFFEF", "#EEEEFF", "#ECF4FF", "#F9FDFF", "#E6FCFF", "#F2FFFE", "#CFFEF0", "#EAFFEF",
			"#F9F9FF", "#F9FCFF", "#FDFEFF", "#F9FEFF", "#FDFFFF", "#F7FFFD", "#F9FFFB" };
	static String pastelTable4Green[] = { "#1FCB4A", "#59955C", "#48FB0D", "#2DC800", "#59DF00", "#9D9D00", "#B6BA18",
			"#27DE55", "#6CA870", "#79FC4E", "#32DF00", "#61F200", "#C8C800", "#CDD11B", "#4AE371", "#80B584",
			"#89FC63", "#36F200", "#66FF00", "#DFDF00", "#DFE32D", "#7CEB98", "#93BF96", "#99FD77", "#52FF20",
			"#95FF4F", "#FFFFAA", "#EDEF85", "#93EEAA", "#A6CAA9", "#AAFD8E", "#6FFF44", "#ABFF73", "#FFFF84",
			"#EEF093", "#A4F0B7", "#B4D1B6", "#BAFEA3", "#8FFF6F", "#C0FF97", "#FFFF99", "#F2F4B3", "#BDF4CB",
			"#C9DECB", "#CAFEB8", "#A5FF8A", "#D1FFB3", "#FFFFB5", "#F5F7C4", "#D6F8DE", "#DBEADC", "#DDFED1",
			"#B3FF99", "#DFFFCA", "#FFFFC8", "#F7F9D0", "#E3FBE9", "#E9F1EA", "#EAFEE2", "#D2FFC4", "#E8FFD9",
			"#FFFFD7", "#FAFBDF", "#E3FBE9", "#F3F8F4", "#F1FEED", "#E7FFDF", "#F2FFEA", "#FFFFE3", "#FCFCE9",
			"#FAFEFB", "#FBFDFB", "#FDFFFD", "#F5FFF2", "#FAFFF7", "#FFFFFD", "#FDFDF0" };
	static String pastelTable5Yellow[] = { "#BABA21", "#C8B400", "#DFA800", "#DB9900", "#FFB428", "#FF9331", "#FF800D",
			"#E0E04E", "#D9C400", "#F9BB00", "#EAA400", "#FFBF48", "#FFA04A", "#FF9C42", "#E6E671", "#E6CE00",
			"#FFCB2F", "#FFB60B", "#FFC65B", "#FFAB60", "#FFAC62", "#EAEA8A", "#F7DE00", "#FFD34F", "#FFBE28",
			"#FFCE73", "#FFBB7D", "#FFBD82", "#EEEEA2", "#FFE920", "#FFDD75", "#FFC848", "#FFD586", "#FFC48E",
			"#FFC895", "#F1F1B1", "#FFF06A", "#FFE699", "#FFD062", "#FFDEA2", "#FFCFA4", "#FFCEA2", "#F4F4BF",
			"#FFF284", "#FFECB0", "#FFE099", "#FFE6B5", "#FFD9B7", "#FFD7B3", "#F7F7CE", "#FFF7B7", "#FFF1C6",
			"#FFEAB7", "#FFEAC4", "#FFE1C6", "#FFE2C8", "#F9F9DD", "#FFF9CE", "#FFF5D7", "#FFF2D2", "#FFF2D9",
			"#FFEBD9", "#FFE6D0", "#FBFBE8", "#FFFBDF", "#FFFAEA", "#FFF9EA", "#FFF7E6", "#FFF4EA", "#FFF1E6",
			"#FEFEFA", "#FFFEF7", "#FFFDF7", "#FFFDF9", "#FFFDF9", "#FFFEFD", "#FFF9F4" };
	static String pastelTable6Yellow2[] = { "#D1D17A", "#C0A545", "#C27E3A", "#C47557", "#B05F3C", "#C17753",
			"#B96F6F", "#D7D78A", "#CEB86C", "#C98A4B", "#CB876D", "#C06A45", "#C98767", "#C48484", "#DBDB97",
			"#D6C485", "#D19C67", "#D29680", "#C87C5B", "#D0977B", "#C88E8E", "#E1E1A8", "#DECF9C", "#DAAF85",
			"#DAA794", "#CF8D72", "#DAAC96", "#D1A0A0", "#E9E9BE", "#E3D6AA", "#DDB791", "#DFB4A4", "#D69E87",
			"#E0BBA9", "#D7ACAC", "#EEEECE", "#EADFBF", "#E4C6A7", "#E6C5B9", "#DEB19E", "#E8CCBF", "#DDB9B9",
			"#E9E9C0", "#EDE4C9", "#E9D0B6", "#EBD0C7", "#E4C0B1", "#ECD5CA", "#E6CCCC", "#EEEECE", "#EFE7CF",
			"#EEDCC8", "#F0DCD5", "#EACDC1", "#F0DDD5", "#ECD9D9", "#F1F1D6", "#F5EFE0", "#F2E4D5", "#F5E7E2",
			"#F0DDD5", "#F5E8E2", "#F3E7E7", "#F5F5E2", "#F9F5EC", "#F9F3EC", "#F9EFEC", "#F5E8E2", "#FAF2EF",
			"#F8F1F1", "#FDFDF9", "#FDFCF9", "#FCF9F5", "#FDFAF9", "#FDFAF9", "#FCF7F5", "#FDFBFB" };
	static String pastelTable7Mix[] = { "#F70000", "#B9264F", "#990099", "#74138C", "#0000CE", "#1F88A7", "#4A9586",
			"#FF2626", "#D73E68", "#B300B3", "#8D18AB", "#5B5BFF", "#25A0C5", "#5EAE9E", "#FF5353", "#DD597D",
			"#CA00CA", "#A41CC6", "#7373FF", "#29AFD6", "#74BAAC", "#FF7373", "#E37795", "#D900D9", "#BA21E0",
			"#8282FF", "#4FBDDD", "#8DC7BB", "#FF8E8E", "#E994AB", "#FF2DFF", "#CB59E8", "#9191FF", "#67C7E2",
			"#A5D3CA", "#FFA4A4", "#EDA9BC", "#F206FF", "#CB59E8", "#A8A8FF", "#8ED6EA", "#C0E0DA", "#FFB5B5",
			"#F0B9C8", "#FF7DFF", "#D881ED", "#B7B7FF", "#A6DEEE", "#CFE7E2", "#FFC8C8", "#F4CAD6", "#FFA8FF",
			"#EFCDF8", "#C6C6FF", "#C0E7F3", "#DCEDEA", "#FFEAEA", "#F8DAE2", "#FFC4FF", "#EFCDF8", "#DBDBFF",
			"#D8F0F8", "#E7F3F1", "#FFEAEA", "#FAE7EC", "#FFE3FF", "#F8E9FC", "#EEEEFF", "#EFF9FC", "#F2F9F8",
			"#FFFDFD", "#FEFAFB", "#FFFDFF", "#FFFFFF", "#FDFDFF", "#FAFDFE", "#F7FBFA" };
	/**
	 * This order defines tableIndex in getNextColorByDiff, so reordering the tables changes which
	 * color each index yields.
	 */
	static String pastelTable[][] = { pastelTable1Red, pastelTable2Purple, pastelTable3Blue, pastelTable4Green,
			pastelTable5Yellow, pastelTable6Yellow2, pastelTable7Mix };

	/**
	 * Every '#' is removed and the rest is parsed as base 16, keeping only the low 24 bits:
	 * "#FF4848" gives r = 255, g = 0x48 = 72, b = 72. Non-hex text throws NumberFormatException, a
	 * null s throws NullPointerException, and an alpha outside 0 to 255 makes the Color
	 * constructor throw IllegalArgumentException.
	 */
	public static Color getColorFromStringHash(String s, int alpha) {
		s = s.replace("#", "");
		long lc = Long.valueOf(s, 16);
		int r = (int) ((lc >> 16) & 0xFF);
		int g = (int) ((lc >> 8) & 0xFF);
		int b = (int) (lc & 0xFF);
		Color c = new Color(r, g, b, alpha);
		return c;
	}

	public static Color getNextColorByDiff(int i, int alpha) {
		// The shortest table length bounds elIndex, so every table can serve the same element
		// index without going out of range; it is recomputed on each call.
		int minL = Integer.MAX_VALUE;
		for (String[] table : pastelTable) {
			minL = Math.min(minL, table.length);
		}
		Color c = null;
		// Consecutive values of i step across the tables first and then down one element. With
		// seven tables, i = 9 gives tableIndex 9 % 7 = 2 (the blue table) and elIndex 9 / 7 = 1,
		// its second entry. The sequence repeats after 7 * minL values. A negative i can produce a
		// negative index and an ArrayIndexOutOfBoundsException.
		int tableIndex = (i % pastelTable.length);
		int elIndex = (i / pastelTable.length) % minL;
		c = getColorFromStringHash(pastelTable[tableIndex][elIndex], alpha);
		return c;
	}

	/**
	 * Maps lambda linearly from minSrc..maxSrc onto minDst..maxDst, clamping the fraction to 0..1
	 * so the result stays between the target bounds. For example, lambda 5 over 0..10 onto
	 * 100..200 gives 100 + 100 * 0.5 = 150, while lambda 20 clamps to 200. If minSrc equals
	 * maxSrc, a lambda above it gives maxDst, one below it gives minDst, and one equal to it gives
	 * NaN.
	 */
	public static double interpolate(double lambda, double minSrc, double maxSrc, double minDst, double maxDst) {
		double ii = minDst + (maxDst - minDst) * (Math.max(0.0, Math.min(1.0, (lambda - minSrc) / (maxSrc - minSrc))));
		return ii;
	}

	/**
	 * Interpolates hue, saturation and luminance independently with the same clamped fraction. It
	 * then builds a WebHSLColor with 1.0f as the fourth argument and converts it to a Color
	 * through getRGB. Because hue is blended numerically, the colors in between follow the HSL
	 * components rather than a straight RGB mix.
	 */
	public static Color interpolateColorHSL(double lambda, double minSrc, double maxSrc, WebHSLColor cfrom,
			WebHSLColor cto) {
		float h = (float) interpolate(lambda, minSrc, maxSrc, cfrom.getHue(), cto.getHue());
		float s = (float) interpolate(lambda, minSrc, maxSrc, cfrom.getSaturation(), cto.getSaturation());
		float l = (float) interpolate(lambda, minSrc, maxSrc, cfrom.getLuminance(), cto.getLuminance());
		WebHSLColor c = new WebHSLColor(h, s, l, 1.0f);
		return c.getRGB();
	}

	/**
	 * Gives a color scale: a lambda at or below minSrc yields the blue endpoint, one at or above
	 * maxSrc yields red, and values in between get blended HSL components. A new pair of endpoints
	 * is built on every call.
	 */
	public static Color interpolateColorHSLBlueRed(double lambda, double minSrc, double maxSrc) {
		WebHSLColor cf = new WebHSLColor(Color.BLUE);
		WebHSLColor ct = new WebHSLColor(Color.RED);
		return interpolateColorHSL(lambda, minSrc, maxSrc, cf, ct);
	}

}
