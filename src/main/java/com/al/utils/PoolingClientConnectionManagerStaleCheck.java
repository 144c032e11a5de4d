/*
 * Extends the Apache HttpClient pooling connection manager with a background thread that, about
 * every 30 seconds, closes expired connections and connections idle longer than a set number of
 * minutes. Each constructor first builds the pool through the matching superclass constructor. It
 * then creates an IdleConnectionMonitorThread bound to this manager, sets its idle limit and
 * starts it, so sweeping begins without any further call. shutdown() closes the pool and then
 * stops the thread by setting its volatile flag and waking its wait. The static helpers turn off
 * HttpClient's per-request stale connection check, so a pooled connection is reused without being
 * probed first.
 */
package com.al.utils;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpParams;

/***********************************************************************************************************************
 *
 * DESCRIPTION: Contains its own thread which checks idle connections in the http manager, with PoolingClientConnectionManager
 *
 */
public class PoolingClientConnectionManagerStaleCheck extends PoolingClientConnectionManager {

    /**
     * Writes false to "http.connection.stalecheck" in the given params, so HttpClient skips its
     * check of a pooled connection before reusing it.
     */
    public static void setHttpParamsStaleConnectionCheck( HttpParams params ){
        params.setBooleanParameter("http.connection.stalecheck", false);
    }

    /**
     * Applies the same stale-check setting to the client's own params object.
     */
    public static void setHttpParamsStaleConnectionCheck( DefaultHttpClient client ){
        client.getParams().setBooleanParameter("http.connection.stalecheck", false);
    }

    /**
     * Every constructor sets and starts this thread, so it is non-null once construction ends.
     */
    IdleConnectionMonitorThread idleThread = null;

    /**
     * idleMinuteExpiredCheck is the idle limit in minutes. The first sweep runs only after the
     * thread's first 30 second wait.
     */
    public PoolingClientConnectionManagerStaleCheck(int idleMinuteExpiredCheck) {
        super();
        idleThread = new IdleConnectionMonitorThread( this );
        idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        idleThread.start();
    }

    /**
     * connTTL in connTTLTimeUnit bounds how long a pooled connection may live. The thread's
     * closeExpiredConnections call removes connections past that limit.
     */
    public PoolingClientConnectionManagerStaleCheck(SchemeRegistry schreg, long connTTL, TimeUnit connTTLTimeUnit, int idleMinuteExpiredCheck) {
        super(schreg, connTTL, connTTLTimeUnit);
        idleThread = new IdleConnectionMonitorThread( this );
        idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        idleThread.start();
    }

    public PoolingClientConnectionManagerStaleCheck(SchemeRegistry schreg, int idleMinuteExpiredCheck) {
        super(schreg);
        idleThread = new IdleConnectionMonitorThread( this );
        idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        idleThread.start();
    }

    public PoolingClientConnectionManagerStaleCheck(SchemeRegistry schreg, DnsResolver dnsResolver, int idleMinuteExpiredCheck) {
        super(schreg, dnsResolver);
        idleThread = new IdleConnectionMonitorThread( this );
        idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        idleThread.start();
    }

    public PoolingClientConnectionManagerStaleCheck(SchemeRegistry schemeRegistry, long timeToLive, TimeUnit tunit,
                                                    DnsResolver dnsResolver, int idleMinuteExpiredCheck) {
        super(schemeRegistry, timeToLive, tunit, dnsResolver);
        idleThread = new IdleConnectionMonitorThread( this );
        idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        idleThread.start();
    }

    /**
     * Reads the thread's volatile field, or returns 0 if no thread exists.
     */
    public int getIdleMinuteExpiredCheck() {
        if( idleThread != null ){
            return idleThread.getIdleMinuteExpiredCheck();
        }
        return 0;
    }

    /**
     * A new value takes effect at the next sweep, because run reads the field again on each pass.
     */
    public void setIdleMinuteExpiredCheck(int idleMinuteExpiredCheck) {
        if( idleThread != null ){
            idleThread.setIdleMinuteExpiredCheck(idleMinuteExpiredCheck);
        }
    }

    /**
     * Closes the pool through the superclass first, then signals the thread. The thread is not
     * joined.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        idleThread.shutdown();
    }

    /**
     * Each pass holds this thread's own monitor while it sweeps and releases it only inside wait.
     */
    public static class IdleConnectionMonitorThread extends Thread {

        private final PoolingClientConnectionManagerStaleCheck connMgr;
        /**
         * Volatile, so the loop sees a write from shutdown() without taking the lock.
         */
        private volatile boolean shutdown;
        /**
         * Defaults to 60 minutes, but every constructor of the outer class overwrites it.
         */
        private volatile int idleMinuteExpiredCheck = 60;

        public IdleConnectionMonitorThread(PoolingClientConnectionManagerStaleCheck connMgr) {
            super();
            this.connMgr = connMgr;
        }

        public int getIdleMinuteExpiredCheck() {
            return idleMinuteExpiredCheck;
        }

        public void setIdleMinuteExpiredCheck(int idleMinuteExpiredCheck) {
            this.idleMinuteExpiredCheck = idleMinuteExpiredCheck;
        }

        @Override
        public void run() {
            // An interrupt during wait leaves the loop, and the thread ends quietly.
            try {
                while (!shutdown) {
                    synchronized (this) {
                        // Waits up to 30000 ms and returns early on notifyAll from shutdown(). In
                        // either case the sweep below still runs once before the flag is checked
                        // again.
                        wait(30000);
                        // Close expired connections
                        connMgr.closeExpiredConnections();
                        // Close connections that have been idle longer
                        // than idleMinuteExpiredCheck minutes
                        connMgr.closeIdleConnections(idleMinuteExpiredCheck, TimeUnit.MINUTES);
                    }
                }
            } catch (InterruptedException ex) {
                // terminate
            }
        }

        /**
         * The flag is set before notifying, so the woken thread exits after its current sweep.
         * notifyAll must be called while holding this monitor, or it throws
         * IllegalMonitorStateException.
         */
        public void shutdown() {
            shutdown = true;
            synchronized (this) {
                notifyAll();
            }
        }

    }

}
