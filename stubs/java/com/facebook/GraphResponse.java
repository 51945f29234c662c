// Stand-in for Facebook's GraphResponse (stubs/, not the vendor's code).
package com.facebook;

import org.json.JSONObject;

/** Stand-in for Facebook's GraphResponse: either a JSON answer or an error. */
public class GraphResponse {

    private final JSONObject json;
    private final FacebookException error;

    public GraphResponse(JSONObject json, FacebookException error) {
        this.json = json;
        this.error = error;
    }

    /** The answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return json;
    }

    /** The failure, or null on success. */
    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error == null ? "graphObject: " + json : "error: " + error.getMessage()) + "}";
    }
}
