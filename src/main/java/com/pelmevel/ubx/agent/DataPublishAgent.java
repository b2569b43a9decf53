/*
 * Splits the publishing of a fixed set of tables into jobs and then publishes each job's records
 * through a service flow, tracking progress in YFS_Migration_Progress rows. getJobs reads the
 * criteria (mode, table type and limits), walks enterprises and colonies for MASTER tables,
 * retries IN_PROGRESS batches that have waited too long in DELTA mode, and then pages through new
 * entities after a last key, creating one BATCH row per group and one DataPublishJob document per
 * slice of keys. executeJob reloads a job's entities by key, packs their JSON into event batches
 * under a byte limit and invokes the table's flow for each batch. When a flow call fails with one
 * of the listed error codes, a NEW RECORD row is written for each key so that a later getJobs can
 * retry them. Finally the BATCH row's migrated count and status are updated. The static
 * table-to-publisher map, the error-code map and SESSION_ID are shared by every instance.
 */
package com.pelmevel.ubx.agent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Migration_ProgressDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.ubx.publish.EnterpriseTablePublish;
import com.pelmevel.ubx.publish.ItemTablePublish;
import com.pelmevel.ubx.publish.ShipNodeTablePublish;
import com.pelmevel.ubx.publish.TablePublish;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class DataPublishAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(DataPublishAgent.class.getName());

	/**
	 * Only the keys matter: checkIfExceptionCanBeConsumed uses containsKey, and the empty-string
	 * values are never read.
	 */
	private static Map<String, String> consumableErrorCodes = new HashMap<String, String>();

	/**
	 * Root and attribute names of the job document. addJob writes them, executeJob reads them
	 * back, and getJobs reads the same names from the passback element when it resumes.
	 */
	private static final String DATA_PUBLISH_JOB_XML = "DataPublishJob";
	private static final String DATA_PUBLISH_ENTERPRISE_CODE = "EnterpriseCode";
	private static final String DATA_PUBLISH_COLONY = "ColonyId";
	private static final String DATA_PUBLISH_TABLE_NAME = "TableName";
	private static final String DATA_PUBLISH_MIGRATION_PROGRESS = "MigrationProgressKey";
	private static final String DATA_PUBLISH_LAST_ENTITY_KEY = "LastEntityKey";
	private static final String DATA_PUBLISH_RETRY = "Retry";

	/**
	 * Attribute names read from the getJobs criteria element. MaxRecordsToQuery is also read again
	 * in executeJob.
	 */
	private static final String DATA_PUBLISH_NUMREC_TO_BUFFER = "NumRecordsToBuffer";
	private static final String DATA_PUBLISH_MAX_REC_TO_QUERY = "MaxRecordsToQuery";
	private static final String DATA_PUBLISH_TABLE_TYPE = "ConfigurationType";
	private static final String DATA_PUBLISH_WAIT_TIME = "WaitTimeForWIPRecords";
	private static final String DATA_PUBLISH_RETRY_COUNT = "RetryCount";
	private static final String TABLE_TYPE_MASTER = "MASTER";
	private static final String TABLE_TYPE_CONFIG = "CONFIG";
	private static final String DATA_PUBLISH_MODE = "Mode";
	
	private static final String FULL_PUBLISH_MODE = "FULL";
	private static final String DELTA_PUBLISH_MODE = "DELTA";
	public static final int _DEFAULT_NUMREC_TO_BUFFER = 5000;
	public static final int _DEFAULT_NUMREC_TO_QUERY = 5000;
	/**
	 * Compared against the elapsed time of an IN_PROGRESS batch, which getJobs computes in
	 * seconds.
	 */
	public static final int _DEFAULT_NUMREC_WAIT_TIME = 1800;
	public static final int _DEFAULT_NUMREC_RETRY_COUNT = 2;
	private static final int _DEFAULT_BATCH_SIZE = 1000;
	/**
	 * Instance field, read from configuration when the agent is constructed. It caps how many
	 * entities share one BATCH progress row in createBatchesForEntities.
	 */
	private int BATCH_SIZE = YFCConfigurator.getInstance().getIntProperty("ubx.batch.size", _DEFAULT_BATCH_SIZE);
	/**
	 * Fixed when the class loads and stamped on every progress row that createProgressEntry and
	 * createFailedRecord create.
	 */
	private static final String SESSION_ID = Long.toString(System.currentTimeMillis());
	/**
	 * The order of these arrays matters: getJobs resumes from the index of the table named in the
	 * passback, so the tables before it are skipped in the fresh-entity phase.
	 */
	private static String[] configTables = new String[] { YFS_OrganizationDBHome.getInstance().getTableName(), YFS_Ship_NodeDBHome.getInstance().getTableName() };
	private static String[] masterTables = new String[] { YFS_ItemDBHome.getInstance().getTableName() };

	static {
		consumableErrorCodes.put("UBX0002", "");
		consumableErrorCodes.put("UBX0004", "");
		consumableErrorCodes.put("UBX2001", "");
		consumableErrorCodes.put("UBX0006", "");
	}

	/**
	 * Maps each table name to its publisher. Every lookup by tableName in this class depends on
	 * the name being one of these three keys.
	 */
	private static Map<String, TablePublish> tablePublishMap = new HashMap<String, TablePublish>();
	static {
		tablePublishMap.put(YFS_OrganizationDBHome.getInstance().getTableName(), new EnterpriseTablePublish());
		tablePublishMap.put(YFS_ItemDBHome.getInstance().getTableName(), new ItemTablePublish());
		tablePublishMap.put(YFS_Ship_NodeDBHome.getInstance().getTableName(), new ShipNodeTablePublish());
	}

	/**
	 * Unwraps the LastMessage passback from the agent input, runs the list-based getJobs, and
	 * copies the root of each returned job document under a single Messages root.
	 */
	public Document getJobs(YFSEnvironment env, Document inXML) throws Exception {
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		YFCElement inRootElem = inDoc.getDocumentElement();

		YFCElement lastMessage = inRootElem.getChildElement("LastMessage");
		Document lastMessageDoc = null;
		// When there is a LastMessage element, only its first child element is copied into a new
		// document, and that copy becomes the passback that getJobs resumes from.
		if (!YFCObject.isVoid(lastMessage)) {
			lastMessage = lastMessage.getFirstChildElement();
			YFCDocument lastDoc = YFCDocument.createDocument();
			YFCElement importedNode = lastDoc.importNode(lastMessage, true);
			lastDoc.appendChild(importedNode);
			lastMessageDoc = lastDoc.getDocument();
		}
		List messages = getJobs(env, inXML, lastMessageDoc);
		YFCDocument outDoc = YFCDocument.createDocument("Messages");
		YFCElement rootElem = outDoc.getDocumentElement();
		Iterator it = messages.iterator();

		while (it.hasNext()) {
			YFCDocument messageDoc = YFCDocument.getDocumentFor((Document) it.next());
			YFCElement messageRoot = messageDoc.getDocumentElement();
			YFCElement importNode = outDoc.importNode(messageRoot, true);
			rootElem.appendChild(importNode);

		}
		return outDoc.getDocument();
	}

	/**
	 * The match is exact and case sensitive, so "full" or a missing Mode attribute makes getJobs
	 * return no jobs.
	 */
	private boolean validateMode(YFCElement criteriaElem) {
		String mode = criteriaElem.getAttribute(DATA_PUBLISH_MODE);
		if (mode != null && (mode.equals(FULL_PUBLISH_MODE) || mode.equals(DELTA_PUBLISH_MODE))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns job documents up to roughly NumRecordsToBuffer entities. A null input returns an
	 * empty list, and an invalid Mode also returns one after a warning. A passback from the last
	 * run makes the search resume at the enterprise, colony, table and last key it names.
	 */
	public List getJobs(YFSEnvironment env, Document inXML, Document passbackXML) throws Exception {
		try {
			cat.beginTimer("getJobs");

			List<Document> jobs = new ArrayList<Document>();

			YFCDocument inDocument = (inXML != null) ? YFCDocument.getDocumentFor(inXML) : null;
			YFCElement inElement = (inXML != null) ? inDocument.getDocumentElement() : null;
			YFCDocument passBackDocument = (passbackXML != null) ? YFCDocument.getDocumentFor(passbackXML) : null;
			YFCElement passBackElement = (passbackXML != null) ? passBackDocument.getDocumentElement() : null;

			// Add check for no input
			if (inElement == null)
				return jobs;

			// validates mode input
			boolean result = validateMode(inElement);
			if (!result) {

				cat.warn("Mode should be set to either FULL or DELTA");
				return jobs;
			}

			int numToBuffer = inElement.getIntAttribute(DATA_PUBLISH_NUMREC_TO_BUFFER, _DEFAULT_NUMREC_TO_BUFFER);
			int numToQuery = inElement.getIntAttribute(DATA_PUBLISH_MAX_REC_TO_QUERY, _DEFAULT_NUMREC_TO_QUERY);
			int waitTimeWIP = inElement.getIntAttribute(DATA_PUBLISH_WAIT_TIME, _DEFAULT_NUMREC_WAIT_TIME);
			int retryCount = inElement.getIntAttribute(DATA_PUBLISH_RETRY_COUNT, _DEFAULT_NUMREC_RETRY_COUNT);
			String mode = inElement.getAttribute(DATA_PUBLISH_MODE);
			// ConfigurationType defaults to CONFIG when it is absent, and any value other than
			// CONFIG or MASTER produces no jobs.
			String tableType = inElement.getAttribute(DATA_PUBLISH_TABLE_TYPE, TABLE_TYPE_CONFIG);
			// CONFIG tables are always published in FULL mode
			if (TABLE_TYPE_CONFIG.equals(tableType)) {
				mode = FULL_PUBLISH_MODE;
			}

			// For example MASTER with DELTA gives "MASTER_DELTA". This string is stored as
			// Criteria on every new BATCH row and filters the stuck-batch lookup, so batches from
			// one criteria are never retried under another.
			String criteria_name = tableType + "_" + mode;

			if (TABLE_TYPE_CONFIG.equals(tableType)) {
				// Config tables are published once, with no enterprise or colony, so the progress
				// rows get a null enterprise and colony.
				getJobs(env, null, null, configTables, passBackElement, jobs, numToQuery, numToBuffer, mode, waitTimeWIP, retryCount, criteria_name);

			} else if (TABLE_TYPE_MASTER.equals(tableType)) {
				EnterpriseTablePublish enterprisePub = new EnterpriseTablePublish();
				// MASTER tables are published once for each enterprise that EnterpriseTablePublish
				// returns in this mode. Each enterprise is then split by its colonies.
				List<YFS_Organization> ubxEnterprises = enterprisePub.getJobEntities((YFSContext) env, null, null, null, numToQuery, mode);
				Iterator<YFS_Organization> ubxEnterpriseIt = ubxEnterprises.iterator();
				// Positions the iterator at the passback's enterprise, so that enterprise is
				// processed again and the loop continues with the ones after it.
				YFS_Organization enterprise = advanceToLastEnterprise(passBackElement, ubxEnterpriseIt);
				while (!ubxEnterprises.isEmpty() && enterprise != null) {
					List<String> colonies = YSCMultiColonyHelper.getColonies((YFSContext) env, enterprise.getOrganization_Code());
					if (!colonies.isEmpty()) {
						Iterator<String> colonyIt = colonies.iterator();
						String colony = advanceToLastColony(passBackElement, colonyIt);
						while (!colonies.isEmpty() && colony != null) {
							// Each call receives only the remaining budget. Once jobs.size()
							// reaches numToBuffer, the later calls start with totalJobs 0, which
							// is not below the budget, so they add nothing.
							getJobs(env, enterprise, colony, masterTables, passBackElement, jobs, numToQuery, numToBuffer - jobs.size(), mode, waitTimeWIP, retryCount, criteria_name);
							// The passback belongs to the enterprise and colony it names; the ones after
							// it start from their beginning.
							passBackElement = null;
							if (colonyIt.hasNext()) {
								colony = colonyIt.next();
							} else {
								break;
							}
						}
					} else {
						// An enterprise without colonies is published with a null colony, which
						// also drops the COLONY filter from the stuck-batch query.
						getJobs(env, enterprise, null, masterTables, passBackElement, jobs, numToQuery, numToBuffer - jobs.size(), mode, waitTimeWIP, retryCount, criteria_name);
						passBackElement = null;
					}
					if (ubxEnterpriseIt.hasNext()) {
						enterprise = ubxEnterpriseIt.next();
					} else {
						break;
					}
				}
			}
			return jobs;
		} finally {
			cat.endTimer("getJobs");
		}
	}

	/**
	 * Returns the first enterprise when there is no passback or it has no EnterpriseCode, and
	 * returns null when the iterator is empty. Otherwise it scans for the code. For example, with
	 * A, B, C and passback B it returns B and leaves C next. With passback Z no element matches,
	 * so the scan ends on C and C is returned.
	 */
	private YFS_Organization advanceToLastEnterprise(YFCElement passBackElement, Iterator it) {
		YFS_Organization enterprise = null;
		if (it.hasNext()) {
			if (passBackElement == null) {
				enterprise = (YFS_Organization) it.next();
			} else {
				String lastEnterprise = passBackElement.getAttribute(DATA_PUBLISH_ENTERPRISE_CODE, null);
				if (!YFCObject.isVoid(lastEnterprise)) {
					while (it.hasNext()) {
						enterprise = (YFS_Organization) it.next();
						if (enterprise.getOrganization_Code().equals(lastEnterprise)) {
							break;
						}
					}
				} else {
					enterprise = (YFS_Organization) it.next();
				}
			}
		}

		return enterprise;
	}

	/**
	 * Same as advanceToLastEnterprise, for the colonies of an enterprise. The passback applies only
	 * to the enterprise it names; later enterprises pass none.
	 */
	private String advanceToLastColony(YFCElement passBackElement, Iterator<String> it) {
		String colony = null;

		if (it.hasNext()) {
			if (passBackElement == null) {
				colony = it.next();
			} else {
				// When a ColonyId is present but matches no colony, the scan stops on the last
				// colony and that colony is returned.
				String lastColony = passBackElement.getAttribute(DATA_PUBLISH_COLONY, null);
				if (!YFCObject.isVoid(lastColony)) {
					while (it.hasNext()) {
						colony = it.next();
						if (colony.equals(lastColony)) {
							break;
						}
					}
				} else {
					colony = it.next();
				}
			}
		}

		return colony;
	}

	/**
	 * Runs in two phases for one enterprise and colony. The first phase applies only outside FULL
	 * mode and retries stuck batches of every table in the list. The second phase starts at the
	 * passback table and creates batches for new entities. Both phases stop once totalJobs, an
	 * entity count, reaches numToBuffer.
	 */
	private void getJobs(YFSEnvironment env, YFS_Organization enterprise, String colony, String[] tableList, YFCElement passBackElement, List<Document> jobs,
			int numToQuery, int numToBuffer, String mode, int waitTimeWIP, int retryCount, String criteria_name) {
		try {
			cat.beginTimer("getJobs : Internal");
			int totalJobs = 0;
			int retryJobs = 0;
			int start = 0;
			String lastKey = null;

			// lastKey applies only to the first table handled in the fresh phase. If the passback
			// table is not in tableList, start stays 0.
			if (passBackElement != null) {
				lastKey = passBackElement.getAttribute(DATA_PUBLISH_LAST_ENTITY_KEY, null);
				String lastTableProcessed = passBackElement.getAttribute(DATA_PUBLISH_TABLE_NAME);
				for (int i = 0; i < tableList.length; i++) {
					if (lastTableProcessed.equals(tableList[i])) {
						start = i;
						break;
					}
				}
			}
			if (!YFCCommon.equals(FULL_PUBLISH_MODE, mode)) {
				// The retry scan always covers all tables from index 0 and ignores the passback's
				// start table.
				for (int k = 0; k < tableList.length && totalJobs < numToBuffer; k++) {
					TablePublish retablePub = tablePublishMap.get(tableList[k]);

					// Checking if anything is stuck or failed
					if (cat.isDebugEnabled())
						cat.debug("Getting already in progress batches");

					// Looks for BATCH rows that executeJob left IN_PROGRESS, meaning only part of
					// their records were published. Rows still NOT_STARTED are never picked up
					// here.
					List<YFS_Migration_Progress> inprogbatches = getMigrationRecords((YFSContext) env, retablePub.getTableName(), DataPublishBatchStatus.IN_PROGRESS.toString(), "BATCH", criteria_name, enterprise, colony);

					if (!inprogbatches.isEmpty()) {
						Iterator j = inprogbatches.iterator();

						while (j.hasNext()) {

							List<String> retryRecordsKey = new ArrayList<String>();
							List<YFS_Migration_Progress> retryRecords = new ArrayList<YFS_Migration_Progress>();
							YFS_Migration_Progress batch = (YFS_Migration_Progress) j.next();
							//Checking how long the batch had been in the IN_PROGRESS state
							long modifyTS_batch = batch.getModifyts().getTime();
							long currentTS = ((YFSContext) env).getDBDate().getTime();
							if (cat.isDebugEnabled()) {
								cat.debug("Checking on batches stuck for more than :: " + waitTimeWIP + " seconds");
								cat.debug("Modified time stamp for the batch ::" + modifyTS_batch);
								cat.debug("Current time ::" + currentTS);
							}
							int elapsedTime = 0;
							// Elapsed whole seconds since the batch row was last modified,
							// measured against the database date. For example, a row modified 1860
							// seconds ago exceeds the default wait of 1800 seconds and is retried.
							elapsedTime = (int) ((currentTS - modifyTS_batch) / (1000));
							if (cat.isDebugEnabled()) {
								cat.debug("Elapsed time for batch in progress state ::" + elapsedTime + " seconds");
							}
							if (elapsedTime > waitTimeWIP) {
								if (cat.isDebugEnabled()) {
									cat.debug("Elapsed time for batch in progress state is more than configured wait time; batch being retried.");
								}
								
								// Check if max retry count is reached for top
								// level batch; if yes no retries; update batch
								// status as failed, update all the NEW records
								// for this batch as failed
								if (batch.getRetry_Count().intValue() >= retryCount) {
									if (cat.isDebugEnabled()) {
										cat.debug("Stuck batch retried configured no of times; status updated to Failed.");
									}
									// Batch level failure
									updateBatchStatus((YFSContext) env, batch.getMigration_Progress_Key(), DataPublishBatchStatus.FAILED.toString());
									// NEW states
									updateBatchRecordsStatus((YFSContext) env, batch.getTable_Name(), batch.getBatch_Id(), DataPublishBatchStatus.NEW.toString(), DataPublishBatchStatus.FAILED.toString());
									continue;
								}
							
								//getting the failed records, if any
								updateRetryCount((YFSContext) env, batch.getMigration_Progress_Key());
								// The NEW RECORD rows of this batch are the per-key rows that
								// callServiceInvocation wrote after a flow call failed with a
								// listed error code.
								List<YFS_Migration_Progress> failedRecords = getMigrationRecords((YFSContext) env, retablePub.getTableName(), DataPublishBatchStatus.NEW.toString(), "RECORD", batch.getBatch_Id());

								// The batch itself is always the first element.
								// createBatchesForRetry takes element 0 as the parent key, which
								// is why retry jobs are built only when the size is greater than
								// 1.
								retryRecords.add(batch);
								if (!failedRecords.isEmpty()) {
									Iterator fr = failedRecords.iterator();
									while (fr.hasNext()) {
										YFS_Migration_Progress frecord = (YFS_Migration_Progress) fr.next();
										if (cat.isDebugEnabled())
											cat.debug("RETRY FAILED RECORD : " + frecord.getFirst_Row_Key().toString());
										// Marking the records which have
										// exceeded the limit as failed
										if (frecord.getRetry_Count().intValue() == retryCount) {
											if (cat.isDebugEnabled())
												cat.debug("Failed record retried max no of times; status updated to Failed.");
											// Record level failure; the top
											// level batch is marked failed too
											updateBatchStatus((YFSContext) env, frecord.getMigration_Progress_Key(), DataPublishBatchStatus.FAILED.toString());
											if (!batch.getStatus().equals(DataPublishBatchStatus.FAILED.toString())) {
												updateBatchStatus((YFSContext) env, batch.getMigration_Progress_Key(), DataPublishBatchStatus.FAILED.toString());
											}
										} else {
											// Every other record is queued for retry by its key,
											// and its retry count is raised.
											retryRecordsKey.add(frecord.getFirst_Row_Key());
											retryRecords.add(frecord);
											updateRetryCount((YFSContext) env, frecord.getMigration_Progress_Key());
										}

									}
									if (retryRecords.size() > 1) {
										// Reloads the queued records by key so they can be
										// published again in Retry=Y jobs.
										List retryEntities = retablePub.getExecuteEntities((YFSContext) env, enterprise, colony, retryRecordsKey, numToQuery);
										if (!retryEntities.isEmpty()) {
											totalJobs += createBatchesForRetry(env, numToBuffer, enterprise, colony, retablePub.getTableName(), retryEntities, jobs, retryRecords, lastKey);
										}
									}
								}
								// if no failed records, probably stuck while
								// processing the batch itself
								else {
									// When no record failed, the whole key range of the batch is
									// rebuilt from its first and last row keys. It becomes one
									// non-retry job under the batch's own key, without being split
									// by job size.
									List<String> keyList = new ArrayList<String>();
									keyList = retablePub.getStuckKeyList((YFSContext) env, enterprise, colony, batch.getFirst_Row_Key(), batch.getLast_Row_Key());
									addJob(jobs, enterprise, colony, batch.getTable_Name(), batch.getLast_Row_Key(), batch.getMigration_Progress_Key(), keyList, false);
								}

							} else if (cat.isDebugEnabled()) {
								cat.debug("Batch is in progress and not enough time has elapsed for a retry");
							}
						}
					}
				}
			}

			for (int i = start; i < tableList.length && totalJobs < numToBuffer; i++) {
				TablePublish tablePub = tablePublishMap.get(tableList[i]);

				List entities = new ArrayList();

				// The page size is clamped to the remaining budget, counted as numToBuffer minus
				// the job documents already listed. For example, 5000, 3000 and 1200 give 1800.
				// The parameter is reassigned here, so the clamp carries over to later tables.
				numToQuery = (numToQuery < numToBuffer - jobs.size()) ? numToQuery : numToBuffer - jobs.size();
                if (numToQuery > 0) {
                	// Pages through the table after lastKey, moving lastKey to the last entity's
                	// primary key each time. It stops when a page comes back shorter than
                	// numToQuery or the budget is met. For example, with 4000 rows and pages of
                	// 1800, it reads 1800, 1800 and then 400, and stops.
                	do {
						entities = tablePub.getJobEntities((YFSContext) env, enterprise, colony, lastKey, numToQuery, mode);
						
						if (!entities.isEmpty()) {

							totalJobs += createBatchesForEntities(env, numToBuffer - jobs.size(), enterprise, colony, tablePub.getTableName(), entities, jobs, criteria_name);
							lastKey = ((YFCEntity) entities.get(entities.size() - 1)).getPrimaryKey();
							
						}
					} while (entities.size() >= numToQuery && totalJobs < numToBuffer);
				}
				
				// Resets lastKey so the next table in the list starts from its beginning.
				lastKey = null;
			}
		} finally {
			cat.endTimer("getJobs : Internal");
		}
	}

	/**
	 * Three counters run together. batchCount closes a BATCH progress row at BATCH_SIZE, jobCount
	 * closes a job at the estimated job size, and totalCount stops at numToBuffer. For example,
	 * with BATCH_SIZE 1000, a job size of 400 and 1000 entities, jobs close at 400, 800 and 1000,
	 * and one row is stored with Total_Records 1000. The entity list must be non-empty because
	 * getJobSize reads element 0.
	 */
	private int createBatchesForEntities(YFSEnvironment env, int numToBuffer, YFS_Organization enterprise, String colony, String tableName, List entities,
			List<Document> jobs, String oCriteria) {
		try {
			cat.beginTimer("createBatchesForEntities");
			int jobCount = 0;
			int batchCount = 0;
			int totalCount = 0;
			String firstEntityKey = null;
			String lastEntityKey = null;
			YFCEntity entity = null;

			YFS_Migration_Progress batch = null;
			int jobSize = 0;
			TablePublish tablePublish = tablePublishMap.get(tableName);
			jobSize = getJobSize(tablePublish, entities);
			if (cat.isDebugEnabled()) {
				cat.debug("Current Job Size::: " + jobSize);
			}
			List<String> keyList = new ArrayList<String>(jobSize);

			Iterator iter = entities.iterator();
			while (iter.hasNext()) {
				batchCount++;
				jobCount++;
				totalCount++;

				entity = (YFCEntity) iter.next();
				keyList.add(entity.getPrimaryKey());

				// A NOT_STARTED progress row is created at the first entity of each batch. Every
				// job cut from that batch carries this row's key.
				if (batchCount == 1) {
					firstEntityKey = entity.getPrimaryKey();
					batch = createProgressEntry(env, tableName, firstEntityKey, oCriteria, enterprise, colony);
				}

				if (batchCount >= BATCH_SIZE || jobCount >= jobSize || !iter.hasNext() || totalCount >= numToBuffer) {
					addJob(jobs, enterprise, colony, tableName, entity.getPrimaryKey(), batch.getMigration_Progress_Key(), keyList, false);
					// Clearing after addJob is possible because addJob has already copied every
					// key into the job XML and counted them in the statistics.
					keyList.clear();
					jobCount = 0;
				}

				// Closing a batch stores its last key and record count. updateBatchCompleted later
				// compares that count with the number of records published to decide between
				// COMPLETED and IN_PROGRESS.
				if (batchCount >= BATCH_SIZE || !iter.hasNext() || totalCount >= numToBuffer) {
					// close batch
					if (cat.isDebugEnabled())
						cat.debug("Updating YFS_Migration_Progress with Total_Records = " + batchCount);

					lastEntityKey = entity.getPrimaryKey();

					batch.setLast_Row_Key(lastEntityKey);
					batch.setTotal_Records(batchCount);
					batch.updateRecursive();
					// Resetting batch size and variables
					batchCount = 0;
					firstEntityKey = null;
					lastEntityKey = null;
				}
				
				// The return value is the number of entities placed into jobs, which can be
				// smaller than entities.size() when the budget runs out.
				if (totalCount >= numToBuffer)
					break;				
			}

			return totalCount;
		} finally {
			cat.endTimer("createBatchesForEntities");
		}
	}

	/**
	 * Cuts the retry entities into jobs of the estimated size, like createBatchesForEntities, but
	 * creates no new progress rows. Every job is flagged Retry=Y and reports to the stuck batch's
	 * key, so a successful retry updates that batch's counts and its NEW records.
	 */
	private int createBatchesForRetry(YFSEnvironment env, int numToBuffer, YFS_Organization enterprise, String colony, String tableName, List entities,
			List<Document> jobs, List<YFS_Migration_Progress> retryRecords, String oLastKey) {
		try {
			cat.beginTimer("createBatchesForRetry");
			int jobCount = 0;
			int batchCount = 0;
			int totalCount = 0;

			YFCEntity entity = null;
			int jobSize = 0;
			TablePublish tablePublish = tablePublishMap.get(tableName);
			jobSize = getJobSize(tablePublish, entities);
			if (cat.isDebugEnabled()) {
				cat.debug("Current Job Size::: " + jobSize);
			}
			List<String> keyList = new ArrayList<String>(jobSize);

			Iterator iter = entities.iterator();
			while (iter.hasNext()) {
				batchCount++;
				jobCount++;
				totalCount++;

				entity = (YFCEntity) iter.next();
				keyList.add(entity.getPrimaryKey());

				// A job closes at the job size, at the last entity or when the budget is reached.
				// oLastKey is the passback's last key, not a key from the retried entities.
				if (jobCount >= jobSize || !iter.hasNext() || totalCount >= numToBuffer) {
					// Using retry record the first as the parent record for the
					// batch
					addJob(jobs, enterprise, colony, tableName, oLastKey, retryRecords.get(0).getMigration_Progress_Key(), keyList, true);
					keyList.clear();
					jobCount = 0;
				}

				if (batchCount >= BATCH_SIZE || !iter.hasNext() || totalCount >= numToBuffer) {
					batchCount = 0;
				}
				if (totalCount >= numToBuffer)
					break;
			}

			return totalCount;
		} finally {
			cat.endTimer("createBatchesForRetry");
		}
	}

	/**
	 * Estimates the records per job from the size of the first entity's JSON in bytes. The other
	 * entities may be larger or smaller than this sample.
	 */
	private Integer getJobSize(TablePublish tablePublish, List entities) {
		int jobSize = 0;

		String jsondata = tablePublish.getJsonData((YFCEntity) entities.get(0));
		float sizeInBytes = jsondata.getBytes().length;

		// calculate number of records per job from 75% of the max file size
		jobSize = (int) Math.round(0.75 * UBXUtil.getMaxFileSize().intValue() * 1024.0 / sizeInBytes);
		if (jobSize < 1) {
			jobSize = 2;
		}

		return jobSize;
	}

	private YFS_Migration_Progress createProgressEntry(YFSEnvironment env, String tableName, String firstKey, String oCriteria, YFS_Organization oEnterprise,
			String oColony) {
		try {
			cat.beginTimer("createProgressEntry");

			if (cat.isDebugEnabled())
				cat.debug("Creating new BATCH type MigrationProgress record.");

			// Drops the first four digits of the current milliseconds and keeps the rest as the
			// batch id. For example, the string "1234567890123" becomes 567890123.0. The RECORD
			// rows of a batch are found by this id together with the table name.
			double batchId = Double.parseDouble(Long.toString(System.currentTimeMillis()).substring(4));
			YFS_Migration_Progress batch = YFS_Migration_Progress.newInstance((YFCDBContext) env);
			batch.setTable_Name(tableName);
			batch.setBatch_Id(batchId);
			batch.setType("BATCH");
			// A new batch starts as NOT_STARTED and only becomes IN_PROGRESS or COMPLETED through
			// updateBatchCompleted after executeJob publishes some of its records.
			batch.setStatus(DataPublishBatchStatus.NOT_STARTED.toString());
			batch.setStart_Row(0.0);
			batch.setRecords_Migrated(0.0);
			batch.setRetry_Count(0.0);
			batch.setTotal_Time(0.0);
			batch.setFirst_Row_Key(firstKey);
			batch.setCriteria(oCriteria);
			batch.setSession_Id(SESSION_ID);
			// Config batches store a null enterprise. getMigrationRecords then omits the
			// ENTERPRISE filter when no enterprise is given.
			batch.setEnterprise(YFCObject.isVoid(oEnterprise) ? null : oEnterprise.getOrganization_Code());
			batch.setColony(oColony);
			batch.updateRecursive();
			return batch;
		} finally {
			cat.endTimer("createProgressEntry");
		}
	}

	/**
	 * Writes one NEW RECORD row for a single key whose publish failed. Its first and last keys are
	 * that key and Total_Records is 1. It carries the parent batch's id, criteria, enterprise and
	 * colony, so the retry phase of getJobs finds it by table, status, type and batch id.
	 */
	private YFS_Migration_Progress createFailedRecord(YFSEnvironment env, String tableName, double batchNum, String firstKey, Integer startRow, String oCriteria,
			String oEnterpriseCode, String oColony) {
		try {
			cat.beginTimer("createFailedRecord");

			if (cat.isDebugEnabled())
				cat.debug("Creating new RECORD type MigrationProgress record.");

			YFS_Migration_Progress record = YFS_Migration_Progress.newInstance((YFCDBContext) env);
			record.setTable_Name(tableName);
			record.setBatch_Id(batchNum);
			record.setType("RECORD");
			record.setStatus(DataPublishBatchStatus.NEW.toString());
			record.setStart_Row(startRow.intValue());
			record.setTotal_Records(1.0);
			record.setRecords_Migrated(0.0);
			record.setRetry_Count(0.0);
			record.setTotal_Time(0.0);
			record.setFirst_Row_Key(firstKey);
			record.setLast_Row_Key(firstKey);
			record.setSession_Id(SESSION_ID);
			record.setCriteria(oCriteria);
			record.setEnterprise(oEnterpriseCode);
			record.setColony(oColony);
			record.updateRecursive();
			return record;
		} finally {
			cat.endTimer("createFailedRecord");
		}
	}

	/**
	 * Builds one DataPublishJob document. The attributes are read back by executeJob, and the
	 * Retry attribute is added only for retry jobs. Each key in keyList becomes a
	 * TableKeys/TableKey element with a Key attribute. An absent enterprise or colony is written
	 * as an empty string.
	 */
	private void addJob(List<Document> jobs, YFS_Organization enterprise, String colony, String tableName, String lastEntityKey, String migrationKey,
			List<String> keyList, Boolean retry) {
		YFCDocument jobDoc = YFCDocument.createDocument(DATA_PUBLISH_JOB_XML);
		YFCElement jobElem = jobDoc.getDocumentElement();

		jobElem.setAttribute(DATA_PUBLISH_ENTERPRISE_CODE, YFCObject.isVoid(enterprise) ? "" : enterprise.getOrganization_Code());
		jobElem.setAttribute(DATA_PUBLISH_TABLE_NAME, tableName);
		jobElem.setAttribute(DATA_PUBLISH_COLONY, YFCObject.isVoid(colony) ? "" : colony);
		jobElem.setAttribute(DATA_PUBLISH_LAST_ENTITY_KEY, lastEntityKey);
		jobElem.setAttribute(DATA_PUBLISH_MIGRATION_PROGRESS, migrationKey);
		if (retry)
			jobElem.setAttribute(DATA_PUBLISH_RETRY, "Y");

		YFCElement tableKeysElem = jobElem.createChild("TableKeys");

		for (String tableKey : keyList) {
			YFCElement tableKeyElem = tableKeysElem.createChild("TableKey");
			tableKeyElem.setAttribute("Key", tableKey);
		}

		jobs.add(jobDoc.getDocument());
        // The statistic is taken from keyList before returning, because the callers clear that
        // list right after addJob.
        logGetJobsStatictics(tablePublishMap.get(tableName),keyList.size());
		
	}
	
	private void logGetJobsStatictics(TablePublish oTablePublish, int batchcount)
	{
		
		if (cat.isDebugEnabled())
			cat.debug("logGetJobsStatictics batchcount:::"+batchcount);
        
		YFCStatisticsContext oCtx= YFCStatisticsContextFactory.getContext();
		// The statistic name is built from the publisher's node name, so counts accumulate
		// separately for each publisher.
		oCtx.addToStatistic("UBXNum"+oTablePublish.getNodeName()+"RecordsProcessed", batchcount);
	}

	/**
	 * Rebuilds each child of the input root as a standalone job document with the same name,
	 * attributes and TableKeys. The jobs run one after another, so an exception from one job stops
	 * the ones after it.
	 */
	public void executeJobs(YFSEnvironment env, Document inXML) throws Exception {
		if (cat.isDebugEnabled())
			cat.debug("Starting executeJobs...");

		YFCDocument doc = YFCDocument.getDocumentFor(inXML);
		YFCElement rootElem = doc.getDocumentElement();
		if (rootElem != null) {

			YFCIterable<YFCElement> itr = rootElem.getChildren();
			while (itr.hasNext()) {

				YFCElement ele = itr.next();
				YFCDocument messageDoc = YFCDocument.createDocument(ele.getNodeName());
				YFCElement messageDocEle = messageDoc.getDocumentElement();
				if (messageDocEle != null) {
					Map<String, String> attributes = ele.getAttributes();

					for (String str : attributes.keySet()) {
						messageDocEle.setAttribute(str, attributes.get(str));
					}

					YFCElement tableKeysEle = ele.getChildElement("TableKeys");
					messageDocEle.appendChild(messageDoc.importNode(tableKeysEle, true));

				}
				if (cat.isDebugEnabled())
					cat.debug("Record : " + messageDoc);
				executeJob(env, messageDoc.getDocument());
			}
		}

	}

	public void executeJob(YFSEnvironment env, Document inXML) throws Exception {
		try {
			cat.beginTimer("executeJob");
			YFCDocument doc = YFCDocument.getDocumentFor(inXML);
			YFCElement rootElem = doc.getDocumentElement();

			if (cat.isDebugEnabled())
				cat.debug("executeJob : " + rootElem);

			String enterpriseCode = rootElem.getAttribute(DATA_PUBLISH_ENTERPRISE_CODE);
			String colony = rootElem.getAttribute(DATA_PUBLISH_COLONY, null);
			String tableName = rootElem.getAttribute(DATA_PUBLISH_TABLE_NAME);
			String migrationKey = rootElem.getAttribute(DATA_PUBLISH_MIGRATION_PROGRESS);
			int numToQuery = rootElem.getIntAttribute(DATA_PUBLISH_MAX_REC_TO_QUERY, _DEFAULT_NUMREC_TO_QUERY);

			// Retry defaults to "N" when the attribute is absent, so only jobs built by
			// createBatchesForRetry run the retry branch in callServiceInvocation.
			String retry = (rootElem.getAttribute(DATA_PUBLISH_RETRY) != null) ? rootElem.getAttribute(DATA_PUBLISH_RETRY) : "N";

			TablePublish tablePublish = tablePublishMap.get(tableName);

			YFS_Organization oOrg = null;

			// Config jobs carry an empty EnterpriseCode, so no organization is loaded and the
			// publisher receives null.
			if (!YFCObject.isVoid(enterpriseCode)) {
				oOrg = YCPFactory.getInstance().getOrganization((YFSContext) env, enterpriseCode);
			}

			List<String> keys = getExecuteMessageKeys(rootElem);
			List entities = tablePublish.getExecuteEntities((YFSContext) env, oOrg, colony, keys, numToQuery);

			if (cat.isDebugEnabled())
				cat.debug("ubx.max.file.size:::::" + UBXUtil.getMaxFileSize());

			// With no entities, or a max file size below 5, the method returns before the batch
			// row is touched, so its status stays as it was.
			if (entities == null || entities.isEmpty() || UBXUtil.getMaxFileSize().intValue() < 5)
				return;

			if (cat.isDebugEnabled())
				cat.debug("Calling Serialization...entities.size() :::::::" + entities.size());
			// Packs the serialized records into event batches that stay under the limit. When a
			// record would overflow the current batch, the batch is flushed and the record is held
			// aside. It is then added at the start of the next iteration or after the loop. For
			// example, with a limit of 1000 and records of 400, 400 and 300 bytes, the first two
			// are flushed together and the third is sent in the final call.
			int currentNumBytes = 0;
			JsonObject batchObj = new JsonObject();
			JsonArray events = new JsonArray();

			JsonElement unattendedJson = null;
			String unattendedRecord = null;
			int unattendedBytes = 0;
			int counter = 0;
			ArrayList<String> keylist = new ArrayList<String>();

			// initializing the variable for updating the counter at every
			// callservice invocation point
			double numberOfRecordsPublished = 0;

			Iterator iter = entities.iterator();
			while (iter.hasNext()) {

				YFCEntity entity = (YFCEntity) iter.next();
				String jsonString = tablePublish.getJsonData(entity);
				JsonParser parser = new JsonParser();
				JsonElement json = parser.parse(jsonString);
				int numBytes = jsonString.getBytes().length;
				counter++;
				if (cat.isDebugEnabled()) {
					cat.debug("currentNumBytes ::::" + currentNumBytes + "::numBytes :::" + numBytes + "::counter::" + counter);
					cat.debug("Actual [event] array size ::: " + events.toString().getBytes().length);
				}
				// Appending from previous record set if any
				if (unattendedJson != null) {
					if (cat.isDebugEnabled())
						cat.debug("Appending unattendedJson ::::::: adding bytes " + unattendedBytes);
					currentNumBytes += unattendedBytes;
					events.add(unattendedJson);
					keylist.add(unattendedRecord);
					unattendedJson = null;
					unattendedBytes = 0;
					unattendedRecord = null;
				}

				// The limit is the max file size times the load factor, treated as kilobytes and
				// converted to bytes, the same unit getJobSize uses.
				if ((currentNumBytes + numBytes) < UBXUtil.getMaxFileSize() * UBXUtil.getLoadFactor() * 1024) {
					events.add(json);
					currentNumBytes += numBytes;
					keylist.add(entity.getKey().toString());
				}

				else {
					unattendedJson = json;
					unattendedBytes = numBytes;
					unattendedRecord = entity.getKey().toString();
					batchObj.add("eventbatch", events);
					YFCDocument yfcdoc = tablePublish.getXMLDoc(batchObj.toString());
					if (cat.isDebugEnabled()) {
						cat.debug("Reached max capacity.. invoking Service Flow.Transferring..(Bytes) " + currentNumBytes);
					}
					// Adds only the records this call reports as published. A failed call that is
					// handled adds 0, so the batch stays short of its total.
					numberOfRecordsPublished += callServiceInvocation((YFSContext) env, tablePublish, yfcdoc, retry, migrationKey, keylist, keylist.size());
					currentNumBytes = 0;
					batchObj = new JsonObject();
					events = new JsonArray();
					keylist.clear();
					counter = 0;
				}
			}
			// calling service flow for the last batch
			if (unattendedJson != null) {
				events.add(unattendedJson);
				keylist.add(unattendedRecord);

			}
			// if there has been any outstanding records, invoke a service for
			// them
			if (events.size() > 0) {
				if (cat.isDebugEnabled())
					cat.debug("invoking Service Flow for rest of the records...");
				batchObj.add("eventbatch", events);
				YFCDocument yfcdoc = tablePublish.getXMLDoc(batchObj.toString());
				numberOfRecordsPublished += callServiceInvocation((YFSContext) env, tablePublish, yfcdoc, retry, migrationKey, keylist, events.size());
			}
			// Adds this job's published count to the batch row, which may have several jobs
			// reporting to it.
			updateBatchCompleted((YFSContext) env, migrationKey, numberOfRecordsPublished);
		} finally {
			cat.endTimer("executeJob");
		}
	}

	/**
	 * Sets EventCount and runs the table's flow. After a successful retry it marks the retried NEW
	 * records COMPLETED, and on success it returns the number of keys. A YFCException with an
	 * unlisted error code is rethrown. A listed code returns 0: retry jobs leave their records NEW
	 * for the next getJobs pass, while other jobs first write a NEW RECORD row for every key.
	 */
	private int callServiceInvocation(YFSContext oEnv, TablePublish oTablePublish, YFCDocument oYfcdoc, String oRetry, String oMigratioKey, ArrayList oKeyList,
			int numOfrecords) {
		// invoking the service to publish to third party
		try {
			if (cat.isDebugEnabled())
				cat.debug("Update the eventCount for batch::" + numOfrecords);
			oYfcdoc.getDocumentElement().setAttribute("EventCount", numOfrecords);
			invokeServiceFlow(oEnv, oTablePublish.getFlowName(), oYfcdoc);

			if (oRetry.equals("Y")) {
				if (cat.isDebugEnabled())
					cat.debug("RETRY is successful");
				updateRecordsCompleted(oEnv, oMigratioKey, oKeyList);
			}
			return oKeyList.size();
		} catch (YFCException ex) {
			if (cat.isDebugEnabled())
				cat.debug("Exception on invokeServiceFlow ::" + ex.getMessage());
			boolean consumeException = checkIfExceptionCanBeConsumed(ex.getLastErrorCode());
			if (!consumeException) {
				throw ex;
			}
			// Check if exception has happened in RETRY FLOW; if yes no retry
			if (oRetry.equals("Y")) {
				if (cat.isDebugEnabled())
					cat.debug("RETRY is Unsuccessful");
				return 0;
			} else {
				// startrow numbers the keys from 0 in the order of the failed batch. These rows
				// must be written before returning, because the caller clears oKeyList afterwards.
				int startrow = 0;
				Iterator i = oKeyList.iterator();
				while (i.hasNext()) {
					String recordkey = (String) i.next();
					addFailedRecord(oEnv, oMigratioKey, recordkey, startrow);
					startrow++;
				}
			}

		}
		return 0;
	}

	private boolean checkIfExceptionCanBeConsumed(String yfcErrorCode) {
		// No null key is ever stored, so a null error code is never treated as consumable.
		boolean ret = consumableErrorCodes.containsKey(yfcErrorCode);
		if (cat.isVerboseEnabled()) {
			cat.verbose("Checking if the exception " + yfcErrorCode + " can be consumed: " + ret);
		}
		return ret;
	}

	/**
	 * Returns the keys in document order. Every TableKeys child adds an entry, because the add
	 * call sits outside the hasAttribute block. An absent TableKeys element yields an empty list.
	 */
	private List<String> getExecuteMessageKeys(YFCElement rootElem) {
		List<String> keys = new ArrayList<String>();

		YFCElement keysElem = rootElem.getChildElement("TableKeys");

		if (!YFCObject.isVoid(keysElem)) {
			YFCIterable<YFCElement> childrenIt = keysElem.getChildren();
			while (childrenIt.hasNext()) {
				YFCElement keyElem = childrenIt.next();
				if (keyElem.hasAttribute("Key")) {

				}
				keys.add(keyElem.getAttribute("Key"));
			}
		}

		return keys;
	}

	/**
	 * Runs the flow through the local API and turns its checked exceptions into YFCException, so
	 * they reach the YFCException catch in callServiceInvocation.
	 */
	private void invokeServiceFlow(YFSContext oEnv, String flowName, YFCDocument inputDoc) {
		try {
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			api.executeFlow(oEnv.getEnvironment(), flowName, inputDoc.getDocument());
		} catch (YIFClientCreationException | RemoteException | YFSException ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Selects the batch row for update and adds the newly published count to its stored
	 * Records_Migrated. For example, a total of 1000 with 400 already stored and 600 more gives
	 * 1000, which marks the batch COMPLETED. Adding 300 instead gives 700, which leaves it
	 * IN_PROGRESS and lets the retry phase of getJobs pick it up after the wait time. A missing
	 * row is only logged.
	 */
	private void updateBatchCompleted(YFSContext oEnv, String oMigrationKey, double numberRecordsMigrated) {
		try {
			cat.beginTimer("updateBatchCompleted");

			if (cat.isDebugEnabled())
				cat.debug("Updating YFS_Migration_Progress for Primary_Key " + oMigrationKey);

			YFS_Migration_Progress batchProgress = YFS_Migration_ProgressDBHome.getInstance().selectWithPKForUpdWait(oEnv, oMigrationKey);

			if (batchProgress == null) {
				if (cat.isDebugEnabled())
					cat.debug("YFS_Migration_Progress not found for key = " + oMigrationKey);
				return;
			}

			numberRecordsMigrated = numberRecordsMigrated + batchProgress.getRecords_Migrated();
			if (cat.isDebugEnabled())
				cat.debug("Completed YFS_Migration_Progress  for key = " + oMigrationKey + " : totalrecords : " + batchProgress.getTotal_Records() + " : migrated records : "
						+ numberRecordsMigrated);

			if (YFCDoubleUtils.lessThanEqualTo(batchProgress.getTotal_Records(), numberRecordsMigrated)) {
				batchProgress.setStatus(DataPublishBatchStatus.COMPLETED.toString());
				batchProgress.setTotal_Records(numberRecordsMigrated);
				batchProgress.setRecords_Migrated(numberRecordsMigrated);
				batchProgress.update();
			} else {
				batchProgress.setStatus(DataPublishBatchStatus.IN_PROGRESS.toString());
				batchProgress.setRecords_Migrated(numberRecordsMigrated);
				batchProgress.update();
			}
		} finally {
			cat.endTimer("updateBatchCompleted");
		}
	}

	/**
	 * Loads the batch by key, then marks COMPLETED each of its NEW RECORD rows whose key was in
	 * the published list, setting their migrated count to their total.
	 */
	private void updateRecordsCompleted(YFSContext oEnv, String oMigrationKey, List oKeylist) {
		try {
			cat.beginTimer("updateRecordsCompleted");

			if (cat.isDebugEnabled())
				cat.debug("Updating YFS_Migration_Progress for Primary_Key " + oMigrationKey);

			YFS_Migration_Progress batchProgress = YFS_Migration_ProgressDBHome.getInstance().selectWithPK(oEnv, oMigrationKey);
			List<YFS_Migration_Progress> updateRecords = getMigrationRecords(oEnv, batchProgress.getTable_Name(), DataPublishBatchStatus.NEW.toString(), "RECORD", batchProgress.getBatch_Id());
			Iterator iter = updateRecords.iterator();
			while (iter.hasNext()) {

				YFS_Migration_Progress record = (YFS_Migration_Progress) iter.next();
				if (oKeylist.contains(record.getFirst_Row_Key())) {
					record.setStatus(DataPublishBatchStatus.COMPLETED.toString());
					record.setRecords_Migrated(record.getTotal_Records());
					record.update();
				}
			}

		} finally {
			cat.endTimer("updateRecordsCompleted");
		}
	}

	/**
	 * Moves every RECORD row of one batch from the oFStatus status to the oTStatus status. getJobs
	 * uses it to fail the NEW records of a batch that ran out of retries.
	 */
	private void updateBatchRecordsStatus(YFSContext oEnv, String sTableName, double sBatchId, String oFStatus, String oTStatus) {
		try {
			cat.beginTimer("updateBatchRecordsStatus");

			if (cat.isDebugEnabled())
				cat.debug("Updating YFS_Migration_Progress for Table_Name = " + sTableName + " :: and Batch_Id = " + sBatchId + " and Status = " + oFStatus);

			List<YFS_Migration_Progress> updateRecords = getMigrationRecords(oEnv, sTableName, DataPublishBatchStatus.valueOf(oFStatus).toString(), "RECORD", sBatchId);

			Iterator iter = updateRecords.iterator();
			while (iter.hasNext()) {

				YFS_Migration_Progress record = (YFS_Migration_Progress) iter.next();
				record.setStatus(DataPublishBatchStatus.valueOf(oTStatus).toString());
				record.update();
			}

		} finally {
			cat.endTimer("updateBatchRecordsStatus");
		}
	}

	/**
	 * Selects the row for update and overwrites its status. A missing row is ignored.
	 */
	private void updateBatchStatus(YFSContext oEnv, String oMigrationKey, String oStatus) {
		try {
			cat.beginTimer("updateBatchStatus");

			if (cat.isDebugEnabled())
				cat.debug("Updating YFS_Migration_Progress for Primary_Key " + oMigrationKey + " and Status = " + oStatus);

			YFS_Migration_Progress batchProgress = YFS_Migration_ProgressDBHome.getInstance().selectWithPKForUpdWait(oEnv, oMigrationKey);
			if (!YFCObject.isVoid(batchProgress)) {
				batchProgress.setStatus(DataPublishBatchStatus.valueOf(oStatus).toString());
				batchProgress.update();
			}
		} finally {
			cat.endTimer("updateBatchStatus");
		}
	}

	/**
	 * Copies the identity of the parent batch onto a new failed-record row. When the parent is not
	 * found, only a debug message is logged.
	 */
	private void addFailedRecord(YFSContext oEnv, String oMigrationKey, String oRecordKey, Integer oRowNum) {

		YFS_Migration_Progress batchProgress = YFS_Migration_ProgressDBHome.getInstance().selectWithPK(oEnv, oMigrationKey);

		if (batchProgress == null) {
			if (cat.isDebugEnabled())
				cat.debug("Record Not Found : YFS_Migration_Progress for Primary_Key " + oMigrationKey);
		} else {
			createFailedRecord(oEnv, batchProgress.getTable_Name(), batchProgress.getBatch_Id(), oRecordKey, oRowNum,
					batchProgress.getCriteria(), batchProgress.getEnterprise(), batchProgress.getColony());
		}
	}

	/**
	 * Raises the stored retry count by one under a row lock. The retry phase of getJobs compares
	 * this count with RetryCount.
	 */
	private void updateRetryCount(YFSContext oEnv, String oMigrationKey) {
		try {
			cat.beginTimer("updateRetryCount");

			if (cat.isDebugEnabled())
				cat.debug("Updating YFS_Migration_Progress for Primary_Key " + oMigrationKey);

			YFS_Migration_Progress record = YFS_Migration_ProgressDBHome.getInstance().selectWithPKForUpdWait(oEnv, oMigrationKey);
			if (!YFCObject.isVoid(record)) {
				record.setRetry_Count(record.getRetry_Count() + 1);
				record.update();
			}

		} finally {
			cat.endTimer("updateRetryCount");
		}
	}
	
	/**
	 * Combines table, status, type and criteria with AND, and adds ENTERPRISE and COLONY only when
	 * they are given. A call without an enterprise or colony therefore matches rows whatever their
	 * enterprise or colony is. 100 is passed to listWithWhere.
	 */
	private List getMigrationRecords(YFSContext oEnv, String oTableName, String oStatus, String oRecordType, String oCriteria, YFS_Organization oEnterprise, String oColony) {
		try {
			cat.beginTimer("getMigrationRecords");

			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);
			pltQryBuilder.appendString("TABLE_NAME", "=", oTableName);
			pltQryBuilder.appendAND();
			pltQryBuilder.appendString("STATUS", "=", DataPublishBatchStatus.valueOf(oStatus).toString());
			pltQryBuilder.appendAND();
			pltQryBuilder.appendString("TYPE", "=", oRecordType);
			pltQryBuilder.appendAND();
			pltQryBuilder.appendString("CRITERIA", "=", oCriteria);
			if (!YFCObject.isVoid(oEnterprise)) {
				pltQryBuilder.appendAND();
				pltQryBuilder.appendString("ENTERPRISE", "=", oEnterprise.getOrganization_Code());
			}
			if (oColony != null) {
				pltQryBuilder.appendAND();
				pltQryBuilder.appendString("COLONY", "=", oColony);
			}

			if (cat.isDebugEnabled())
				cat.debug(" YFS_Migration_Progress where clause :  " + pltQryBuilder.getReadableWhereClause());

			List<YFS_Migration_Progress> inprogressBatch = YFS_Migration_ProgressDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 100);

			return inprogressBatch;
		} finally {
			cat.endTimer("getMigrationRecords");
		}

	}

	/**
	 * Finds the rows of one batch by table, status, type and batch id only, without the criteria,
	 * enterprise or colony filters.
	 */
	private List getMigrationRecords(YFSContext oEnv, String oTableName, String oStatus, String oRecordType, double oBatchId) {
		try {
			cat.beginTimer("getMigrationRecords");

			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);
			pltQryBuilder.appendString("TABLE_NAME", "=", oTableName);
			pltQryBuilder.appendAND();
			pltQryBuilder.appendString("STATUS", "=", DataPublishBatchStatus.valueOf(oStatus).toString());
			pltQryBuilder.appendAND();
			pltQryBuilder.appendString("TYPE", "=", oRecordType);
			pltQryBuilder.appendAND();
			pltQryBuilder.appendDouble("BATCH_ID", "=", oBatchId);

			if (cat.isDebugEnabled())
				cat.debug(" YFS_Migration_Progress where clause :  " + pltQryBuilder.getReadableWhereClause());

			List<YFS_Migration_Progress> inprogressBatch = YFS_Migration_ProgressDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 100);

			return inprogressBatch;
		} finally {
			cat.endTimer("getMigrationRecords");
		}

	}

}
