package com.alibaba.cun.assistant.module.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.MessageTabModel;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.viewholder.MessageTabCommonMessageViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.MessageTabEmptyViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.MessageTabTitleViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.TabTopMessageViewHolder;
import com.alibaba.cun.assistant.work.service.UnReadMessageService;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab: the announcement entry on top, then the message center's categories with
 * their latest message and unread count. Pulling down reloads them and the unread total.
 */
public class MessageTabFragment extends TabFragment implements XRecyclerView.LoadingListener {

    public static final int TYPE_TOP = 0;

    public static final int TYPE_COMMON = 1;

    public static final int TYPE_TITLE = 5;

    public static final int TYPE_EMPTY = 6;

    private XRecyclerView recyclerView;

    private final List<MessageTabItem> items = new ArrayList<>();

    private final RecyclerView.Adapter<CunBaseViewHolder> adapter = new RecyclerView.Adapter<CunBaseViewHolder>() {
        @Override
        public CunBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TOP:
                    return new TabTopMessageViewHolder(parent);
                case TYPE_TITLE:
                    return new MessageTabTitleViewHolder(parent);
                case TYPE_EMPTY:
                    return new MessageTabEmptyViewHolder(parent);
                default:
                    return new MessageTabCommonMessageViewHolder(parent);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(CunBaseViewHolder holder, int position) {
            holder.bindData(items.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.message_tab_fragment, container, false);
        recyclerView = (XRecyclerView) view.findViewById(R.id.message_tab_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void doActivityCreated(Bundle savedState) {
        load();
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onLoadMore() {
    }

    private void load() {
        MessageTabModel.loadCommonMessageData(false, new MessageTabModel.LoadCommonMessageDataCallback() {
            @Override
            public void onFailure() {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.refreshComplete();
                UIHelper.showToastAsCenter(getActivity(), "消息加载失败，请下拉重试");
            }

            @Override
            public void onSuccess(boolean isCache, List<MessageTabItem> data) {
                items.clear();
                items.add(new MessageTabItem(TYPE_TOP, MessageTabModel.getAnnMessageData()));
                items.addAll(data);
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
            }
        });
        UnReadMessageService unReadMessageService = BundlePlatform.getService(UnReadMessageService.class);
        if (unReadMessageService != null) {
            unReadMessageService.getTotalUnreadCnt();
        }
    }
}
