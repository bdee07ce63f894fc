/*
 * Opens a screen for a tapped order according to its state code: the booking calendar for states
 * 1, 2 and 3, the map chat for 4, and the finish screen for 5. Any other state does nothing.
 */
package com.quaderia.mintour.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.OrderFinishActivity;

import java.util.Calendar;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final IndentFragment orderFragment;

    OrderItemClickListener(IndentFragment fragment) {
            orderFragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the index into the adapter's orders.
        Order order=orderFragment.adapter.getOrders().get(position);
        switch (order.getState()){
            case 1:
            case 3:
                Intent bookedIntent=new Intent(orderFragment.getActivity(), CalendarBookedActivity.class);
                bookedIntent.putExtra("order_id",order.getId());
                orderFragment.getActivity().startActivity(bookedIntent);
                break;
            // State 2 also passes the state under the "starus" key, plus whether the order falls
            // on today.
            case 2:
                Intent orderIntent=new Intent(orderFragment.getActivity(), CalendarBookedActivity.class);
                orderIntent.putExtra("order_id",order.getId());
                orderIntent.putExtra("starus",order.getState());
                Calendar calendar=Calendar.getInstance();
                // Calendar.MONTH counts from 0, so 1 is added before comparing with the order's
                // month. apply_enable is true only when year, month and day all match the device's
                // current date.
                orderIntent.putExtra("apply_enable",calendar.get(Calendar.YEAR)==order.getYear()&&(calendar.get(Calendar.MONTH)+1)==order.getMonth()&&calendar.get(Calendar.DAY_OF_MONTH)==order.getDay());
                orderFragment.getActivity().startActivity(orderIntent);
                break;
            case 4:
                Intent mapIntent=new Intent(orderFragment.getActivity(), MapChatActivity.class);
                // The whole order goes as the "order" extra, which requires Order to be
                // Serializable or Parcelable, along with the consumer's portrait.
                mapIntent.putExtra("order",order);
                mapIntent.putExtra("customer_portrait",order.getConsumer().getPortrait());
                orderFragment.getActivity().startActivity(mapIntent);
                break;
            case 5:
                Intent evaluateIntent=new Intent(orderFragment.getActivity(), OrderFinishActivity.class);
                evaluateIntent.putExtra("order_id",order.getId());
                orderFragment.getActivity().startActivity(evaluateIntent);
                break;
        }
    }
}
