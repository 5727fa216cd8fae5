/*
 * A serializable document record holding title, reference number, version, type, status, revision
 * date, author, URL, level and pass fields. It also has a PmEps link, a tenant id, and the isPlan
 * and originalId strings also found on PmIssues. It can refer to another PmProductDocuments and
 * holds two untyped sets. Getters return and setters replace single fields with no checks or
 * conversions.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PmProductDocuments implements Serializable {

	private String id;
	/**
	 * Same type as the class, so documents can link to one another; the link may be null.
	 */
	private PmProductDocuments pmProductDocuments;
	private String title;
	/**
	 * Kept apart from title: no code here derives one from the other, so each must be set on its
	 * own.
	 */
	private String titleRand;
	private String refDocNumber;
	private String version;
	private String docType;
	private String status;
	/**
	 * Stored by reference, so a later change to the passed Date object also shows here.
	 */
	private Date revisionDate;
	private String author;
	private String needTransfer;
	private String description;
	/**
	 * Both URLs are plain Strings with no format check.
	 */
	private String privateUrl;
	private String publicUrl;
	private PmEps pmEps;
	private String tenantId;
	private String isPlan;
	private String originalId;
	private String docLevel;
	private String docPass;
	/**
	 * Empty HashSets only when the default constructor is used. The full constructor installs the
	 * given sets, and both getters return the live set rather than a copy.
	 */
	private Set pmProductDocumentses = new HashSet(0);
	private Set pmDocmentAssigns = new HashSet(0);

	public PmProductDocuments() {
	}

	/**
	 * Parameter order differs from field order: docLevel and docPass sit between privateUrl and
	 * publicUrl. Most parameters are Strings, so swapping two of them, such as title and
	 * titleRand, still compiles and quietly stores each value in the other's field.
	 */
	public PmProductDocuments(PmProductDocuments pmProductDocuments,
			String title, String titleRand, String refDocNumber, String version, String docType,
			String status, Date revisionDate, String author,
			String needTransfer, String description, String privateUrl,String docLevel,String docPass,
			String publicUrl, PmEps pmEps, String tenantId, String isPlan,
			String originalId, Set pmProductDocumentses, Set pmDocmentAssigns) {
		this.pmProductDocuments = pmProductDocuments;
		this.title = title;
		this.titleRand=titleRand;
		this.refDocNumber = refDocNumber;
		this.version = version;
		this.docType = docType;
		this.status = status;
		this.revisionDate = revisionDate;
		this.author = author;
		this.needTransfer = needTransfer;
		this.description = description;
		this.privateUrl = privateUrl;
		this.publicUrl = publicUrl;
		this.pmEps = pmEps;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
		// Assigned after originalId, but each value goes to its named field, so the order of these
		// lines changes nothing.
		this.docLevel=docLevel;
		this.docPass=docPass;
		this.pmProductDocumentses = pmProductDocumentses;
		this.pmDocmentAssigns = pmDocmentAssigns;
	}

	public String getId() {
		return this.id;
	}
	public String getTitleRand() {
		return titleRand;
	}

	public void setTitleRand(String titleRand) {
		this.titleRand = titleRand;
	}


	public void setId(String id) {
		this.id = id;
	}

	public PmProductDocuments getPmProductDocuments() {
		return this.pmProductDocuments;
	}

	public void setPmProductDocuments(PmProductDocuments pmProductDocuments) {
		this.pmProductDocuments = pmProductDocuments;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRefDocNumber() {
		return this.refDocNumber;
	}

	public void setRefDocNumber(String refDocNumber) {
		this.refDocNumber = refDocNumber;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDocType() {
		return this.docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getRevisionDate() {
		return this.revisionDate;
	}

	public void setRevisionDate(Date revisionDate) {
		this.revisionDate = revisionDate;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNeedTransfer() {
		return this.needTransfer;
	}

	public void setNeedTransfer(String needTransfer) {
		this.needTransfer = needTransfer;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrivateUrl() {
		return this.privateUrl;
	}

	public void setPrivateUrl(String privateUrl) {
		this.privateUrl = privateUrl;
	}

	public String getPublicUrl() {
		return this.publicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	public PmEps getPmEps() {
		return this.pmEps;
	}

	public void setPmEps(PmEps pmEps) {
		this.pmEps = pmEps;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public Set getPmProductDocumentses() {
		return this.pmProductDocumentses;
	}

	public void setPmProductDocumentses(Set pmProductDocumentses) {
		this.pmProductDocumentses = pmProductDocumentses;
	}

	public Set getPmDocmentAssigns() {
		return this.pmDocmentAssigns;
	}

	public void setPmDocmentAssigns(Set pmDocmentAssigns) {
		this.pmDocmentAssigns = pmDocmentAssigns;
	}

	public String getDocLevel() {
		return docLevel;
	}

	public void setDocLevel(String docLevel) {
		this.docLevel = docLevel;
	}

	public String getDocPass() {
		return docPass;
	}

	public void setDocPass(String docPass) {
		this.docPass = docPass;
	}
}
