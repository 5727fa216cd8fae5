/*
 * Keeps one note record: a link to a PmEps, a type string, the note text, a creation Date, a
 * tenant id and the isPlan and originalId strings. An instance is filled either field by field
 * through the setters or through the full constructor, which sets everything except id, so id
 * stays null until setId is called. Getters return the stored references and setters replace them
 * without checks or copies.
 */
package com.ixvavex.pm.domain;

import java.util.Date;

/**
 * PmEpsNotes entity.
 */

public class PmEpsNotes  implements java.io.Serializable {


    // Fields    

     private String id;
     private PmEps pmEps;
     private String notesType;
     private String notesContent;
     /**
      * Date is mutable and getCreateDate returns this same object, so calling setTime on the
      * returned value also changes the note's date.
      */
     private Date createDate;
     private String tenantId;
     private String isPlan;
   	 private String originalId;


    // Constructors

  

   

    /** default constructor */
    public PmEpsNotes() {
    }

	/** full constructor */
    public PmEpsNotes(PmEps pmEps, String notesType, String notesContent, Date createDate, String tenantId, String isPlan, String originalId) {
        // id is not a parameter here; a record built this way needs a later setId call if it must
        // carry one.
        this.pmEps = pmEps;
        this.notesType = notesType;
        this.notesContent = notesContent;
        this.createDate = createDate;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public PmEps getPmEps() {
        return this.pmEps;
    }
    
    public void setPmEps(PmEps pmEps) {
        this.pmEps = pmEps;
    }
    public String getNotesType() {
        return this.notesType;
    }
    
    public void setNotesType(String notesType) {
        this.notesType = notesType;
    }
    public String getNotesContent() {
        return this.notesContent;
    }
    
    public void setNotesContent(String notesContent) {
        this.notesContent = notesContent;
    }
    public Date getCreateDate() {
        return this.createDate;
    }
    
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    
    public String getIsPlan() {
		return isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}
	
	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}
   








}
