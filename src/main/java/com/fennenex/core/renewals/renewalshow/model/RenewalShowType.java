/*
 * Four int codes for the signing screen's type; the annotation marks ints that hold one.
 */
package com.fennenex.core.renewals.renewalshow.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RenewalShowType {
    int RENEWAL = 0;
    int NEW_PLAYER = 1;
    int PLAYER_TRANSACTION = 2;
    int EVENT_PLAYER = 3;
}
