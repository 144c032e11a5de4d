/*
 * Starts the web application in console, standalone mode and logs a start message after init
 * returns. Any Throwable is logged rather than rethrown.
 */
package app.mtools;

import app.com.InstanceWebApp;

import com.al.utils.ExdLogger;

public class TestApp {
	
	public static void main(String[] args) {
		try{
			System.out.println("Start APP!");
			InstanceWebApp.getInstance().setAppConsole(true);
			InstanceWebApp.getInstance().setAppStandalone(true);
			InstanceWebApp.getInstance().init();
			ExdLogger.getInstanceRoot().info("Start APP!");
		} catch (Throwable e) {
			ExdLogger.getInstanceRoot().error(e);
		}
	}


}
