/*
 * Runs a task and reports its outcome to the future in the holder, in a way chosen by id. The
 * default sets a null result on success or the exception on failure. Id 1 records only failures.
 * Id 0 records a failure and rethrows it to the running thread.
 */
package unnamed;

public final class ReportingRunnable implements Runnable {
	public final Runnable task;
	public final FutureHolder completer;
	public final int id;

	public ReportingRunnable(final Runnable task, final FutureHolder completer, final int id) {
		this.id = id;
		this.task = task;
		this.completer = completer;
	}

	@Override
	public final void run() {
		switch (this.id) {
			default:
				final ResultFuture future = (ResultFuture) this.completer.future;
				// Only Exception is caught; an Error from the task reaches the caller without
				// being recorded.
				try {
					this.task.run();
					future.setResult(null);
				} catch (final Exception e) {
					future.setException(e);
				}
				break;
			case 1:
				try {
					this.task.run();
				} catch (Exception e) {
					((ResultFuture) this.completer.future).setException(e);
				}
				break;
			case 0:
				try {
					this.task.run();
				} catch (Exception e) {
					((ResultFuture) this.completer.future).setException(e);
					throw e;
				}
		}

	}
}
