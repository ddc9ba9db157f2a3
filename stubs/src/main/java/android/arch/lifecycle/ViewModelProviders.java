// Stand-in for ViewModelProviders: one view model per fragment and class.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final WeakHashMap<Fragment, ViewModelProviders> PROVIDERS = new WeakHashMap<>();

    private final HashMap<Class<?>, ViewModel> viewModels = new HashMap<>();

    /**
     * The library throws for a detached fragment; this stub accepts any fragment.
     */
    public static ViewModelProviders of(Fragment fragment) {
        return PROVIDERS.computeIfAbsent(fragment, f -> new ViewModelProviders());
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        return modelClass.cast(viewModels.computeIfAbsent(modelClass, c -> {
            try {
                return modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }));
    }
}
