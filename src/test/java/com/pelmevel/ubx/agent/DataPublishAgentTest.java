package com.pelmevel.ubx.agent;

import static com.pelmevel.standin.TestEndpoint.code;
import static com.pelmevel.standin.TestEndpoint.entries;
import static com.pelmevel.standin.TestEndpoint.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Migration_ProgressDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.standin.TestEndpoint;
import com.pelmevel.standin.UBXEndpointServer;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

public class DataPublishAgentTest {
	/**
	 * %d takes the retry count. The 60-second WaitTimeForWIPRecords is why tests advance the clock
	 * 61 seconds before they expect a retry or requeue.
	 */
	private static final String DELTA = "<DataPublish Mode=\"DELTA\" ConfigurationType=\"MASTER\" WaitTimeForWIPRecords=\"60\" RetryCount=\"%d\"/>";
	private final DataPublishAgent agent = new DataPublishAgent();
	private final YFSContext ctx = new YFSContext();
	private UBXEndpointServer endpoint;
	/**
	 * A fixed start instant in epoch milliseconds, moved only by advanceClock so time-based
	 * choices repeat from run to run.
	 */
	private long clock = 1_800_000_000_000L;

	@BeforeEach
	public void loadTablesAndStartEndpoint() throws Exception {
		// The DB homes are singletons, so each table is emptied before tables.xml is reloaded at
		// the current clock.
		YFS_OrganizationDBHome.getInstance().clear();
		YFS_Ship_NodeDBHome.getInstance().clear();
		YFS_ItemDBHome.getInstance().clear();
		YFS_Migration_ProgressDBHome.getInstance().clear();
		ctx.setDBDate(new YTimestamp(clock));
		TestEndpoint.load(ctx, "examples/tables.xml");
		endpoint = TestEndpoint.start(100000);
		// Only ENT1 is enabled by default. Tests that need ENT2 enable it, and stopEndpoint clears
		// both.
		System.setProperty("ubx.integration.enabled.ENT1", "Y");
	}

	@AfterEach
	public void stopEndpoint() {
		TestEndpoint.stop(endpoint);
		System.clearProperty("ubx.integration.enabled.ENT1");
		System.clearProperty("ubx.integration.enabled.ENT2");
		// Chunking tests lower the size settings, so they are cleared to give later tests the
		// defaults.
		System.clearProperty("ubx.max.file.size");
		System.clearProperty("ubx.load.factor");
	}

	private static Document criteria(String xml) {
		return YFCDocument.getDocumentFor(xml).getDocument();
	}

	private void advanceClock(long seconds) {
		clock += seconds * 1000;
		ctx.setDBDate(new YTimestamp(clock));
	}

	private List<YFS_Migration_Progress> progress(String type) {
		// Reads the rows of one TYPE, BATCH or RECORD, sorted by FIRST_ROW_KEY so assertions see a
		// fixed order. At most 100 rows are read.
		PLTQueryBuilder query = new PLTQueryBuilder(true);
		query.appendString("TYPE", "=", type);
		query.appendOrderBy("FIRST_ROW_KEY");
		return YFS_Migration_ProgressDBHome.getInstance().listWithWhere(ctx, query, 100);
	}

	private List<String> statuses(String type) {
		List<String> statuses = new ArrayList<String>();
		for (YFS_Migration_Progress row : progress(type)) {
			statuses.add(row.getFirst_Row_Key() + ":" + row.getStatus());
		}
		return statuses;
	}

	/** Codes and keys of every event received, in order: productSync:I1, category:I1... */
	private List<String> received(String keyName) {
		List<String> events = new ArrayList<String>();
		for (String batch : endpoint.getBatches()) {
			for (JsonElement entry : entries(batch)) {
				for (JsonElement event : entry.getAsJsonObject().getAsJsonArray("events")) {
					// value gives null when an event lacks the attribute, which shows up as
					// code:null.
					events.add(code(event) + ":" + value(event, keyName));
				}
			}
		}
		return events;
	}

	private static List<Document> retryJobs(List<?> jobs) {
		List<Document> retry = new ArrayList<Document>();
		for (Object job : jobs) {
			// Only jobs whose root has Retry=Y count as retries; fresh jobs are left out.
			if ("Y".equals(YFCDocument.getDocumentFor((Document) job).getDocumentElement().getAttribute("Retry"))) {
				retry.add((Document) job);
			}
		}
		return retry;
	}

	private static List<String> keys(YFCElement job) {
		List<String> keys = new ArrayList<String>();
		for (YFCElement key : job.getChildElement("TableKeys").getChildren()) {
			keys.add(key.getAttribute("Key"));
		}
		return keys;
	}

	@Test
	public void configPublishesEnabledEnterprisesAndShipNodesWithCalendars() throws Exception {
		double nodesBefore = YFCStatisticsContextFactory.getContext().getStatistic("UBXNumshipNodeSyncEventsPublished");

		// Config mode is expected to post two batches. The ENT1 enterprise event comes first, then
		// the ship nodes, each followed by its calendar events: three for NODE1 and one for NODE2.
		agent.runAgent(ctx, criteria("<DataPublish Mode=\"DELTA\" ConfigurationType=\"CONFIG\"/>"));

		assertEquals(2, endpoint.getBatches().size());
		assertEquals(Collections.singletonList("enterpriseSync:ENT1"), received("enterprise").subList(0, 1));
		List<String> nodeEvents = received("shipNode").subList(1, 7);
		assertEquals(Arrays.asList("shipNodeSync:NODE1", "shipNodeCalendar:NODE1", "shipNodeCalendar:NODE1", "shipNodeCalendar:NODE1",
				"shipNodeSync:NODE2", "shipNodeCalendar:NODE2"), nodeEvents);
		assertEquals(Arrays.asList("enterpriseSync:ENT1", "shipNodeSync:ENT1", "shipNodeCalendar:ENT1", "shipNodeCalendar:ENT1",
				"shipNodeCalendar:ENT1", "shipNodeSync:ENT2", "shipNodeCalendar:ENT2"), received("enterprise"));
		// The statistic rises by two, one shipNodeSync event per node.
		assertEquals(nodesBefore + 2, YFCStatisticsContextFactory.getContext().getStatistic("UBXNumshipNodeSyncEventsPublished"));
		// One BATCH row per batch, keyed ENT1 and NODE1. Each has criteria CONFIG_FULL and all of
		// its records counted as migrated.
		assertEquals(Arrays.asList("ENT1:COMPLETED", "NODE1:COMPLETED"), statuses("BATCH"));
		for (YFS_Migration_Progress batch : progress("BATCH")) {
			assertEquals("CONFIG_FULL", batch.getCriteria());
			assertEquals(batch.getTotal_Records(), batch.getRecords_Migrated());
		}
	}

	@Test
	public void masterFullPublishesEachProdItemOfEveryEnterpriseOnceAcrossPassbacks() throws Exception {
		// ENT2's item G1 sorts before I2, the LastEntityKey of ENT1's last passback
		System.setProperty("ubx.integration.enabled.ENT2", "Y");
		TestEndpoint.load(ctx, "<List><YFS_ITEM ITEM_KEY=\"G1\" ITEM_ID=\"BOWL\" ORGANIZATION_CODE=\"ENT2\" ITEM_GROUP_CODE=\"PROD\" STATUS=\"3000\" UOM=\"EACH\"/></List>");

		agent.runAgent(ctx, YFCDocument.getDocumentFor(new java.io.File("examples/criteria-master.xml")).getDocument());

		// Each productSync appears once, followed by its category events. G1 comes after I2, so
		// ENT1's last key does not cause ENT2's item to be skipped.
		assertEquals(Arrays.asList("productSync:I1", "category:I1", "category:I1", "productSync:I2", "category:I2", "productSync:G1", "productSync:I5"),
				received("itemKey"));
		assertEquals(Arrays.asList("G1:COMPLETED", "I1:COMPLETED", "I2:COMPLETED", "I5:COMPLETED"), statuses("BATCH"));
	}

	@Test
	public void masterPublishesPerColonyWhenTheSettingsGiveColonies() throws Exception {
		// With colonies C1 and C2 the same items are published once per colony, and each colony
		// gets its own BATCH row. The property is cleared in finally so a failure cannot leave it
		// set.
		System.setProperty("yfs.colonies", "C1,C2");
		try {
			agent.runAgent(ctx, criteria("<DataPublish Mode=\"FULL\" ConfigurationType=\"MASTER\"/>"));
		} finally {
			System.clearProperty("yfs.colonies");
		}

		List<String> items = Arrays.asList("productSync:I1", "category:I1", "category:I1", "productSync:I2", "category:I2");
		List<String> twice = new ArrayList<String>(items);
		twice.addAll(items);
		assertEquals(twice, received("itemKey"));
		List<String> colonies = new ArrayList<String>();
		for (YFS_Migration_Progress batch : progress("BATCH")) {
			colonies.add(batch.getColony() + ":" + batch.getStatus());
		}
		assertEquals(Arrays.asList("C1:COMPLETED", "C2:COMPLETED"), colonies);
	}

	@Test
	public void aPassbackWithoutColonyResumesInTheFirstColony() throws Exception {
		String master = "<DataPublish Mode=\"FULL\" ConfigurationType=\"MASTER\" NumRecordsToBuffer=\"1\"/>";
		// The first job of a full run that buffers one record serves as the passback. It is taken
		// before any colonies are set.
		Document passback = (Document) agent.getJobs(ctx, criteria(master), null).get(0);
		System.setProperty("yfs.colonies", "C1,C2");
		try {
			// The passback has no ColonyId, so the next job resumes in C1 with I2, the record
			// after I1.
			YFCElement job = YFCDocument.getDocumentFor((Document) agent.getJobs(ctx, criteria(master), passback).get(0)).getDocumentElement();

			assertEquals("C1", job.getAttribute("ColonyId"));
			assertEquals(Collections.singletonList("I2"), keys(job));
		} finally {
			System.clearProperty("yfs.colonies");
		}
	}

	@Test
	public void masterDeltaPublishesOnlyItemsChangedSinceTheLastCompletedBatch() throws Exception {
		// A full run first leaves a COMPLETED batch for the delta to measure from. An hour later
		// only I2 changes.
		agent.runAgent(ctx, criteria("<DataPublish Mode=\"FULL\" ConfigurationType=\"MASTER\"/>"));
		int published = received("itemKey").size();
		advanceClock(3600);
		YFS_Item mug = YFS_ItemDBHome.getInstance().selectWithPK(ctx, "I2");
		mug.setValue("DESCRIPTION", "Blue mug");
		mug.update();

		agent.runAgent(ctx, criteria(String.format(DELTA, 2)));

		List<String> events = received("itemKey");
		// Only the events after those of the full run are compared: I2 and its category.
		assertEquals(Arrays.asList("productSync:I2", "category:I2"), events.subList(published, events.size()));
	}

	@Test
	public void aJobOverTheSizeLimitIsPostedInChunksEachCountingItsEvents() throws Exception {
		int[] sizes = new int[3];
		for (int i = 0; i < 3; i++) {
			sizes[i] = UBXJsonUtility.getUBXJsonForItem(YFS_ItemDBHome.getInstance().selectWithPK(ctx, "I" + (i + 1))).getBytes().length;
		}
		Arrays.sort(sizes);
		// each chunk holds one item: the limit is above every item and below any two
		System.setProperty("ubx.max.file.size", "10");
		// 10 KB is 10240 bytes, so the limit is about (s0+s1+s2)/2 bytes, with the sum halved in
		// int math. For example, sizes 300, 400 and 500 give 600: above 500 and below 300+400.
		System.setProperty("ubx.load.factor", String.valueOf((sizes[2] + sizes[0] + sizes[1]) / 2 / 10240.0));
		double before = YFCStatisticsContextFactory.getContext().getStatistic("UBXNumproductSyncEventsPublished");
		// Even with the small limit, the delta yields a single job. The split into three posts
		// happens while that job runs.
		List<?> jobs = agent.getJobs(ctx, criteria(String.format(DELTA, 2)), null);
		assertEquals(1, jobs.size());

		agent.executeJob(ctx, (Document) jobs.get(0));

		// Each chunk counts its own productSync event, so the statistic rises by three.
		assertEquals(3, endpoint.getBatches().size());
		assertEquals(before + 3, YFCStatisticsContextFactory.getContext().getStatistic("UBXNumproductSyncEventsPublished"));
		assertEquals(Collections.singletonList("I1:COMPLETED"), statuses("BATCH"));
	}

	@Test
	public void consumedErrorsLeaveNewRecordsThatARetryCompletes() throws Exception {
		// answering(400) repoints the URL at a server that refuses every post. runAgent consumes
		// the error rather than throwing.
		HttpServer failing = TestEndpoint.answering(400);
		agent.runAgent(ctx, criteria(String.format(DELTA, 2)));
		failing.stop(0);

		// The batch stays IN_PROGRESS and each item keeps a NEW RECORD row. No retry job appears
		// before the wait has passed.
		assertEquals(Collections.singletonList("I1:IN_PROGRESS"), statuses("BATCH"));
		assertEquals(Arrays.asList("I1:NEW", "I2:NEW", "I3:NEW"), statuses("RECORD"));
		assertTrue(retryJobs(agent.getJobs(ctx, criteria(String.format(DELTA, 2)), null)).isEmpty());

		advanceClock(61);
		List<Document> retry = retryJobs(agent.getJobs(ctx, criteria(String.format(DELTA, 2)), null));
		assertEquals(1, retry.size());
		assertEquals(Arrays.asList("I1", "I2", "I3"), keys(YFCDocument.getDocumentFor(retry.get(0)).getDocumentElement()));
		System.setProperty("ubx.event.publish.url", "http://localhost:" + endpoint.getPort() + "/events");
		agent.executeJob(ctx, retry.get(0));

		assertEquals(Arrays.asList("productSync:I1", "category:I1", "category:I1", "productSync:I2", "category:I2", "productSync:I3"), received("itemKey"));
		assertEquals(Arrays.asList("I1:COMPLETED", "I2:COMPLETED", "I3:COMPLETED"), statuses("RECORD"));
		assertEquals("COMPLETED", progress("BATCH").get(0).getStatus());
	}

	@Test
	public void aBatchStuckWithoutRecordsIsRequeuedWithTheProdItemsOfItsKeyRange() throws Exception {
		// I25 is not a PROD item, but its key lies in the batch's range I1..I3
		TestEndpoint.load(ctx, "<YFS_ITEM ITEM_KEY=\"I25\" ITEM_ID=\"WRAP\" ORGANIZATION_CODE=\"CAT1\" ITEM_GROUP_CODE=\"PS\" STATUS=\"3000\" UOM=\"EACH\"/>");
		// a small size limit splits the batch into jobs; only the first one runs
		System.setProperty("ubx.max.file.size", "1");
		// Jobs are computed under a 1 KB limit so the batch splits. The limit is cleared before
		// the first job runs.
		List<?> jobs = agent.getJobs(ctx, criteria(String.format(DELTA, 2)), null);
		System.clearProperty("ubx.max.file.size");
		agent.executeJob(ctx, (Document) jobs.get(0));
		assertEquals(Collections.singletonList("I1:IN_PROGRESS"), statuses("BATCH"));
		advanceClock(61);

		// After the wait, getJobs returns the stuck batch under the same MigrationProgressKey with
		// keys I1 and I2, and without I25.
		YFCElement stuck = YFCDocument.getDocumentFor((Document) agent.getJobs(ctx, criteria(String.format(DELTA, 2)), null).get(0)).getDocumentElement();

		assertEquals(YFCDocument.getDocumentFor((Document) jobs.get(0)).getDocumentElement().getAttribute("MigrationProgressKey"),
				stuck.getAttribute("MigrationProgressKey"));
		assertEquals(Arrays.asList("I1", "I2"), keys(stuck));
	}

	@Test
	public void recordsRetriedRetryCountTimesFailWithTheirBatch() throws Exception {
		HttpServer failing = TestEndpoint.answering(400);
		try {
			// With RetryCount 1, the first run fails, one retry also fails, and the records stay
			// NEW.
			agent.runAgent(ctx, criteria(String.format(DELTA, 1)));
			advanceClock(61);
			agent.executeJob(ctx, retryJobs(agent.getJobs(ctx, criteria(String.format(DELTA, 1)), null)).get(0));
			assertEquals(Arrays.asList("I1:NEW", "I2:NEW", "I3:NEW"), statuses("RECORD"));
			advanceClock(61);

			// Once the retry count is used up, no further retry is offered, and the batch and its
			// records end FAILED.
			assertTrue(retryJobs(agent.getJobs(ctx, criteria(String.format(DELTA, 1)), null)).isEmpty());
		} finally {
			failing.stop(0);
		}
		assertEquals("I1:FAILED", statuses("BATCH").get(0));
		assertEquals(Arrays.asList("I1:FAILED", "I2:FAILED", "I3:FAILED"), statuses("RECORD"));
	}

	@Test
	public void aNonConsumableErrorIsThrownOutOfExecuteJob() throws Exception {
		// A wrong key is not consumed. The error escapes executeJob as UBX0001, and no RECORD rows
		// are written.
		System.setProperty("ubx.oms.endpoint.auth.key", "wrong");
		List<?> jobs = agent.getJobs(ctx, criteria("<DataPublish Mode=\"FULL\" ConfigurationType=\"CONFIG\"/>"), null);

		YFCException ex = assertThrows(YFCException.class, () -> agent.executeJob(ctx, (Document) jobs.get(0)));
		assertEquals("UBX0001", ex.getLastErrorCode());
		assertTrue(statuses("RECORD").isEmpty());
	}

	@Test
	public void aMissingOrUnknownModeGivesNoJobs() throws Exception {
		// A missing Mode and a lowercase full both give no jobs and create no BATCH row.
		assertTrue(agent.getJobs(ctx, criteria("<DataPublish ConfigurationType=\"CONFIG\"/>"), null).isEmpty());
		assertTrue(agent.getJobs(ctx, criteria("<DataPublish Mode=\"full\" ConfigurationType=\"MASTER\"/>"), null).isEmpty());
		assertTrue(progress("BATCH").isEmpty());
	}

	@Test
	public void xmlEntryPointsPassTheLastMessageBackAndRunEachJob() throws Exception {
		String in = "<DataPublish Mode=\"FULL\" ConfigurationType=\"MASTER\" NumRecordsToBuffer=\"1\">%s</DataPublish>";
		// The XML overload returns a Messages document. With NumRecordsToBuffer 1, its first job
		// covers I1 only.
		YFCElement messages = YFCDocument.getDocumentFor(agent.getJobs(ctx, criteria(String.format(in, "")))).getDocumentElement();
		assertEquals("Messages", messages.getNodeName());

		agent.executeJobs(ctx, messages.getOwnerDocument().getDocument());
		// The first job goes back inside LastMessage, and the next call resumes with I2.
		String last = "<LastMessage>" + messages.getFirstChildElement() + "</LastMessage>";
		YFCElement next = YFCDocument.getDocumentFor(agent.getJobs(ctx, criteria(String.format(in, last)))).getDocumentElement();

		assertEquals(Arrays.asList("productSync:I1", "category:I1", "category:I1"), received("itemKey"));
		assertEquals(Collections.singletonList("I2"), keys(next.getFirstChildElement()));
	}
}
