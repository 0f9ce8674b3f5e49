/*
 * Carries an int array start location, holding the caller's array reference as is.
 */
package com.alibaba.cun.minipos.event;

public class AddToChartMessage {

	public int[] startLocation;

	public AddToChartMessage(int[] startLocation) {
		this.startLocation = startLocation;
	}
}
