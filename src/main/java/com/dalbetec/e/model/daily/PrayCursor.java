/*
 * Writes Pray objects, which carry sixteen int values besides the id, into an ObjectBox store. put
 * spreads the values over three native calls in a fixed order and copies the id returned by the
 * last call back into the object. Factory builds the cursor for a transaction.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Pray".
 */
@SuppressWarnings("unused")
public final class PrayCursor extends Cursor<Pray> {
    private final static Pray_.PrayIdGetter ID_GETTER = Pray_.__ID_GETTER;
    /**
     * Each constant caches a property id from Pray_, running from 2 for pray1 up to 17 for
     * prayEnd.
     */
    private final static int __ID_pray1 = Pray_.pray1.id;
    private final static int __ID_pray2 = Pray_.pray2.id;
    private final static int __ID_pray3 = Pray_.pray3.id;
    private final static int __ID_pray4 = Pray_.pray4.id;
    private final static int __ID_pray5 = Pray_.pray5.id;
    private final static int __ID_prayBefore1 = Pray_.prayBefore1.id;
    private final static int __ID_prayBefore2 = Pray_.prayBefore2.id;
    private final static int __ID_prayBefore3 = Pray_.prayBefore3.id;
    private final static int __ID_prayBefore4 = Pray_.prayBefore4.id;
    private final static int __ID_prayBefore5 = Pray_.prayBefore5.id;
    private final static int __ID_prayAfter2 = Pray_.prayAfter2.id;
    private final static int __ID_prayAfter4 = Pray_.prayAfter4.id;
    private final static int __ID_prayAfter5 = Pray_.prayAfter5.id;
    private final static int __ID_prayMorning = Pray_.prayMorning.id;
    private final static int __ID_prayNight = Pray_.prayNight.id;
    private final static int __ID_prayEnd = Pray_.prayEnd.id;

    public PrayCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Pray_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Pray entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The first call passes flag 1 to open the object with six values, the second passes flag 0 to
     * add six more, and the third passes flag 2 to complete it with the last four, so 6 + 6 + 4 =
     * 16 values. The two earlier calls pass 0 as the id because only the completing call uses it,
     * so the calls must stay in this order.
     */
    @Override
    public final long put(Pray entity) {
        // properties are written in several calls; the last one stores the object and returns its id
        collect313311(cursor, 0L, 1, 0, null, 0, null, 0, null, 0, null,
                __ID_pray1, entity.getPray1(), __ID_pray2, entity.getPray2(), __ID_pray3, entity.getPray3(),
                __ID_pray4, entity.getPray4(), __ID_pray5, entity.getPray5(), __ID_prayBefore1, entity.getPrayBefore1(),
                0, 0.0F, 0, 0.0);
        collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_prayBefore2, entity.getPrayBefore2(), __ID_prayBefore3, entity.getPrayBefore3(),
                __ID_prayBefore4, entity.getPrayBefore4(), __ID_prayBefore5, entity.getPrayBefore5(),
                __ID_prayAfter2, entity.getPrayAfter2(), __ID_prayAfter4, entity.getPrayAfter4(),
                0, 0.0F, 0, 0.0);
        long insertedId = collect004000(cursor, entity.getId(), 2,
                __ID_prayAfter5, entity.getPrayAfter5(), __ID_prayMorning, entity.getPrayMorning(),
                __ID_prayNight, entity.getPrayNight(), __ID_prayEnd, entity.getPrayEnd());
        // Storing the returned id in the object makes a later put of the same object update that
        // row.
        entity.setId(insertedId);
        return insertedId;
    }

    static final class Factory implements CursorFactory<Pray> {
        @Override
        public Cursor<Pray> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PrayCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
