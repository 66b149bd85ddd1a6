package com.s.netease.LDNetDiagnoService;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A minimal asynchronous task that runs its work on an executor supplied by
 * the subclass and delivers results through an internal handler.
 *
 * @param <Params>    The type of the parameters sent to the task upon
 *                    execution.
 * @param <Progress>  The type of the progress units published during
 *                    the background computation.
 * @param <Result>    The type of the result of the background
 *                    computation.
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> {
  /**
   * Handler() binds to the Looper of the thread that first loads this class, and every callback
   * below runs on that thread. The first use must therefore come from a thread that has a Looper.
   */
  private static final InternalHandler sHandler = new InternalHandler();

  private final WorkerCallable<Params, Result> worker;
  private final FutureTask<Result> future;

  private volatile Status status = Status.PENDING;

  /**
   * Indicates the current status of the task. Each status will be set only
   * once during the lifetime of a task.
   */
  public enum Status {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that {@link AsyncTaskCompat#finish(Object)} has finished.
     */
    FINISHED,
  }

  /** @return true if this task was cancelled before it completed normally.
   * If you are calling {@link #cancel(boolean)} on the task,
   * the value returned by this method should be checked periodically from
   * {@link #doInBackground2(Object...)} to end the task as soon as possible.
   */
  public final boolean isCancelled() {
    return future.isCancelled();
  }

  /**
   * Attempts to cancel execution of this task. This attempt will fail if the
   * task has already completed, already been cancelled,
   * or could not be cancelled for some other reason.
   *
   * <p>If you would like to stop the underlying task, looking
   * at the result of the expression returned by {@link #isCancelled()} periodically from {@link #doInBackground2(Object...)}.
   * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
   *                              task should be interrupted; otherwise, in-progress tasks are allowed
   *                              to complete.
   *
   * @return <tt>false</tt> if cancelation fail
   */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    return future.cancel(mayInterruptIfRunning);
  }

  public AsyncTaskCompat() {
    worker = new WorkerCallable<Params, Result>() {
      public Result call() throws Exception {
        return doInBackground2(params);
      }
    };

    // done() runs on the executor thread once call() returns, throws, or the future is cancelled.
    // At that point get() never blocks.
    future = new FutureTask<Result>(worker) {
      @Override
      protected void done() {
        Result res = null;

        try {
          res = get();
        } catch (InterruptedException e) {
          Log.w(AsyncTaskCompat.class.getSimpleName(), e);
        } catch (ExecutionException e) {
          // Failures inside doInBackground2 are rethrown on the executor thread rather than
          // posted, so neither onPostExecute nor onCancelled runs for them.
          throw new RuntimeException("An error occured while executing doInBackground()",
            e.getCause());
        } catch (CancellationException e) {
          // On cancellation only onCancelled runs. finish is not called, so status stays RUNNING
          // and the task cannot be executed again.
          sHandler.obtainMessage(InternalHandler.MESSAGE_CANCEL,
            new TaskResult<Result>(AsyncTaskCompat.this)).sendToTarget();
          return;
        } catch (Throwable t) {
          throw new RuntimeException("An error occured while executing " +
            "doInBackground()",
            t);
        }

        // The result travels as a one-element array, which MESSAGE_POST_RESULT reads back as
        // data[0].
        sHandler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT,
          new TaskResult<Result>(AsyncTaskCompat.this, res)).sendToTarget();
      }
    };
  }

  /**
   * Override this method to perform a computation on a background thread. The
   * specified parameters are the parameters passed to {@link #execute}.
   * <p>This method can call {@link #publishProgress} to publish updates
   * through the internal handler.
   *
   * @param params The parameters of the task.
   * @return A result, defined by the subclass of this task.
   * @see #onPreExecute()
   * @see #finish
   * @see #publishProgress
   */
  protected abstract Result doInBackground2(Params... params);

  /**
   * Runs on the calling thread of {@link #execute} before the task is
   * handed to the executor.
   * By default, this method does nothing.
   *
   * @see #finish
   * @see #doInBackground2
   */
  protected void onPreExecute() {
  }

  /**
   * Runs on the internal handler's thread after {@link #doInBackground2}. The specified result is the value
   * returned by {@link #doInBackground2}, or null if the task was cancelled.
   * <p>By default, this method does nothing.
   *
   * @param result The result of the operation computed by {@link #doInBackground2}.
   * @see #onPreExecute()
   * @see #finish
   * @see #doInBackground2
   * @see #publishProgress
   */
  protected void onPostExecute(Result result) {
  }

  /**
   * <p>Returns the {@link ThreadPoolExecutor} executing the background task,
   * or {@code null} if the subclass doesn't want to use a {@link ThreadPoolExecutor}.</p>
   *
   * @return  A {@link ThreadPoolExecutor}.
   */
  protected abstract ThreadPoolExecutor getExecutor();

  /**
   * Runs on the internal handler's thread after {@link #publishProgress} is invoked.
   * The specified values are the values passed to {@link #publishProgress}.
   * <p>By default, this method does nothing.
   *
   * @param values The values indicating progress.
   * @see #publishProgress
   * @see #doInBackground2
   */
  protected void onProgressUpdate(Progress... values) {
  }

  /**
   * <p>Runs on the internal handler's thread when the underlying future
   * has been cancelled.</p>
   *
   * @see #cancel(boolean)
   * @see #isCancelled()
   */
  protected abstract void onCancelled();

  /**
   * This method can be invoked from
   * {@link #doInBackground2} to publish updates through the internal handler while
   * the background computation is still running. Each call to this method
   * will trigger the execution of {@link #onProgressUpdate}.
   *
   * @param values The progress values to update the UI with.
   * @see #onProgressUpdate
   * @see #doInBackground2
   */
  protected final void publishProgress(Progress... values) {
    sHandler.obtainMessage(InternalHandler.MESSAGE_POST_PROGRESS,
      new TaskResult<Progress>(this, values)).sendToTarget();
  }

  /**
   * <p>Finish the background computation. {@link #onPostExecute} receives the
   * result, or null if the task was cancelled.</p>
   *
   * @param result The result of the computation.
   * @see #onPostExecute
   * @see #doInBackground2
   */
  protected void finish(final Result result) {
    // A cancelled task hands null to onPostExecute instead of the computed result. FINISHED is set
    // only after the callback returns.
    onPostExecute(isCancelled() ? null : result);
    status = Status.FINISHED;
  }

  /**
   * Starts the task with the given parameters on the executor returned by
   * {@link #getExecutor()}.
   *
   * <p>Warning:  onPreExecute will be called before the task has been started.</p>
   *
   * @param params The parameters passed to {@link #doInBackground2}.
   *
   * @return AsyncTaskCompat, or null if there is no executor
   *
   * @see #onPreExecute()
   */
  public final AsyncTaskCompat<Params, Progress, Result> execute(Params... params) {
    // Status only moves forward, so each instance can run at most once.
    if (status != Status.PENDING) {
      if (status == Status.RUNNING) {
        throw new IllegalStateException("Cannot execute task:"
          + " the task is already running.");
      }

      if (status == Status.FINISHED) {
        throw new IllegalStateException("Cannot execute task:"
          + " the task has already been executed "
          + "(a task can be executed only once)");
      }
    }

    // This is set before onPreExecute, so a nested execute call from onPreExecute fails with
    // IllegalStateException.
    status = Status.RUNNING;

    onPreExecute();

    // params must be stored before the future is handed to the executor, because the worker reads
    // them in call().
    worker.params = params;
    ThreadPoolExecutor executor = getExecutor();
    // With no executor, the task never runs and no callback fires. Status remains RUNNING, so
    // later execute calls throw.
    if (null == executor) {
      //Executor为null，不执行任务，直接返回
      return null;
    } else {
      executor.execute(future);
    }

    return this;
  }

  @SuppressWarnings({ "UnusedDeclaration", "RawUseOfParameterizedType" })
  private static class InternalHandler extends Handler {
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_CANCEL = 0x3;

    @Override
    public void handleMessage(Message msg) {
      // msg.obj always holds a TaskResult. data is the varargs array given to its constructor.
      TaskResult result = (TaskResult) msg.obj;
      switch (msg.what) {
        case MESSAGE_POST_RESULT:
          // There is only one result
          result.task.finish(result.data[0]);
          break;
        case MESSAGE_POST_PROGRESS:
          result.task.onProgressUpdate(result.data);
          break;
        case MESSAGE_CANCEL:
          result.task.onCancelled();
          break;
        default:
          break;
      }
    }
  }

  private static class TaskResult<Data>{
    final AsyncTaskCompat task;
    final Data[] data;

    /**
     * For a result, data has one element. For progress, it holds the published values. For cancel,
     * it is empty.
     */
    TaskResult(AsyncTaskCompat task, Data... data) {
      this.task = task;
      this.data = data;
    }
  }

  private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    /**
     * This is written once in execute, before submission. It is read only from call().
     */
    Params[] params;
  }
}
