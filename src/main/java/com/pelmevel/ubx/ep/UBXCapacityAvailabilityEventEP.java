/*
 * Publishes capacity availability changes by turning each INVENTORY-purpose record into JSON and
 * packing the events into batches under an eventbatch array. Each batch goes through the flow
 * named by ubx.capacity.event.flow once the next event would push it past a byte limit. Whether
 * anything is sent is decided once per call from the enterprise of the first record's capacity
 * organization. A record that does not fit is held back and becomes the first event of the next
 * batch, and whatever remains after the loop goes out in one final batch.
 */
package com.pelmevel.ubx.ep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Capacity_Availability;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * This class contains methods that enable the capacity availability change
 * events to be published to UBX server in JSON format, in size-limited batches
 * 
 *
 */
public class UBXCapacityAvailabilityEventEP extends UBXBaseEP implements YCPExtension{

	private static final YFCLogCategory cat = YFCLogCategory
			.instance(UBXCapacityAvailabilityEventEP.class);

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		String methodName = "contribute::" + extensionPoint;
		try {
			cat.beginTimer(methodName);
			if (cat.isDebugEnabled()) {
				cat.debug("Capacity Availability EP STARTED.");
			}

			List<YFS_Capacity_Availability> oCapacityAvailabilityList = (List<YFS_Capacity_Availability>) context;
			if (YFCObject.isVoid(context)) {
				return;
			}

			// Only the first record's organization is looked up, so the whole list is treated as
			// belonging to one enterprise; an empty list publishes nothing.
			if (!isUBXIntegrationEnabled(oEnv, oCapacityAvailabilityList)) {
				return;
			}

			int currentNumBytes = 0;
			JsonObject batchObj = new JsonObject();
			JsonArray events = new JsonArray();
			JsonElement unattendedJson = null;
			int unattendedBytes = 0;
			// counter only feeds the debug log; it counts events seen since the last flush.
			int counter = 0;

			for (int i = 0; i < oCapacityAvailabilityList.size(); i++) {
				YFS_Capacity_Availability oCapacityAvailability = oCapacityAvailabilityList
						.get(i);
				if (!isSupportedCapacity(oCapacityAvailability)) {
					continue;
				}
				String jsonString = UBXJsonUtility
						.getUBXJsonForCapacityAvailability(oCapacityAvailability);

				JsonParser parser = new JsonParser();
				JsonElement json = parser.parse(jsonString);
				// Size is measured on each event's own JSON text, so the bytes the batch wrapper
				// adds are not counted.
				int numBytes = jsonString.getBytes().length;

				counter++;

				if (cat.isDebugEnabled()) {
					cat.debug("currentNumBytes ::::" + currentNumBytes
							+ "::numBytes :::" + numBytes + "::counter::"
							+ counter);
				}

				/*
				 * This is used to append next set of capacity availability
				 * objects to the current batch. 1. JSON does not have a way to
				 * append/combine multiple JSON strings, hence used Google LIBs.
				 * 2. The most optimal way to determine the most effective
				 * number of bytes is to try. 3. Since JSON has LOT of
				 * wrapper/formatting information, it's crude way to measure and
				 * decide number of entries that will "fit" into batches.
				 */
				if (unattendedJson != null) {
					if (cat.isDebugEnabled()) {
						cat
								.debug("Appending unattendedJson ::::::: adding bytes "
										+ unattendedBytes);
					}
					// The held-back event is added before the size check, without being tested
					// against the limit.
					currentNumBytes = currentNumBytes + unattendedBytes;
					events.add(unattendedJson);
					unattendedJson = null;
					unattendedBytes = 0;
				}

				// Limit example: a max file size of 100 and a load factor of 0.8 give 81920 bytes.
				// With 80000 already batched, a 2000-byte event totals 82000, fails the strict
				// test, and triggers a flush of the 80000-byte batch.
				if (currentNumBytes + numBytes < (UBXUtil.getMaxFileSize()
						* UBXUtil.getLoadFactor() * 1024)) {

					events.add(json);
					currentNumBytes = currentNumBytes + numBytes;
				} else {
					// The overflowing event is parked rather than dropped, and it joins the next
					// batch on the following supported record or after the loop.
					unattendedJson = json;
					unattendedBytes = numBytes;
					batchObj.add("eventbatch", events);
					if (cat.isDebugEnabled()) {
						cat
								.debug("Reached max capacity.. invoking Service Flow.Transferring..(Bytes) "
										+ currentNumBytes);
					}

					if (cat.isDebugEnabled()) {
						cat.debug("Capacity Availability JSON :"
								+ batchObj.toString());
					}
					YFCDocument inputDoc = UBXUtil.getXMLDoc(
							"capacityAvailability", batchObj.toString());

					invokServiceFlow(oEnv, "ubx.capacity.event.flow", inputDoc);

					// prepare next batch...
					currentNumBytes = 0;
					batchObj = new JsonObject();
					events = new JsonArray();
					counter = 0;
				}

			}

			// A parked event with no later supported record would otherwise never be sent, so it
			// is added here.
			if (unattendedJson != null) {
				events.add(unattendedJson);
			}

			if (events.size() > 0) {
				batchObj.add("eventbatch", events);

				if (cat.isDebugEnabled()) {
					cat
							.debug("invoking Service Flow for rest of the records...");
					cat.debug("Capacity Availability JSON :"
							+ batchObj.toString());
				}
				YFCDocument inputDoc = UBXUtil.getXMLDoc("capacityAvailability",
						batchObj.toString());

				invokServiceFlow(oEnv, "ubx.capacity.event.flow", inputDoc);
			}

		} catch (Exception ex) {
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}

	private boolean isSupportedCapacity(
			YFS_Capacity_Availability oCapacityAvailability) {

		if (oCapacityAvailability.getPurpose() != null
				&& oCapacityAvailability.getPurpose().equals(
						"INVENTORY")) {
			return true;
		}
		return false;
	}

	private boolean isUBXIntegrationEnabled(YFSContext oEnv,
			List<YFS_Capacity_Availability> oCapacityAvailabilityList) {
		if (oCapacityAvailabilityList.size() > 0
				&& OMPSharedUtils.isUBXIntegrationEnabled(oEnv,
						getEnterpriseForCapacityOrg(oEnv,
								oCapacityAvailabilityList.get(0)))) {

			return true;
		}
		return false;
	}

	private String getEnterpriseForCapacityOrg(YFSContext oEnv, YFS_Capacity_Availability oCapacityAvailability){
		// Without an organization code, a fatal log is written and null is returned as the
		// enterprise to check.
		if(oCapacityAvailability.getCapacity_Organization_Code() != null)	{
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, oCapacityAvailability.getCapacity_Organization_Code());
			return oOrg.getPrimary_Enterprise_Key();
		} else {
			cat.fatal("Capacity Organization is missing in CapacityAvailability Object");
		}
		
		return null;
	}

}
