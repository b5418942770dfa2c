/*
 * Contract for turning a PrintConfig layout and a value map into one page image.
 */
package com.sf.module.ewaybill.print;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * 按打印配置和数据生成打印页.
 */
public interface IPrintHandel {

	PrintConfig getPrintConfig();

	void setValueMap(Map<String, Object> valueMap);

	BufferedImage print();
}
