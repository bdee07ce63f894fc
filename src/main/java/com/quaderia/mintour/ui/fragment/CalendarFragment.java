/*
 * Shows a month calendar that the user pages with vertical swipes, keeping three slots for the
 * previous, displayed and next month. Each slot pairs a grid view, a DayOrders model and an
 * adapter at the same array index. A swipe rotates currentIndex, prevIndex and nextIndex over
 * 0..2, refills the slot that left the window with the new far month, and reloads its schedule
 * through ScheduleCallback. Touches on a grid go through the gesture detector to onDayClicked,
 * which opens a screen chosen by the tapped day's state. Results from those screens and
 * order-state broadcasts update states and reload schedules.
 */
package com.quaderia.mintour.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.CalendarAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.DayOrders;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.OrderFinishActivity;
import com.quaderia.mintour.ui.PlaceListActivity;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.widget.CalendarGridView;
import com.quaderia.mintour.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *     desc   : 日历
 * </pre>
 */
public class CalendarFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * 展示的日历
     */
    private Calendar displayCalendar = Calendar.getInstance();

    /**
     * Captured once when the fragment is created, including the time of day; onDayClicked treats
     * dates before this instant as past.
     */
    private Calendar todayCalendar = Calendar.getInstance();

    /**
     * 显示的年份
     */
    private int currentYear;

    /**
     * 显示的月份
     */
    private int currentMonth;

    /**
     * 设置属性,第一天设置为星期一，默认为星期天
     */
    private int firstDayOfWeek = Calendar.MONDAY;

    /**
     * 选中的位置
     */
    private int selectedPosition = 0;
    //选中位置的状态
    private int selectedState = -2;

    //档期id
    private int scheduleId = -1;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 翻页组件
     */
    private ViewFlipper viewFlipper;

    /**
     * Android手势动作检测
     */
    GestureDetector gestureDetector;

    /**
     * 三个GridView，分别用来显示前一个月、当前月、后一个月的日期
     */
    private GridView[] gridViews;

    /**
     * gridview数据的适配器
     */
    CalendarAdapter[] adapters;

    /**
     * 三个月的数据
     */
    DayOrders[] monthData;

    /**
     * Array slots of the displayed, next and previous month. The three always form a permutation
     * of 0, 1 and 2, starting as 1, 2 and 0 in initGridViews.
     */
    private int currentIndex;
    private int nextIndex;
    private int prevIndex;

    /**
     * 定义动画，上滑进出，下滑进出
     */
    private Animation slideUpIn;
    private Animation slideUpOut;
    private Animation slideDownIn;
    private Animation slideDownOut;

    /**
     * 广播接收者
     */
    private CalendarReceiver receiver;

    /**
     * 档期接口
     */
    private GuideApi scheduleApi;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initView(View view) {
        receiver = new CalendarReceiver();
        // The action string is shared with IndentFragment, so one broadcast reaches both
        // receivers. It is unregistered in onDestroy().
        getActivity().registerReceiver(receiver, new IntentFilter("com.quaderia.mintour.ui.fragment.CalendarFragment"));
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_calendar);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.vf_fragment_calendar);
        //获取动画
        slideUpIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_in);
        slideUpOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_out);
        slideDownIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_in);
        slideDownOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_out);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        //设置当前时间
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // These are read while the day is pinned to 1. The time is then reset to now, so
        // displayCalendar keeps today's day of month, currentMonth holds the zero-based Calendar
        // month and currentYear holds the year.
        currentMonth = displayCalendar.get(Calendar.MONTH);
        currentYear = displayCalendar.get(Calendar.YEAR);
        //设置当前时间
        displayCalendar.setTimeInMillis(System.currentTimeMillis());
        //设置星期一为一周的开始
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // The listener's onFling and onSingleTapUp drive month paging and day selection for every
        // grid.
        gestureDetector = new GestureDetector(getActivity(), new CalendarGestureListener());
        // Needs displayCalendar to be set up first, because initGridViews ends by writing the
        // title from it.
        initGridViews();
    }

    /**
     * 初始化GridView日历，前一个月，后一个月，当前月，动态添加到ViewFlipper中
     */
    private void initGridViews() {
        currentIndex = 1;
        nextIndex = 2;
        prevIndex = 0;
        // Three separate Calendars at the current time. Slot 0 is moved back one month, slot 2
        // forward one, and slot 1 stays on this month.
        Calendar[] dates = new Calendar[3];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = Calendar.getInstance();
        }
        dates[0].add(Calendar.MONTH, -1);
        dates[2].add(Calendar.MONTH, 1);

        // All three arrays share an index, so gridViews[i], monthData[i] and adapters[i] always
        // describe the same month.
        gridViews = new CalendarGridView[3];
        adapters = new CalendarAdapter[3];
        monthData = new DayOrders[3];
        // Each pass also sends an asynchronous schedule query, whose callback writes back into
        // slot i when the response arrives.
        for (int i = 0; i < gridViews.length; i++) {
            // 初始化日历网格
            gridViews[i] = new CalendarGridView(getActivity());
            //设置监听事件
            gridViews[i].setOnTouchListener(this);
            //设置月份数据
            monthData[i] = new DayOrders(dates[i]);
            //设置数据
            adapters[i] = new CalendarAdapter(getActivity(), monthData[i]);
            gridViews[i].setAdapter(adapters[i]);
            //加载排期信息
            loadSchedule(dates[i], i);
        }
        //把三个日历添加到viewflipper中
        viewFlipper.addView(gridViews[1]);
        // Children go in as slots 1, 2, 0. The flipper therefore starts on the current month,
        // showNext moves to slot 2, and showPrevious wraps from the first child to the last (slot
        // 0), which matches how onFling rotates the indices.
        viewFlipper.addView(gridViews[2]);
        viewFlipper.addView(gridViews[0]);
        //更新标题栏
        updateTitle();
    }

    /**
     * 显示当前时间
     */
    private void updateTitle() {
        StringBuffer title = new StringBuffer();
        // Calendar.MONTH is zero-based, hence the + 1: for the third month of the year it reads 2
        // and the title shows 3.
        title.append(displayCalendar.get(Calendar.YEAR)).append(" 年 ").append(String.valueOf(displayCalendar.get(Calendar.MONTH) + 1)).append(" 月");
        titleBar.setTitleText(title.toString());
    }

    /**
     * 加载排期信息
     */
    private void loadSchedule(Calendar dates, int position) {
        // The request uses the session user's id and session id. scheduleApi is fetched from the
        // application once and then reused.
        User session = MyApp.getInstance().getCurrentUser();
        int userId = session.getUserId();
        String sessionId = session.getSessionId();
        if (scheduleApi == null) {
            scheduleApi = MyApp.getInstance().getGuideApi();
        }
        // The month goes to the API as Calendar holds it, zero-based. position tells
        // ScheduleCallback which slot to fill when the result comes back.
        scheduleApi.queryAroundMonthSchedules(userId, dates.get(Calendar.YEAR), dates.get(Calendar.MONTH), sessionId, new ScheduleCallback(this, position));
    }

    /**
     * 监听触屏事件，用gestureDetector处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick lets the view's click handling and accessibility events run, while the
        // return value comes from the gesture detector.
        v.performClick();
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 下滑时，到前一个月
     */
    private void previousMonth() {
        currentMonth--;
        if (currentMonth == 0) {
            currentMonth = 12;
            currentYear--;
        }
        // The day is pinned to 1 before the month changes, so a day such as 31 cannot spill into
        // the following month.
        displayCalendar.set(Calendar.DATE, 1);
        displayCalendar.set(Calendar.MONTH, currentMonth);
        displayCalendar.set(Calendar.YEAR, currentYear);
        updateTitle();
    }

    /**
     * 上滑时，到后一个月
     */
    private void nextMonth() {
        currentMonth++;
        if (currentMonth == 13) {
            currentMonth = 1;
            currentYear++;
        }
        // Same day-1 pinning as in previousMonth, before the month and year are written.
        displayCalendar.set(Calendar.DATE, 1);
        displayCalendar.set(Calendar.MONTH, currentMonth);
        displayCalendar.set(Calendar.YEAR, currentYear);
        updateTitle();
    }

    /**
     * 点击日期事件
     */
    private void onDayClicked(int position) {
        //选中的日期
        Date selectDay = adapters[currentIndex].getDate(position);
        // Splits the tapped date into the year plus the month and day as strings, the form
        // PlaceListActivity receives as extras; the month gets + 1 because Calendar counts from
        // zero.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDay);

        int year = calendar.get(Calendar.YEAR);
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";

        //选中日期是否在今天之前
        boolean beforeToday = selectDay.before(todayCalendar.getTime());
        //当前位置所对应的排期信息
        Order order = adapters[currentIndex].getOrder(position);
        // selectedState was stored by onSingleTapUp for this same position. Request codes 0 and 1
        // below are the ones onActivityResult tells apart.
        switch (selectedState) {
            //有可行程
            case 0:
                // Request code 0 carries the scheduleId last taken from a tapped order, along with
                // the cell's state and date.
                Intent cancelIntent = new Intent(getActivity(), PlaceListActivity.class);
                cancelIntent.putExtra("item_state", adapters[currentIndex].getState(position));
                cancelIntent.putExtra("year", year);
                cancelIntent.putExtra("month", month);
                cancelIntent.putExtra("day", day);
                cancelIntent.putExtra("schedule_id", scheduleId);
                startActivityForResult(cancelIntent, 0);
                break;
            //被预约
            case 1:
            case 2:
            case 3:
                // States 1, 2 and 3 all open the booking detail screen for the day's order, by its
                // id.
                Intent orderInfo = new Intent(getActivity(), CalendarBookedActivity.class);
                orderInfo.putExtra("order_id", order.getId());
                startActivity(orderInfo);
                break;
            //行程中
            case 4:
                // The whole Order object is passed as an extra here, whereas the other cases pass
                // only its id.
                Intent serviceIntent = new Intent(getActivity(), MapChatActivity.class);
                serviceIntent.putExtra("order", order);
                startActivity(serviceIntent);
                break;
            //已完成旅游服务
            case 5:
                Intent finishIntent = new Intent(getActivity(), OrderFinishActivity.class);
                finishIntent.putExtra("order_id", order.getId());
                startActivity(finishIntent);
                break;
            default:
                //今天及以后的日期可以开启档期
                if (!beforeToday) {
                    // Request code 1 opens a new schedule and, unlike case 0, sends no
                    // schedule_id.
                    Intent openIntent = new Intent(getActivity(), PlaceListActivity.class);
                    openIntent.putExtra("item_state", adapters[currentIndex].getState(position));
                    openIntent.putExtra("year", year);
                    openIntent.putExtra("month", month);
                    openIntent.putExtra("day", day);
                    startActivityForResult(openIntent, 1);
                    break;
                }
                // Reached only when the day lies before todayCalendar, because the break inside
                // the if skips this line otherwise.
                showToast("今天前的日期不能安排档期");
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the calendar changes only after the opened screen
        // reports success.
        if (resultCode == Activity.RESULT_OK) {
            //开启日期返回信息
            if (requestCode == 1) {
                // Request 1 keeps the returned schedule id for the next case-0 tap, then queries
                // all three slots again.
                scheduleId = data.getExtras().getInt("scheduleid");
                data.getExtras().getInt("order_status");
                // days_num defaults to 1 when absent and is only logged.
                int daysNum = data.getExtras().getInt("days_num", 1);
                Logger.logError("返回的天数", daysNum + "");
                //重新加载排期信息
                loadSchedule(displayCalendar, currentIndex);
                loadNextMonthData();
                loadPreviousMonthData();
            }

            //取消日期返回信息
            if (requestCode == 0) {
                // Request 0 applies the returned status at once to selectedPosition, the cell
                // tapped before the screen opened, and then reloads all three slots.
                int statusCode = data.getExtras().getInt("order_status");
                adapters[currentIndex].setState(selectedPosition, statusCode);
                //重新加载排期信息
                loadSchedule(displayCalendar, currentIndex);
                loadNextMonthData();
                loadPreviousMonthData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(receiver);
    }


    /**
     * 根据广播标记日期的状态
     *
     * @param orderDate 日期，格式为 年-月-日
     * @param state     状态
     */
    private void markDate(String orderDate, int state) {
        // A null date leaves every cell unchanged.
        if (orderDate != null) {
            String[] date_info = orderDate.split("-");
            // Needs at least year, month and day parts split on '-'; any extra parts are ignored.
            if (date_info.length < 3) {
                return;
            }
            int orderYear;
            int orderMonth;
            int orderDay;
            try {
                orderYear = Integer.parseInt(date_info[0].trim());
                orderMonth = Integer.parseInt(date_info[1].trim());
                orderDay = Integer.parseInt(date_info[2].trim());
            } catch (NumberFormatException e) {
                Logger.logError("CalendarFragment", "日期格式错误: " + orderDate);
                return;
            }
            //标示当前位置的状态
            Calendar temp = Calendar.getInstance();
            // Calendar months are zero-based, so a month part of 3 becomes 2. The time of day
            // stays at the current time.
            temp.set(orderYear, orderMonth - 1, orderDay);
            Date tempDate = temp.getTime();
            // Only the displayed slot's adapter is consulted. Positions outside 0..getCount()-1
            // are dropped by the check below.
            int position = adapters[currentIndex].getPosition(tempDate);
            if (position < 0 || position >= adapters[currentIndex].getCount()) {
                return;
            }
            adapters[currentIndex].setState(position, state);
        }
    }

    //按前一个月份加载前一个索引位置的排期
    private void loadPreviousMonthData() {
        // Works on a copy, so displayCalendar itself is not moved.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(displayCalendar.getTime());
        // The month before displayCalendar, loaded into the prevIndex slot.
        tempCalendar.add(Calendar.MONTH, -1);
        //加载排期信息
        loadSchedule(tempCalendar, prevIndex);
    }

    //按后一个月份加载下一个索引位置的排期
    private void loadNextMonthData() {
        // Another copy, which leaves displayCalendar untouched.
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTime(displayCalendar.getTime());
        // The month after displayCalendar, loaded into the nextIndex slot. A displayed March
        // loads April.
        nextCalendar.add(Calendar.MONTH, 1);
        //加载排期信息
        loadSchedule(nextCalendar, nextIndex);
    }

    /**
     * 手势处理,通过gestureDetector对动作进行检测
     */
    class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 滑动手势
         *
         * @param e1        第一次按下屏幕触发的事件
         * @param e2        最后一次按下屏幕触发的事件
         * @param velocityX 横向 x轴方向的速度(pixels/second)
         * @param velocityY 纵向 y轴方向的速度(pixels/second)
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling pages only if horizontal travel is at most 250 px and vertical travel
            // exceeds 120 px at more than 200 px/s. The two vertical tests need opposite signs, so
            // at most one branch runs. Any exception is printed and the current gestureFlag is
            // returned.
            boolean gestureFlag = false;
            try {
                //横向滑动
                boolean isHorizontal = Math.abs(e1.getX() - e2.getX()) > 250;
                if (isHorizontal) {
                    return gestureFlag;
                }

                //y轴滑动距离
                float distance = 120F;
                //y轴的速度,px/s
                float speed = 200F;

                //上滑
                if (e1.getY() - e2.getY() > distance && Math.abs(velocityY) > speed) {
                    //设置动画
                    viewFlipper.setInAnimation(slideUpIn);
                    // Animations are set on every fling because up and down swipes use different
                    // pairs.
                    viewFlipper.setOutAnimation(slideUpOut);
                    //设置当前时间
                    nextMonth();

                    //重新设置当前索引
                    if (currentIndex >= 2) {
                        currentIndex = 0;
                    } else {
                        ++currentIndex;
                    }
                    //重新设置下一个索引
                    if (currentIndex >= 2) {
                        nextIndex = 0;
                    } else {
                        nextIndex = currentIndex + 1;
                    }
                    //重新设置前一个索引
                    if (nextIndex >= 2) {
                        prevIndex = 0;
                    } else {
                        prevIndex = nextIndex + 1;
                    }
                    //设置最后一个月的日历
                    Calendar tempCalender = Calendar.getInstance();
                    tempCalender.setTime(displayCalendar.getTime());
                    tempCalender.add(Calendar.MONTH, 1);
                    // The new next month (displayed + 1) goes into nextIndex, the slot that held
                    // the month now two behind. Example: prev 0, current 1, next 2 become current
                    // 2, next 0, prev 1, so slot 0 is refilled.
                    monthData[nextIndex].setDate(tempCalender);
                    adapters[nextIndex].setMonthData(monthData[nextIndex]);
                    // showNext reaches the slot that has just become current, because the children
                    // sit in ring order 1, 2, 0.
                    viewFlipper.showNext();
                    //加载排期信息
                    loadSchedule(tempCalender, nextIndex);
                    Logger.logInfo("CalendarFragment", prevIndex + "" + currentIndex + "" + nextIndex);
                    gestureFlag = true;
                }

                //下滑
                if (e2.getY() - e1.getY() > distance && Math.abs(velocityY) > speed) {
                    //设置动画
                    viewFlipper.setInAnimation(slideDownIn);
                    viewFlipper.setOutAnimation(slideDownOut);
                    //设置当前时间
                    previousMonth();

                    //重新设置当前索引
                    if (currentIndex <= 0) {
                        currentIndex = 2;
                    } else {
                        --currentIndex;
                    }
                    //重新设置上一个月份的索引
                    if (currentIndex <= 0) {
                        prevIndex = 2;
                    } else {
                        prevIndex = currentIndex - 1;
                    }
                    //重新设置下一个月份的索引
                    if (prevIndex <= 0) {
                        nextIndex = 2;
                    } else {
                        nextIndex = prevIndex - 1;
                    }
                    //设置前一个月的日期
                    Calendar tempCalender = Calendar.getInstance();
                    tempCalender.setTime(displayCalendar.getTime());
                    tempCalender.add(Calendar.MONTH, -1);
                    // Mirror of the up swipe: prev 0, current 1, next 2 become current 0, prev 2,
                    // next 1, and slot 2 is refilled with the displayed month - 1.
                    monthData[prevIndex].setDate(tempCalender);
                    adapters[prevIndex].setMonthData(monthData[prevIndex]);
                    // showPrevious wraps from the first child to the last when needed, matching
                    // the rotated indices.
                    viewFlipper.showPrevious();
                    //加载排期信息
                    loadSchedule(tempCalender, prevIndex);
                    Logger.logInfo("CalendarFragment", prevIndex + "" + currentIndex + "" + nextIndex);
                    gestureFlag = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return gestureFlag;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //获取手势监听的位置
            selectedPosition = gridViews[currentIndex]
                    .pointToPosition((int) e.getX(), (int) e.getY());
            //获取状态
            selectedState = adapters[currentIndex].getState(selectedPosition);
            // scheduleId changes only when the tapped cell has an order; otherwise it keeps the
            // value from an earlier tap or result.
            if (adapters[currentIndex].getOrder(selectedPosition) != null) {
                scheduleId = adapters[currentIndex].getOrder(selectedPosition).getId();
                Logger.logError("scheduleID", scheduleId + "");
                onDayClicked(selectedPosition);
            } else {
                onDayClicked(selectedPosition);
            }
            // Returning false makes onTouch report this up event as unhandled.
            return false;
        }
    }

    /**
     * 广播接收者
     */
    public class CalendarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logError("CalendarFragment", "档期更新广播执行了");
            String orderState = intent.getStringExtra("OrderState");
            String orderDate = intent.getStringExtra("date");
            // Both extras must be present. HadStart maps to 4, HadFinished to 5, HadOrdered to 1,
            // HadCancel to 0 and HadRefuse to 3, the codes onDayClicked switches on. Any other
            // string changes nothing.
            if (orderState != null && orderDate != null) {
                //开启服务中
                if (orderState.equals("HadStart")) {
                    markDate(orderDate, 4);
                }
                //完成服务
                else if (orderState.equals("HadFinished")) {
                    markDate(orderDate, 5);
                }
                //预约中
                else if (orderState.equals("HadOrdered")) {
                    // For booking and cancelling, the neighbouring months are also queried again,
                    // while the displayed month is only marked locally.
                    markDate(orderDate, 1);
                    //加载日历
                    loadPreviousMonthData();
                    loadNextMonthData();
                }
                //取消预约
                else if (orderState.equals("HadCancel")) {
                    markDate(orderDate, 0);
                    //加载日历
                    loadPreviousMonthData();
                    loadNextMonthData();
                }
                //导游拒绝
                else if (orderState.equals("HadRefuse")) {
                    markDate(orderDate, 3);
                }
            }
        }
    }
}
