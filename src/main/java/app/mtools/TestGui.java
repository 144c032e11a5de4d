/*
 * Starts the web application in standalone GUI mode with the console off, then shows a
 * TestGuiFrame window. All three flags are set before init is called, and any Throwable is logged.
 */
package app.mtools;

import app.com.InstanceWebApp;

import com.al.utils.ExdLogger;

public class TestGui {
	
	public static void main(String[] args) {
		try{
			System.out.println("Start APP!");
			InstanceWebApp.getInstance().setAppConsole(false);
			InstanceWebApp.getInstance().setAppGui(true);
			InstanceWebApp.getInstance().setAppStandalone(true);
			InstanceWebApp.getInstance().init();
			ExdLogger.getInstanceRoot().info("Start APP!");
			TestGuiFrame comApp = new TestGuiFrame();
			comApp.setVisible(true);
		} catch (Throwable e) {
			ExdLogger.getInstanceRoot().error(e);
		}
	}
}
