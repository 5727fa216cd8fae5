package com.ixvavex.util;

import com.ixvavex.outer.model.User;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论中的 @用户：@ 后跟用户名或姓名（到空白、标点或下一个 @ 为止）
 */
public class AtUserUtil {

	private static final Pattern AT_USER = Pattern.compile("@([^\\s@,，.。:：;；!！?？]+)");

	/**
	 * 把 @用户 换成指向该用户的超链接，不是用户的 @ 原样保留
	 *
	 * @param msg 评论内容
	 * @param outAtUserIds 收集被 @ 用户的 id
	 * @param allUsers 全部用户
	 * @return 换成超链接后的内容
	 */
	public static String generateRefererLinks(String msg, Set<String> outAtUserIds, List<User> allUsers) {
		Matcher m = AT_USER.matcher(msg);
		StringBuffer links = new StringBuffer();
		while (m.find()) {
			for (User user : allUsers) {
				if (m.group(1).equals(user.getUserName()) || m.group(1).equals(user.getRealName())) {
					outAtUserIds.add(user.getId());
					m.appendReplacement(links, Matcher.quoteReplacement("<a href=\"javascript:void(0)\" userid=\"" + user.getId() + "\">" + m.group() + "</a>"));
					break;
				}
			}
		}
		m.appendTail(links);
		return links.toString();
	}
}
