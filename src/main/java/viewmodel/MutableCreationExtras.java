package viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable {@link CreationExtras} that allows adding or modifying extras
 *
 */
public final class MutableCreationExtras extends CreationExtras {

    /**
     * @param initialExtras initial extras are copied into a new mutable CreationExtras
     */
    @SuppressWarnings({"deprecation", "SyntheticAccessor"})
    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies every entry of initialExtras into this instance's map.
        getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    /**
     * Creates empty mutable extras
     */
    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    @SuppressWarnings("deprecation")
    public final <T> void set(Key<T> key, T t) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Replaces any value already stored under key.
        getMap$lifecycle_viewmodel_release().put(key, t);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
