/*
 * Subclasses only name an api code and give parameters; every request funnels into call, which
 * posts the parameter as the JSON body and reads the reply into the requested, possibly generic,
 * type. Result beans, state changes and pages of rows are thin wrappers over that one path.
 */
package cn.com.qj.bff.service;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.core.ResolvableType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Forwards each call to the laser backend: POST laser.api.url + apiCode, JSON in and out.
 */
public abstract class LaserService {

	/**
	 * Prefixed verbatim to the api code, so the value must end in a slash.
	 */
	@Value("${laser.api.url}")
	private String laserApiUrl;

	private final RestTemplate restTemplate = new RestTemplate();

	protected <T> T call(String apiCode, Object param, Type type) {
		// forType keeps generic arguments, so SupQueryResult rows are built as the requested class
		// rather than maps; a reply without a body yields null, and under RestTemplate's default
		// error handler an error status throws.
		return restTemplate.exchange(laserApiUrl + apiCode, HttpMethod.POST, new HttpEntity<>(param),
				ParameterizedTypeReference.<T>forType(type)).getBody();
	}

	protected HtmlJsonReBean send(String apiCode, Object param) {
		return call(apiCode, param, HtmlJsonReBean.class);
	}

	protected HtmlJsonReBean sendState(String apiCode, String idName, Integer id, Integer dataState,
			Integer oldDataState, Map<String, Object> map) {
		// A HashMap rather than Map.of, because the state values and the map may be null.
		Map<String, Object> param = new HashMap<>();
		param.put(idName, id);
		param.put("dataState", dataState);
		param.put("oldDataState", oldDataState);
		param.put("map", map);
		return send(apiCode, param);
	}

	protected <T> SupQueryResult<T> query(String apiCode, Map<String, Object> param, Class<T> clazz) {
		return call(apiCode, param, ResolvableType.forClassWithGenerics(SupQueryResult.class, clazz).getType());
	}
}
