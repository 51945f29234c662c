// Stand-in for Play services' OnCompleteListener (stubs/, not the vendor's code).
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Stand-in for Play services' OnCompleteListener: told when a {@link Task} completes. */
public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
