/*
 * Shows a Swing color chooser window and writes each newly picked color into the text field passed
 * to the constructor as a "#RRGGBB" string, then makes that field's parent container visible.
 */
package hqe.client.core.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooserPane extends JFrame implements ChangeListener{
	private JColorChooser colorChooser;
	private JTextField txtField;

	public static void main(String[] args) {
		
	ColorChooserPane inst = new
	ColorChooserPane(null);
	inst.setVisible(true);
	
	}
	
	public ColorChooserPane(JTextField txtField) {
		this.txtField = txtField;
		initGUI();
	}
	
	private void initGUI() {
		try {
		setLocationByPlatform(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Color Chooser Pane");
		{
			colorChooser = new JColorChooser();
			getContentPane().add(colorChooser, BorderLayout.CENTER);
			
			colorChooser.setLocale(new Locale("en"));
			// Registering this frame on the selection model makes stateChanged run on every color
			// change, whichever chooser panel the change came from.
			colorChooser.getSelectionModel().addChangeListener(this);
			colorChooser.setBorder(BorderFactory.createTitledBorder("Choose Color"));
			colorChooser.setPreferredSize(new Dimension(472, 318));
			pack();
			// setSize after pack replaces the packed size with a fixed window size.
			this.setSize(468, 325);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stateChanged(ChangeEvent e) {
		  // main opens the chooser with no field to write into
		  if (txtField == null) return;
		  Color newColor = colorChooser.getColor();
		  // keep only the RGB part (drop alpha) and pad to six hex digits
		  String sHex = Integer.toHexString(newColor.getRGB()).toUpperCase();
		  // Example: opaque red gives getRGB 0xFFFF0000, hex "FFFF0000", which is cut to "FF0000";
		  // a fully transparent blue gives "FF", which is padded to "0000FF".
		  if (sHex.length() > 6) sHex = sHex.substring(sHex.length()-6);
		  if (sHex.length() < 6) {
		    String sZero = "000000";
		    sHex = sZero.substring(sHex.length()) + sHex;
		  }
		  txtField.setText("#"+sHex);
		  txtField.getParent().setVisible(true);
		  
		}
}
