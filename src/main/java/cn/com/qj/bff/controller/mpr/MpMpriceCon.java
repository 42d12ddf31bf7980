/*
 * Spring MVC controller exposing JSON endpoints under /web/mpr/mpMprice for three record kinds:
 * price settings, their member entries and their conf entries. Each kind has save, get, update,
 * delete, paged-query and state-change handlers that check the input, stamp the request's tenant
 * code where an object is written, and delegate to MpMpriceService. Paged queries build their
 * filter map from the request with assemMapParam and add order and fuzzy flags. Two composite
 * endpoints chain several services. One expands a member entry's value into a group's user list.
 * The other combines the session user's info, qualification records and two price queries into a
 * comma-joined list of distinct codes.
 */
package cn.com.qj.bff.controller.mpr;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceConfReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.domain.um.UmGroupListReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.mpr.MpMpriceService;
import cn.com.qj.bff.service.um.UmGroupService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/web/mpr/mpMprice", name = "用户价格设置")
public class MpMpriceCon extends SpringmvcController {
	
    /**
     * Prefix for log keys, giving entries such as "mpr.mpMprice.con.saveMpMprice".
     */
    private static String CODE = "mpr.mpMprice.con";

	/**
	 * Context name supplied to the SpringmvcController base class through this override.
	 */
	@Override
    protected String getContext() {
		return "mpMprice";
	}
	
	@Autowired
    private MpMpriceService mpMpriceService;
	@Autowired
    private UserService userService;

	/**
	 * Used only by queryUserinfoPageByGroupCode to turn a group code into its members' user codes.
	 */
	@Autowired
	private UmGroupService umGroupService;
	
	/**
	 * Used only by queryMpMpriceSku, which reads qualification records twice with different
	 * filters.
	 */
	@Autowired
	private UmUserinfoQuaService umUserinfoQuaService;


	@RequestMapping(value = "saveMpMprice.json", name = "增加用户价格设置")
    @ResponseBody
    public HtmlJsonReBean saveMpMprice(HttpServletRequest request,MpMpriceDomain mpMpriceDomain){
        // The domain is bound by Spring from request parameters.
        if(null == mpMpriceDomain){
            logger.error(CODE+".saveMpMprice", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
		// The tenant is always taken from the request, replacing any tenantCode bound from the
		// parameters.
		mpMpriceDomain.setTenantCode(getTenantCode(request));
        return mpMpriceService.saveMpMprice(mpMpriceDomain);
    }

	@RequestMapping(value = "getMpMprice.json", name = "获取用户价格设置信息")
    @ResponseBody
    public MpMpriceReDomain getMpMprice(Integer mpMpriceId) {
        // A missing id gives a null response body rather than an error bean, unlike the delete and
        // update handlers.
        if (StringUtils.isBlank(mpMpriceId)) {
            logger.error(CODE + ".getMpMprice", "param is null");
            return null;
        }
        return mpMpriceService.getMpMprice(mpMpriceId);
    }

	@RequestMapping(value = "updateMpMprice.json", name = "更新用户价格设置")
    @ResponseBody
    public HtmlJsonReBean updateMpMprice(HttpServletRequest request,String mpMpriceDomain){
        // Unlike saveMpMprice, this handler receives the record as one JSON string and parses it
        // itself.
        if(null == mpMpriceDomain){
            logger.error(CODE+".updateMpMprice", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        MpMpriceDomain mpMpriceDomain1 = JsonUtil.buildNormalBinder().getJsonToObject(mpMpriceDomain, MpMpriceDomain.class);
		// The tenant is set after parsing, so a tenantCode inside the JSON is overwritten.
		mpMpriceDomain1.setTenantCode(getTenantCode(request));
        return mpMpriceService.updateMpMprice(mpMpriceDomain1);
    }

	@RequestMapping(value = "deleteMpMprice.json", name = "删除用户价格设置")
    @ResponseBody
    public HtmlJsonReBean deleteMpMprice(Integer mpMpriceId){
        if(StringUtils.isBlank(mpMpriceId)){
            logger.error(CODE+".deleteMpMprice", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        return mpMpriceService.deleteMpMprice(mpMpriceId);
    }

	@RequestMapping(value = "queryMpMpricePage.json", name = "查询用户价格设置分页列表")
    @ResponseBody
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePage(HttpServletRequest request) {
        // assemMapParam builds the filter map from the request; the flags are only added when a
        // map exists, and a null map is passed on to the service as is.
        Map<String, Object> param = assemMapParam(request);
		if(null != param){
			param.put("order", true);
			param.put("fuzzy", true);
		}
        return mpMpriceService.queryMpMpricePage(param);
    }

	@RequestMapping(value = "updateMpMpriceState.json", name = "更新用户价格设置状态")
    @ResponseBody
    public HtmlJsonReBean updateMpMpriceState(String mpMpriceId,Integer dataState,Integer oldDataState){
        if (StringUtils.isBlank(mpMpriceId)) {
            logger.error(CODE+".updateMpMpriceState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // The id arrives as a String and is converted here, so a non-numeric value throws
        // NumberFormatException. The fourth argument is passed as null.
        return mpMpriceService.updateMpMpriceState(Integer.valueOf(mpMpriceId),dataState,oldDataState,null);
    }

    //mprMpriceMem
	@RequestMapping(value = "saveMpMpriceMem.json", name = "增加用户价格设置商品设置用户范围")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceMem(HttpServletRequest request,MpMpriceMemDomain mpMpriceMemDomain){
        // Member entries are bound from request parameters for both save and update, as are conf
        // entries.
        if(null == mpMpriceMemDomain){
            logger.error(CODE+".saveMpMpriceMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
		// Same tenant stamping as for price records, so member entries are written under the
		// caller's tenant.
		mpMpriceMemDomain.setTenantCode(getTenantCode(request));
        return mpMpriceService.saveMpMpriceMem(mpMpriceMemDomain);
    }

	@RequestMapping(value = "getMpMpriceMem.json", name = "获取用户价格设置商品设置用户范围信息")
    @ResponseBody
    public MpMpriceMemReDomain getMpMpriceMem(Integer mpMpriceMemId) {
        // Returns null without calling the service when the id is missing.
        if (StringUtils.isBlank(mpMpriceMemId)) {
            logger.error(CODE + ".getMpMpriceMem", "param is null");
            return null;
        }
        return mpMpriceService.getMpMpriceMem(mpMpriceMemId);
    }

	@RequestMapping(value = "updateMpMpriceMem.json", name = "更新用户价格设置商品设置用户范围")
    @ResponseBody
    public HtmlJsonReBean updateMpMpriceMem(HttpServletRequest request,MpMpriceMemDomain mpMpriceMemDomain){
        if(null == mpMpriceMemDomain){
            logger.error(CODE+".updateMpMpriceMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
		// The tenant is overwritten on update too, not only on save.
		mpMpriceMemDomain.setTenantCode(getTenantCode(request));
        return mpMpriceService.updateMpMpriceMem(mpMpriceMemDomain);
    }

	@RequestMapping(value = "deleteMpMpriceMem.json", name = "删除用户价格设置商品设置用户范围")
    @ResponseBody
    public HtmlJsonReBean deleteMpMpriceMem(Integer mpMpriceMemId){
        if(StringUtils.isBlank(mpMpriceMemId)){
            logger.error(CODE+".deleteMpMpriceMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        return mpMpriceService.deleteMpMpriceMem(mpMpriceMemId);
    }

	@RequestMapping(value = "queryMpMpriceMemPage.json", name = "查询用户价格设置商品设置用户范围分页列表")
    @ResponseBody
    public SupQueryResult<MpMpriceMemReDomain> queryMpMpriceMemPage(HttpServletRequest request) {
        // Same order and fuzzy flags as the price-record page query.
        Map<String, Object> param = assemMapParam(request);
		if(null != param){
			param.put("order", true);
			param.put("fuzzy", true);
		}
        return mpMpriceService.queryMpMpriceMemPage(param);
    }

	@RequestMapping(value = "updateMpMpriceMemState.json", name = "更新用户价格设置商品设置用户范围状态")
    @ResponseBody
    public HtmlJsonReBean updateMpMpriceMemState(String mpMpriceMemId,Integer dataState,Integer oldDataState){
        if (StringUtils.isBlank(mpMpriceMemId)) {
            logger.error(CODE+".updateMpMpriceMemState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // Same String-to-Integer conversion and trailing null argument as updateMpMpriceState.
        return mpMpriceService.updateMpMpriceMemState(Integer.valueOf(mpMpriceMemId),dataState,oldDataState,null);
    }

	//mprMpriceConf
	@RequestMapping(value = "saveMpMpriceConf.json", name = "增加用户价格设置商品设置明细")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceConf(HttpServletRequest request,MpMpriceConfDomain mpMpriceConfDomain){
        if(null == mpMpriceConfDomain){
            logger.error(CODE+".saveMpMpriceConf", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
		// Conf entries get the request's tenant code like the other two record kinds.
		mpMpriceConfDomain.setTenantCode(getTenantCode(request));
        return mpMpriceService.saveMpMpriceConf(mpMpriceConfDomain);
    }

	@RequestMapping(value = "getMpMpriceConf.json", name = "获取用户价格设置商品设置明细信息")
    @ResponseBody
    public MpMpriceConfReDomain getMpMpriceConf(Integer mpMpriceConfId) {
        if (StringUtils.isBlank(mpMpriceConfId)) {
            logger.error(CODE + ".getMpMpriceConf", "param is null");
            return null;
        }
        // Delegates directly; the service decides what a missing record returns.
        return mpMpriceService.getMpMpriceConf(mpMpriceConfId);
    }

	@RequestMapping(value = "updateMpMpriceConf.json", name = "更新用户价格设置商品设置明细")
    @ResponseBody
    public HtmlJsonReBean updateMpMpriceConf(HttpServletRequest request,MpMpriceConfDomain mpMpriceConfDomain){
        if(null == mpMpriceConfDomain){
            logger.error(CODE+".updateMpMpriceConf", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
		mpMpriceConfDomain.setTenantCode(getTenantCode(request));
        return mpMpriceService.updateMpMpriceConf(mpMpriceConfDomain);
    }

	@RequestMapping(value = "deleteMpMpriceConf.json", name = "删除用户价格设置商品设置明细")
    @ResponseBody
    public HtmlJsonReBean deleteMpMpriceConf(Integer mpMpriceConfId){
        // A null id is rejected before the service is called.
        if(StringUtils.isBlank(mpMpriceConfId)){
            logger.error(CODE+".deleteMpMpriceConf", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        return mpMpriceService.deleteMpMpriceConf(mpMpriceConfId);
    }

	@RequestMapping(value = "queryMpMpriceConfPage.json", name = "查询用户价格设置商品设置明细分页列表")
    @ResponseBody
    public SupQueryResult<MpMpriceConfReDomain> queryMpMpriceConfPage(HttpServletRequest request) {
        // Page queries for conf entries use the same request-built map and flags.
        Map<String, Object> param = assemMapParam(request);
		if(null != param){
			param.put("order", true);
			param.put("fuzzy", true);
		}
        return mpMpriceService.queryMpMpriceConfPage(param);
    }

	@RequestMapping(value = "updateMpMpriceConfState.json", name = "更新用户价格设置商品设置明细状态")
    @ResponseBody
    public HtmlJsonReBean updateMpMpriceConfState(String mpMpriceConfId,Integer dataState,Integer oldDataState){
        if (StringUtils.isBlank(mpMpriceConfId)) {
            logger.error(CODE+".updateMpMpriceConfState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // The id is converted with Integer.valueOf, so a non-numeric id throws before the service
        // is reached.
        return mpMpriceService.updateMpMpriceConfState(Integer.valueOf(mpMpriceConfId),dataState,oldDataState,null);
    }

	@RequestMapping(value = "queryApiparamAllotLoadCache.json", name = "ApiparamAllot加载CACHE")
	@ResponseBody
	public HtmlJsonReBean queryApiparamAllotLoadCache(){
		// Takes no input and returns the bean produced by the service's queryMpriceLoadCache.
		return mpMpriceService.queryMpriceLoadCache();
	}

    @RequestMapping(value = "queryMpMpriceMemGroupCodePage.json", name = "查询用户分页列表")
    @ResponseBody
    public SupQueryResult<UmUserinfoReDomainBean> queryMpMpriceMemGroupCodePage(HttpServletRequest request) {
        // The request-built map filters the member-entry query below.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        String tenantCode = getTenantCode(request);
        SupQueryResult<UmUserinfoReDomainBean> umUserinfoReDomainBeanSupQueryResult = null;
        SupQueryResult<MpMpriceMemReDomain> mpMpriceMemReDomainSupQueryResult = mpMpriceService.queryMpMpriceMemPage(param);
        // Only the first member entry of the page is used; its mpriceMemValue is treated as a
        // group code. With no entries the method returns null.
        if (ListUtil.isNotEmpty(mpMpriceMemReDomainSupQueryResult.getList())) {
            umUserinfoReDomainBeanSupQueryResult = queryUserinfoPageByGroupCode(tenantCode, mpMpriceMemReDomainSupQueryResult.getList().get(0).getMpriceMemValue());
        }
        return umUserinfoReDomainBeanSupQueryResult;
    }

    /**
     * A plain public method with no request mapping. It resolves a group to its users in two
     * steps: it lists the group's members, then queries users by their joined codes. It returns
     * null when the group has no members.
     */
    public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPageByGroupCode(String tenantCode, String groupCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("groupCode", groupCode);
        param.put("tenantCode", tenantCode);
        SupQueryResult<UmGroupListReDomain> umGroupListReDomainSupQueryResult = umGroupService.queryGroupListPage(param);
        List<UmGroupListReDomain> umGroupList = umGroupListReDomainSupQueryResult.getList();
        // This early return also prevents substring on an empty buffer below, where length minus
        // one would be -1.
        if (ListUtil.isEmpty(umGroupList)) {
            return null;
        }
        StringBuffer infoCodeStr = new StringBuffer();
        // Each member's userinfoCode is appended with a trailing comma; for members U1 and U2 the
        // buffer becomes "U1,U2,".
        for (UmGroupListReDomain umGroup : umGroupList) {
            infoCodeStr.append(umGroup.getUserinfoCode() + ",");
        }

        //用户编码的逗号拼接字符串，封装到用户信息查询中的用户编码
        String infoCode = infoCodeStr.substring(0, infoCodeStr.length() - 1);
        // The same map is reused, so groupCode and tenantCode are sent to the user query along
        // with userinfoCode.
        param.put("userinfoCode",infoCode);

        return this.userService.queryUserinfoPage(param);
    }

	@RequestMapping(value = "queryMpMpriceSku.json", name = "查询当前用下的商品")
	@ResponseBody
	public HtmlJsonReBean queryMpMpriceSku(HttpServletRequest request) {
		Map<String, Object> param = assemMapParam(request);
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
		UserSession session = getUserSession(request);
		// A session without a userPcode is treated as not logged in.
		if (null == session || StringUtils.isBlank(session.getUserPcode())) {
            logger.error(CODE + ".queryMpMpriceSku", "session is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未登录");
		}
		String tenantCode = getTenantCode(request);
		Map<String,Object> map = new HashMap<>();
		map.put("tenantCode",tenantCode);
		map.put("userinfoCode",session.getUserPcode());
		SupQueryResult<UmUserinfoReDomainBean> umUserinfoReDomainBeanSupQueryResult = userService.queryUserinfoNotPage(map);
		// The map now carries tenantCode, userinfoCode and userinfoQuaVaule1 for the qualification
		// query; the user query above ran before this key was added.
		map.put("userinfoQuaVaule1","1");
		SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(map);
		if(null == reDomainSupQueryResult || ListUtil.isEmpty(reDomainSupQueryResult.getList())){
			logger.error(CODE + ".queryMpMpriceSku.map", map);
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "数据错误1");
		}
		if(null == umUserinfoReDomainBeanSupQueryResult || ListUtil.isEmpty(umUserinfoReDomainBeanSupQueryResult.getList())){
			logger.error(CODE + ".queryMpMpriceSku", "session is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "数据错误2");
		}
		Map<String,Object> quaMap = new HashMap<>();
		quaMap.put("tenantCode",tenantCode);
		// These records are looked up under the user code with an "MH" prefix, so user P1 is
		// queried as "MHP1".
		quaMap.put("userinfoCode","MH"+session.getUserPcode());
		quaMap.put("userinfoQuaKey","mpMprice");
		SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQuery = umUserinfoQuaService.queryUserinfoQuaPage(quaMap);
		if(null == reDomainSupQuery || ListUtil.isEmpty(reDomainSupQuery.getList())){
			logger.error(CODE + ".queryMpMpriceSku.reDomainSupQuery", map);
			// When no such record exists, the answer is a bean from the no-argument constructor
			// rather than an ERRORCODE bean.
			return new HtmlJsonReBean();
		}
		// The userinfoQuaVaule values become the mpriceCode filter, for example "C1,C2".
		String userinfoQuaVaules = reDomainSupQuery.getList().stream().map(UmUserinfoQuaDomain::getUserinfoQuaVaule).collect(Collectors.joining(","));
		UmUserinfoReDomainBean umUserinfoReDomainBean = umUserinfoReDomainBeanSupQueryResult.getList().get(0);
		map.remove("userinfoCode");
		// The two-argument remove deletes the key only while it still maps to "1", which holds
		// here because it was set above.
		map.remove("userinfoQuaVaule1","1");
		// Only the first user record supplies the channel code.
		map.put("channelCode",umUserinfoReDomainBean.getUserinfoDischannelcode());
		// The userinfoQuaVaule2 values of the records found with userinfoQuaVaule1 "1" are joined
		// into the mpriceOpcode3 filter.
		String brands = reDomainSupQueryResult.getList().stream().map(UmUserinfoQuaDomain::getUserinfoQuaVaule2).collect(Collectors.joining(","));
		// The price queries filter on dataState 2.
		map.put("dataState",2);
		map.put("mpriceOpcode3",brands);
        map.put("mpriceCode", userinfoQuaVaules);
        logger.error(CODE + ".queryMpMpriceSku.map", JsonUtil.buildNormalBinder().toJson(map));
		SupQueryResult<MpMpriceReDomain> mpriceReDomainSup = mpMpriceService.queryMpMpricePage(map);
		if(mpriceReDomainSup == null || ListUtil.isEmpty(mpriceReDomainSup.getList())){
			logger.error(CODE + ".queryMpMpriceSku", "session is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "无生效的价格商品");
		}
		// The second query drops the code filter and instead asks for type "6" prices whose
		// mpriceOpcode7 is this user. Channel, brand and state filters are kept.
		map.remove("mpriceCode");
		map.put("mpriceType","6");
		map.put("mpriceOpcode7",session.getUserPcode());
		SupQueryResult<MpMpriceReDomain> mpriceReDomains = mpMpriceService.queryMpMpricePage(map);
		List<MpMpriceReDomain> allMprice = new ArrayList<>();
		Map<String,String> mpriceMap = new HashMap<>();
		if(mpriceReDomains != null && !ListUtil.isEmpty(mpriceReDomains.getList())){
			// Maps mpriceOpcode1 to mpriceType, keeping the first value when an opcode1 repeats.
			// The map stays empty when the second query finds nothing.
			mpriceMap = mpriceReDomains.getList().stream().collect(Collectors.toMap(MpMpriceDomain::getMpriceOpcode1, MpMpriceDomain::getMpriceType, (existing, replacement) -> existing));
		}
			// A price is kept when its opcode1 has no type-6 override, or when its own type
			// matches the override. For example, prices A/"1", A/"6" and B/"1" with override
			// {A→"6"} keep A/"6" and B/"1".
			for (MpMpriceReDomain mp : mpriceReDomainSup.getList()) {
				String type = mpriceMap.get(mp.getMpriceOpcode1());
				if(StringUtils.isBlank(type)){
					allMprice.add(mp);
					continue;
				}
				if(mp.getMpriceType().equals(type)){
					allMprice.add(mp);
				}
			}
		logger.error(CODE + ".queryMpMpriceSku.map", allMprice.size());
		// Deduplicates by opcode1 through a map keyed on it, then joins the values. The order
		// follows the map's iteration, not the price list, so A, A, B yields "A,B" in either
		// order.
		String skuNos = allMprice.stream().collect(Collectors.toMap(MpMpriceDomain::getMpriceOpcode1, MpMpriceDomain::getMpriceOpcode1, (existing, replacement) -> existing)).values().stream().collect(Collectors.joining(","));
		logger.error(CODE + ".queryMpMpriceSku.skuNos", skuNos);
        return new HtmlJsonReBean(skuNos);
	}



}
