/*
 * Int codes that tag an exchange item's kind, kept only in source.
 */
package com.fennenex.core.playertransaction.negotiation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExchangeDataItemType {
    int ACTION = 0;
    int PLAYER = 1;
}
