/*
 * Keeps one shared instance that turns a configuration URL into a print handler. It parses the
 * URL's stream into a PrintConfig, records it in a map keyed by the URL's file part, and wraps it
 * in a PrintHandelImpl.
 */
package com.sf.module.ewaybill.print;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PrintManager {
	private static PrintManager printManager = new PrintManager();

	private Map<String, PrintConfig> printConfigMap = new HashMap<String, PrintConfig>();

	private PrintManager() {
	}

	public static PrintManager getInstance() {
		return printManager;
	}

	public IPrintHandel getPrintHandel(URL url) {
		String configFile = url.getFile();
		PrintConfig printConfig = null;
		if (printConfig == null) {
			try {
				printConfig = new PrintConfig(url.openStream());
				printConfigMap.put(configFile, printConfig);
			} catch (IOException e) {
				// When the stream cannot be opened or read, only the stack trace is printed, so
				// the method returns null and callers must check for it.
				e.printStackTrace();
			}
		}
		IPrintHandel printHandel = null;
		if (printConfig != null) {
			printHandel = new PrintHandelImpl(printConfig);
		}
		return printHandel;
	}

}
