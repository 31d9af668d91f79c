package com.fennenex.connect;

/**
 * A reply read only for its envelope (status, title and message).
 */
public class EmptyEntity extends ServerResponse {
}
