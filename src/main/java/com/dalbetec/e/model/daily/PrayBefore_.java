/*
 * Describes the PrayBefore entity to ObjectBox: its table name, its entity id of 5, an id property
 * and five int properties, the PrayBeforeCursor factory and the id getter. PrayBeforeCursor copies
 * the property ids from these fields when it loads, and the store reads the same constants through
 * __INSTANCE and the interface getters.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Property metadata for entity "PrayBefore". */
public final class PrayBefore_ implements EntityInfo<PrayBefore> {
    public static final String __DB_NAME = "PrayBefore";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "PrayBefore";

    public static final Class<PrayBefore> __ENTITY_CLASS = PrayBefore.class;

    public static final CursorFactory<PrayBefore> __CURSOR_FACTORY = new PrayBeforeCursor.Factory();

    static final PrayBeforeIdGetter __ID_GETTER = new PrayBeforeIdGetter();

    /**
     * This must be declared before the Property fields, because static initialisers run top to
     * bottom and each Property takes this instance as its entity.
     */
    public final static PrayBefore_ __INSTANCE = new PrayBefore_();

    /**
     * The arguments are entity, ordinal, property id, type and name, with true and the database
     * name added for the id. Each id is one above its ordinal, so pray5 has ordinal 5 and id 6.
     */
    public final static Property<PrayBefore> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public final static Property<PrayBefore> pray1 = new Property<>(__INSTANCE, 1, 2, int.class, "pray1");

    public final static Property<PrayBefore> pray2 = new Property<>(__INSTANCE, 2, 3, int.class, "pray2");

    public final static Property<PrayBefore> pray3 = new Property<>(__INSTANCE, 3, 4, int.class, "pray3");

    public final static Property<PrayBefore> pray4 = new Property<>(__INSTANCE, 4, 5, int.class, "pray4");

    public final static Property<PrayBefore> pray5 = new Property<>(__INSTANCE, 5, 6, int.class, "pray5");

    /**
     * The array lists the properties in ordinal order 0 to 5, so each index equals that property's
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PrayBefore>[] __ALL_PROPERTIES = new Property[]{
            id,
            pray1,
            pray2,
            pray3,
            pray4,
            pray5
    };

    public final static Property<PrayBefore> __ID_PROPERTY = id;

    @Override
    public Property<PrayBefore>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PrayBefore> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PrayBefore> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PrayBefore> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PrayBefore> getEntityClass() {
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
     * Reads the id through the object's getter. A null object raises NullPointerException.
     */
    static final class PrayBeforeIdGetter implements IdGetter<PrayBefore> {
        @Override
        public long getId(PrayBefore object) {
            return object.getId();
        }
    }
}
