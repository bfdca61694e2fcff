/*
 * Writes Note objects through an ObjectBox cursor, with property ids read once from Note_. put
 * first hands over the four string fields, then in a second call sends the status flag together
 * with the entity id. The id that second call returns is stored back into the entity. Factory
 * builds a NoteCursor from a transaction and a native cursor handle.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class NoteCursor extends Cursor<Note> {
    private static final Note_.NoteIdGetter ID_GETTER = Note_.__ID_GETTER;

    private static final int __ID_note = Note_.note.id;
    private static final int __ID_status = Note_.status.id;
    private static final int __ID_type = Note_.type.id;
    private static final int __ID_created = Note_.created.id;
    private static final int __ID_updated = Note_.updated.id;

    @Override
    public final long getId(Note entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Note entity) {
        String note = entity.getNote();
        // A null string is paired with property id 0 instead of its own id. For example, a Note
        // with no type sends 0 and null in that slot, while note, created and updated keep ids 2,
        // 5 and 6.
        int __id1 = note != null ? __ID_note : 0;
        String type = entity.getType();
        int __id4 = type != null ? __ID_type : 0;
        String created = entity.getCreated();
        int __id5 = created != null ? __ID_created : 0;
        String updated = entity.getUpdated();
        int __id6 = updated != null ? __ID_updated : 0;

        // The strings are collected first; the final call writes the status and assigns the id.
        collect400000(cursor, 0, 1, __id1, note, __id4, type, __id5, created, __id6, updated);
        // isStatus() true becomes 1 and false becomes 0, under property id 3, and the entity id
        // goes in this call rather than the first one.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_status, entity.isStatus() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public NoteCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Note_.__INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<Note> {
        @Override
        public Cursor<Note> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoteCursor(tx, cursor, boxStore);
        }
    }
}
