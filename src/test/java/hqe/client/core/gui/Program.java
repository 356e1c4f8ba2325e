/*
 * Test helper: starts the program once from the project root on a copy of config.xml, answers
 * its modal dialogs, and finds, clicks and waits for its components.
 */
package hqe.client.core.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

public class Program {

	static final File CONFIG = new File("config.xml");
	static final File SAVED = new File("target/config.xml.orig");

	/** Messages of the dialogs answered so far. */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/** The file that the next file chooser picks; with none, the chooser is cancelled. */
	static volatile File nextFile;

	static synchronized void start() throws Exception {
		if (MainWindow.mainWindow != null) return;
		new File("target").mkdirs();
		Files.copy(CONFIG.toPath(), SAVED.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					Files.copy(SAVED.toPath(), CONFIG.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Thread answerer = new Thread() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) answer((JDialog) w);
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answerer.setDaemon(true);
		answerer.start();
		MainWindow.main(new String[0]);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainWindow.arabicStemAnalyzer != null;
			}
		});
	}

	static void answer(JDialog dialog) {
		JFileChooser chooser = find(dialog, JFileChooser.class, null);
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		if (chooser != null && nextFile != null) {
			chooser.setSelectedFile(nextFile);
			nextFile = null;
			chooser.approveSelection();
		} else if (chooser != null) {
			chooser.cancelSelection();
		} else if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/** The first component of the type, depth first, whose text starts with text (null: any). */
	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(text)))
			return (T) c;
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, text);
			if (found != null) return found;
		}
		return null;
	}

	static JMenuItem menuItem(String text) {
		return find(MainWindow.mainWindow.getJMenuBar(), JMenuItem.class, text);
	}

	/** Clicks a button the way a user does: its action listeners, then its mouse listeners. */
	static void click(AbstractButton button) {
		button.doClick();
		MouseEvent e = new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		for (MouseListener l : button.getMouseListeners()) l.mouseClicked(e);
	}

	static AbstractButton button(Component window, String buttonText) {
		return find(window, AbstractButton.class, buttonText);
	}

	static void click(Component window, String buttonText) {
		click(button(window, buttonText));
	}

	/** Clicks the button and waits for the window of the type that it opens. */
	static <T extends Window> T opens(AbstractButton button, Class<T> type) throws Exception {
		List<Window> before = windows();
		click(button);
		return newWindow(type, before);
	}

	/** Waits for a showing window of the type that is not among those given. */
	private static <T extends Window> T newWindow(final Class<T> type, final List<Window> before) throws Exception {
		final List<T> found = new ArrayList<T>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing() && !before.contains(w)) found.add(type.cast(w));
				}
				return !found.isEmpty();
			}
		});
		return found.get(0);
	}

	private static List<Window> windows() {
		List<Window> list = new ArrayList<Window>();
		Collections.addAll(list, Window.getWindows());
		return list;
	}

	/** Closes every window but the main one and selects the default search mode again. */
	static void reset() {
		MainWindow.mainWindow.closeAllWindow();
		for (Window w : Window.getWindows()) if (w != MainWindow.mainWindow) w.dispose();
		((JRadioButtonMenuItem) menuItem("Al-Qur'an Search")).setSelected(true);
	}

	static void close(Window w) {
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
	}

	static String configText() throws Exception {
		return new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8");
	}
}
