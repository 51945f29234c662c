// Stand-in for Firebase's AdditionalUserInfo (stubs/, not the vendor's code).
package com.google.firebase.auth;

import java.util.Map;

/** Stand-in for Firebase's AdditionalUserInfo: the provider's profile of the user ("sub", ...). */
public class AdditionalUserInfo {
    private final String providerId;
    private final Map<String, Object> profile;

    AdditionalUserInfo(String providerId, Map<String, Object> profile) {
        this.providerId = providerId;
        this.profile = profile;
    }

    public String getProviderId() {
        return providerId;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }
}
