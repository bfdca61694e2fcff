package app.model.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.model.base.InitialValueObservable;
import f.d.d_2;
import f.d.f.a_2;

final class TextViewTextObservable extends InitialValueObservable<CharSequence> {

    private final TextView textView;

    TextViewTextObservable(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void subscribeListener(d_2<? super CharSequence> observer) {
        TextWatcherDisposable listener = new TextWatcherDisposable(textView, observer);
        observer.a(listener);
        textView.addTextChangedListener(listener);
    }

    @Override
    protected CharSequence getValue() {
        return textView.getText();
    }

    /**
     * One instance per subscriber. It keeps the view so it can detach itself from that same view.
     */
    static final class TextWatcherDisposable extends a_2 implements TextWatcher {

        private final TextView textView;
        private final d_2<? super CharSequence> observer;

        TextWatcherDisposable(TextView textView, d_2<? super CharSequence> observer) {
            this.textView = textView;
            this.observer = observer;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is forwarded only while a() returns false. The before and after callbacks stay
            // empty, so each edit yields one value.
            if (!a()) {
                observer.c(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        protected void c() {
            // Detaches from the same TextView this watcher was added to.
            textView.removeTextChangedListener(this);
        }
    }
}
