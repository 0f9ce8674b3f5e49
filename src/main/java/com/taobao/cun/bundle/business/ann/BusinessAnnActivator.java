/*
 * Starts and stops the announcement bundle. On start it copies launch parameters into the static
 * fields of AnnConstants, then registers AnnService and CommonUserService as global services on
 * BundlePlatform. On stop it removes AnnService. The parameter step picks API names and a back
 * image color from the app name passed in. It also sets feature flags, tracking page names and
 * IDs, a list style, a parameter key list and a date format. Because all of these land in static
 * fields, later readers of AnnConstants see whatever the most recent start wrote.
 */
package com.taobao.cun.bundle.business.ann;

import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.user.CommonUserService;
import com.taobao.cun.bundle.user.CommonUserServiceImpl;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.Map;

@BundleActivator
public class BusinessAnnActivator extends IniBundleActivator{
	
	@Override
	public String getConfigFilename() {
		// The settings file name handed to IniBundleActivator; the base class does the reading of
		// it.
		return "business_ann.ini";
	}	
	
	@Override
	public void selfStart(final Map<String, Object> params) {
		// Constants are written before AnnServiceImpl is constructed and registered, so they are
		// already in place when the service object is created.
		setActivatorParams(params);
		registerService();
		// The ternary means a null params map gives CommonUserServiceImpl a null account type
		// instead of throwing.
		BundlePlatform.registerGlobalService(CommonUserService.class,
				new CommonUserServiceImpl(params == null ? null : (String) params.get("app-account-type")));
	}

	@Override
	public void selfStop() {
		unRegisterService();
	}

	private void setActivatorParams(Map<String, Object> params) {
		// A null map leaves every AnnConstants field, API names included, at whatever value it
		// already held.
		if (params == null) {
			return;
		}
		// A missing app-eng-name key yields null, which falls to the last branch of initMtop.
		initMtop((String)params.get("app-eng-name"));
		// Each flag changes only when its key is present. A present key sets true only for the
		// text true in any letter case; any other value, null included, sets false.
		if (params.containsKey("support_category")) {
			AnnConstants.SUPPORT_CATEGORY = "true".equalsIgnoreCase((String)params.get("support_category"));
		}
		if (params.containsKey("check_person_area_match")) {
			AnnConstants.CHECK_PERSON_AREA_MATCH = "true".equalsIgnoreCase((String)params.get("check_person_area_match"));
		}
		if (params.containsKey("support_unread_logic")) {
			AnnConstants.SUPPORT_UNREAD_LOGIC = "true".equalsIgnoreCase((String)params.get("support_unread_logic"));
		}
		
		// Unlike the fields around them, these four tracking values are reassigned on every start
		// whether or not the key exists, so a missing key stores whatever
		// AnnUtils.getStrFromParams returns for it.
		AnnConstants.SPM_PAGE_NAME_ANN_LIST = AnnUtils.getStrFromParams(params, "spm_page_name_ann_list");
		AnnConstants.SPM_ID_ANN_LIST = AnnUtils.getStrFromParams(params, "spm_id_ann_list");
		AnnConstants.SPM_PAGE_NAME_ANN_DETAIL = AnnUtils.getStrFromParams(params, "spm_page_name_ann_detail");
		AnnConstants.SPM_ID_ANN_DETAIL = AnnUtils.getStrFromParams(params, "spm_id_ann_detail");

		if(params.containsKey("list_ui_special_style")){
			String uiStyle = (String)params.get("list_ui_special_style");
			// A blank style keeps the previous value instead of overwriting it.
			if(StringUtil.isNotBlank(uiStyle)){
				AnnConstants.LIST_UI_SPECIAL_STYLE = uiStyle;
			}
		}
		if(params.containsKey("param_key_list")){
			String paramKeys = (String)params.get("param_key_list");
			// Only an empty string is skipped here, so a whitespace value is still split. For
			// example a,b gives the two keys a and b, and a,b, also gives two, because
			// String.split drops trailing empty strings.
			if(StringUtil.isNotEmpty(paramKeys)){
				try{
					AnnConstants.PARAM_KEY_LIST = paramKeys.split(",");
				}catch (Exception e){
					Logger.log(e);
				}
			}
		}
		if(params.containsKey("date_time_style")){
			String dateStyle = (String)params.get("date_time_style");
			// As with the list style, a blank format leaves the current DATE_TIME_STYLE in place.
			if(StringUtil.isNotBlank(dateStyle)){
				AnnConstants.DATE_TIME_STYLE = dateStyle;
			}
		}
	}

	private void registerService(){
		BundlePlatform.registerGlobalService(AnnService.class,new AnnServiceImpl());
	}
	
	private void unRegisterService(){
		BundlePlatform.unregisterGlobalService(AnnService.class);
	}

	/**
	 * Sets the mtop API names for the given app.
	 * @param appEngName
	 */
	private void initMtop(String appEngName) {
		// There are three branches: two exact app names, and a last branch that also catches null.
		// The first branch fills both the Mtop names and the top-level API names and sets
		// BACK_IMG_COLOR.
		if ("CuntaoCRM".equals(appEngName)) {
			AnnConstants.Mtop.API_NAME_GET_SUMMARY = "mtop.cuntao.wireless.crmnotice.lastestwithcnt.query";
			AnnConstants.Mtop.API_VERSION_GET_SUMMARY= "1.0";
			AnnConstants.Mtop.API_NAME_ANN_LIST = "mtop.cuntao.wireless.crmnotice.listbypage.query";
			AnnConstants.Mtop.API_VERSION_ANN_LIST = "2.0";
			AnnConstants.Mtop.API_NAME_ANN_CATEGORY = "mtop.cuntao.wireless.crmnotice.typelist.get";
			AnnConstants.Mtop.API_VERSION_ANN_CATEGORY = "1.0";
			AnnConstants.Mtop.API_NAME_ANN_DETAIL = "mtop.cuntao.wireless.crmnotice.noticedetail.get";
			AnnConstants.Mtop.API_VERSION_ANN_DETAIL = "1.0";
			
			AnnConstants.Mtop.API_NAME_ANN_COMMENTS = "mtop.cuntao.wireless.crminteraction.comment.list";
			AnnConstants.Mtop.API_VERSION_ANN_COMMENTS = "1.0";
			AnnConstants.Mtop.API_NAME_ANN_VOTE = "mtop.cuntao.wireless.crminteraction.comment.vote";
			AnnConstants.Mtop.API_VERSION_ANN_VOTE = "1.0";
			AnnConstants.Mtop.API_NAME_ADD_COMMENT = "mtop.cuntao.wireless.crminteraction.comment.add";
			AnnConstants.Mtop.API_VERSION_ADD_COMMENT = "1.0";
			
			AnnConstants.API_NAME_GET_CATEGORY = "mtop.cuntao.wireless.crmnotice.typelist.get"; 
			AnnConstants.API_NAME_ANN_LIST = "mtop.cuntao.wireless.crmnotice.listbypage.query";
			AnnConstants.API_NAME_ANN_DETAIL = "mtop.cuntao.wireless.crmnotice.noticedetail.get";
			AnnConstants.BACK_IMG_COLOR = R.color.ann_theme_gray_back;
		} else if("CuntaoPartner".equals(appEngName)){
			AnnConstants.Mtop.API_NAME_GET_SUMMARY = "mtop.cuntao.wireless.cunpartner.notice.lastestwithcnt.query";
			AnnConstants.Mtop.API_VERSION_GET_SUMMARY= "1.0";
			
			AnnConstants.Mtop.API_NAME_ANN_LIST = "mtop.cuntao.wireless.cunpartnernotice.list";
			AnnConstants.Mtop.API_VERSION_ANN_LIST = "3.0";
			AnnConstants.Mtop.API_NAME_ANN_DETAIL = "mtop.cun.wireless.cunpartner.notice.detail.get";
			AnnConstants.Mtop.API_VERSION_ANN_DETAIL = "2.0";
		} else {
			// The summary API name is emptied and the category name set to null, so the values
			// written for this branch replace any earlier app's names.
			AnnConstants.Mtop.API_NAME_GET_SUMMARY = "";
			AnnConstants.Mtop.API_VERSION_GET_SUMMARY = "1.0";
			AnnConstants.Mtop.API_NAME_ANN_LIST = "mtop.alibaba.cuntao.notice.list";
			AnnConstants.Mtop.API_VERSION_ANN_LIST = "1.0";
			AnnConstants.API_NAME_GET_CATEGORY = null;
			AnnConstants.API_NAME_ANN_LIST = "mtop.alibaba.cuntao.notice.list";
			AnnConstants.API_NAME_ANN_DETAIL = "mtop.alibaba.cuntao.notice.detail";
			AnnConstants.BACK_IMG_COLOR = R.color.default_theme_color;
		}
	}

	@Override
	public void lazyInit() {
		super.lazyInit();
	}
	
}
