/*
 * Service entry point for the Java Service Wrapper. main hands a TheService to
 * WrapperManager.start, and the wrapper then calls start when the service starts and stop when it
 * stops. start sets up InstanceWebApp, optionally loads the JNI port library and starts
 * AManagerObs; stop shuts AManagerObs down and then closes InstanceWebApp.
 */
package app.pellavio;

import app.com.InstanceWebApp;
import app.com.tools.JniPortCom;

import com.al.utils.ExdLogger;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class TheService implements WrapperListener {

    public static void main(String[] args) {
        System.out.println("WrapperManager.start(new TheService(), args);");

        WrapperManager.start(new TheService(), args);
    }

    //start(String[] args) invoked when service is started  
    @Override
    public Integer start(String[] args) {

        // Setup must come before AManagerObs.start, because ThreadMod reads the app directory and
        // the main config from InstanceWebApp. Any failure here is logged and the app is halted.
        try {

            System.out.println("TheService.start():init");
            InstanceWebApp.getInstance().setAppConsole(false);
            InstanceWebApp.getInstance().setAppStandalone(true);

            InstanceWebApp.getInstance().init();

            ExdLogger.getInstanceRoot().info("TheService.start():start");

            // Loads the native library only when the main config flag jniportcom_load is set.
            if (InstanceWebApp.getInstance().getConfigConfigMain().getBooleanInteger("jniportcom_load")) 
            {
             ExdLogger.getInstanceRoot().info("JniPortCom.load2():start");
            JniPortCom.load2(null);
            ExdLogger.getInstanceRoot().info("JniPortCom.load2():end");
            }
            

            ExdLogger.getInstanceRoot().info("ModObs.getInstance().start()");
            AManagerObs.getInstance().start(args);

            ExdLogger.getInstanceRoot().info("TheService.start():end");
        } catch (Throwable e) {
            ExdLogger.getInstanceRoot().error(e);
            ExdLogger.getInstanceRoot().info("TheService.start():error");
            InstanceWebApp.getInstance().performHaltApp();
        }

        // Returns null even after a failed start, because the failure path has already called
        // performHaltApp.
        return null;

    }

    //stop(int) invoked when service is stopped  
    @Override
    public int stop(int exitCode) {

        ExdLogger.getInstanceRoot().info("TheService.stop():start");

        try {

            // Handlers are stopped before InstanceWebApp closes. An exception in this call skips
            // the close, and the exit code is returned unchanged either way.
            AManagerObs.getInstance().stop();

            InstanceWebApp.getInstance().close();

        } catch (Exception ex) {
            ExdLogger.getInstanceRoot().error(ex);
        }

        ExdLogger.getInstanceRoot().info("TheService.stop():end");
        return exitCode;
    }

    //controlEvent(int) invoked when get service notifications  
    @Override
    public void controlEvent(int i) {

    }

}
