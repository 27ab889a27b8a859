/*
 * Callback that a CustomView posts to its UI thread after attaching to a window.
 */
package com.galnevik.tcks.modules.superPlayer;

public interface OnAttachedCallback {
    void onAttached();
}
