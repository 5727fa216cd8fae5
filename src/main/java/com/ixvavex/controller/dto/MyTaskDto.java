package com.ixvavex.controller.dto;

/**
 * 我的待办任务（分页参数的类型）
 */
public class MyTaskDto {
}
