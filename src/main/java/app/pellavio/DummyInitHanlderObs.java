/*
 * Handler whose task writes two log lines on its own thread and sets the I/O-error flag if that
 * throws. Its start() waits for the task to end before returning.
 */
package app.pellavio;

import com.al.utils.ExdLogger;
import com.al.utils.ThreadExd;

public class DummyInitHanlderObs extends AManagerObsHandlerObs {

    ThreadTask taskThd = null;
    boolean exceptionErrorIO = false;

    public void initArg(String sarg) {
        
    }

    public String getInternalIdent() {
        return "DummyInitHanlderObs";
    }

    public String getModuleName() {
        return "dummyInitHanlderObs";
    }

    /**
     * The join makes the caller, AManagerObs's ThreadMod, wait until the task finishes, so that
     * time counts toward the watchdog timeout. If the wait is interrupted, the task thread is
     * stopped.
     */
    public void start() {
        // Cleared so that a rebuild after a teardown starts without the earlier error.
        exceptionErrorIO = false;
        this.taskThd = new DummyInitHanlderObs.ThreadTask();
        this.taskThd.setName(this.getInternalIdent());
        this.taskThd.startInterruptAutoExternal();
        taskThd.setName("DummyInitHanlderObs");
        try {
            taskThd.join();
        } catch (InterruptedException ex) {
            ExdLogger.getInstanceRoot().error(ex);
            this.stop();
        }
    }

    public void stop() {
        this.taskThd.stopThreadLoopExternalWaitWithoutExcp();
    }

    public boolean isExceptionErrorIO() {
        return exceptionErrorIO;
    }

    class ThreadTask extends ThreadExd {

        public void run() {
            try {
                ExdLogger.getInstanceRoot().info("DummyInitHanlderObs");
                ExdLogger.getInstanceRoot().info("DummyInitHanlderObs: end task");
            } catch (Exception ex) {
                ExdLogger.getInstanceRoot().error(ex);
                exceptionErrorIO = true;
            } catch (Throwable ex) {
                ExdLogger.getInstanceRoot().error(ex);
                exceptionErrorIO = true;
            }
        }
    }
}
