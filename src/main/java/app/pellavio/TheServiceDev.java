/*
 * Runs the same startup as the wrapper service from a plain main, without the service wrapper. A
 * JVM shutdown hook performs the stop sequence that the wrapper's stop performs: AManagerObs
 * first, then InstanceWebApp.
 */
package app.pellavio;

import app.com.InstanceWebApp;
import app.com.tools.JniPortCom;

import com.al.utils.ExdLogger;

public class TheServiceDev {

    public static void main(String[] args) {

        try {
            System.out.println("TheServiceDev.start():init");
            InstanceWebApp.getInstance().setAppConsole(false);
            InstanceWebApp.getInstance().setAppStandalone(true);

            InstanceWebApp.getInstance().init();

            ExdLogger.getInstanceRoot().info("TheServiceDev.start():start");

            if (InstanceWebApp.getInstance().getConfigConfigMain().getBooleanInteger("jniportcom_load")) 
            {
            ExdLogger.getInstanceRoot().info("JniPortCom.load2():start");
            JniPortCom.load2(null);
            ExdLogger.getInstanceRoot().info("JniPortCom.load2():end");
            }

            // The hook is registered before AManagerObs starts, so a JVM shutdown during startup
            // still runs the stop sequence; errors in it are only logged.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        AManagerObs.getInstance().stop();
                        InstanceWebApp.getInstance().close();
                    } catch (Exception ex) {
                        ExdLogger.getInstanceRoot().error(ex);
                    }
                }
            });

            ExdLogger.getInstanceRoot().info("ModObs.getInstance().start()");
            // main returns after this call, and the handler work continues on AManagerObs's
            // threads.
            AManagerObs.getInstance().start(args);

            ExdLogger.getInstanceRoot().info("TheServiceDev.start():end");
        } catch (Throwable ex) {
            ExdLogger.getInstanceRoot().error(ex);
            ExdLogger.getInstanceRoot().info("TheServiceDev.start():error");
            InstanceWebApp.getInstance().performHaltApp();
        }

    }

}
