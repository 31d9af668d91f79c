/*
 * Has no fields: receivers react to the type and read the resources themselves.
 */
package com.fennenex.busevents.finances;

public class UpdateFinancesResources {
}
