/*
 * Interactor that queues one metric event by name, category and extra data.
 */
package com.fennenex.externalmetrics;

import com.fennenex.executor.Interactor;

public interface ExternalMetric extends Interactor{
	void execute(String eventName, String eventCategory, String extraData);
}
