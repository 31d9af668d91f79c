// Stand-in for the Adjust attribution SDK (see Adjust).
package com.adjust.sdk;

/** Where the install was attributed to. */
public class AdjustAttribution {
}
