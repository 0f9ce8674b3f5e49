/*
 * Shows a bottom-anchored popup where the user picks a date and/or a time with a DatePicker and a
 * 24-hour TimePicker, then reports the choice as a Calendar plus a string formatted by a pattern
 * chosen from Option.pickerType. The constructor inflates the layout, builds the PopupWindow and
 * captures the host Activity's window. show() posts to the anchor view, shows the popup, dims the
 * window and runs init(), which picks the pattern, hides picker columns, loads the start value and
 * sets limits. Hour and minute are kept in fields updated by onTimeChanged, while year, month and
 * day are read from the DatePicker when confirm is clicked. onClick formats the value, calls the
 * select listener and dismisses, and onDismiss restores window alpha and notifies the dismiss
 * listener.
 */
package com.taobao.cun.ui.datePicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.taobao.cun.ui.R;
import com.taobao.cun.util.StringUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 支持日期+时间的控件，默认精确到分钟
 * 年月日处于一个控件，时分处于另一个控件
 */
public class DateTimePickerDialog implements View.OnClickListener, DatePicker.OnDateChangedListener,
        PopupWindow.OnDismissListener, TimePicker.OnTimeChangedListener {

    /**
     * 日期控件 
     */
    private DatePicker datePicker;

    /**
     * 时间控件  
     */
    private TimePicker timePicker;

    /**
     * 日期格式化工具
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * 日期
     */
    private Calendar calendar;

    /**
     * 日期变化回调接口
     */
    private OnDateTimeSelect dateTimeSelectListener;

    /**
     * 窗口及其属性，用于背景阴影
     */
    private Window window;
    /**
     * The host window's attributes object; show() and onDismiss change its alpha and push it back
     * with window.setAttributes.
     */
    private WindowManager.LayoutParams lp;

    /**
     * 背景透明度
     */
    private float darkAlpha = 0.3f;

    /**
     * 是否允许外部点击
     */
    private boolean outSideTouchAble = true;

    /**
     * 是否需要背景阴影
     */
    private boolean darkAble = true;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 弹窗消失后回调
     */
    private OnDismissListener dismissListener;

    /**
     * 弹窗
     */
    private PopupWindow popupWindow;

    /**
     * 选择的小时
     */
    private int selectedHourOfDay;

    /**
     * 选择的分钟
     */
    private int selectedMinuteOfHour;

    /**
     * 配置信息
     */
    public static class Option {
        /**
         * 当前日期
         */
        public String currentDate;
        /**
         * 最大日期
         */
        public String maxDate;
        /**
         * 最小日期
         */
        public String minDate;
        /**
         * 日期类型 取值于PickerType
         */
        public int pickerType;

        /**
         * Every field starts null or 0, and 0 equals DateStyleShowYearMonthDayHourMinute.type, so
         * a bare Option gives the full date-time picker, the current time as start value and no
         * date limits.
         */
        public Option() {
            
        }
    }

    /**
     * Only the int in type is used: initDateFormatType compares it with Option.pickerType. A
     * pickerType outside 0-7 matches no branch and keeps the previous pattern and column
     * visibility.
     */
    public enum PickerType {
        /**
         * 精确到分钟
         */
        DateStyleShowYearMonthDayHourMinute(0),
        /**
         * 不含年份的精确到分钟
         */
        DateStyleShowMonthDayHourMinute(1),
        /**
         * 年月日
         */
        DateStyleShowYearMonthDay(2),
        /**
         * 年月
         */
        DateStyleShowYearMonth(3),
        /**
         * 月日
         */
        DateStyleShowMonthDay(4),
        /**
         * 时分
         */
        DateStyleShowHourMinute(5),

        /**
         * 精确到小时
         */
        DateStyleShowYearMonthDayHour(6),
        /**
         * 年
         */
        DateStyleShowYear(7);

        /**
         * The value a caller stores in Option.pickerType to select this mode.
         */
        public int type;

        PickerType(int type) {
            this.type = type;
        }
    }

    /**
     * The context must be an Activity: the inflated view's context is cast to Activity below to
     * reach the window that gets dimmed, and any other context makes that cast throw.
     */
    public DateTimePickerDialog(final Context context) {

        this.context = context;
        //初始化时间转换工具
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        //容器View
        View view = LayoutInflater.from(context).inflate(R.layout.cun_dialog_pick_date_and_time, null);

        //日期控件
        datePicker = (DatePicker)view.findViewById(R.id.cun_dialog_datePicker);
        //时间控件
        timePicker = (TimePicker)view.findViewById(R.id.cun_dialog_timePicker);
        //24小时制
        timePicker.setIs24HourView(true);
        //确认按钮
        view.findViewById(R.id.cun_date_time_picker_confirm).setOnClickListener(this);

        //初始化弹窗
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setTouchable(true);
        // Focus follows outSideTouchAble, which is true at this point; setOutSideTouchAble later
        // changes both flags together.
        popupWindow.setFocusable(outSideTouchAble);
        popupWindow.setOutsideTouchable(outSideTouchAble);
        //设置监听到menu按下
        popupWindow.getContentView().setFocusableInTouchMode(true);
        // The content view has to take focus so the key listener set below receives the MENU key
        // while the popup is open.
        popupWindow.getContentView().setFocusable(true);
        // Every way the popup closes (confirm, MENU key, outside touch) ends in onDismiss, so
        // brightness is restored in one place.
        popupWindow.setOnDismissListener(this);

        popupWindow.setAnimationStyle(R.style.bottom_push_style);

        //设置半透明效果
        window = ((Activity)view.getContext()).getWindow();
        // lp is the window's own params object, so changing its alpha and calling setAttributes
        // dims or brightens the whole Activity.
        lp = window.getAttributes();

        //弹出窗口设置键盘事件监听
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Acting only on the first ACTION_DOWN with repeat count 0 closes once per
                    // press; key-up and auto-repeat events fall through and return false.
                    if (event.getRepeatCount() == 0
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化
     */
    private void init(final Option option) {
        //定义日期格式
        initDateFormatType(option);
        //日期控件设置
        initCalendar(option.currentDate);
        // The DatePicker starts at the resolved calendar and reports to this object; onDateChanged
        // is empty because the date is read from the picker when confirm is clicked.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);

        //时间控件设置
        selectedHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Seeding the fields from calendar means confirming without touching the TimePicker still
        // yields the start hour and minute, since onTimeChanged fires only on a change.
        selectedMinuteOfHour = calendar.get(Calendar.MINUTE);

        // setHour and setMinute exist only from API 23; below that the older setters are used,
        // so the picker shows the same time as selectedHourOfDay and selectedMinuteOfHour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        timePicker.setOnTimeChangedListener(this);

        //限定最大最小值
        if (StringUtil.isBlank(option.maxDate) || option.pickerType == PickerType.DateStyleShowHourMinute.type) {
            //默认最大值为系统最大
            datePicker.setMaxDate(Long.MAX_VALUE);
        } else {
            try {
                // maxDate is parsed with the pattern just set by initDateFormatType, so it must be
                // written in that form; for pickerType 2 that is yyyy-MM-dd. A parse failure is
                // only logged and leaves the DatePicker's existing max in place.
                Date max = simpleDateFormat.parse(option.maxDate);
                datePicker.setMaxDate(max.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In hour-minute mode the date column is hidden and a time-only string would parse to a
        // moment on the epoch day, so this mode always uses the widest range instead of parsing
        // limits.
        if (StringUtil.isBlank(option.minDate) || option.pickerType == PickerType.DateStyleShowHourMinute.type) {
            //默认最小值为1970年
            datePicker.setMinDate(0);
        } else {
            try {
                // Same rule as maxDate: minDate must match the active pattern, and a failed parse
                // is logged and leaves the current minimum unchanged.
                Date min = simpleDateFormat.parse(option.minDate);
                datePicker.setMinDate(min.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置类型
     *
     * @param option 选项
     */
    private void initDateFormatType(final Option option) {
        // The pattern chosen here is used three times: initCalendar parses currentDate with it,
        // init parses maxDate and minDate with it, and onClick formats the result with it. For
        // pickerType 3 the pattern is yyyy-MM, so all three strings carry only year and month.
        if (option.pickerType == PickerType.DateStyleShowYearMonthDayHourMinute.type) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
        } else if (option.pickerType == PickerType.DateStyleShowYearMonthDayHour.type) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            // The TimePicker stays visible with its minute column hidden; selectedMinuteOfHour
            // still goes into the returned Calendar, but the yyyy-MM-dd HH pattern drops it from
            // the string.
            hideMinute(timePicker);
        } else if (option.pickerType == PickerType.DateStyleShowYearMonthDay.type) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        } else if (option.pickerType == PickerType.DateStyleShowYearMonth.type) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            // Hiding the day column does not clear the DatePicker's day, which still goes into the
            // returned Calendar.
            hideDay(datePicker);
        } else if (option.pickerType == PickerType.DateStyleShowYear.type) {
            simpleDateFormat = new SimpleDateFormat("yyyy");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            hideMonth(datePicker);
            hideDay(datePicker);
        } else if (option.pickerType == PickerType.DateStyleShowMonthDayHourMinute.type) {
            simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            hideYear(datePicker);
        } else if (option.pickerType == PickerType.DateStyleShowMonthDay.type) {
            simpleDateFormat = new SimpleDateFormat("MM-dd");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            hideYear(datePicker);
        } else if (option.pickerType == PickerType.DateStyleShowHourMinute.type) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            // The hidden DatePicker still supplies year, month and day to onClick, taken from the
            // calendar set up in initCalendar.
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏分钟
     */
    private void hideMinute(TimePicker timePicker) {
        // From API 21 this finds the framework child whose id resource is named minute and hides
        // it. Below that, it scans the TimePicker's declared fields for mMinuteSpinner and hides
        // that view. A zero id, a missing view or no matching field leaves the picker unchanged,
        // and any exception is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // this is for lollipop and newer
                int id = Resources.getSystem().getIdentifier("minute", "id", "android");
                if (id != 0) {
                    View v = timePicker.findViewById(id);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            } else {
                // getDeclaredFields lists only fields declared by the runtime class itself, not
                // inherited ones, so a field held elsewhere is not found and nothing is hidden.
                for (Field pf : timePicker.getClass().getDeclaredFields()) {
                    if ("mMinuteSpinner".equals(pf.getName())) {
                        pf.setAccessible(true);
                        // If reading the field fails, this placeholder is not a View, so the cast
                        // below throws ClassCastException and the outer catch logs it.
                        Object dayPicker = new Object();
                        try {
                            dayPicker = pf.get(timePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View)dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏日期
     */
    private void hideDay(DatePicker datePicker) {

        // Same approach as hideMinute, for the day column. Below API 21 either field name,
        // mDaySpinner or mDayPicker, counts as a match, and each match is hidden.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // this is for lollipop and newer
                int id = Resources.getSystem().getIdentifier("day", "id", "android");
                if (id != 0) {
                    View v = datePicker.findViewById(id);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            } else {
                for (Field pf : datePicker.getClass().getDeclaredFields()) {
                    if ("mDaySpinner".equals(pf.getName()) || "mDayPicker".equals(pf.getName())) {
                        pf.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = pf.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        ((View)dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏月份
     */
    private void hideMonth(DatePicker datePicker) {

        // Same approach as hideDay, for the month column, matching mMonthSpinner or mMonthPicker
        // below API 21.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // this is for lollipop and newer
                int id = Resources.getSystem().getIdentifier("month", "id", "android");
                if (id != 0) {
                    View v = datePicker.findViewById(id);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            } else {
                for (Field pf : datePicker.getClass().getDeclaredFields()) {
                    if ("mMonthSpinner".equals(pf.getName()) || "mMonthPicker".equals(pf.getName())) {
                        pf.setAccessible(true);
                        Object monthPicker = new Object();
                        try {
                            monthPicker = pf.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        ((View)monthPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same approach as hideDay, for the year column, matching mYearSpinner or mYearPicker below
     * API 21; used by the month-day modes.
     */
    private void hideYear(DatePicker datePicker) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // this is for lollipop and newer
                int id = Resources.getSystem().getIdentifier("year", "id", "android");
                if (id != 0) {
                    View v = datePicker.findViewById(id);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            } else {
                for (Field pf : datePicker.getClass().getDeclaredFields()) {
                    if ("mYearSpinner".equals(pf.getName()) || "mYearPicker".equals(pf.getName())) {
                        pf.setAccessible(true);
                        Object yearPicker = new Object();
                        try {
                            yearPicker = pf.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        ((View)yearPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期控件设置
     *
     * @param currentDate 当前日期
     */
    private void initCalendar(String currentDate) {
        // Must run after initDateFormatType because it parses with the active pattern. A blank or
        // unparsable string falls back to the current time. Fields missing from the pattern take
        // SimpleDateFormat defaults: yyyy-MM leaves day 1 at 00:00, and MM-dd leaves the year at
        // 1970.
        if (StringUtil.isBlank(currentDate)) {
            //默认为当前时间
            calendar = Calendar.getInstance();
        } else {
            try {
                Date current = simpleDateFormat.parse(currentDate);
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTime(current);
                calendar = currentTime;
            } catch (Exception e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }
        }
    }

    /**
     * 显示弹窗
     *
     * @param parent 显示在该view下方
     */
    public void show(final View parent, final Option option) {
        // Since && binds tighter than ||, the call returns when the popup is already showing or
        // when the parent has zero width and zero height, i.e. it has not been laid out. It also
        // returns for a finishing Activity. Otherwise the work is posted to the parent's queue,
        // and exceptions are swallowed silently.
        try {
            if (popupWindow.isShowing() || parent.getWidth() == 0 && parent.getHeight() == 0) {
                return;
            }
            if (parent.getContext() instanceof Activity) {
                if (((Activity)parent.getContext()).isFinishing()) {
                    return;
                }
            }
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // The popup is placed at the bottom of the parent's window; the parent only
                    // supplies the window to attach to.
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

                    //是否需要背景阴影效果
                    if (darkAble) {
                        lp.alpha = darkAlpha; //0.0-1.0
                        window.setAttributes(lp);
                    }
                    //config and init data
                    final Option curOption = option != null ? option : new Option();

                    // init runs on every show, after the popup is on screen, so each call applies
                    // the latest Option; a null option becomes a default Option.
                    init(curOption);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Closing is skipped when the content view's context is missing, is not an Activity, or
        // belongs to a finishing Activity. Otherwise a showing popup is dismissed, which triggers
        // onDismiss.
        if (popupWindow == null || popupWindow.getContentView() == null || popupWindow.getContentView().getContext() == null) {
            return;
        }
        if (!(popupWindow.getContentView().getContext() instanceof Activity)
                || ((Activity)popupWindow.getContentView().getContext()).isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 消失监听
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        // Called from onDismiss after the window brightness has been restored.
        this.dismissListener = dismissListener;
    }

    /**
     * 日期更改监听
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * 时间更改监听
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // onClick reads these fields rather than the TimePicker, so they must track every change.
        selectedHourOfDay = hourOfDay;
        selectedMinuteOfHour = minute;
    }

    /**
     * 弹出框消失后，还原亮度
     */
    @Override
    public void onDismiss() {
        if (darkAble) {
            // Sets the window back to fully opaque, undoing the darkAlpha applied in show.
            lp.alpha = 1f; //0.0-1.0
            window.setAttributes(lp);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no select listener the confirm click does nothing and the popup stays open.
        if (v.getId() == R.id.cun_date_time_picker_confirm && dateTimeSelectListener != null) {
            //创建日期
            Calendar date = Calendar.getInstance();
            // getInstance starts at the current moment and set overwrites only year through
            // minute, so seconds and milliseconds keep the current time. DatePicker months are
            // 0-based, matching Calendar.MONTH.
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    selectedHourOfDay, selectedMinuteOfHour);

            // The string follows the active pattern; for example, with pickerType 5 and the time
            // 14:05 it is "14:05", while the Calendar still holds the full date.
            String dateString = simpleDateFormat.format(date.getTime());

            //回调
            dateTimeSelectListener.onDateTimeSelect(date, dateString);

            //隐藏
            dismiss();
        }
    }

    /**
     * 弹出框消失回调接口
     */
    public interface OnDismissListener {
        /**
         * Called after any close, once the window alpha is back to 1.
         */
        void onDismiss();
    }

    /**
     * 日期选择回调接口
     */
    public interface OnDateTimeSelect {
        /**
         * Receives the built Calendar and the same moment formatted with the active pattern.
         */
        void onDateTimeSelect(Calendar calendar, String dateTimeString);
    }

    /**
     * 是否允许外部点击
     */
    public void setOutSideTouchAble(boolean outSideTouchAble) {
        // The flag is also applied to the existing popup; as in the constructor, focus is tied to
        // the same value.
        this.outSideTouchAble = outSideTouchAble;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(outSideTouchAble);
            popupWindow.setFocusable(outSideTouchAble);
        }
    }

    /**
     * 背景透明度
     */
    public void setDarkAlpha(float darkAlpha) {
        // Read inside show()'s posted task, so it must be set before show to take effect; the
        // value is used as the window alpha, from 0.0 to 1.0.
        this.darkAlpha = darkAlpha;
    }

    /**
     * 是否需要背景阴影效果
     */
    public void setDarkAble(boolean darkAble) {
        // Checked both when showing and in onDismiss to decide whether the window alpha is
        // changed.
        this.darkAble = darkAble;
    }

    /**
     * 设置动画
     */
    public void setAnimStyle(int animStyle) {
        // Replaces the bottom_push_style set in the constructor.
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(animStyle);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 设置弹窗宽度
     */
    public void setWidth(int pxWidth) {
        // Width in pixels, replacing the MATCH_PARENT width from the constructor.
        if (popupWindow != null) {
            popupWindow.setWidth(pxWidth);
        }
    }

    /**
     * 设置弹窗高度
     */
    public void setHeight(int pxHeight) {
        // Height in pixels, replacing the WRAP_CONTENT height from the constructor.
        if (popupWindow != null) {
            popupWindow.setHeight(pxHeight);
        }
    }

    /**
     * The confirm button does nothing until this listener is set.
     */
    public void setOnDateTimeSelectListener(OnDateTimeSelect dateTimeSelectListener) {
        this.dateTimeSelectListener = dateTimeSelectListener;
    }
}
