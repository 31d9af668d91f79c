package com.fennenex.animations;

/**
 * Direction of a collapse animation: items gathering together or spreading apart.
 */
public enum CollapsableAnimationTypes {
	COLLAPSE,
	UNCOLLAPSE
}
