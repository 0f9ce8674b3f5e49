/*
 * Turns fastjson-parsed server responses into announcement and comment models, and into a
 * message-center summary item. Each public entry point that takes a String follows the same
 * guards: empty text, a parse exception (logged) or an empty top-level object all give null. After
 * that, the object is walked with parseAnn and the smaller helpers. Those helpers return null for
 * a null or empty object or array, and the list builders skip null or empty elements. Apart from
 * the summary's unread count, scalar fields are copied as strings without conversion.
 */
package com.taobao.cun.bundle.business.ann.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentModel;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;
import com.taobao.cun.bundle.ann.model.ann.AnnListModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.ann.model.ann.AnnOrgModel;
import com.taobao.cun.bundle.ann.model.ann.AnnReplyCommentModel;
import com.taobao.cun.bundle.ann.model.ann.AnnTypeModel;
import com.taobao.cun.bundle.ann.model.ann.Attachment;
import com.taobao.cun.bundle.ann.model.ann.CoverImageModel;
import com.taobao.cun.bundle.ann.model.ann.MultiTypeContentModel;
import com.taobao.cun.bundle.ann.model.ann.UserModel;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.message.model.MessageMainItem;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

  /**
   * Throws, so the class cannot be instantiated even through reflection.
   */
  private JsonUtils() {
    throw new IllegalStateException("shouldn't init instance");
  }

  /**
   * Builds the summary entry for announcements: the title comes from a resource string, the
   * content from the announcement title, and the time from publishTime via DateUtils (0 if missing
   * or unparsable). The response must hold exactly one item; zero or several items return null.
   */
  @Nullable
  public static MessageMainItem parseAnnSummary(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject resultData = null;
    try {
      resultData = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (resultData == null || resultData.size() == 0) {
      return null;
    }
    JSONArray items = resultData.getJSONArray("items");
    if (items == null || items.size() != 1) {
      return null;
    }
    AnnModel annModel = parseAnn(items.getJSONObject(0));
    if (annModel == null) {
      return null;
    }
    MessageMainItem item = new MessageMainItem();
    item.msgTypeTitle = CunAppContext.getApplication().getResources().getString(R.string.cun_ann_summary_title);
    item.content = annModel.getTitle();
    item.msgCreateTime = DateUtils.parseDate(annModel.getPublishTime());
    item.icon = null;
    item.needClear="n";

    // A missing unreadCnt means Integer.parseInt(null), which throws NumberFormatException just as
    // non-numeric text does. The error is logged and unReadCnt keeps its default value.
    try {
      item.unReadCnt = Integer.parseInt(resultData.getString("unreadCnt"));
    } catch (NumberFormatException e) {
      Logger.log(e);
    }
    return item;
  }

  /**
   * Unlike parseAnnCategory, an "items" array that is present but empty yields an empty list, not
   * null; only a missing array yields null. Items that parseAnn rejects are dropped.
   */
  @Nullable
  public static ArrayList<AnnModel> parseHomepageAnnList(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject annResponseJson = null;
    try {
      annResponseJson = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (annResponseJson == null || annResponseJson.size() == 0) {
      return null;
    }
    JSONArray annListJson = annResponseJson.getJSONArray("items");
    if (annListJson == null) {
      return null;
    }
    int size = annListJson.size();
    ArrayList<AnnModel> list = new ArrayList<AnnModel>();
    for (int i = 0; i < size; i++) {
      AnnModel annModel = parseAnn(annListJson.getJSONObject(i));
      if (annModel != null) {
        list.add(annModel);
      }
    }
    return list;
  }

  /**
   * Reads the "result" array, not "items". A missing or empty array returns null, and null or
   * empty entries are dropped.
   */
  @Nullable
  public static ArrayList<AnnTypeModel> parseAnnCategory(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject annTypeResponseJson = null;
    try {
      annTypeResponseJson = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (annTypeResponseJson == null || annTypeResponseJson.size() == 0) {
      return null;
    }
    JSONArray annListJson = annTypeResponseJson.getJSONArray("result");
    if (annListJson == null || annListJson.size() == 0) {
      return null;
    }
    int size = annListJson.size();
    ArrayList<AnnTypeModel> list = new ArrayList<AnnTypeModel>();
    for (int i = 0; i < size; i++) {
      AnnTypeModel annTypeModel = parseAnnType(annListJson.getJSONObject(i));
      if (annTypeModel != null) {
        list.add(annTypeModel);
      }
    }
    return list;
  }

  /**
   * Once the response object is non-empty this does not return null. A missing "items" array
   * leaves size at 0, so the loop is skipped (which also avoids touching the null array) and the
   * model carries an empty list. The total is kept as the raw string, null when absent.
   */
  @Nullable
  public static AnnListModel parseAnnListModel(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject annResponseJson = null;
    try {
      annResponseJson = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (annResponseJson == null || annResponseJson.size() == 0) {
      return null;
    }
    JSONArray annListJson = annResponseJson.getJSONArray("items");
    int size = 0;
    List<AnnModel> annModels = new ArrayList<>();
    if (annListJson != null) {
      size = annListJson.size();
    }
    for (int i = 0; i < size; i++) {
      AnnModel annModel = parseAnn(annListJson.getJSONObject(i));
      if (annModel != null) {
        annModels.add(annModel);
      }
    }
    AnnListModel annListModel = new AnnListModel();
    annListModel.setTotalSize(annResponseJson.getString("total"));
    annListModel.setAnnModels(annModels);
    return annListModel;
  }

  /**
   * The detail response is itself the announcement object, so it goes straight to parseAnn with no
   * "items" wrapper.
   */
  @Nullable
  public static AnnModel parseAnnDetailModel(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject annResponseJson = null;
    try {
      annResponseJson = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (annResponseJson == null || annResponseJson.size() == 0) {
      return null;
    }
    return parseAnn(annResponseJson);
  }

  /**
   * Shared by every announcement entry point. The optional nested parts (type, icon type, cover
   * image, multi-type content, attachments, org list) are set only when present and non-empty;
   * otherwise the model keeps its own defaults. Plain string fields are always set, null when the
   * key is absent.
   */
  @Nullable
  public static AnnModel parseAnn(JSONObject annJson) {
    if (annJson == null || annJson.size() == 0) {
      return null;
    }
    AnnModel annModel = new AnnModel();
    annModel.setId(annJson.getString("id"));

    AnnTypeModel typeModel = parseAnnType(annJson.getJSONObject("type"));
    if (typeModel != null) {
      annModel.setType(typeModel);
    }
    annModel.setTitle(annJson.getString("title"));
    annModel.setName(annJson.getString("name"));
    annModel.setBusiStartTime(annJson.getString("busiStartTime"));
    try {
      // The icon type object is serialized back to text and bound to AnnModel.IconType by
      // fastjson. Any failure is printed, the icon type stays unset, and the rest of the parse
      // goes on.
      if(annJson.getJSONObject("iconType") != null) {
        annModel.setIconType(JSONObject.parseObject(annJson.getJSONObject("iconType").toJSONString(), AnnModel.IconType.class));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    annModel.setBusiEndTime(annJson.getString("busiEndTime"));

    // coverImageJson
    JSONObject coverImageJson = annJson.getJSONObject("coverImage");
    if (coverImageJson != null && coverImageJson.size() > 0) {
      CoverImageModel coverImageModel = new CoverImageModel();
      coverImageModel.setIdentifier(coverImageJson.getString("identifier"));
      coverImageModel.setName(coverImageJson.getString("name"));
      coverImageModel.setUrl(coverImageJson.getString("url"));
      coverImageModel.setFileType(coverImageJson.getString("fileType"));
      annModel.setCoverImage(coverImageModel);
    }

    annModel.setContent(annJson.getString("content"));
    List<MultiTypeContentModel> multiTypeContentModels = parseMultiTypeContentList(annJson.getJSONArray("multiTypeContent"));
    if (multiTypeContentModels != null && multiTypeContentModels.size() > 0) {
      annModel.setMultiTypeContent(multiTypeContentModels);
    }
    List<Attachment> attachments = parseAttachmentList(annJson.getJSONArray("attachments"));
    if (attachments != null && attachments.size() > 0) {
      annModel.setAttachments(attachments);
    }
    annModel.setPublishTime(annJson.getString("publishTime"));
    annModel.setTopIndex(annJson.getString("topIndex"));
    annModel.setReadCnt(annJson.getString("readCnt"));
    annModel.setHomepageShow(annJson.getString("homepageShow"));
    annModel.setCunmiHomepageShow(annJson.getString("cunmiHomepageShow"));
    annModel.setNew(annJson.getString("isNew"));
    annModel.setReadState(annJson.getString("readState"));
    annModel.setInfoSource(annJson.getString("infoSource"));
    // A "user" key whose value is null or empty still calls setUser, with the null returned by
    // parseAnnUser.
    if (annJson.containsKey("user")) {
      annModel.setUser(parseAnnUser(annJson.getJSONObject("user")));
    }
    List<AnnOrgModel> orgModels = parseAnnOrgList(annJson.getJSONArray("orgList"));
    if (orgModels != null && orgModels.size() > 0) {
      annModel.setOrgList(orgModels);
    }
    return annModel;
  }
  
  /**
   * Returns null for a null or empty object, in which case parseAnn leaves the type unset.
   */
  @Nullable
  public static AnnTypeModel parseAnnType(JSONObject annTypeJson) {
    if (annTypeJson == null || annTypeJson.size() == 0) {
      return null;
    }
    AnnTypeModel annTypeModel = new AnnTypeModel();
    annTypeModel.setCode(annTypeJson.getString("code"));
    annTypeModel.setDesc(annTypeJson.getString("desc"));
    return annTypeModel;
  }

  /**
   * Returns null, not an empty list, for a null or empty array. If every element is null or an
   * empty object, the result is an empty list, which parseAnn also ignores because it checks the
   * size.
   */
  @Nullable
  public static List<MultiTypeContentModel> parseMultiTypeContentList(JSONArray multiTypeJson) {
    if (multiTypeJson == null || multiTypeJson.size() == 0) {
      return null;
    }
    List<MultiTypeContentModel> multiTypeContentModels = new ArrayList<>();
    int size = multiTypeJson.size();
    for (int i = 0; i < size; i++) {
      JSONObject itemJson = multiTypeJson.getJSONObject(i);
      if (itemJson == null || itemJson.size() == 0) {
        continue;
      }
      MultiTypeContentModel multiTypeContentModel = new MultiTypeContentModel();
      multiTypeContentModel.setType(itemJson.getString("type"));
      multiTypeContentModel.setKey(itemJson.getString("key"));
      multiTypeContentModel.setValue(itemJson.getString("value"));
      multiTypeContentModels.add(multiTypeContentModel);
    }
    return multiTypeContentModels;
  }

  /**
   * Follows the same rules as parseMultiTypeContentList: a null or empty array gives null, and
   * entries that are null or empty objects are skipped. For example, [{}, {"name":"a"}] yields one
   * attachment.
   */
  @Nullable
  public static List<Attachment> parseAttachmentList(JSONArray attachmentJson) {
    if (attachmentJson == null || attachmentJson.size() == 0) {
      return null;
    }
    List<Attachment> attachments = new ArrayList<>();
    int size = attachmentJson.size();
    for (int i = 0; i < size; i++) {
      JSONObject itemJson = attachmentJson.getJSONObject(i);
      if (itemJson == null || itemJson.size() == 0) {
        continue;
      }
      Attachment attachment = new Attachment();
      attachment.setIdentifier(itemJson.getString("identifier"));
      attachment.setName(itemJson.getString("name"));
      attachment.setFileType(itemJson.getString("fileType"));
      attachment.setUrl(itemJson.getString("url"));
      attachments.add(attachment);
    }
    return attachments;
  }

  /**
   * Reads only userId and userName. It serves announcement users, comment users and reply targets
   * alike.
   */
  @Nullable
  private static UserModel parseAnnUser(JSONObject userJson) {
    if (userJson == null || userJson.size() == 0) {
      return null;
    }
    UserModel userModel = new UserModel();
    userModel.setUserId(userJson.getString("userId"));
    userModel.setUserName(userJson.getString("userName"));
    return userModel;
  }

  /**
   * Returns null for a null or empty array and skips null or empty entries, so parseAnn sets an
   * org list only when at least one org object has content.
   */
  public static List<AnnOrgModel> parseAnnOrgList(JSONArray orgListJson) {
    if (orgListJson == null || orgListJson.size() == 0) {
      return null;
    }
    List<AnnOrgModel> orgModels = new ArrayList<>();
    int size = orgListJson.size();
    for (int i = 0; i < size; i++) {
      JSONObject itemJson = orgListJson.getJSONObject(i);
      if (itemJson == null || itemJson.size() == 0) {
        continue;
      }
      AnnOrgModel orgModel = new AnnOrgModel();
      orgModel.setId(itemJson.getString("id"));
      orgModel.setName(itemJson.getString("name"));
      orgModel.setFullIdPath(itemJson.getString("fullIdPath"));
      orgModels.add(orgModel);
    }
    return orgModels;
  }

  /**
   * The vote counts, comment count and operatorVoteType are copied as strings, and the "pages" key
   * feeds setPage. Items are set only when a non-empty array is present, so a response with no
   * comments leaves the model's items at its default.
   */
  @Nullable
  public static AnnCommentsModel parseAnnComments(String resultJson) {
    if (TextUtils.isEmpty(resultJson)) {
      return null;
    }
    JSONObject annCommentsResponseJson = null;
    try {
      annCommentsResponseJson = JSON.parseObject(resultJson);
    } catch (Exception e) {
      Logger.log(e);
    }
    if (annCommentsResponseJson == null || annCommentsResponseJson.size() == 0) {
      return null;
    }

    AnnCommentsModel annCommentsModel = new AnnCommentsModel();
    annCommentsModel.setPage(annCommentsResponseJson.getString("pages"));
    annCommentsModel.setUpVoteCnt(annCommentsResponseJson.getString("upVoteCnt"));
    annCommentsModel.setDownVoteCnt(annCommentsResponseJson.getString("downVoteCnt"));
    annCommentsModel.setCommentCnt(annCommentsResponseJson.getString("commentCnt"));
    annCommentsModel.setOperatorVoteType(annCommentsResponseJson.getString("operatorVoteType"));
    if (annCommentsResponseJson.containsKey("items")) {
      JSONArray annListJson = annCommentsResponseJson.getJSONArray("items");
      if (annListJson != null && annListJson.size() > 0) {
        int size = annListJson.size();
        List<AnnCommentModel> annCommentModels = new ArrayList<AnnCommentModel>();
        for (int i = 0; i < size; i++) {
          AnnCommentModel commentModel = parseAnnComment(annListJson.getJSONObject(i));
          if (commentModel != null) {
            annCommentModels.add(commentModel);
          }
        }
        annCommentsModel.setItems(annCommentModels);
      }
    }
    return annCommentsModel;
  }

  /**
   * Replies under "children" are parsed one level deep with parseAnnReplyComment; no nested
   * children are read from a reply. The user is set even when absent, as null.
   */
  @Nullable
  private static AnnCommentModel parseAnnComment(JSONObject annCommentJson) {
    if (annCommentJson == null || annCommentJson.size() == 0) {
      return null;
    }
    AnnCommentModel annCommentModel = new AnnCommentModel();
    annCommentModel.setId(annCommentJson.getString("id"));
    annCommentModel.setContent(annCommentJson.getString("content"));
    annCommentModel.setCommentTime(annCommentJson.getString("commentTime"));
    annCommentModel.setRootCommentId(annCommentJson.getString("rootCommentId"));
    annCommentModel.setUser(parseAnnUser(annCommentJson.getJSONObject("user")));

    if (annCommentJson.containsKey("children")) {
      JSONArray replyCommentJsons = annCommentJson.getJSONArray("children");
      if (replyCommentJsons != null && replyCommentJsons.size() > 0) {
        List<AnnReplyCommentModel> replyCommentModels = new ArrayList<AnnReplyCommentModel>();
        int size = replyCommentJsons.size();
        for (int i = 0; i < size; i++) {
          AnnReplyCommentModel replyCommentModel = parseAnnReplyComment(replyCommentJsons.getJSONObject(i));
          if (replyCommentModel != null) {
            replyCommentModels.add(replyCommentModel);
          }
        }
        annCommentModel.setChildren(replyCommentModels);
      }
    }

    return annCommentModel;
  }

  /**
   * Both replyTo and user go through parseAnnUser, so either one is null when its object is
   * missing or empty.
   */
  @Nullable
  private static AnnReplyCommentModel parseAnnReplyComment(JSONObject replyCommentJson) {
    if (replyCommentJson == null || replyCommentJson.size() == 0) {
      return null;
    }
    AnnReplyCommentModel replyCommentModel = new AnnReplyCommentModel();
    replyCommentModel.setId(replyCommentJson.getString("id"));
    replyCommentModel.setCreator(replyCommentJson.getString("creator"));
    replyCommentModel.setContent(replyCommentJson.getString("content"));
    replyCommentModel.setCommentTime(replyCommentJson.getString("commentTime"));
    replyCommentModel.setRootCommentId(replyCommentJson.getString("rootCommentId"));
    replyCommentModel.setReplyTo(parseAnnUser(replyCommentJson.getJSONObject("replyTo")));
    replyCommentModel.setUser(parseAnnUser(replyCommentJson.getJSONObject("user")));

    return replyCommentModel;
  }


}
