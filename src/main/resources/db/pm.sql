-- Schema of DB pm (project management), MariaDB. Loaded by scripts/db.sh; idempotent.

CREATE TABLE IF NOT EXISTS sys_user (
  id varchar(64) NOT NULL,
  org_id varchar(64),
  login_id varchar(64),
  password varchar(255),
  user_name varchar(255),
  is_enabled varchar(255),
  tenant_id varchar(64),
  is_default varchar(255),
  user_email varchar(255),
  access_level int,
  can_delete varchar(64),
  currentproject_id varchar(64) NOT NULL DEFAULT '-1',
  existingProjectNum int DEFAULT 0,
  maxProjectcountNum int,
  max_user_count int,
  use_begin datetime,
  use_end datetime,
  last_visit datetime,
  date_created datetime,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_org (
  id varchar(64) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_calendar (
  id varchar(64) NOT NULL,
  calendar_type varchar(64),
  name varchar(255),
  is_default varchar(64),
  Inherit_calendar varchar(64),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Week days (week_day 0 = Sunday .. 6 = Saturday) of a calendar and their working hours.
CREATE TABLE IF NOT EXISTS pm_calendar_week (
  id varchar(64) NOT NULL,
  calendar_id varchar(64),
  week_day int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_calendar_day (
  id varchar(64) NOT NULL,
  week_id varchar(64),
  hours decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Exception days of a calendar.
CREATE TABLE IF NOT EXISTS pm_except_work (
  id varchar(64) NOT NULL,
  calendar_id varchar(64),
  work_day datetime,
  hours decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_currency (
  id varchar(64) NOT NULL,
  code varchar(255),
  name varchar(255),
  symbol varchar(64),
  exchange_rate varchar(64),
  decimal_point varchar(64),
  decimal_places int,
  separators varchar(64),
  positive_format varchar(64),
  negative_format varchar(64),
  tenant_id varchar(64),
  is_default varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_permission (
  id varchar(64) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_obs (
  id varchar(64) NOT NULL,
  parent_id varchar(64),
  name varchar(255),
  description varchar(1000),
  tenant_id varchar(64),
  sequence int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_expense_account (
  id varchar(64) NOT NULL,
  parent_id varchar(64),
  code varchar(255),
  name varchar(255),
  description varchar(1000),
  sequence int,
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_frequency_define (
  id varchar(64) NOT NULL,
  name varchar(255),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Category types, looked up by name (文档类别, 其他费用类别, 目标类型, 计量单位, 风险类型) or by fixed id (pct_000, pct_007).
CREATE TABLE IF NOT EXISTS pm_category_type (
  id varchar(64) NOT NULL,
  name varchar(255),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_category (
  id varchar(64) NOT NULL,
  code varchar(255),
  name varchar(255),
  description varchar(1000),
  sequence int,
  type_id varchar(64),
  can_delete varchar(64),
  category_detail varchar(1000),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_eps (
  id varchar(64) NOT NULL,
  is_doc_required varchar(255),
  visible int,
  is_template int,
  obs_id varchar(64),
  def_expense_account varchar(64),
  plan_belongs_project varchar(64),
  parent_id varchar(64),
  responsible varchar(64),
  def_calendar varchar(64),
  pm_currency_id varchar(64),
  eps_type varchar(255),
  code varchar(255),
  name varchar(255),
  status varchar(255),
  risk_level int,
  balance_priorities int,
  check_out_status varchar(255),
  check_out_date datetime,
  project_web_url varchar(255),
  plan_start_date datetime,
  must_complete_date datetime,
  data_date datetime,
  complete_date datetime,
  actual_start_date datetime,
  actual_complete_date datetime,
  expected_start_date datetime,
  expected_complete_date datetime,
  original_budget decimal(18,4),
  cruuent_budget decimal(18,4),
  proposed_budget decimal(18,4),
  def_duration_type varchar(255),
  def_percent_complete_type varchar(255),
  def_activity_type varchar(255),
  def_task_code_prefix varchar(255),
  def_task_code_suffixes int,
  def_task_code_incremental int,
  res_can_view_not_active varchar(255),
  res_can_assign_own varchar(255),
  res_key_can_mark_complete varchar(255),
  res_can_mark_allocation varchar(255),
  res_user_can_edit_complate varchar(255),
  res_user_can_edit_still_need varchar(255),
  res_new_assign_default_unit varchar(255),
  res_can_drive_activity_date varchar(255),
  res_can_multiple_assign varchar(255),
  set_last_summary_date datetime,
  set_summary_wbs_level int,
  set_summary varchar(255),
  set_wbs_separator varchar(255),
  set_fiscal_year_month int,
  set_earned_plan varchar(255),
  set_key_task varchar(255),
  set_total_float decimal(18,4),
  calculate_default_unit varchar(255),
  calculate_task_comp_by_step varchar(255),
  calculate_link_no_start_task varchar(255),
  calculate_reset_still_need varchar(255),
  calculate_rest_original varchar(255),
  calculate_actual varchar(255),
  calculate_recal varchar(255),
  calculate_num_on_fee varchar(255),
  calculate_link_actual_current varchar(255),
  is_plan varchar(255),
  plan_name varchar(255),
  plan_type varchar(255),
  plan_last_update_date datetime,
  planing_type varchar(255),
  sequence int,
  tenant_id varchar(64),
  responsible_user varchar(64),
  isDelete int DEFAULT 0,
  original_duration decimal(18,4),
  actual_duration decimal(18,4),
  description varchar(1000),
  templetId varchar(64),
  PRIMARY KEY (id),
  -- deleteCurrencyType: a currency a project uses is "in use"
  CONSTRAINT fk_pm_eps_pm_currency_id FOREIGN KEY (pm_currency_id) REFERENCES pm_currency (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_wbs (
  id varchar(64) NOT NULL,
  obs_id varchar(64),
  project_id varchar(64),
  parent_id varchar(64),
  responsible_user varchar(64),
  code varchar(255),
  name varchar(255),
  status varchar(255),
  expected_start_date datetime,
  expected_complete_date datetime,
  original_budget decimal(18,4),
  cruuent_budget decimal(18,4),
  proposed_budget decimal(18,4),
  set_earned_complate varchar(255),
  set_earned_etc varchar(255),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  is_task varchar(255),
  is_milestone int NOT NULL DEFAULT 0,
  sequence int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task (
  id varchar(64) NOT NULL,
  task_resources_id varchar(64),
  obs_id varchar(64),
  calendar_id varchar(64),
  responsible_user varchar(64),
  code varchar(255),
  name varchar(255),
  task_type varchar(255),
  duration_type varchar(255),
  percent_complete_type varchar(255),
  original_duration decimal(18,4),
  actual_duration decimal(18,4),
  overtime_duration decimal(18,4),
  auxiliary_duration decimal(18,4),
  still_need_duration decimal(18,4),
  complete_duration decimal(18,4),
  percent_complete_num int,
  total_float decimal(18,4),
  free_float decimal(18,4),
  start_status varchar(255) DEFAULT '0',
  expect_start_date datetime,
  actual_start_date datetime,
  complete_status varchar(255) DEFAULT '0',
  actual_complete_date datetime,
  expect_complete_date datetime,
  duration_percent decimal(18,4),
  suspension_date datetime,
  resume_date datetime,
  restriction_one varchar(255),
  restriction_one_date datetime,
  restriction_two varchar(255),
  restriction_two_date datetime,
  hours_budget decimal(18,4),
  hours_actual decimal(18,4),
  hours_still_need decimal(18,4),
  hours_completion decimal(18,4),
  nonlabor_num_budget decimal(18,4),
  nonlabor_num_actual decimal(18,4),
  nonlabor_num_still_need decimal(18,4),
  nonlabor_num_completion decimal(18,4),
  labor_budget decimal(18,4),
  labor_actual decimal(18,4),
  labor_still_need decimal(18,4),
  labor_completion decimal(18,4),
  nonlabor_budget decimal(18,4),
  nonlabor_actual decimal(18,4),
  nonlabor_still_need decimal(18,4),
  nonlabor_completion decimal(18,4),
  materials_budget decimal(18,4),
  materials_actual decimal(18,4),
  materials_still_need decimal(18,4),
  materials_completion decimal(18,4),
  feedback varchar(1000),
  main_res_reedback varchar(1000),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  is_wbs varchar(255),
  is_doc_required varchar(255),
  is_milestone int,
  sequence int,
  parent_id varchar(64),
  project_id varchar(64),
  status varchar(255),
  original_budget decimal(18,4),
  cruuent_budget decimal(18,4),
  proposed_budget decimal(18,4),
  set_earned_complate varchar(255),
  set_earned_etc varchar(255),
  process_percent_complete_num int,
  start_date datetime,
  wbs_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_resources (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  task_id varchar(64),
  expense_account_id varchar(64),
  res_type varchar(255),
  complate_percent decimal(18,4),
  overtime_factor decimal(18,4),
  skill_level varchar(255),
  price_source varchar(255),
  res_curve varchar(255),
  still_need_unit_time_num decimal(18,4),
  budget_number decimal(18,4),
  current_actual_num decimal(18,4),
  actual_number decimal(18,4) DEFAULT 0,
  overtime_num decimal(18,4),
  auxiliary_num decimal(18,4),
  still_need_number decimal(18,4),
  complete_number decimal(18,4),
  link_expense_number varchar(255),
  budget_unit_time_num decimal(18,4),
  main_resource varchar(255),
  res_can_drive_activity_date varchar(255),
  current_actual_fee decimal(18,4),
  still_need_fee decimal(18,4),
  actual_conventional_fee decimal(18,4),
  actual_fee decimal(18,4),
  overtime_fee decimal(18,4),
  actual_over_time_fee decimal(18,4),
  complete_fee decimal(18,4),
  budget_fee decimal(18,4),
  still_need_duration decimal(18,4),
  still_need_delay decimal(18,4),
  original_duration decimal(18,4),
  original_delay decimal(18,4),
  plan_start_date datetime,
  plan_complete_date datetime,
  start_date datetime,
  still_need_first_start datetime,
  still_need_first_complete datetime,
  actual_start_date datetime,
  actual_complete_date datetime,
  complete_date datetime,
  actual_conventional_num decimal(18,4),
  actual_over_time_num decimal(18,4),
  unapproved_still_need_num decimal(18,4),
  unapproved_complete_percent decimal(18,4),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  res_role_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource (
  id varchar(64) NOT NULL,
  currency_id varchar(64),
  parent_id varchar(64),
  calendar_id varchar(64),
  code varchar(255),
  name varchar(255),
  employe_code varchar(255),
  employee_post varchar(255),
  employee_mail varchar(255),
  employee_tel varchar(255),
  is_active varchar(255),
  description varchar(1000),
  resource_type varchar(255),
  resource_unit varchar(255),
  allow_overtime varchar(255),
  overtime_factor double,
  default_unit_time_num decimal(18,4),
  auto_calculation_num varchar(255),
  calculation_fee_from_num varchar(255),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  frequency_define_id varchar(64),
  user_id varchar(64),
  create_time datetime,
  milestone_parent_id varchar(64),
  selected int DEFAULT 0,
  PRIMARY KEY (id),
  -- deleteMeasurementUnit: a unit (pm_category, type pct_007) that a resource uses is "in use" (canDelete)
  CONSTRAINT fk_pm_resource_resource_unit FOREIGN KEY (resource_unit) REFERENCES pm_category (id),
  -- deleteCurrencyType
  CONSTRAINT fk_pm_resource_currency_id FOREIGN KEY (currency_id) REFERENCES pm_currency (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_obs_users (
  id varchar(64) NOT NULL,
  user_id varchar(64),
  permission_id varchar(64),
  obs_id varchar(64),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_timesheets (
  id varchar(64) NOT NULL,
  task_id varchar(64),
  normal_duration decimal(18,4),
  overtime_duration decimal(18,4),
  auxiliary_duration decimal(18,4),
  record_date varchar(255),
  percent_complete_num int,
  task_complete_percent int,
  report_time datetime,
  report_user varchar(255),
  description varchar(1000),
  approval_remarks varchar(1000),
  approval_user varchar(255),
  approval_time datetime,
  approval_status varchar(255),
  task_complete_status varchar(255),
  task_complete_date datetime,
  task_start_date datetime,
  timesheets_type varchar(255),
  report_date_time datetime,
  prority int NOT NULL DEFAULT 0,
  time_type int NOT NULL DEFAULT 0,
  deliver_file int NOT NULL DEFAULT 0,
  batchid varchar(64),
  percent_after_approve int NOT NULL DEFAULT 0,
  duration_after_approve int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_role (
  id varchar(64) NOT NULL,
  code varchar(100),
  name varchar(200),
  description varchar(500),
  can_delete varchar(2),
  isManager int,
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_user_role (
  id varchar(64) NOT NULL,
  user_id varchar(64),
  role_id varchar(64),
  project_id varchar(64),
  projectManager int DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_menu (
  id varchar(64) NOT NULL,
  code varchar(100),
  name varchar(200),
  parent_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_role_menu (
  id varchar(64) NOT NULL,
  role_id varchar(64),
  menu_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sys_role_permission (
  id varchar(64) NOT NULL,
  role_id varchar(64),
  permission_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_codes_define (
  id varchar(64) NOT NULL,
  define_type varchar(20),
  name varchar(200),
  max_length varchar(10),
  is_confidential varchar(2),
  eps_or_project_id varchar(64),
  sequence varchar(10),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_codes (
  id varchar(64) NOT NULL,
  code varchar(100),
  description varchar(500),
  define_id varchar(64),
  parent_id varchar(64),
  sequence varchar(10),
  sqlStatement varchar(500),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_project_info (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  timereportway varchar(10),
  mailreportway varchar(10),
  taskcodedefine_id varchar(64),
  calendar_id varchar(64),
  PRIMARY KEY (id),
  -- deletePmTaskCodeGroup: a task-code group a project uses is "in use"
  CONSTRAINT fk_pm_project_info_taskcodedefine_id FOREIGN KEY (taskcodedefine_id) REFERENCES pm_task_codes_define (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Task codes assigned to tasks (plan and released copies).
CREATE TABLE IF NOT EXISTS pm_task_codes_ref (
  id varchar(64) NOT NULL,
  code_id varchar(64),
  task_id varchar(64),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id),
  -- deletePmTaskCode: a code assigned to a task is "in use"
  CONSTRAINT fk_pm_task_codes_ref_code_id FOREIGN KEY (code_id) REFERENCES pm_task_codes (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_codes_ref_plan (
  id varchar(64) NOT NULL,
  code_id varchar(64),
  task_id varchar(64),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id),
  -- deletePmTaskCode
  CONSTRAINT fk_pm_task_codes_ref_plan_code_id FOREIGN KEY (code_id) REFERENCES pm_task_codes (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Project code types (PmCategoryAction.selectProjectCode / saveList).
CREATE TABLE IF NOT EXISTS pm_projectcode (
  id varchar(64) NOT NULL,
  project_type varchar(255),
  project_code varchar(255),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Partner companies and the company of each (non-admin) user.
CREATE TABLE IF NOT EXISTS pm_company (
  id varchar(64) NOT NULL,
  code varchar(255),
  name varchar(255),
  linkman varchar(255),
  phone varchar(255),
  email varchar(255),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- deleteCompanyById: a company a user belongs to is "in use".
CREATE TABLE IF NOT EXISTS sys_user_company (
  id varchar(64) NOT NULL,
  user_id varchar(64),
  company_id varchar(64),
  PRIMARY KEY (id),
  CONSTRAINT fk_sys_user_company_company_id FOREIGN KEY (company_id) REFERENCES pm_company (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_eps_user (
  id varchar(64) NOT NULL,
  pm_eps_id varchar(64),
  pm_user_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Resource departments and the resources in each.
CREATE TABLE IF NOT EXISTS pm_resource_department (
  id varchar(64) NOT NULL,
  code varchar(255),
  departName varchar(255),
  parentId varchar(64),
  fax varchar(255),
  address varchar(255),
  workPhone varchar(255),
  comment varchar(1000),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_depart_ref_resouce (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  depart_id varchar(64),
  PRIMARY KEY (id),
  -- deletePmDepartment: a department that still has resources is "in use"
  CONSTRAINT fk_pm_depart_ref_resouce_depart_id FOREIGN KEY (depart_id) REFERENCES pm_resource_department (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Prices of a resource (effective_date is written and read as a 'yyyy-MM-dd' string).
CREATE TABLE IF NOT EXISTS pm_res_quantity_price (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  frequency_info_id varchar(64),
  effective_date varchar(64),
  max_unit_time_num varchar(64),
  price_unit varchar(64),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Resource roles, grouped by role defines; role price limits; roles of a resource.
CREATE TABLE IF NOT EXISTS pm_resource_roles_define (
  id varchar(64) NOT NULL,
  code varchar(255),
  name varchar(255),
  description varchar(1000),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource_roles (
  id varchar(64) NOT NULL,
  code varchar(255),
  name varchar(255),
  description varchar(1000),
  parent_id varchar(64),
  currency_id varchar(64),
  is_plan varchar(255),
  tenant_id varchar(64),
  original_id varchar(64),
  defineId varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource_ref_role (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  role_id varchar(64),
  skill_level varchar(255),
  PRIMARY KEY (id),
  -- deleteResourceRoles: a role that resources have is "in use"
  CONSTRAINT fk_pm_resource_ref_role_role_id FOREIGN KEY (role_id) REFERENCES pm_resource_roles (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_role_limit (
  id varchar(64) NOT NULL,
  effective_ate varchar(64),
  unit_time_maximum varchar(64),
  role_id varchar(64),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  price_unit varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Resource codes, their defines, and the codes of a resource.
CREATE TABLE IF NOT EXISTS pm_resource_codes_define (
  id varchar(64) NOT NULL,
  name varchar(255),
  max_length varchar(64),
  is_confidential varchar(64),
  sequence varchar(64),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource_codes (
  id varchar(64) NOT NULL,
  code varchar(255),
  description varchar(1000),
  define_id varchar(64),
  parent_id varchar(64),
  tenant_id varchar(64),
  sqlStatement varchar(1000),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource_code_ref (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  resource_code_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_resource_notes (
  id varchar(64) NOT NULL,
  description varchar(1000),
  resourcetime datetime,
  resourceId varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Resources planned on tasks (judgePmResource reads resource_id).
CREATE TABLE IF NOT EXISTS pm_task_resources_plan (
  id varchar(64) NOT NULL,
  res_type varchar(255),
  resource_id varchar(64),
  task_id varchar(64),
  main_resource varchar(255),
  budget_number decimal(18,4),
  project_id varchar(64),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Risks of a project (risk_type is a pm_category of type 风险类型).
CREATE TABLE IF NOT EXISTS pm_risk (
  id varchar(64) NOT NULL,
  name varchar(255),
  description varchar(1000),
  control_plan varchar(1000),
  project_id varchar(64),
  wbs_id varchar(64),
  rbs_id varchar(64),
  responsible varchar(255),
  risk_type varchar(64),
  status varchar(255),
  priority varchar(255),
  definition_date varchar(64),
  effect_date varchar(64),
  -- a new risk has none of its impact yet: the risk cost reads these as numbers
  effect_probability decimal(18,4) DEFAULT 0,
  effect_hours decimal(18,4) DEFAULT 0,
  effect_nonlabor decimal(18,4),
  effect_material decimal(18,4),
  effect_other_fee decimal(18,4) DEFAULT 0,
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  PRIMARY KEY (id),
  -- deleteRiskCategory: a risk type that risks use is "in use" (canDeleteRisk, judgeRisk)
  CONSTRAINT fk_pm_risk_risk_type FOREIGN KEY (risk_type) REFERENCES pm_category (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Project goals (plan_type is a pm_category of type 目标类型).
CREATE TABLE IF NOT EXISTS project_goal (
  id varchar(64) NOT NULL,
  title varchar(255),
  title_rand varchar(255),
  url varchar(1000),
  original_projectId varchar(64),
  goal_sequence varchar(64),
  update_date datetime,
  plan_type varchar(64),
  PRIMARY KEY (id),
  -- deleteTargetType: a goal type that goals use is "in use" (canDeleteAim)
  CONSTRAINT fk_project_goal_plan_type FOREIGN KEY (plan_type) REFERENCES pm_category (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Other fees of a project (expense_type is a pm_category of type 其他费用类别).
CREATE TABLE IF NOT EXISTS pm_eps_other_fee (
  id varchar(64) NOT NULL,
  eps_id varchar(64),
  expense_account_id varchar(64),
  description varchar(1000),
  expense_type varchar(64),
  distribution_type varchar(255),
  budget_num decimal(18,4),
  price decimal(18,4),
  budget_expense decimal(18,4),
  actual_expense decimal(18,4),
  still_need_expense decimal(18,4),
  units varchar(255),
  auto_calculate_actual varchar(255),
  original_budget decimal(18,4),
  calculate_units varchar(255),
  complete_percent decimal(18,4),
  still_need_num decimal(18,4),
  actual_num decimal(18,4),
  complete_num decimal(18,4),
  complete_expense decimal(18,4),
  doc_code varchar(255),
  tenant_id varchar(64),
  is_plan varchar(255),
  original_id varchar(64),
  PRIMARY KEY (id),
  -- deleteMoney: an other-fee type that fees use is "in use" (canDeleteOtherFee)
  CONSTRAINT fk_pm_eps_other_fee_expense_type FOREIGN KEY (expense_type) REFERENCES pm_category (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Named only by IUserAccountDAOImpl.deleteTCUser (unused).
CREATE TABLE IF NOT EXISTS user_table (
  id int NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Tenant 1: its administrator (access_level 7) logs in as admin / admin; password = MD5(password + login_id).
INSERT IGNORE INTO sys_user (id, login_id, password, user_name, is_enabled, access_level, date_created, max_user_count, use_begin, use_end, maxProjectcountNum, currentproject_id, tenant_id)
VALUES ('1', 'admin', 'f6fdffe48c908deb0f4c3bd36c032e72', '管理员', '1', 7, '2026-01-01 00:00:00', 50, '2026-01-01 00:00:00', '2036-12-31 23:59:59', 50, '-1', '1');

-- Currency '001' is the fixed currency the code writes into pm_resource.currency_id (new users) and pm_eps.pm_currency_id (new projects).
INSERT IGNORE INTO pm_currency (id, code, name, symbol, exchange_rate, decimal_point, decimal_places, separators, positive_format, negative_format, tenant_id, is_default)
VALUES ('001', 'CNY', '人民币', '¥', '1', '.', 2, ',', '¥1.1', '-¥1.1', '0', 'YES');

-- Category types: PmCategoryDao finds them by name, MaintainDaoImpl by id pct_000 (goal types), PmResourceDao by id pct_007 (resource units).
INSERT IGNORE INTO pm_category_type (id, name) VALUES
  ('pct_000', '目标类型'),
  ('pct_001', '文档类别'),
  ('pct_002', '其他费用类别'),
  ('pct_003', '风险类型'),
  ('pct_007', '计量单位');

-- Menus that roles are given (sys_role_menu); roots have parent_id NULL.
INSERT IGNORE INTO sys_menu (id, code, name, parent_id) VALUES
  ('m01', 'portfolio', '项目组合', NULL),
  ('m0101', 'projectManage', '项目管理', 'm01'),
  ('m0102', 'dashboard', '仪表盘', 'm01'),
  ('m02', 'projectPlan', '项目计划', NULL),
  ('m0201', 'plan', '进度计划', 'm02'),
  ('m0202', 'risk', '风险管理', 'm02'),
  ('m0203', 'document', '项目文档', 'm02'),
  ('m03', 'personspace', '个人空间', NULL),
  ('m0301', 'taskReport', '任务汇报', 'm03'),
  ('m04', 'admin', '系统管理', NULL),
  ('m0401', 'role', '角色权限', 'm04'),
  ('m0402', 'resource', '资源管理', 'm04'),
  ('m0403', 'calendar', '日历管理', 'm04'),
  ('m0404', 'category', '类别设置', 'm04'),
  ('m0405', 'eps', 'EPS管理', 'm04');

-- Template rows of tenant '0': SingleAddUserDaoImpl copies them into every new tenant when a tenant admin is created.
-- Roles: isManager 1 = project manager (ProjectManageDaoImpl.getManagerId), 2 = observer (UserRightDaoImpl.getObserverId), 0 = other.
INSERT IGNORE INTO sys_role (id, code, name, description, can_delete, isManager, tenant_id) VALUES
  ('r0-manager', 'PM', '项目经理', '项目经理角色', '0', 1, '0'),
  ('r0-observer', 'OBSERVER', '观察者', '只读查看项目', '0', 2, '0'),
  ('r0-member', 'MEMBER', '项目成员', '项目组成员', '1', 0, '0');

INSERT IGNORE INTO sys_role_menu (id, role_id, menu_id) VALUES
  ('rm0-manager-m01', 'r0-manager', 'm01'),
  ('rm0-manager-m0101', 'r0-manager', 'm0101'),
  ('rm0-manager-m0102', 'r0-manager', 'm0102'),
  ('rm0-manager-m02', 'r0-manager', 'm02'),
  ('rm0-manager-m0201', 'r0-manager', 'm0201'),
  ('rm0-manager-m0202', 'r0-manager', 'm0202'),
  ('rm0-manager-m0203', 'r0-manager', 'm0203'),
  ('rm0-manager-m03', 'r0-manager', 'm03'),
  ('rm0-manager-m0301', 'r0-manager', 'm0301'),
  ('rm0-observer-m01', 'r0-observer', 'm01'),
  ('rm0-observer-m0102', 'r0-observer', 'm0102'),
  ('rm0-member-m02', 'r0-member', 'm02'),
  ('rm0-member-m0201', 'r0-member', 'm0201'),
  ('rm0-member-m03', 'r0-member', 'm03'),
  ('rm0-member-m0301', 'r0-member', 'm0301');

INSERT IGNORE INTO pm_calendar (id, calendar_type, name, is_default, Inherit_calendar, tenant_id) VALUES
  ('cal0-std', 'GLOBALCALENDAR', '标准日历', 'YES', NULL, '0');

INSERT IGNORE INTO pm_calendar_week (id, calendar_id, week_day) VALUES
  ('cal0-std-w0', 'cal0-std', 0),
  ('cal0-std-w1', 'cal0-std', 1),
  ('cal0-std-w2', 'cal0-std', 2),
  ('cal0-std-w3', 'cal0-std', 3),
  ('cal0-std-w4', 'cal0-std', 4),
  ('cal0-std-w5', 'cal0-std', 5),
  ('cal0-std-w6', 'cal0-std', 6);

INSERT IGNORE INTO pm_calendar_day (id, week_id, hours) VALUES
  ('cal0-std-d0', 'cal0-std-w0', 0),
  ('cal0-std-d1', 'cal0-std-w1', 8),
  ('cal0-std-d2', 'cal0-std-w2', 8),
  ('cal0-std-d3', 'cal0-std-w3', 8),
  ('cal0-std-d4', 'cal0-std-w4', 8),
  ('cal0-std-d5', 'cal0-std-w5', 8),
  ('cal0-std-d6', 'cal0-std-w6', 0);

INSERT IGNORE INTO pm_company (id, code, name, linkman, phone, email, tenant_id) VALUES
  ('com0-own', 'OWN', '本公司', NULL, NULL, NULL, '0');

INSERT IGNORE INTO pm_task_codes_define (id, define_type, name, max_length, is_confidential, eps_or_project_id, sequence, tenant_id) VALUES
  ('tcd0-phase', 'GLOBAL', '项目阶段', '10', 'NO', NULL, '1', '0');

INSERT IGNORE INTO pm_task_codes (id, code, description, define_id, sequence, sqlStatement, tenant_id) VALUES
  ('tc0-phase-01', '01', '需求', 'tcd0-phase', '1', NULL, '0'),
  ('tc0-phase-02', '02', '开发', 'tcd0-phase', '2', NULL, '0'),
  ('tc0-phase-03', '03', '测试', 'tcd0-phase', '3', NULL, '0');

INSERT IGNORE INTO pm_resource_department (id, code, departName, parentId, fax, address, workPhone, comment, tenant_id) VALUES
  ('dep0-head', '01', '总部', NULL, NULL, NULL, NULL, NULL, '0'),
  ('dep0-dev', '0101', '研发部', 'dep0-head', NULL, NULL, NULL, NULL, '0');

INSERT IGNORE INTO pm_category (id, code, name, description, sequence, type_id, can_delete, category_detail, tenant_id) VALUES
  ('cat0-goal-time', '01', '进度目标', NULL, 1, 'pct_000', '1', NULL, '0'),
  ('cat0-goal-cost', '02', '成本目标', NULL, 2, 'pct_000', '1', NULL, '0'),
  ('cat0-doc-req', '01', '需求文档', NULL, 1, 'pct_001', '1', NULL, '0'),
  ('cat0-doc-design', '02', '设计文档', NULL, 2, 'pct_001', '1', NULL, '0'),
  ('cat0-fee-travel', '01', '差旅费', NULL, 1, 'pct_002', '1', NULL, '0'),
  ('cat0-fee-office', '02', '办公费', NULL, 2, 'pct_002', '1', NULL, '0'),
  ('cat0-risk-tech', '01', '技术风险', NULL, 1, 'pct_003', '1', NULL, '0'),
  ('cat0-risk-time', '02', '进度风险', NULL, 2, 'pct_003', '1', NULL, '0'),
  ('cat0-unit-hour', 'h', '小时', NULL, 1, 'pct_007', '1', NULL, '0'),
  ('cat0-unit-day', 'd', '天', NULL, 2, 'pct_007', '1', NULL, '0');

INSERT IGNORE INTO pm_expense_account (id, parent_id, code, name, description, sequence, tenant_id) VALUES
  ('ea0-root', NULL, '01', '项目费用', NULL, 1, '0'),
  ('ea0-labor', 'ea0-root', '0101', '人工费', NULL, 1, '0'),
  ('ea0-other', 'ea0-root', '0102', '其他费用', NULL, 2, '0');

INSERT IGNORE INTO pm_eps (id, eps_type, code, name, parent_id, tenant_id) VALUES
  ('eps0-root', 'EPS', 'EPS', '企业项目结构', NULL, '0');

-- Tenant 1 (the seeded admin above): the same starting rows a new tenant gets from the template.
INSERT IGNORE INTO sys_role (id, code, name, description, can_delete, isManager, tenant_id) VALUES
  ('r1-manager', NULL, '项目经理', '项目经理角色', '0', 1, '1'),
  ('r1-observer', NULL, '观察者', '只读查看项目', '0', 2, '1'),
  ('r1-member', NULL, '项目成员', '项目组成员', '1', 0, '1');

INSERT IGNORE INTO sys_role_menu (id, role_id, menu_id) VALUES
  ('rm1-manager-m01', 'r1-manager', 'm01'),
  ('rm1-manager-m0101', 'r1-manager', 'm0101'),
  ('rm1-manager-m0102', 'r1-manager', 'm0102'),
  ('rm1-manager-m02', 'r1-manager', 'm02'),
  ('rm1-manager-m0201', 'r1-manager', 'm0201'),
  ('rm1-manager-m0202', 'r1-manager', 'm0202'),
  ('rm1-manager-m0203', 'r1-manager', 'm0203'),
  ('rm1-manager-m03', 'r1-manager', 'm03'),
  ('rm1-manager-m0301', 'r1-manager', 'm0301'),
  ('rm1-observer-m01', 'r1-observer', 'm01'),
  ('rm1-observer-m0102', 'r1-observer', 'm0102'),
  ('rm1-member-m02', 'r1-member', 'm02'),
  ('rm1-member-m0201', 'r1-member', 'm0201'),
  ('rm1-member-m03', 'r1-member', 'm03'),
  ('rm1-member-m0301', 'r1-member', 'm0301');

INSERT IGNORE INTO pm_calendar (id, calendar_type, name, is_default, Inherit_calendar, tenant_id) VALUES
  ('cal1-std', 'GLOBALCALENDAR', '标准日历', 'YES', NULL, '1');

INSERT IGNORE INTO pm_calendar_week (id, calendar_id, week_day) VALUES
  ('cal1-std-w0', 'cal1-std', 0),
  ('cal1-std-w1', 'cal1-std', 1),
  ('cal1-std-w2', 'cal1-std', 2),
  ('cal1-std-w3', 'cal1-std', 3),
  ('cal1-std-w4', 'cal1-std', 4),
  ('cal1-std-w5', 'cal1-std', 5),
  ('cal1-std-w6', 'cal1-std', 6);

INSERT IGNORE INTO pm_calendar_day (id, week_id, hours) VALUES
  ('cal1-std-d0', 'cal1-std-w0', 0),
  ('cal1-std-d1', 'cal1-std-w1', 8),
  ('cal1-std-d2', 'cal1-std-w2', 8),
  ('cal1-std-d3', 'cal1-std-w3', 8),
  ('cal1-std-d4', 'cal1-std-w4', 8),
  ('cal1-std-d5', 'cal1-std-w5', 8),
  ('cal1-std-d6', 'cal1-std-w6', 0);

INSERT IGNORE INTO pm_company (id, code, name, linkman, phone, email, tenant_id) VALUES
  ('com1-own', 'OWN', '本公司', NULL, NULL, NULL, '1');

INSERT IGNORE INTO pm_task_codes_define (id, define_type, name, max_length, is_confidential, eps_or_project_id, sequence, tenant_id) VALUES
  ('tcd1-phase', 'GLOBAL', '项目阶段', '10', 'NO', NULL, '1', '1');

INSERT IGNORE INTO pm_task_codes (id, code, description, define_id, sequence, sqlStatement, tenant_id) VALUES
  ('tc1-phase-01', '01', '需求', 'tcd1-phase', '1', NULL, '1'),
  ('tc1-phase-02', '02', '开发', 'tcd1-phase', '2', NULL, '1'),
  ('tc1-phase-03', '03', '测试', 'tcd1-phase', '3', NULL, '1');

INSERT IGNORE INTO pm_resource_department (id, code, departName, parentId, fax, address, workPhone, comment, tenant_id) VALUES
  ('dep1-head', '01', '总部', NULL, NULL, NULL, NULL, NULL, '1'),
  ('dep1-dev', '0101', '研发部', 'dep1-head', NULL, NULL, NULL, NULL, '1');

INSERT IGNORE INTO pm_category (id, code, name, description, sequence, type_id, can_delete, category_detail, tenant_id) VALUES
  ('cat1-goal-time', '01', '进度目标', NULL, 1, 'pct_000', '1', NULL, '1'),
  ('cat1-goal-cost', '02', '成本目标', NULL, 2, 'pct_000', '1', NULL, '1'),
  ('cat1-doc-req', '01', '需求文档', NULL, 1, 'pct_001', '1', NULL, '1'),
  ('cat1-doc-design', '02', '设计文档', NULL, 2, 'pct_001', '1', NULL, '1'),
  ('cat1-fee-travel', '01', '差旅费', NULL, 1, 'pct_002', '1', NULL, '1'),
  ('cat1-fee-office', '02', '办公费', NULL, 2, 'pct_002', '1', NULL, '1'),
  ('cat1-risk-tech', '01', '技术风险', NULL, 1, 'pct_003', '1', NULL, '1'),
  ('cat1-risk-time', '02', '进度风险', NULL, 2, 'pct_003', '1', NULL, '1'),
  ('cat1-unit-hour', 'h', '小时', NULL, 1, 'pct_007', '1', NULL, '1'),
  ('cat1-unit-day', 'd', '天', NULL, 2, 'pct_007', '1', NULL, '1');

INSERT IGNORE INTO pm_expense_account (id, parent_id, code, name, description, sequence, tenant_id) VALUES
  ('ea1-root', NULL, '01', '项目费用', NULL, 1, '1'),
  ('ea1-labor', 'ea1-root', '0101', '人工费', NULL, 1, '1'),
  ('ea1-other', 'ea1-root', '0102', '其他费用', NULL, 2, '1');

INSERT IGNORE INTO pm_eps (id, eps_type, code, name, parent_id, tenant_id) VALUES
  ('eps1-root', 'EPS', 'EPS', '企业项目结构', NULL, '1');

-- ---- project plan: gantt, publish, MS Project XML, baselines, templates ----

-- Plan tasks (task_type 0 = WBS, 2 = milestone, 4 = task), edited in the gantt and copied into pm_task by
-- publishProjectPlan. cascadeDeleteTaskByTaskId deletes one row: its subtasks, and the links, resources, codes
-- and documents of all of them, go with it through the ON DELETE CASCADE keys below.
CREATE TABLE IF NOT EXISTS pm_task_plan (
  id varchar(64) NOT NULL,
  name varchar(255),
  task_type varchar(255),
  parent_id varchar(64),
  project_id varchar(64),
  tenant_id varchar(64),
  responsible_user varchar(64),
  sequence int,
  original_duration decimal(18,4),
  actual_duration decimal(18,4),
  expect_start_date datetime,
  expect_complete_date datetime,
  actual_start_date datetime,
  actual_complete_date datetime,
  percent_complete_num int,
  duration_percent decimal(18,4),
  complete_status varchar(255),
  process_percent_complete_num int,
  PRIMARY KEY (id),
  CONSTRAINT fk_pm_task_plan_parent_id FOREIGN KEY (parent_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Links between tasks (logic_type FF/FS/SF/SS, delay in working days), plan and published copies.
CREATE TABLE IF NOT EXISTS pm_task_logic_plan (
  id varchar(64) NOT NULL,
  current_task_id varchar(64),
  pre_task_id varchar(64),
  logic_type varchar(8),
  delay decimal(18,4),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id),
  CONSTRAINT fk_pm_task_logic_plan_current_task_id FOREIGN KEY (current_task_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE,
  CONSTRAINT fk_pm_task_logic_plan_pre_task_id FOREIGN KEY (pre_task_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_logic (
  id varchar(64) NOT NULL,
  current_task_id varchar(64),
  pre_task_id varchar(64),
  logic_type varchar(8),
  delay decimal(18,4),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- The resources and codes planned on a task go with it too (the tables come before pm_task_plan).
ALTER TABLE pm_task_resources_plan ADD CONSTRAINT fk_pm_task_resources_plan_task_id FOREIGN KEY IF NOT EXISTS (task_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE;
ALTER TABLE pm_task_codes_ref_plan ADD CONSTRAINT fk_pm_task_codes_ref_plan_task_id FOREIGN KEY IF NOT EXISTS (task_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE;

-- Document folders of a project (parentId '0' = root) and their documents.
CREATE TABLE IF NOT EXISTS pm_projectDocumentStructure (
  id varchar(64) NOT NULL,
  nodeName varchar(255),
  projectId varchar(64),
  parentId varchar(64),
  clock varchar(64),
  authorId varchar(64),
  strct_type varchar(64),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_projectDocument (
  id varchar(64) NOT NULL,
  title varchar(255),
  titleRand varchar(255),
  revision_date varchar(64),
  authorId varchar(64),
  level varchar(64),
  description varchar(1000),
  projectId varchar(64),
  status varchar(64),
  isDeliverable varchar(64),
  isTransfer varchar(64),
  privateUrl varchar(1000),
  parentId varchar(64),
  clock varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Document folders assigned to tasks, plan and published copies.
CREATE TABLE IF NOT EXISTS pm_docment_assign_plan (
  id varchar(64) NOT NULL,
  structure_id varchar(64),
  task_id varchar(64),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id),
  CONSTRAINT fk_pm_docment_assign_plan_task_id FOREIGN KEY (task_id) REFERENCES pm_task_plan (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_docment_assign (
  id varchar(64) NOT NULL,
  structure_id varchar(64),
  task_id varchar(64),
  tenant_id varchar(64),
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Plan status of a project (1 editing, 2 in approval, 3 published); canEditGantt reads it.
CREATE TABLE IF NOT EXISTS pm_plan_status (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  status varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Plan-attribute change requests (savePlanAttributeUpdate: do_what 'PLAN', is_approve 'NOCOMMIT').
CREATE TABLE IF NOT EXISTS pm_approve (
  id varchar(64) NOT NULL,
  user_id varchar(64),
  json_string text,
  do_what varchar(64),
  is_approve varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Project templates: MS Project XML files under <web root>/projectXML/project_<fileName>. addProjectTemplet
-- inserts without a column list, so the columns keep this order; createDate is written as 'yyyy-MM-dd HH:mm:ss' text.
CREATE TABLE IF NOT EXISTS pm_project_templet (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  fileName varchar(255),
  createDate varchar(64),
  name varchar(255),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- ---- project records: contracts, scope, requirements, risks, resource plans, deliverables ----

-- Contracts of a project (tenant_id holds the creator's user id: only the creator may delete).
CREATE TABLE IF NOT EXISTS pm_contract (
  id varchar(64) NOT NULL,
  name varchar(255),
  url varchar(1000),
  number varchar(255),
  project_id varchar(64),
  tenant_id varchar(64),
  status varchar(255),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_project_scope (
  id varchar(64) NOT NULL,
  name varchar(255),
  is_include int,
  is_complete int,
  complete_percent decimal(18,4),
  description varchar(1000),
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Requirement list (ReqManageAction).
CREATE TABLE IF NOT EXISTS pm_requirment (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  req_name varchar(255),
  req_code varchar(255),
  req_status varchar(255),
  req_responsible_id varchar(64),
  req_complete_percent int,
  req_createtime varchar(64),
  req_lastupdatetime varchar(64),
  req_createpername varchar(255),
  req_description text,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Requirement tree with an edit lock (RequirementsManagementAction); req_description holds HTML.
CREATE TABLE IF NOT EXISTS pm_requirements (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  req_name varchar(255),
  req_status varchar(255),
  req_responsible_id varchar(64),
  req_complete_percent int,
  req_createtime varchar(64),
  req_lastupdatetime varchar(64),
  req_createpername varchar(255),
  req_description longtext,
  req_parent_id varchar(64),
  req_edit_user_id varchar(64),
  req_edit_status varchar(255),
  req_edit_status_user_id varchar(64),
  req_doc_id varchar(255),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Resources a risk would need.
CREATE TABLE IF NOT EXISTS pm_resource_risk (
  id varchar(64) NOT NULL,
  resource_id varchar(64),
  risk_id varchar(64),
  riskUseNum decimal(18,4),
  price decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Other fees of a task (the risk cost reads them; the finance part writes them).
CREATE TABLE IF NOT EXISTS pm_task_other_fee (
  id varchar(64) NOT NULL,
  task_id varchar(64),
  doc_code varchar(255),
  expense_account_id varchar(64),
  description varchar(1000),
  expense_type varchar(64),
  distribution_type varchar(255),
  budget_num decimal(18,4),
  price decimal(18,4),
  budget_expense decimal(18,4),
  actual_expense decimal(18,4),
  still_need_expense decimal(18,4),
  units varchar(255),
  auto_calculate_actual varchar(255),
  original_budget decimal(18,4),
  calculate_units varchar(255),
  complete_percent decimal(18,4),
  still_need_num decimal(18,4),
  actual_num decimal(18,4),
  complete_num decimal(18,4),
  complete_expense decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- ---- portfolio: projects, suppliers, rights, finance, dashboards ----

-- Added to an existing DB (the CREATE above has it): the project manager's role row of a project (addProject writes 1; deleteProjectUser skips it).
ALTER TABLE sys_user_role ADD COLUMN IF NOT EXISTS projectManager int DEFAULT 0;

-- Extra attributes of a project (ProjectManageAction addProject/updateProject/getAllFieldByProjectId).
CREATE TABLE IF NOT EXISTS pm_project_attribute (
  id varchar(64) NOT NULL,
  name varchar(255),
  type varchar(255),
  defaultValue varchar(1000),
  projectValue varchar(1000),
  reamk varchar(1000),
  description varchar(1000),
  projectId varchar(64),
  canupdate int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Suppliers of a tenant and their remarks.
CREATE TABLE IF NOT EXISTS pm_supplier (
  id varchar(64) NOT NULL,
  supName varchar(255),
  supBodyCode varchar(255),
  supTariff varchar(255),
  supContactPersonName varchar(255),
  supConPerTel varchar(255),
  supConPerFax varchar(255),
  supConPerGrade varchar(255),
  supAgreement varchar(1000),
  projectId varchar(64),
  tenantId varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_supplierremarks (
  id varchar(64) NOT NULL,
  recordDate datetime,
  remarkSummary varchar(1000),
  contents text,
  supplierId varchar(64),
  tenantId varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Funding sources (a tree by parent_id).
CREATE TABLE IF NOT EXISTS pm_funding_sources (
  id varchar(64) NOT NULL,
  name varchar(255),
  description varchar(1000),
  parent_id varchar(64),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Annual budgets of a project: a year row (annName = the year, parent_id NULL) and its 12 month rows (annName 1..12).
CREATE TABLE IF NOT EXISTS pm_annualfinance (
  id varchar(64) NOT NULL,
  annName int,
  parent_id varchar(64),
  budValue decimal(18,4) DEFAULT 0,
  actValue decimal(18,4) DEFAULT 0,
  project_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Other fees of a task (PmProjectCostAction; risks read them too): created in the records' section above; the finance part needs doc_code, and
-- deleteExpenseAccount meets the key when an expense account is in use (-999).
ALTER TABLE pm_task_other_fee ADD COLUMN IF NOT EXISTS doc_code varchar(255);
ALTER TABLE pm_task_other_fee ADD CONSTRAINT fk_pm_task_other_fee_expense_account_id FOREIGN KEY IF NOT EXISTS (expense_account_id) REFERENCES pm_expense_account (id);


-- ---- hours and personal space ----

-- Task reports of the history, approval and review jobs: each submission (batchid) is kept as well.
CREATE TABLE IF NOT EXISTS pm_timesheets_history LIKE pm_timesheets;

-- Report batches saved through Hibernate (PmTaskReportBatch and the times and statuses saved with it).
CREATE TABLE IF NOT EXISTS pm_task_report_batch (
  id varchar(64) NOT NULL,
  responsible_user varchar(64),
  check_user varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_report_time (
  id varchar(64) NOT NULL,
  batch_id varchar(64),
  task_id varchar(64),
  user_id varchar(64),
  report_time datetime,
  regular_time decimal(18,4),
  overtime decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_task_report_status (
  id varchar(64) NOT NULL,
  batch_id varchar(64),
  task_id varchar(64),
  exam_status varchar(255),
  percentage decimal(18,4),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Non-task hours (status 1 reported, 2 approved, 3 rejected) and every save or approval of them.
CREATE TABLE IF NOT EXISTS pm_notask_timesheet (
  id varchar(64) NOT NULL,
  normal_duration decimal(18,4),
  start_date datetime,
  end_date datetime,
  contents varchar(1000),
  status int,
  report_user varchar(64),
  approval_user varchar(64),
  report_date_time datetime,
  approval_time datetime,
  project_id varchar(64),
  approval_objection varchar(1000),
  report_summary varchar(1000),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_notask_timesheet_history LIKE pm_notask_timesheet;

-- Personal calendar entries; a meeting's copy for each invitee has parent_id = the owner's cid.
CREATE TABLE IF NOT EXISTS pm_calendar_new (
  cid int NOT NULL AUTO_INCREMENT,
  theme varchar(255),
  type varchar(64),
  startDateTime datetime,
  endDateTime datetime,
  content varchar(2000),
  user_id varchar(64),
  color int,
  meet_userlist varchar(2000),
  meet_useridlist varchar(2000),
  could_edit int,
  parent_id int,
  PRIMARY KEY (cid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- The window in which a user shares the calendar with the tenant's other users.
CREATE TABLE IF NOT EXISTS pm_calendar_share (
  user_id varchar(64) NOT NULL,
  start_time datetime,
  end_time datetime,
  PRIMARY KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- What was done on a task on a day (realityDate as the client sends it).
CREATE TABLE IF NOT EXISTS pm_taskworkreality (
  wId int NOT NULL AUTO_INCREMENT,
  taskId varchar(64),
  taskWorkReality varchar(2000),
  user_id varchar(64),
  realityDate varchar(64),
  PRIMARY KEY (wId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Day, week and month reports; their dates are the 'yyyy-MM-dd' (month: the list's) strings the code compares.
CREATE TABLE IF NOT EXISTS pm_dayReport (
  dayReportId int NOT NULL AUTO_INCREMENT,
  dayReportTheme varchar(2000),
  dayReportContent varchar(4000),
  dayReportDate varchar(64),
  dayReportUserId varchar(64),
  dayReportProjectId varchar(64),
  PRIMARY KEY (dayReportId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_weekReport (
  weekReportId int NOT NULL AUTO_INCREMENT,
  weekReportTheme varchar(2000),
  weekReportContent varchar(4000),
  weekDay varchar(64),
  weekReportDate varchar(64),
  weekReportUserId varchar(64),
  weekReportProjectId varchar(64),
  PRIMARY KEY (weekReportId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pm_monthReport (
  mId int NOT NULL AUTO_INCREMENT,
  taskId varchar(64),
  taskMonthDescripe varchar(4000),
  user_id varchar(64),
  inMonthDate varchar(64),
  PRIMARY KEY (mId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- ---- services between the parts ----

-- ---- a database made before these (the CREATEs above have them) ----
-- A published task waits to be started and completed ('0'); a published resource has used nothing yet.
ALTER TABLE pm_task ALTER COLUMN start_status SET DEFAULT '0', ALTER COLUMN complete_status SET DEFAULT '0';
ALTER TABLE pm_task_resources ALTER COLUMN actual_number SET DEFAULT 0;
-- A template's task codes (TempletManageDaoImpl.insertTaskCodeList).
ALTER TABLE pm_task_codes ADD COLUMN IF NOT EXISTS parent_id varchar(64) AFTER define_id;
-- Rows that an earlier database holds stay as they are.
SET FOREIGN_KEY_CHECKS=0;
ALTER TABLE sys_user_company ADD CONSTRAINT fk_sys_user_company_company_id FOREIGN KEY IF NOT EXISTS (company_id) REFERENCES pm_company (id);
SET FOREIGN_KEY_CHECKS=1;
