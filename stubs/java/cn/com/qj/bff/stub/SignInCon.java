// Stand-in for the platform's sign-in service: signs a user code (userPcode) in to the HTTP session.
package cn.com.qj.bff.stub;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/web/stub")
public class SignInCon {

	@RequestMapping("signIn.json")
	@ResponseBody
	public HtmlJsonReBean signIn(HttpServletRequest request, UserSession userSession) {
		request.getSession().setAttribute(UserSession.class.getName(), userSession);
		return new HtmlJsonReBean(userSession);
	}
}
