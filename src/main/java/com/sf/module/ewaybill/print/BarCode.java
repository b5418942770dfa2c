/*
 * Draws a one-dimensional barcode on an AWT canvas. paint asks createSymbol for an Okapi Barcode
 * symbol matching barType, sizes its modules and bar height from the centimetre fields through
 * PIXELS_PER_CM, then fills every rectangle the symbol returns, shifted by the margins. The
 * package-private fields are the whole configuration and are read on each paint, so they must be
 * set before the component is painted. With autoSize the component first resizes itself to the
 * symbol plus margins and optional text, then fills the background; otherwise it fills the
 * background at its current size. Rotations of 90, 180 and 270 degrees get a translation so the
 * rotated drawing still starts at the origin.
 */
package com.sf.module.ewaybill.print;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import uk.org.okapibarcode.backend.Codabar;
import uk.org.okapibarcode.backend.Code11;
import uk.org.okapibarcode.backend.Code128;
import uk.org.okapibarcode.backend.Code2Of5;
import uk.org.okapibarcode.backend.Code3Of9;
import uk.org.okapibarcode.backend.Code3Of9Extended;
import uk.org.okapibarcode.backend.Code93;
import uk.org.okapibarcode.backend.Ean;
import uk.org.okapibarcode.backend.HumanReadableLocation;
import uk.org.okapibarcode.backend.MsiPlessey;
import uk.org.okapibarcode.backend.Postnet;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Upc;
import uk.org.okapibarcode.graphics.Rectangle;

/**
 * 条码组件：由 BarCodeBrush 设定参数，编码交给 Okapi Barcode，本类按编码结果画条和空.
 * barType 0 到 17 依次为 CODE39, CODE39EXT, INTERLEAVED25, CODE11, CODABAR, MSI, UPCA, IND25,
 * MAT25, CODE93, EAN13, EAN8, UPCE, CODE128, CODE93EXT, POSTNET, PLANET, UCC128.
 */
public class BarCode extends Canvas {
	private static final long serialVersionUID = 1L;

	/** 每厘米像素数：默认模块 0.06cm 为 2 像素，12 位 Code 128 C 码正好放进 210 x 50 */
	private static final double PIXELS_PER_CM = 38;

	/**
	 * Text to encode; when null or empty, paint only fills the background, and only when autoSize
	 * is off.
	 */
	String code;
	int width;
	int height;
	boolean autoSize;
	boolean showText;
	Font textFont;
	Color fontColor;
	Color barColor;
	Color backColor;
	/**
	 * Degrees; only 90, 180 and 270 get a matching translation, and any other value is still
	 * passed to rotate.
	 */
	int rotate;
	double barHeightCM;
	/**
	 * Module width in centimetres, e.g. 0.06 cm times 38 is 2.28, which rounds to 2 pixels.
	 */
	double X;
	/**
	 * Wide-to-narrow ratio, applied only when positive; zero keeps the library's default ratio.
	 */
	double N;
	double leftMarginCM;
	double topMarginCM;
	boolean checkCharacter;
	/**
	 * Read only for MSI (barType 5).
	 */
	boolean checkCharacterInText;
	/**
	 * 'A' or 'B' forces that Code 128 set; any other character leaves the set to automatic
	 * selection.
	 */
	char Code128Set;
	/**
	 * Number-system digit put in front of a six-character UPC-E code when it is '0' or '1'.
	 */
	char UPCESytem;
	/**
	 * Unlisted values, and 13, fall to the default branch of createSymbol, which is plain Code
	 * 128.
	 */
	int barType;

	@Override
	public void paint(Graphics g) {
		// Works on a copy so that translate, rotate, colour and font changes do not reach the
		// caller's Graphics; the copy is disposed on both return paths.
		Graphics2D g2 = (Graphics2D) g.create();
		// Filling before the empty-code check lets an empty code still clear a fixed-size canvas.
		if (!autoSize) {
			fillBackground(g2);
		}
		if (code == null || code.length() == 0) {
			g2.dispose();
			return;
		}
		String text = code;
		// Example: barType 12, code "123456" and system '0' encode "0123456"; any other length is
		// passed unchanged.
		if (barType == 12 && text.length() == 6 && (UPCESytem == '0' || UPCESytem == '1')) {
			text = UPCESytem + text;
		}
		Symbol symbol = createSymbol();
		// Math.max keeps at least one pixel when X or barHeightCM is tiny or zero.
		symbol.setModuleWidth(Math.max(1, (int) Math.round(X * PIXELS_PER_CM)));
		symbol.setBarHeight(Math.max(1, (int) Math.round(barHeightCM * PIXELS_PER_CM)));
		// Quiet zones and library text are switched off so that only the margins and the text
		// drawn below set the layout.
		symbol.setQuietZoneHorizontal(0);
		symbol.setQuietZoneVertical(0);
		symbol.setHumanReadableLocation(HumanReadableLocation.NONE);
		symbol.setContent(text);

		// Margins use the same cm-to-pixel rule and count on both sides: a 202-pixel symbol with a
		// 4-pixel left margin gives w = 210.
		int left = (int) Math.round(leftMarginCM * PIXELS_PER_CM);
		int top = (int) Math.round(topMarginCM * PIXELS_PER_CM);
		int symbolWidth = symbol.getWidth();
		int symbolHeight = symbol.getHeight();
		Font font = textFont == null ? g2.getFont() : textFont;
		FontMetrics fm = g2.getFontMetrics(font);
		// The text line adds one font height, measured with textFont or, if null, the Graphics'
		// current font.
		int textHeight = showText ? fm.getHeight() : 0;
		int w = symbolWidth + 2 * left;
		int h = symbolHeight + textHeight + 2 * top;

		if (autoSize) {
			// For quarter turns the component's width and height are swapped; the background is
			// filled after setSize so it covers the new size.
			if (rotate == 90 || rotate == 270) {
				setSize(h, w);
			} else {
				setSize(w, h);
			}
			fillBackground(g2);
		}
		// 旋转后仍从 (0, 0) 开始画
		if (rotate == 90) {
			// A 90-degree turn maps (x, y) to (-y, x), so the h-tall drawing lands at x from -h to
			// 0; shifting right by h brings it back to 0..h.
			g2.translate(h, 0);
		} else if (rotate == 180) {
			g2.translate(w, h);
		} else if (rotate == 270) {
			g2.translate(0, w);
		}
		g2.rotate(Math.toRadians(rotate));

		g2.setColor(barColor == null ? Color.BLACK : barColor);
		// Rectangle coordinates are relative to the symbol, so each is offset by the left and top
		// margins.
		for (Iterator<Rectangle> it = symbol.getRectangles().iterator(); it.hasNext();) {
			Rectangle r = it.next();
			g2.fill(new Rectangle2D.Double(left + r.x, top + r.y, r.width, r.height));
		}
		if (showText) {
			// Uses the symbol's own human-readable text, which can differ from code (for example
			// an MSI check digit when checkCharacterInText is set).
			String readable = symbol.getHumanReadableText();
			g2.setFont(font);
			g2.setColor(fontColor == null ? Color.BLACK : fontColor);
			// Centred under the bars: x = left + (symbolWidth - textWidth) / 2, baseline one
			// ascent below the bottom of the bars.
			g2.drawString(readable, left + (symbolWidth - fm.stringWidth(readable)) / 2,
					top + symbolHeight + fm.getAscent());
		}
		g2.dispose();
	}

	private void fillBackground(Graphics2D g2) {
		g2.setColor(backColor == null ? Color.WHITE : backColor);
		// Uses the component's current size, so after setSize in paint it covers the resized area.
		g2.fillRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * Builds a new symbol on each call; checkCharacter and N are applied only where the chosen
	 * symbology takes them.
	 */
	private Symbol createSymbol() {
		switch (barType) {
		case 0:
			Code3Of9 code39 = new Code3Of9();
			code39.setCheckDigit(checkCharacter ? Code3Of9.CheckDigit.MOD43 : Code3Of9.CheckDigit.NONE);
			if (N > 0) {
				code39.setModuleWidthRatio(N);
			}
			return code39;
		case 1:
			Code3Of9Extended code39Ext = new Code3Of9Extended();
			code39Ext.setCheckDigit(checkCharacter ? Code3Of9Extended.CheckDigit.MOD43
					: Code3Of9Extended.CheckDigit.NONE);
			if (N > 0) {
				code39Ext.setModuleWidthRatio(N);
			}
			return code39Ext;
		case 2:
			return code2Of5(checkCharacter ? Code2Of5.ToFMode.INTERLEAVED_WITH_CHECK_DIGIT
					: Code2Of5.ToFMode.INTERLEAVED);
		case 3:
			Code11 code11 = new Code11();
			if (!checkCharacter) {
				// Only switched off explicitly; with checkCharacter set, Code 11 keeps the
				// library's default check digits.
				code11.setCheckDigitCount(0);
			}
			if (N > 0) {
				code11.setModuleWidthRatio(N);
			}
			return code11;
		case 4:
			Codabar codabar = new Codabar();
			if (N > 0) {
				codabar.setModuleWidthRatio(N);
			}
			return codabar;
		case 5:
			MsiPlessey msi = new MsiPlessey();
			msi.setCheckDigit(checkCharacter ? MsiPlessey.CheckDigit.MOD10 : MsiPlessey.CheckDigit.NONE);
			msi.setCheckDigitInHumanReadableText(checkCharacterInText);
			if (N > 0) {
				msi.setModuleWidthRatio(N);
			}
			return msi;
		case 6:
			return new Upc(Upc.Mode.UPCA);
		case 7:
			return code2Of5(Code2Of5.ToFMode.INDUSTRIAL);
		case 8:
			return code2Of5(Code2Of5.ToFMode.MATRIX);
		case 9:
		case 14:
			// Code 93 本身可编全部 ASCII
			return new Code93();
		case 10:
			return new Ean(Ean.Mode.EAN13);
		case 11:
			return new Ean(Ean.Mode.EAN8);
		case 12:
			return new Upc(Upc.Mode.UPCE);
		case 15:
			return new Postnet(Postnet.Mode.POSTNET);
		case 16:
			return new Postnet(Postnet.Mode.PLANET);
		case 17:
			Code128 ucc128 = new Code128();
			// GS1 data type, which takes bracketed application identifiers such as
			// "[01]12345678901231".
			ucc128.setDataType(Symbol.DataType.GS1);
			return ucc128;
		default:
			// C 码集由编码器自动选用，位数为奇数时最后一位切换码集
			Code128 code128 = new Code128();
			if (Code128Set == 'A') {
				code128.setCodeSet(Code128.CodeSet.A);
			} else if (Code128Set == 'B') {
				code128.setCodeSet(Code128.CodeSet.B);
			}
			return code128;
		}
	}

	/**
	 * Shared by the interleaved, industrial and matrix 2 of 5 cases, applying N the same way as
	 * the other symbologies.
	 */
	private Code2Of5 code2Of5(Code2Of5.ToFMode mode) {
		Code2Of5 code25 = new Code2Of5(mode);
		if (N > 0) {
			code25.setModuleWidthRatio(N);
		}
		return code25;
	}
}
