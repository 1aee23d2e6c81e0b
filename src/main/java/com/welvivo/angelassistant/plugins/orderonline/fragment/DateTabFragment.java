/*
 * Inflates a date-tab layout and fills its TabsView with eight fixed month-day labels. No data is
 * loaded, and nothing is read back from the tabs.
 */
package com.welvivo.angelassistant.plugins.orderonline.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.selfViews.TabsView;
import com.welvivo.anhuiapp.R;

public class DateTabFragment extends Fragment {
  private Activity activity = null;
  private TabsView tabsView = null;

  public static DateTabFragment newInstance() {
    return new DateTabFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's XML layout parameters are not applied here; the
    // framework adds the returned view to the container.
    View view = inflater.inflate(R.layout.fragment_tab_date, null);
    tabsView = (TabsView) view.findViewById(R.id.tabslayout);
    // Tabs appear in the order the strings are given.
    tabsView.setTabs("05-02","05-03","05-04","05-05","05-08","05-16","05-20","05-28");
    return view;
  }


}
