/*
 * Writes PrayBefore objects into an ObjectBox store. put packs the id and the five int values into
 * one native call and copies the stored id back into the object, and Factory builds the cursor for
 * a transaction.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "PrayBefore".
 */
@SuppressWarnings("unused")
public final class PrayBeforeCursor extends Cursor<PrayBefore> {
    private final static PrayBefore_.PrayBeforeIdGetter ID_GETTER = PrayBefore_.__ID_GETTER;
    /**
     * Each value in put is keyed by property id, not by ordinal. pray1 has id 2 in PrayBefore_, so
     * this holds 2.
     */
    private final static int __ID_pray1 = PrayBefore_.pray1.id;
    private final static int __ID_pray2 = PrayBefore_.pray2.id;
    private final static int __ID_pray3 = PrayBefore_.pray3.id;
    private final static int __ID_pray4 = PrayBefore_.pray4.id;
    private final static int __ID_pray5 = PrayBefore_.pray5.id;

    public PrayBeforeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PrayBefore_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PrayBefore entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Flag 3 marks the one call as both first and complete, so it stores the object by itself. The
     * string and byte-array slots are empty, and the sixth int slot and the float and double slots
     * go unused with property id 0.
     */
    @Override
    public final long put(PrayBefore entity) {
        // all properties fit into a single call, which also returns the stored id
        long rowId = collect313311(cursor, entity.getId(), 3, 0, null, 0, null, 0, null, 0, null,
                 __ID_pray1, entity.getPray1(),  __ID_pray2, entity.getPray2(),         __ID_pray3, entity.getPray3(),          __ID_pray4, entity.getPray4(),           __ID_pray5, entity.getPray5(),
                0, 0, 0, 0.0F, 0, 0.0);
         // Writing the returned id back lets a later put of this object update its row instead of
         // adding another.
         entity.setId(rowId);
        return rowId;
    }

    static final class Factory implements CursorFactory<PrayBefore> {
        @Override
        public Cursor<PrayBefore> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PrayBeforeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
