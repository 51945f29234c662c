// Stand-in for Facebook's LoginResult (stubs/, not the vendor's code).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/** Stand-in for Facebook's LoginResult: the new token and the permissions asked for. */
public class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> grantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = grantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return grantedPermissions;
    }
}
