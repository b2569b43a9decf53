package com.pelmevel.ubx.agent;

/**
 * Status values of a data publish batch.
 */
public enum DataPublishBatchStatus {

	/**
	 * Declaration order fixes each constant's ordinal and values() order.
	 */
	NOT_STARTED, IN_PROGRESS, COMPLETED, POSTPONED, FAILED, STOPPED, NEW;

}
