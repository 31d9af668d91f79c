/*
 * Carries no data; only its type matters to event handlers.
 */
package com.fennenex.core.playertransaction.model;

import java.io.Serializable;

public class OnPlayerTransactionRequirementsError implements Serializable {
	private static final long serialVersionUID = 8758443473137608895L;
}
