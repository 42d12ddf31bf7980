/*
 * Holds the user code of a signed-in user, kept in the HTTP session.
 */
package cn.com.qj.bff.core.auth;

import lombok.Data;

@Data
public class UserSession {

	private String userPcode;
}
