/*
 * Gson model that LoadCanvasUrlImpl fills: the "FTBConfig" object becomes FtbConfigData with its
 * "url" and "url_services" strings, and the reply text is attached afterwards.
 */
package com.fennenex.fmfootball2015.launcher.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Canvas configuration reply: the game and services URLs under "FTBConfig", plus the raw text
 * that is handed to Login.
 */
public class CanvasConfiguration extends ServerResponse {
    private static final long serialVersionUID = 1L;

    @SerializedName("FTBConfig")
    private FtbConfigData ftbConfigData;

    /**
     * Being transient, Gson neither reads nor writes this field and Java serialization skips it,
     * so it is null until setRawResponse and again after deserializing.
     */
    private transient String rawResponse;

    public FtbConfigData getFtbConfigData() {
        return ftbConfigData;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public static class FtbConfigData implements Serializable {
        @SerializedName("url")
        private String url;

        @SerializedName("url_services")
        private String urlServices;

        public String getUrl() {
            return url;
        }

        public String getUrlServices() {
            return urlServices;
        }
    }
}
