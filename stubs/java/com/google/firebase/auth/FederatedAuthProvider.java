// Stand-in for Firebase's FederatedAuthProvider (stubs/, not the vendor's code).
package com.google.firebase.auth;

import java.util.List;

/** Stand-in for Firebase's FederatedAuthProvider: a provider signed in to through its own page. */
public abstract class FederatedAuthProvider {
    public abstract String getProviderId();

    abstract List<String> scopes();
}
