/*
 * Renders one page of a bill as an image: a white canvas holding a centred, clipped print range,
 * with the configured range drawn copyPerPage times, one copy below the other. Before each copy,
 * the copy names COPY_CN and COPY_EN are set in the shared value map, so the same layout prints a
 * different copy label each time.
 */
package com.sf.module.ewaybill.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;

public class BillPrintable extends AbstractBillPrintable {
	private int copyIdx;
	private int canvasWidth; //画布宽度
	private int canvasHeight; //画布高度
	private int rangeWidth; //打印范围宽度
	private int rangeHeight; //打印范围高度
	private int left; //起点坐标x
	private int top; //起点坐标y

	public BillPrintable(int copyIdx, PrintConfig printConfig,
			Map<String, Object> valueMap) {
		super(printConfig, valueMap);
		this.copyIdx = copyIdx;
		this.canvasWidth = printConfig.getCanvasWidth();
		this.canvasHeight = printConfig.getCanvasHeight();
		this.rangeWidth = printConfig.getRangeWidth();
		this.rangeHeight = printConfig.getRangeHeight();
		// Centres the range: a 1412 canvas with a 1348 range gives top = 32.
		this.left = (canvasWidth - rangeWidth) / 2;
		this.top = (canvasHeight - rangeHeight) / 2;
	}

	@Override
	protected BufferedImage doingDraw() {
		int copyOffset = printConfig.getCopyOffset();

		// print work begin
		BufferedImage bufferedimage = new BufferedImage(canvasWidth,
				canvasHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D buffGraphics = bufferedimage.createGraphics();
		buffGraphics.setBackground(Color.WHITE);
		buffGraphics.fillRect(0, 0, canvasWidth, canvasHeight);

		// After translating, drawing coordinates are relative to the range corner, and the clip
		// cuts off anything outside the range.
		buffGraphics.translate(left, top);
		buffGraphics.setClip(0, 0, rangeWidth, rangeHeight);

		PrintRange printRange = printConfig.getPrintRangeList().get(0);
		int rangeX = printRange.getX() == null ? 0 : Integer.parseInt(printRange.getX());
		int rangeY = printRange.getY() == null ? 0 : Integer.parseInt(printRange.getY());

		// 获取每页份数及各份的联次名称
		int copyPerPage = printConfig.getCopyPerPage();
		String[][] copyValues = printConfig.getCopyValues();
		for (int i = 0; i < copyPerPage; i++) {

			// 自动获取下一份印次
			if (copyValues != null) {
				// Cycles through all copies across pages: with 3 copies and 2 per page, page 1
				// draws copies 2 then 0.
				int cpIdx = (printConfig.getCopys() + (copyIdx
						* copyPerPage + i)) % printConfig.getCopys();

				valueMap.put("COPY_CN", copyValues[cpIdx][0]);
				valueMap.put("COPY_EN", copyValues[cpIdx][1]);
			}

			printAreaRange(buffGraphics, rangeX, rangeY, printRange);
			rangeY += (printRange.getHeight() == null ? 0 : Integer
					.parseInt(printRange.getHeight())) + copyOffset;

			// 打印切割线
			if (copyPerPage > 1 && i % 2 == 0) {
				// The cut line sits in the middle of the copyOffset gap after each even-numbered
				// copy.
				printCutLine(buffGraphics, 0, rangeY - copyOffset / 2,
						printConfig.getRangeWidth(), 0);
			} else if (printConfig.getPrintRangeList().size() > 1) {
				// 打印附加的打印范围
				PrintRange extPrintRange = printConfig.getPrintRangeList().get(
						1);
				// The extra range is drawn at its own fixed position, not shifted by rangeY.
				int extRangeX = extPrintRange.getX() == null ? 0 : Integer
						.parseInt(extPrintRange.getX());
				int extRangeY = extPrintRange.getY() == null ? 0 : Integer
						.parseInt(extPrintRange.getY());
				printAreaRange(buffGraphics, extRangeX, extRangeY, extPrintRange);
			}
		}

		return bufferedimage;
	}
}
