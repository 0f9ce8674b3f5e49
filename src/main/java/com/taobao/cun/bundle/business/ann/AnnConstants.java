/*
 * Holds the announcement bundle's shared names and settings: request names, storage key names,
 * intent and option key strings, and a set of non-final static fields that carry settings at
 * runtime. For example, AnnUtils.getDateTime reads DATE_TIME_STYLE. The non-final fields keep the
 * Java defaults (null, false, 0) unless code assigns them, and any such write is seen by every
 * later reader in the process.
 */
package com.taobao.cun.bundle.business.ann;

public class AnnConstants {

	/**
	 * Only the activity detail pair has values here; every other name and version field in this
	 * class stays null until assigned.
	 */
	static class Mtop{

		static String API_NAME_ANN_LIST;
		static String API_VERSION_ANN_LIST;

		static String API_NAME_ANN_CATEGORY;
		static String API_VERSION_ANN_CATEGORY;

		static String API_NAME_ANN_DETAIL;
		static String API_VERSION_ANN_DETAIL;

		static String API_NAME_ANN_COMMENTS;
		static String API_VERSION_ANN_COMMENTS;

		static String API_NAME_ADD_COMMENT;
		static String API_VERSION_ADD_COMMENT;

		static String API_NAME_GET_SUMMARY;
		static String API_VERSION_GET_SUMMARY;

		static String API_NAME_ANN_VOTE;
		static String API_VERSION_ANN_VOTE;

		static String API_NAME_ACTIVITY_DETAIL = "mtop.cuntao.wireless.cunpartnernotice.activitydetail.get";
		static String API_VERSION_ACTIVITY_DETAIL = "1.0";

	}

	/**
	 * Plain key names. Any name passed to AnnUtils.safeSave or safeGet is actually stored under
	 * that name plus an underscore and the current user id.
	 */
	static class StorageKey{
		static final String KEY_ANN_LIST = "AnnList";
		static final String KEY_ANN_CATEGORY = "AnnCategory";
		static final String KEY_ANN_DETAIL = "AnnDetail";
		static final String KEY_ANN_COMMENTS = "AnnComments";
		static final String KEY_ANN_SUMMARY = "AnnSummary";
		static final String KEY_HOMEPAGE_ANN_LIST = "HomepageAnnList";
	}

	public static final String PARAM_TITLE = "title";

	public static final String PARAM_START_FROM = "param_start_from";

	public static String[] PARAM_KEY_LIST;

	public static final String PARAM_MSG_ID = "msgId";


	public static String LIST_UI_SPECIAL_STYLE;

	public static final int COMMON_PAGE_SIZE = 10;


	public static String API_NAME_ANN_LIST;
	public static String API_NAME_GET_CATEGORY;
	public static String API_NAME_ANN_DETAIL;

	/**
	 * Starts at -1 rather than the int default of 0.
	 */
	public static int ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP = -1;

	public static final String BIZ_NAME_REMOTE = "Remote";


	//界面UI拆分
	public static int BACK_IMG_COLOR = android.R.color.white;


	public static final String KEY_SPM_ID_ANN_LIST =  "spm_id_ann_list";

	public static final String KEY_SPM_ID_ANN_DETAIL = "spm_id_ann_detail";

	public static final String KEY_SPM_PAGE_NAME_ANN_LIST = "spm_page_name_ann_list";

	public static final String KEY_SPM_PAGE_NAME_ANN_DETAIL = "spm_page_name_ann_detail";

	public static String SPM_PAGE_NAME_ANN_LIST;

	public static String SPM_PAGE_NAME_ANN_DETAIL;

	public static String SPM_ID_ANN_LIST;

	public static String SPM_ID_ANN_DETAIL;

	public static final String START_FROM_HOME = "startFromHome";

	public static final String KEY_MESSAGE_MAIN_DETAIL = "message_main_detail";

	public static final String KEY_PARAM_KEY_LSIT = "param_key_list";

	public static final String KEY_CHECK_PERSON_AREA_MATCH = "check_person_area_match";

	public static final String KEY_ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP = "ann_list_item_title_text_size_sp";

	public static final String KEY_DATE_TIME_STYLE = "date_time_style";

	public static final String DATE_TIME_STYLE_FULL = "full";

	/**
	 * While this is null, AnnUtils.getDateTime falls back to the day-only publishTime; only a
	 * value equal to DATE_TIME_STYLE_FULL selects the full timestamp.
	 */
	public static String DATE_TIME_STYLE;

	public static final String KEY_SUPPORT_CATEGORY = "support_category";

	public static boolean SUPPORT_CATEGORY;

	public static final String KEY_LIST_UI_SPECIAL_STYLE = "list_ui_special_style";

	public static final String KEY_ANN_MESSAGE_LIST = "ann_message_list";

	//已读未读功能开关KEY
	public static final String KEY_SUPPORT_UNREAD_LOGIC = "support_unread_logic";
	public static boolean SUPPORT_UNREAD_LOGIC;


	public static final String KEY_ANN_MESSAGE_CATALOG = "ann_message_catalog";



	public static boolean CHECK_PERSON_AREA_MATCH;

}
