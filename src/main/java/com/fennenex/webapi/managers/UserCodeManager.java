package com.fennenex.webapi.managers;

/**
 * Manager of the user's code, bound in InteractorModule.
 */
public interface UserCodeManager {
}
