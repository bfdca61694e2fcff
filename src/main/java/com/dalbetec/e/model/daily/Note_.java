/*
 * Gathers the store metadata for Note: names, entity id 2, six property descriptors with ids 1 to
 * 6, and the shared cursor factory and id getter. NoteCursor reads its property ids and id getter
 * from here, and MyObjectBox.builder registers __INSTANCE.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Note_ implements EntityInfo<Note> {
    public static final String __DB_NAME = "Note";

    /**
     * Matches the first number passed to entityBuilder.id in buildEntityNote.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "Note";

    public static final Class<Note> __ENTITY_CLASS = Note.class;

    public static final CursorFactory<Note> __CURSOR_FACTORY = new NoteCursor.Factory();

    static final NoteIdGetter __ID_GETTER = new NoteIdGetter();

    /**
     * Must stay above the Property fields below, which each take it as their first argument.
     */
    public final static Note_ __INSTANCE = new Note_();

    /**
     * For each property, the second argument is its index in __ALL_PROPERTIES. The third matches
     * the first number passed to propertyBuilder.id in buildEntityNote.
     */
    public static final Property<Note> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * note, type, created and updated are the String properties, and NoteCursor sends them
     * together in its first collect call.
     */
    public static final Property<Note> note = new Property<>(__INSTANCE, 1, 2, String.class, "note");

    /**
     * status is the only boolean; NoteCursor stores it as 1 for true and 0 for false.
     */
    public static final Property<Note> status = new Property<>(__INSTANCE, 2, 3, boolean.class, "status");

    public static final Property<Note> type = new Property<>(__INSTANCE, 3, 4, String.class, "type");

    public static final Property<Note> created = new Property<>(__INSTANCE, 4, 5, String.class, "created");

    public static final Property<Note> updated = new Property<>(__INSTANCE, 5, 6, String.class, "updated");

    /**
     * Listed in index order 0 to 5; for example, type has index 3 and sits fourth here.
     */
    public final static Property<Note>[] __ALL_PROPERTIES = new Property[]{
            id,
            note,
            status,
            type,
            created,
            updated
    };

    public final static Property<Note> __ID_PROPERTY = id;

    @Override
    public Property<Note>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Returns id, the only Property built with true as its sixth argument.
     */
    public Property<Note> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Note> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Note> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Note> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Used both by getIdGetter and by NoteCursor.getId, and reads the id directly from the entity.
     */
    static final class NoteIdGetter implements IdGetter<Note> {
        @Override
        public long getId(Note object) {
            return object.getId();
        }
    }
}
