/* Stand-in for the org directory's party-to-user translation result (outside code, not in this repository). */
package com.lc.ibps.org.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The executor user ids of each translation request, under the request's uid. */
public class PartyEntityTransResultVo implements Serializable {
	private final List<TransResultVo> transResults = new ArrayList<>();

	public List<TransResultVo> getTransResults() { return transResults; }

	/** The result for that uid, or null. */
	public TransResultVo getTransResultVo(String uid) {
		for (TransResultVo vo : transResults) {
			if (vo.getUid() != null && vo.getUid().equals(uid)) {
				return vo;
			}
		}
		return null;
	}

	public static class TransResultVo implements Serializable {
		private final String uid;
		private final List<String> executorIds;

		public TransResultVo(String uid, List<String> executorIds) {
			this.uid = uid;
			this.executorIds = executorIds;
		}

		public String getUid() { return uid; }
		public List<String> getExecutorIds() { return executorIds; }
	}
}
