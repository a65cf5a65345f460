/*
 * Holds an immutable url with either form fields or JSON text; the constructor chosen decides
 * which body ExtRequstHttp sends.
 */
package com.alvaza.base.http;

/**
 * A POST to a url: either form fields or a JSON text body.
 */
public class ExtUriRequest {
    private final String url;
    private final NameValuePair[] fields;
    private final String json;

    public ExtUriRequest(String url, NameValuePair... fields) {
        this.url = url;
        // The varargs array is kept as given, not copied.
        this.fields = fields;
        this.json = null;
    }

    public ExtUriRequest(String url, String json) {
        this.url = url;
        this.fields = null;
        this.json = json;
    }

    public String getUrl() {
        return url;
    }

    public NameValuePair[] getFields() {
        return fields;
    }

    /** The JSON body, or null for a form post. */
    public String getJson() {
        return json;
    }
}
