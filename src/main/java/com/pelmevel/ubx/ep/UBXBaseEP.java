/*
 * Shared base for the UBX extension points. It resolves a service flow name from a property, runs
 * that flow locally with the caller's environment, and counts each attempt in the statistics
 * context.
 */
package com.pelmevel.ubx.ep;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSException;

public abstract class UBXBaseEP { 
	private static final YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(UBXBaseEP.class);
	}
	
	void invokServiceFlow(YFSContext oEnv, String propertyName, YFCDocument inputDoc){
		try{
			cat.beginTimer("invokServiceFlow");
			String flowName = UBXUtil.getServiceFlowName(propertyName);
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			api.executeFlow(oEnv.getEnvironment(), flowName, inputDoc.getDocument());	
		}catch(Exception e){
			// Only the message of the failure is kept in the YFSException.
			throw new YFSException(e.getMessage());
		}finally{
			if(cat.isDebugEnabled()){
				cat.debug("UBXNum_" + inputDoc.getDocumentElement().getNodeName());
			}
			YFCStatisticsContext epCtx = YFCStatisticsContextFactory.getContext();
			//record ubx ep stats
			epCtx.addToStatistic("UBXNum"+inputDoc.getDocumentElement().getNodeName()+"Event", 1);
			cat.endTimer("invokServiceFlow");
		}
	}
}
