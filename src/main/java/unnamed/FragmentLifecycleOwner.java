package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentLifecycleOwner implements
        androidx.lifecycle.c, SavedStateRegistryOwner, 
        ViewModelStoreOwner {

    public androidx.lifecycle.g lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;
    public final Fragment fragment;
    public final ViewModelStore viewModelStore;

    public FragmentLifecycleOwner(Fragment fragment, ViewModelStore viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    public void handleLifecycleEvent(androidx.lifecycle.d.a event) {
        this.lifecycleRegistry.i(event);
    }

    public void ensureLifecycleInit() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.g(this);
            savedStateController = SavedStateRegistryController.a(this);
            savedStateController.c();
            androidx.lifecycle.m.c(this);
        }
    }

    public boolean hasLifecycleRegistry() {
        return this.lifecycleRegistry != null;
    }

    public void performRestore(Bundle bundle) {
        savedStateController.d(bundle);
    }

    public void performSave(Bundle bundle) {
        savedStateController.e(bundle);
    }

    public void addObserver(androidx.lifecycle.d.b state) {
        lifecycleRegistry.n(state);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        Application application = null;
        Context appContext = fragment.requireContext().getApplicationContext();
        while (appContext instanceof ContextWrapper) {
            if (appContext instanceof Application) {
                application = (Application) appContext;
                break;
            }
            appContext = ((ContextWrapper) appContext).getBaseContext();
        }

        MutableCreationExtras extras = new MutableCreationExtras();
        if (application != null) {
            extras.set(androidx.lifecycle.p.a.g, application);
        }
        extras.set(androidx.lifecycle.m.a, this);
        extras.set(androidx.lifecycle.m.b_3, this);
        if (fragment.getArguments() != null) {
            extras.set(androidx.lifecycle.m.c_3, fragment.getArguments());
        }

        return extras;
    }

    @Override
    public androidx.lifecycle.d getLifecycle() {
        ensureLifecycleInit();
        return lifecycleRegistry;
    }

    @Override
    public androidx.savedstate.a getSavedStateRegistry() {
        ensureLifecycleInit();
        return savedStateController.b();
    }
    
    @Override
    public ViewModelStore getViewModelStore() {
        ensureLifecycleInit();
        return viewModelStore;
    }
}
