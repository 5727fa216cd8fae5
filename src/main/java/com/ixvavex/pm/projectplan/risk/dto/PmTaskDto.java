/*
 * Carries one task record as a flat set of text fields, read and written only through public
 * getter and setter pairs. Every one of the 56 fields is a String, including hours, durations,
 * budgets, dates and yes/no style flags, so the class neither parses, converts nor checks
 * anything, and callers own all conversion. Each field starts as null, stays null until its setter
 * runs, and keeps whatever value the last setter call passed, null included. No method touches
 * more than one field, so setters can be called in any order.
 */
package com.ixvavex.pm.projectplan.risk.dto;

/**
 * Equality and hashing come from Object, so two instances holding the same text in every field are
 * still unequal under equals and count as distinct keys in a HashSet; compare by getId or another
 * field when removing duplicates.
 */
public class PmTaskDto {
    /**
     * Key of the record as text; nothing here checks that it is non-null or unique, so a list of
     * these objects may hold several entries with the same id.
     */
    private java.lang.String id;
    private java.lang.String code;
    private java.lang.String name;
    /**
     * The type, calendar and resource fields hold text as delivered, with no fixed set of allowed
     * values enforced by this class.
     */
    private java.lang.String task_type;
    private java.lang.String duration_type;
    private java.lang.String percent_cpmplete_type;
    private java.lang.String task_calendar;
    private java.lang.String main_resource;
    /**
     * The durations down to complete_duration are text, so they must be parsed before any
     * arithmetic or ordering: as strings, "9" sorts after "10" because '9' is greater than '1',
     * and "10" + "5" gives "105" rather than 15.
     */
    private java.lang.String original_duration;
    private java.lang.String actual_duration;
    private java.lang.String overtime_duration;
    private java.lang.String auxiliary_duratoin;
    private java.lang.String still_need_duration;
    private java.lang.String complete_duration;
    /**
     * No range is enforced, so a value such as "150" or "-3" is stored unchanged; any bound on the
     * percentage has to be applied by whoever reads it.
     */
    private java.lang.String percent_complete_num;
    /**
     * The float values may be empty, signed or non-numeric text; a reader that passes them to
     * Float.parseFloat gets a NumberFormatException for "" and a NullPointerException for an unset
     * field.
     */
    private java.lang.String total_float;
    private java.lang.String free_float;
    /**
     * Nothing ties a status field to the dates around it: setting actual_start_date leaves
     * start_status as it was, and the reverse.
     */
    private java.lang.String start_status;
    /**
     * Dates are plain strings in whatever format the producer used; comparing them as strings only
     * orders them correctly when every value shares one zero-padded, most-significant-first
     * layout.
     */
    private java.lang.String expect_start_date;
    private java.lang.String actual_start_date;
    private java.lang.String complete_status;
    private java.lang.String actual_complete_date;
    private java.lang.String expect_complete_date;
    private java.lang.String duration_percent;
    private java.lang.String suspension_date;
    private java.lang.String resume_date;

    /**
     * Each restriction has its own date field declared next to it; the two are set through
     * independent setters, so one can be present while the other is null.
     */
    private java.lang.String restriction_one;
    private java.lang.String restriction_one_date;
    private java.lang.String restrictoin_two;
    private java.lang.String restrictoin_two_date;
    /**
     * The hours fields, and the nonlabor and materials fields below them, are text like the
     * durations and need the same parsing before they are summed or compared.
     */
    private java.lang.String hours_budget;
    private java.lang.String hours_actual;
    private java.lang.String hours_still_need;
    private java.lang.String hours_completion;

    private java.lang.String nonlabor_budget;
    private java.lang.String nonlabor_actual;
    private java.lang.String materials_still_need;
    private java.lang.String materials_completion;
    private java.lang.String feedback;
    private java.lang.String main_res_reedback;
    /**
     * responsible and responsible_user are two separate fields; the class does not keep them
     * consistent with each other.
     */
    private java.lang.String responsible;
    private java.lang.String responsible_user;

    /**
     * tenant_id, project_id and parent_id are stored as text with no check that they refer to an
     * existing record; any filtering by tenant or project happens wherever these objects are
     * filled or read.
     */
    private java.lang.String tenant_id;
    private java.lang.String is_plan;
    private java.lang.String original_id;
    private java.lang.String is_doc_required;
    private java.lang.String is_milesttone;
    private java.lang.String status;
    private java.lang.String parent_id;
    private java.lang.String project_id;
    /**
     * The three budget fields and the two earned-value fields are independent; nothing here
     * derives one from another, so changing original_budget leaves cruuent_budget as it was.
     */
    private java.lang.String cruuent_budget;
    private java.lang.String original_budget;
    private java.lang.String proposed_budget;
    private java.lang.String set_earned_complate;
    private java.lang.String set_earned_etc;
    /**
     * sequence is text too, so sorting tasks by it as strings puts "10" before "2"; parse it to a
     * number first when order matters.
     */
    private java.lang.String sequence;

    /**
     * A public no-argument constructor lets reflection-based tools create an instance and then
     * fill it field by field through the setters.
     */
    public PmTaskDto() {
    }
    /**
     * Getters hand back the stored reference and setters store the argument as given; since
     * Strings are immutable, sharing them between instances needs no copying.
     */
    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getCode() {
        return code;
    }

    public void setCode(java.lang.String code) {
        this.code = code;
    }

    /**
     * Because accessor names keep the underscore, standard JavaBeans introspection derives
     * property names equal to the field names, so getTask_type yields the property task_type;
     * renaming a field's accessors changes that property name for any code that maps by name.
     */
    public java.lang.String getTask_type() {
        return task_type;
    }

    public void setTask_type(java.lang.String task_type) {
        this.task_type = task_type;
    }

    public java.lang.String getDuration_type() {
        return duration_type;
    }

    public void setDuration_type(java.lang.String duration_type) {
        this.duration_type = duration_type;
    }

    public java.lang.String getPercent_cpmplete_type() {
        return percent_cpmplete_type;
    }

    public void setPercent_cpmplete_type(java.lang.String percent_cpmplete_type) {
        this.percent_cpmplete_type = percent_cpmplete_type;
    }

    public java.lang.String getTask_calendar() {
        return task_calendar;
    }

    public void setTask_calendar(java.lang.String task_calendar) {
        this.task_calendar = task_calendar;
    }

    public java.lang.String getMain_resource() {
        return main_resource;
    }

    public void setMain_resource(java.lang.String main_resource) {
        this.main_resource = main_resource;
    }

    public java.lang.String getOriginal_duration() {
        return original_duration;
    }

    public void setOriginal_duration(java.lang.String original_duration) {
        this.original_duration = original_duration;
    }

    public java.lang.String getActual_duration() {
        return actual_duration;
    }

    public void setActual_duration(java.lang.String actual_duration) {
        this.actual_duration = actual_duration;
    }

    public java.lang.String getOvertime_duration() {
        return overtime_duration;
    }

    public void setOvertime_duration(java.lang.String overtime_duration) {
        this.overtime_duration = overtime_duration;
    }

    public java.lang.String getAuxiliary_duratoin() {
        return auxiliary_duratoin;
    }

    public void setAuxiliary_duratoin(java.lang.String auxiliary_duratoin) {
        this.auxiliary_duratoin = auxiliary_duratoin;
    }

    public java.lang.String getStill_need_duration() {
        return still_need_duration;
    }

    public void setStill_need_duration(java.lang.String still_need_duration) {
        this.still_need_duration = still_need_duration;
    }

    public java.lang.String getComplete_duration() {
        return complete_duration;
    }

    public void setComplete_duration(java.lang.String complete_duration) {
        this.complete_duration = complete_duration;
    }

    public java.lang.String getPercent_complete_num() {
        return percent_complete_num;
    }

    public void setPercent_complete_num(java.lang.String percent_complete_num) {
        this.percent_complete_num = percent_complete_num;
    }

    public java.lang.String getTotal_float() {
        return total_float;
    }

    public void setTotal_float(java.lang.String total_float) {
        this.total_float = total_float;
    }
    public java.lang.String getFree_float() {
        return free_float;
    }

    public void setFree_float(java.lang.String free_float) {
        this.free_float = free_float;
    }


    public java.lang.String getStart_status() {
        return start_status;
    }

    public void setStart_status(java.lang.String start_status) {
        this.start_status = start_status;
    }

    public java.lang.String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(java.lang.String complete_status) {
        this.complete_status = complete_status;
    }


    public java.lang.String getDuration_percent() {
        return duration_percent;
    }

    public void setDuration_percent(java.lang.String duration_percent) {
        this.duration_percent = duration_percent;
    }




    public java.lang.String getRestriction_one() {
        return restriction_one;
    }

    public void setRestriction_one(java.lang.String restriction_one) {
        this.restriction_one = restriction_one;
    }

    public java.lang.String getRestrictoin_two() {
        return restrictoin_two;
    }

    public void setRestrictoin_two(java.lang.String restrictoin_two) {
        this.restrictoin_two = restrictoin_two;
    }

    public java.lang.String getHours_budget() {
        return hours_budget;
    }

    public void setHours_budget(java.lang.String hours_budget) {
        this.hours_budget = hours_budget;
    }

    public java.lang.String getHours_actual() {
        return hours_actual;
    }

    public void setHours_actual(java.lang.String hours_actual) {
        this.hours_actual = hours_actual;
    }

    public java.lang.String getHours_still_need() {
        return hours_still_need;
    }

    public void setHours_still_need(java.lang.String hours_still_need) {
        this.hours_still_need = hours_still_need;
    }

    public java.lang.String getHours_completion() {
        return hours_completion;
    }

    public void setHours_completion(java.lang.String hours_completion) {
        this.hours_completion = hours_completion;
    }

    public java.lang.String getNonlabor_budget() {
        return nonlabor_budget;
    }

    public void setNonlabor_budget(java.lang.String nonlabor_budget) {
        this.nonlabor_budget = nonlabor_budget;
    }

    public java.lang.String getNonlabor_actual() {
        return nonlabor_actual;
    }

    public void setNonlabor_actual(java.lang.String nonlabor_actual) {
        this.nonlabor_actual = nonlabor_actual;
    }

    public java.lang.String getMaterials_still_need() {
        return materials_still_need;
    }

    public void setMaterials_still_need(java.lang.String materials_still_need) {
        this.materials_still_need = materials_still_need;
    }

    public java.lang.String getMaterials_completion() {
        return materials_completion;
    }

    public void setMaterials_completion(java.lang.String materials_completion) {
        this.materials_completion = materials_completion;
    }

    public java.lang.String getFeedback() {
        return feedback;
    }

    public void setFeedback(java.lang.String feedback) {
        this.feedback = feedback;
    }

    public java.lang.String getMain_res_reedback() {
        return main_res_reedback;
    }

    public void setMain_res_reedback(java.lang.String main_res_reedback) {
        this.main_res_reedback = main_res_reedback;
    }

    public java.lang.String getResponsible() {
        return responsible;
    }

    public void setResponsible(java.lang.String responsible) {
        this.responsible = responsible;
    }


        public java.lang.String getResponsible_user() {
            return responsible_user;
        }

        public void setResponsible_user(java.lang.String responsible_user) {
        this.responsible_user = responsible_user;
    }



    public java.lang.String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(java.lang.String tenant_id) {
        this.tenant_id = tenant_id;
    }

    /**
     * Flags are Strings rather than booleans, so they use get-prefixed accessors instead of an
     * is-prefixed boolean getter and their bean properties come out as is_plan, is_doc_required
     * and is_milesttone; any text, including null, is accepted.
     */
    public java.lang.String getIs_plan() {
        return is_plan;
    }

    public void setIs_plan(java.lang.String is_plan) {
        this.is_plan = is_plan;
    }

    public java.lang.String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(java.lang.String original_id) {
        this.original_id = original_id;
    }

    public java.lang.String getIs_doc_required() {
        return is_doc_required;
    }

    public void setIs_doc_required(java.lang.String is_doc_required) {
        this.is_doc_required = is_doc_required;
    }

    public java.lang.String getIs_milesttone() {
        return is_milesttone;
    }

    public void setIs_milesttone(java.lang.String is_milesttone) {
        this.is_milesttone = is_milesttone;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public void setStatus(java.lang.String status) {
        this.status = status;
    }

    public java.lang.String getParent_id() {
        return parent_id;
    }

    public void setParent_id(java.lang.String parent_id) {
        this.parent_id = parent_id;
    }

    public java.lang.String getProject_id() {
        return project_id;
    }

    public void setProject_id(java.lang.String project_id) {
        this.project_id = project_id;
    }

    public java.lang.String getCruuent_budget() {
        return cruuent_budget;
    }

    public void setCruuent_budget(java.lang.String cruuent_budget) {
        this.cruuent_budget = cruuent_budget;
    }

    public java.lang.String getOriginal_budget() {
        return original_budget;
    }

    public void setOriginal_budget(java.lang.String original_budget) {
        this.original_budget = original_budget;
    }

    public java.lang.String getProposed_budget() {
        return proposed_budget;
    }

    public void setProposed_budget(java.lang.String proposed_budget) {
        this.proposed_budget = proposed_budget;
    }

    public java.lang.String getSet_earned_complate() {
        return set_earned_complate;
    }

    public void setSet_earned_complate(java.lang.String set_earned_complate) {
        this.set_earned_complate = set_earned_complate;
    }

    public java.lang.String getSet_earned_etc() {
        return set_earned_etc;
    }

    public void setSet_earned_etc(java.lang.String set_earned_etc) {
        this.set_earned_etc = set_earned_etc;
    }

    public java.lang.String getSequence() {
        return sequence;
    }

    public void setSequence(java.lang.String sequence) {
        this.sequence = sequence;
    }

    public java.lang.String getExpect_start_date() {
        return expect_start_date;
    }

    public void setExpect_start_date(java.lang.String expect_start_date) {
        this.expect_start_date = expect_start_date;
    }

    public java.lang.String getActual_start_date() {
        return actual_start_date;
    }

    public void setActual_start_date(java.lang.String actual_start_date) {
        this.actual_start_date = actual_start_date;
    }

    public java.lang.String getActual_complete_date() {
        return actual_complete_date;
    }

    public void setActual_complete_date(java.lang.String actual_complete_date) {
        this.actual_complete_date = actual_complete_date;
    }

    public java.lang.String getExpect_complete_date() {
        return expect_complete_date;
    }

    public void setExpect_complete_date(java.lang.String expect_complete_date) {
        this.expect_complete_date = expect_complete_date;
    }

    /**
     * suspension_date and resume_date are independent, so the class accepts a resume date without
     * a suspension date, or one that orders before it.
     */
    public java.lang.String getSuspension_date() {
        return suspension_date;
    }

    public void setSuspension_date(java.lang.String suspension_date) {
        this.suspension_date = suspension_date;
    }

    public java.lang.String getResume_date() {
        return resume_date;
    }

    public void setResume_date(java.lang.String resume_date) {
        this.resume_date = resume_date;
    }

    public java.lang.String getRestriction_one_date() {
        return restriction_one_date;
    }

    public void setRestriction_one_date(java.lang.String restriction_one_date) {
        this.restriction_one_date = restriction_one_date;
    }

    public java.lang.String getRestrictoin_two_date() {
        return restrictoin_two_date;
    }

    /**
     * A new field becomes a JavaBeans property only once it has a matching getter and setter pair
     * written by hand in this same underscore style.
     */
    public void setRestrictoin_two_date(java.lang.String restrictoin_two_date) {
        this.restrictoin_two_date = restrictoin_two_date;
    }
}
