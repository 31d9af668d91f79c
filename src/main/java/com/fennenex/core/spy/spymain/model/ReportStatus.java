/*
 * Report verdicts, each carrying the integer id the server uses. Gson maps the JSON strings "1" to
 * "7" onto the constants through their serialized names. UNKNOWN has id -1 and no serialized name.
 */
package com.fennenex.core.spy.spymain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum ReportStatus {
    UNKNOWN(-1),
    @SerializedName("1")
    @Expose FAR_GREATER(1),
    @SerializedName("2")
    @Expose VERY_FAVORITE(2),
    @SerializedName("3")
    @Expose FAVORITE(3),
    @SerializedName("4")
    @Expose BE_CAREFUL(4),
    @SerializedName("5")
    @Expose COULD_WIN(5),
    @SerializedName("6")
    @Expose RESIST(6),
    @SerializedName("7")
    @Expose COMPLICATED(7);

    private final int value;

    ReportStatus(int value) {
        this.value = value;
    }

    public int getId() {
        return value;
    }

    /**
     * Linear scan over all constants; an id with no match, such as 9, yields UNKNOWN, and so does
     * -1.
     */
    public static ReportStatus getReportStatus(final int id) {
        for (ReportStatus reportStatus : values()) {
            if (reportStatus.getId() == id) {
                return reportStatus;
            }
        }
        return UNKNOWN;
    }
}
