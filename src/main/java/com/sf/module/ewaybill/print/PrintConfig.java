/*
 * Parses an XML print layout into memory. The constructor reads the stream with DOM, takes
 * page-level integers from the root attributes, collects the root's direct copy elements as {cn,
 * en} name pairs and builds a tree of PrintRange and PrintItem objects from printRange elements,
 * recursively. At each level only direct children with matching element names are read; other
 * nodes are skipped. Range and item attributes stay raw strings, null when absent.
 */
package com.sf.module.ewaybill.print;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 打印配置，从 XML 布局读取：
 * &lt;printConfig canvasWidth=".." ...&gt; 下为 &lt;copy cn=".." en=".."/&gt; 联次名称，
 * 及可嵌套的 &lt;printRange&gt;，区域内为 &lt;printItem&gt;。未写的属性为 null.
 */
public class PrintConfig {
	private String modelName;
	private int canvasWidth;
	private int canvasHeight;
	private int rangeWidth;
	private int rangeHeight;
	private int copys;
	private int copyPerPage;
	private int copyOffset;
	private String[][] copyValues;
	private List<PrintRange> printRangeList = new ArrayList<PrintRange>();

	/**
	 * The stream is closed in finally, whether or not parsing succeeds; parser setup and SAX
	 * errors are rethrown as IOException with the cause attached.
	 */
	public PrintConfig(InputStream in) throws IOException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		// Defaults when an attribute is absent: sizes 0, copys 1, copyPerPage 1, copyOffset 0; a
		// non-numeric value throws NumberFormatException.
		modelName = attr(root, "modelName");
		canvasWidth = intAttr(root, "canvasWidth", 0);
		canvasHeight = intAttr(root, "canvasHeight", 0);
		rangeWidth = intAttr(root, "rangeWidth", 0);
		rangeHeight = intAttr(root, "rangeHeight", 0);
		copys = intAttr(root, "copys", 1);
		copyPerPage = intAttr(root, "copyPerPage", 1);
		copyOffset = intAttr(root, "copyOffset", 0);

		List<String[]> copyList = new ArrayList<String[]>();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Text and comment nodes have names such as "#text", so only element nodes reach the
			// casts.
			if ("copy".equals(node.getNodeName())) {
				Element copy = (Element) node;
				copyList.add(new String[] { attr(copy, "cn"), attr(copy, "en") });
			} else if ("printRange".equals(node.getNodeName())) {
				printRangeList.add(readRange((Element) node));
			}
		}
		// With no copy elements, copyValues stays null, not an empty array, and getCopyValues
		// returns null.
		if (!copyList.isEmpty()) {
			copyValues = copyList.toArray(new String[copyList.size()][]);
		}
	}

	/**
	 * Sub-ranges and items are kept in document order, each in its own list.
	 */
	private static PrintRange readRange(Element el) {
		PrintRange range = new PrintRange();
		range.x = attr(el, "x");
		range.y = attr(el, "y");
		range.width = attr(el, "width");
		range.height = attr(el, "height");
		range.border = attr(el, "border");
		range.color = attr(el, "color");
		NodeList children = el.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if ("printRange".equals(node.getNodeName())) {
				range.subPrintRangeList.add(readRange((Element) node));
			} else if ("printItem".equals(node.getNodeName())) {
				range.printItemList.add(readItem((Element) node));
			}
		}
		return range;
	}

	private static PrintItem readItem(Element el) {
		PrintItem item = new PrintItem();
		item.type = attr(el, "type");
		item.x = attr(el, "x");
		item.y = attr(el, "y");
		item.width = attr(el, "width");
		item.height = attr(el, "height");
		item.value = attr(el, "value");
		item.border = attr(el, "border");
		item.color = attr(el, "color");
		item.offset_x = attr(el, "offset_x");
		item.offset_y = attr(el, "offset_y");
		item.fontFamily = attr(el, "fontFamily");
		item.fontStyle = attr(el, "fontStyle");
		item.fontSize = attr(el, "fontSize");
		item.line_height = attr(el, "line_height");
		return item;
	}

	private static String attr(Element el, String name) {
		// getAttribute returns "" for a missing attribute, so hasAttribute is what maps missing to
		// null while an explicit empty value stays "".
		return el.hasAttribute(name) ? el.getAttribute(name) : null;
	}

	private static int intAttr(Element el, String name, int defaultValue) {
		String value = attr(el, name);
		// The value is trimmed first, so " 220 " parses to 220.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public String getModelName() {
		return modelName;
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	public int getRangeWidth() {
		return rangeWidth;
	}

	public int getRangeHeight() {
		return rangeHeight;
	}

	public void setRangeHeight(int rangeHeight) {
		this.rangeHeight = rangeHeight;
	}

	public int getCopys() {
		return copys;
	}

	public int getCopyPerPage() {
		return copyPerPage;
	}

	public int getCopyOffset() {
		return copyOffset;
	}

	public String[][] getCopyValues() {
		return copyValues;
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this config.
	 */
	public List<PrintRange> getPrintRangeList() {
		return printRangeList;
	}
}
