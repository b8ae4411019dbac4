/* Stand-in for the org directory's party group service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyGroupServiceImpl implements IPartyGroupService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<PartyGroupPo>> findGroupByUserId(String userId) {
		return directory.partiesOfUser(userId, GROUP);
	}

	@Override
	public APIResult<List<PartyGroupPo>> findByIds(IdKeyVo idKeyVo) {
		return APIResult.success(directory.find(GROUP, idKeyVo.getIds(), false));
	}

	@Override
	public APIResult<PartyGroupPo> getByKey(String key) {
		List<PartyGroupPo> groups = directory.find(GROUP, Collections.singletonList(key), true);
		return groups.isEmpty() ? APIResult.fail(404, "用户组[" + key + "]不存在") : APIResult.success(groups.get(0));
	}
}
