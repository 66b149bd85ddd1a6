/*
 * Runs one AsyncTaskCompat that adds 1+2+3+4 on a one-thread executor and prints its progress and
 * result. The background loop publishes (i+1, length) after each element, which gives 1/4 through
 * 4/4 and a result of 10. Those callbacks wait on the main looper. The test therefore drains the
 * executor first and only then idles the looper to print them.
 */
package com.s.netease.LDNetDiagnoService;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Sums its params in the background, printing each step and the result on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskExample {
    /**
     * One worker and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    @Test
    public void run() throws InterruptedException {
        new AsyncTaskCompat<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground2(Integer... params) {
                int sum = 0;
                for (int i = 0; i < params.length; i++) {
                    sum += params[i];
                    publishProgress(i + 1, params.length);
                }
                return sum;
            }

            @Override
            protected ThreadPoolExecutor getExecutor() {
                return executor;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                System.out.println("progress " + values[0] + "/" + values[1]);
            }

            @Override
            protected void onPostExecute(Integer result) {
                System.out.println("result " + result);
            }

            @Override
            protected void onCancelled() {
                System.out.println("cancelled");
            }
        }.execute(1, 2, 3, 4);

        // Shutting down and waiting makes sure doInBackground2 has finished before the looper is
        // idled; idling first would print nothing, because no callback would be queued yet.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
