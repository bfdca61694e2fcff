/*
 * Builds the store schema and hands it to an ObjectBox store builder. getModel opens a
 * ModelBuilder and records the last entity id. It then calls the five buildEntity methods, and
 * each one opens an entity, sets its id and last property id, adds each property with its id pair
 * and sometimes flags, and closes it with entityDone before the next one begins. build() then
 * turns the model into bytes. builder wraps those bytes in a BoxStoreBuilder and registers one
 * EntityInfo instance per entity.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * The first number given to each property's id(...) call matches the third argument of that
     * Property in Fasting_.
     */
    private static void buildEntityFasting(ModelBuilder modelBuilder) {
        // The name matches Fasting_.__DB_NAME and __ENTITY_NAME.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Fasting");
        entityBuilder.id(1, 2198374642739358825L);
        // This pair repeats the one given to "fasting" below, which has the highest property id in
        // this entity.
        entityBuilder.lastPropertyId(2, 3075153065054828927L);

        ModelBuilder.PropertyBuilder propertyBuilder;

        // The names "id" and "fasting" match the Property fields in Fasting_, and ids 1 and 2
        // match their third arguments.
        propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 2255819356078950834L);
        propertyBuilder.flags(129);

        propertyBuilder = entityBuilder.property("fasting", 5);
        propertyBuilder.id(2, 3075153065054828927L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }
    /**
     * Entity id 2 matches Note_.__ENTITY_ID. The pair on lastPropertyId repeats the one given to
     * "updated", the sixth property.
     */
    private static void buildEntityNote(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Note");
        entityBuilder.id(2, 433110216392536440L);
        entityBuilder.lastPropertyId(6, 460845119910691326L);

        ModelBuilder.PropertyBuilder propertyBuilder;

        // Ids 1 to 6 follow the order of Note_.__ALL_PROPERTIES, and each id is one more than that
        // property's index there.
        propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6285133930412033361L);
        propertyBuilder.flags(1);

        // note, type, created and updated are the String properties in Note_, and none of them
        // gets a flags call.
        propertyBuilder = entityBuilder.property("note", 9);
        propertyBuilder.id(2, 6140880816923751915L);

        // status is the boolean that NoteCursor writes as 1 or 0.
        propertyBuilder = entityBuilder.property("status", 1);
        propertyBuilder.id(3, 866608439403929275L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("type", 9);
        propertyBuilder.id(4, 8709952850586275091L);

        propertyBuilder = entityBuilder.property("created", 9);
        propertyBuilder.id(5, 8117595767653547085L);

        propertyBuilder = entityBuilder.property("updated", 9);
        propertyBuilder.id(6, 460845119910691326L);

        entityBuilder.entityDone();
    }
    /**
     * The 17 properties are numbered 1 to 17 in the order the fields are declared. The pair on lastPropertyId
     * repeats the one given to prayEnd.
     */
    private static void buildEntityPray(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Pray");
        entityBuilder.id(3, 2103786091915201303L);
        entityBuilder.lastPropertyId(17, 6380532332523828415L);

        ModelBuilder.PropertyBuilder propertyBuilder;

        // Every int property after id gets flags 4. The fasting and status properties in the other
        // entities get the same flags.
        propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 5770278453727282037L);
        propertyBuilder.flags(129);

        propertyBuilder = entityBuilder.property("pray1", 5);
        propertyBuilder.id(2, 4082684596135355747L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray2", 5);
        propertyBuilder.id(3, 753834225029126805L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray3", 5);
        propertyBuilder.id(4, 6674153965872226002L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray4", 5);
        propertyBuilder.id(5, 6912840212950623948L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray5", 5);
        propertyBuilder.id(6, 8395028175749145210L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayBefore1", 5);
        propertyBuilder.id(7, 8121158265779086327L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayBefore2", 5);
        propertyBuilder.id(8, 577243638313416195L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayBefore3", 5);
        propertyBuilder.id(9, 4365729361657699225L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayBefore4", 5);
        propertyBuilder.id(10, 4284443993164407086L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayBefore5", 5);
        propertyBuilder.id(11, 2248138163743710894L);
        propertyBuilder.flags(4);

        // Only prayAfter2, prayAfter4 and prayAfter5 exist in Pray, so they take the consecutive
        // ids 12, 13 and 14.
        propertyBuilder = entityBuilder.property("prayAfter2", 5);
        propertyBuilder.id(12, 3232594101481437687L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayAfter4", 5);
        propertyBuilder.id(13, 6356994392001768632L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayAfter5", 5);
        propertyBuilder.id(14, 4327809224163846973L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayMorning", 5);
        propertyBuilder.id(15, 2946764155667135834L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayNight", 5);
        propertyBuilder.id(16, 7281209278827915462L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("prayEnd", 5);
        propertyBuilder.id(17, 6380532332523828415L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }
    /**
     * Id plus five int properties numbered 2 to 6. The pair on lastPropertyId repeats the one given to pray5.
     */
    private static void buildEntityPrayAfter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PrayAfter");
        entityBuilder.id(4, 8067296747289140680L);
        entityBuilder.lastPropertyId(6, 8003113160268045111L);

        ModelBuilder.PropertyBuilder propertyBuilder;

        // The five pray properties take ids 2 to 6 in field order, after id 1.
        propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 5125771746373375515L);
        propertyBuilder.flags(129);

        propertyBuilder = entityBuilder.property("pray1", 5);
        propertyBuilder.id(2, 648533530147695222L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray2", 5);
        propertyBuilder.id(3, 5524102768858366593L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray3", 5);
        propertyBuilder.id(4, 1106053399789689070L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray4", 5);
        propertyBuilder.id(5, 5640185098511288940L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray5", 5);
        propertyBuilder.id(6, 8003113160268045111L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }
    /**
     * Uses the same layout as PrayAfter under entity id 5: id as property 1, pray1 to pray5 as ids
     * 2 to 6, and lastPropertyId repeating the pair given to pray5.
     */
    private static void buildEntityPrayBefore(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PrayBefore");
        // With 5 being the largest entity id in the model, this pair is the one getModel passes to
        // lastEntityId.
        entityBuilder.id(5, 3841074532800050247L);
        entityBuilder.lastPropertyId(6, 3492833556523194716L);

        ModelBuilder.PropertyBuilder propertyBuilder;

        propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6730082598008934591L);
        propertyBuilder.flags(129);

        propertyBuilder = entityBuilder.property("pray1", 5);
        propertyBuilder.id(2, 4480120320195869829L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray2", 5);
        propertyBuilder.id(3, 5211484527770865844L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray3", 5);
        propertyBuilder.id(4, 7686184431416336855L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray4", 5);
        propertyBuilder.id(5, 3578298249458116017L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("pray5", 5);
        propertyBuilder.id(6, 3492833556523194716L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * A new model is built on each call. The returned builder is not yet a store, so callers can
     * still set options before calling build() on it.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers metadata for each entity declared in getModel, one for each buildEntity
        // method.
        builder.entity(Fasting_.__INSTANCE);
        builder.entity(Note_.__INSTANCE);
        builder.entity(Pray_.__INSTANCE);
        builder.entity(PrayAfter_.__INSTANCE);
        builder.entity(PrayBefore_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the id pair of PrayBefore, which has the highest entity id, 5.
        modelBuilder.lastEntityId(5, 3841074532800050247L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);
        // The calls run in entity id order, 1 to 5, and each ends with entityDone before the next
        // opens another entity on the same ModelBuilder.
        buildEntityFasting(modelBuilder);
        buildEntityNote(modelBuilder);
        buildEntityPray(modelBuilder);
        buildEntityPrayAfter(modelBuilder);
        buildEntityPrayBefore(modelBuilder);
        // The bytes returned here are what builder passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
