/*
 * Receives the loader's outcome for its MetadataLoader. A failure goes straight to the host. A
 * success stores the data and builds the text processor, with a checker chosen for API 34 and up
 * or for earlier releases. It then marks the host loaded and dispatches the host's queued
 * listeners on the main handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ConfigCallback extends LoaderCallback {

	public final MetadataLoader owner;

	public ConfigCallback(final MetadataLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onFailed(final Throwable throwable)
	{
		owner.host.onLoadFailed(throwable);
	}

	@Override
	public final void onLoaded(final DataContainer data)
	{
		owner.data = data;
		owner.processor = new TextProcessor(owner.data, owner.host.processorOption, owner.host.processorConfig,
				Build.VERSION.SDK_INT >= 34 ? Api34Support.createChecker() : LegacySupport.createChecker());
		// Mark as loaded and hand the queued listeners over for dispatch.
		final LoaderHost host = owner.host;
		final ArrayList list = new ArrayList<>();
		((ReadWriteLock) host.lock).writeLock().lock();
		try {
			host.loadState = 1;
			list.addAll(host.pendingCallbacks);
			host.pendingCallbacks.clear();
		} finally {
			((ReadWriteLock) host.lock).writeLock().unlock();
		}
		// Posting happens after the lock is released, so the listeners never run while it is held.
		host.mainHandler.post(new ListenerDispatch(list, host.loadState, null));
	}

}
