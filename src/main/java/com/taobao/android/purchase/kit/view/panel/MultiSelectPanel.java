/*
 * Multi-select panel: the options of all groups are flattened into one list, and the component
 * decides the selected ids at each step through tryChoosing. Each check change passes the tapped
 * option's id and the current selection to tryChoosing and shows the result. confirm() writes the
 * last selection back to the component.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.SelectAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectGroup;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPanel extends PopupPanel<MultiSelectComponent> implements
        CompoundButton.OnCheckedChangeListener {

    private ListView listView;

    private MultiSelectComponent multiSelectComponent;

    private SelectAdapter<SelectOption> adapter;

    private List<String> selectedIds;

    public MultiSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_select, null);
        listView = (ListView) containView.findViewById(R.id.lv_list);
        return containView;
    }

    @Override
    public void fillData(MultiSelectComponent data) {
        multiSelectComponent = data;
        setTitle(multiSelectComponent.getTitle());
        List<MultiSelectGroup> groups = multiSelectComponent.getGroups();
        List<SelectOption> options = new ArrayList<SelectOption>();
        // Group boundaries are dropped; options appear in group order.
        for (MultiSelectGroup group : groups) {
            options.addAll(group.getOptions());
        }
        // The initial selection comes from tryChoosing with no option and no prior selection.
        selectedIds = multiSelectComponent.tryChoosing(null, null);
        adapter = new SelectAdapter<SelectOption>(activity, options, selectedIds);
        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(this);
    }

    @Override
    public void confirm() {
        // Only confirm passes the working selection to the component.
        multiSelectComponent.setSelectedIds(selectedIds);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SelectOption option = (SelectOption) compoundButton.getTag();
        // The component returns the whole new selection, which replaces the old one instead of a
        // single id being toggled here.
        selectedIds = multiSelectComponent.tryChoosing(option.getId(), selectedIds);
        adapter.setSelectedIds(selectedIds);
        adapter.notifyDataSetChanged();
    }
}
