/*
 * Turns a project schedule XML file into transfer objects for import. importXML reads a flat task
 * list from Task elements that carry ALM-prefixed fields, and returns null on any problem.
 * xmlToProject reads the same file twice. It first uses MPXJ's MSPDI reader for tasks, hierarchy
 * and predecessor links, then uses dom4j for task codes, document structures and their
 * assignments, and throws a RuntimeException on failure. Each task, code and document node it
 * imports gets a fresh UUID, and references read from the file are rewritten from old ids to these
 * new ones. That rewriting depends on task notes being replaced by the new ids before hierarchy
 * and links are built.
 */
package com.ixvavex.pm.projectplan.plan.service.impl;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectForXmlDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.service.ImportXMLService;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The two import methods share no state, so each call parses its own file from scratch.
 */
public class ImportXMLServiceImpl implements ImportXMLService {

    private MainDAO mainDao = new MainDAOImpl();

    @Override
    public List<TaskDto> importXML(String path) {
        List<TaskDto> taskDtoList = new ArrayList<TaskDto>();

        Document doc = null;
        try {
            // 获取读取xml的对象
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // 读取xml文档
            doc = reader.read(new File(path));

            // 获取根元素
            Element rootElt = doc.getRootElement();
            System.out.println("根节点：" + rootElt.getName());
            // Only a root element named exactly Project is accepted; the comparison is
            // case-sensitive.
            if (!rootElt.getName().equals("Project")) {
                // A root other than Project returns null, and so does a parse failure.
                return null;
            }

            // The pattern keeps only the calendar day, so any time of day in the file is dropped;
            // one formatter is reused for every task in this call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 获取tasks元素对象
            Element tasks = rootElt.element("Tasks");
            // 遍历每一个task
            Iterator task = tasks.elementIterator("Task");
            // A missing Tasks element leaves tasks null, so elementIterator throws and the catch
            // turns that into a null result.
            while (task.hasNext()) {
                TaskDto taskDto = new TaskDto();
                Element taskInfo = (Element) task.next();
                // The Task with UID 0 is skipped. A Task without a UID element yields null text,
                // so equals throws and the whole import returns null.
                if (taskInfo.elementTextTrim("UID").equals("0")) {
                    continue;
                }
                // uID is read from ALMTaskId rather than UID, so UID serves only the skip check
                // above.
                taskDto.setuID(taskInfo.elementTextTrim("ALMTaskId"));
                // 设置uuId
                taskDto.setNewTaskId(UUUid.getUUID());
                // 设置name
                taskDto.setName(taskInfo.elementTextTrim("Name"));
                // 设置expectStart,expectFinish
                String startDate = taskInfo.elementTextTrim("Start");
                String finishDate = taskInfo.elementTextTrim("Finish");
                String[] dateSplit;
                // Splitting on T keeps the date part of a timestamp shaped like
                // yyyy-MM-ddTHH:mm:ss. A value without T is kept whole and must still match
                // yyyy-MM-dd or parsing throws.
                dateSplit = startDate.split("T");
                startDate = dateSplit[0];
                dateSplit = finishDate.split("T");
                finishDate = dateSplit[0];

                java.util.Date expectStartDate = sdf.parse(startDate);
                java.util.Date expectFinishDate = sdf.parse(finishDate);
                taskDto.setExpectStart(expectStartDate);
                taskDto.setExpectFinish(expectFinishDate);

                // 设置parentId
                taskDto.setParentId(taskInfo.elementTextTrim("ALMParentId"));
                // An empty ALMParentId marks a top-level task and becomes null, the same value a
                // missing element already gives.
                if ("".equals(taskDto.getParentId())) {
                    taskDto.setParentId(null);
                }
                // 设置originalDuration
                String taskDuration = taskInfo.elementTextTrim("ALMDuration");

                // ALMDuration goes through a double, e.g. text 2.5 becomes BigDecimal 2.5. Empty
                // or non-numeric text throws, and the method returns null.
                taskDto.setOriginalDuration(BigDecimal.valueOf(Double.parseDouble(taskDuration)));
                // 设置ganttType
                if (taskInfo.elementTextTrim("GanttType").equals("TASK")) {
                    taskDto.setGanttType("4");
                } else
                if (taskInfo.elementTextTrim("GanttType").equals("WBS")) {
                    taskDto.setGanttType("0");
                } else
                if (taskInfo.elementTextTrim("GanttType").equals("MILESTONE")) {
                    taskDto.setGanttType("2");
                }
                // Milestone 1 overrides the GanttType mapping, so a TASK flagged as a milestone
                // ends up as 2.
                if (taskInfo.elementTextTrim("Milestone").equals("1")) {
                    taskDto.setGanttType("2");
                }
                // 设置sequence
                taskDto.setSequence(Integer.parseInt(taskInfo.elementTextTrim("ALMSequence")));
                // 设置percentComplete
                taskDto.setPercentComplete(Integer.parseInt(taskInfo.elementTextTrim("PercentComplete")));


                // Tasks keep document order; sequence is taken as read from ALMSequence and is not
                // renumbered here.
                taskDtoList.add(taskDto);
            }

        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Any exception ends the loop and null is returned.
        return taskDtoList;
    }

    @Override
    public ProjectForXmlDto xmlToProject(String path) {
        // Each section below attaches its list to this object, and the object is returned only
        // after every section has parsed.
        ProjectForXmlDto destnationProject = new ProjectForXmlDto();
        List<TaskDto> taskDtoList = new ArrayList<TaskDto>();
        List<LinkDto> predecessorLinkList = new ArrayList<LinkDto>();
        List<PmTaskCodeDto> taskCodeList = new ArrayList<PmTaskCodeDto>();
        List<TaskCodeDto> taskCodeAssignmentList = new ArrayList<TaskCodeDto>();
        List<ProjectDocumentDto> docStructList = new ArrayList<ProjectDocumentDto>();
        List<AssignDocDto> taskDocAssignmentList = new ArrayList<AssignDocDto>();

        Document doc = null;
        try {
            // 创建MSPDIReader读取xml文件
            MSPDIReader xmlReader = new MSPDIReader();
            // 统一路径分隔符
            path = path.replaceAll("\\\\","/").replaceAll("//","/");
            ProjectFile project = xmlReader.read(new File(path));
            List<Task> tasks = project.getTasks();
            // 第一个任务为项目本身，其余为项目下的任务
            int index=0;
            for (Task task : tasks) {
                // The first task from getTasks is taken as the project itself and gets no
                // TaskDto. Its notes are never replaced, so its direct children get its original
                // notes as parentId, or null when those are blank.
                if(index==0){
                    destnationProject.setName(task.getName());
                    destnationProject.setStartDate(task.getStart());
                    destnationProject.setFinishDate(task.getFinish());
                    // A missing duration counts as 0. The number is taken in whatever unit MPXJ
                    // holds it, with no conversion.
                    destnationProject.setOriginalDuration(BigDecimal.valueOf(task.getDuration()==null? 0 : task.getDuration().getDuration()));
                }else{
                    TaskDto taskDto = new TaskDto();
                    //设置uid
                    taskDto.setuID(task.getUniqueID()+"");
                    //设置uuid
                    taskDto.setNewTaskId(UUUid.getUUID());
                    // The original notes serve as the task's old id. The code and document
                    // assignments further down match against it, so they resolve only when their
                    // TaskUID or TaskId text equals a task's notes.
                    taskDto.setOldTaskId(task.getNotes());
                    //  用任务描述存放新的任务id，用于后续新旧id转换
                    task.setNotes(taskDto.getNewTaskId());
                    //设置name
                    taskDto.setName(task.getName());
                    //设置ExpectStart、ExpectFinish、originalDuration预计开始时间、预计结束时间、原计划工期
                    taskDto.setExpectStart(task.getStart());
                    taskDto.setExpectFinish(task.getFinish());
                    //设置originalDuration
                    taskDto.setOriginalDuration(BigDecimal.valueOf(task.getDuration()==null? 0 : task.getDuration().getDuration()));
                    //设置ganttType
                    if(task.getMilestone()){
                        taskDto.setGanttType("2");
                    }else{
                        //0代表工作包，4代表任务
                        if(task.getChildTasks()==null||task.getChildTasks().size()==0){
                            taskDto.setGanttType("4");
                        }else{
                            taskDto.setGanttType("0");
                        }
                    }
                    // 设置sequence
                    taskDto.setSequence(0);
                    // 设置percentComplete
                    taskDto.setPercentComplete(task.getPercentageComplete()!=null? task.getPercentageComplete().intValue():0);
                    taskDtoList.add(taskDto);
                }
                index++;
            }
            // 设置父任务id
            for(Task task:tasks){
                // This must run after the loop above, because listHierarchy reads each parent's
                // notes, which by now hold that parent's new UUID.
                listHierarchy(task, taskDtoList);
            }
            // The sorted list holds the same TaskDto objects as taskDtoList. Sequence changes are
            // therefore visible through both, and the assignment lookups further down, which scan
            // taskDtoList, still see them.
            List<TaskDto> sortDtoList=new ArrayList<TaskDto>();
            // 按任务层级排序
            sortHierarchy(project,sortDtoList,taskDtoList);
            // 按排序后的顺序设置sequence
            int taskIndex=1;
            // Sequence numbers start at 1 in pre-order, e.g. a parent and its two children become
            // 1, 2 and 3. A TaskDto never reached from the file's top-level tasks is left out of
            // the project's task list.
            for(TaskDto taskDto:sortDtoList){
                taskDto.setSequence(taskIndex);
                taskIndex++;
            }
            destnationProject.setTasks(sortDtoList);
            // Links are built only after every task's notes were replaced, so the notes read from
            // a relation's tasks are new UUIDs, except for the first task, whose notes were left
            // as read.
            for (Task task : tasks) {
                List<Relation> predecessors = task.getPredecessors();
                if (predecessors == null || predecessors.size() == 0) {
                    continue;
                }
                for (Relation relation : predecessors) {
                    LinkDto predecessorLinkDto = new LinkDto();
                    //设置linkDto
                    // 设置前置任务类型
                    predecessorLinkDto.setPreTaskType(relation.getType().getValue());
                    // 设置延迟
                    predecessorLinkDto.setLinkLag((int) relation.getLag().getDuration());
                    // 设置预计开始时间
                    predecessorLinkDto.setExpectStart(task.getStart());
                    // 设置预计结束时间
                    predecessorLinkDto.setExpectFinish(task.getFinish());
                    // 设置前置任务id
                    predecessorLinkDto.setPreTaksId(relation.getTargetTask().getNotes());
                    // 设置当前任务id
                    predecessorLinkDto.setCurrentTaskId(relation.getSourceTask().getNotes());

                    predecessorLinkList.add(predecessorLinkDto);
                }
            }
            destnationProject.setPredecessorLinks(predecessorLinkList);

            // 获取读取xml的对象
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // 读取xml文档
            doc = reader.read(new File(path));

            // 获取根元素
            Element rootElt = doc.getRootElement();

            // 设置pmTaskCodeGroupDto
            PmTaskCodeGroupDto pmTaskCodeGroupDto = new PmTaskCodeGroupDto();
            // One code group is created per import, and every parsed task code points to it
            // through define_id.
            String taskCodeDefineId = UUUid.getUUID();
            pmTaskCodeGroupDto.setId(taskCodeDefineId);
            pmTaskCodeGroupDto.setMax_length("10");
            // The name is derived from the project name, e.g. Alpha gives Alpha_TempleteCreation;
            // a null project name gives null_TempleteCreation.
            pmTaskCodeGroupDto.setName(destnationProject.getName() + "_TempleteCreation");
            pmTaskCodeGroupDto.setDefine_type("project");
            destnationProject.setPmTaskCodeGroupDto(pmTaskCodeGroupDto);

            //=========================parse TaskCode start============================
            // 获取taskCodes元素对象
            Element taskCodes = rootElt.element("TaskCodes");
            // Each custom section is optional: when its element is absent, the list stays empty
            // and an empty list is still attached.
            if(taskCodes!=null){
                // 获取taskCodes元素下的每一个taskCode
                Iterator taskCode = taskCodes.elementIterator("TaskCode");
                while (taskCode.hasNext()) {
                    PmTaskCodeDto taskCodeDto = new PmTaskCodeDto();
                    // The file's TaskCodeId is kept as id so assignments can be matched against
                    // it; newCodeId is the value those assignments are rewritten to.
                    Element taskCodeInfo = (Element) taskCode.next();
                    // 设置id
                    taskCodeDto.setId(taskCodeInfo.elementTextTrim("TaskCodeId"));
                    // 设置newCodeId
                    taskCodeDto.setNewCodeId(UUUid.getUUID());
                    // 设置code
                    taskCodeDto.setCode(taskCodeInfo.elementTextTrim("Name"));
                    // 设置description
                    taskCodeDto.setDescription(taskCodeInfo.elementTextTrim("Descripetion"));
                    // 设置define_id
                    taskCodeDto.setDefine_id(taskCodeDefineId);

                    taskCodeList.add(taskCodeDto);
                }
            }
            destnationProject.setTaskCodeList(taskCodeList);
            //=========================parse TaskCode end============================

            //=========================parse taskCodeAssignment start============================
            Element taskCodeAssignments = rootElt.element("TaskCodeAssignments");
            if(taskCodeAssignments!=null){
                Iterator taskCodeAssignment = taskCodeAssignments.elementIterator("TaskCodeAssignment");
                while (taskCodeAssignment.hasNext()) {
                    TaskCodeDto taskCodeassignment = new TaskCodeDto();
                    Element taskCodeAssignmentInfo = (Element) taskCodeAssignment.next();
                    // 设置taskid
                    taskCodeassignment.setTaskId(taskCodeAssignmentInfo.elementTextTrim("TaskUID"));
                    // 设置taskCodeid
                    taskCodeassignment.setTaskCodeId(taskCodeAssignmentInfo.elementTextTrim("TaskCodeUID"));

                    taskCodeAssignmentList.add(taskCodeassignment);
                }
                // Remapping starts only after all assignments are read. A task or code id with no
                // match keeps its file value, and a missing TaskUID or TaskCodeUID gives null, so
                // equals throws.
                for (TaskCodeDto codeAssign : taskCodeAssignmentList) {
                    for (TaskDto tempTaskDto : taskDtoList) {
                        // Matching uses oldTaskId, the task's original notes, not its MPXJ unique
                        // ID, and the first match wins.
                        if (codeAssign.getTaskId().equals(tempTaskDto.getOldTaskId())) {
                            codeAssign.setTaskId(tempTaskDto.getNewTaskId());
                            break;
                        }
                    }

                    for (PmTaskCodeDto tempCode : taskCodeList) {
                        if (codeAssign.getTaskCodeId().equals(tempCode.getId())) {
                            codeAssign.setTaskCodeId(tempCode.getNewCodeId());
                            break;
                        }
                    }
                }
            }
            destnationProject.setTaskCodeAssignments(taskCodeAssignmentList);
            //=========================parse taskCodeAssignment end============================


            //=========================parse docStruct start============================
            Element docStructs = rootElt.element("DocStructs");
            if(docStructs!=null){
                Iterator docStructIter = docStructs.elementIterator("DocStruct");
                while (docStructIter.hasNext()) {
                    Element docStruct = (Element) docStructIter.next();
                    ProjectDocumentDto docstr = new ProjectDocumentDto();
                    // 设置id
                    docstr.setId(docStruct.elementTextTrim("ID"));
                    // 设置newId
                    docstr.setNewId(UUUid.getUUID());
                    // 设置nodeName
                    docstr.setNodeName(docStruct.elementTextTrim("NodeName"));
                    // 设置parentId
                    docstr.setParentId(docStruct.elementTextTrim("ParentId"));

                    docStructList.add(docstr);
                }
                // Parents are resolved only after every node is read, so a child may come before
                // its parent. Only parentId changes, never id, so later comparisons still use file
                // ids. An unmatched ParentId keeps its file value, and a missing one gives null,
                // so equals throws.
                for (ProjectDocumentDto docDto1 : docStructList) {
                    for (ProjectDocumentDto docDto2 : docStructList) {
                        if (docDto1.getParentId().equals(docDto2.getId())) {
                            docDto1.setParentId(docDto2.getNewId());
                            break;
                        }
                    }
                }
            }


            destnationProject.setProjectDocumentList(docStructList);
            //=========================parse docStruct end============================

            //=========================parse taskDoAssignment start============================
            Element docAssignments = rootElt.element("DocAssignments");
            if(docAssignments!=null){
                Iterator docAssignmentIter = docAssignments.elementIterator("DocAssignment");
                while (docAssignmentIter.hasNext()) {
                    Element docAssignmentElement = (Element) docAssignmentIter.next();
                    AssignDocDto taskDocAssignmentDto = new AssignDocDto();
                    // 设置structure_id
                    taskDocAssignmentDto.setStructure_id(docAssignmentElement.elementTextTrim("DocID"));
                    // 设置task_id
                    taskDocAssignmentDto.setTask_id(docAssignmentElement.elementTextTrim("TaskId"));

                    taskDocAssignmentList.add(taskDocAssignmentDto);
                }
                // The task is found through oldTaskId and the document node through its file ID.
                // Either one left unmatched keeps the value read from the file.
                for (AssignDocDto docAssign : taskDocAssignmentList) {
                    for (TaskDto tempTaskDto : taskDtoList) {
                        if (docAssign.getTask_id().equals(tempTaskDto.getOldTaskId())) {
                            docAssign.setTask_id(tempTaskDto.getNewTaskId());
                            break;
                        }
                    }

                    for (ProjectDocumentDto proDoc : docStructList) {
                        if (docAssign.getStructure_id().equals(proDoc.getId())) {
                            docAssign.setStructure_id(proDoc.getNewId());
                            break;
                        }
                    }

                }
            }
            destnationProject.setTaskDocAssignment(taskDocAssignmentList);
            //=========================parse taskDoAssignment end============================

        } catch (DocumentException e) {
            e.printStackTrace();
            // Unlike importXML, failures here are rethrown instead of returning null, so a caller
            // never receives a partly filled project.
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return destnationProject;
    }

    /**
     * Walks the subtree under task depth-first, setting each descendant's parentId to the notes of
     * its direct parent, with blank or null notes giving null. The caller invokes it for every
     * task, including ones already reached through an ancestor, so a child can be assigned more
     * than once, always with the same value.
     */
    private void listHierarchy(Task task,List<TaskDto> taskDtoList) {
        for (Task child : task.getChildTasks()) {
            for(TaskDto taskDto:taskDtoList){
                // 子任务的parentId设为父任务的新id
                if(taskDto.getuID().equals(child.getUniqueID()+"")){
                    taskDto.setParentId((task.getNotes()==null||task.getNotes().trim().equals("")?null:task.getNotes()));
                }
            }
            listHierarchy(child,taskDtoList);
        }
    }


    /**
     * Starts a pre-order walk from the file's top-level tasks, appending to sortDtoList each
     * TaskDto whose uID matches a visited task.
     */
    public void sortHierarchy(ProjectFile file,List<TaskDto> sortDtoList, List<TaskDto> taskDtoList) {
        for (Task task : file.getChildTasks()) {
            sortHierarchy(task, sortDtoList, taskDtoList);
        }
    }

    /**
     * The matching TaskDto is added before the children are walked, so every task lands after its
     * ancestors. A visited task with no matching TaskDto adds nothing, yet its children are still
     * walked.
     */
    private void sortHierarchy(Task task,List<TaskDto> sortDtoList, List<TaskDto> taskDtoList) {
        for(TaskDto taskDto:taskDtoList){
            // 按树的先序顺序加入列表
            if(taskDto.getuID().equals(task.getUniqueID()+"")){
                sortDtoList.add(taskDto);
            }
        }
        for (Task child : task.getChildTasks()) {
            sortHierarchy(child, sortDtoList, taskDtoList);
        }
    }

}
