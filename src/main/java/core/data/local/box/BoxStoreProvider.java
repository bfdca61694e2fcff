/*
 * Opens the app's ObjectBox store on first use and hands the same instance to every later caller,
 * building a new one whenever the old store has been closed.
 */
package core.data.local.box;

import android.content.Context;

import com.dalbetec.e.model.daily.MyObjectBox;

import common.setup.ContextInitializer;

import io.objectbox.BoxStore;

/**
 * Holds the one ObjectBox store of the app, opened from MyObjectBox.builder() in the files
 * directory of the application context that ContextInitializer keeps; the first get() opens it.
 */
public class BoxStoreProvider {

    private static BoxStore boxStore;

    public static synchronized BoxStore get() {
        // A closed store is replaced, not reused, so a store closed elsewhere is rebuilt on the
        // next call.
        if (boxStore == null || boxStore.isClosed()) {
            Context context = ContextInitializer.get();
            boxStore = MyObjectBox.builder().androidContext(context).build();
        }
        return boxStore;
    }
}
