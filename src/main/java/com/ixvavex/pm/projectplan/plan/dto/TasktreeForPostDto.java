/*
 * Lighter task-tree node with id, name, duration, planned dates, parent and link lists; it
 * declares no accessors, so code outside the class reaches its private fields only through
 * reflection.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 计划树dto 前台展示用   编辑窗口展示用
 */

public class TasktreeForPostDto {
    private String uID;
    private String name;
    private String parentId;
    private BigDecimal originalDuration;
    private Date expectStart;
    private Date expectFinish;

    private TasktreeForPostDto parentItem;
    private List<TasktreeForPostDto> children = new ArrayList<>();
    private List<LinkDto> postLinks = new ArrayList<>();
    private List<LinkDto> predecessorLinks = new ArrayList<>();
}
