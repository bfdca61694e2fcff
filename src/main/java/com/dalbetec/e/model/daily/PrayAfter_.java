/*
 * Describes the PrayAfter entity to ObjectBox: its table name, its entity id of 4, the six
 * properties with their ordinals and property ids, the factory that builds PrayAfterCursor
 * objects, and the getter that reads an object's id. The static fields make up one shared
 * descriptor. The store reaches it through __INSTANCE and the interface getters, which only hand
 * back these constants.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Property metadata for entity "PrayAfter". */
public final class PrayAfter_ implements EntityInfo<PrayAfter> {
    public static final String __DB_NAME = "PrayAfter";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "PrayAfter";

    public static final Class<PrayAfter> __ENTITY_CLASS = PrayAfter.class;

    public static final CursorFactory<PrayAfter> __CURSOR_FACTORY = new PrayAfterCursor.Factory();

    static final PrayAfterIdGetter __ID_GETTER = new PrayAfterIdGetter();

    /**
     * This must stay above the Property fields. Static fields initialise in textual order, so each
     * Property would otherwise receive a null entity reference.
     */
    public final static PrayAfter_ __INSTANCE = new PrayAfter_();

    /**
     * The arguments are entity, ordinal, property id, type and name, then true to mark the id
     * property and its database name. This field has ordinal 0 and id 1, and each later field
     * raises both by one, so pray3 has ordinal 3 and id 4.
     */
    public final static Property<PrayAfter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public final static Property<PrayAfter> pray1 = new Property<>(__INSTANCE, 1, 2, int.class, "pray1");

    public final static Property<PrayAfter> pray2 = new Property<>(__INSTANCE, 2, 3, int.class, "pray2");

    public final static Property<PrayAfter> pray3 = new Property<>(__INSTANCE, 3, 4, int.class, "pray3");

    public final static Property<PrayAfter> pray4 = new Property<>(__INSTANCE, 4, 5, int.class, "pray4");

    public final static Property<PrayAfter> pray5 = new Property<>(__INSTANCE, 5, 6, int.class, "pray5");

    @SuppressWarnings("unchecked")
    public final static Property<PrayAfter>[] __ALL_PROPERTIES = new Property[]{
            id,
            pray1,
            pray2,
            pray3,
            pray4,
            pray5
    };

    public final static Property<PrayAfter> __ID_PROPERTY = id;

    @Override
    public Property<PrayAfter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PrayAfter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PrayAfter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PrayAfter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PrayAfter> getEntityClass() {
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

    static final class PrayAfterIdGetter implements IdGetter<PrayAfter> {
        @Override
        public long getId(PrayAfter object) {
            return object.getId();
        }
    }
}
