/*
 * Lists audio files by name, each row with a check box, and reports every check change as a
 * CHANGE_FILE_STATE broadcast carrying the checked flag and the row position. The list given to
 * the constructor is held by reference and read on every getCount, getItem and getView call. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.AudioFileEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * Description:录音文件列表适配器
 */

public class AudioFileAdapter extends BaseAdapter {

    private Context context = null;

    private List<AudioFileEntity> fileList = null;

    public AudioFileAdapter(Context context, List<AudioFileEntity> list){
        this.context = context;
        this.fileList = list;
    }

    @Override
    public int getCount() {
        // fileList must be non-null here; an empty list gives zero rows.
        return this.fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.holder_broadcast_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.holder_broadcast_item_name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.holder_broadcast_item_ck);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText("名称:" + this.fileList.get(position).getFileName());

        // The listener is replaced on each bind, so it always reports the position currently
        // shown. The box's own state is reset from the entry before the new listener is attached.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(this.fileList.get(position).isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A tick triggers a scan of every entry's isChecked flag. getView never writes the
                // box's state back into an entry, so the scan sees only flags already on the
                // entries. For each flagged entry the toast is shown again. The box is set back to
                // false, which calls this same listener with false, and that inner call skips the
                // scan and broadcasts false. After that the outer call also broadcasts false for
                // the same position.
                if (isChecked) {
                    for(int i=0; i<fileList.size(); i++){
                        if (fileList.get(i).isChecked()){
                            buttonView.setChecked(false);
                            isChecked = false;
                            Toast.makeText(context, "一次只能上传一个文件!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                //发送广播,通知选中状态改变
                sendFileStateBroadcast(isChecked, position);
            }
        });

        return convertView;
    }

    /**
     * The broadcast is sent through the adapter's context; receivers read the boolean extra
     * "checked" and the int extra "position".
     */
    protected void sendFileStateBroadcast(boolean checked, int position) {
        Intent intent = new Intent();
        intent.setAction("CHANGE_FILE_STATE");
        intent.putExtra("checked", checked);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * Holds the name text and check box found at inflation, so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView nameText = null;
        CheckBox checkBox = null;
    }

}
