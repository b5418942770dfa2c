/*
 * Renders a waybill layout onto Java2D graphics from a tree of PrintRange areas and their
 * PrintItem entries, looking up dynamic text, barcodes and checkbox states in valueMap. Subclasses
 * supply the finished image through doingDraw, which print returns. printAreaRange draws a range's
 * border, recurses into sub-ranges at coordinates relative to the parent, then dispatches each
 * item by its type to the label, image, line, checkbox or barcode painter. Color and stroke are
 * set on the shared Graphics2D and left in place, so later draws inherit them unless they set
 * their own.
 */
package com.sf.module.ewaybill.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 功能描述：AbstractBillPrintable(运单打印图层)
 *
 */
public abstract class AbstractBillPrintable implements Printable {

    /**
     * Layout settings; only its model name is read here, to resolve image names that start with
     * '@'.
     */
    protected PrintConfig printConfig;

    /**
     * Data for VALUE, BARCODE and CHECKBOX items, keyed by the item's value string; when null,
     * those items draw nothing or empty text.
     */
    protected Map<String, Object> valueMap;

    public AbstractBillPrintable(PrintConfig printConfig, Map<String, Object> valueMap) {
        this.printConfig = printConfig;
        this.valueMap = valueMap;
    }

    /**
     * 功能描述：print()
     *
     * @return BufferedImage
     */
    public BufferedImage print() {
        return doingDraw();
    }

    /**
     * Builds and returns the finished page image; print adds nothing around it.
     */
    protected abstract BufferedImage doingDraw();

    /**
     * 功能描述：printCutLine(打印切割线)
     *
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h void
     */
    protected void printCutLine(Graphics2D g, int x, int y, int w, int h) {
        // 切割线虚线效果
        float[] dash = {3f, 0f, 1f};
        // The stroke stays set on g after this method returns, so whatever draws next uses it
        // unless it sets its own.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
        // The line ends at (x + w, y + h) rather than spanning w from its start, and it begins 50
        // px to the right of x, leaving the left end for the scissors image.
        g.drawLine(x + 50, y, x + w, y + h);
        // 提示剪刀图片
        ImageIcon icon = ResourceUtils.getImageIcon("cut.png");
        // The image's top-left corner is placed 27 px above the line.
        g.drawImage(icon.getImage(), x, y - 27, null);
    }

    /**
     * 功能描述：printAreaRange(打印区域)
     *
     * @param rangeX     区域的x坐标
     * @param rangeY     区域的y坐标
     * @param graphics   图形环境
     * @param printRange void
     */
    protected void printAreaRange(Graphics2D graphics, int rangeX, int rangeY, PrintRange printRange) {
        // The border is drawn first so that sub-ranges and items paint over it.
        printRangeBorder(rangeX, rangeY, graphics, printRange);

        List<PrintRange> subPrintRangeList = printRange.getSubPrintRangeList();
        if (subPrintRangeList != null && !subPrintRangeList.isEmpty()) {
            int subRangeX = 0, subRangeY = 0;

            for (Iterator<PrintRange> rangeIter = subPrintRangeList.iterator(); rangeIter.hasNext(); ) {
                PrintRange subPrintRange = rangeIter.next();

                // Sub-range coordinates are offsets from the parent's origin; a missing value
                // counts as 0 and a non-numeric one throws NumberFormatException. Example: a
                // parent at (10, 20) with a child x=5, y=30 recurses with (15, 50).
                subRangeX = subPrintRange.getX() == null ? 0 : Integer.parseInt(subPrintRange.getX());
                subRangeY = subPrintRange.getY() == null ? 0 : Integer.parseInt(subPrintRange.getY());

                printAreaRange(graphics, rangeX + subRangeX, rangeY + subRangeY, subPrintRange);
            }
        }

        // Items come after all sub-ranges, so this range's own items overlay its children; they
        // use this range's origin, not a child's.
        for (Iterator<PrintItem> itemIter = printRange.getPrintItemList().iterator(); itemIter.hasNext(); ) {
            PrintItem printItem = itemIter.next();
            printItem(rangeX, rangeY, graphics, printItem);
        }
    }

    /**
     * 功能描述：printRangeBorder(区域打印边框，校验框)
     *
     * @param g          图形环境
     * @param rangeX     区域的x坐标
     * @param rangeY     区域的y坐标
     * @param printRange void
     */
    protected void printRangeBorder(int rangeX, int rangeY, Graphics2D g, PrintRange printRange) {
        //设定画笔颜色
        if (printRange.getColor() != null) {
            // The color is applied even when no border is drawn below, so it carries over to later
            // drawing on g.
            int[] rgb = CommonUtil.toRGBColor(printRange.getColor());
            g.setColor(new Color(rgb[0], rgb[1], rgb[2]));
        }

        int x = rangeX, y = rangeY;
        // A missing width or height counts as 0, collapsing the matching sides to a point or a
        // single line.
        int width = printRange.getWidth() == null ? 0 : Integer.parseInt(printRange.getWidth());
        int height = printRange.getHeight() == null ? 0 : Integer.parseInt(printRange.getHeight());

        //设定画笔粗细
        if (printRange.getBorder() == null || "0".equals(printRange.getBorder())) {
            // A missing border or exactly "0" draws nothing; other zero spellings such as
            // "0,0,0,0" go through the loop and each side is skipped.
            return;
        } else {
            float[] borders = {1, 1, 1, 1};
            // A comma list is read as top, right, bottom, left widths and expects four numbers,
            // e.g. "2,0,2,0" draws only top and bottom with 2 px strokes; a single number applies
            // to all four sides.
            if (printRange.getBorder().trim().indexOf(",") != -1) {
                String[] _borders = printRange.getBorder().trim().split(",", 4);
                borders[0] = Float.parseFloat(_borders[0]);
                borders[1] = Float.parseFloat(_borders[1]);
                borders[2] = Float.parseFloat(_borders[2]);
                borders[3] = Float.parseFloat(_borders[3]);
            } else {
                borders[0] = Float.parseFloat(printRange.getBorder());
                borders[1] = Float.parseFloat(printRange.getBorder());
                borders[2] = Float.parseFloat(printRange.getBorder());
                borders[3] = Float.parseFloat(printRange.getBorder());
            }

            int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

            for (int i = 0; i < 4; i++) {
                // Zero or negative widths skip that side. A width between 0 and 1 means a dashed 1
                // px line, and 1 or more a solid line of that width, e.g. 0.5 gives dashes and 1.5
                // a solid 1.5 px line.
                if (borders[i] > 0) {//存在边框
                    if (borders[i] > 0 && borders[i] < 1) {//虚线
                        float[] dash = {3f, 0f, 1f};
                        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 5.0f));
                    } else if (borders[i] >= 1) {//实线
                        g.setStroke(new BasicStroke(borders[i]));
                    }

                    // Sides run clockwise from the top-left corner; left starts at the same point
                    // as top, while right and bottom sit at x + width and y + height.
                    switch (i) {
                        case 0://top
                            x1 = x;
                            y1 = y;

                            x2 = x1 + width;
                            y2 = y1;
                            break;
                        case 1://right
                            x1 = x + width;
                            y1 = y;

                            x2 = x1;
                            y2 = y1 + height;
                            break;
                        case 2://bottom
                            x1 = x;
                            y1 = y + height;

                            x2 = x1 + width;
                            y2 = y1;
                            break;
                        case 3://left
                            x1 = x;
                            y1 = y;

                            x2 = x1;
                            y2 = y1 + height;
                            break;
                    }
                    g.drawLine(x1, y1, x2, y2);
                }
            }
        }
    }

    /**
     * 功能描述：printItem()
     *
     * @param rangeX    区域的x坐标
     * @param rangeY    区域的y坐标
     * @param g         图形环境
     * @param printItem void
     */
    protected void printItem(int rangeX, int rangeY, Graphics2D g, PrintItem printItem) {
    	// Color is reset for every item, falling back to black, so a range's border color does not
    	// leak into its items.
    	if (printItem.getColor() != null) {
    	    int[] rgb = CommonUtil.toRGBColor(printItem.getColor());
    	    g.setColor(new Color(rgb[0], rgb[1], rgb[2]));
    	} else {
    	    g.setColor(Color.BLACK);
    	}
    	
    	//偏移量
    	int offset_x = printItem.getOffset_x() == null ? 0 : Integer.parseInt(printItem.getOffset_x());
    	int offset_y = printItem.getOffset_y() == null ? 0 : Integer.parseInt(printItem.getOffset_y());
    	String type = printItem.getType();
    	// LABEL and VALUE receive the offsets separately because the x offset applies only to the
    	// first wrapped line; every other type shifts its whole origin by the offsets.
    	if ("LABEL".equalsIgnoreCase(type) || "VALUE".equalsIgnoreCase(type)) {
    	    printLabelItem(rangeX, rangeY, offset_x, offset_y, g, printItem);
    	} else {
    	    rangeX += offset_x;
    	    rangeY += offset_y;
    	    
    	    // An unrecognised type draws nothing.
    	    if ("IMAGE".equalsIgnoreCase(type)) {
    		printImageItem(rangeX, rangeY, g, printItem);
    	    } else if ("LINE".equalsIgnoreCase(type)) {
    		printLineItem(rangeX, rangeY, g, printItem);
    	    } else if ("CHECKBOX".equalsIgnoreCase(type)) {
    		printCheckBoxItem(rangeX, rangeY, g, printItem);
    	    } else if ("BARCODE".equalsIgnoreCase(type)) {
    		printBarcodeItem(rangeX, rangeY, g, printItem);
    	    }
    	}
        }

    /**
     * 功能描述：printBarcodeItem()
     * @param rangeX 区域的x坐标
     * @param rangeY 区域的y坐标
     * @param g 图形环境
     * @param printItem void
     */
    protected void printBarcodeItem(int rangeX, int rangeY, Graphics2D g, PrintItem printItem) {
	int x = rangeX + (
		printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX()));
        int y = rangeY + (
        	printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY()));
	
	// The item's value is a key into valueMap, not the text to encode; a blank key, a null map or
	// a missing entry skips the barcode.
	if (!(printItem.getValue() == null || "".equals(printItem.getValue()))
		&& valueMap != null) {
	    Object itemValue = valueMap.get(printItem.getValue());
	    String waybill_no = itemValue == null ? ""
		    : String.valueOf(itemValue).trim();
	    
	    // Inner spaces are stripped before encoding, e.g. "123 456 789" becomes "123456789".
	    if (!"".equals(waybill_no)) {
		//打印条码时由于Code128编码格式的原因需要去掉字符串中间空格
	        waybill_no = waybill_no.replaceAll(" ", "");
		// A missing width or height gives 0; with either at 0 the brush returns the barcode at its
		// own size instead of scaling it.
		int width = printItem.getWidth() == null ? 0 : Integer.parseInt(printItem.getWidth());
		int height = printItem.getHeight() == null ? 0 : Integer.parseInt(printItem.getHeight());
		
		BarCodeBrush barcodeBrush = new BarCodeBrush();
		barcodeBrush.setRealWidth(width);
		barcodeBrush.setRealHeight(height);
		// bind must run before draw: it applies the brush attributes and sets the barcode size
		// that draw renders at.
		barcodeBrush.bind();

		BufferedImage barImage = barcodeBrush.draw(waybill_no);
		g.drawImage(barImage, x, y, null);
	    }
	}
    }
    
    /**
     * 功能描述：printCheckBoxItem()
     * @param rangeX 区域的x坐标
     * @param rangeY 区域的y坐标
     * @param g 图形环境
     * @param printItem 打印项
     */
    protected void printCheckBoxItem(int rangeX, int rangeY, Graphics2D g, PrintItem printItem) {
	int x = rangeX + (printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX()));
	int y = rangeY + (printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY()));
	
	//先构建边框
	if (printItem.getBorder() != null
		&& Integer.parseInt(printItem.getBorder()) > 0) {
	    // The border is parsed as a whole number here; it is wrapped in a temporary PrintRange so
	    // printRangeBorder draws the box at the item's own position and size.
	    PrintRange range = new PrintRange();
	    range.setBorder(printItem.getBorder());
	    range.setColor(printItem.getColor());
	    range.setWidth(printItem.getWidth());
	    range.setHeight(printItem.getHeight());
	    printRangeBorder(x, y, g, range);
	}
	
	//再画对勾
	if (!(printItem.getValue() == null || "".equals(printItem.getValue())) && valueMap != null) {
	    Object checkValue = valueMap.get(printItem.getValue());
	    // The tick is drawn only for a valueMap entry that CommonUtil.isBoolean accepts and that
	    // is true; it is inset 2 px from the box's top-left corner.
	    if (CommonUtil.isBoolean(checkValue) && (Boolean)checkValue) {
		x = rangeX + 2
				+ (printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX()));
		y = rangeY + 2
				+ (printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY()));
		ImageIcon icon = ResourceUtils.getImageIcon("checkBoxOn.png");
		g.drawImage(icon.getImage(), x, y, null);
	    }
	}
    }

    /**
     * 功能描述：printImageItem(打印图片)
     * @param rangeX 区域的x坐标
     * @param rangeY 区域的y坐标
     * @param g 图形环境
     * @param printItem void
     */
    protected void printImageItem(int rangeX, int rangeY, Graphics2D g, PrintItem printItem) {
	String filename = printItem.getValue();
	
	// A null or blank name draws nothing.
	if (filename != null && filename.trim().length() > 0) {
	    ImageIcon icon = null;
	    if (filename.startsWith("@")) {//这里的资源权限是相对你的模块或者框架下的image文件夹的
		// A leading '@' is replaced by the model name and a dot, falling back to "framework"; e.g.
		// "@logo.png" with no model name resolves to "framework.logo.png".
		String modelName = printConfig.getModelName();
		if (modelName == null) {
		    modelName = "framework";
		}
		icon = ResourceUtils.getImageIcon(modelName + "." + filename.substring(1));
	    } else {
		icon = ResourceUtils.getImageIcon(filename);
	    }

	    // An image that ResourceUtils returns as null is skipped.
	    if (icon != null) {
		int x = rangeX + (printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX()));
		int y = rangeY + (printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY()));
		g.drawImage(icon.getImage(), x, y, null);
	    }
	}
    }
    
    /**
     * 功能描述：printLabelItem(打印标签)
     * @param rangeX 区域的x坐标
     * @param rangeY 区域的y坐标
     * @param offset_x 控制x轴偏移
     * @param offset_y 控制y轴偏移
     * @param g 图形环境
     * @param printItem 打印标签
     */
    protected void printLabelItem(int rangeX, int rangeY, int offset_x, int offset_y, Graphics2D g,
	    PrintItem printItem) {
	int offsetX = offset_x;
	String labelValue = printItem.getValue();
	
	if ("VALUE".equalsIgnoreCase(printItem.getType())) {//动态数据
	    if (valueMap != null) {
		Object objValue = valueMap.get(labelValue);
		// Dates go through CommonUtil's date formatter, other values through String.valueOf, and a
		// missing key becomes empty text.
		if (CommonUtil.isDate(objValue)) {
		    labelValue = CommonUtil.toStringFormatOfDate((Date)objValue);
		} else {
		    labelValue = objValue == null ? "" : String.valueOf(objValue);
		}
	    } else {
		labelValue = "";
	    }
	} else if (labelValue != null && labelValue.trim().startsWith("@")) {
	    // A fixed LABEL text starting with '@' prints as "###" rather than its own characters.
	    labelValue = "###";
	}
	
	// Blank text, including an empty lookup result, draws nothing and leaves the font on g
	// unchanged.
	if (labelValue == null || labelValue.trim().length() == 0) {
	    return;
	}

		int x = printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX());
		int y = printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY());  
		// Width limits each line and defaults to 10000, so text effectively never wraps; height is
		// not pixels but the maximum number of lines, defaulting to 1.
		int enableWidth = printItem.getWidth() == null ? 10000 : Integer.parseInt(printItem.getWidth());  
		int enableLine = printItem.getHeight() == null ? 1 : Integer.parseInt(printItem.getHeight());  
		
		String fontFamily = printItem.getFontFamily() == null ? "Default" : printItem.getFontFamily();
		
		String fontStyle_tmp = printItem.getFontStyle() == null ? "PLAIN" : printItem.getFontStyle();
		int fontStyle = "BOLD".equalsIgnoreCase(fontStyle_tmp) ? Font.BOLD : ("ITALIC".equalsIgnoreCase(fontStyle_tmp) ? Font.ITALIC : Font.PLAIN);
		
		// The default font is the logical "Default" family, plain, size 9; an unknown style name
		// falls back to plain.
		int fontSize = printItem.getFontSize() == null ? 9 : Integer.parseInt(printItem.getFontSize());
		
		Font font = new Font(fontFamily, fontStyle, fontSize); 
		g.setFont(font); // 设置之后续输出的字体  
		
		FontMetrics fontMetrics = g.getFontMetrics(font); 

		int line_height = fontMetrics.getHeight();
		// An explicit line_height overrides the font's own line height.
		line_height = printItem.getLine_height() == null ? line_height : Integer.parseInt(printItem.getLine_height());
		
		// Wrapping is delegated to CommonUtil with the font metrics, the first line's x offset and
		// the available width.
		String[] lineString = CommonUtil.splitZH_CNStringToLine(labelValue, fontMetrics,
				offset_x, enableWidth);
			
		for (int i = 0; i < lineString.length; i++) {
			// Lines beyond enableLine are dropped. Only the first line is shifted by offset_x,
			// while offset_y shifts every line.
			if (i < enableLine) {
			    if (i > 0) {
				offsetX = 0;
			    }
			    // y advances before each draw because drawString places the baseline; e.g. y=10,
			    // line_height=12, enableLine=2 and three wrapped lines give baselines at
			    // rangeY+22+offset_y and rangeY+34+offset_y, with the third line not drawn.
			    y += line_height;
			    g.drawString(lineString[i], rangeX + x + offsetX, rangeY + y + offset_y);
			}
		}
	    
    }
    
    /**
     * 功能描述：printLineItem(打印线条)
     * @param rangeX 区域的x坐标
     * @param rangeY 区域的y坐标
     * @param g 图形环境
     * @param printItem 打印线条
     */
    protected void printLineItem(int rangeX, int rangeY, Graphics2D g, PrintItem printItem) {
	int x1 = rangeX + (
		printItem.getX() == null ? 0 : Integer.parseInt(printItem.getX()));
        int y1 = rangeY + (
        	printItem.getY() == null ? 0 : Integer.parseInt(printItem.getY()));
        
        // Width and height are the end point's offsets from the start, so width 100 and height 0
        // give a horizontal 100 px line.
        int x2 = x1 + (
        	printItem.getWidth() == null ? 0 : Integer.parseInt(printItem.getWidth()));
        int y2 = y1 + (
        	printItem.getHeight() == null ? 0 : Integer.parseInt(printItem.getHeight()));
        
        // Without a border the line uses whatever stroke g already holds from earlier drawing.
        if (printItem.getBorder() != null) {
	    float border = Float.parseFloat(printItem.getBorder());
	    // A border between 0 and 1 gives a dashed 1 px line; any other value becomes the solid
	    // stroke width.
	    if (border > 0 && border < 1) {//虚线
		float[] dash = {3f, 0f, 1f};
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
	    } else {
		g.setStroke(new BasicStroke(border));
	    }
	}
        g.drawLine(x1, y1, x2, y2);
    }
}
