/*
 * Shows the online registration page in an embedded JDIC WebBrowser, and decides the registration
 * outcome when the user closes the window. On closing, it marks that the registration step has
 * been visited. It then records success only if the page content contains a confirmation word. On
 * success it also removes the register menu from the main window. Either way it writes the
 * configuration file.
 */
package hqe.client.core;

import hqe.client.core.gui.MainWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * Registration window showing the online registration page
 */
public class UserRegistration extends JFrame {
	private JPanel jPanel1;
	WebBrowser webBrowser = new WebBrowser();

	/**
	* Auto-generated main method to display this JFrame
	*/
	public static void main(String[] args) {
		UserRegistration inst = new UserRegistration();
		inst.setVisible(true);
	}
	
	public UserRegistration() {
		initGUI();
	}
	
	public void initGUI() {
		try {
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					// Set on every close, whatever the outcome.
					Parameters.regfirst = true;
					
					// Registration succeeded if the page shows the confirmation word
					String content = webBrowser.getContent();
					if(content.indexOf("Alhamdulillah") == -1){
						Parameters.regsuccess = false;
					} else {
						Parameters.regsuccess = true;
						MainWindow.mainWindow.removeRegisterMenu();
					}
					
					DocManager.updateConfigFile();
					// Drops the browser reference after its content has been read.
					webBrowser = null;
				}
			});
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setLayout(jPanel1Layout);
				{
					URL url = new URL("http://registration.example/counter");
					webBrowser.setURL(url);
					jPanel1.add(webBrowser, BorderLayout.CENTER);
					webBrowser.setPreferredSize(new Dimension(392, 386));
				}
			}
			this.setSize(523, 400);
			this.setTitle("Holy Qur'an Explorer");
			this.setPreferredSize(new Dimension(500, 400));
			// pack runs after setSize, so the packed size from the preferred dimensions decides
			// the final frame size.
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
