/*
 * Binds a loader manager to a fragment, fetches its LoaderViewModel from the given store, and
 * describes itself in toString using identity hashes of itself and the fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class LoaderManagerImpl extends LoaderManagerBase {
    public final Fragment fragment;

    public LoaderManagerImpl(Fragment fragment, ModelStore store) {
        this.fragment = fragment;
        LoaderFactory factory = LoaderViewModel.FACTORY;
        Utils.checkNotNull(store, "store");
        ModelProvider viewModelProvider = new ModelProvider(store, factory, EmptyCreationData.INSTANCE);
        String canonicalName = LoaderViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The lookup key is the default-key prefix followed by the canonical class name, which is
        // why a null canonical name is rejected just above.
        LoaderViewModel viewModel = (LoaderViewModel) viewModelProvider.get(LoaderViewModel.class, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
    }

    @Override public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        Fragment fragment = this.fragment;
        String simpleName = fragment.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full name after its last dot is used
        // instead; for example "com.app.MyFrag$1" becomes "MyFrag$1". A full result looks like
        // "LoaderManager{1a2b3c in MyFrag{4d5e6f}}".
        if (simpleName.length() <= 0) {
            simpleName = fragment.getClass().getName();
            int lastDotIndex = simpleName.lastIndexOf(46);
            if (lastDotIndex > 0) {
                simpleName = simpleName.substring(lastDotIndex + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(fragment)));
        sb.append("}}");
        return sb.toString();
    }
}
