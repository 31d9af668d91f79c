package com.fennenex.data.footballer.fusioninfo;

import java.io.Serializable;

/**
 * The "fusion_info" block of a footballer.
 */
public class FusionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
