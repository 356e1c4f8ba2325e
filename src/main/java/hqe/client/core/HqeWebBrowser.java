/*
 * Embeds a web browser component that loads non-http pages itself and hands http links to an
 * external explorer process.
 */
package hqe.client.core;

import java.io.IOException;
import java.net.URL;

import org.jdesktop.jdic.browser.WebBrowser;

public class HqeWebBrowser extends WebBrowser {
	
	private static final long serialVersionUID = 3975150705043171871L;

	public HqeWebBrowser(URL url, boolean autoDispose)
	{
		super(url,autoDispose);
	}
	
	public HqeWebBrowser()
	{
		
	}
	
	  protected boolean willOpenURL(URL url) {
		  // The scheme test is case-insensitive and matches only http, so https and file URLs
		  // still load in the embedded view; returning false keeps the embedded browser from
		  // opening the link.
		  if (url.getProtocol().equalsIgnoreCase("http"))
			{ openExplorer(url.toString()); return false;}
		  	return true;		 
		  }
	  
	  
	  /**
	   * Open the URL in the operating system's default www browser
	   * @param url
	   */
 
	  private void openExplorer(String url)
	  {
		  // the URL is passed as a single argument so no shell interprets it
		  String[] cmd={"explorer", url};
	      Runtime runtime = Runtime.getRuntime();
	        try {
	            runtime.exec(cmd);
	        } catch (IOException e) {
				e.printStackTrace();
			}
	  }

}
