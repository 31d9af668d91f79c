/*
 * An empty serializable event class with no fields besides its serialVersionUID.
 */
package com.fennenex.core.renewals.renewalshow.model.eventbus;

import java.io.Serializable;

public class OnGoToLineupEvent implements Serializable {
    private static final long serialVersionUID = -1680236076546613089L;
}
