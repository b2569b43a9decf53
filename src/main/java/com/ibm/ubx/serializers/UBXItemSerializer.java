/*
 * Turns an item record into a Gson event envelope that holds a product event followed by the
 * events for the item's categories. createComponentOrderEvent builds the product event through
 * getEventObject and getAttributes. It then serializes the category list through the context and
 * tags every category event with the item's key via addParentAttributesToEventArray. Finally it
 * merges those events into the same "events" array with UBXJsonUtility.addEventsToArray.
 * getPrimaryAttributes supplies the itemKey attribute to both the product event and every category
 * event.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Item;

import java.lang.reflect.Type;

public class UBXItemSerializer implements JsonSerializer<YFS_Item> {

	@Override
	public JsonElement serialize(YFS_Item oItem, Type typeOfSrc, JsonSerializationContext jsoncontext) {
		return createComponentOrderEvent(jsoncontext, oItem);
	}

	private JsonObject createComponentOrderEvent(JsonSerializationContext jsoncontext, YFS_Item oItem) {
		JsonObject compoundEventObj = new JsonObject();
		JsonArray eventList = new JsonArray();

		// get item event
		JsonObject eventObj = getEventObject(jsoncontext, oItem);
		eventList.add(eventObj);

		// add category events to it
		JsonElement categoryEvents = jsoncontext.serialize(oItem.getCategoryList());
		// Changes the category events in place, appending itemKey to each one's attributes before
		// they are merged into eventList.
		addParentAttributesToEventArray(jsoncontext, categoryEvents, oItem);
		UBXJsonUtility.addEventsToArray(categoryEvents,eventList);
		
		
		compoundEventObj.add("events", eventList);

		return compoundEventObj;
	}


	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Item oItem) {
		JsonObject eventItemInfo = new JsonObject();
		eventItemInfo.addProperty("code", "productSync");
		eventItemInfo.addProperty("channel", "");

		// The timestamp comes from UBXJsonUtility and the record's DB context, not from any item
		// field.
		eventItemInfo.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oItem.getDBContext()));

		JsonArray attributeArray = getAttributes(jsoncontext, oItem);

		eventItemInfo.add("attributes", attributeArray);
		return eventItemInfo;
	}

	/**
	 * Walks arrays depth first and tags every JSON object it reaches. Primitives and JSON null
	 * elements are skipped without error. Example: for [[A, B], C], A, B and C are each tagged
	 * once.
	 */
	public void addParentAttributesToEventArray(JsonSerializationContext jsoncontext, JsonElement categoryEvents, YFS_Item oItem) {
		if (categoryEvents.isJsonArray()) {
			for (JsonElement e : categoryEvents.getAsJsonArray()) {
				if (e.isJsonArray()) {
					addParentAttributesToEventArray(jsoncontext, e, oItem);
				} else if (e.isJsonObject()) {
					addAttributesToArray(jsoncontext, e, oItem);
				}

			}
		} else if (categoryEvents.isJsonObject()) {
				addAttributesToArray(jsoncontext, categoryEvents, oItem);
		}
	}

	public JsonArray addAttributesToArray(JsonSerializationContext jsoncontext, JsonElement event,YFS_Item oItem) {

		// Precondition: every event object reached must have an "attributes" array. If that member
		// is missing, get returns null and the call throws NullPointerException. The array is
		// changed in place and also returned.
		JsonArray outArray = event.getAsJsonObject().get("attributes").getAsJsonArray();
		outArray.addAll(getPrimaryAttributes(jsoncontext, oItem));
		return outArray;
	}

	private JsonArray getPrimaryAttributes(JsonSerializationContext jsoncontext, YFS_Item oItem) {
		// A fresh array and attribute object are built on every call. No two events share a
		// JsonObject instance, so a later change to one event cannot show up in another.
		JsonArray attributeArray = new JsonArray();

		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "itemKey");
		attrObj.addProperty("value", oItem.getItem_Key());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		return attributeArray;
	}
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Item oItem) {
		JsonArray attributeArray = new JsonArray();

		// itemKey is the first attribute of the product event and matches the tag appended to each
		// category event.
		attributeArray.addAll(getPrimaryAttributes(jsoncontext, oItem));
		
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "productID");
		// Fields without a null check, like this one, are passed through as is, so a null value is
		// stored as JSON null. Only the fields with an explicit check fall back to an empty
		// string.
		attrObj.addProperty("value", oItem.getItem_Id());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "status");
		attrObj.addProperty("value", oItem.getStatus());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "GTIN");
		attrObj.addProperty("value", oItem.getGlobal_Item_Id());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "enterprise");
		attrObj.addProperty("value", oItem.getOrganization_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitOfMeasure");
		attrObj.addProperty("value", oItem.getUom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "defaultProductClass");
		attrObj.addProperty("value", oItem.getDefault_Product_Class());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "shortDescription");
		attrObj.addProperty("value", oItem.getShort_Description());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "productDesc");
		attrObj.addProperty("value", oItem.getDescription());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "displayItemDescription");
		attrObj.addProperty("value", oItem.getExtended_Display_Description());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "effectiveEndDate");
		// A null date becomes an empty string. Otherwise the date object formats itself with the
		// given pattern; the start date below is handled the same way.
		attrObj.addProperty("value", oItem.getEffective_End_Date() == null ? "" : oItem.getEffective_End_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attrObj.addProperty("type", "Time");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "effectiveStartDate");
		attrObj.addProperty("value", oItem.getEffective_Start_Date() == null ? "" : oItem.getEffective_Start_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attrObj.addProperty("type", "Time");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "isShippingAllowed");
		attrObj.addProperty("value", oItem.getIs_Shipping_Allowed() == null ? "" :oItem.getIs_Shipping_Allowed());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "isDeliveryAllowed");
		attrObj.addProperty("value", oItem.getIs_Delivery_Allowed() == null ? "" : oItem.getIs_Delivery_Allowed());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "isPickupAllowed");
		attrObj.addProperty("value", oItem.getIs_Pickup_Allowed() == null ? "" : oItem.getIs_Pickup_Allowed());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "color");
		attrObj.addProperty("value", oItem.getColor_Code() == null ? "" : oItem.getColor_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "productLine");
		attrObj.addProperty("value", oItem.getProduct_Line());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "productType");
		attrObj.addProperty("value", oItem.getItem_Type());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "size");
		attrObj.addProperty("value", oItem.getSize_Code() == null ? "" : oItem.getSize_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitCost");
		// Values labeled Number here are passed to addProperty directly, so their JSON form
		// depends on each getter's return type.
		attrObj.addProperty("value", oItem.getUnit_Cost());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "costCurrency");
		attrObj.addProperty("value", oItem.getCost_Currency());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "leadTime");
		// A null lead time becomes an empty string; otherwise its toString output is stored.
		// Either way the value appears as a JSON string even though the type label says Number.
		attrObj.addProperty("value", oItem.getLead_Time() == null ? "" : oItem.getLead_Time().toString());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitHeightUOM");
		attrObj.addProperty("value", oItem.getUnit_Height_Uom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitHeight");
		attrObj.addProperty("value", oItem.getUnit_Height());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitLengthUOM");
		attrObj.addProperty("value", oItem.getUnit_Length_Uom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitLength");
		attrObj.addProperty("value", oItem.getUnit_Length());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitVolumeUOM");
		attrObj.addProperty("value", oItem.getUnit_Volume_Uom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitVolume");
		attrObj.addProperty("value", oItem.getUnit_Volume());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitWeightUOM");
		attrObj.addProperty("value", oItem.getUnit_Weight_Uom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitWeight");
		attrObj.addProperty("value", oItem.getUnit_Weight());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitWidthUOM");
		attrObj.addProperty("value", oItem.getUnit_Width_Uom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitWidth");
		attrObj.addProperty("value", oItem.getUnit_Width());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "onhandSafetyFactorQuantity");
		// All three safety factor attributes get the same null-to-empty and toString handling as
		// lead time, so they are also JSON strings.
		attrObj.addProperty("value", oItem.getOnhand_Safety_Factor_Qty() == null ? "" : oItem.getOnhand_Safety_Factor_Qty().toString());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "futureSafetyFactorPercentage");
		attrObj.addProperty("value", oItem.getFuture_Safety_Factor_Pct() == null ? "" : oItem.getFuture_Safety_Factor_Pct().toString());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "onhandSafetyFactorPercentage");
		attrObj.addProperty("value", oItem.getOnhand_Safety_Factor_Pct() == null ? "" : oItem.getOnhand_Safety_Factor_Pct().toString());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);

		return attributeArray;
	}
}
