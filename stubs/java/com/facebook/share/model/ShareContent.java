// Stand-in for Facebook's ShareContent (stubs/, not the vendor's code).
package com.facebook.share.model;

/** Stand-in for Facebook's ShareContent: common type of what ShareDialog.show accepts. */
public abstract class ShareContent {
}
