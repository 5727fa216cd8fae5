/*
 * Computes the page count and the rows of one page from a list, returning both with the page index
 * in a PageForm.
 */
package com.ixvavex.manualtest.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 分页的服务类，主要是用来取得分页的各项属性
 */
public class PageService {
	/**
     * 初始化使用的分页方法
     * @param lists list类型的数值
     * @param how 每一页显示的条数
     * @param now 当前页数
     * @return PageForm
     */
    public PageForm setPageProperty(List lists, int how, int now) {
        PageForm objPageForm = new PageForm();
        int total=0;
        List list = lists;
        // Fewer rows than how, including none, still count as one page; otherwise round up, e.g.
        // 25 rows at 10 per page gives 2 plus 1 for the remainder, 3 pages.
        if (list.size() / how == 0) { //总的页数
            total = 1;
        } else {
        	total = (list.size() / how);
            if (list.size() % how > 0) {
                total = (list.size() / how) + 1;
            }
        }   
        objPageForm.setTotal(total);
        int end = 0;
        int start = 0;
        // how must be positive and now within 0 to total-1; the last page ends at size, e.g. now 2
        // of 3 takes rows 20 to 24.
        if(now == 0 || now + 1 == total){ //首页 尾页
        	if(now + 1 == total){
        		end = list.size();
        		start = how*now;
        	}else{
        		end = (now + 1)* how;
        		start = end - how;
        	}
        }else{ //中间页
        	end = (now + 1)* how;
        	start = end - how;
        }
        ArrayList array = new ArrayList();
        if(total == 1 ){
        	for(int i = 0;i < list.size();i++){
        		array.add(list.get(i));
        	}
        }else{
        	for(int i = start; i < end;i++){
        		array.add(list.get(i));	
        	}
        }      
        objPageForm.setNow(now);
        objPageForm.setList(array);
        return objPageForm;
    }

}
