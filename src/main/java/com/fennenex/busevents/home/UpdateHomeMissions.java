/*
 * Has no fields: receivers act on the type and fetch any mission data elsewhere.
 */
package com.fennenex.busevents.home;

public class UpdateHomeMissions {
}
