/*
 * Stand-in of the host platform's agent base (not the host's code). runAgent is the host's agent
 * server: getJobs with the criteria, executeJob for each job, then getJobs again with the last job
 * as passback, until no job comes back.
 */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

public abstract class YCPAbstractAgent {

	public abstract List getJobs(YFSEnvironment env, Document criteria, Document lastMessage) throws Exception;

	public abstract void executeJob(YFSEnvironment env, Document job) throws Exception;

	public void runAgent(YFSEnvironment env, Document criteria) throws Exception {
		Document lastMessage = null;
		List jobs = getJobs(env, criteria, null);
		while (!jobs.isEmpty()) {
			for (Object job : jobs) {
				executeJob(env, (Document) job);
				lastMessage = (Document) job;
			}
			jobs = getJobs(env, criteria, lastMessage);
		}
	}
}
