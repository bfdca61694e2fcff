/*
 * Writes Fasting objects through an ObjectBox cursor. put sends the id and the fasting value in
 * one collect call and copies the returned id back into the object. Factory builds one of these
 * cursors from a transaction and a native cursor handle.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FastingCursor extends Cursor<Fasting> {
    private static final Fasting_.FastingIdGetter ID_GETTER = Fasting_.__ID_GETTER;

    /**
     * Read once from Fasting_.fasting, whose third constructor argument makes this 2.
     */
    private static final int __ID_fasting = Fasting_.fasting.id;

    @Override
    public final long getId(Fasting entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Fasting entity) {
        // One call carries both the id and the value. For new Fasting(0, 1), the cursor gets id 0
        // and value 1 under property 2, and the id it returns then replaces 0 in the entity.
        long __assignedId = collect004000(cursor, entity.getId(), 3, __ID_fasting, entity.getFasting(), 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public FastingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Fasting_.__INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<Fasting> {
        @Override
        public Cursor<Fasting> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FastingCursor(tx, cursor, boxStore);
        }
    }
}
