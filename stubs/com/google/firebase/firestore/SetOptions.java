// Stand-in for com.google.firebase.firestore.SetOptions.
package com.google.firebase.firestore;

public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {}

    /** set() then writes only the given fields (nested maps merged too) and keeps the others. */
    public static SetOptions merge() {
        return MERGE;
    }
}
