package com.ixvavex.pm.planing.taskreport.dto;

/**
 * 填报批量封装dto
 */
public class TaskReportBatchDto {
	
}
