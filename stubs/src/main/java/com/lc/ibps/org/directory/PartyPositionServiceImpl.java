/* Stand-in for the org directory's party position service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyPositionService;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyPositionServiceImpl implements IPartyPositionService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<PartyPositionPo>> findByUserId(String userId) {
		return directory.partiesOfUser(userId, POSITION);
	}

	@Override
	public APIResult<PartyPositionPo> getMainPostByUserId(String userId) {
		Map<String, Object> user = directory.rec(EMPLOYEE, userId);
		if (user == null) {
			return noUser(userId);
		}
		Map<String, Object> post = directory.rec(POSITION, str(user, "mainPositionId"));
		PartyPositionPo mainPost = post == null ? null : directory.entity(POSITION, post);
		return APIResult.success(mainPost);
	}

	@Override
	public APIResult<PartyPositionPo> get(String id) {
		Map<String, Object> rec = directory.rec(POSITION, id);
		return rec == null ? APIResult.fail(404, "岗位[" + id + "]不存在") : APIResult.success(directory.entity(POSITION, rec));
	}

	@Override
	public APIResult<List<PartyPositionPo>> findByLevelIds(String levelIds) {
		return APIResult.success(directory.byLevelIds(POSITION, levelIds));
	}
}
