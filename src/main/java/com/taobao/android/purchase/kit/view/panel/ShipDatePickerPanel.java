/*
 * Lets the user pick a delivery date and a time period from a DeliveryMethodDatePicker. fillData()
 * builds date checkboxes two per row and one row per period, then either restores the picker's
 * saved choice or, when there is no capacity, disables the period choices. curDate and curPeriod
 * hold the current choice. Picking a date resets the periods to that date's capacity and may check
 * a recommended period. confirm() requires both values and, once dismiss starts, posts them to the
 * picker; cancel posts nulls.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.kit.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

import java.util.ArrayList;

/**
 * 发货日期选择面板
 */
public class ShipDatePickerPanel extends SwipePanel<ShipDatePickerComponent> implements OnClickListener {

	private Button btnCancel;
	private Button btnConfirm;
	private TextView tvCapacityTip;
	private TextView tvPayTimeTip;
	private LinearLayout llDateContainer;
	private LinearLayout llPeriodContainer;
	
	private ArrayList<String> dates;
	private ArrayList<String> periods;
	
	private ArrayList<CheckBox> dateCheckBoxes;
	private ArrayList<CheckBox> periodCheckBoxes;
	
	private String curDate;
	private String curPeriod;
	
	private DeliveryMethodDatePicker datePicker;
	
	public ShipDatePickerPanel(Activity activity) {
		super(activity);
	} 


	@Override
	public View inflate() {
		View view = View.inflate(activity, R.layout.purchase_panel_shipdatepicker, null);
		btnCancel = (Button)view.findViewById(R.id.shipdatepicker_cancel);
		btnConfirm = (Button)view.findViewById(R.id.shipdatepicker_confirm);
		tvCapacityTip = (TextView)view.findViewById(R.id.tv_tips);
		tvPayTimeTip = (TextView)view.findViewById(R.id.shipdatepicker_timetips);
		llDateContainer = (LinearLayout)view.findViewById(R.id.shipdatepicker_datecontainer);
		llPeriodContainer = (LinearLayout)view.findViewById(R.id.shipdatepicker_timecontainer);
		return view;
	}
	
	@Override
	public void fillData(ShipDatePickerComponent data) {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		//是否可中断
		btnCancel.setVisibility(data.getDatePicker() == null || (data.getDatePicker() != null && data.getDatePicker().isEnableCancel()) ? View.VISIBLE : View.GONE);
		setTitle(activity.getString(R.string.Purchase_Panel_ShipDatePicker_Title));
		datePicker = data.getDatePicker();
		// Without a picker, no rows are built and the lists stay null.
		if (datePicker == null) { return; }
		
		dates = datePicker.getDates();
		periods = datePicker.getPeriods();
		buildDateRows();
		buildPeriodRows();
		
		if (datePicker.isAvailableCapacity()) {
			buildSelectedDateAndPeriod();
		} else {
			tvPayTimeTip.setText(datePicker.getPayTimeText(-1));
			tvCapacityTip.setVisibility(View.VISIBLE);
			// Only the period boxes and the confirm button are disabled; date boxes keep the
			// capacity state set when they were built.
			setAllDisable();
		}
	}
	
	/**
	 * 禁用所有选择框
	 */
	private void setAllDisable() {
		for (CheckBox cb : periodCheckBoxes) {
			cb.setEnabled(false);
			View container = (View)cb.getParent();
			container.setEnabled(false);
			container.setClickable(false);
			cb.setChecked(false);
			container.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
		}
		btnConfirm.setEnabled(false);
	}
	
	/**
	 * 初始预设的日期和时间段
	 */
	private void buildSelectedDateAndPeriod() {
		String selectedDate = datePicker.getSelectedDateText();
		String selectedPeriod = datePicker.getSelectedPeriod();
		// When either saved value is null, only the pay-time text for index -1 is shown and
		// nothing is checked.
		if (selectedDate == null || selectedPeriod == null) {
			tvPayTimeTip.setText(datePicker.getPayTimeText(-1));
			return;
		}
		
		int dateIndex = dates.indexOf(selectedDate);
		int periodIndex = periods.indexOf(selectedPeriod);
		// A saved value that is not in the lists leaves everything unchecked and curDate null.
		if (dateIndex == -1 || periodIndex == -1) { return; }
		
		CheckBox checkBox = dateCheckBoxes.get(dateIndex);
		checkBox.setChecked(true);
		// Passing false skips the recommended period so the saved one can be checked next.
		// refreshPeriod clears curPeriod, which is why both fields are set again below.
		refreshPeriod(checkBox, false);
		periodCheckBoxes.get(periodIndex).setChecked(true);

		curDate = selectedDate;
		curPeriod = selectedPeriod;
	}
	
	/**
	 * 多行日期的容器
	 */
	private void buildDateRows() {
		// An even index starts a new row in its left cell; an odd index fills the right cell of
		// that row. For example, 5 dates give 3 rows, and only the first two rows get their right
		// cell made visible. dateCheckBoxes keeps the same order as dates, which index lookups
		// rely on.
		dateCheckBoxes = new ArrayList<CheckBox>(dates.size());
		LinearLayout container = null;
		final int size = dates.size();
		for (int i = 0; i < size; i++) {
			String date = dates.get(i);
			if ((i&1) == 0) {
				container = (LinearLayout) View.inflate(activity, R.layout.purchase_panel_shipdatepicker_container, null);
				llDateContainer.addView(container);
				buildDateCheckBox(container.findViewById(R.id.container_left), date);
			} else if (container != null) {
				View rightContainer = container.findViewById(R.id.container_right);
				rightContainer.setVisibility(View.VISIBLE);
				buildDateCheckBox(rightContainer, date);
			}
		}
	}
	
	/**
	 * 生成日期选择checkbox
	 */
	private void buildDateCheckBox(View container, String date) {
		boolean enable = datePicker.isEnoughCapacityWithDate(date);
		final CheckBox checkBox = (CheckBox)container.findViewById(R.id.item_check);
		dateCheckBoxes.add(checkBox);
		checkBox.setChecked(false);
		// The checkbox itself ignores taps, so every selection goes through the container's
		// listener, which keeps the choice single.
		checkBox.setClickable(false);
		checkBox.setTag(date);
		checkBox.setText(date);
		checkBox.setEnabled(enable);
		container.setClickable(enable);
		container.setEnabled(enable);
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already-checked date does nothing; otherwise every other date is
				// unchecked and the periods are recomputed with a recommendation.
				if (checkBox.isChecked()) { return; }
				for (CheckBox cb : dateCheckBoxes) {
					cb.setChecked(cb == checkBox);
				}
				refreshPeriod(checkBox, true);
			}
		});
	}
	
	/**
	 * 根据所选日期更新时间段
	 */
	private void refreshPeriod(CheckBox cb, boolean requireConfirm) {
		String date = (String)cb.getTag();
		curDate = date;
		// Any period choice is dropped because which periods are available depends on the date.
		curPeriod = null;
		int size = periods.size();
		for (int i = 0; i < size; i++) {
			String period = periods.get(i);
			CheckBox checkBox = periodCheckBoxes.get(i);
			// periods.get(i) pairs with periodCheckBoxes.get(i) because both lists are filled in
			// the same order. Periods without capacity for this date show their tv_desc note.
			boolean enable = datePicker.isEnoughCapacityWithDateAndPeriod(date, period);
			checkBox.setEnabled(enable);
			View container = (View)checkBox.getParent();
			container.setEnabled(enable);
			container.setClickable(enable);
			checkBox.setChecked(false);
			container.findViewById(R.id.tv_desc).setVisibility(enable ? View.GONE : View.VISIBLE);
		}
		// The date's position picks the pay-time text; -1 is used where no date applies.
		int index = dates.indexOf(date);
		//重新计算付款时间
		tvPayTimeTip.setText(datePicker.getPayTimeText(index));
		// With false (the restore path), no recommended period is applied.
		if (!requireConfirm) { return; }
		
		String selectedPeriod = datePicker.getRecommendedPeriodWithDate(date);
		if (selectedPeriod == null) { return; }
		curPeriod = selectedPeriod;
		int checkIndex = periods.indexOf(selectedPeriod);
		periodCheckBoxes.get(checkIndex).setChecked(true);
	}
	
	/**
	 * 多行时间的容器
	 */
	private void buildPeriodRows() {
		// One row is built per period, in list order, so the checkbox positions match the
		// positions in periods.
		periodCheckBoxes = new ArrayList<CheckBox>(periods.size());
		for (String period : periods) {
			View container = View.inflate(activity, R.layout.purchase_panel_shipdatepicker_item, null);
			buildPeriodCheckBox(container, period);
			llPeriodContainer.addView(container);
		}
	}
	
	/**
	 * 生成时间选择checkbox
	 */
	private void buildPeriodCheckBox(View container, String period) {
		final CheckBox checkBox = (CheckBox)container.findViewById(R.id.item_check);
		periodCheckBoxes.add(checkBox);
		checkBox.setChecked(false);
		checkBox.setClickable(false);
		checkBox.setTag(period);
		checkBox.setText(period);
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//没选日期，提示用户
				if (curDate == null) {
					Toast.makeText(activity, activity.getString(R.string.Purchase_Panel_ShipDatePicker_DateFirstTips), Toast.LENGTH_SHORT).show();
					return;
				}
				if (checkBox.isChecked()) { return; }
				for (CheckBox cb : periodCheckBoxes) {
					cb.setChecked(cb == checkBox);
				}
				curPeriod = (String)checkBox.getTag();
			}
		});
	}
	
	@Override
	public void confirm() {
		//没选日期，提示用户
		if (curDate == null) {
			Toast.makeText(activity, activity.getString(R.string.Purchase_Panel_ShipDatePicker_DateTips), Toast.LENGTH_SHORT).show();
			return;
		}
		//没选时间段，提示用户
		if (curPeriod == null) {
			Toast.makeText(activity, activity.getString(R.string.Purchase_Panel_ShipDatePicker_TimeTips), Toast.LENGTH_SHORT).show();
			return;
		}
		dismiss();
		// The choice is written on a later looper pass, after the exit animations have started.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				datePicker.setSelectedDateAndPeriod(curDate, curPeriod);
			}
		});
	}
	
	/**
	 * Reached only from the cancel button; it clears the picker's selection with nulls.
	 */
	private void cancel() {
		dismiss();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				datePicker.setSelectedDateAndPeriod(null, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The panel listens to both buttons and dispatches by view id.
		if (v.getId() == R.id.shipdatepicker_cancel) {
			cancel();
		} else if (v.getId() == R.id.shipdatepicker_confirm) {
			confirm();
		}
	}
}
