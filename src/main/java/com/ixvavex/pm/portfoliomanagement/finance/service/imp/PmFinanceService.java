/*
 * Implements the finance service by forwarding each call to one data-access object. The list
 * queries build SQL where clauses, and the fund-source and account writes turn the DAO's counts
 * into booleans. The annual finance read is the only method with real logic: it hangs each child
 * row under its root and sums values upward into one summary node.
 */
package com.ixvavex.pm.portfoliomanagement.finance.service.imp;

import com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao;
import com.ixvavex.pm.portfoliomanagement.finance.dao.imp.PmFinanceDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IPmFinanceService;

import java.util.ArrayList;
import java.util.List;

public class PmFinanceService implements IPmFinanceService {

	/**
	 * Each service instance creates its own DAO and keeps no other state.
	 */
	IPmFinanceDao fDao = new PmFinanceDao();
	
	@Override
	public List<PmFundingSourcesDto> queryFundSources(PmFundingSourcesDto fsDto) {
		// The DTO argument is not read, so the clause is always where 1=1 and every fund source is
		// returned; queryExpenseAccount below works the same way.
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1");
		return fDao.queryFundSources(sql.toString());
	}

	@Override
	public boolean deleteFundSources(String id) {
		// Any count of zero or more gives true, so deleting an id that matches no row still
		// reports true; the other boolean writes follow the same rule.
		if(fDao.deleteFundSources(id)>=0){
			return true;
		}
		return false;
	}

	@Override
	public boolean updateFundSources(PmFundingSourcesDto fsDto) {
		if (fDao.updateFundSources(fsDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<PmExpenseAccountDto> queryExpenseAccount(PmExpenseAccountDto eaDto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1");
		return fDao.queryExpenseAccount(sql.toString());
	}
	
	@Override
	public List<PmExpenseAccountDto> queryExpense(PmExpenseAccountDto eaDto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1");
		if(eaDto!=null){
			if(eaDto.getName()!=null&&!"".equals(eaDto.getName())){
				//按名称模糊查询，转义引号和反斜杠
				String name = eaDto.getName().replace("\\", "\\\\").replace("'", "''");
				// For a name of O'Brien the appended clause is and `name` like '%O''Brien%'.
				sql.append(new StringBuilder(" and `name` like '%").append(name).append("%'").toString());
			}
		}
		return fDao.queryExpense(sql.toString());
	}
	@Override
	public int deleteExpenseAccount(String id) {
		return fDao.deleteExpenseAccount(id);
	}

	@Override
	public boolean updateExpenseAccount(PmExpenseAccountDto eaDto) {
		if (fDao.updateExpenseAccount(eaDto) >= 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean addFundSources(PmFundingSourcesDto fsDto) {
		if (fDao.addFundSources(fsDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addExpenseAccount(PmExpenseAccountDto eaDto) {
		if (fDao.addExpenseAccount(eaDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public AnnualFinanceDto getAnnualFinanceByProjectId(String proId) {
		AnnualFinanceDto allRoot = new AnnualFinanceDto();//汇总
		List<AnnualFinanceDto> list = fDao.getAnnualFinanceByProjectId(proId);
		List<AnnualFinanceDto> finalList = new ArrayList<AnnualFinanceDto>();
		// Only rows with a null parent id are roots, and each one rescans the whole list for rows
		// whose parent id equals its id. A row whose parent is itself a child, or whose parent is
		// absent, never enters the tree.
		for (AnnualFinanceDto root : list) {
			if (root.getParentId() == null) {
				for (AnnualFinanceDto tempAnn : list) {
					if(tempAnn.getParentId()!=null){
						if(root.getId().equals(tempAnn.getParentId())){
							if(root.getChildren()==null){
								root.setChildren(new ArrayList<AnnualFinanceDto>());
							}
							// Budget and actual values must be non-null, including on the new
							// summary DTO. Example: a root at 100/40 with children at 50/20 and
							// 30/10 ends at 180/70, giving a balance of 110.
							root.setBudValue(root.getBudValue().add(tempAnn.getBudValue()));//汇总数据、
							root.setActValue(root.getActValue().add(tempAnn.getActValue()));
							tempAnn.setAnnBalance(tempAnn.getBudValue().subtract(tempAnn.getActValue()));
							root.getChildren().add(tempAnn);
						}
					}
				}
				allRoot.setBudValue(allRoot.getBudValue().add(root.getBudValue()));//汇总数据、
				allRoot.setActValue(allRoot.getActValue().add(root.getActValue()));
				root.setAnnBalance(root.getBudValue().subtract(root.getActValue()));
				finalList.add(root);
			}
		}
		
		allRoot.setAnnName("汇总");
		allRoot.setAnnBalance(allRoot.getBudValue().subtract(allRoot.getActValue()));
		allRoot.setChildren(finalList);
		return allRoot;
	}

	@Override
	public int addAnnualFinance(AnnualFinanceDto parent) {
		return fDao.addAnnualFinance(parent);
	}

	@Override
	public int deleteAnnualFinance(String annId) {
		return fDao.deleteAnnualFinance(annId);
	}

	@Override
	public int updateAnnualFinance(List<AnnualFinanceDto> updateList) {
		List<AnnualFinanceDto> finalList = new ArrayList<AnnualFinanceDto>();
		for(AnnualFinanceDto tempAnn:updateList){
			if(tempAnn.getParentId()==null&&tempAnn.getChildren()!=null){
				finalList.addAll(tempAnn.getChildren());
			}
		}
		// Only children of root entries reach the DAO; the roots themselves, and any top-level
		// entry that has a parent id, are not sent.
		return fDao.updateAnnualFinance(finalList);
	}
	
}
