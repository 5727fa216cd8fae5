/*
 * Translates workflow configuration between JSON text and objects with json-lib. One method finds
 * the user assigned to a task in a JSON array, and the other two map a TaskExtentionInfo to and
 * from a JSON object. Each returns null on null input or when json-lib throws a JSONException,
 * which is logged rather than propagated.
 */
package com.ixvavex.common.util;

import com.ixvavex.model.TaskExtentionInfo;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bean相关的util类
 */
public final class   BeanUtil {
    public final static Logger log = LoggerFactory.getLogger(BeanUtil.class);

    /**
     * @Description:(根据任务key取得对应的办理人)
     * @param jsoStr
     * @param taskKey
     * @return String
     */
    public static String getUserByTaskKey(String jsoStr, String taskKey) {
        JSONArray jArr;
        String userId = null;
        if (jsoStr != null) {
            try {
                jArr = JSONArray.fromObject(jsoStr);
                JSONObject json;
                for (int i = 0; i < jArr.size(); i++) {
                    json = jArr.getJSONObject(i);
                    // The first element whose taskId equals taskKey, ignoring case, wins. With a
                    // null taskKey nothing matches and null is returned. If an element scanned
                    // before the match lacks taskId, getString throws and the catch yields null.
                    if (taskKey != null && taskKey.equalsIgnoreCase(json.getString("taskId"))) {
                        userId = json.getString("userId");
                        break;
                    }
                }
            } catch (JSONException e) {
                log.info(jsoStr);
                log.error("解释流程配置出错", e);
            }
        }
        return userId;
    }

    /**
     * Builds a TaskExtentionInfo from a JSON object string, with json-lib filling the bean
     * properties whose names match the keys.
     */
    public static TaskExtentionInfo toTaskExtentionInfo(String jsoStr) {
        JSONObject json;
        TaskExtentionInfo taskExtentionInfo = null;
        if (jsoStr != null) {
            try {
                json = JSONObject.fromObject(jsoStr);
                taskExtentionInfo = (TaskExtentionInfo) JSONObject.toBean(json, TaskExtentionInfo.class);
            } catch (JSONException e) {
                log.info(jsoStr);
                log.error("解释流程配置出错", e);
            }
        }
        return taskExtentionInfo;
    }

    public static String taskExtentionInfoToJson(TaskExtentionInfo taskExtentionInfo) {
        JSONObject json;
        String jsonObj = null;
        if (taskExtentionInfo != null) {
            try {
                json = JSONObject.fromObject(taskExtentionInfo);
                jsonObj = json.toString();
            } catch (JSONException e) {
                log.error("解释流程配置出错", e);
            }
        }
        return jsonObj;
    }

}
