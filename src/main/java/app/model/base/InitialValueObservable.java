/*
 * Observable base that, on every subscription, lets the subclass attach its listener and then
 * pushes the current value, so subscribers start with state before any change.
 */
package app.model.base;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeListener(observer);
        // Emit the current value right after subscribing
        observer.onNext(getValue());
    }

    protected abstract void subscribeListener(Observer<? super T> observer);

    protected abstract T getValue();
}
