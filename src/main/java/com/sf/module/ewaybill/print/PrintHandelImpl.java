/*
 * Pairs one PrintConfig with a value map and renders page 0 by delegating to BillPrintable.
 */
package com.sf.module.ewaybill.print;

import java.awt.image.BufferedImage;
import java.util.Map;

public class PrintHandelImpl implements IPrintHandel {
	private PrintConfig printConfig;
	private Map<String, Object> valueMap;

	public PrintHandelImpl(PrintConfig printConfig) {
		this.printConfig = printConfig;
	}

	public PrintConfig getPrintConfig() {
		return printConfig;
	}

	/**
	 * Keeps the caller's map by reference; print passes whatever map is held, null if none was
	 * set.
	 */
	public void setValueMap(Map<String, Object> valueMap) {
		this.valueMap = valueMap;
	}

	/**
	 * 打印第一页.
	 */
	public BufferedImage print() {
		// A new BillPrintable on each call, always with page index 0.
		return new BillPrintable(0, printConfig, valueMap).print();
	}
}
