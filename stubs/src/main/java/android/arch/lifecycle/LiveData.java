// Stand-in for LiveData: an observer gets the latest value, once, while its owner is started.
package android.arch.lifecycle;

import java.util.ArrayList;

public abstract class LiveData<T> {

    private T value;
    private int version;
    private final ArrayList<Runnable> deliveries = new ArrayList<>();

    public T getValue() {
        return value;
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        Runnable delivery = new Runnable() {
            private int seen;

            @Override
            public void run() {
                if (owner.isStarted() && seen < version) {
                    seen = version;
                    observer.onChanged(value);
                }
            }
        };
        deliveries.add(delivery);
        owner.addStartListener(delivery);
        delivery.run();
    }

    /**
     * The library throws when this runs off the main thread; this stub never checks.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Runnable delivery : deliveries) {
            delivery.run();
        }
    }
}
