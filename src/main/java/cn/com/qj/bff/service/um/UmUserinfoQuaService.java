/*
 * Pages through user qualification rows at the backend; the map goes out as the JSON query body
 * and each row comes back as UmUserinfoQuaReDomain.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.service.LaserService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UmUserinfoQuaService extends LaserService {

	public SupQueryResult<UmUserinfoQuaReDomain> queryUserinfoQuaPage(Map<String, Object> map) {
		return query("um.userinfoQua.queryUserinfoQuaPage", map, UmUserinfoQuaReDomain.class);
	}
}
