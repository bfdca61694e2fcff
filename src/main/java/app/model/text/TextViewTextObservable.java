/*
 * Turns a TextView's text into an RxJava stream. Each subscriber first gets the current text
 * through getValue, then one value per edit from a TextWatcher that unregisters itself when
 * disposed.
 */
package app.model.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.model.base.InitialValueObservable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextViewTextObservable extends InitialValueObservable<CharSequence> {

    private final TextView textView;

    TextViewTextObservable(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void subscribeListener(Observer<? super CharSequence> observer) {
        TextWatcherDisposable listener = new TextWatcherDisposable(textView, observer);
        observer.onSubscribe(listener);
        textView.addTextChangedListener(listener);
    }

    @Override
    protected CharSequence getValue() {
        return textView.getText();
    }

    /**
     * Serves as both the watcher and the Disposable handed to the observer, so disposing the
     * subscription detaches it from the view.
     */
    static final class TextWatcherDisposable extends MainThreadDisposable implements TextWatcher {

        private final TextView textView;
        private final Observer<? super CharSequence> observer;

        TextWatcherDisposable(TextView textView, Observer<? super CharSequence> observer) {
            this.textView = textView;
            this.observer = observer;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is forwarded only while isDisposed() returns false. The before and after callbacks stay
            // empty, so each edit yields one value.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, so the watcher is removed on
            // the view's thread even when disposal happens elsewhere.
            textView.removeTextChangedListener(this);
        }
    }
}
