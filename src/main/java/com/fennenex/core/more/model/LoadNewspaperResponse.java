/*
 * Declares a ServerResponse subclass that adds no fields or methods of its own.
 */
package com.fennenex.core.more.model;

import com.fennenex.connect.ServerResponse;

public class LoadNewspaperResponse extends ServerResponse {
}
