/*
 * Data-less signal; subscribers read nothing from it beyond its type.
 */
package com.fennenex.busevents.transfers;

public class UpdateTransfers {
}
