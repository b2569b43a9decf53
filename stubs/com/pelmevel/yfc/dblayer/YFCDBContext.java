/* Stand-in of the host platform's database context (not the host's code): holds the database clock and the pool resolver. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;

public class YFCDBContext {
	private final YFCPoolResolver poolResolver = new YFCPoolResolver();
	private YTimestamp dbDate;

	/** The database clock: the time set with setDBDate, else the current time. */
	public YTimestamp getDBDate() {
		return new YTimestamp(dbDate != null ? dbDate.getTime() : System.currentTimeMillis());
	}

	public void setDBDate(YTimestamp dbDate) {
		this.dbDate = dbDate;
	}

	public YFCPoolResolver getPoolResolver() {
		return poolResolver;
	}
}
