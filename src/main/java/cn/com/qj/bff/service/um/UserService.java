/*
 * Queries user rows at the backend in two forms, both sending the caller's map unchanged and
 * reading rows as UmUserinfoReDomainBean.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.LaserService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserService extends LaserService {

	public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPage(Map<String, Object> map) {
		return query("um.userinfo.queryUserinfoPage", map, UmUserinfoReDomainBean.class);
	}

	/**
	 * Same filters and row type as the page query; only the api code differs, so any paging is
	 * left to the backend.
	 */
	public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoNotPage(Map<String, Object> map) {
		return query("um.userinfo.queryUserinfoNotPage", map, UmUserinfoReDomainBean.class);
	}
}
