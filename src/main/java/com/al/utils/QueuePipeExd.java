/*
 * Thread-safe FIFO queue in which every method synchronizes on the queue object. The add methods
 * call notifyAll when the list was empty, waking any reader blocked in wait. Readers choose to
 * block without limit, block up to a timeout, or not block, and also choose to take or only peek.
 * The E and T variants throw a queued Exception or Throwable instead of returning it, so a
 * producer can hand a failure to a consumer through the queue. Waiting readers test for emptiness
 * only once before waiting, so after waking they may return null if another reader took the
 * element or the timeout ran out.
 */
package com.al.utils;

import java.util.LinkedList;

public class QueuePipeExd<E> {

    /**
     * Maximum length enforced only by addTail. A value of 0 or below means no limit, because the
     * trimming loop requires rsize > 0.
     */
    int rsize = 0;
    LinkedList<E> lista = new LinkedList<>();

    public QueuePipeExd(){
        rsize = 0;
    }

    public QueuePipeExd( int _rsize ){
        rsize = _rsize;
    }

    public synchronized boolean isEmpty(){
        return( lista.isEmpty() );
    }

    /**
     * Notifying before adding works, because woken readers cannot run until this synchronized
     * method returns. For example, with rsize 3 and [a,b,c], adding d drops a and leaves [b,c,d].
     */
    public synchronized void addTail( E el ){
        if( lista.isEmpty() ){
            notifyAll();
        }
        // Uses a loop rather than a single removal, because the bulk adds ignore rsize. If the
        // list has grown past the cap, it is trimmed to rsize-1 before the new element goes in.
        while( rsize <= lista.size() && rsize > 0 ){
            lista.removeFirst(); // removed first, because the queue is full and rsize was given
        }
        lista.add(el);
    }

    /**
     * Ignores rsize, so this call can make the list longer than the cap.
     */
    public synchronized void addTailAll( LinkedList<E> list ){
        if( lista.isEmpty() && list.size() > 0 ){
            notifyAll();
        }
        lista.addAll(list);
    }

    /**
     * Each element is pushed to the front in turn, which reverses their order. For example, adding
     * [x,y] to [a] gives [y,x,a].
     */
    public synchronized void addFirstAll( LinkedList<E> list ){
        if( lista.isEmpty() && list.size() > 0 ){
            notifyAll();
        }
        for( E o : list ){
            lista.addFirst(o);
        }
    }

    /**
     * Uses a single if rather than a loop, so a spurious wakeup, or another reader taking the
     * element first, makes poll return null.
     */
    public synchronized E removeHeadWait() throws InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
        return lista.poll();
    }

    /**
     * The element is taken off the queue before it is thrown, so each queued exception reaches
     * only one reader.
     */
    public synchronized E removeHeadWaitE() throws java.lang.Exception, InterruptedException {
        if( lista.isEmpty() ){
           wait();
        }
        E o = lista.poll();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E removeHeadWaitT() throws Throwable, InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
        E o = lista.poll();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    /**
     * Object.wait treats time 0 as no limit, and a negative time throws IllegalArgumentException.
     * If the wait times out on an empty list, the method returns null.
     */
    public synchronized E removeHeadWait( long time ) throws InterruptedException {
        if( lista.isEmpty() ){
            wait(time);
        }
        return lista.poll();
    }

    public synchronized E removeHeadWaitE( long time ) throws java.lang.Exception, InterruptedException {
        if( lista.isEmpty() ){
            wait( time );
        }
        E o = lista.poll();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E removeHeadWaitT( long time ) throws Throwable, InterruptedException {
        if( lista.isEmpty() ){
            wait( time );
        }
        E o = lista.poll();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    public synchronized E removeHeadNoWait() throws java.lang.Exception {
        return( lista.poll() );
    }

    public synchronized E removeHeadNoWaitE() throws java.lang.Exception {
        E o = lista.poll();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E removeHeadNoWaitT() throws Throwable {
        E o = lista.poll();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    /**
     * Unlike removeHeadWait(long), a time of 0 here means return at once, giving null if the queue
     * is empty.
     */
    public synchronized E removeHeadWaitIf0NoWait( long time ) throws InterruptedException {
        if( lista.isEmpty() && time != 0 ){
            wait(time);
        }
        return lista.poll();
    }

    public synchronized E removeHeadWaitIf0NoWaitE( long time ) throws java.lang.Exception, InterruptedException {
        if( lista.isEmpty() && time != 0 ){
            wait(time);
        }
        E o = lista.poll();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E removeHeadWaitIf0NoWaitT( long time ) throws Throwable, InterruptedException {
        if( lista.isEmpty() && time != 0 ){
            wait( time );
        }
        E o = lista.poll();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    /**
     * Leaves the element in place, so the next take returns the same element unless another thread
     * removes it first.
     */
    public synchronized E peekHeadWait() throws InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
        return( lista.peek() );
    }

    public synchronized E peekHeadWaitE() throws java.lang.Exception,InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
        // Because peek does not remove, a queued exception is thrown again on every peek until
        // something takes it off the queue.
        E o = lista.peek();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E peekHeadWaitT() throws Throwable,InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
        E o = lista.peek();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    public synchronized E peekHeadWait( long time ) throws InterruptedException {
        if( lista.isEmpty() ){
            wait(time);
        }
        return( lista.peek() );
    }

    public synchronized E peekHeadWaitE( long time ) throws java.lang.Exception, InterruptedException {
        if( lista.isEmpty() ){
            wait( time );
        }
        E o = lista.peek();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E peekHeadWaitT( long time ) throws Throwable, InterruptedException {
        if( lista.isEmpty() ){
            wait( time );
        }
        E o = lista.peek();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    public synchronized E peekHeadNoWait() throws java.lang.Exception {
        E o = lista.peek();
        return o;
    }

    public synchronized E peekHeadNoWaitE() throws java.lang.Exception {
        E o = lista.peek();
        if( o instanceof java.lang.Exception ) throw (java.lang.Exception) o;
        return o;
    }

    public synchronized E peekHeadNoWaitT() throws Throwable {
        E o = lista.peek();
        if( o instanceof Throwable ) throw (Throwable) o;
        return o;
    }

    /**
     * Only waits until an element may be present. The caller must still take it and handle null,
     * since another thread can empty the queue first.
     */
    public synchronized void waitWithoutGet( long time ) throws InterruptedException {
        if( lista.isEmpty() ){
            wait(time);
        }
    }

    public synchronized void waitWithoutGet() throws InterruptedException {
        if( lista.isEmpty() ){
            wait();
        }
    }

    public synchronized void waitWithoutgetIf0NoWait( long time ) throws InterruptedException {
        if( lista.isEmpty() && time != 0 ){
            wait(time);
        }
    }

    public synchronized E peekHeadWaitIf0NoWait( long time ) throws InterruptedException {
        if( lista.isEmpty() && time != 0 ){
            wait(time);
        }
        return( lista.peek() );
    }

    /**
     * Removes only the first element equal to obj and reports whether one was found.
     */
    public synchronized boolean removeObjectNoWait( Object obj ) throws Exception {
        return( lista.remove(obj) );
    }

    public synchronized LinkedList<E> removeAllNoWait() throws Exception {
        // The clone is a shallow copy, so the caller gets the same element objects, and the queue
        // is then left empty.
        LinkedList<E> el = (LinkedList<E>)lista.clone();
        lista.clear();
        return el;
    }

    public synchronized void clearNoWait() {
        lista.clear();
    }

}
