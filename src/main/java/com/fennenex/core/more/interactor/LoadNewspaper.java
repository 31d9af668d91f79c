/*
 * Declares the newspaper-loading interactor: execute takes a callback whose onNewspaperLoaded
 * receives the loaded news as a JSONArray.
 */
package com.fennenex.core.more.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONArray;

/**
 * Loads the newspaper news ("Newspaper/getData").
 */
public interface LoadNewspaper extends Interactor {

    interface LoadNewspaperCallback extends Interactor.Callback {
        void onNewspaperLoaded(JSONArray array);
    }

    void execute(LoadNewspaperCallback callback);
}
