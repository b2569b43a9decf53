/*
 * Turns an organization record into a Gson event envelope. serialize hands off to
 * createCompoundEvent, which wraps the single event built by getEventObject in an "events" array.
 * That event carries a fixed code, a channel set to an empty string, a timestamp obtained through
 * UBXJsonUtility from the record's DB context, and the attribute list built by getAttributes. The
 * location attributes all come from the one person info record that getAddressInfo picks, so they
 * always describe the same record.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.lang.reflect.Type;

public class UBXEnterpriseSerializer implements JsonSerializer<YFS_Organization> {

	@Override
	public JsonElement serialize(YFS_Organization oOrg, Type typeOfSrc, JsonSerializationContext jsoncontext) {
		return createCompoundEvent(jsoncontext, oOrg);
	}

	/**
	 * The envelope always holds exactly one event; nothing else about the organization is added at
	 * this level.
	 */
	private JsonObject createCompoundEvent(JsonSerializationContext jsoncontext, YFS_Organization oOrg) {
		JsonObject compoundObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oOrg);
		eventList.add(eventObj);
		compoundObj.add("events", eventList);

		return compoundObj;
	}

	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Organization oOrg) {
		JsonObject evenObj = new JsonObject();
		evenObj.addProperty("code", "enterpriseSync");
		evenObj.addProperty("channel", "");
		// The timestamp comes from UBXJsonUtility and the record's DB context, not from any field
		// of the organization.
		evenObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oOrg.getDBContext()));
		JsonArray attibuteArray = getAttributes(jsoncontext, oOrg);
		
		evenObj.add("attributes", attibuteArray);
		return evenObj;

	}

	// address from corporate, else billing, else contact person info
	private YFS_Person_Info getAddressInfo(YFS_Organization oOrg) {
		// Stays null when all three person infos are null. Example: a null corporate info with a
		// billing info present returns the billing info, even if a contact info also exists.
		YFS_Person_Info AddInfo = null;
		YFS_Person_Info corpInfo = oOrg.getCorporatePersonInfo();
		if (corpInfo == null) {
			YFS_Person_Info billInfo = oOrg.getBillingPersonInfo();
			if (billInfo == null) {
				YFS_Person_Info contInfo = oOrg.getContactPersonInfo();
				if (contInfo != null) {
					AddInfo = contInfo;
				}
			} else {
				AddInfo = billInfo;
			}
		} else {
			AddInfo = corpInfo;
		}

		return AddInfo;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Organization oOrg) {
		JsonArray attibuteArray = new JsonArray();
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "enterprise");
		// The organization code is passed as is, so a null code is stored as JSON null. The name
		// below is turned into an empty string instead.
		attrObj.addProperty("value", oOrg.getOrganization_Code());
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "name");
		attrObj.addProperty("value", oOrg.getOrganization_Name() == null ? "" : oOrg.getOrganization_Name());
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		// A null result here, or a null field on the chosen record, makes the matching location
		// attribute an empty string rather than JSON null. All six location attributes are
		// therefore always present.
		YFS_Person_Info AddInfo = getAddressInfo(oOrg);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationAddressLine1");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getAddress_Line1() != null ? AddInfo.getAddress_Line1() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationAddressLine2");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getAddress_Line2() != null ? AddInfo.getAddress_Line2() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationCity");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getCity() != null ? AddInfo.getCity() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationCountry");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getCountry() != null ? AddInfo.getCountry() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "locationState");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getState() != null ? AddInfo.getState() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "postalCode");
		attrObj.addProperty("value", AddInfo != null && AddInfo.getZip_Code() != null ? AddInfo.getZip_Code() : "");
		attrObj.addProperty("type", "String");
		attibuteArray.add(attrObj);

		return attibuteArray;
	}
}
