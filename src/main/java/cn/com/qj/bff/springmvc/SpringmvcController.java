/*
 * Base for controllers: turns request parameters into the map the services post, stamped with the
 * configured tenant, and reads the signed-in UserSession back from the HTTP session.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public abstract class SpringmvcController {

	protected final Logger logger = new Logger(getClass());

	@Value("${tenant.code}")
	private String tenantCode;

	protected abstract String getContext();

	protected String getTenantCode(HttpServletRequest request) {
		// Ignores the request, so every request gets the tenant.code property.
		return tenantCode;
	}

	protected Map<String, Object> assemMapParam(HttpServletRequest request) {
		Map<String, Object> param = new HashMap<>();
		// Repeated parameters are joined with commas, so a=1&a=2 becomes "1,2"; tenantCode is put
		// afterwards and overrides any request parameter of that name.
		request.getParameterMap().forEach((key, values) -> param.put(key, String.join(",", values)));
		param.put("tenantCode", getTenantCode(request));
		return param;
	}

	protected UserSession getUserSession(HttpServletRequest request) {
		// Null when nothing was stored under the class name; getSession creates a session if none
		// exists.
		return (UserSession) request.getSession().getAttribute(UserSession.class.getName());
	}

	public static class Logger {

		private final org.slf4j.Logger log;

		Logger(Class<?> clazz) {
			log = LoggerFactory.getLogger(clazz);
		}

		public void error(String code, Object message) {
			log.error("{} {}", code, message);
		}
	}
}
