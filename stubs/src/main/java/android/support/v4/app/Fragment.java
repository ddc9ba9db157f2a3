// Stand-in for the support library's Fragment: the framework's one, as a LifecycleOwner.
package android.support.v4.app;

import android.arch.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public class Fragment extends android.app.Fragment implements LifecycleOwner {

    private boolean started;
    private final ArrayList<Runnable> startListeners = new ArrayList<>();

    // The first call after the subclass's onStart has returned, so that values set there reach
    // the observers once it is done.
    @Override
    public void onResume() {
        super.onResume();
        started = true;
        for (Runnable listener : startListeners) {
            listener.run();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void addStartListener(Runnable listener) {
        startListeners.add(listener);
    }
}
