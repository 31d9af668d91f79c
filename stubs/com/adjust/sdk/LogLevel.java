// Stand-in for the Adjust attribution SDK (see Adjust).
package com.adjust.sdk;

/** How much the SDK logs. */
public enum LogLevel {
    SUPRESS
}
