/*
 * Static printing helpers with no shared state: hex colour parsing, null-safe text conversion,
 * date formatting, grouping a waybill number in threes, and wrapping text one character at a time
 * using FontMetrics widths.
 */
package com.sf.module.ewaybill.print;

import java.awt.FontMetrics;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 打印用的公共转换方法.
 */
public class CommonUtil {

	/**
	 * "#RRGGBB" 转为 {r, g, b}.
	 */
	public static int[] toRGBColor(String color) {
		// The leading '#' is optional; non-hex input makes parseInt throw NumberFormatException.
		// "#FF8000" gives 0xFF8000, so {255, 128, 0}.
		String hex = color.trim();
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}
		int rgb = Integer.parseInt(hex, 16);
		return new int[] { (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF };
	}

	public static boolean isBoolean(Object obj) {
		return obj instanceof Boolean;
	}

	public static boolean isDate(Object obj) {
		return obj instanceof Date;
	}

	public static String toStringFormatOfDate(Date date) {
		// A new formatter on each call, since SimpleDateFormat instances are not thread-safe;
		// seconds are dropped.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String toString(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	/**
	 * 运单号每三位加一个空格便于阅读，如 "755123456789" 为 "755 123 456 789".
	 */
	public static String waybillNoFormatForPrint(String waybillNo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < waybillNo.length(); i++) {
			// A space goes before every index divisible by 3 except 0, so "12345678912" becomes
			// "123 456 789 12".
			if (i > 0 && i % 3 == 0) {
				sb.append(' ');
			}
			sb.append(waybillNo.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 中文没有空格，逐字折行：下一个字超出宽度或遇到换行符时另起一行；
	 * 第一行因 offsetX 偏移，可用宽度为 width - offsetX.
	 */
	public static String[] splitZH_CNStringToLine(String text, FontMetrics fm,
			int offsetX, int width) {
		List<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		int lineWidth = 0;
		int enableWidth = width - offsetX;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.add(line.toString());
				line.setLength(0);
				lineWidth = 0;
				enableWidth = width;
				continue;
			}
			int charWidth = fm.charWidth(c);
			// The non-empty check puts at least one character on each line, even one wider than
			// the line, so wrapping never produces endless empty lines.
			if (line.length() > 0 && lineWidth + charWidth > enableWidth) {
				lines.add(line.toString());
				line.setLength(0);
				lineWidth = 0;
				enableWidth = width;
			}
			line.append(c);
			lineWidth += charWidth;
		}
		// The last line is always added: empty text gives one empty string, and a trailing newline
		// gives a trailing empty line.
		lines.add(line.toString());
		return lines.toArray(new String[lines.size()]);
	}
}
