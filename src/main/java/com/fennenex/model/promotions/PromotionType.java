/*
 * Names the four promotion shapes by integer id; getPromotionType returns NULL for an unknown id
 * such as 4, rather than a null reference.
 */
package com.fennenex.model.promotions;

import java.io.Serializable;

public enum PromotionType implements Serializable {
	
	NULL(-1),
	NORMAL(0),
	ROOKIE(1),
	LINK(2),
	RANKING(3);
	
	private final int value;

	PromotionType(int value) {
	    this.value = value;
	}
	
	public static PromotionType getPromotionType(int id){
		for(PromotionType t : PromotionType.values())
	        if(t.getId() == id)
	        	return t;
		return NULL;
	}
	 
	public int getId(){
		return value;
	}
}
