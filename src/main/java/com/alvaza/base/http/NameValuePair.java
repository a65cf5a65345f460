/*
 * An immutable key and value pair; either may be null, and toString then shows "null", so key "a"
 * with no value prints "a=null".
 */
package com.alvaza.base.http;

/**
 * A key and its value: a form field or a header of a request.
 */
public class NameValuePair {
    private final String key;
    private final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
