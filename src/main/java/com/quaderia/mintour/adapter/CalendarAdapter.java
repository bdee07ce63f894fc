/*
 * Builds a month grid of whole weeks starting on Monday and maps each day's order and state onto
 * its cell. setMonthData rebuilds the date list and then calls refreshMonthData, which reallocates
 * the order and state arrays to the grid size and places each order by matching its year, month
 * and day through getPosition. The dates must therefore exist before refreshMonthData runs.
 * getView turns states 0 to 5 into a label and background colour; -2, meaning no order, and any
 * other value show only the day number.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.DayOrders;
import com.quaderia.mintour.model.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历适配器：周一开始，按整周排列；没有档期的日子状态为 -2
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Indexed by order state, so this array and the colour array must both keep six entries to
     * match the 0 to 5 range checked in getView.
     */
    private static final String[] STATE_TEXTS = {"可预约", "已预约", "待开始", "被拒绝", "服务中", "已完成"};
    private static final int[] STATE_COLORS = {0xFFC8EFE5, 0xFFFFD8A8, 0xFFFFF2A8, 0xFFF8C4C4, 0xFFA8D8FF, 0xFFDDDDDD};

    private Context context;
    private DayOrders monthData;
    private int month;
    private List<Date> dates = new ArrayList<>();
    private Order[] orders = new Order[0];
    private int[] states = new int[0];

    public CalendarAdapter(Context context, DayOrders monthData) {
        this.context = context;
        setMonthData(monthData);
    }

    /**
     * 换月：重建日期，再按订单标记状态
     */
    public void setMonthData(DayOrders monthData) {
        this.monthData = monthData;
        // 日期取当前时刻，只改年月日
        Calendar day = Calendar.getInstance();
        day.set(monthData.getDate().get(Calendar.YEAR), monthData.getDate().get(Calendar.MONTH), 1);
        // Kept so getView can tell this month's days from neighbouring ones.
        month = day.get(Calendar.MONTH);
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 周一为 0，周日为 6
        int lead = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DATE, -lead);
        // Rounds up to whole weeks: a 31-day month with lead 5 gives (5 + 31 + 6) / 7 * 7 = 42
        // cells; a 28-day month with lead 0 gives 34 / 7 * 7 = 28.
        int count = (lead + daysInMonth + 6) / 7 * 7;
        dates.clear();
        for (int i = 0; i < count; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        refreshMonthData(monthData);
    }

    /**
     * 订单更新：按年月日重新对应到格子
     */
    public void refreshMonthData(DayOrders monthData) {
        this.monthData = monthData;
        // Fresh arrays on each call, so orders from an earlier refresh cannot linger; every cell
        // starts at -2.
        orders = new Order[dates.size()];
        states = new int[dates.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = -2;
        }
        for (Order order : monthData.getOrders()) {
            Calendar calendar = Calendar.getInstance();
            // Order months count from 1 and Calendar months from 0, hence the -1. If two orders
            // fall on the same day, the later one in the list overwrites the earlier.
            calendar.set(order.getYear(), order.getMonth() - 1, order.getDay());
            int position = getPosition(calendar.getTime());
            // Orders whose day is not in this grid get -1 and are skipped.
            if (position >= 0) {
                orders[position] = order;
                states[position] = order.getState();
            }
        }
        notifyDataSetChanged();
    }

    public Date getDate(int position) {
        return dates.get(position);
    }

    public Order getOrder(int position) {
        return orders[position];
    }

    public int getState(int position) {
        return states[position];
    }

    /**
     * Changes only the shown state and leaves the order in place; the next refreshMonthData
     * overwrites it.
     */
    public void setState(int position, int state) {
        states[position] = state;
        notifyDataSetChanged();
    }

    /**
     * 同一天的格子位置，不在本页时为 -1
     */
    public int getPosition(Date date) {
        // Compares year and day of year only, so the time of day each stored date carries does not
        // affect the match.
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar cell = Calendar.getInstance();
        for (int i = 0; i < dates.size(); i++) {
            cell.setTime(dates.get(i));
            if (cell.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                    && cell.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false);
        }
        TextView dayView = (TextView) convertView;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.get(position));
        int state = states[position];
        String text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (state >= 0 && state <= 5) {
            text += "\n" + STATE_TEXTS[state];
            dayView.setBackgroundColor(STATE_COLORS[state]);
        } else {
            dayView.setBackgroundColor(Color.TRANSPARENT);
        }
        dayView.setText(text);
        // 非本月的日子变淡
        dayView.setTextColor(calendar.get(Calendar.MONTH) == month ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        return dayView;
    }
}
