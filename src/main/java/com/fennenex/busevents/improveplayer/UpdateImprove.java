/*
 * Data-less event; receivers act on its arrival alone, reading no fields.
 */
package com.fennenex.busevents.improveplayer;

public class UpdateImprove {
}
