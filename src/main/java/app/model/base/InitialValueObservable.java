package app.model.base;

import f.d.b_2;
import f.d.d_2;

public abstract class InitialValueObservable<T> extends b_2<T> {

    /**
     * Final, so no subclass can skip the listener setup or the value sent right after it.
     */
    @Override
    protected final void b(d_2<? super T> observer) {
        subscribeListener(observer);
        // Emit the current value right after subscribing
        observer.c(getValue());
    }

    protected abstract void subscribeListener(d_2<? super T> observer);

    protected abstract T getValue();
}
