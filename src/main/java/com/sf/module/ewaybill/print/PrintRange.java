/*
 * One node of the layout tree: the raw string geometry, border and colour of a printRange element,
 * plus child ranges and items in document order. Width, height, border and colour have setters so
 * they can be replaced after parsing.
 */
package com.sf.module.ewaybill.print;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印区域：坐标相对上级区域，可嵌套子区域，含若干打印项.
 */
public class PrintRange {
	String x;
	String y;
	String width;
	String height;
	String border;
	String color;
	/**
	 * Both lists start empty, so they are never null; the getters return these live lists.
	 */
	List<PrintRange> subPrintRangeList = new ArrayList<PrintRange>();
	List<PrintItem> printItemList = new ArrayList<PrintItem>();

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public List<PrintRange> getSubPrintRangeList() {
		return subPrintRangeList;
	}

	public List<PrintItem> getPrintItemList() {
		return printItemList;
	}
}
