/*
 * Serves paged lists of five record kinds (assessments, vacations, agreement approvals, evections
 * and receivables) through one DAO. Every method follows the same two steps: a list query receives
 * the start offset, page size, order column and order type from pageInfo along with the filter
 * map, and a count query receives only the filter. Both results are written into the caller's
 * pageInfo, which is then returned, so the argument itself is modified.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.dao.IGatherDao;
import com.ixvavex.model.AgreementApprove;
import com.ixvavex.model.Assessment;
import com.ixvavex.model.Evection;
import com.ixvavex.model.Receivables;
import com.ixvavex.model.Vacation;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IGatherService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class GatherServiceImpl extends AbstractBaseService implements IGatherService {

	/**
	 * The single DAO behind all five list and count pairs.
	 */
	@Resource
	protected IGatherDao gatherDao;
	
	@Override
	public PageInfo<Assessment> listAssessment(PageInfo<Assessment> pageInfo,Map<String, Object> sParam) {
		List<Assessment> assessments=gatherDao.listAssessment(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		// The count gets no paging or ordering arguments, so countRows is the total for the
		// filter, not the size of the returned page.
		Long count=gatherDao.countAssessment(sParam);
		pageInfo.setData(assessments);
		pageInfo.setCountRows(count);
		// The same object that was passed in is returned, now holding the page rows and the total.
		return pageInfo;
	}

	@Override
	public PageInfo<Vacation> listVacation(PageInfo<Vacation> pageInfo,Map<String, Object> sParam) {
		List<Vacation> vacations=gatherDao.listVacation(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		// The vacation count uses the same filter map as the list query above it.
		Long count=gatherDao.countVacation(sParam);
		pageInfo.setData(vacations);
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public PageInfo<AgreementApprove> listAgreementApprove(PageInfo< AgreementApprove> pageInfo, Map<String, Object> sParam) {
		List<AgreementApprove> agreementApproves=gatherDao.listAgreementApprove(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		// The agreement approval count likewise takes only the filter map.
		Long count=gatherDao.countAgreementApprove(sParam);
		pageInfo.setData(agreementApproves);
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public PageInfo<Evection> listEvection(PageInfo<Evection> pageInfo,Map<String, Object> sParam) {
		List<Evection> evections=gatherDao.listEvection(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		// The evection count likewise takes only the filter map.
		Long count=gatherDao.countEvection(sParam);
		pageInfo.setData(evections);
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public PageInfo<Receivables> listReceivables(PageInfo<Receivables> pageInfo,Map<String, Object> sParam) {
		List<Receivables> receivables=gatherDao.listReceivables(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		// The receivables count likewise takes only the filter map.
		Long count=gatherDao.countReceivables(sParam);
		pageInfo.setData(receivables);
		pageInfo.setCountRows(count);
		return pageInfo;
	}

}
