/*
 * Has no fields: its type is the whole message, and receivers fetch any state themselves.
 */
package com.fennenex.busevents;

public class UpdateBanner {
}
