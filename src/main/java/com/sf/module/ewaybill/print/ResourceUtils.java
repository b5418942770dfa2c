/*
 * Turns resource names into streams, properties, images and URLs. Stream and properties lookups
 * try the thread's context class loader first and fall back to the file system. Image and config
 * lookups prefix the name with images/ or config/ and use this class's own loader.
 */
package com.sf.module.ewaybill.print;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * <p> 这个工具类里将本打单中图片路径 配置路径定义在这里，
 * <p> 可以在工程中加载本工具类放在项目的classpath路径下，从而使用这里的公共资源
 */
public class ResourceUtils {

	/**
	 * 图片存放路径
	 */
	public static final String GLOBE_IMAGE_PATH = "images/";

	/**
	 * 配置文件存放路径
	 */
	public static final String GLOBE_CONFIG_PATH = "config/";

	/**
	 * 自动匹配类路径和文件系统下的路径
	 */
	public static InputStream getResourceAsInputStream(String path)
			throws IOException {
		// Any exception here falls through to opening the path as a file, including the
		// IOException thrown below when the class path lacks it. If the file is also absent, the
		// FileInputStream constructor throws FileNotFoundException to the caller.
		try {
			InputStream inStream = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(path);
			if (inStream == null) {
				throw new IOException("ClassPath Not Found: " + path);
			}
			return inStream;
		} catch (Exception e) {
			return new FileInputStream(new File(path));
		}
	}

	/**
	 * 自动匹配类路径和文件系统下的路径
	 */
	public static Properties getResourceAsProperties(String path)
			throws IOException {
		Properties properties = new Properties();
		InputStream inStream = getResourceAsInputStream(path);
		try {
			properties.load(inStream);
		} finally {
			// Closing in finally releases the stream even when load fails on malformed input.
			inStream.close();
		}
		return properties;
	}

	public static Image getImage(String filename) {
		return Toolkit.getDefaultToolkit().createImage(
				ResourceUtils.class.getClassLoader().getResource(
						GLOBE_IMAGE_PATH + filename));
	}

	public static ImageIcon getImageIcon(String filename) {
		return new ImageIcon(ResourceUtils.class.getClassLoader().getResource(
				ResourceUtils.GLOBE_IMAGE_PATH + filename));
	}

	public static URL getConfigURL(String filename) {
		// ClassLoader.getResource returns null when nothing is found under config/, and that null
		// is returned unchanged.
		return ResourceUtils.class.getClassLoader().getResource(
				GLOBE_CONFIG_PATH + filename);
	}

}
