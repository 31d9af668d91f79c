/*
 * Serializable, data-free bus event whose type alone identifies it, with a fixed version id.
 */
package com.fennenex.busevents.topplayers;

import java.io.Serializable;

public class OnTopPlayerOpenNegotiation implements Serializable {

    private static final long serialVersionUID = -906423412879370816L;

    public OnTopPlayerOpenNegotiation() {
    }
}
