/*
 * Lists sign-in records for scoring, one row per EvaluateChildEntity, showing the signer's name,
 * the sign-in time and an editable mark. Each row's EditText carries its list position as a tag. A
 * fresh TextWatcher made on each bind reads that tag to find the entity, stores the typed mark and
 * reports it to the MarkChangeListener. Rows are recycled through ViewHolder, so the old watcher
 * is detached before the new one is attached.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.EvaluateEntity;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 一事一评分的条目适配
 */
public class EvaluateAdapter extends BaseAdapter {

    private Context context;
    private List<EvaluateEntity.EvaluateChildEntity> entities;
    private HttpClient2 apiClient = new HttpClient2();

    public EvaluateAdapter(Context context, List<EvaluateEntity.EvaluateChildEntity> entities){
        this.context = context;
        this.entities = entities;
    }

    public void setEntities(List<EvaluateEntity.EvaluateChildEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public List<EvaluateEntity.EvaluateChildEntity> getEntities(){
        return this.entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(context, R.layout.adapter_evaluate_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The watcher reads this tag to find which entity a typed mark belongs to.
        holder.markInput.setTag(Integer.valueOf(position));
        // Without this, every rebind of a recycled row would add another watcher, and one edit
        // would be reported several times.
        holder.markInput.removeTextChangedListener(holder.watcher);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("AAAA", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("AAAA", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                Log.i("AAAA", "afterTextChanged=" + content);
                // Empty text and a literal "0" are ignored, so clearing the field or typing a zero
                // mark never reaches the entity or the listener.
                if (!TextUtils.isEmpty(content) && !content.equals("0")) {
                    int position = (Integer) holder.markInput.getTag();
                    EvaluateEntity.EvaluateChildEntity entity = entities.get(position);
                    Log.i("AAAAAA", entity.getId()+"=========");
                    // The entity's mark is updated only when a listener is set; with no listener
                    // the typed value is not stored.
                    if(getListener() != null){
                        entity.setMark(Integer.valueOf(content));
                        getListener().onMarkChanged(String.valueOf(entity.getId()),content);
                    }
                }
            }
        };
        // The watcher is attached before the mark is written below, so binding a row whose mark is
        // not 0 runs afterTextChanged and reports that existing mark to the listener.
        holder.markInput.addTextChangedListener(holder.watcher);
        EvaluateEntity.EvaluateChildEntity entity = entities.get(position);
        // A sign time of 0 leaves the time blank; any other value is divided by 1000 before
        // DateUtils.format renders it.
        if(entity.getSignTime() == 0){
            holder.timeView.setText("");
        }else{
            String time = DateUtils.format(entity.getSignTime()/1000,"yyyy-MM-dd HH:mm:ss");
            holder.timeView.setText(time);
        }
        holder.nameView.setText(entity.getSignUserName());
        holder.markInput.setText(String.valueOf(entity.getMark()));
        return view;
    }

    private MarkChangeListener listener;

    public MarkChangeListener getListener() {
        return listener;
    }

    public void setListener(MarkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 打分后的监听器
     */
    public interface MarkChangeListener {
        /**
         *
         * @param id 条目ID
         * @param mark 得分
         */
        void onMarkChanged(String id, String mark);
    }

    /**
     * Built once per inflated row and kept as the view's tag, so findViewById runs only when a row
     * is first created.
     */
    public class ViewHolder{
        private EditText markInput; // 得分
        private TextWatcher watcher;
        private TextView nameView; // 签到人姓名
        private TextView timeView; // 签到时间

        public ViewHolder(View view){
            markInput = (EditText) view.findViewById(R.id.et_number);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
