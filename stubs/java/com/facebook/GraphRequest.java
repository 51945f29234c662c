// Stand-in for Facebook's GraphRequest (stubs/, not the vendor's code).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook's GraphRequest. Answers, on the main looper, "me" (the token's id, name
 * and email, limited to the "fields" parameter when one is set) and "/{id|me}/friends" (the
 * other users signed in during this process). Without a token, or for other paths, the response
 * carries an error and no JSON.
 */
public class GraphRequest {

    /** Receives the "me" answer; object is null on failure. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", r -> callback.onCompleted(r.getJSONObject(), r));
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /** Computes the answer and delivers it to the callback on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        if (token == null) {
            return fail("An active access token is required");
        }
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        try {
            if (parts.length == 1 && parts[0].equals("me")) {
                return new GraphResponse(me(), null);
            }
            if (parts.length == 2 && parts[1].equals("friends")
                    && (parts[0].equals("me") || parts[0].equals(token.getUserId()))) {
                JSONArray data = new JSONArray();
                for (AccessToken user : AccessToken.signedInUsers()) {
                    if (!user.getUserId().equals(token.getUserId())) {
                        data.put(new JSONObject().put("id", user.getUserId()).put("name", user.getName()));
                    }
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
        } catch (JSONException e) {
            return fail(e.getMessage());
        }
        return fail("Unsupported path: " + path);
    }

    private JSONObject me() throws JSONException {
        String fields = parameters.getString("fields");
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split("\\s*,\\s*"));
        JSONObject me = new JSONObject();
        if (wanted.contains("id")) {
            me.put("id", token.getUserId());
        }
        if (wanted.contains("name")) {
            me.putOpt("name", token.getName());
        }
        if (wanted.contains("email")) {
            me.putOpt("email", token.getEmail());
        }
        return me;
    }

    private static GraphResponse fail(String message) {
        return new GraphResponse(null, new FacebookException(message));
    }
}
