package com.fennenex.model.facebook;

import java.util.List;

/**
 * Outcome of a Facebook game request: the request id and the ids of the friends it went to.
 */
public class RequestResult {

	private String requestId;
	private List<String> recipients;

	public RequestResult(String requestId, List<String> recipients) {
		this.requestId = requestId;
		this.recipients = recipients;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<String> getRecipients() {
		return recipients;
	}
}
