/*
 * Describes one package in a logistics result: carrier, waybill and status text, nested courier,
 * complaint, provider and notice objects, and lists of transit events, goods and services. It is
 * Parcelable so it can be passed between Android components. writeToParcel emits every field in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order. Any field added, removed or reordered must change both methods together, or later
 * values land in the wrong fields.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticBagObject implements Parcelable,IMTOPDataObject{

	/**
	 * 是否显示评价
	 */
	public boolean showEvaluation;
	
	/**
	 * 包裹标题
	 */
	public String packageTitle;
	
	/**
	 * 物流公司名称
	 */
	public String partnerName;
	
	/**
	 * 物流公司代码|UUSC代码
	 */
	public String partnerCode;
	
	/**
	 * 物流公司电话
	 */
	public String partnerContactPhone;
	
	/**
	 * 物流公司图片
	 */
	public String partnerPic;
	
	/**
	 * 运单号
	 */
	public String mailNo;
	
	/**
	 * 订单号
	 */
	public String orderCode;
	
	/**
	 * 剩余时间
	 */
	public String subtitle1;
	
	/**
	 * 包裹状态
	 */
	public String logisticStatus;
	
	/**
	 * 状态描述
	 */
	public String logisticStatusDesc;
	
	/**
	 * 物流状态描述2
	 */
	public String logisticStatusDesc2;
	
	/**
	 * 物流详情第一行 高亮
	 */
	public String subTitle2;
	
	/**
	 * 是否是驿站包裹
	 */
	public boolean stationPackage;
	
	/**
	 * 驿站自提码
	 */
	public String stationAuthCode;
	
	/**
	 * TB物流员信息
	 */
	public TBLogisticCourier tbLogisticCourier;

	/**
	 * 物流复合complain信息
	 */
	public LogisticsComplainData h5Complain;

	/**
	 *  包裹来源
 	 *
	 */
	public ServiceProvider serviceProvider;

	/**
	 * 物流公告 展示在物流详情页 下方的H5公告
	 */
	public LogisticsAds adsDo;

	
	/**
	 * 物流动态列表
	 */
	public ArrayList<LogisticTransitObject> transitList;
	
	/**
	 * 包裹货物列表
	 */
	public ArrayList<LogisticPackageItemObject> packageItemList;

	//物流服务
	public ArrayList<LogisticsService> logisticsServiceList;

	//常见服务
	public ArrayList<LogisticsService> commonServiceList;

	//推荐服务id
	public String prorityServiceId;
	public String logisticsServiceTitle;
	public String logisticsServiceTitleDesc;
	public OnlineHelp onlineHelp;

	public TraceAbility traceAbility;


	/**
	 * Builds an empty package with every field null or false, for filling from a response rather
	 * than from a parcel.
	 */
	public LogisticBagObject(){
		
	}

	/**
	 * @param partnerPic the partnerPic to set
	 */
	public void setPartnerPic(String partnerPic) {
		this.partnerPic = partnerPic;
	}

	    /**
	     * Returns 0 because none of the written values are marked as carrying file descriptors.
	     */
	    @Override
	    public int describeContents() {
		return 0;
	    }
	
	 /**
	  * Android looks up this static field to rebuild instances from a parcel, for example when
	  * readParcelable or readTypedList meets a LogisticBagObject.
	  */
	 public static final Creator<LogisticBagObject> CREATOR = new Creator<LogisticBagObject>(){

		@Override
		public LogisticBagObject createFromParcel(Parcel source) {
		    return new LogisticBagObject(source);
		}

		@Override
		public LogisticBagObject[] newArray(int size) {
		    return new LogisticBagObject[size];
		}
	    };

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	// Booleans are written as an int of 1 or 0 because the constructor reads them back
	    	// with readInt. The order of every write below is the wire format.
	    	dest.writeInt(showEvaluation?1:0);
		dest.writeString(packageTitle);
		dest.writeString(partnerName);
		dest.writeString(partnerCode);
		dest.writeString(partnerContactPhone);
		dest.writeString(partnerPic);
		dest.writeString(mailNo);
		dest.writeString(orderCode);
		dest.writeString(subtitle1);
		dest.writeString(logisticStatus);
		dest.writeString(logisticStatusDesc);
		dest.writeString(logisticStatusDesc2);
		dest.writeString(subTitle2);
		dest.writeInt(stationPackage?1:0);
		dest.writeString(stationAuthCode);
		// writeParcelable records the class name before the content, so a null nested object is
		// written and read back as null. The reader must pass a class loader that can find that
		// class.
		dest.writeParcelable(tbLogisticCourier, flags);
		dest.writeParcelable(h5Complain,flags);
		dest.writeParcelable(serviceProvider,flags);
		dest.writeParcelable(adsDo, flags);
		// A typed list is written as a count followed by each element's own writeToParcel, with no
		// class names, so the reader must name the element CREATOR.
		dest.writeTypedList(transitList);
		dest.writeTypedList(packageItemList);
		dest.writeTypedList(logisticsServiceList);
		dest.writeTypedList(commonServiceList);
		dest.writeString(prorityServiceId);
		dest.writeString(logisticsServiceTitle);
		dest.writeString(logisticsServiceTitleDesc);
		dest.writeParcelable(onlineHelp,flags);
		dest.writeParcelable(traceAbility,flags);
	    }
	    
	    /**
	     * Rebuilds a package from a parcel produced by writeToParcel. Each read must match the
	     * type and position of the corresponding write.
	     */
	    public LogisticBagObject(Parcel source){
	    	// Any int other than 1 gives false, matching the 1/0 encoding used on write.
	    	showEvaluation = source.readInt()==1?true:false;
		packageTitle = source.readString();
		partnerName = source.readString();
		partnerCode = source.readString();
		partnerContactPhone = source.readString();
		partnerPic = source.readString();
		mailNo = source.readString();
		orderCode = source.readString();
		subtitle1 = source.readString();
		logisticStatus = source.readString();
		logisticStatusDesc = source.readString();
		logisticStatusDesc2 = source.readString();
		subTitle2 = source.readString();
		stationPackage = source.readInt()==1?true:false;
		stationAuthCode = source.readString();
		// Each nested read passes the class loader of the expected type so the class name stored
		// by writeParcelable can be resolved.
		tbLogisticCourier = source.readParcelable(TBLogisticCourier.class.getClassLoader());
		h5Complain = source.readParcelable(LogisticsComplainData.class.getClassLoader());
		serviceProvider = source.readParcelable(ServiceProvider.class.getClassLoader());
		adsDo = source.readParcelable(LogisticsAds.class.getClassLoader());
		// readTypedList fills an existing list rather than returning one, so a new ArrayList is
		// created first. After a round trip these four lists are therefore never null, even if
		// they were null when written.
		transitList = new ArrayList<LogisticTransitObject>();
		source.readTypedList(transitList, LogisticTransitObject.CREATOR);
		packageItemList = new ArrayList<LogisticPackageItemObject>();
		source.readTypedList(packageItemList, LogisticPackageItemObject.CREATOR);
		logisticsServiceList = new ArrayList<LogisticsService>();
		source.readTypedList(logisticsServiceList,LogisticsService.CREATOR);
		commonServiceList = new ArrayList<LogisticsService>();
		source.readTypedList(commonServiceList, LogisticsService.CREATOR);
		prorityServiceId = source.readString();
		logisticsServiceTitle = source.readString();
		logisticsServiceTitleDesc = source.readString();
		onlineHelp = source.readParcelable(OnlineHelp.class.getClassLoader());
		traceAbility = source.readParcelable(TraceAbility.class.getClassLoader());
	    }
	
}
