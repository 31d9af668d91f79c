// Stand-in for the Tapjoy SDK (see Tapjoy): no content is shown, so no action is ever requested.
package com.tapjoy;

/** A purchase or reward asked for by shown content, to be completed or cancelled. */
public interface TJActionRequest {
}
