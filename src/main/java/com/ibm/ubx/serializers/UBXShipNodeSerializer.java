/*
 * Builds the shipNodeSync payload for a ship node as an object whose "events" array starts with
 * the node's own event and continues with the events of its shipping calendar. The node event
 * carries its attributes from getAttributes. The calendar events are serialized through the Gson
 * context and then tagged with the smaller identifying set from getUniqueAttributes (shipNode and
 * enterprise), so each calendar event can be tied back to its node. Both attribute builders
 * resolve the enterprise code the same way, through YCPFactory organization lookups made with the
 * node's database context.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCLocale;

import java.lang.reflect.Type;

/**
 * Generates the UBX shipNodeSync event for a ship node, followed by the
 * events of its shipping calendar.
 */
public class UBXShipNodeSerializer implements JsonSerializer<YFS_Ship_Node> {
	@Override
	public JsonElement serialize(YFS_Ship_Node oNode, Type typeOfSrc, JsonSerializationContext jsoncontext) {

		return createCompoundEvent(jsoncontext, oNode);
	}

	/**
	 * The order is fixed: the node event goes into the list before addCalendarEvents appends to
	 * the same list, so it always comes first, ahead of any calendar events.
	 */
	private JsonObject createCompoundEvent(JsonSerializationContext jsoncontext, YFS_Ship_Node oNode) {
		JsonObject compoundObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oNode);
		eventList.add(eventObj);	
		addCalendarEvents(jsoncontext,eventList,eventObj,oNode);
		compoundObj.add("events", eventList);
		return compoundObj;
	}

	
	
	public void addCalendarEvents(JsonSerializationContext jsoncontext,
			JsonArray eventList, JsonObject parentEventObj,
			YFS_Ship_Node oNode) {
		// The calendar is serialized by whatever serializer the context has for its type. The
		// node's identifying attributes are added to those events before they are merged into
		// eventList.
		JsonElement calendarEvents = jsoncontext.serialize(oNode.getShippingCalendar());
		// calendar events carry the node's identifying attributes
		UBXJsonUtility.addParentAttributesToEventArray(calendarEvents, getUniqueAttributes(jsoncontext, oNode));
		UBXJsonUtility.addEventsToArray(calendarEvents, eventList);
	}

	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Ship_Node oNode) {

		JsonObject eventObj = new JsonObject();
		eventObj.addProperty("code", "shipNodeSync");
		eventObj.addProperty("channel", "");
		eventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oNode.getDBContext()));
		JsonArray attributeArray = getAttributes(jsoncontext, oNode);
		eventObj.add("attributes", attributeArray);
		return eventObj;
	}

	
	/**
	 * Returns just two attributes, shipNode (empty when null) and enterprise. This is the same
	 * lookup as getAttributes but without the participating enterprises or any address data.
	 */
	private JsonArray getUniqueAttributes(JsonSerializationContext jsoncontext, YFS_Ship_Node oNode) {

		JsonArray attributeArray = new JsonArray();
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "shipNode");
		attrObj.addProperty("value", oNode.getShip_Node() == null ? "" : oNode.getShip_Node());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		String enterpriseCode = "";
		// The enterprise code is the node organization's own code when it is an enterprise, else
		// that of its primary enterprise, looked up again through the factory. With no
		// organization code the value is empty.
		if (!YFCObject.isVoid(oNode.getNode_Org_Code())) {
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oNode.getDBContext(), oNode.getNode_Org_Code());
			// Example: a node organization STORE1 that is not an enterprise, whose primary
			// enterprise key points to ENT1, yields "ENT1". An organization that is an enterprise
			// yields its own code.
			if (!oOrg.isEnterprise()) {
				oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oNode.getDBContext(),
						oOrg.getPrimary_Enterprise_Key());
			}
			enterpriseCode = oOrg.getOrganization_Code();
		}
		attrObj = new JsonObject();
		attrObj.addProperty("name", "enterprise");
		attrObj.addProperty("value", enterpriseCode);
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		return attributeArray;
	}
	
	/**
	 * Builds the node event's nineteen attributes in a fixed order. String attributes never carry
	 * null, because each missing value is replaced by an empty string. The exceptions are latitude
	 * and longitude, which can be null.
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Ship_Node oNode) {

		JsonArray attributeArray = new JsonArray();
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "shipNode");
		attrObj.addProperty("value", oNode.getShip_Node() == null ? "" : oNode.getShip_Node());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		attrObj = new JsonObject();
		attrObj.addProperty("name", "nodeType");
		attrObj.addProperty("value", oNode.getNode_Type() == null ? "" : oNode.getNode_Type());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		String enterpriseCode = "";
		String participatingEntList = "";
		// With no node organization code, both enterprise and participatingEnterprises stay empty
		// and no lookups are made.
		if (!YFCObject.isVoid(oNode.getNode_Org_Code())) {
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oNode.getDBContext(), oNode.getNode_Org_Code());
			StringBuffer sb = new StringBuffer();
			// The isFirst flag puts a comma only between codes. Two participating entries coded A
			// and B give "A,B", and an empty list gives "".
			boolean isFirst = true;
			// comma-separated codes of the enterprises the node's organization participates in
			for(Object obj :  oOrg.getEnterprise_OrgList())						
			{
				YFS_Org_Enterprise participatingEnt = (YFS_Org_Enterprise)obj;
				String orgKey = participatingEnt.getEnterprise_Organization_Key();
				// Each entry holds only an organization key, so a separate lookup is needed to get
				// the code that is shown.
				YFS_Organization participatingOrg = YCPFactory.getInstance().getOrganization((YFSContext)oNode.getDBContext(),orgKey);
				if(!isFirst)
					sb.append(",");
				else
					isFirst = false;
				sb.append(participatingOrg.getOrganization_Code());
			}
			participatingEntList = sb.toString();
			// The participating list must be built before oOrg may be replaced by the primary
			// enterprise. Otherwise it would list the enterprise's participations rather than
			// those of the node's own organization.
			if (!oOrg.isEnterprise()) {
				oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oNode.getDBContext(),
						oOrg.getPrimary_Enterprise_Key());
			}
			enterpriseCode = oOrg.getOrganization_Code();
		}
		attrObj = new JsonObject();
		attrObj.addProperty("name", "enterprise");
		attrObj.addProperty("value", enterpriseCode);
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		attrObj = new JsonObject();
		attrObj.addProperty("name","participatingEnterprises");
		attrObj.addProperty("value",participatingEntList);
		attrObj.addProperty("type", "String");	
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "description");
		attrObj.addProperty("value", oNode.getDescription() == null ? "" : oNode.getDescription());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "inventoryTracked");
		attrObj.addProperty("value", oNode.getInventory_Tracked() == null ? "" : oNode.getInventory_Tracked());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		String timezone = "";
		
			// The second if is the body of the first. The timezone is read only when the node has
			// a locale code and YFCLocale resolves it, and otherwise stays "".
			if (!YFCCommon.isVoid(oNode.getLocalecode()))
			if(!YFCCommon.isVoid(YFCLocale.getYFCLocale(oNode.getLocalecode())))
			         timezone = YFCLocale.getYFCLocale(oNode.getLocalecode()).getTimezone();		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "timeZone");
		attrObj.addProperty("value", timezone);
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		// The node's address record feeds the location fields below. Each one becomes "" when the
		// record or the field is null.
		YFS_Person_Info nodeInfo = oNode.getShipNodePersonInfo();
		
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationAddressLine1");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getAddress_Line1()==null )?"":nodeInfo.getAddress_Line1());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationAddressLine2");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getAddress_Line2()==null )?"":nodeInfo.getAddress_Line2());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationCity");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getCity()==null )?"":nodeInfo.getCity());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationCountry");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getCountry()==null )?"":nodeInfo.getCountry());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationState");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getState()==null )?"":nodeInfo.getState());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "postalCode");
		attrObj.addProperty("value", (nodeInfo==null || nodeInfo.getZip_Code()==null )?"":nodeInfo.getZip_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "latitude");
		// The node's own coordinate wins. Otherwise the address record's value is used, and if
		// neither exists the value is null, which Gson writes as a JSON null under the "Number"
		// type.
		attrObj.addProperty("value", oNode.getLatitude()==null ? (nodeInfo==null ? null : nodeInfo.getLatitude()) : oNode.getLatitude());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "longitude");
		attrObj.addProperty("value", oNode.getLongitude()==null ? (nodeInfo==null ? null : nodeInfo.getLongitude()) : oNode.getLongitude());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		// contact person falls back to the node's own address record
		YFS_Person_Info pInfo = null;
		if(oNode.getContactPersonInfo()!=null)
			pInfo = oNode.getContactPersonInfo();
		else if(nodeInfo!=null)
			pInfo = nodeInfo;
		// The name fields read from the contact record chosen above, and become "" when no record
		// was found or a field is null.
		attrObj = new JsonObject();
		attrObj.addProperty("name", "firstName");
		attrObj.addProperty("value", (pInfo==null || pInfo.getFirst_Name()==null )?"":pInfo.getFirst_Name());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "middleName");
		attrObj.addProperty("value", (pInfo==null || pInfo.getMiddle_Name()==null )?"":pInfo.getMiddle_Name());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "lastName");
		attrObj.addProperty("value", (pInfo==null || pInfo.getLast_Name()==null )?"":pInfo.getLast_Name());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		String phone = "";
		// The phone is the first non-null of mobile, day and evening, else "". Only null is
		// tested, so an empty mobile phone still beats a non-empty day phone.
		if(pInfo!=null)
		{
			if(pInfo.getMobile_Phone()!=null)
			{
				phone = pInfo.getMobile_Phone();
			}
			else if(pInfo.getDay_Phone()!=null)
			{
				phone = pInfo.getDay_Phone();
			}
			else if(pInfo.getEvening_Phone()!=null)
			{
				phone = pInfo.getEvening_Phone();
			}
			
		}		

		attrObj = new JsonObject();
		attrObj.addProperty("name", "phoneNumber");
		attrObj.addProperty("value", phone);
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		return attributeArray;
	}
}
