/*
 * Holds the raw entity list that the batch serializer emits as events.
 */
package com.ibm.ubx.serializers;

import java.util.List;

public class UBXBatchWrapper {

	List entities = null;
	
	public void setEntities(List oEntities) {
		
		entities = oEntities;
	}
	
	public List getEntities()
	{
		return entities;
	}
}
