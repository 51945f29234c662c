// Stand-in for Facebook's AccessToken (stubs/, not the vendor's code).
package com.facebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Facebook's AccessToken: the token string and user of one sign-in, plus the
 * process-wide current token. Every token made current is remembered by user id, which is what
 * the stand-in Graph friends request answers from.
 */
public class AccessToken {

    private static AccessToken current;
    private static final Map<String, AccessToken> SIGNED_IN = new LinkedHashMap<>();

    private final String token;
    private final String userId;
    private final String name;
    private final String email;

    /** name and email may be null; they are what a Graph "me" request answers for this user. */
    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes token current (null signs out) and remembers its user. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        if (token != null) {
            SIGNED_IN.put(token.userId, token);
        }
    }

    /** Latest token of every user signed in during this process, in sign-in order. */
    static List<AccessToken> signedInUsers() {
        return new ArrayList<>(SIGNED_IN.values());
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
