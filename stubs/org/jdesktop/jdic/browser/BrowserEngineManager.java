/*
 * Stand-in for the JDIC browser engine manager: one engine, the Swing HTML view of WebBrowser.
 */
package org.jdesktop.jdic.browser;

public class BrowserEngineManager {

	public static final String IE = "Swing HTML";

	private static final BrowserEngineManager INSTANCE = new BrowserEngineManager();

	private final BrowserEngine engine = new BrowserEngine();

	public static BrowserEngineManager instance() {
		return INSTANCE;
	}

	/** There is one engine only, whatever name is asked for. */
	public void setActiveEngine(String name) {
	}

	public BrowserEngine getActiveEngine() {
		return engine;
	}

	public static class BrowserEngine {
		public String getBrowserName() {
			return IE;
		}
	}
}
