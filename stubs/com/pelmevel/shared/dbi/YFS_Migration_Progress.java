/* Stand-in of the host platform's YFS_Migration_Progress entity type (not the host's code): getters and setters of the columns of YFS_MIGRATION_PROGRESS. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Migration_ProgressDBHome;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Migration_Progress extends YFCEntity {

	public YFS_Migration_Progress() {
		super("YFS_MIGRATION_PROGRESS", "MIGRATION_PROGRESS_KEY");
	}

	public static YFS_Migration_Progress newInstance(YFCDBContext ctx) {
		YFS_Migration_Progress row = new YFS_Migration_Progress();
		row.setDBContext(ctx);
		return row;
	}

	@Override
	public YFCEntityDBHome<?> getDBHome() {
		return YFS_Migration_ProgressDBHome.getInstance();
	}

	public String getMigration_Progress_Key() {
		return getString("MIGRATION_PROGRESS_KEY");
	}

	public void setMigration_Progress_Key(String value) {
		setValue("MIGRATION_PROGRESS_KEY", value);
	}

	public String getTable_Name() {
		return getString("TABLE_NAME");
	}

	public void setTable_Name(String value) {
		setValue("TABLE_NAME", value);
	}

	public Double getBatch_Id() {
		return getDouble("BATCH_ID");
	}

	public void setBatch_Id(double value) {
		setValue("BATCH_ID", Double.valueOf(value));
	}

	public String getType() {
		return getString("TYPE");
	}

	public void setType(String value) {
		setValue("TYPE", value);
	}

	public String getStatus() {
		return getString("STATUS");
	}

	public void setStatus(String value) {
		setValue("STATUS", value);
	}

	public Double getStart_Row() {
		return getDouble("START_ROW");
	}

	public void setStart_Row(double value) {
		setValue("START_ROW", Double.valueOf(value));
	}

	public Double getRecords_Migrated() {
		return getDouble("RECORDS_MIGRATED");
	}

	public void setRecords_Migrated(double value) {
		setValue("RECORDS_MIGRATED", Double.valueOf(value));
	}

	public Double getRetry_Count() {
		return getDouble("RETRY_COUNT");
	}

	public void setRetry_Count(double value) {
		setValue("RETRY_COUNT", Double.valueOf(value));
	}

	public Double getTotal_Time() {
		return getDouble("TOTAL_TIME");
	}

	public void setTotal_Time(double value) {
		setValue("TOTAL_TIME", Double.valueOf(value));
	}

	public Double getTotal_Records() {
		return getDouble("TOTAL_RECORDS");
	}

	public void setTotal_Records(double value) {
		setValue("TOTAL_RECORDS", Double.valueOf(value));
	}

	public String getFirst_Row_Key() {
		return getString("FIRST_ROW_KEY");
	}

	public void setFirst_Row_Key(String value) {
		setValue("FIRST_ROW_KEY", value);
	}

	public String getLast_Row_Key() {
		return getString("LAST_ROW_KEY");
	}

	public void setLast_Row_Key(String value) {
		setValue("LAST_ROW_KEY", value);
	}

	public String getCriteria() {
		return getString("CRITERIA");
	}

	public void setCriteria(String value) {
		setValue("CRITERIA", value);
	}

	public String getSession_Id() {
		return getString("SESSION_ID");
	}

	public void setSession_Id(String value) {
		setValue("SESSION_ID", value);
	}

	public String getEnterprise() {
		return getString("ENTERPRISE");
	}

	public void setEnterprise(String value) {
		setValue("ENTERPRISE", value);
	}

	public String getColony() {
		return getString("COLONY");
	}

	public void setColony(String value) {
		setValue("COLONY", value);
	}
}
