/*
 * Plain data holder for one recommendation group: its title, its tracking identifiers and the
 * items shown under it. RecMaker reads the item list to build rows, and uses the group title and
 * trigger picture to choose the header shown for the group.
 */
package com.taobao.tao.recommend.model;

import java.util.List;

public class RecommendResultModel extends BaseModel{

	private String groupTitle;
	private String scm;
	private String pvid;
	private String spm;
	private List<RecommendItemModel> itemList;
	/**
	 * When this is non-empty, RecMaker shows the group header as a picture title instead of a text
	 * title.
	 */
	private String triggerItemPic;

	public void setTriggerItemPic(String triggerItemPic) {
		this.triggerItemPic = triggerItemPic;
	}

	public String getTriggerItemPic() {
		return triggerItemPic;
	}
	
	public List<RecommendItemModel> getItemList() {
        return itemList;
    }
    
    public void setItemList(List<RecommendItemModel> itemList) {
        this.itemList = itemList;
    }
    
    public String getScm() {
        return scm;
    }
    
    public void setScm(String scm) {
        this.scm = scm;
    }
    
    public String getPvid() {
        return pvid;
    }
    
    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getSpm() {
        return spm;
    }
    
    public void setSpm(String spm) {
        this.spm = spm;
    }
    
    public String getGroupTitle() {
        return groupTitle;
    }
    
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
