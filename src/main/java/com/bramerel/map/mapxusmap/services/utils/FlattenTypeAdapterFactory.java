/*
 * Moves fields annotated with LocalizedName between a top-level JSON property and a nested
 * location when Gson reads or writes their declaring type. For each type, create collects the
 * annotated fields from the class and its superclasses and splits each annotation value on "::"
 * into a path. On read, the whole object is parsed into a tree, the value found at each path is
 * copied to the top-level property that Gson binds the field from, and the delegate adapter then
 * builds the object. On write, the delegate serializes first, then each such property is removed
 * and re-inserted at its path, creating objects or arrays as needed.
 */
package com.bramerel.map.mapxusmap.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.bramerel.map.mapxusmap.LocalizedName;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps fields annotated with LocalizedName to a nested JSON path split on "::". For example,
 * "a::0::b" reads obj.a[0].b into the field and writes it back there; numeric segments index
 * arrays.
 */
public class FlattenTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Walks from cls up through every superclass, so inherited annotated fields are included, with
     * subclass fields listed before superclass fields.
     */
    public static List<Field> findAnnotatedFields(Class<?> cls, Class<? extends Annotation> annotationClass) {
        List<Field> fields = new ArrayList<>();

        for (Class<?> clazz = cls; clazz != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotationClass)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Taking the delegate that skips this factory keeps create from returning itself and
        // recursing when serializing the value.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        // The flattened fields are worked out once per type, when the adapter is created, not on
        // each read or write.
        final List<FlattenedField> flattenFields = collectFlattenFields(type.getRawType(), gson);

        // nullSafe makes a null value write JSON null and JSON null read back as null, so read and
        // write below only ever see real values.
        return new TypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) {
                JsonElement tree = delegate.toJsonTree(value);
                if (tree.isJsonObject()) {
                    var obj = tree.getAsJsonObject();
                    tree = obj;
                    for (var field : flattenFields) {
                        // fetch the flattened value
                        var nested = obj.get(field.name);
                        // remove the attribute
                        obj.remove(field.name);
                        // reconstruct the object hierarchy
                        putNested(obj, field.path, nested);
                    }
                }

                gson.toJson(tree, out);
            }

            // Example: path ["a","0","b"] on {} makes "a" an empty array because the next segment
            // is numeric, pads it to one null, sets element 0 to a new object, then adds "b"
            // there, giving {"a":[{"b":value}]}.
            public void putNested(JsonObject json, String[] path, JsonElement value) {
                JsonElement current = json;
                for (int i = 0; i < path.length - 1; i++) {
                    JsonElement next = null;
                    boolean isArray = false;
                    Integer index = null;
                    try {
                        index = Integer.valueOf(path[i]);
                    } catch (NumberFormatException e) {
                        // not a number
                    }
                    if (current instanceof JsonObject) {
                        next = ((JsonObject) current).get(path[i]);
                    } else if (current instanceof JsonArray && index != null) {
                        isArray = true;
                        if (index >= 0 && index < ((JsonArray) current).size()) {
                            next = ((JsonArray) current).get(index);
                        } else {
                            next = null;
                        }
                    } else {
                        // If the current element is an array and the segment is not a number, or
                        // it is a primitive, the segment is skipped and current stays the same.
                        continue;
                    }
                    if (next == null || next.equals(JsonNull.INSTANCE)) {
                        // The kind of container created depends on the following segment: all
                        // digits gives an array, anything else gives an object.
                        if (path[i + 1].matches("^\\d+$")) {
                            next = new JsonArray();
                        } else {
                            next = new JsonObject();
                        }
                        if (!isArray) {
                            ((JsonObject) current).add(path[i], next);
                        } else {
                            var arr = ((JsonArray) current);
                            // The array is grown with JsonNull up to the index before set, because
                            // JsonArray.set needs an existing position.
                            while (arr.size() <= index) {
                                arr.add(JsonNull.INSTANCE);
                            }
                            arr.set(index, next);
                        }
                    }
                    current = next;
                }
                // For an array, the last segment is an index; the array is padded with nulls up to
                // it, as in the intermediate steps.
                if (current instanceof JsonObject) {
                    ((JsonObject) current).add(path[path.length - 1], value);
                } else if (current instanceof JsonArray) {
                    var arr = (JsonArray) current;
                    // When the container reached is an array, the last segment must be numeric.
                    int last = Integer.parseInt(path[path.length - 1]);
                    while (arr.size() <= last) {
                        arr.add(JsonNull.INSTANCE);
                    }
                    arr.set(last, value);
                }
            }

            @Override public T read(JsonReader in) throws IOException {
                // Types without flattened fields are read straight from the stream, with no
                // intermediate tree.
                if (flattenFields.isEmpty()) {
                    return delegate.read(in);
                }

                JsonElement tree = elementAdapter.read(in);

                // Only objects can carry the top-level properties, so arrays and primitives go to
                // the delegate unchanged.
                if (!tree.isJsonObject()) {
                    return delegate.fromJsonTree(tree);
                }

                JsonObject obj = tree.getAsJsonObject();

                for (var field : flattenFields) {
                    JsonElement foundElt = obj;
                    for (var nestedField : field.path) {
                        // A missing key or an out-of-range index earlier in the path leaves
                        // foundElt null, which ends the walk.
                        if (foundElt == null) {
                            break;
                        } else if (foundElt.isJsonObject()) {
                            foundElt = foundElt.getAsJsonObject().get(nestedField);
                        } else if (foundElt.isJsonArray()) {
                            try {
                                var index = Integer.parseInt(nestedField);
                                foundElt = foundElt.getAsJsonArray().get(index);
                            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                foundElt = null;
                            }
                        } else {
                            // A primitive or JsonNull part way along the path cannot be descended
                            // into, so the field is treated as not found.
                            foundElt = null;
                            break;
                        }
                    }
                    // This runs before the delegate binds the tree; a path that was not found
                    // makes the field's top-level property JsonNull, replacing any value already
                    // there.
                    obj.add(field.name, foundElt);
                }

                return delegate.fromJsonTree(tree);
            }

        }.nullSafe();
    }

    public final ArrayList<FlattenedField> collectFlattenFields(Class<?> clazz, Gson gson) {
        final ArrayList<FlattenedField> flatFields = new ArrayList<>();
        final List<Field> fields = findAnnotatedFields(clazz, LocalizedName.class);

        if (fields.size() == 0) {
            return flatFields;
        }

        // The field's JSON name comes from Gson's naming strategy, so it matches the property name
        // that the delegate reads and writes.
        var namingStrategy = gson.fieldNamingStrategy();

        for (final Field field : fields) {
            var info = field.getAnnotation(LocalizedName.class);
            if (info == null) {
                continue;
            }
            String fullPath = info.value();
            var type = field.getGenericType();
            var name = namingStrategy.translateName(field);

            // The -1 limit keeps trailing empty segments, so "address::" splits into ["address",
            // ""] and is not cut short.
            var flatField = new FlattenedField(
                    fullPath.split("::", -1),
                    gson.getAdapter(type.getClass()),
                    name
            );
            // Only the last segment may be empty; "a::::b" throws because its middle segment is
            // empty.
            for (int i = 0; i < flatField.path.length - 1; i++) {
                if (flatField.path[i] == null || flatField.path[i].length() == 0) {
                    throw new RuntimeException("Intermediate path items cannot be empty, found " + fullPath);
                }
            }
            // An empty last segment takes the field's JSON name: "address::" on a field named
            // street gives ["address","street"], and an empty annotation value gives just
            // [street].
            if (flatField.path[flatField.path.length - 1] == null
                    || flatField.path[flatField.path.length - 1].length() == 0) {
                flatField.path[flatField.path.length - 1] = flatField.name;
            }

            flatFields.add(flatField);
        }

        return flatFields;
    }

    /**
     * Holds one annotated field's path segments, an adapter and its JSON property name;
     * collectFlattenFields may replace the last path element after construction.
     */
    public static class FlattenedField {
        public final String[] path;
        public final TypeAdapter<?> adapter;
        public final String name;

        public FlattenedField(final String[] path, TypeAdapter<?> adapter, final String name) {
            this.path = path;
            this.adapter = adapter;
            this.name = name;
        }
    }
}
