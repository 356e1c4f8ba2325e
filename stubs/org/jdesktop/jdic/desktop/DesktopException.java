/*
 * Stand-in for the JDIC desktop exception: thrown when the desktop cannot open or browse.
 */
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {

	private static final long serialVersionUID = 1L;

	public DesktopException(String message) {
		super(message);
	}
}
