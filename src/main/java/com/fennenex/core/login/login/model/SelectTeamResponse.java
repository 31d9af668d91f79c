package com.fennenex.core.login.login.model;

import com.fennenex.connect.ServerResponse;

/**
 * Reply of "Users/selectTeam"; only the status envelope is read.
 */
public class SelectTeamResponse extends ServerResponse {
}
