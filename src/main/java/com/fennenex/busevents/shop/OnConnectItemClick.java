/*
 * Empty marker class; receivers learn nothing beyond the fact it was sent.
 */
package com.fennenex.busevents.shop;

public class OnConnectItemClick {
}
