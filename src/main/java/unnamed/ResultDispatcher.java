package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** A {@link ResultListener} that hands each result to a runnable on the executor. */
public final class ResultDispatcher implements ResultListener {
  public final Executor executor;
  public final ResultSink resultSink;
  /**
   * Starts true when the dispatcher is built.
   */
  public final AtomicBoolean running = new AtomicBoolean(true);

  public ResultDispatcher(Executor executor, ResultSink resultSink) {
    this.executor = executor;
    this.resultSink = resultSink;
  }

  @Override
  public final void dispatch(Object result) {
    // Each result must be a CameraStateResult. Any other type throws here before anything is
    // queued.
    ResultRunnable runnable = new ResultRunnable(this, (CameraStateResult)result, 21);
    // The sink is reached on the executor's thread, not on the caller's.
    executor.execute(runnable);
  }
}
