package com.evrebex.gson;

import com.google.gson.FieldAttributes;

/**
 * A strategy definition that is used to decide whether a field or a top-level class should be
 * serialized or deserialized as part of the JSON output/input. If a field or class is excluded as
 * part of the serialization/deserialization process, then it will not be present in the JSON, and
 * when the JSON is deserialized into an object, it will be skipped.
 *
 */
public interface ExclusionStrategy {

    /**
     * @param f the field object that is under test
     * @return true if the field should be ignored; otherwise false
     */
    boolean shouldSkipField(FieldAttributes f);

    /**
     * @param clazz the class object that is under test
     * @return true if the class should be ignored; otherwise false
     */
    boolean shouldSkipClass(Class<?> clazz);
}
