/*
 * Drives the order search screen by wiring the input box, the suggestion list and the history
 * area, and deciding which of the last two is visible. Each non-blank edit posts its text to a
 * handler, which sends a query to a remote customer lookup. The callback stores the result in a
 * cache keyed by that exact text, then re-renders from the cache entry for whatever the box holds
 * now. Choosing a suggestion, choosing a history chip or pressing the search key opens the order
 * list page. Suggestion picks are also saved to persistent history under one storage key.
 */
package com.taobao.cun.bundle.order.search;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.custom.CTOrderListActivity;
import com.taobao.cun.bundle.order.util.OrderTraceUtil;
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.autoformat.AutoFormatFrameLayout;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 处理订单搜索的逻辑
 *
 */
public class ServiceOrderSearchController implements TextWatcher, TextView.OnEditorActionListener {
    private final static String HISTORY_KEY = "search_key";

    private EditText searchInput;
    private ListView searchSuggestion;
    private View searchHistory;
    private View closeImg;
    private View hintLayout;
    private SearchSuggestionAdapter suggestionAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Maps each queried text, exactly as typed, to its result list. Entries are only added or
     * overwritten, and the view reads the entry for the current text.
     */
    private HashMap<String, ArrayList<SuggestionItem>> cache = new HashMap<>();
    private ServiceOrderSearchActivity activity;

    /*请求联想数据*/
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                requestSuggestion((String) msg.obj);
            }
            return true;
        }
    });

    public ServiceOrderSearchController(ServiceOrderSearchActivity activity) {
        this.activity = activity;
        suggestionAdapter = new SearchSuggestionAdapter(activity, this);
        searchSuggestion = (ListView) activity.findViewById(R.id.serviceorder_search_suggestion);
        searchSuggestion.setAdapter(suggestionAdapter);

        searchHistory = activity.findViewById(R.id.serviceorder_search_history_zone);
        closeImg = activity.findViewById(R.id.serviceorder_search_close);
        hintLayout = activity.findViewById(R.id.serviceorder_hint_layout);
        historyAdapter = new SearchHistoryAdapter(activity, this);
        AutoFormatFrameLayout historyRoot = (AutoFormatFrameLayout) searchHistory.findViewById(R.id.serviceorder_search_history);
        historyRoot.setAdapter(historyAdapter);
        searchHistory.findViewById(R.id.serviceorder_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });

        // searchInput is assigned further down, but this listener only runs on a later click, when
        // it is already set.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                closeImg.setVisibility(View.GONE);
            }
        });
        searchInput = (EditText) activity.findViewById(R.id.serviceorder_search_input);
        // Listeners are attached before the initial text is set. A query passed in the intent's
        // queryString extra therefore fires onTextChanged and requests suggestions straight away.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setText(getInitQueryString());
        // Sets the first visibility state. With no cached results yet, this shows the history
        // area.
        updateSuggestionsOrHistory();
    }

    private String getInitQueryString(){
    	if(activity != null && activity.getIntent() != null){
    		return StringUtil.defaultIfBlank(activity.getIntent().getStringExtra("queryString"));
    	}
    	return "";
    }
    
    /*请求联想数据*/
    private void requestSuggestion(final String query) {
        final HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("stationId", ServiceOrderController.getInstance().getStationId());
        params.put("queryString", StringUtil.defaultIfBlank(query));
        // Requests the first page of up to 30 customers that match the query for the current
        // station.
        params.put("pageId","1");
        params.put("pageSize", "30");
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.cuntaoar.customerservice.querysimplecustomers","1.0",new RequestCallback(query),params,Response.class);
    }

    /*处理请求回调*/
    class RequestCallback implements ApiSuccessCallback {
        /**
         * The text the request was made for, used as the cache key so results stay tied to their
         * query.
         */
        private String keyword;

        public RequestCallback(String key) {
            keyword = key;
        }

        @Override
        public void onSuccess(int i, @NonNull Object o, Object... objects) {
            Response response = (Response) o;
            ResponseData dt = response.getData();
            if(dt != null) {
                cache.put(keyword, new ArrayList<SuggestionItem>(dt.result));
                // Re-renders from the current input text, not from this keyword. Say the user
                // typed on from "a" to "ab" before this reply: the "a" results are cached, but the
                // view shows the "ab" entry, or history if there is none yet.
                updateSuggestionsOrHistory();
            }
        }
    }

    /*显示搜索联想或搜索历史*/
    private void updateSuggestionsOrHistory() {
        List<SuggestionItem> items = cache.get(searchInput.getText().toString());
        suggestionAdapter.setData(items);
        // Visibility follows the adapter count, so a missing or empty cache entry hides
        // suggestions and shows history.
        boolean show = suggestionAdapter.getCount() > 0;
        searchSuggestion.setVisibility(show?View.VISIBLE:View.GONE);
        searchHistory.setVisibility(show?View.GONE:View.VISIBLE);
    }

    public void onResume() {
        openKeyBoard();
    }

    public void onDestory() {
        if(activity!=null) {
            activity = null;
        }
    }

    public void openKeyBoard() {
        if(activity == null) {
            return ;
        }
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // Asks the window to keep the soft keyboard shown once the input has focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /*跳转到订单列表页*/
    public void goToListPage(String name, String mirrorId) {
        if(activity==null) {
            return ;
        }
        // Only one trace event is sent; a keyword search wins over a villager search when both are
        // given.
        if(StringUtil.isNotBlank(name)){
            HashMap<String,String> params = new HashMap<>();
            params.put("keyword",name);
            OrderTraceUtil.widgetUsed("searchByKeyword",params);
        }else if(StringUtil.isNotBlank(mirrorId)){
            HashMap<String,String> params = new HashMap<>();
            params.put("villagerId",mirrorId);
            OrderTraceUtil.widgetUsed("searchByVillager",params);
        }
        Intent intent = new Intent(activity, CTOrderListActivity.class);
        UrlBuilder builder = new UrlBuilder().setHost("serviceorder/list");
        if(StringUtil.isNotBlank(name)){
        	builder.addParam("queryString", name);
        	intent.putExtra("queryString",name);
        }
        if(StringUtil.isNotBlank(mirrorId)){
        	builder.addParam("villagerMirrorId", mirrorId);
        	intent.putExtra("villagerMirrorId",mirrorId);
        }
        // CLEAR_TOP brings an existing list activity in this task forward and finishes those above
        // it, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CommonUtils.mergeContextParameter(intent,activity);
        activity.startActivity(intent);
        RouterAnimHelper.openAnim(activity);
    }

    /*加载搜索历史记录*/
    public List<SuggestionItem> loadSearchHistory() {
        List<SuggestionItem> result = StorageUtil.getInstance().getArrayObject(HISTORY_KEY, SuggestionItem.class);
        // Never returns null, so the history adapter can use the list directly.
        if( result == null) {
            result = new ArrayList<SuggestionItem>();
        }
        return result;
    }

    /*清除搜索历史记录*/
    public void clearSearchHistory() {
        OrderTraceUtil.widgetUsed("cleanHistory",null);
        // Removes the stored history, then empties the adapter's list in place so the chips
        // disappear at once.
        StorageUtil.getInstance().clearAllData(HISTORY_KEY);
        historyAdapter.clearData();
    }

    /*添加搜索历史*/
    public void addSearchHistory(SuggestionItem item) {
        // addItem returns the adapter's full list after any de-duplication. That whole list is
        // written back under the single history key and replaces the stored one.
        StorageUtil.getInstance().saveObject(HISTORY_KEY, (ArrayList) historyAdapter.addItem(item));
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(StringUtil.isNotBlank(charSequence.toString())) {
            // Only messages still queued are dropped, since the new one is sent with no delay and
            // is then handled in order on the handler's thread.
            handler.removeMessages(0); //移除之前的查询
            handler.obtainMessage(0, charSequence.toString()).sendToTarget();
            hintLayout.setVisibility(View.GONE);
            closeImg.setVisibility(View.VISIBLE);
        } else {
            //不显示联想，只显示历史
            updateSuggestionsOrHistory();
            // Blank text makes no request. The update just above finds no cache entry, because
            // only non-blank text is ever cached, and so it shows history.
            hintLayout.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //empty
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action with non-blank text is consumed, and that text is
        // trimmed before use. Anything else returns false so default handling runs.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String name = textView.getText().toString();
            if(StringUtil.isNotBlank(name)) {
                goToListPage(name.trim(),null);
                return true;
            }
        }
        return false;
    }


    /*=== 请求结果的结构数据 ===*/
    public static class ResponseData implements IMTOPDataObject {
        public List<SuggestionItem> result;
    }

    public static class Response extends BaseOutDo{
        private ResponseData data;

        public void setData(ResponseData d) {
            data = d;
        }

        @Override
        public ResponseData getData() {
            return data;
        }
    }

    /*接口返回的用户数据*/
    public static class SuggestionItem implements Serializable, IMTOPDataObject {
        public String mobile;
        public String formerName;
        public String name;
        public String id;
        public String mirrorId;
        public String contactPhone;

        /**
         * Identity is the pair of id and mirror id, so two items for the same customer with
         * different display fields count as equal. For example, id "7" with mirrorId "9" hashes as
         * the string "79".
         */
        @Override
        public int hashCode() {
            return (id+mirrorId).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }
            if(obj == this) {
                return true;
            }
            if(obj instanceof SuggestionItem) {
                return id.equals(((SuggestionItem) obj).id) && mirrorId.equals(((SuggestionItem) obj).mirrorId);
            }
            return false;
        }


    }
}
