/*
 * Turns order, shipment, ship node, enterprise, item, capacity, node-status, async-exception and
 * shortage-reason objects into JSON strings, and adds helpers for timestamps and for reshaping
 * Gson event trees. A static initializer builds one Gson per kind of payload, each with its own
 * set of type adapters. Each getUBXJsonFor method picks the matching instance and calls toJson
 * inside a timed try/finally. The instances are built once at class load and then shared by all
 * callers. The array helpers change the JsonArray and JsonObject instances they are given in place
 * rather than building new trees.
 */
package com.ibm.ubx.jsonutility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ibm.ubx.serializers.UBXAsyncExceptionSerializer;
import com.ibm.ubx.serializers.UBXBatchWrapper;
import com.ibm.ubx.serializers.UBXBatchWrapperSerializer;
import com.ibm.ubx.serializers.UBXCalendarEffectivePeriod;
import com.ibm.ubx.serializers.UBXCalendarException;
import com.ibm.ubx.serializers.UBXCalendarExceptionShift;
import com.ibm.ubx.serializers.UBXCalendarShift;
import com.ibm.ubx.serializers.UBXCapacityAvailabilitySerializer;
import com.ibm.ubx.serializers.UBXCategorySerializer;
import com.ibm.ubx.serializers.UBXEnterpriseSerializer;
import com.ibm.ubx.serializers.UBXItemSerializer;
import com.ibm.ubx.serializers.UBXOrderCreatedSerializer;
import com.ibm.ubx.serializers.UBXOrderLineCreatedSerializer;
import com.ibm.ubx.serializers.UBXOrderLineModifiedSerializer;
import com.ibm.ubx.serializers.UBXOrderLineStatusCreatedSerializer;
import com.ibm.ubx.serializers.UBXOrderLineStatusModifiedSerializer;
import com.ibm.ubx.serializers.UBXOrderModifiedSerializer;
import com.ibm.ubx.serializers.UBXPersonInfoSerializer;
import com.ibm.ubx.serializers.UBXShipNodeSerializer;
import com.ibm.ubx.serializers.UBXShipNodeStatusChangeSerializer;
import com.ibm.ubx.serializers.UBXShipmentLineSerializer;
import com.ibm.ubx.serializers.UBXShipmentModifiedSerializer;
import com.ibm.ubx.serializers.UBXShipmentSerializer;
import com.ibm.ubx.serializers.UBXShippingCalendarSerializer;
import com.ibm.ubx.serializers.UBXShortageReasonCollectionSerializer;
import com.ibm.ubx.serializers.UBXShortageReasonSerializer;
import com.pelmevel.inv.customdb.YFS_Capacity_AvailabilityImpl;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.omp.customdb.YFS_Order_Release_StatusImpl;
import com.pelmevel.shared.dbi.YFS_Capacity_Availability;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.inv.struct.INVNodeControlStatusStruct;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.ubx.struct.UBXAsyncExceptionStruct;
import com.pelmevel.ycm.customdb.YFS_CategoryImpl;
import com.pelmevel.ycm.customdb.YFS_ItemImpl;
import com.pelmevel.ycp.customdb.YFS_CalendarImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Day_ExcpImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Excp_ShiftImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_ShiftImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Shift_Eff_PerdImpl;
import com.pelmevel.ycp.customdb.YFS_OrganizationImpl;
import com.pelmevel.ycp.customdb.YFS_Person_InfoImpl;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.ydm.customdb.YFS_ShipmentImpl;
import com.pelmevel.ydm.customdb.YFS_Shipment_LineImpl;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UBXJsonUtility {
    
	/**
	 * Shared by all methods for debug messages and timers. Each method passes the same timer name
	 * to beginTimer and endTimer, so renaming only one side would leave the pair unbalanced.
	 */
	private static  YFCLogCategory cat=YFCLogCategory.instance("com.ibm.ubx.jsonutility.UBXJsonUtility");

    /**
     * Each field starts null and is set in the static block below, so it is ready once the class
     * has been initialised. Gson instances can be shared across threads, so these statics are used
     * without locking.
     */
    static Gson gsonForOrderCreated = null;
    static Gson gsonForOrderModified = null;
    static Gson gsonForShipment = null;
    static Gson gsonForItem = null;
    static Gson gsonForShipNode = null;
    static Gson gsonForEnterprise = null;
    static Gson gsonForShipmentMod = null;
    static Gson gsonForCapacityAvailability = null;
    static Gson gsonForShipNodeStatusChange = null;
    static Gson gsonForAsyncException = null;
    static Gson gsonForShortageReason = null;
    /**
     * Captures the generic type List<OMPShortageReasonStruct>, which erasure would otherwise lose.
     * It must stay above the static block, because static initializers run in textual order and
     * the block registers an adapter against this value.
     */
    static Type shortageReasonStructListType = new TypeToken<List<OMPShortageReasonStruct>>(){}.getType();
    static {
        // registerTypeAdapter matches only the exact class given. These adapters therefore apply
        // when the runtime object is exactly YFS_Order_HeaderImpl, YFS_Order_LineImpl or
        // YFS_Order_Release_StatusImpl. An instance of a subclass would fall back to Gson's
        // reflective field serialization.
        GsonBuilder gsonBuilderForOrderCreated = new GsonBuilder();
        gsonBuilderForOrderCreated.registerTypeAdapter(YFS_Order_HeaderImpl.class, new UBXOrderCreatedSerializer());
        gsonBuilderForOrderCreated.registerTypeAdapter(YFS_Order_LineImpl.class,  new UBXOrderLineCreatedSerializer());
        gsonBuilderForOrderCreated.registerTypeAdapter(YFS_Order_Release_StatusImpl.class,  new UBXOrderLineStatusCreatedSerializer());
        gsonForOrderCreated = gsonBuilderForOrderCreated.create();

        // Registers the same three classes as the created set but with the modified serializers,
        // so one header object produces different JSON depending on which getter is called.
        GsonBuilder gsonBuilderForOrderModified = new GsonBuilder();
        gsonBuilderForOrderModified.registerTypeAdapter(YFS_Order_HeaderImpl.class, new UBXOrderModifiedSerializer());
        gsonBuilderForOrderModified.registerTypeAdapter(YFS_Order_LineImpl.class,  new UBXOrderLineModifiedSerializer());
        gsonBuilderForOrderModified.registerTypeAdapter(YFS_Order_Release_StatusImpl.class,  new UBXOrderLineStatusModifiedSerializer());
        gsonForOrderModified = gsonBuilderForOrderModified.create();

        GsonBuilder gsonBuilderForShipment = new GsonBuilder();
        // The shipment and shipment-modified Gsons register the same line and person-info
        // serializers. They differ only in the header serializer and the string passed to its
        // constructor.
        gsonBuilderForShipment.registerTypeAdapter(YFS_ShipmentImpl.class, new UBXShipmentSerializer("orderShipped"));
        gsonBuilderForShipment.registerTypeAdapter(YFS_Shipment_LineImpl.class,  new UBXShipmentLineSerializer());
        gsonBuilderForShipment.registerTypeAdapter(YFS_Person_InfoImpl.class,  new UBXPersonInfoSerializer());
        gsonForShipment = gsonBuilderForShipment.create();

        GsonBuilder gsonBuilderForShipmentMod = new GsonBuilder();
        gsonBuilderForShipmentMod.registerTypeAdapter(YFS_ShipmentImpl.class, new UBXShipmentModifiedSerializer("shipmentModified"));
        gsonBuilderForShipmentMod.registerTypeAdapter(YFS_Shipment_LineImpl.class,  new UBXShipmentLineSerializer());
        gsonBuilderForShipmentMod.registerTypeAdapter(YFS_Person_InfoImpl.class,  new UBXPersonInfoSerializer());
        gsonForShipmentMod = gsonBuilderForShipmentMod.create();

        GsonBuilder gsonBuilderForShipNode = new GsonBuilder();
        // The wrapper adapter sits alongside the entity adapters, so both getUBXJsonForShipNode
        // overloads go through this one Gson with the same node and calendar adapters.
        gsonBuilderForShipNode.registerTypeAdapter(UBXBatchWrapper.class, new UBXBatchWrapperSerializer());
        gsonBuilderForShipNode.registerTypeAdapter(YFS_Ship_NodeImpl.class, new UBXShipNodeSerializer());
        // The calendar, shift, effective-period and exception adapters are registered only in this
        // Gson. The same calendar classes passed through any other instance here would not use
        // them.
        gsonBuilderForShipNode.registerTypeAdapter(YFS_CalendarImpl.class,  new UBXShippingCalendarSerializer());
        gsonBuilderForShipNode.registerTypeAdapter(YFS_Calendar_Shift_Eff_PerdImpl.class,  new UBXCalendarEffectivePeriod());
        gsonBuilderForShipNode.registerTypeAdapter(YFS_Calendar_ShiftImpl.class,  new UBXCalendarShift());
        gsonBuilderForShipNode.registerTypeAdapter(YFS_Calendar_Day_ExcpImpl.class,  new UBXCalendarException());
        gsonBuilderForShipNode.registerTypeAdapter(YFS_Calendar_Excp_ShiftImpl.class,  new UBXCalendarExceptionShift());
        gsonForShipNode = gsonBuilderForShipNode.create();

        GsonBuilder gsonBuilderForEnterprise = new GsonBuilder();
        gsonBuilderForEnterprise.registerTypeAdapter(UBXBatchWrapper.class, new UBXBatchWrapperSerializer());
        gsonBuilderForEnterprise.registerTypeAdapter(YFS_OrganizationImpl.class, new UBXEnterpriseSerializer());
        gsonForEnterprise = gsonBuilderForEnterprise.create();

        GsonBuilder gsonBuilderForItem = new GsonBuilder();
        gsonBuilderForItem.registerTypeAdapter(UBXBatchWrapper.class, new UBXBatchWrapperSerializer());
        gsonBuilderForItem.registerTypeAdapter(YFS_ItemImpl.class, new UBXItemSerializer());
        gsonBuilderForItem.registerTypeAdapter(YFS_CategoryImpl.class,  new UBXCategorySerializer());
        gsonForItem = gsonBuilderForItem.create();

        GsonBuilder gsonBuilderForCapacityAvailability = new GsonBuilder();
        gsonBuilderForCapacityAvailability.registerTypeAdapter(UBXBatchWrapper.class, new UBXBatchWrapperSerializer());
        gsonBuilderForCapacityAvailability.registerTypeAdapter(YFS_Capacity_AvailabilityImpl.class, new UBXCapacityAvailabilitySerializer());
        gsonForCapacityAvailability = gsonBuilderForCapacityAvailability.create();

        GsonBuilder gsonBuilderForInventoryNodeControl = new GsonBuilder();
        gsonBuilderForInventoryNodeControl.registerTypeAdapter(UBXBatchWrapper.class, new UBXBatchWrapperSerializer());
        gsonBuilderForInventoryNodeControl.registerTypeAdapter(INVNodeControlStatusStruct.class, new UBXShipNodeStatusChangeSerializer());
        gsonForShipNodeStatusChange = gsonBuilderForInventoryNodeControl.create();

        GsonBuilder gsonBuilderForOMSException = new GsonBuilder();
        // Unlike every other registration in this block, registerTypeHierarchyAdapter also matches
        // subclasses. Any subtype of UBXAsyncExceptionStruct therefore goes through the same
        // serializer.
        gsonBuilderForOMSException.registerTypeHierarchyAdapter(UBXAsyncExceptionStruct.class,  new UBXAsyncExceptionSerializer());
        gsonForAsyncException = gsonBuilderForOMSException.create();

        GsonBuilder gsonBuilderForShortageReason = new GsonBuilder();
        // Only this Gson writes nulls, so members that are JSON null are written out as null
        // instead of being dropped.
        gsonBuilderForShortageReason.serializeNulls();
        gsonBuilderForShortageReason.registerTypeAdapter(OMPShortageReasonStruct.class,  new UBXShortageReasonSerializer());
        // Keyed on the parameterized list type, so this serializer is chosen only when a caller
        // passes that exact Type to toJson, as getUBXJsonForShortageReason does.
        gsonBuilderForShortageReason.registerTypeAdapter(shortageReasonStructListType,  new UBXShortageReasonCollectionSerializer());
        gsonForShortageReason = gsonBuilderForShortageReason.create();
    }



    /**
     * Serializes an order header with the created-order adapters. The object's runtime class, not
     * the declared interface type, selects the adapter. A null header produces the string "null".
     */
    public static String getUBXJsonForOrder(YFS_Order_Header oHeader)
    {
        try {
            // Starting the timer inside the try means the finally block ends it even when a
            // serializer throws.
            cat.beginTimer("getUBXJsonForOrder");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForOrder...");
            }

            return gsonForOrderCreated.toJson(oHeader);
        } finally {
            cat.endTimer("getUBXJsonForOrder");
        }
    }

    /**
     * Follows the same flow as getUBXJsonForOrder but uses the modified-order Gson, so header,
     * line and status objects use the modified serializers.
     */
    public static String getUBXJsonForChangeOrder(YFS_Order_Header oHeader)
    {
        try {
            cat.beginTimer("getUBXJsonForChangeOrder");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForChangeOrder...");
            }
            return gsonForOrderModified.toJson(oHeader);
        } finally {
            cat.endTimer("getUBXJsonForChangeOrder");
        }
    }

    /**
     * Serializes a shipment through the shipment Gson, whose header serializer was built with
     * "orderShipped".
     */
    public static String getUBXJsonForShipment(YFS_Shipment oShipment)
    {
        try {
            cat.beginTimer("getUBXJsonForShipment");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShipment...");
            }
            return   gsonForShipment.toJson(oShipment);
        } finally {
            cat.endTimer("getUBXJsonForShipment");
        }
    }

    /**
     * Uses the shipment-modified Gson. The timer name differs from the method name, but beginTimer
     * and endTimer use the same string.
     */
    public static String getUBXJsonForShipmentMod(YFS_Shipment oShipment)
    {
        try {
            cat.beginTimer("getUBXJsonForShipmentModified");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShipmentModified...");
            }
            return gsonForShipmentMod.toJson(oShipment);
        } finally {
            cat.endTimer("getUBXJsonForShipmentModified");
        }
    }

    /**
     * Serializes a single node. The wrapper overload below uses the same Gson, so a node inside a
     * wrapper and a node passed alone share one adapter set.
     */
    public static String getUBXJsonForShipNode(YFS_Ship_Node oNode)
    {
        try {
            cat.beginTimer("getUBXJsonForShipNode");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShipNode...");
            }
            return gsonForShipNode.toJson(oNode);
        } finally {
            cat.endTimer("getUBXJsonForShipNode");
        }
    }

    /**
     * Overload resolution depends on the declared argument type. A wrapper goes to the wrapper
     * serializer, and a YFS_Ship_Node goes to the other overload.
     */
    public static String getUBXJsonForShipNode(UBXBatchWrapper wrapper)
    {
        try {
            cat.beginTimer("getUBXJsonForShipNode");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShipNode...");
            }
            return gsonForShipNode.toJson(wrapper);
        } finally {
            cat.endTimer("getUBXJsonForShipNode");
        }
    }

    /**
     * Works like the ship-node pair: a single organization or a wrapper, both serialized through
     * the enterprise Gson.
     */
    public static String getUBXJsonForEnterprise(YFS_Organization oOrg)
    {
        try {
            cat.beginTimer("getUBXJsonForEnterprise");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForEnterprise...");
            }
            return gsonForEnterprise.toJson(oOrg);
        } finally {
            cat.endTimer("getUBXJsonForEnterprise");
        }
    }

    public static String getUBXJsonForEnterprise(UBXBatchWrapper wrapper)
    {
        try {
            cat.beginTimer("getUBXJsonForEnterprise");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForEnterprise...");
            }
            return gsonForEnterprise.toJson(wrapper);
        } finally {
            cat.endTimer("getUBXJsonForEnterprise");
        }
    }

    /**
     * Item and category adapters live only in the item Gson, so both item overloads must go
     * through it.
     */
    public static String getUBXJsonForItem(YFS_Item oItem)
    {
          try {
            cat.beginTimer("getUBXJsonForItem");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForItem...");
            }
            return gsonForItem.toJson(oItem);
        } finally {
            cat.endTimer("getUBXJsonForItem");
        }
    }

    public static String getUBXJsonForItem(UBXBatchWrapper wrapper)
    {
          try {
            cat.beginTimer("getUBXJsonForItem");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForItem...");
            }
            return gsonForItem.toJson(wrapper);
        } finally {
            cat.endTimer("getUBXJsonForItem");
        }
    }

    /**
     * Capacity availability has only a single-object overload, although its Gson also has the
     * wrapper adapter registered.
     */
    public static String getUBXJsonForCapacityAvailability(YFS_Capacity_Availability oCapacityAvailability)
    {
          try {
            cat.beginTimer("getUBXJsonForCapacityAvailability");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForCapacityAvailability...");
            }
            return gsonForCapacityAvailability.toJson(oCapacityAvailability);
        } finally {
            cat.endTimer("getUBXJsonForCapacityAvailability");
        }
    }

    /**
     * The node-control struct is matched by exact class in the node-status Gson.
     */
    public static String getUBXJsonForShipNodeStatusChange(INVNodeControlStatusStruct oNodeControl)
    {
        try {
            cat.beginTimer("getUBXJsonForShipNodeStatusChange");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShipNodeStatusChange...");
            }
            return gsonForShipNodeStatusChange.toJson(oNodeControl);
        } finally {
            cat.endTimer("getUBXJsonForShipNodeStatusChange");
        }
    }

    /**
     * Because the adapter is registered by hierarchy, subclasses of the struct passed here also
     * use the exception serializer.
     */
    public static String getUBXJsonForAsyncException(UBXAsyncExceptionStruct exceptionStruct)
    {
        try {
            cat.beginTimer("getUBXJsonForAsyncException");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForAsyncException...");
            }
            return gsonForAsyncException.toJson(exceptionStruct);
        } finally {
            cat.endTimer("getUBXJsonForAsyncException");
        }
    }

    public static String getUBXJsonForShortageReason(List<OMPShortageReasonStruct> list)
    {
        try {
            cat.beginTimer("getUBXJsonForShortageReason");
            if (cat.isDebugEnabled()) {
                cat.debug("Invoking getUBXJsonForShortageReason...");
            }
            // The explicit Type is required. Without it, Gson would look up the list's runtime
            // class, such as ArrayList, and the collection serializer registered for
            // List<OMPShortageReasonStruct> would not be chosen.
            return gsonForShortageReason.toJson(list, shortageReasonStructListType);
        } finally {
            cat.endTimer("getUBXJsonForShortageReason");
        }
    }

    public static String getCurrentTimeStamp()
    {
        // The pattern's ZZZ writes the offset without a colon, for example -0500, unlike
        // convertToTZ, which writes -05:00. A new SimpleDateFormat is made per call because that
        // class is not thread-safe. The time zone used is the JVM default.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    public static String getCurrentTimeStamp(YFCDBContext ctx)
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        // Same pattern and JVM default zone as the no-argument overload, but the instant comes
        // from the database context rather than the local clock.
        return dateFormat.format(ctx.getDBDate().getTime());
    }

    public static String getChannelFromOrderObj(YFS_Order_Header oHeader)
    {
        // Returns the entry type, or an empty string when it is null, so callers never get null.
        return oHeader.getEntry_Type() != null ? oHeader.getEntry_Type() : "";
    }

    /**
     * Flattens any depth of nested arrays into eventArray, appending objects in encounter order
     * and skipping primitives and JsonNull. For example, [{a},[{b},[{c}]],5] appends a, b and c
     * and ignores 5. A lone object is appended as is.
     */
    public static void addEventsToArray(JsonElement events, JsonArray eventArray){
        if (events.isJsonArray()){
            for(JsonElement e: events.getAsJsonArray()) {
                if (e.isJsonArray()) {
                  addEventsToArray(e, eventArray);
                } else if (e.isJsonObject()) {
                  eventArray.add(e);
                }
            }
        } else if (events.isJsonObject()) {
            eventArray.add(events);
        }
    }

    /**
     * Walks nested arrays the same way as addEventsToArray. Instead of collecting objects, it
     * appends every element of attributeArray to each object's own attributes array.
     */
    public static void addParentAttributesToEventArray(JsonElement events, JsonArray attributeArray)
    {
        if (events.isJsonArray()){
            for (JsonElement e: events.getAsJsonArray()) {
                if (e.isJsonArray()) {
                    addParentAttributesToEventArray(e, attributeArray);
                } else if (e.isJsonObject()) {
                    addAttributesToArray(e, attributeArray);
                }
            }
        } else if (events.isJsonObject()){
            addAttributesToArray(events, attributeArray);
        }
    }

    public static JsonArray addAttributesToArray(JsonElement event, JsonArray attributeArray){
        // Each event must already hold an attributes array. If the member is absent, get returns
        // null and this line throws NullPointerException. If the member is not an array,
        // getAsJsonArray throws IllegalStateException.
        JsonArray outArray = event.getAsJsonObject().get("attributes").getAsJsonArray();
        // Appends to the existing array rather than replacing it. With attributes [x] and
        // attributeArray [p,q], the result is [x,p,q]. Calling again on the same event appends p
        // and q a second time.
        outArray.addAll(attributeArray);
        // Puts back the same array instance that was just changed, so the event object itself
        // holds the added attributes.
        event.getAsJsonObject().add("attributes", outArray);
        return outArray;
    }

    /**
     * Reads a timestamp that has no offset as wall-clock time in tz_in and returns the same clock
     * digits with that zone's offset appended. For example, a time part of 10:00:00 in a zone at
     * -05:00 becomes 10:00:00-05:00.
     */
    public static String convertToTZ(String date_in, String tz_in){

        DateFormat dtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat dtf_tz = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        // Both formats use the same zone, so the result shifts no hours. TimeZone.getTimeZone
        // returns GMT for an unrecognised ID, and XXX then writes a zero offset as Z.
        dtf_tz.setTimeZone(TimeZone.getTimeZone(tz_in));
        dtf.setTimeZone(TimeZone.getTimeZone(tz_in));

        Date date = null;
        try {
            // DateFormat.parse(String) need not consume the whole string. Trailing text such as
            // fractional seconds or an offset after the seconds is ignored.
            date = dtf.parse(date_in);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String new_date = dtf_tz.format(date);
        return new_date;
    }
}
