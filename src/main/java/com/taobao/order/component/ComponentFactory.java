/*
 * Turns a component's JSON into the matching Component subclass. make reads the type and hands the
 * checkbox and label types to their classes directly, while biz types go to makeBizComponent,
 * which picks a class by the tag string. A missing type or tag, or one with no case here, yields
 * null, so callers must handle a null result.
 */
package com.taobao.order.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.order.component.CunVillagerComponent;
import com.taobao.order.component.basic.CheckBoxComponent;
import com.taobao.order.component.basic.LabelComponent;
import com.taobao.order.component.biz.AddressComponent;
import com.taobao.order.component.biz.GalleryComponent;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.LogisticsHolderComponent;
import com.taobao.order.component.biz.MemoComponent;
import com.taobao.order.component.biz.OrderInfoComponent;
import com.taobao.order.component.biz.OrderOpComponent;
import com.taobao.order.component.biz.OrderTimeOutComponent;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.PayComponent;
import com.taobao.order.component.biz.PayDetailComponent;
import com.taobao.order.component.biz.PayDetailComponentV2;
import com.taobao.order.component.biz.RecommendHolderComponent;
import com.taobao.order.component.biz.SellerComponent;
import com.taobao.order.component.biz.ServiceInfoComponent;
import com.taobao.order.component.biz.StatusComponent;
import com.taobao.order.component.biz.StepComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.component.biz.TalkSellerComponent;
import com.taobao.order.component.biz.TemplateComponent;

public class ComponentFactory {

	/**
	 * data to component 
	 * @param data
	 * @throws Exception
	 */
	public static Component make(JSONObject data) throws Exception {
		// Null data or a missing type string stops before any lookup and yields null.
		if (data == null){
			return null;
		}
		String type = data.getString("type");
		if(type == null){
			return null;
		}
		ComponentType ct = ComponentType.getComponentTypeByDesc(type);
		Component comp = null;
		// Types other than BIZ, CHECKBOX and LABEL fall through the switch and leave comp null.
		switch (ct) {
		case BIZ:
			comp = makeBizComponent(data);
			break;
		case CHECKBOX:
			comp = new CheckBoxComponent(data);
			break;
		case LABEL:
			comp = new LabelComponent(data);
			break;
		}
		return comp;
	}

	/**
	 * biz component maker
	 */
	private static Component makeBizComponent(JSONObject data){
		if(data == null){
			return null;
		}
		String tag = data.getString("tag");
		if(tag == null){
			return null;
		}
		// An unmapped tag string becomes UNKNOWN, which has no case below, so the result is null.
		ComponentTag ct = ComponentTag.getComponentTagByDesc(tag);
		Component comp = null;
		// Each case passes the whole data object, not just its fields, to the subclass
		// constructor.
		switch (ct) {
		case STORAGE:
			comp = new StorageComponent(data);
			break;
		case SELLER:
			comp = new SellerComponent(data);
			break;
		case PAGE:
			comp = new PageComponent(data);
			break;
		case STATUS:
			comp = new StatusComponent(data);
			break;
		case ITEM:
			comp = new ItemComponent(data);
			break;
		case PAY:
			comp = new PayComponent(data);
			break;
		case ORDEROP:
			comp = new OrderOpComponent(data);
			break;
		case ADDRESS:
			comp = new AddressComponent(data);
			break;
		case TALK_SELLER:
			comp = new TalkSellerComponent(data);
			break;
		case ORDER_INFO:
			comp = new OrderInfoComponent(data);
			break;
		// PAY_DETAIL_V2 and PAY_DETAIL are separate tags with separate classes, chosen by the
		// exact strings paydetailV2 and paydetail.
		case PAY_DETAIL_V2:
		    comp = new PayDetailComponentV2(data);
		    break;
		case PAY_DETAIL:
			comp = new PayDetailComponent(data);
			break;
		case MEMO:
			comp = new MemoComponent(data);
			break;
		// Sub-order operations reuse OrderOpComponent, the same class as ORDEROP, so both tags
		// produce the same class and differ only in their data.
		case SUB_ORDER_OP:
			comp = new OrderOpComponent(data);
			break;
        case LOGISTICS_HOLDER:
            comp = new LogisticsHolderComponent(data);
            break;
        case RECOMMEND_HOLDER:
            comp = new RecommendHolderComponent(data);
            break;
        case SERVICE_INFO:
            comp = new ServiceInfoComponent(data);
            break;
        case STEP:
            comp = new StepComponent(data);
            break;
        case GALLERY:
            comp = new GalleryComponent(data);
            break;
        case TEMPLATE:
            comp = new TemplateComponent(data);
            break;
		case ORDER_TIMEOUT:
			comp = new OrderTimeOutComponent(data);
			break;
        case CUN_VILLAGER:
            // CUN_VILLAGER builds a class from another package, the only case here outside
            // com.taobao.order.component.
            comp = new CunVillagerComponent(data);
            break;
		}
		return comp;
	}
	
}
