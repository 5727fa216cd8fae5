/*
 * Parses a test-run XML report with dom4j into a tree of summary beans. getResult is the entry
 * point and returns null when the file is missing or parsing fails. The root bean holds one
 * iteration bean, which in turn holds Action and Step beans that nest recursively through
 * analyzerAction and analyzerStep. Each summary level gets three StatusBean entries, always in the
 * order passed, failed, warnings. The iteration bean also keeps a flat FieldBean list with one
 * entry for each direct Action or Step child of DIter.
 */
package com.ixvavex.qtpreport.biz;

import com.ixvavex.qtpreport.bean.ActionSummaryBean;
import com.ixvavex.qtpreport.bean.DIterationSummaryBean;
import com.ixvavex.qtpreport.bean.ResultsSummaryBean;
import com.ixvavex.qtpreport.bean.StepBeanSummary;
import com.ixvavex.qtpreport.bean.dto.FieldBean;
import com.ixvavex.qtpreport.bean.dto.StatusBean;
import com.ixvavex.qtpreport.io.XmlOperate;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class XmlOperateBiz {
	
	/**
	 * Shared enum singleton; each getDocument call builds its own SAXReader.
	 */
	private XmlOperate xml = XmlOperate.instance;
	
	public ResultsSummaryBean getResult(String filePath) {
		File f = new File(filePath);
		// A missing file returns null without parsing; a DocumentException is printed and also
		// ends in null.
		if(f.exists()) {
			try {
			return analzyer(f);
			}catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	// ResultsSummaryBean 对应 QTP Xml 报告文件的根节点
	private ResultsSummaryBean analzyer(File f) throws DocumentException{
		ResultsSummaryBean rsb = null;
		Document doc = xml.getDocument(f);
		Element root = doc.getRootElement();
		if(root == null ) {
			return null;
		}
		rsb = new ResultsSummaryBean();
		rsb.setTimeZone(root.attributeValue("tmZone"));
		// The Doc, Summary, NodeArgs and DIter lookups below assume those elements exist, because
		// their results are dereferenced without a null check.
		Element docEl = root.element("Doc");
		rsb.setName(docEl.elementText("DName"));
		rsb.setResultName(docEl.elementText("Res"));
		Element el = docEl.element("Summary");
		rsb.setRunStarted(el.attributeValue("sTime"));
		rsb.setRunEnded(el.attributeValue("eTime"));
		// The counts are stored as the raw attribute strings, so an absent attribute gives a null
		// count rather than zero.
		StatusBean temp = new StatusBean();
		temp.setName("passed");
		temp.setTimes(el.attributeValue("passed"));
		rsb.getStatusList().add(temp);
		temp = new StatusBean();
		temp.setName("failed");
		temp.setTimes(el.attributeValue("failed"));
		rsb.getStatusList().add(temp);
		temp = new StatusBean();
		temp.setName("warnings");
		temp.setTimes(el.attributeValue("warnings"));
		rsb.getStatusList().add(temp);
		// el now points at the Doc-level NodeArgs: its status becomes the iteration's result and
		// its Disp becomes the report title, while nodeArgs is the DIter's own NodeArgs.
		el = docEl.element("NodeArgs");
		Element diter = docEl.element("DIter");
		Element nodeArgs = diter.element("NodeArgs");
		DIterationSummaryBean it = new DIterationSummaryBean();
		it.setResult(el.attributeValue("status"));
		rsb.addChildren(it);
		rsb.setTitle(el.elementText("Disp"));
		analyzerRunTimeDataTable(f,docEl.element("DT"));
		// Runs before the naming step below; it also sets the iteration title from the DIter's
		// NodeArgs Disp.
		analyzerIteration(docEl.element("DIter"), it);
		// The name is the last word inside the parentheses of the DIter's Disp: "Iteration 1 (Row
		// 1)" yields "1", and a Disp with no parenthesis yields "0".
		String text = nodeArgs.elementText("Disp");
		text = subString(text);
		if("".equals(text)) {
			text = "0";
		
		}else {
			String title = it.getTitle();
			it.setTitle(title);
		}
		it.setName(text);
		return rsb;
	}
	
	
	// DIterationSummaryBean 对应 QTP Xml 报告文件的 DIter 节点
	private void analyzerIteration(Element dIter, DIterationSummaryBean it) {
		// Only direct children of DIter are visited; deeper nesting is handled by the recursive
		// Action and Step parsers, and Summary children are skipped.
		List<Element> subDIterList = dIter.elements();
		String name = null;
		ActionSummaryBean asb = null;
		StepBeanSummary st = null;
		for(Element el: subDIterList){
			name = el.getName();
			if("Action".equals(name)) {
				asb = analyzerAction(el);
				if(asb != null) {
					it.addChildren(asb);
				}
				analyzerDIterFieldsByAction(el,it);
				continue;
			}else if("Step".equals(name)) {
				st = analyzerStep(el);
				if(st != null) {
					it.addChildren(st);
				}
				analyzerDIterFieldsByStep(el, it);
				continue;
			}else if("Summary".equals(name)) {
				
			}else if("NodeArgs".equals(name)) {
				it.setTitle(el.elementText("Disp"));
			}
		}
	}
	
	private void analyzerDIterFieldsByAction(Element el,
			DIterationSummaryBean it) {
		// The Action's entry takes its name and status from NodeArgs, an empty detail, and the
		// start time from Summary.
		FieldBean fb = new FieldBean();
		Element temp = el.element("NodeArgs");
		fb.setName(temp.elementText("Disp"));
		fb.setResult(temp.attributeValue("status"));
		fb.setDetail("");
		temp = el.element("Summary");
		fb.setTime(temp.attributeValue("sTime"));
		it.getFields().add(fb);
	}

	private void analyzerDIterFieldsByStep(Element el,
			DIterationSummaryBean it) {
		// Unlike the Action entry, a Step's entry reads name, detail and time from the Step's own
		// child elements.
		FieldBean fb = new FieldBean();
		fb.setName(el.elementText("Obj"));
		fb.setDetail(el.elementText("Details"));
		fb.setTime(el.elementText("Time"));
		fb.setResult(el.element("NodeArgs").attributeValue("status"));
		it.getFields().add(fb);
	}

	// ActionSummaryBean 对应 QTP Xml 报告文件的 Action 节点，子 Action 递归解析
	private ActionSummaryBean analyzerAction(Element actionEL) {
		// This and analyzerStep call each other, so the bean tree follows the XML nesting to any
		// depth; the null guard only matters for direct callers, because the loops never pass
		// null.
		if(actionEL == null) {
			return null;
		}
		ActionSummaryBean asb = new ActionSummaryBean();
		String name = null;
		List<Element> subActionELList = actionEL.elements();
		asb.setName(actionEL.elementText("AName"));
		asb.setTitle(actionEL.element("NodeArgs").elementText("Disp"));
		asb.setResult(actionEL.element("NodeArgs").attributeValue("status"));
		for(Element el: subActionELList) {
			name = el.getName();
			if("Step".equals(name)) {
				StepBeanSummary bean = analyzerStep(el);
				if(bean != null) {
					asb.addChildren(bean);
				}
				continue;
			}else if("Action".equals(name)){
				ActionSummaryBean asBean = analyzerAction(el);
				if(asBean !=null ) {
					asb.addChildren(asBean);
				}
			}else if("Summary".equals(name)) {
				// A Summary child fills the run times and the three status counts in the same
				// order as the root.
				asb.setRunStarted(el.attributeValue("sTime"));
				asb.setRunEnded(el.attributeValue("eTime"));
			
				StatusBean temp = new StatusBean();
				temp.setName("passed");
				temp.setTimes(el.attributeValue("passed"));
				asb.getStatus().add(temp);
				temp = new StatusBean();
				temp.setName("failed");
				temp.setTimes(el.attributeValue("failed"));
				asb.getStatus().add(temp);
				temp = new StatusBean();
				temp.setName("warnings");
				temp.setTimes(el.attributeValue("warnings"));
				asb.getStatus().add(temp);
			}
		}
		return asb;
	}
	
	
	// StepBeanSummary 对应 QTP Xml 报告文件的 Step 节点，子 Step 和 Action 递归解析
	private StepBeanSummary analyzerStep(Element el) {
		if(el == null) {
			return null;
		}
		StepBeanSummary sb = new StepBeanSummary();
		sb.getField().setName(el.elementText("Obj"));
		sb.getField().setTime(el.elementText("Time"));
		sb.getField().setDetail(el.elementText("Details"));
		Element nodeArgs = el.element("NodeArgs");
		sb.getField().setResult(nodeArgs.attributeValue("status"));
		sb.setTitle(nodeArgs.elementText("Disp"));
		// All children are iterated, but only Action and Step produce child beans; elements such
		// as Obj or Details are ignored here.
		List<Element> subElement = el.elements();
		String name = null;
		for(Element childEL: subElement) {
			name = childEL.getName();
			if("Action".equals(name)) {
				ActionSummaryBean asBean = analyzerAction(childEL);
				if(asBean != null) {
					sb.addChildren(asBean);
				}
				continue;
			}else if("Step".equals(name)) {
				StepBeanSummary child = analyzerStep(childEL);
				if(child != null) {
					sb.addChildren(child);
				}
			}
		}
		return sb;
	}
	
	private void analyzerRunTimeDataTable(File f, Element docEl) {
		
	}
	
	/**
	 * 取括号内文本的最后一个词，没有括号时返回空串。
	 */
	private static String subString(String str){
		// An absent parenthesis, or one that is the last character, gives an empty string.
		int index = str.indexOf("(");
		if(index == -1){
			return "";
		}else if(index == str.length()-1){
			return "";
		}else{
			str = str.trim();
			// Drops the final character, which is the closing parenthesis in the expected form,
			// then keeps the text after the opening one.
			str = str.substring(0, str.length()-1);
			str = str.substring(index+1);
			// If there is no space, lastIndexOf returns -1 and the whole remaining text is kept.
			str    = str.substring(str.lastIndexOf(" ") + 1);
			return str.trim();
		}
	}
}
