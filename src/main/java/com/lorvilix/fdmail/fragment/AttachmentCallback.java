/*
 * Declares no methods, so it serves only as the type of the attachment fragment's host field.
 */
package com.lorvilix.fdmail.fragment;

public interface AttachmentCallback {
}
