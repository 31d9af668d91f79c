/*
 * Has no fields: receivers act on its type alone and read any data elsewhere.
 */
package com.fennenex.busevents;

public class OnUserUpdate {
}
