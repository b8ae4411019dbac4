/* Stand-in for the org directory's party level service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.vo.LevelVo;

import java.util.List;

public interface IPartyLevelService {
	/** Ids of the levels of the vo's party type whose level value is one of its values. */
	APIResult<List<String>> findIdsByTypeAndLevel(LevelVo levelVo);
}
