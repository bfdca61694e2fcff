// Stand-in for com.google.firebase.firestore.DocumentSnapshot: one document's state when it was read (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {

    private final DocumentKey key;
    final Document document;

    DocumentSnapshot(DocumentKey key, Document document) {
        this.key = key;
        this.document = document;
    }

    public String getId() {
        return key.getId();
    }

    public boolean exists() {
        return document != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return document == null ? null : (Map<String, Object>) FirebaseFirestore.copy(document.getData());
    }

    public Object get(String field) {
        // Only a top-level field is looked up, where Firestore also reads dotted paths such as a.b
        // into nested maps.
        return document == null ? null : FirebaseFirestore.copy(document.getData().get(field));
    }

    public String getString(String field) {
        // A value of another type throws ClassCastException, where Firestore throws a
        // RuntimeException naming the field.
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    /** A new valueType whose fields are set from the document's fields of the same names; null if it doesn't exist. */
    public <T> T toObject(Class<T> valueType) {
        if (document == null) return null;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Class<?> type = valueType; type != null && type != Object.class; type = type.getSuperclass()) {
                // Each declared field, even private, is set by name; Firestore maps public fields
                // and getter/setter properties.
                for (Field field : type.getDeclaredFields()) {
                    Object value = document.getData().get(field.getName());
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || value == null) continue;
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType(), field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
    }

    private static Object convert(Object value, Class<?> type, String name) {
        if (type.isInstance(value)) return FirebaseFirestore.copy(value);
        if (value instanceof Boolean && type == boolean.class) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getSimpleName() + " (found in field '" + name + "')");
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + key + ", exists=" + exists() + ", data=" + (document == null ? null : document.getData()) + "}";
    }
}
