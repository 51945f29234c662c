// Stand-in for Firebase's AuthResult (stubs/, not the vendor's code).
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Firebase's AuthResult: the user and provider profile of a successful sign-in. */
public class AuthResult {
    private final FirebaseUser user;
    private final AdditionalUserInfo info;

    /**
     * Builds the result from a provider's profile: it must hold "sub"; "name" and "email", when
     * present, become the user's display name and email.
     */
    public AuthResult(String providerId, Map<String, Object> profile) {
        Object sub = profile.get("sub");
        if (sub == null) {
            throw new IllegalArgumentException("profile has no sub");
        }
        String uid = UUID.nameUUIDFromBytes((providerId + "|" + sub).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Object name = profile.get("name");
        Object email = profile.get("email");
        user = new FirebaseUser(uid, name == null ? null : name.toString(), email == null ? null : email.toString());
        info = new AdditionalUserInfo(providerId, Collections.unmodifiableMap(new HashMap<>(profile)));
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return info;
    }
}
