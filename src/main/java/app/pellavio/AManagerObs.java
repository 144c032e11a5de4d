/*
 * Runs the configured handler services on two background threads. ThreadMod reads handler class
 * names from conf/configtaskc.ini, then builds and starts the init handlers followed by the
 * regular handlers. About every ten seconds it checks whether any handler reports an I/O error,
 * and on an error it stops everything so that the next cycle rebuilds it. ThreadExdW is a watchdog
 * that halts the app when ThreadMod has not called pingWatchdog within timeoutWatchdogInternal.
 * The two threads share only the ping time and the timeout, both reached through the synchronized
 * accessors; start() must run before stop().
 */
package app.pellavio;

import app.com.InstanceWebApp;

import com.al.utils.DataFormater;
import com.al.utils.DateUtils;
import com.al.utils.ExdLogger;
import com.al.utils.IniCore;
import com.al.utils.ThreadExd;
import com.google.common.base.Splitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class AManagerObs {

    static AManagerObs instance = null;

    /**
     * Creates the singleton on the first call; later calls return the same object.
     */
    public static AManagerObs getInstance() {
        return instance == null ? (instance = new AManagerObs()) : instance;
    }

    /**
     * Watchdog thread; it is started first and stopped last, so it also covers handler startup and
     * teardown.
     */
    ThreadExdW taskThdW = null;
    ThreadMod taskThd = null;

    /**
     * Regular handlers in config order, plus a map keyed by getInternalIdent. Both are null before
     * the first build and after any teardown, and a null list makes the next ThreadMod cycle
     * rebuild everything.
     */
    ArrayList<AManagerObsHandlerObs> managerClientObsLs = null;
    HashMap<String, AManagerObsHandlerObs> managerClientObsMap = null;

    /**
     * Init handlers; they are built and started before the regular ones and stopped after them,
     * with the same null rules as the regular pair.
     */
    ArrayList<AManagerObsHandlerObs> managerClientObsInitLs = null;
    HashMap<String, AManagerObsHandlerObs> managerClientObsInitMap = null;

    /**
     * Milliseconds without a ping before the watchdog halts the app: 4 * 60 * 1000 = 240000 ms,
     * that is, four minutes.
     */
    int timeoutWatchdogInternal = 4 * 60 * 1000;
    /**
     * Set when the singleton is constructed, so the first check measures from then. ThreadMod
     * pings only after its first full cycle, so the initial build of all handlers must finish
     * within the timeout of that moment.
     */
    Date lastPingWatchdog = new Date();

    /**
     * Looks up regular handlers only, never init ones. The map is null before the first build and
     * after a teardown, so a call then throws NullPointerException; with a duplicate ident it
     * returns the handler built last.
     */
    public AManagerObsHandlerObs getInstanceIManagerClientObs(String internalIden) {
        return managerClientObsMap.get(internalIden);
    }

    /**
     * Starts the watchdog and then the manager thread; the handler work runs on those threads, so
     * this returns without running any handler itself.
     */
    public void start(String[] args) throws Exception {

        this.taskThdW = new ThreadExdW();
        this.taskThdW.setName("AManagerObs.ThreadExdW");
        this.taskThdW.startInterruptAutoExternal();

        this.taskThd = new ThreadMod();
        this.taskThd.setName("AManagerObs.ThreadMod");
        this.taskThd.startInterruptAutoExternal();

    }

    /**
     * ThreadMod is stopped first, and leaving its loop stops all handlers; the watchdog is stopped
     * second, so it is still running during that teardown.
     */
    public void stop() throws Exception {
        this.taskThd.stopThreadLoopExternalWait();
        this.taskThdW.stopThreadLoopExternalWait();

    }

    /**
     * Takes effect at the next watchdog check, because isTimeoutWatchdog reads the field each
     * time.
     */
    public synchronized void setTimeoutWatchdogInternal(int timeoutWatchdogInternal) {
        this.timeoutWatchdogInternal = timeoutWatchdogInternal;
    }
    
    /**
     * ThreadMod calls this once per loop cycle, which is about every ten seconds plus the time
     * that cycle's work takes.
     */
    public synchronized void pingWatchdog() {
        this.lastPingWatchdog = new Date();
    }

    /**
     * Compares the time since the last ping with timeoutWatchdogInternal; for a ping at time t
     * with the default, this turns true once about t + 240000 ms is passed.
     */
    public synchronized boolean isTimeoutWatchdog() {
        return DateUtils.isTimeOutFromNowMiliAbs(this.lastPingWatchdog, this.timeoutWatchdogInternal);
    }

    public synchronized int getTimeoutWatchdogInternal() {
        return this.timeoutWatchdogInternal;
    }

  

    /**
     * Watchdog loop at minimum priority; it checks every 10 s and halts through
     * performHaltAppError on a timeout, and any Throwable escaping the loop halts the app the same
     * way.
     */
    class ThreadExdW extends ThreadExd {

        public void run() {

            try {

                setPriority(Thread.MIN_PRIORITY);

                while (isLoop()) {
                    try {
                        // If ThreadMod stalls, for example because a handler's start() blocks, the
                        // pings stop; with the default the app then halts about four minutes after
                        // the last ping, plus up to 10 s until this check runs.
                        if (isTimeoutWatchdog()==true)
                        { 
                            System.out.println("AManagerObs.Watchdog.isTimeoutWatchdog()");
                            InstanceWebApp.getInstance().performHaltAppError() ;
                        }
                        // An interrupt only cuts the sleep short; the loop then rechecks isLoop().
                        Thread.sleep(10000);
                    } catch (InterruptedException ei) {
                    }
                } // while(isLoop())

            } catch (Throwable ex) {
                try {
                    ex.printStackTrace();
                } catch (Throwable ext) {
                }
                InstanceWebApp.getInstance().performHaltAppError() ;
            }
        }

    }
    
    
    
    

    /**
     * Manager loop. It reads and resolves both class lists once. Each cycle then either builds and
     * starts all handlers, when a list is null, or checks them for I/O errors; after that it
     * handles the close lock file, sleeps 10 s and pings the watchdog.
     */
    class ThreadMod extends ThreadExd {

        public void run() {

            try {

                setPriority(Thread.MIN_PRIORITY);

                // Read once each time the thread runs, so later edits to the file are not seen by
                // this loop.
                IniCore configtaskc = IniCore.getByFileUTF8(new File(InstanceWebApp.getInstance().getCurrentAppDir(), "conf/configtaskc.ini"));

                // Class names come from the base key plus the numbered keys for i = 0..999, joined
                // by commas. For example, base value a.B plus one numbered key holding c.D gives
                // a.B,c.D. Blank values are skipped, and if the base key is missing the list
                // starts from the first non-blank numbered value.
                String serviceinitls = configtaskc.getString("serviceinitls");
                for (int i = 0; i < 1000; i++) {
                    String sc = configtaskc.getString("serviceinitls" + DataFormater.getIntegerFormattedZeroFilledDec(i, 3));
                    if (sc != null && sc.trim().length() > 0) {
                        if (serviceinitls != null) {
                            serviceinitls += "," + sc;
                        } else {
                            serviceinitls = sc;
                        }
                    }
                }
                // With no key set the text becomes empty; splitting it yields one empty entry,
                // which the blank check below drops.
                if (serviceinitls == null) {
                    serviceinitls = "";
                }
                Iterable<String> csManagerClientObsInitLs = Splitter.on(",").split(serviceinitls);
                ArrayList<Class> cManagerClientObsInitLs = new ArrayList<Class>();
                for (String sclass : csManagerClientObsInitLs) {
                    if (sclass != null && sclass.trim().length() > 0) {
                        // An unknown class name throws here, before the loop starts, and the outer
                        // catch halts the app.
                        cManagerClientObsInitLs.add(Class.forName(sclass));
                    }
                }

                // Regular handler names are collected the same way as the init list above.
                String servicels = configtaskc.getString("servicels");
                for (int i = 0; i < 1000; i++) {
                    String sc = configtaskc.getString("servicels" + DataFormater.getIntegerFormattedZeroFilledDec(i, 3));
                    if (sc != null && sc.trim().length() > 0) {
                        if (servicels != null) {
                            servicels += "," + sc;
                        } else {
                            servicels = sc;
                        }
                    }
                }
                if (servicels == null) {
                    servicels = "";
                }

                Iterable<String> csManagerClientObsLs = Splitter.on(",").split(servicels);
                ArrayList<Class> cManagerClientObsLs = new ArrayList<Class>();
                for (String sclass : csManagerClientObsLs) {
                    if (sclass != null && sclass.trim().length() > 0) {
                        cManagerClientObsLs.add(Class.forName(sclass));
                    }
                }

                while (isLoop()) {
                    try {

                        // Either list being null means nothing is running (the first cycle, or a
                        // cycle after a teardown), so the helper is initialised and both groups
                        // are rebuilt.
                        if (managerClientObsLs == null || managerClientObsInitLs == null) {
                            ExdLogger.getInstanceRoot().info("Starting services:managerHelperHandlerObs.init");
                            AManagerObsHelperHandler.init();

                            ExdLogger.getInstanceRoot().info("Starting services:init");

                            managerClientObsInitLs = new ArrayList<AManagerObsHandlerObs>();
                            managerClientObsInitMap = new HashMap<String, AManagerObsHandlerObs>();

                            // All handlers are created before any is started, so each one has its
                            // prefix set and is mapped before the first start() runs. Breaking on
                            // isLoop() can leave a partial list, which the teardown after the loop
                            // then stops.
                            for (int i = 0; i < cManagerClientObsInitLs.size(); i++) {
                                if (isLoop() == false) {
                                    break;
                                }
                                Class cManagerClientObs = cManagerClientObsInitLs.get(i);
                                ExdLogger.getInstanceRoot().info("Create service:init:" + cManagerClientObs.getName());
                                // newInstance needs a public no-argument constructor, and a class
                                // that is not an AManagerObsHandlerObs fails the cast. Either
                                // failure leaves the loop and reaches the outer catch, which halts
                                // the app.
                                AManagerObsHandlerObs managerClientObsi = (AManagerObsHandlerObs) cManagerClientObs.newInstance();

                                // Every handler gets the same prefix, which is re-read from the
                                // main config for each handler.
                                String serviceprefix = InstanceWebApp.getInstance().getConfigConfigMain().getString("serviceprefix");
                                managerClientObsi.initPrefix(serviceprefix);

                                managerClientObsInitLs.add(managerClientObsi);
                                // A duplicate ident replaces the earlier map entry, but both
                                // handlers stay in the list and are started and stopped.
                                managerClientObsInitMap.put(managerClientObsi.getInternalIdent(), managerClientObsi);
                            }

                            // Handlers start in config order. A start() that blocks, as a join
                            // does, holds up this thread and delays its next watchdog ping.
                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsInitLs) {
                                if (isLoop() == false) {
                                    break;
                                }

                                ExdLogger.getInstanceRoot().info("Starting service:init:" + managerClientObsi.getClass().getName());
                                managerClientObsi.start();
                            }

                            if (isLoop() == false) {
                                ExdLogger.getInstanceRoot().info("Services:init started,but break,interrupt");
                            } else {
                                ExdLogger.getInstanceRoot().info("Services:init started");
                            }

                            // Regular handlers are created only after every init handler's start()
                            // has returned.
                            managerClientObsLs = new ArrayList<AManagerObsHandlerObs>();
                            managerClientObsMap = new HashMap<String, AManagerObsHandlerObs>();

                            for (int i = 0; i < cManagerClientObsLs.size(); i++) {
                                if (isLoop() == false) {
                                    break;
                                }

                                Class cManagerClientObs = cManagerClientObsLs.get(i);

                                ExdLogger.getInstanceRoot().info("Create service:" + cManagerClientObs.getName());
                                AManagerObsHandlerObs managerClientObsi = (AManagerObsHandlerObs) cManagerClientObs.newInstance();

                                String serviceprefix = InstanceWebApp.getInstance().getConfigConfigMain().getString("serviceprefix");
                                managerClientObsi.initPrefix(serviceprefix);

                                managerClientObsLs.add(managerClientObsi);
                                managerClientObsMap.put(managerClientObsi.getInternalIdent(), managerClientObsi);
                            }

                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsLs) {
                                if (isLoop() == false) {
                                    break;
                                }
                                ExdLogger.getInstanceRoot().info("Starting service:" + managerClientObsi.getClass().getName());
                                managerClientObsi.start();
                            }

                            if (isLoop() == false) {
                                ExdLogger.getInstanceRoot().info("Services:started,but break,interrupt");
                            } else {
                                ExdLogger.getInstanceRoot().info("Services:started");
                            }

                        } else {

                            // One failing handler in either group tears down both groups.
                            boolean managerClientObsLsException = false;
                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsInitLs) {
                                if (managerClientObsi.isExceptionErrorIO() == true) {
                                    managerClientObsLsException = true;
                                    ExdLogger.getInstanceRoot().info("Services:managerClientObsi:init.isExceptionErrorIO():" + managerClientObsi.getClass().getName());
                                }
                            }
                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsLs) {
                                if (managerClientObsi.isExceptionErrorIO() == true) {
                                    managerClientObsLsException = true;
                                    ExdLogger.getInstanceRoot().info("Services:managerClientObsi.isExceptionErrorIO():" + managerClientObsi.getClass().getName());
                                }
                            }

                            if (managerClientObsLsException == true) {
                                ExdLogger.getInstanceRoot().info("Stopping services:exception");
                                // Regular handlers stop before init ones, the reverse of the group
                                // start order. The lists are then nulled, so the next cycle
                                // rebuilds both groups after the sleep.
                                for (AManagerObsHandlerObs managerClientObsi : managerClientObsLs) {
                                    ExdLogger.getInstanceRoot().info("Stopping service:" + managerClientObsi.getClass().getName());
                                    managerClientObsi.stop();
                                }
                                ExdLogger.getInstanceRoot().info("Services:stopped");
                                managerClientObsLs = null;
                                managerClientObsMap = null;
                            }

                            if (managerClientObsLsException == true) {
                                ExdLogger.getInstanceRoot().info("Stopping services:init:exception");
                                for (AManagerObsHandlerObs managerClientObsi : managerClientObsInitLs) {
                                    ExdLogger.getInstanceRoot().info("Stopping service:init:" + managerClientObsi.getClass().getName());
                                    managerClientObsi.stop();
                                }
                                ExdLogger.getInstanceRoot().info("Services:init stopped");
                                managerClientObsInitLs = null;
                                managerClientObsInitMap = null;

                            }

                            // The helper closes last, after both groups have stopped; the rebuild
                            // calls init() on it again first.
                            if (managerClientObsLsException == true) {
                                ExdLogger.getInstanceRoot().info("Services:init:managerHelperHandlerObs.close");
                                AManagerObsHelperHandler.close();
                            }

                        }

                        // a lock file in the temp dir requests stopping all services and halting the app
                        File fileTmpClose = new File(InstanceWebApp.getInstance().getJavaLocalTmpDir(), "fclose.lck");
                        if (fileTmpClose.exists()) {
                            // The file is deleted before the teardown, so one request is acted on
                            // only once.
                            fileTmpClose.delete();
                            ExdLogger.getInstanceRoot().info("Services:restart:flag request!");

                            ExdLogger.getInstanceRoot().info("Stopping services, stop program");
                            // Runs right after a rebuild or a failure teardown; the lists may be
                            // partial, or null after a teardown, and null lists are skipped.
                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsLs == null ? new ArrayList<AManagerObsHandlerObs>() : managerClientObsLs) {

                                ExdLogger.getInstanceRoot().info("Stopping service:" + managerClientObsi.getClass().getName());
                                managerClientObsi.stop();

                            }
                            ExdLogger.getInstanceRoot().info("Services:stopped");
                            managerClientObsLs = null;
                            managerClientObsMap = null;

                            ExdLogger.getInstanceRoot().info("Stopping services:init, stop program");
                            for (AManagerObsHandlerObs managerClientObsi : managerClientObsInitLs == null ? new ArrayList<AManagerObsHandlerObs>() : managerClientObsInitLs) {
                                ExdLogger.getInstanceRoot().info("Stopping service:init:" + managerClientObsi.getClass().getName());
                                managerClientObsi.stop();
                            }
                            ExdLogger.getInstanceRoot().info("Services:init stopped");
                            managerClientObsInitLs = null;
                            managerClientObsInitMap = null;

                            ExdLogger.getInstanceRoot().info("Services:init:managerHelperHandlerObs.close");
                            AManagerObsHelperHandler.close();

                            ExdLogger.getInstanceRoot().info("Services:restart:perform halt!");
                            // Uses performHaltApp here, not the error variant that the failure
                            // paths use.
                            InstanceWebApp.getInstance().performHaltApp();
                        }

                        // Skipping the sleep once stopping has begun lets the loop exit at once.
                        if (isLoop()) {
                            sleep(10000);
                        }

                    } catch (InterruptedException ei) {
                    }

                    pingWatchdog();
                    
                } // while(isLoop())

                // Orderly shutdown in the same sequence as the failure teardown: regular group
                // first, then the init group, then the helper.
                ExdLogger.getInstanceRoot().info("Stopping services, stop program");
                // Reached after stop(); the lists are null if the loop ended right after a failure
                // teardown or before the first cycle, and are then skipped.
                for (AManagerObsHandlerObs managerClientObsi : managerClientObsLs == null ? new ArrayList<AManagerObsHandlerObs>() : managerClientObsLs) {

                    ExdLogger.getInstanceRoot().info("Stopping service:" + managerClientObsi.getClass().getName());
                    managerClientObsi.stop();

                }
                ExdLogger.getInstanceRoot().info("Services:stopped");
                managerClientObsLs = null;
                managerClientObsMap = null;

                ExdLogger.getInstanceRoot().info("Stopping services:init, stop program");
                for (AManagerObsHandlerObs managerClientObsi : managerClientObsInitLs == null ? new ArrayList<AManagerObsHandlerObs>() : managerClientObsInitLs) {
                    ExdLogger.getInstanceRoot().info("Stopping service:init:" + managerClientObsi.getClass().getName());
                    managerClientObsi.stop();
                }
                ExdLogger.getInstanceRoot().info("Services:init stopped");
                managerClientObsInitLs = null;
                managerClientObsInitMap = null;

                ExdLogger.getInstanceRoot().info("Services:init:managerHelperHandlerObs.close");
                AManagerObsHelperHandler.close();

            } catch (Exception ex) {
                // Any failure other than the per-cycle InterruptedException ends this thread and
                // halts the app. This includes class loading errors and exceptions from a
                // handler's start or stop.
                ExdLogger.getInstanceRoot().error(ex);
                InstanceWebApp.getInstance().performHaltAppError();
            } catch (Throwable ex) {
                ExdLogger.getInstanceRoot().error(ex);
                InstanceWebApp.getInstance().performHaltAppError();
            }
        }

    }

}
