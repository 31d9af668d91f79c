package com.fennenex.core.login.login.model;

import com.fennenex.connect.ServerResponse;

/**
 * Reply of "Users/setName"; only the status envelope is read.
 */
public class SetNameResponse extends ServerResponse {
}
