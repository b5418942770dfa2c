/*
 * 替身：旧 JDK 的 JPEG 编码器 (com.sun.image.codec.jpeg) 已从当前 JDK 移除，
 * 用 javax.imageio 把图片以 JPEG 写入流，流不关闭。
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
	private OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException {
		if (!ImageIO.write(image, "jpeg", out)) {
			throw new IOException("No JPEG writer for image type " + image.getType());
		}
	}
}
