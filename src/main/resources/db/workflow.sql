-- 流程平台（库 workflow）：MyBatis mapper 用到的表与最少的初始数据。可重复执行。
-- Activiti 的 ACT_* 表由引擎启动时自行创建（databaseSchemaUpdate=true）。

CREATE TABLE IF NOT EXISTS user_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	userName varchar(100) NOT NULL,
	realName varchar(100),
	password varchar(100),
	email varchar(200),
	themeId varchar(64),
	UNIQUE KEY uk_user_name (userName)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS department_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	departmentName varchar(200) NOT NULL,
	parentId varchar(64) NOT NULL,
	orderIndex int,
	depLevel varchar(200)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS role_catalog (
	id varchar(64) NOT NULL PRIMARY KEY,
	catalogName varchar(200) NOT NULL,
	catalogKey varchar(100),
	status varchar(10) DEFAULT '1',
	parentId varchar(64) NOT NULL
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS role_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	roleName varchar(200) NOT NULL,
	roleKey varchar(100),
	status varchar(10) DEFAULT '1',
	type varchar(10),
	catalog varchar(64)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS user_role (
	id varchar(64) NOT NULL PRIMARY KEY,
	userId varchar(64) NOT NULL,
	roleId varchar(64) NOT NULL,
	KEY idx_user_role_user (userId),
	KEY idx_user_role_role (roleId)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS user_department (
	id varchar(64) NOT NULL PRIMARY KEY,
	userId varchar(64) NOT NULL,
	departmentId varchar(64) NOT NULL,
	KEY idx_user_dept_user (userId),
	KEY idx_user_dept_dept (departmentId)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS user_setting (
	id varchar(64) NOT NULL PRIMARY KEY,
	messageFlag int
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS theme (
	id varchar(64) NOT NULL PRIMARY KEY,
	styleDir varchar(100) NOT NULL
) DEFAULT CHARSET=utf8;

-- type：5 顶级模块，1 菜单，3 流程菜单；menrestype：1 非项目，2 项目，3 通用
CREATE TABLE IF NOT EXISTS menu_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	displayName varchar(200) NOT NULL,
	parentId varchar(64) NOT NULL,
	resource varchar(500),
	displayIcon varchar(200),
	depart varchar(64),
	menu_id_level varchar(200),
	status smallint,
	type smallint,
	menrestype smallint,
	displayOrder int
) DEFAULT CHARSET=utf8;

-- parentid 为 0 的行是字典类型，其下各项 sel_type 为类型键
CREATE TABLE IF NOT EXISTS data_dict (
	id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	sel_name varchar(200),
	sel_value varchar(200),
	sel_sort varchar(20),
	sel_type varchar(100),
	remark varchar(500),
	parentid int NOT NULL DEFAULT 0,
	status int NOT NULL DEFAULT 1
) DEFAULT CHARSET=utf8;

-- type 为 1 的是项目，其余为目录；projectType：0 TC，1 PPM；sourceId 为同步来源中的 id
CREATE TABLE IF NOT EXISTS project_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	parentId varchar(64) NOT NULL DEFAULT '',
	proCode varchar(100),
	proName varchar(200),
	proStatus varchar(10),
	type varchar(10),
	projectType varchar(10),
	managerId varchar(64),
	startTime date,
	endTime date,
	sourceId varchar(64)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS project_user (
	id varchar(64) NOT NULL PRIMARY KEY,
	projectId varchar(64) NOT NULL,
	userId varchar(64) NOT NULL,
	KEY idx_project_user (projectId, userId)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS project_role_user (
	id varchar(64) NOT NULL PRIMARY KEY,
	projectId varchar(64) NOT NULL,
	roleId varchar(64) NOT NULL,
	userId varchar(64) NOT NULL,
	KEY idx_project_role (projectId, roleId)
) DEFAULT CHARSET=utf8;

-- 初始数据：管理员 admin / admin（口令存 MD5(口令+用户名)），其部门、角色目录、角色、菜单、主题；
-- 管理员与项目管理部分的 admin 是同一人，id 同为 '1'（项目同步按 id 对应用户）
INSERT IGNORE INTO department_table (id, departmentName, parentId, orderIndex, depLevel) VALUES
	('rootDept00000000001', '总部', '0', 1, '0.01');
INSERT IGNORE INTO user_table (id, userName, realName, password, email, themeId) VALUES
	('1', 'admin', '系统管理员', 'f6fdffe48c908deb0f4c3bd36c032e72', 'admin@localhost', 'default');
INSERT IGNORE INTO user_department (id, userId, departmentId) VALUES
	('adminUserDept000001', '1', 'rootDept00000000001');
INSERT IGNORE INTO role_catalog (id, catalogName, catalogKey, status, parentId) VALUES
	('sysCatalog000000001', '系统角色', 'system', '1', 'root');
INSERT IGNORE INTO role_table (id, roleName, roleKey, status, type, catalog) VALUES
	('adminRole0000000001', '系统管理员', 'admin', '1', '1', 'sysCatalog000000001');
INSERT IGNORE INTO user_role (id, userId, roleId) VALUES
	('adminUserRole000001', '1', 'adminRole0000000001');
-- 之前的库里管理员的 id 还是 adminUser0000000001
UPDATE user_table SET id = '1' WHERE id = 'adminUser0000000001';
UPDATE user_department SET userId = '1' WHERE userId = 'adminUser0000000001';
UPDATE user_role SET userId = '1' WHERE userId = 'adminUser0000000001';
INSERT IGNORE INTO theme (id, styleDir) VALUES ('default', 'default'), ('gray', 'gray');
-- ggNRE6bLiUhL2MkgV0h：流程管理，部署流程时生成的流程菜单挂在其下
INSERT IGNORE INTO menu_table (id, displayName, parentId, resource, displayIcon, depart, menu_id_level, status, type, menrestype, displayOrder) VALUES
	('ggNRE6bLiUhL2MkgV0h', '流程管理', '0', '', NULL, '', '0.01', 1, 5, 3, 1),
	('sysMenu000000000001', '系统管理', '0', '', NULL, '', '0.02', 1, 5, 3, 2),
	('sysMenu000000000002', '用户管理', 'sysMenu000000000001', '/user/toListUser.do', NULL, '', '0.02.001', 1, 1, 3, 1),
	('sysMenu000000000003', '角色管理', 'sysMenu000000000001', '/role/toListRole.do', NULL, '', '0.02.002', 1, 1, 3, 2),
	('sysMenu000000000004', '项目团队', 'sysMenu000000000001', '/project/toListProject.do', NULL, '', '0.02.003', 1, 1, 3, 3),
	('sysMenu000000000005', '数据字典', 'sysMenu000000000001', '/dict/dataDict.do', NULL, '', '0.02.004', 1, 1, 3, 4);

-- 网页流程设计器保存的流程定义：processDefintion 为设计器 JSON，depolyName 为部署资源名（<key>.bpmn）
CREATE TABLE IF NOT EXISTS process_flow_defintion (
	id varchar(64) NOT NULL PRIMARY KEY,
	processCode varchar(100),
	processName varchar(200),
	depolyName varchar(200),
	createUserId varchar(64),
	processDefintion mediumtext,
	createDate datetime
) DEFAULT CHARSET=utf8;

-- 项目事务（任务树）：blParentId 为上级事务 id（顶层为空串），blOrderby 为同级序号，blDepend 为所依赖的事务 id
CREATE TABLE IF NOT EXISTS tm_project_problem (
	id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	blTitle varchar(500),
	blContent text,
	blStates varchar(10),
	blLevel varchar(10),
	blParentId varchar(64) DEFAULT '',
	blStartDate datetime,
	blEndDate datetime,
	blActualstarttime datetime,
	blActualendtime datetime,
	blCreateDate datetime,
	blCreateUser varchar(64),
	blAssignUser varchar(500),
	blExpectedTime varchar(50),
	blPercompletion varchar(10),
	blProjectId varchar(64),
	blPath varchar(500),
	blDepend varchar(200),
	blOrderby int,
	KEY idx_problem_project (blProjectId, blParentId)
) DEFAULT CHARSET=utf8;

-- 流程平台：流程配置、附件、扩展表单、评论与消息
-- 流程节点配置：processdefineid 为流程定义 key，content 为各任务节点的办理人配置 JSON；
-- tm_process_config 为部署中的配置，tm_process_definition_config 为流程设计器里暂存（未部署）的配置
CREATE TABLE IF NOT EXISTS tm_process_config (
	id varchar(64) NOT NULL PRIMARY KEY,
	processdefineid varchar(200) NOT NULL,
	content text,
	viewer varchar(2000),
	priorityProjectId varchar(2000),
	save varchar(10),
	remove varchar(10),
	submit varchar(10),
	backgo varchar(10),
	KEY idx_process_config_key (processdefineid)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tm_process_definition_config LIKE tm_process_config;

-- 流程附件：path 为上传根目录下的相对路径（00001/<毫秒>--<文件名>），procdefid 为流程定义 key
CREATE TABLE IF NOT EXISTS file_table (
	id varchar(64) NOT NULL PRIMARY KEY,
	path varchar(500) NOT NULL,
	name varchar(300),
	usId varchar(64),
	procinstid varchar(64),
	procname varchar(200),
	taskId varchar(64),
	taskName varchar(200),
	createdate datetime,
	taskkey varchar(100),
	issubmit varchar(10),
	procdefid varchar(200),
	projectId varchar(64),
	menuLevel varchar(200),
	departId varchar(64),
	depLevel varchar(200),
	KEY idx_file_procinst (procinstid),
	KEY idx_file_task (taskId)
) DEFAULT CHARSET=utf8;

-- 流程实例的扩展表单值（JSON）
CREATE TABLE IF NOT EXISTS extend_form (
	processInstanceId varchar(64) NOT NULL PRIMARY KEY,
	val text
) DEFAULT CHARSET=utf8;

-- 流程评论（flowId 为流程实例 id）及由评论产生的消息（type 0 回复、1 @、2 流程经办人；flag 0 未读、1 已读）
CREATE TABLE IF NOT EXISTS comment (
	id varchar(64) NOT NULL PRIMARY KEY,
	createUserId varchar(64),
	createUserName varchar(100),
	content text,
	flowId varchar(64),
	replayToUserId varchar(64),
	replayToUser varchar(100),
	menuLevel varchar(200),
	createTime datetime,
	KEY idx_comment_flow (flowId)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS message (
	id varchar(64) NOT NULL PRIMARY KEY,
	userid varchar(64) NOT NULL,
	flowId varchar(64),
	referCommentId varchar(64),
	menuLevel varchar(200),
	createDate datetime,
	type int,
	flag int,
	KEY idx_message_user (userid)
) DEFAULT CHARSET=utf8;
