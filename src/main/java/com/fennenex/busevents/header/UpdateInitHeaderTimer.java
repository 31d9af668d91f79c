/*
 * Has no fields: its type is the whole signal, and receivers read any timer data themselves.
 */
package com.fennenex.busevents.header;

public class UpdateInitHeaderTimer {
}
