/*
 * Collects the store metadata for Fasting in static fields: its names, entity id, property
 * descriptors, and the cursor factory and id getter. FastingCursor reads its property id and id
 * getter from here. The getters hand out these same shared objects, and MyObjectBox.builder
 * registers __INSTANCE with the store builder.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Fasting_ implements EntityInfo<Fasting> {
    public static final String __DB_NAME = "Fasting";

    /**
     * Matches the first number passed to entityBuilder.id in buildEntityFasting.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Fasting";

    public static final Class<Fasting> __ENTITY_CLASS = Fasting.class;

    public static final CursorFactory<Fasting> __CURSOR_FACTORY = new FastingCursor.Factory();

    static final FastingIdGetter __ID_GETTER = new FastingIdGetter();

    /**
     * Must stay above the Property fields below, which each take it as their first argument, so it
     * is set before they are built.
     */
    public final static Fasting_ __INSTANCE = new Fasting_();

    /**
     * The second argument is the index in __ALL_PROPERTIES. The third matches propertyBuilder.id(1,
     * …) for "id", and true marks this as the id property.
     */
    public static final Property<Fasting> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * FastingCursor reads this 2 into __ID_fasting for every put, and buildEntityFasting gives
     * "fasting" the same 2 in propertyBuilder.id.
     */
    public static final Property<Fasting> fasting = new Property<>(__INSTANCE, 1, 2, int.class, "fasting");

    /**
     * The order here fixes the indexes given as second constructor arguments: id at 0 and fasting
     * at 1.
     */
    public final static Property<Fasting>[] __ALL_PROPERTIES = new Property[]{
            id,
            fasting
    };

    public final static Property<Fasting> __ID_PROPERTY = id;

    @Override
    public Property<Fasting>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Fasting> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Fasting> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Fasting> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Fasting> getEntityClass() {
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
     * Reads the id straight from the entity; FastingCursor.getId delegates here, and getIdGetter
     * returns this same instance.
     */
    static final class FastingIdGetter implements IdGetter<Fasting> {
        @Override
        public long getId(Fasting object) {
            return object.getId();
        }
    }
}
