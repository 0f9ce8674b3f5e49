/*
 * Plain public-field record of a villager's name, contact numbers and address from province down
 * to village, with no behavior or checks.
 */
package com.taobao.cun.bundle.profile;

public class VillagerProfile {
	public String addressId;
	public String areaCode;//城市id
	public String town;//镇
	public String townCode;//镇id
	public String addressDetail;//村
	public String province;
	public String city;
	public String village;
	public String area;
	public String mobile;
	public String stationId;
	public String addressMobile;
	public String addressFullName;
	public String name;//村民名字
}
