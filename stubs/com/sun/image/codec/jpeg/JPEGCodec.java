/*
 * 替身：旧 JDK 的 JPEG 编码器 (com.sun.image.codec.jpeg) 已从当前 JDK 移除，
 * 这里只保留 BillDrawUtil 调用的成员，实际编码交给 javax.imageio。
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
