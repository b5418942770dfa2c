/*
 * Tests BarCodeBrush by drawing codes into images and counting dark pixels with
 * PrintLayoutTest.dark: the default 210 by 50 size and margins, that every barType name draws
 * something, auto-sizing with rotation, and painting onto an existing Graphics. The pixel checks
 * sample fixed rows, so they depend on the brush's default module width and margins.
 */
package com.sf.module.ewaybill.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class BarCodeBrushTest {

	/** 条码区中间一行：true 为条 */
	private static boolean[] bars(BufferedImage img) {
		// One entry per column on the middle row; true when every channel is below 128. Comparing
		// two such arrays shows whether two codes encode differently.
		boolean[] row = new boolean[img.getWidth()];
		for (int x = 0; x < row.length; x++) {
			row[x] = PrintLayoutTest.dark(img, x, img.getHeight() / 2, x, img.getHeight() / 2) > 0;
		}
		return row;
	}

	private static BufferedImage draw(String barType, String code) {
		BarCodeBrush brush = new BarCodeBrush();
		brush.addBarCodeAttrible("barType", barType);
		brush.bind();
		return brush.draw(code);
	}

	@Test
	public void defaultBrushDrawsWaybillNumber() {
		BarCodeBrush brush = new BarCodeBrush();
		brush.bind();
		BufferedImage img = brush.draw("755123456789");
		assertEquals(210, img.getWidth());
		assertEquals(50, img.getHeight());
		int dark = PrintLayoutTest.dark(img, 0, 25, 209, 25);
		// Between 50 and 160 of the 210 columns are dark, so both bars and spaces are present.
		assertTrue(dark > 50 && dark < 160);
		// 左边距内为白
		assertEquals(0, PrintLayoutTest.dark(img, 0, 0, 2, 49));
		// Changing only the last digit must change the bar pattern.
		assertFalse(Arrays.equals(bars(img), bars(brush.draw("755123456788"))));
		// 奇数位运单号
		assertTrue(PrintLayoutTest.dark(brush.draw("12345678912"), 0, 25, 209, 25) > 50);

		// An explicit real size replaces the 210 by 50 default.
		brush.setRealWidth(300);
		brush.setRealHeight(60);
		img = brush.draw("755123456789");
		assertEquals(300, img.getWidth());
		assertEquals(60, img.getHeight());
	}

	@Test
	public void everyBarTypeDraws() {
		String[][] cases = { { "CODE39", "ABC123" }, { "CODE39EXT", "abc123" },
				{ "INTERLEAVED25", "123456" }, { "CODE11", "12345" }, { "CODABAR", "A12345B" },
				{ "MSI", "12345" }, { "UPCA", "12345678901" }, { "IND25", "123456" },
				{ "MAT25", "123456" }, { "CODE93", "ABC123" }, { "EAN13", "755123456789" },
				{ "EAN8", "1234567" }, { "UPCE", "123456" }, { "CODE128", "755123456789" },
				{ "CODE93EXT", "abc123" }, { "POSTNET", "12345" }, { "PLANET", "12345678901" },
				{ "UCC128", "[01]12345678901231" } };
		for (int i = 0; i < cases.length; i++) {
			BufferedImage img = draw(cases[i][0], cases[i][1]);
			// Row 45 is near the bottom of a 50-pixel image, so each symbology's bars must reach
			// that low.
			assertTrue(cases[i][0], PrintLayoutTest.dark(img, 0, 45, 209, 45) > 10);
		}
		assertFalse(Arrays.equals(bars(draw("EAN13", "755123456789")),
				bars(draw("CODE128", "755123456789"))));
	}

	@Test
	public void autoSizeWithTextAndRotation() {
		BarCodeBrush brush = new BarCodeBrush();
		brush.addBarCodeAttrible("autoSize", "y");
		brush.addBarCodeAttrible("st", "y");
		brush.addBarCodeAttrible("rotate", "90");
		brush.addBarCodeAttrible("code", "755123456789");
		brush.bind();
		BufferedImage img = brush.draw("755123456789");
		// 宽高按码长算出后互换：条宽 101 模块 x 2 像素加两边距
		assertEquals(210, img.getHeight());
		// The width comes from bar height plus a text line, so it must exceed 58.
		assertTrue(img.getWidth() > 50 + 8);
	}

	@Test
	public void paintsOntoGivenGraphics() {
		BarCodeBrush brush = new BarCodeBrush();
		brush.bind();
		BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		// The image starts black, so (250, 70) staying black shows the brush paints only its own
		// area, while (1, 1) shows its white background.
		brush.paint(img.getGraphics(), "755123456789");
		assertTrue(PrintLayoutTest.dark(img, 0, 25, 209, 25) > 50);
		// 只画在条码自身大小内
		assertEquals(0xFFFFFF, img.getRGB(1, 1) & 0xFFFFFF);
		assertEquals(0, img.getRGB(250, 70) & 0xFFFFFF);
	}
}
