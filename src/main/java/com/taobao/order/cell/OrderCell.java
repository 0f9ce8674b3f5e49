/*
 * Holds one list cell: a type, kept as an enum and/or a raw string, a list of components and a
 * storage component the cell shares with others. The JSON constructor reads "cellType" and the
 * "cellData" array and builds each component with ComponentFactory. getComponent later finds a
 * component by type and, for BIZ components, also by tag. getCellTypeString prefers the enum's
 * name and falls back to the raw string.
 */
package com.taobao.order.cell;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentFactory;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.StorageComponent;

import java.util.ArrayList;
import java.util.List;

public class OrderCell {

    private CellType mCellType;
    /**
     * Only the String constructor leaves this as the sole type: the JSON constructor always sets
     * mCellType too, to UNKNOWN if the string is unmatched.
     */
    private String mCellTypeString;
    private List<Component> mComponentList;
    private StorageComponent mStorageComponent;

    public OrderCell(CellType type) {
        mCellType = type;
    }

    public OrderCell(String type) {
        mCellTypeString = type;
    }

    public OrderCell(JSONObject jsonObj) {
        // A null JSON object yields a cell with null type and null component list.
        if (null == jsonObj)
            return;

        mCellTypeString = jsonObj.getString("cellType");
        this.mCellType = CellType.getComponentTypeByDesc(jsonObj.getString("cellType"));
        JSONArray cellData = jsonObj.getJSONArray("cellData");
        if (null != cellData) {
            mComponentList = new ArrayList<Component>();
            Component componentInstance;
            JSONObject componentJson;
            for (int i = 0; i < cellData.size(); i++) {
                componentJson = cellData.getJSONObject(i);
                // Null entries in the array are skipped and add nothing to the list.
                if (componentJson == null) {
                    continue;
                }
                try {
                    componentInstance = ComponentFactory.make(componentJson);
                    // HOLDER cells wrap JSON the factory does not recognise in a plain Component.
                    // Other cell types add the factory's result as it is, which may be null;
                    // getComponent skips null entries.
                    if (componentInstance == null && CellType.HOLDER == this.mCellType) {
                        componentInstance = new Component(componentJson);
                    }
                    mComponentList.add(componentInstance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setStorageComponent(StorageComponent mStorageComponent) {
        this.mStorageComponent = mStorageComponent;
    }

    public StorageComponent getStorageComponent() {
        return mStorageComponent;
    }


    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(ComponentType componentType, ComponentTag componentTag) {
        // Returns the first component whose type matches. Tags are compared only for BIZ, where
        // componentTag must be non-null. The unchecked cast means a wrong T fails with
        // ClassCastException at the caller.
        if (mComponentList == null || mComponentList.size() <= 0) {
            return null;
        }
        for (Component component : mComponentList) {
            if (component != null && component.getType() == componentType) {

                if (componentType == ComponentType.BIZ && !componentTag.getDesc().equals(component.getTag())) {
                    continue;
                }

                return (T) component;
            }
        }
        return null;
    }

    public String getCellTypeString() {
        // Once setCellType or the JSON constructor has set the enum, its name wins over any raw
        // string.
        if (mCellType != null) {
            return mCellType.getDesc().toString();
        }
        return mCellTypeString;
    }

    public CellType getCellType() {
        return mCellType;
    }

    public void setCellType(CellType cellType) {
        mCellType = cellType;
    }

    public List<Component> getComponentList() {
        return mComponentList;
    }

    public void addComponent(Component component) {
        if (mComponentList == null) {
            mComponentList = new ArrayList<Component>();
        }
        mComponentList.add(component);
    }

}
