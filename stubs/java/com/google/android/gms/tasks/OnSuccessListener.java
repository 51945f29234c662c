// Stand-in for Play services' OnSuccessListener (stubs/, not the vendor's code).
package com.google.android.gms.tasks;

/** Stand-in for Play services' OnSuccessListener: given a {@link Task}'s result when it succeeds. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
