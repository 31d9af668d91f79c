/*
 * No fields or methods; the event type is its entire content.
 */
package com.fennenex.busevents.renewals;

public class OnAddContractDays {
}
