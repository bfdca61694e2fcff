/*
 * Writes PrayAfter objects through an ObjectBox cursor. In one collect call, each of the five int
 * values goes out next to its property id read from PrayAfter_, and the returned id is written
 * back into the entity. Factory builds one of these cursors from a transaction and a native cursor
 * handle.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PrayAfterCursor extends Cursor<PrayAfter> {
    private static final PrayAfter_.PrayAfterIdGetter ID_GETTER = PrayAfter_.__ID_GETTER;

    private static final int __ID_pray1 = PrayAfter_.pray1.id;
    private static final int __ID_pray2 = PrayAfter_.pray2.id;
    private static final int __ID_pray3 = PrayAfter_.pray3.id;
    private static final int __ID_pray4 = PrayAfter_.pray4.id;
    private static final int __ID_pray5 = PrayAfter_.pray5.id;

    @Override
    public final long getId(PrayAfter entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PrayAfter entity) {
        // The four string slots get 0 with null and the trailing slots get 0, so pray1 to pray5
        // are the only values passed with their own property ids. The 3 matches the single call in
        // FastingCursor, while NoteCursor splits its write into calls with 1 and 2.
        long __assignedId = collect313311(cursor, entity.getId(), 3, 0, null, 0, null, 0, null, 0, null, __ID_pray1, entity.getPray1(), __ID_pray2, entity.getPray2(), __ID_pray3, entity.getPray3(), __ID_pray4, entity.getPray4(), __ID_pray5, entity.getPray5(), 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public PrayAfterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PrayAfter_.__INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<PrayAfter> {
        @Override
        public Cursor<PrayAfter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PrayAfterCursor(tx, cursor, boxStore);
        }
    }
}
