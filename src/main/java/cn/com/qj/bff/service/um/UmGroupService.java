/*
 * Reads one page of group-list rows from the backend, passing the caller's map unchanged as the
 * query and typing each row as UmGroupListReDomain.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.domain.um.UmGroupListReDomain;
import cn.com.qj.bff.service.LaserService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UmGroupService extends LaserService {

	public SupQueryResult<UmGroupListReDomain> queryGroupListPage(Map<String, Object> map) {
		return query("um.groupList.queryGroupListPage", map, UmGroupListReDomain.class);
	}
}
