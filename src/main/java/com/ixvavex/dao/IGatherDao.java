/*
 * MyBatis mapper for five kinds of gathered records: assessments, vacations, agreement approvals,
 * evections and receivables. Each kind has a list method and a count method. The list method
 * returns one page, sorted by orderColumn and orderType and filtered by the sParam map. The count
 * method takes only the filter map. The generic CommonDao operations are inherited for Assessment
 * alone.
 */
package com.ixvavex.dao;

import com.ixvavex.model.AgreementApprove;
import com.ixvavex.model.Assessment;
import com.ixvavex.model.Evection;
import com.ixvavex.model.Receivables;
import com.ixvavex.model.Vacation;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IGatherDao extends CommonDao<Assessment> {

	List<Assessment> listAssessment(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);
	/**
	 * Pass the same sParam map used for listAssessment so the total matches the listed rows;
	 * paging and ordering are left out because they do not change the count.
	 */
	long countAssessment(@Param("sParam") Map<String, Object> sParam);

	List<Vacation> listVacation(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);
	long countVacation(@Param("sParam") Map<String, Object> sParam);

	List<AgreementApprove> listAgreementApprove(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);
	long countAgreementApprove(@Param("sParam") Map<String, Object> sParam);

	List<Evection> listEvection(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);
	long countEvection(@Param("sParam") Map<String, Object> sParam);

    List<Receivables> listReceivables(@Param("start") Integer start,
                                      @Param("pageSize") Integer pageSize,
                                      @Param("orderColumn") String orderColumn,
                                      @Param("orderType") String orderType,
                                      @Param("sParam") Map<String, Object> sParam);
    long countReceivables(@Param("sParam") Map<String, Object> sParam);

}
