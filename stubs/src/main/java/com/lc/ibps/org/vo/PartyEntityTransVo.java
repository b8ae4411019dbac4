/* Stand-in for the org directory's party-to-user translation request (outside code, not in this repository). */
package com.lc.ibps.org.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Requests, each under its own uid, to turn party ids (id -> party type) into user ids. */
public class PartyEntityTransVo implements Serializable {
	private List<TransVo> trans = new ArrayList<>();

	public List<TransVo> getTrans() {
		if (trans == null) {
			trans = new ArrayList<>();
		}
		return trans;
	}

	public void setTrans(List<TransVo> trans) { this.trans = trans; }

	public static class TransVo implements Serializable {
		private final String uid;
		private Map<String, String> transMap;

		public TransVo(String uid) { this.uid = uid; }
		public String getUid() { return uid; }
		public Map<String, String> getTransMap() { return transMap; }
		public void setTransMap(Map<String, String> transMap) { this.transMap = transMap; }
	}
}
