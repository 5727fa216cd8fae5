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
  PRIMARY KEY (id)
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
  start_status varchar(255),
  expect_start_date datetime,
  actual_start_date datetime,
  complete_status varchar(255),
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
  actual_number decimal(18,4),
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
  PRIMARY KEY (id)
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

CREATE TABLE IF NOT EXISTS pm_project_info (
  id varchar(64) NOT NULL,
  project_id varchar(64),
  timereportway varchar(10),
  mailreportway varchar(10),
  taskcodedefine_id varchar(64),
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
  sequence varchar(10),
  sqlStatement varchar(500),
  tenant_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Tenant 1: its administrator (access_level 7) logs in as admin / admin; password = MD5(password + login_id).
INSERT IGNORE INTO sys_user (id, login_id, password, user_name, is_enabled, access_level, date_created, max_user_count, use_begin, use_end, maxProjectcountNum, currentproject_id, tenant_id)
VALUES ('1', 'admin', 'f6fdffe48c908deb0f4c3bd36c032e72', '管理员', '1', 7, '2026-01-01 00:00:00', 50, '2026-01-01 00:00:00', '2036-12-31 23:59:59', 50, '-1', '1');
