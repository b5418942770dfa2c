/*
 * Declares one operation that renders printable content as an image.
 */
package com.sf.module.ewaybill.print;

import java.awt.image.BufferedImage;

/** 
 * 生成待打印内容的图片.
 */
public interface Printable {
	
	BufferedImage print();
	
}
