/*
 * Shipment serializer that forwards its event code to UBXShipmentSerializer and inherits all
 * serialization unchanged.
 */
package com.ibm.ubx.serializers;

public class UBXShipmentModifiedSerializer extends UBXShipmentSerializer 
{
	private String eventCode = "";

	public UBXShipmentModifiedSerializer (String sEventCode) 
	{
		super(sEventCode);
		eventCode = sEventCode;
	}
}
