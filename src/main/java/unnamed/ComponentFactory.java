/*
 * Deferred supplier whose get() builds one of three things, chosen by id, from the two objects
 * given to the constructor. Id 0 makes a component: its declared dependencies are sorted into type
 * sets by injection kind and cardinality, stored read-only in a DataContainer that delegates to
 * the registry, and handed to the component's factory. Id 1 opens PersistentStorage for a context
 * and name. Any other id reads an app's data-collection default, from stored preferences first and
 * manifest meta-data second, falling back to true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ComponentFactory implements ValueSupplier {
	public final int id;
	public final Object first;
	public final Object second;

	public ComponentFactory(final Object first, final Object second, final int id) {
		this.id = id;
		this.first = first;
		this.second = second;
	}

	@Override
	public final Object get() {
		switch (this.id) {
			case 0: {
				final ComponentRegistry registry = (ComponentRegistry) first;
				final ComponentSpec component = (ComponentSpec) second;
				final InstanceFactory factory = component.factory;
				final DataContainer container = new DataContainer();
				final HashSet directTypes = new HashSet<>();
				final HashSet providerTypes = new HashSet<>();
				final HashSet deferredTypes = new HashSet<>();
				final HashSet setTypes = new HashSet<>();
				final HashSet setProviderTypes = new HashSet<>();
				// Sort the dependencies by injection kind and cardinality.
				for (final DependencySpec dependency : (Set<DependencySpec>) component.dependencies) {
					final int injection = dependency.injection;
					final int cardinality = dependency.cardinality;
					final TypeKey type = dependency.type;
					// Injection 0 is direct, split into a set when cardinality is 2. Injection 2
					// is deferred. Any other injection is a provider, again a set provider when
					// cardinality is 2.
					if (injection == 0) {
						if (cardinality == 2) {
							setTypes.add(type);
							continue;
						}
						directTypes.add(type);
						continue;
					}
					if (injection == 2) {
						deferredTypes.add(type);
						continue;
					}
					if (cardinality == 2) {
						setProviderTypes.add(type);
						continue;
					}
					providerTypes.add(type);
				}
				// A component that publishes events gets the EventPublisher as a direct dependency
				// even without declaring it.
				if (!component.publishedEvents.isEmpty()) {
					directTypes.add(TypeKey.of(EventPublisher.class));
				}
				container.directTypes = Collections.unmodifiableSet(directTypes);
				container.providerTypes = Collections.unmodifiableSet(providerTypes);
				Collections.unmodifiableSet(deferredTypes);
				container.setTypes = Collections.unmodifiableSet(setTypes);
				Collections.unmodifiableSet(setProviderTypes);
				container.delegate = registry;
				return factory.create(container);
			}
			case 1:
				return new PersistentStorage((Context) first, (String) second);
			default: {
				final AppInstance app = (AppInstance) first;
				final String storageKey = app.getStorageKey();
				final EventPublisher publisher = (EventPublisher) app.components.get(EventPublisher.class);
				final CollectionSetting setting = new CollectionSetting();
				Context context = (Context) second;
				if (Build.VERSION.SDK_INT >= 24) {
					// From API 24 the preferences are read from device-protected storage.
					context = ContextApi24.createDeviceProtectedStorageContext(context);
				}
				// One preferences file per app storage key; mode 0 is private.
				final SharedPreferences sharedPreferences = context.getSharedPreferences(
						"com.google.firebase.common.prefs:" + storageKey, 0);
				final boolean contains = sharedPreferences.contains("firebase_data_collection_default_enabled");
				boolean enabled = true;
				if (contains) {
					enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
				} else {
					// Fall back to the manifest meta-data when nothing was stored.
					try {
						final PackageManager packageManager = context.getPackageManager();
						if (packageManager != null) {
							final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
									context.getPackageName(), 128);
							if (applicationInfo != null) {
								final BaseBundle metaData = applicationInfo.metaData;
								if (metaData != null
										&& metaData.containsKey("firebase_data_collection_default_enabled")) {
									enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
								}
							}
						}
					} catch (final PackageManager.NameNotFoundException e) {
					}
				}
				// Stored value first, then manifest meta-data, otherwise true, which includes a
				// failed package lookup.
				setting.enabled = enabled;
				return setting;
			}
		}
	}
}
