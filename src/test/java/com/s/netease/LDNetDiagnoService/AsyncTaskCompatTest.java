/*
 * Checks AsyncTaskCompat with a JoinTask that concatenates its string params, publishes each one
 * and records its callbacks in events. The tests cover four cases: progress and results arrive
 * only through the main looper, cancel(true) yields onCancelled alone, a task runs only once, and
 * nothing runs when there is no executor. Each test uses the shared one-thread executor, then
 * finishExecutor drains it and idles the main looper.
 */
package com.s.netease.LDNetDiagnoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskCompatTest {
    private final List<String> events = new ArrayList<>();
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /** Joins its params in the background, publishing each one, and records what reaches it. */
    private class JoinTask extends AsyncTaskCompat<String, String, String> {
        /**
         * Lets the cancel test wait until doInBackground2 is actually running before it cancels.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Holds the worker after publishing. Tests that want a result count it down first, while
         * cancel(true) interrupts the wait.
         */
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        protected String doInBackground2(String... params) {
            started.countDown();
            StringBuilder joined = new StringBuilder();
            for (String param : params) {
                publishProgress(param);
                joined.append(param);
            }
            try {
                release.await();
            } catch (InterruptedException e) {
                return "interrupted";
            }
            return joined.toString();
        }

        @Override
        protected ThreadPoolExecutor getExecutor() {
            return executor;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            events.add("progress " + values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            events.add("result " + result);
        }

        @Override
        protected void onCancelled() {
            events.add("cancelled");
        }
    }

    /**
     * Shutting down and awaiting termination ends the background work. The empty-events check then
     * shows that no callback ran before the main looper was idled.
     */
    private void finishExecutor() throws InterruptedException {
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeRunsInBackgroundAndDeliversOnMainLooper() throws Exception {
        JoinTask task = new JoinTask();
        task.release.countDown();
        assertSame(task, task.execute("a", "b"));
        finishExecutor();
        assertEquals(1, executor.getCompletedTaskCount());
        assertEquals("[progress a, progress b, result ab]", events.toString());
    }

    @Test
    public void cancelDeliversOnCancelledAndNoResult() throws Exception {
        JoinTask task = new JoinTask();
        task.execute();
        assertTrue(task.started.await(5, TimeUnit.SECONDS));
        // Returns true because the task has not finished. The interrupt breaks release.await, and
        // the expected events show that the returned "interrupted" is never delivered as a result.
        assertTrue(task.cancel(true));
        finishExecutor();
        assertTrue(task.isCancelled());
        assertEquals("[cancelled]", events.toString());
    }

    @Test
    public void taskRunsOnlyOnce() throws Exception {
        JoinTask task = new JoinTask();
        task.release.countDown();
        task.execute("a");
        try {
            // This call comes before the main looper is idled, and the task is expected to refuse
            // it as already running.
            task.execute("a");
            fail("second execute while running");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("already running"));
        }
        finishExecutor();
        try {
            task.execute("a");
            fail("execute after finishing");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("already been executed"));
        }
    }

    @Test
    public void withoutExecutorNothingRuns() throws Exception {
        JoinTask task = new JoinTask() {
            @Override
            protected ThreadPoolExecutor getExecutor() {
                return null;
            }
        };
        task.release.countDown();
        // With a null executor, execute returns null; started still at 1 then shows that
        // doInBackground2 never ran.
        assertNull(task.execute("a"));
        finishExecutor();
        assertEquals(1, task.started.getCount());
        assertTrue(events.isEmpty());
    }
}
