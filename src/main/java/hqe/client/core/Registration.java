/*
 * Runnable that creates and shows a new UserRegistration window.
 */
package hqe.client.core;

public class Registration implements Runnable{

	public void run() {
		UserRegistration reggui = new UserRegistration();
		reggui.setVisible(true);
	}
	
	
	
}
