/*
 * Has no fields: receivers act on its type and fetch any badge data elsewhere.
 */
package com.fennenex.busevents.badges;

public class UpdateBadgesMore {
}
