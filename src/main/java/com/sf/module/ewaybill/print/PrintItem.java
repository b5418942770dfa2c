/*
 * Holds one printItem element's attributes exactly as written in the XML, null where absent;
 * PrintConfig.readItem fills the package-private fields, and callers get read-only getters.
 * Nothing is parsed into numbers, fonts or colours here.
 */
package com.sf.module.ewaybill.print;

/**
 * 打印项：LABEL、VALUE、IMAGE、LINE、CHECKBOX、BARCODE.
 */
public class PrintItem {
	String type;
	String x;
	String y;
	String width;
	String height;
	String value;
	String border;
	String color;
	/**
	 * Underscored names match the XML attribute names read by PrintConfig.
	 */
	String offset_x;
	String offset_y;
	String fontFamily;
	String fontStyle;
	String fontSize;
	String line_height;

	public String getType() {
		return type;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getValue() {
		return value;
	}

	public String getBorder() {
		return border;
	}

	public String getColor() {
		return color;
	}

	public String getOffset_x() {
		return offset_x;
	}

	public String getOffset_y() {
		return offset_y;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public String getFontSize() {
		return fontSize;
	}

	public String getLine_height() {
		return line_height;
	}
}
