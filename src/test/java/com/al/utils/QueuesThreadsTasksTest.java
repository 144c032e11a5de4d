/*
 * Covers the concurrency helpers. A ThreadExd loop consumes a QueuePipeExd, a capacity-limited
 * queue drops old entries, TaskSingle and TaskDualDelay run on their timers, and BufferRoundExd
 * moves its unread bytes to the front to make room. Results produced on other threads go into
 * synchronized lists, counters or latches. The main thread polls or awaits them with deadlines so
 * a hang ends the test instead of blocking it.
 */
package com.al.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class QueuesThreadsTasksTest {

	/**
	 * A handler-style ThreadExd loop fed through a QueuePipeExd, with a timed take when idle and
	 * an exception passed through the queue; then a clean stop.
	 */
	@Test(timeout = 10000)
	public void handlerLoopOverQueue() throws Exception {
		QueuePipeExd<Object> q = new QueuePipeExd<>();
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		ThreadExd worker = new ThreadExd() {
			@Override
			public void run() {
				// isLoop turns false once stopThreadLoopExternalWait is called, which ends the
				// loop.
				while (isLoop()) {
					try {
						// Waits at most 100 ms, and null means nothing arrived, recorded as
						// "idle". An exception object put on the queue is thrown here rather than
						// returned, which is how "error:boom" reaches the list instead of the
						// exception's toString.
						Object cmd = q.removeHeadWaitE(100);
						seen.add(cmd == null ? "idle" : cmd.toString());
					} catch (InterruptedException e) {
					} catch (Exception e) {
						seen.add("error:" + e.getMessage());
					}
				}
			}
		};
		worker.startInterruptAutoExternal();
		// 250 ms of 100 ms waits makes sure the first recorded entry is "idle".
		Thread.sleep(250);
		q.addTail("cmd1");
		q.addTail(new IOException("boom"));
		q.addTail("cmd2");
		long end = System.currentTimeMillis() + 5000;
		while (!seen.contains("cmd2") && System.currentTimeMillis() < end) Thread.sleep(10);
		worker.stopThreadLoopExternalWait();
		assertFalse(worker.isAlive());
		assertTrue(seen.get(0).equals("idle"));
		int i = seen.indexOf("cmd1");
		assertEquals(List.of("cmd1", "error:boom", "cmd2"), seen.subList(i, i + 3));

		QueuePipeExd<Integer> capped = new QueuePipeExd<>(2);
		capped.addTail(1);
		capped.addTail(2);
		// The capacity is 2, so adding a third element drops the oldest: 1 is lost and [2, 3]
		// remain.
		capped.addTail(3);
		assertEquals(List.of(2, 3), capped.removeAllNoWait());
		// On an empty queue a wait of 0 returns null at once.
		assertNull(capped.removeHeadWaitIf0NoWait(0));
		assertTrue(capped.isEmpty());
	}

	/** TaskSingle and TaskDualDelay on their timers, and BufferRoundExd compaction. */
	@Test(timeout = 10000)
	public void timerTasksAndBuffer() throws Exception {
		CountDownLatch three = new CountDownLatch(3);
		AtomicInteger runs = new AtomicInteger();
		TaskSingle ts = new TaskSingle() {
			@Override
			public void run() {
				runs.incrementAndGet();
				three.countDown();
			}
		};
		ts.schedulePeriod(20);
		assertTrue(three.await(5, TimeUnit.SECONDS));
		ts.cancelRun();
		int after = runs.get();
		Thread.sleep(100);
		// A run already under way when cancelRun is called may still finish, hence the allowance
		// of one extra run.
		assertTrue(runs.get() <= after + 1);

		List<String> ev = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch started = new CountDownLatch(1);
		TaskDualDelay td = new TaskDualDelay() {
			@Override
			public void actionStart() {
				ev.add("start");
				started.countDown();
			}

			@Override
			public void actionEnd() {
				ev.add("end");
			}

			@Override
			public void run() {
				ev.add("run");
			}
		};
		td.scheduleOnceDelayAll(400, 10);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		td.performStopAction();
		// The order recorded is run before actionStart, and "end" is already in the list when
		// checked, so performStopAction calls actionEnd before it returns.
		assertEquals(List.of("run", "start", "end"), ev);

		BufferRoundExd br = new BufferRoundExd(8);
		br.ensureSizeToWrite(5);
		System.arraycopy("abcde".getBytes(), 0, br.getBuffer(), br.getWriteIndex(), 5);
		br.writedNBytes(5);
		br.readedNBytes(3);
		// Capacity 8: after 5 bytes written and 3 read, "de" sits at indexes 3 and 4 with only 3
		// free bytes at the tail. Asking for 5 moves the unread bytes to index 0, so after "fghij"
		// is written the data is "defghij" and the read index is 0.
		br.ensureSizeToWrite(5);
		System.arraycopy("fghij".getBytes(), 0, br.getBuffer(), br.getWriteIndex(), 5);
		br.writedNBytes(5);
		assertEquals(0, br.getReadIndex());
		assertEquals("defghij", new String(br.getBuffer(), br.getReadIndex(), br.getLenData()));
		assertEquals('d', br.getByteAtReadIndex());
	}

}
