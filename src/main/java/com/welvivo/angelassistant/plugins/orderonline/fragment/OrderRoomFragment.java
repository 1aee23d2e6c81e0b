/*
 * Builds an in-memory list of six time slots for a fragment hosted by StudendOrderOnlineActvitity;
 * each slot has a status and two rooms. onCreateView finds the ListView and calls loadData, which
 * fills timeList and then calls onLoadFinished. No request is made.
 */
package com.welvivo.angelassistant.plugins.orderonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.orderonline.activity.StudendOrderOnlineActvitity;
import com.welvivo.angelassistant.plugins.orderonline.adapter.TimeRoomAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRoomFragment extends Fragment {
  private StudendOrderOnlineActvitity activity = null;
  private List<OrderTimeEntity> timeList = null;
  private TimeRoomAdapter adapter = null;
  private ListView listView = null;

  public static OrderRoomFragment newInstance() {
    return new OrderRoomFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity must be a StudendOrderOnlineActvitity; any other host throws
    // ClassCastException at this cast.
    this.activity = (StudendOrderOnlineActvitity)getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // onCreate runs before onCreateView, so activity is already set when used as the inflation
    // context.
    View view = LayoutInflater.from(activity).inflate(R.layout.fragment_order_room, null);
    listView = (ListView) view.findViewById(R.id.activity_student_order_online_lv);
    loadData();
    return view;
  }

  // Builds placeholder time slots, each with two rooms
  private void loadData() {
    timeList = new ArrayList<>();
    for (int i = 0; i < 6; i++) {
      OrderTimeEntity timeEntity = new OrderTimeEntity();
      // Every slot gets the same time range; only the status differs.
      timeEntity.setCourseTime("08:00-10:00");

      // The status cycles with i % 3: i = 0 and 3 get "optional", 1 and 4 get "tenancyEnds", and 2
      // and 5 get "NO".
      if (i%3 == 0) {
        timeEntity.setStatus("optional");
      } else if (i%3 == 1) {
        timeEntity.setStatus("tenancyEnds");
      } else if (i%3 == 2) {
        timeEntity.setStatus("NO");
      }

      List<OrderTimeEntity> roomEntities = new ArrayList<>();
      for (int j = 0; j < 2; j++) {
        OrderTimeEntity orderTimeEntity = new OrderTimeEntity();
        // Every slot gets rooms "101" and "102".
        orderTimeEntity.setRoomNum("10" + (j+1));
        roomEntities.add(orderTimeEntity);
      }
      timeEntity.setRoomList(roomEntities);
      timeList.add(timeEntity);
    }
    onLoadFinished();
  }

  private void onLoadFinished() {
  }

}
