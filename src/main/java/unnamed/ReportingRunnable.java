package unnamed;

/**
 * Runs the task and reports to the holder's future according to id. 0 records a failure and
 * rethrows it. 1 records failures only. Any other id also sets a null result on success. Errors
 * are not caught by any branch.
 */
public final class ReportingRunnable implements Runnable {
	public final Runnable task;
	public final FutureHolder completer;
	public final int id;

	public ReportingRunnable(final Runnable task0, final FutureHolder future0, final int id) {
		this.id = id;
		task = task0;
		completer = future0;
	}

	@Override
	public final void run() {
		switch (this.id) {
			default:
				final Runnable runnable = this.task;
				final ResultFuture future = (ResultFuture) this.completer.future;
				try {
					runnable.run();
					future.setResult(null);
				} catch (final Exception e) {
					future.setException(e);
				}
				break;
			case 1:
				final Runnable quietRunnable = this.task;
				try {
					quietRunnable.run();
				} catch (Exception e) {
					((ResultFuture) this.completer.future).setException(e);
				}
				break;
			case 0:
				final Runnable rethrowingRunnable = this.task;
				try {
					rethrowingRunnable.run();
				} catch (Exception e) {
					((ResultFuture) this.completer.future).setException(e);
					throw e;
				}
		}

	}
}
