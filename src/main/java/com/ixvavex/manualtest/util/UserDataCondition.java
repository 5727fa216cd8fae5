package com.ixvavex.manualtest.util;

/**
 * 当前用户的可操作范围（对应 role 的 activitystatus）
 */
public class UserDataCondition {
}
