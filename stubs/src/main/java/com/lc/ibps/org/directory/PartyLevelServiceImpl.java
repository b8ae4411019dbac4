/* Stand-in for the org directory's party level service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyLevelService;
import com.lc.ibps.org.vo.LevelVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyLevelServiceImpl implements IPartyLevelService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<String>> findIdsByTypeAndLevel(LevelVo levelVo) {
		List<String> values = levelVo.getValues() == null ? List.of() : List.of(levelVo.getValues());
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> level : directory.levels) {
			if (levelVo.getPartyType() != null && levelVo.getPartyType().equals(str(level, "partyType"))
					&& values.contains(str(level, "level"))) {
				ids.add(str(level, "id"));
			}
		}
		return APIResult.success(ids);
	}
}
