/*
 * Assembles the paged user list for account management as JSON. loadAlluser reads paging, type and
 * manager from its input and asks the user DAO for the total and for one page of users. It then
 * fetches each listed user's roles and company through the role and company DAOs and merges them
 * into one JSON object per user. The result carries a flag that becomes false if building the list
 * throws. The remaining public methods pass straight through to the user DAO.
 */
package com.ixvavex.pm.management.usermanager.service.serviceimpl;

import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.pm.admin.company.dao.CompanyManageDao;
import com.ixvavex.pm.admin.company.dao.impl.CompanyManageDaoImpl;
import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.admin.role.dao.SysDao;
import com.ixvavex.pm.admin.role.dao.impl.SysDaoImpl;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.management.usermanager.dao.PMIUserAccountDAO;
import com.ixvavex.pm.management.usermanager.dao.impl.IUserAccountDAOImpl;
import com.ixvavex.pm.management.usermanager.dto.PickListItem;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.management.usermanager.service.UserAcountService;

import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class UserAcountServiceImpl implements UserAcountService {

	/**
	 * Each service instance creates its own DAO objects, and nothing replaces them after
	 * construction.
	 */
	private PMIUserAccountDAO dao = new IUserAccountDAOImpl();

	private SysDao pmSysDao = new SysDaoImpl();

	private CompanyManageDao pmComMDao = new CompanyManageDaoImpl();

	Logger log = Logger.getLogger(UserAcountServiceImpl.class);

	public JSONObject loadAlluser(JSONObject json) {
		JSONObject returnJson = new JSONObject();
		// flag starts true and is set false only by the outer catch.
		returnJson.put("flag", true);
		int pageIndex = json.getInt("pageIndex");// 当前页码
		int pageCount = json.getInt("pageCount");// 每页显示条数
		int type = json.getInt("type");
		int manager = json.getInt("manager");
		// 查询总记录数
		returnJson.put("userCount", this.dao.getAlluserCount(type, manager));
		returnJson.put("cloudVersion", 1);
		try {
			List<SysUserDto> list = null;
			// A failure in the page query is printed and swallowed. That leaves list null, and the
			// null list is then passed to both lookup DAOs.
			try {
				list = this.dao.getAlluser(pageIndex, pageCount, type, manager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			/**
			 * 获取用户的的权限信息
			 */
			HashMap<String, List<SysRoleDto>> roleMap = this.pmSysDao
					.getPmUserRole(list);
			/**
			 * 获取用户隶属的公司信息
			 */
			HashMap<String, PmCompanyDto> comMap = this.pmComMDao
					.getPmUserCompany(list);

			JSONArray jsonArr = null;

			// When list is null, returnInfo is put as null rather than as an empty array.
			if (list != null) {
				jsonArr = new JSONArray();
				for (SysUserDto user : list) {
					// The parameter variable is reused here; its input values were already read
					// into locals above.
					json = new JSONObject();
					json.put("id", user.getId());
					json.put("userName", user.getLoginId());
					json.put("realName", user.getUsername());
					json.put("role", user.getAccessLevel());
					json.put("email", user.getUserEmail());
					json.put("enable", user.getEnabled());
					json.put("createdDate", StringUtil.getFormatDate(user
							.getDateCreated()));
					json.put("lastVisit", StringUtil.getFormatDate(user
							.getLastVisit()));
					// Both lookup maps are keyed by the user ID as a string, so user 7 is looked
					// up under "7".
					List<SysRoleDto> roleList = roleMap.get(user.getId()
							.toString());
					// 角色
					StringBuilder roles = new StringBuilder();
					if (roleList != null) {
						for (SysRoleDto tempRole : roleList) {
							// Each name is followed by a comma, so roles A and B give "A,B,". A
							// user with no roles gets an empty string.
							roles.append(tempRole.getName() + ",");
						}
					}
					json.put("pmRoleName", roles.toString());
					// 公司
					PmCompanyDto tempCom = comMap.get(user.getId().toString());
					if (tempCom != null) {
						json.put("companyName", tempCom.getName());
						json.put("companyId", tempCom.getId());
					}
					// The quota and validity fields are added only when type is 2.
					if (type == 2) {
						json.put("maxUserCount", user.getMaxUserCount());
						json.put("useBeginDate", user.getUseBeginDate());
						json.put("useEndDate", user.getUseEndDate());
						json.put("maxProjectcountNum", user.getMaxProjectcountNum());
					}
					jsonArr.add(json);
				}
			}

			returnJson.put("returnInfo", jsonArr);
		} catch (Exception e) {
			log.info(e.getMessage());
			returnJson.put("flag", false);
		}
		return returnJson;
	}

	/**
	 * 将下拉选项转换为JSON数组，列表为空时返回null
	 */
	private JSONArray getInfoArray(List<PickListItem> list) {
		JSONArray jsonArr = null;

		// list must not be null, since size() is called on it directly.
		if (list.size() > 0) {
			jsonArr = new JSONArray();
			for (PickListItem bean : list) {
				JSONObject userJson = new JSONObject();
				userJson.put("id", bean.getValue());
				userJson.put("label", bean.getDesc());
				userJson.put("desc", bean.getDisplay());
				jsonArr.add(userJson);
			}
			return jsonArr;
		}

		return jsonArr;
	}

	public SysUserDto getUserDtoById(int id) {
		return this.dao.getUserDtoById(id);
	}

	public List<SysUserDto> getAllTenantId(String tenantID) {
		return this.dao.getAllTenantId(tenantID);
	}

	public List checkResourceCode() {
		return this.dao.checkResourceCode();
	}

}
