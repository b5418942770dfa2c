/*
 * Wraps a BarCode with a string attribute map that configures it, and renders codes to images. The
 * constructor fills defaults, addBarCodeAttrible or setBarCodeAttribleMap change them, and bind
 * copies every entry onto the BarCode through setParameter and fixes its size. draw then sets the
 * code, paints the barcode at that size into an image and stretches it to the real width and
 * height when both are set. Attribute changes made after bind take effect only at the next bind.
 */
package com.sf.module.ewaybill.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class BarCodeBrush {

	/**
	 * Target output size for draw; when either is 0 or negative the image keeps the barcode's own
	 * size.
	 */
	int realWidth = 0;
	int realHeight = 0;
	/**
	 * Attribute names and string values that bind pushes into barCode; keys are the names
	 * setParameter recognises.
	 */
	Map<String, String> barCodeAttribleMap = new HashMap<String, String>();
	BarCode barCode;
	
	/**
	 * Defaults: CODE128 with set C, no text, check character in the bars but not in the text, 1.2
	 * cm bar height, x of 0.06, autoSize off with a fixed 210 by 50 size, and 0.1 cm margins.
	 */
	public BarCodeBrush() {
		barCodeAttribleMap.put("barType", "CODE128");
		barCodeAttribleMap.put("Code128Set", "C");
		barCodeAttribleMap.put("st", "n"); //showText
		barCodeAttribleMap.put("checkCharacter", "y");
		barCodeAttribleMap.put("checkCharacterInText", "n");
		barCodeAttribleMap.put("barHeightCM", "1.2");
		barCodeAttribleMap.put("x", "0.06");
		barCodeAttribleMap.put("autoSize", "n");
		barCodeAttribleMap.put("width", "210");
		barCodeAttribleMap.put("height", "50");
		barCodeAttribleMap.put("leftMarginCM", "0.1");
		barCodeAttribleMap.put("topMarginCM", "0.1");
		barCodeAttribleMap.put("textFont", "Arial|BOLD|16");
		
		barCode = new BarCode();
	}
	
	public void addBarCodeAttrible(String key, String value) {
		barCodeAttribleMap.put(key, value);
	}
	
	/**
	 * Replaces the whole map, defaults included, so the given map must carry every attribute
	 * wanted; a null map makes bind do nothing.
	 */
	public void setBarCodeAttribleMap(Map<String, String> attrMap) {
		barCodeAttribleMap = attrMap;
	}
	
	public void setRealWidth(int realWidth) {
		this.realWidth = realWidth;
	}	
	
	public void setRealHeight(int realHeight) {
		this.realHeight = realHeight;
	}
	
	/**
	 * Entries apply in HashMap order, which is unspecified; each key sets its own field, so the
	 * order does not change the result.
	 */
	public void bind(){
		if(barCodeAttribleMap != null){
			for(Iterator<Map.Entry<String, String>> attIter = barCodeAttribleMap.entrySet().iterator();attIter.hasNext();){
				Map.Entry<String, String> entry = attIter.next();
				setParameter(entry.getKey(),entry.getValue());
			}
			// With autoSize on, the barcode is painted once onto a throwaway 1x1 image and then
			// invalidated, instead of setSize being called with the width and height attributes.
			if(barCode.autoSize){
				BufferedImage _buffImg  
		       = new BufferedImage(1,1,BufferedImage.TYPE_BYTE_INDEXED);
				Graphics2D _g = _buffImg.createGraphics();
				barCode.paint(_g);
				barCode.invalidate();
				_g.dispose();
			}else
				barCode.setSize(barCode.width,barCode.height);
		}
	}
	
	
	/**
	 * Null keys or values and unknown keys are ignored; numbers that don't parse throw
	 * NumberFormatException, and "y" in any case turns a flag on while any other value turns it
	 * off.
	 */
	private void setParameter(String key, String value) {
		if(key == null || value == null)
			return;
		if (key.equals("code"))
			barCode.code = value;
		else if (key.equals("width"))
			barCode.width = (new Integer(value)).intValue();
		else if (key.equals("height"))
			barCode.height = (new Integer(value)).intValue();
		else if (key.equals("autoSize"))
			barCode.autoSize = value.equalsIgnoreCase("y");
		else if (key.equals("st")) //showText
			barCode.showText = value.equalsIgnoreCase("y");
		else if (key.equals("textFont"))
			barCode.textFont = convertFont(value);
		else if (key.equals("fontColor"))
			barCode.fontColor = convertColor(value);
		else if (key.equals("barColor"))
			barCode.barColor = convertColor(value);
		else if (key.equals("backColor"))
			barCode.backColor = convertColor(value);
		else if (key.equals("rotate"))
			barCode.rotate = (new Integer(value)).intValue();
		else if (key.equals("barHeightCM"))
			barCode.barHeightCM = (new Double(value)).doubleValue();
		else if (key.equals("x"))
			barCode.X = (new Double(value)).doubleValue();
		else if (key.equals("n"))
			barCode.N = (new Double(value)).doubleValue();
		else if (key.equals("leftMarginCM"))
			barCode.leftMarginCM = (new Double(value)).doubleValue();
		else if (key.equals("topMarginCM"))
			barCode.topMarginCM = (new Double(value)).doubleValue();
		else if (key.equals("checkCharacter"))
			barCode.checkCharacter = value.equalsIgnoreCase("y");
		else if (key.equals("checkCharacterInText"))
			barCode.checkCharacterInText = value.equalsIgnoreCase("y");
		else if (key.equals("Code128Set"))
			barCode.Code128Set = value.charAt(0);
		else if (key.equals("UPCESytem"))
			barCode.UPCESytem = value.charAt(0);
		else if (key.equals("barType")) {
			// Maps a symbology name, case-insensitively, to BarCode's numeric barType; an unlisted
			// name leaves the previous type in place.
			if (value.equalsIgnoreCase("CODE39"))
				barCode.barType = 0;
			else if (value.equalsIgnoreCase("CODE39EXT"))
				barCode.barType = 1;
			else if (value.equalsIgnoreCase("INTERLEAVED25"))
				barCode.barType = 2;
			else if (value.equalsIgnoreCase("CODE11"))
				barCode.barType = 3;
			else if (value.equalsIgnoreCase("CODABAR"))
				barCode.barType = 4;
			else if (value.equalsIgnoreCase("MSI"))
				barCode.barType = 5;
			else if (value.equalsIgnoreCase("UPCA"))
				barCode.barType = 6;
			else if (value.equalsIgnoreCase("IND25"))
				barCode.barType = 7;
			else if (value.equalsIgnoreCase("MAT25"))
				barCode.barType = 8;
			else if (value.equalsIgnoreCase("CODE93"))
				barCode.barType = 9;
			else if (value.equalsIgnoreCase("EAN13"))
				barCode.barType = 10;
			else if (value.equalsIgnoreCase("EAN8"))
				barCode.barType = 11;
			else if (value.equalsIgnoreCase("UPCE"))
				barCode.barType = 12;
			else if (value.equalsIgnoreCase("CODE128"))
				barCode.barType = 13;
			else if (value.equalsIgnoreCase("CODE93EXT"))
				barCode.barType = 14;
			else if (value.equalsIgnoreCase("POSTNET"))
				barCode.barType = 15;
			else if (value.equalsIgnoreCase("PLANET"))
				barCode.barType = 16;
			else if (value.equalsIgnoreCase("UCC128"))
				barCode.barType = 17;
		}
	}

	/**
	 * Expects "name|style|size", e.g. "Arial|BOLD|16" gives a bold 16 pt Arial; fewer than three
	 * parts throws NoSuchElementException, and an unknown style is passed as -1.
	 */
	private Font convertFont(String fontStr) {
		StringTokenizer tokenizer = new StringTokenizer(fontStr, "|");
		String name = tokenizer.nextToken();
		String styleName = tokenizer.nextToken();
		String sizeStr = tokenizer.nextToken();
		byte style = -1;
		if (styleName.trim().toUpperCase().equals("PLAIN"))
			style = Font.PLAIN;
		else if (styleName.trim().toUpperCase().equals("BOLD"))
			style = Font.BOLD;
		else if (styleName.trim().toUpperCase().equals("ITALIC"))
			style = Font.ITALIC;
		return new Font(name, style, (new Integer(sizeStr)).intValue());
	}

	/**
	 * Accepts the listed java.awt.Color names in any case, ignoring surrounding spaces; any other
	 * name returns null.
	 */
	private Color convertColor(String colorStr) {
		Color color = null;
		if (colorStr.trim().toUpperCase().equals("RED"))
			color = Color.red;
		else if (colorStr.trim().toUpperCase().equals("BLACK"))
			color = Color.black;
		else if (colorStr.trim().toUpperCase().equals("BLUE"))
			color = Color.blue;
		else if (colorStr.trim().toUpperCase().equals("CYAN"))
			color = Color.cyan;
		else if (colorStr.trim().toUpperCase().equals("DARKGRAY"))
			color = Color.darkGray;
		else if (colorStr.trim().toUpperCase().equals("GRAY"))
			color = Color.gray;
		else if (colorStr.trim().toUpperCase().equals("GREEN"))
			color = Color.green;
		else if (colorStr.trim().toUpperCase().equals("LIGHTGRAY"))
			color = Color.lightGray;
		else if (colorStr.trim().toUpperCase().equals("MAGENTA"))
			color = Color.magenta;
		else if (colorStr.trim().toUpperCase().equals("ORANGE"))
			color = Color.orange;
		else if (colorStr.trim().toUpperCase().equals("PINK"))
			color = Color.pink;
		else if (colorStr.trim().toUpperCase().equals("WHITE"))
			color = Color.white;
		else if (colorStr.trim().toUpperCase().equals("YELLOW"))
			color = Color.yellow;
		return color;
	}
	
	/**
	 * Paints straight onto the caller's graphics with no scaling; a blank code paints nothing and
	 * leaves the previous code in place.
	 */
	public void paint(Graphics g,String code) {
		if(code != null && code.trim().length() > 0){
			setParameter("code", code);
			barCode.paint(g);
		}
	}
	
	public BufferedImage draw(String code) {
		BufferedImage bufferedImage = null;
		if(code != null && code.trim().length() > 0){
			setParameter("code", code);
			// The size is the one bind fixed; a null size makes the method return null.
			Dimension dimension = barCode.getSize();
			if(dimension != null){
				BufferedImage tempBufferedImage = new BufferedImage(dimension.width,
						dimension.height, BufferedImage.TYPE_INT_RGB);
				Graphics tempGraphics = tempBufferedImage.getGraphics();
				
				barCode.paint(tempGraphics);
				tempGraphics.dispose();

				// Both real dimensions must be positive to stretch; e.g. a 210 by 50 render with
				// realWidth 300 and realHeight 60 is drawn scaled into a 300 by 60 image,
				// otherwise the unscaled render is returned.
				if(realWidth > 0 && realHeight > 0) {
					bufferedImage = new BufferedImage(realWidth, realHeight,
						BufferedImage.TYPE_INT_RGB);
					
					Graphics g = bufferedImage.getGraphics();
					g.translate(0,0);
					g.drawImage(tempBufferedImage, 0, 0,realWidth,realHeight,null);
					g.dispose();
				} else {
					bufferedImage = tempBufferedImage;
				}
			}
		}
		// Null for a null or blank code.
		return bufferedImage;
	}
}
