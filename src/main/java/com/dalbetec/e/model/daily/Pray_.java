/*
 * Describes the Pray entity to ObjectBox: its table name, its entity id of 3, the id property and
 * sixteen int properties, the PrayCursor factory and the id getter. PrayCursor reads the property
 * ids from these fields when it loads. The store reaches the same constants through __INSTANCE and
 * the interface getters, each of which only returns a field.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Property metadata for entity "Pray". */
public final class Pray_ implements EntityInfo<Pray> {
    public static final String __DB_NAME = "Pray";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "Pray";

    public static final Class<Pray> __ENTITY_CLASS = Pray.class;

    public static final CursorFactory<Pray> __CURSOR_FACTORY = new PrayCursor.Factory();

    static final PrayIdGetter __ID_GETTER = new PrayIdGetter();

    /**
     * This must come before every Property field. Static fields initialise in textual order, and a
     * Property built earlier would hold a null entity.
     */
    public final static Pray_ __INSTANCE = new Pray_();

    /**
     * The constructor arguments are entity, ordinal, property id, type and name, plus true and the
     * database name for the id. Ids run one above ordinals; for example, prayEnd has ordinal 16
     * and id 17.
     */
    public final static Property<Pray> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public final static Property<Pray> pray1 = new Property<>(__INSTANCE, 1, 2, int.class, "pray1");

    public final static Property<Pray> pray2 = new Property<>(__INSTANCE, 2, 3, int.class, "pray2");

    public final static Property<Pray> pray3 = new Property<>(__INSTANCE, 3, 4, int.class, "pray3");

    public final static Property<Pray> pray4 = new Property<>(__INSTANCE, 4, 5, int.class, "pray4");

    public final static Property<Pray> pray5 = new Property<>(__INSTANCE, 5, 6, int.class, "pray5");

    public final static Property<Pray> prayBefore1 = new Property<>(__INSTANCE, 6, 7, int.class, "prayBefore1");

    public final static Property<Pray> prayBefore2 = new Property<>(__INSTANCE, 7, 8, int.class, "prayBefore2");

    public final static Property<Pray> prayBefore3 = new Property<>(__INSTANCE, 8, 9, int.class, "prayBefore3");

    public final static Property<Pray> prayBefore4 = new Property<>(__INSTANCE, 9, 10, int.class, "prayBefore4");

    public final static Property<Pray> prayBefore5 = new Property<>(__INSTANCE, 10, 11, int.class, "prayBefore5");

    /**
     * Ordinals 11 to 13 go to prayAfter2, prayAfter4 and prayAfter5 in that order, directly after
     * prayBefore5.
     */
    public final static Property<Pray> prayAfter2 = new Property<>(__INSTANCE, 11, 12, int.class, "prayAfter2");

    public final static Property<Pray> prayAfter4 = new Property<>(__INSTANCE, 12, 13, int.class, "prayAfter4");

    public final static Property<Pray> prayAfter5 = new Property<>(__INSTANCE, 13, 14, int.class, "prayAfter5");

    public final static Property<Pray> prayMorning = new Property<>(__INSTANCE, 14, 15, int.class, "prayMorning");

    public final static Property<Pray> prayNight = new Property<>(__INSTANCE, 15, 16, int.class, "prayNight");

    public final static Property<Pray> prayEnd = new Property<>(__INSTANCE, 16, 17, int.class, "prayEnd");

    @SuppressWarnings("unchecked")
    public final static Property<Pray>[] __ALL_PROPERTIES = new Property[]{
            id,
            pray1,
            pray2,
            pray3,
            pray4,
            pray5,
            prayBefore1,
            prayBefore2,
            prayBefore3,
            prayBefore4,
            prayBefore5,
            prayAfter2,
            prayAfter4,
            prayAfter5,
            prayMorning,
            prayNight,
            prayEnd
    };

    public final static Property<Pray> __ID_PROPERTY = id;

    @Override
    public Property<Pray>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Pray> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Pray> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Pray> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Pray> getEntityClass() {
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
    static final class PrayIdGetter implements IdGetter<Pray> {
        @Override
        public long getId(Pray object) {
            return object.getId();
        }
    }
}
