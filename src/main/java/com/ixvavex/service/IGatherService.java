/*
 * Declares paged listings of five record kinds: Assessment, Vacation, AgreementApprove, Evection
 * and Receivables. Each takes a PageInfo and a free-form map of query parameters and returns a
 * PageInfo of the same type.
 */
package com.ixvavex.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.AgreementApprove;
import com.ixvavex.model.Assessment;
import com.ixvavex.model.Evection;
import com.ixvavex.model.Receivables;
import com.ixvavex.model.Vacation;

import java.util.Map;

public interface IGatherService {

	PageInfo<Assessment> listAssessment(PageInfo<Assessment> pageInfo, Map<String, Object> queryParam);
	PageInfo<Vacation> listVacation(PageInfo<Vacation> pageInfo, Map<String, Object> queryParam);
	PageInfo<AgreementApprove> listAgreementApprove(PageInfo<AgreementApprove> pageInfo, Map<String, Object> queryParam);
	PageInfo<Evection> listEvection(PageInfo<Evection> pageInfo, Map<String, Object> queryParam);
	PageInfo<Receivables> listReceivables(PageInfo<Receivables> pageInfo, Map<String, Object> queryParam);
}
