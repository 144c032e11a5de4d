/*
 * Starts the web application in standalone mode with the console off and logs the start. Any
 * Throwable from setup is caught and logged.
 */
package app.mtools;

import app.com.InstanceWebApp;

import com.al.utils.ExdLogger;

public class TheApp {
	
	public static void main(String[] args) {
		try{
			System.out.println("TheApp.start();");
			
			InstanceWebApp.getInstance().setAppConsole(false);
			InstanceWebApp.getInstance().setAppStandalone(true);
			InstanceWebApp.getInstance().init();
			ExdLogger.getInstanceRoot().info("TheApp.start();");
		} catch (Throwable e) {
			ExdLogger.getInstanceRoot().error(e);
		}
	}
}
