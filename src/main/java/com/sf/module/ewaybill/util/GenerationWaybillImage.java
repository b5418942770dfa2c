/*
 * Renders a waybill image from a field map through BillDrawUtil, in an A4 or an A5 layout, and
 * then writes it to the given file name.
 */
package com.sf.module.ewaybill.util;

import com.sf.module.ewaybill.print.BillDrawUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

/**
 * 这个类只负责根据模板和Map类型存储的信息生成图片
 */
public class GenerationWaybillImage {

	public static void generationImageA4(Map<String, Object> data,
			String file_name) {

		File filePathSrc = new File(file_name);
		BufferedImage bufferImage = BillDrawUtil.drawWaybillImageA4(data,5);

		// The same File is passed as both path arguments.
		BillDrawUtil.createJPEGFile4zip(filePathSrc, filePathSrc, bufferImage);

	}
	
	public static void generationImageA5(Map<String, Object> data,
			String file_name) {

		File filePathSrc = new File(file_name);
		BufferedImage bufferImage = BillDrawUtil.drawWaybillImageA5(data,5);

		BillDrawUtil.createJPEGFile4zip(filePathSrc, filePathSrc, bufferImage);

	}
}
