// Stand-in for Facebook's FacebookCallback (stubs/, not the vendor's code).
package com.facebook;

/** Stand-in for Facebook's FacebookCallback: outcome of a login or share page. */
public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
