/* Stand-in for the process engine's business object handler (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.base.bo.model.DataObjectModel;

public interface DataObjectHandler {
	DataObjectModel getModelByBoCodeFromContext(String instId, String boCode);
}
