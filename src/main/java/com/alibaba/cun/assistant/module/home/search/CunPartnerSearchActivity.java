/*
 * Search screen that pairs a SearchView with tabbed result pages in a ViewPager and hands search
 * logic to CunPartnerSearchPresenter, which listens to both query text and page changes. The
 * activity exposes its tab layout and pager to the presenter and offers callbacks for it to toggle
 * the hint, relabel the back control and set hint text. Setup order matters: views are bound
 * first, then the presenter is created and given the intent's search type. Only after
 * presenter.onCreate are the listeners attached and the initial query and tab applied.
 */
package com.alibaba.cun.assistant.module.home.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.search.presenter.CunPartnerSearchPresenter;
import com.alibaba.cun.assistant.work.tools.WidgetUtil;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.util.StringUtil;

@BundleAction(uri = "search/base")
@TrackAnnotation(pageName = "Page_Cun_Partner_Search", spm = "11610377")
public class CunPartnerSearchActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private SearchView searchView;

    private View searchIcon;

    private TextView hintText;

    /**
     * A TextView rather than an image, because its label doubles as state: onClick either finishes
     * the activity or triggers a search depending on the text.
     */
    private TextView backIcon;

    // 打开搜索页面时，如果有默认输入词，则先填进去
    private String queryString;

    private CunPartnerSearchPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity);
        initView();
        presenter = new CunPartnerSearchPresenter(CunPartnerSearchActivity.this);
        // initData must run after the presenter exists because it writes presenter.searchType. It
        // runs before presenter.onCreate, so the search type is already set when that call runs.
        initData();
        presenter.onCreate();
        searchView.setOnQueryTextListener(presenter);
        viewPager.addOnPageChangeListener(presenter);
        // The field is prefilled after the query-text listener is attached, so the presenter sees
        // the preset query as a text change.
        if (StringUtil.isNotBlank(queryString)) {
            TextView searchInput = searchView.findViewById(R.id.search_src_text);
            searchInput.setText(queryString);
        }
        if (StringUtil.isNotBlank(presenter.searchType)) {
            // Jumps to the tab whose index the presenter maps from the requested search type.
            viewPager.setCurrentItem(presenter.getFragmentIndexBySearchType(presenter.searchType));
        }
    }

    private void initData() {
        // Each extra is read only when present, so a missing queryString leaves the field null and
        // the prefill step in onCreate is skipped.
        if (getIntent().hasExtra("searchType")) {
            presenter.searchType = getIntent().getStringExtra("searchType");
        }
        if(getIntent().hasExtra("queryString")) {
            queryString = getIntent().getStringExtra("queryString");
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.cunpartner_search_tab_layout);
        viewPager = findViewById(R.id.cunpartner_search_view_pager);
        searchView = findViewById(R.id.cunpartner_search_view);
        searchIcon = findViewById(R.id.cunpartner_search_hint_icon);
        hintText = findViewById(R.id.cunpartner_search_hint_tv);
        backIcon = findViewById(R.id.cunpartner_search_back);
        backIcon.setOnClickListener(this);

        // onActionViewExpanded shows the input field instead of a collapsed icon. clearFocus stops
        // it from grabbing focus right away; focus is requested later in onResume through
        // openKeyBoard.
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        // The close button and text field are internal views of the support SearchView, looked up
        // by their support ids. Both must exist before they are tinted, and any failure while
        // tinting is only logged.
        if (searchView.findViewById(R.id.search_src_text) != null && searchView.findViewById(R.id.search_close_btn) != null) {
            try {
                ImageView iv = (ImageView) searchView.findViewById(R.id.search_close_btn);
                iv.setColorFilter(ContextCompat.getColor(CunPartnerSearchActivity.this, R.color.serviceorder_primary_text));
                TextView tv = (TextView) searchView.findViewById(R.id.search_src_text);
                tv.setTextColor(ContextCompat.getColor(CunPartnerSearchActivity.this, R.color.serviceorder_primary_text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        WidgetUtil.setIndicator(tabLayout, 12, 12);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting focus and an always-visible soft input on every resume brings the keyboard
        // back whenever the user returns to this screen.
        openKeyBoard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * While the field has focus, the placeholder icon and hint text are hidden; otherwise both
     * show over the field.
     */
    public void changeSearchView(boolean isFocus) {
        searchIcon.setVisibility( isFocus ? View.GONE: View.VISIBLE);
        hintText.setVisibility(isFocus ? View.GONE: View.VISIBLE);
    }

    public void openKeyBoard() {
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cunpartner_search_back) {
            // The back control's label decides its role. When the label has been set to "搜索"
            // through changeActionText, a tap runs the presenter's search; any other label closes
            // the activity.
            if ("搜索".contentEquals(backIcon.getText())) {
                presenter.doSearchAction();
            } else {
                finish();
            }
        }
    }

    public void changeActionText(String actionText) {
        // Null or blank labels are ignored, so the current label stays.
        if (backIcon != null && StringUtil.isNotBlank(actionText)) {
            backIcon.setText(actionText);
        }
    }

    public void setHintText(String hint) {
        // As with changeActionText, a blank hint leaves the existing text in place.
        if (hintText != null && StringUtil.isNotBlank(hint)) {
            hintText.setText(hint);
        }
    }
}
