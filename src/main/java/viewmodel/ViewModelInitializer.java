/*
 * Holds a view model class and its builder function, both checked non-null, for ViewModelFactory
 * to match by class and call with the extras.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a {@link ViewModel} class with a function that builds it from a given
 * set of {@link CreationExtras}
 *
 */
@SuppressWarnings({"UnknownNullness", "deprecation"})
public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> modelClass;
    private final Function1<CreationExtras, T> initializerFn;

    public ViewModelInitializer(
            Class<T> modelClass,
            Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.modelClass = modelClass;
        // The cast is sound: a function that accepts any supertype of CreationExtras and returns a
        // subtype of T can be used as a function from CreationExtras to T.
        this.initializerFn = (Function1<CreationExtras, T>) initializer;
    }

    public final Class<T> getModelClass() {
        return this.modelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializerFn;
    }
}
