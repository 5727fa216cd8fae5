/*
 * Shiro realm that authenticates from the submitted token and authorizes from Role objects kept in
 * the current session.
 */
package com.ixvavex.security;

import com.ixvavex.outer.model.Role;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;

public class ShiroRealmTest extends AuthorizingRealm   {

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
		// Any token that is not a UsernamePasswordToken fails this cast with a ClassCastException.
		UsernamePasswordToken token =  (UsernamePasswordToken) authcToken;
		SimpleAuthenticationInfo info = null;
		// The principal and the credentials both come from the same token, under this realm's
		// name; no other user store is consulted here.
		info = new SimpleAuthenticationInfo(
				token.getUsername(),
				token.getPassword(),
 				getName());
		return info;
	}
	
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(
			PrincipalCollection principals) {
		if( principals == null) {
			throw new AuthorizationException("PrincipalCollection method argument cannot be null.");
		}
		List<String>  roles = new ArrayList<String>();
		Subject currentUser = SecurityUtils.getSubject();
		// getSession(false) does not create a session. The roles come from the "currentRoles"
		// attribute of the current subject's session, not from the principals passed in, which are
		// only checked for null.
		Session session = currentUser.getSession(false);
		@SuppressWarnings("unchecked")
		List<Role>  currentRoles = (List<Role>) session.getAttribute("currentRoles");
		SimpleAuthorizationInfo info =  new SimpleAuthorizationInfo();
		// A null or empty list yields an info object with no roles; otherwise each Role
		// contributes its role name.
		if(currentRoles!= null &&currentRoles.size()>0) {
			for(Role r:currentRoles) {
				roles.add(r.getRoleName());
			}
		} 
		info.addRoles(roles);
		return info;
	}
  
}
