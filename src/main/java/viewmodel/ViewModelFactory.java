/*
 * Builds view models by scanning every initializer for one whose class equals the requested class
 * exactly (a subclass does not match) and calling its function with the creation extras.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory that creates view models with the {@link ViewModelInitializer} registered
 * for the requested class. If several initializers match, the last one is used.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    private final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewModel create(Class modelClass) {
        // The one-argument form passes straight to the interface's default method and does not
        // consult the initializers.
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        for (ViewModelInitializer viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.getModelClass(), modelClass)) {
                Object created = viewModelInitializer.getInitializer().invoke(extras);
                // A result that is not a ViewModel, or is null, becomes null. Since the loop
                // continues, a later match that returns null overrides an earlier good one and
                // leads to the exception.
                viewModel = created instanceof ViewModel ? (ViewModel)created : null;
            }
        }

        // This also covers an empty initializer array and a class with no match.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        } else {
            return (T)viewModel;
        }
    }
}
