/*
 * Renders the testLayout.xml resource through PrintManager and IPrintHandel and checks exact
 * pixels for borders, nested ranges, wrapped text, two copies with a cut line, images and extra
 * ranges; it also tests CommonUtil rules. count and dark are pixel counters that the other test
 * classes reuse. The coordinates, colours and copy names are tied to that layout file.
 */
package com.sf.module.ewaybill.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrintLayoutTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 区域内 (颜色 & mask) == rgb 的像素数 */
	static int count(BufferedImage img, int x0, int y0, int x1, int y1, int mask, int rgb) {
		// Both bounds are inclusive, so x0 to x1 spans x1 - x0 + 1 columns.
		int n = 0;
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				if ((img.getRGB(x, y) & mask) == rgb) {
					n++;
				}
			}
		}
		return n;
	}

	/** 三个通道都低于 128 的像素数 */
	static int dark(BufferedImage img, int x0, int y0, int x1, int y1) {
		// Mask 0x808080 keeps the top bit of each channel; a result of 0 means red, green and blue
		// are all below 128.
		return count(img, x0, y0, x1, y1, 0x808080, 0);
	}

	@Test
	public void printsLayoutWithBordersNestedRangesWrappedTextAndTwoCopies() {
		IPrintHandel handel = PrintManager.getInstance().getPrintHandel(
				getClass().getResource("/testLayout.xml"));
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("text", "WWWWWWWWWWWW");
		handel.setValueMap(values);
		BufferedImage page = handel.print();

		// 范围居中：左上角在 (10, 10)，第二份从 y 120 开始
		assertEquals(220, page.getWidth());
		assertEquals(220, page.getHeight());
		// The red range border shows at x 10 in both copies, 110 pixels apart.
		assertEquals(0xFF0000, page.getRGB(10, 50) & 0xFFFFFF);
		assertEquals(0xFF0000, page.getRGB(10, 160) & 0xFFFFFF);
		// 嵌套区域：0.5 为虚线，"0,0,3,0" 只画下边
		int blue = count(page, 20, 20, 100, 20, 0xFFFFFF, 0x0000FF);
		// A dashed border gives some blue, but less than the 81 pixels of the full span.
		assertTrue(blue > 10 && blue < 81);
		assertEquals(0x00FF00, page.getRGB(150, 50) & 0xFFFFFF);
		assertEquals(0xFFFFFF, page.getRGB(150, 20) & 0xFFFFFF);
		// 折行：宽 40 只放三个 W，最多两行
		assertTrue(dark(page, 110, 46, 150, 55) > 0);
		assertTrue(dark(page, 110, 61, 150, 70) > 0);
		// Twelve W would need four lines, but only two rows have ink and nothing is right of x
		// 152, so text is cut to the item's height and width.
		assertEquals(0, dark(page, 110, 76, 155, 85));
		assertEquals(0, dark(page, 152, 40, 180, 70));
		// 两份各印自己的联次名称，中间有切割线
		assertEquals("SECOND", values.get("COPY_EN"));
		assertTrue(dark(page, 20, 58, 90, 75) > 0);
		// Different ink counts show the two copies print different names; COPY_EN holds the last
		// copy's name after print.
		assertFalse(dark(page, 20, 58, 90, 75) == dark(page, 20, 168, 90, 185));
		// Fewer than all 151 pixels on row 110 are white, so the cut line is drawn.
		assertTrue(count(page, 60, 110, 210, 110, 0xFFFFFF, 0xFFFFFF) < 151);
		// 线左端上方是剪刀图片 cut.png (20 x 20)
		assertTrue(dark(page, 22, 95, 29, 102) > 0);
		// 图片、线条和附加范围
		assertEquals(0, page.getRGB(165, 80) & 0xFFFFFF);
		assertEquals(0x00FFFF, page.getRGB(50, 90) & 0xFFFFFF);
		assertEquals(0xFF00FF, page.getRGB(170, 180) & 0xFFFFFF);
	}

	@Test
	public void malformedLayoutGivesNoHandel() throws Exception {
		File bad = tmp.newFile("bad.xml");
		FileOutputStream out = new FileOutputStream(bad);
		out.write("<printConfig".getBytes("UTF-8"));
		out.close();
		// Malformed XML gives a null handel rather than an exception.
		assertNull(PrintManager.getInstance().getPrintHandel(bad.toURI().toURL()));
	}

	@Test
	public void commonUtilRules() {
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
				.getFontMetrics(new Font("Monospaced", Font.PLAIN, 10));
		// Monospaced gives every letter width cw; width 3cw + 1 fits three letters, and the first
		// line fits two because offsetX is cw.
		int cw = fm.charWidth('a');
		// 第一行扣除 offsetX，换行符另起一行
		assertArrayEquals(new String[] { "ab", "cde", "fgh", "ij" },
				CommonUtil.splitZH_CNStringToLine("abcdefgh\nij", fm, cw, 3 * cw + 1));
		assertEquals("755 123 456 789", CommonUtil.waybillNoFormatForPrint("755123456789"));
		assertEquals("123 456 789 12", CommonUtil.waybillNoFormatForPrint("12345678912"));
		assertArrayEquals(new int[] { 255, 128, 0 }, CommonUtil.toRGBColor("#FF8000"));
		Calendar date = Calendar.getInstance();
		date.set(2026, Calendar.DECEMBER, 17, 23, 5);
		// The format keeps minutes but not seconds.
		assertEquals("2026-12-17 23:05", CommonUtil.toStringFormatOfDate(date.getTime()));
	}
}
