package com.fennenex.core.livematch.model;

/**
 * The narration message that names a side's squad before the kick-off.
 */
public class LineUpNarrationMessage extends NarrationMessage {
}
