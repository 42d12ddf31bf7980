/*
 * Maps price, member-scope and price-configuration operations onto mpr api codes, all on the
 * LaserService helpers. Writes and deletes come back as an HtmlJsonReBean, gets as the reply row
 * or null, page queries as a SupQueryResult of the Re types, and state changes go through
 * sendState under the table's own id key. Each table follows the same six-method pattern, so
 * adding one means matching its api codes and id name.
 */
package cn.com.qj.bff.service.mpr;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceConfReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.service.LaserService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class MpMpriceService extends LaserService {

	public HtmlJsonReBean saveMpMprice(MpMpriceDomain mpMpriceDomain) {
		return send("mpr.mprice.saveMprice", mpMpriceDomain);
	}

	public MpMpriceReDomain getMpMprice(Integer mpriceId) {
		// Map.of throws NullPointerException for a null mpriceId before any request is made; every
		// get and delete here builds its parameter the same way.
		return call("mpr.mprice.getMprice", Map.of("mpriceId", mpriceId), MpMpriceReDomain.class);
	}

	public HtmlJsonReBean updateMpMprice(MpMpriceDomain mpMpriceDomain) {
		return send("mpr.mprice.updateMprice", mpMpriceDomain);
	}

	public HtmlJsonReBean deleteMpMprice(Integer mpriceId) {
		return send("mpr.mprice.deleteMprice", Map.of("mpriceId", mpriceId));
	}

	public SupQueryResult<MpMpriceReDomain> queryMpMpricePage(Map<String, Object> map) {
		return query("mpr.mprice.queryMpricePage", map, MpMpriceReDomain.class);
	}

	/**
	 * Unlike the Map.of calls, sendState accepts null values, so a null dataState or oldDataState
	 * is still sent.
	 */
	public HtmlJsonReBean updateMpMpriceState(Integer mpriceId, Integer dataState, Integer oldDataState,
			Map<String, Object> map) {
		return sendState("mpr.mprice.updateMpriceState", "mpriceId", mpriceId, dataState, oldDataState, map);
	}

	public HtmlJsonReBean saveMpMpriceMem(MpMpriceMemDomain mpMpriceMemDomain) {
		return send("mpr.mpriceMem.saveMpriceMem", mpMpriceMemDomain);
	}

	public MpMpriceMemReDomain getMpMpriceMem(Integer mpriceMemId) {
		return call("mpr.mpriceMem.getMpriceMem", Map.of("mpriceMemId", mpriceMemId), MpMpriceMemReDomain.class);
	}

	public HtmlJsonReBean updateMpMpriceMem(MpMpriceMemDomain mpMpriceMemDomain) {
		return send("mpr.mpriceMem.updateMpriceMem", mpMpriceMemDomain);
	}

	public HtmlJsonReBean deleteMpMpriceMem(Integer mpriceMemId) {
		return send("mpr.mpriceMem.deleteMpriceMem", Map.of("mpriceMemId", mpriceMemId));
	}

	public SupQueryResult<MpMpriceMemReDomain> queryMpMpriceMemPage(Map<String, Object> map) {
		return query("mpr.mpriceMem.queryMpriceMemPage", map, MpMpriceMemReDomain.class);
	}

	public HtmlJsonReBean updateMpMpriceMemState(Integer mpriceMemId, Integer dataState, Integer oldDataState,
			Map<String, Object> map) {
		return sendState("mpr.mpriceMem.updateMpriceMemState", "mpriceMemId", mpriceMemId, dataState, oldDataState, map);
	}

	public HtmlJsonReBean saveMpMpriceConf(MpMpriceConfDomain mpMpriceConfDomain) {
		return send("mpr.mpriceConf.saveMpriceConf", mpMpriceConfDomain);
	}

	public MpMpriceConfReDomain getMpMpriceConf(Integer mpriceConfId) {
		return call("mpr.mpriceConf.getMpriceConf", Map.of("mpriceConfId", mpriceConfId), MpMpriceConfReDomain.class);
	}

	public HtmlJsonReBean updateMpMpriceConf(MpMpriceConfDomain mpMpriceConfDomain) {
		return send("mpr.mpriceConf.updateMpriceConf", mpMpriceConfDomain);
	}

	public HtmlJsonReBean deleteMpMpriceConf(Integer mpriceConfId) {
		return send("mpr.mpriceConf.deleteMpriceConf", Map.of("mpriceConfId", mpriceConfId));
	}

	public SupQueryResult<MpMpriceConfReDomain> queryMpMpriceConfPage(Map<String, Object> map) {
		return query("mpr.mpriceConf.queryMpriceConfPage", map, MpMpriceConfReDomain.class);
	}

	public HtmlJsonReBean updateMpMpriceConfState(Integer mpriceConfId, Integer dataState, Integer oldDataState,
			Map<String, Object> map) {
		return sendState("mpr.mpriceConf.updateMpriceConfState", "mpriceConfId", mpriceConfId, dataState, oldDataState, map);
	}

	public HtmlJsonReBean queryMpriceLoadCache() {
		// The empty map goes out as an empty JSON object; dataObj of the reply carries whatever
		// the backend reports for the cache load.
		return send("mpr.mprice.queryMpriceLoadCache", new HashMap<>());
	}
}
