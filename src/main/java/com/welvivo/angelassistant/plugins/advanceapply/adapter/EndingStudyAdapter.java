/*
 * Renders ending-study records as list rows and lets a row end its study through a network call.
 * getView fills a cached EndingStudyHolder from the item at that position and picks the state
 * display from the item's rtState and the adapter-wide type. Tapping the action view calls
 * endStudy with the item's subjectsId. parseEndStudy then reads the reply status and, on code "0",
 * shows a success toast and sends the endSubject broadcast.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.advanceapply.bean.EndingStudyEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EndingStudyAdapter extends BaseAdapter
{
    /**
     * One client shared by every endStudy call made from this adapter.
     */
    private HttpClient2              httpClient = new HttpClient2();
    private Context                 context = null;
    private List<EndingStudyEntity> items   = null;

    /**
     * Compared with "2" in getView to choose the state display. It must not be null, since equals
     * is called on it.
     */
    private String type;

    public EndingStudyAdapter(Context context,  List<EndingStudyEntity> items,String type)
    {
        this.context = context;
        this.items = items;

        this.type = type;
    }
    
    /**
     * Replaces the backing list and redraws. The list must not be null, because getCount reads its
     * size.
     */
    public void setItems( List<EndingStudyEntity> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        final EndingStudyHolder holder;
        View convertView;
        // 优化listview的加载，只加载当前可见的item。采用hold之类
        if (converView == null)
        {
            holder = new EndingStudyHolder();
            // 得到各个控件的对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ending_study, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.ending_name);

            holder.depView = (TextView) convertView.findViewById(R.id.ending_dep);

            holder.doctorView = (TextView) convertView.findViewById(R.id.ending_doctor);

            holder.objectView = (TextView) convertView.findViewById(R.id.ending_object);

            holder.phoneView = (TextView) convertView.findViewById(R.id.ending_phone);

            holder.studentLayout = (LinearLayout) convertView.findViewById(R.id.ending_student_ll);

            holder.stateImageView = (ImageView) convertView.findViewById(R.id.ending_state_img);

            holder.stateView = (TextView) convertView.findViewById(R.id.ending_state);

            holder.actionView = (TextView) convertView.findViewById(R.id.ending_tv);

            convertView.setTag(holder);
        }
        else
        {
            convertView = converView;
            holder = (EndingStudyHolder) convertView.getTag(); // 取出ViewHolder对象
        }

        // Blank values are shown as empty text, so a recycled row never keeps the previous item's
        // text in these fields.
        holder.nameView.setText(CommonUtils.isBlank(items.get(position).getUserName()) ? "" : items.get(position).getUserName());
        holder.depView.setText(CommonUtils.isBlank(items.get(position).getCourseDepName()) ? "" : items.get(position).getCourseDepName());//科室
        holder.doctorView.setText(CommonUtils.isBlank(items.get(position).getTitle()) ? "" : items.get(position).getTitle());//职称
        holder.objectView.setText(CommonUtils.isBlank(items.get(position).getCourseNames())? "" : items.get(position).getCourseNames());//学习科目
        holder.phoneView.setText(CommonUtils.isBlank(items.get(position).getPhone()) ? "" : items.get(position).getPhone());


        //0为未结束
        if(items.get(position).getRtState() != null && !items.get(position).getRtState().equals("")){

            // With type "2" the badge is display-only: "0" gives the green not-ended badge and
            // anything else the red ended badge. Other types turn "0" into an available action and
            // anything else into the ended badge.
            if(type.equals("2")){
                if (items.get(position).getRtState().equals("0")) {
                    holder.stateView.setText("未结束");
                    holder.stateImageView.setBackgroundResource(R.drawable.examine_adopt);
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                }else{
                    holder.stateView.setText("已结束");
                    holder.stateImageView.setBackgroundResource(R.drawable.examine_reject2x);
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
                }
            }else{
                if (items.get(position).getRtState().equals("0")) {
                    // INVISIBLE rather than GONE keeps the student block's space, so the row
                    // height does not change when it is hidden.
                    holder.studentLayout.setVisibility(View.INVISIBLE);
                    holder.actionView.setVisibility(View.VISIBLE);
                } else {
                    holder.studentLayout.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.INVISIBLE);
                    holder.stateView.setText("已结束");
                    holder.stateImageView.setBackgroundResource(R.drawable.examine_reject2x);
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
                }
            }

        }else{
            // Resource id 0 removes the badge background and the state text is cleared, so a
            // recycled row shows no stale state.
            holder.actionView.setVisibility(View.INVISIBLE);
            holder.stateView.setText("");
            holder.stateImageView.setBackgroundResource(0);
        }

        // The listener is replaced on every bind, so a recycled row ends the study of the item now
        // at this position.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endStudy(items.get(position).getSubjectsId());
            }
        });

        return convertView;
    }

    /**
     * Sends subjectsIds as the only parameter. The reply is handled in parseEndStudy, and a
     * failure goes to HttpCallback2's own onFailure handling.
     */
    private void endStudy(String subjectsIds) {
        RequestParams params = new RequestParams();
        params.put("subjectsIds", subjectsIds);

        String url = "http://203.0.113.10:8090/api/app/inStudy/endStudy/add";
        httpClient.request(context, url, params, null, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A reply without a status field throws JSONException here, which is caught
                    // with no toast shown.
                    parseEndStudy(response);
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    private void parseEndStudy(JSONObject response) throws JSONException {
        String status = response.getString("status");
        // status is a JSON string mapped onto StateEntity; only code "0" counts as success.
        StateEntity resultEntity = new Gson().fromJson(status, StateEntity.class);
        if (resultEntity.getCode().equals("0")) {
            ToastUtils.show("结束成功");
            // The broadcast carries fixed values, position 0 and an empty user name, not the row
            // that was ended.
            sendBroadcast("endSubject", 0, "");
        } else {
            ToastUtils.show("结束失败");
        }
    }

    /**
     * Builds an intent with the given action and the two extras, and sends it as a broadcast
     * through the adapter's context.
     */
    protected void sendBroadcast(String action, int position, String userName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }

    /**
     * Child views of one inflated row, stored in the row's tag so that recycling skips the
     * lookups.
     */
    class EndingStudyHolder{
        TextView nameView;
        TextView depView;
        TextView doctorView;
        TextView objectView;
        TextView phoneView;
        ImageView stateImageView;
        TextView stateView;
        TextView actionView;

        LinearLayout studentLayout;
    }

}
