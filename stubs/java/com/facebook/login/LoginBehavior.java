// Stand-in for Facebook's LoginBehavior (stubs/, not the vendor's code).
package com.facebook.login;

/** Stand-in for Facebook's LoginBehavior: how the sign-in page is shown. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_VIEW_ONLY
}
