/*
 * Handler whose task writes two log lines on its own thread and sets the I/O-error flag if that
 * throws. Unlike the init dummy, its start() returns without waiting for the task.
 */
package app.pellavio;

import com.al.utils.ExdLogger;
import com.al.utils.ThreadExd;

public class DummyWayHandlerObs extends AManagerObsHandlerObs {

    ThreadTask taskThd = null;
    boolean exceptionErrorIO = false;

    public void initArg(String sarg) {
        
    }

    public String getInternalIdent() {
        return "DummyWayHandlerObs";
    }

    public String getModuleName() {
        return "dummyWayHandlerObs";
    }

    public void start() {
        exceptionErrorIO = false;
        this.taskThd = new ThreadTask();
        this.taskThd.setName(this.getInternalIdent());
        this.taskThd.startInterruptAutoExternal();
        taskThd.setName("DummyWayHandlerObs");

    }

    /**
     * start() must have run first, because taskThd is null until then.
     */
    public void stop() {
        this.taskThd.stopThreadLoopExternalWaitWithoutExcp();
    }

    public boolean isExceptionErrorIO() {
        return exceptionErrorIO;
    }

    class ThreadTask extends ThreadExd {

        public void run() {
            try {
                ExdLogger.getInstanceRoot().info("DummyWayHandlerObs");
                ExdLogger.getInstanceRoot().info("DummyWayHandlerObs: end task");
            } catch (Exception ex) {
                ExdLogger.getInstanceRoot().error(ex);
                // A set flag makes AManagerObs tear down and rebuild every handler on its next
                // check cycle.
                exceptionErrorIO = true;
            } catch (Throwable ex) {
                ExdLogger.getInstanceRoot().error(ex);
                exceptionErrorIO = true;
            }
        }
    }
}
