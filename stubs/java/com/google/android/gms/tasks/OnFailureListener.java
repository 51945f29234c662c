// Stand-in for Play services' OnFailureListener (stubs/, not the vendor's code).
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Stand-in for Play services' OnFailureListener: given a {@link Task}'s exception when it fails. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
