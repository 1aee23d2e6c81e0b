/*
 * Renders one exam room in a list. createView inflates the row and keeps its three views in
 * fields, bindView fills them from an ExamRoomEntity, and reset blanks the two texts. The mode
 * chooses between the room number alone and the name with a real/max head count. The status icon
 * shows the active state only when the system is published, the first teacher has signed in and
 * the current examinee is ongoing. bindView and reset need createView to have run first on the
 * same instance.
 */
package com.welvivo.angelassistant.plugins.exammonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.welvivo.anhuiapp.R;

public class ExamRoomHolder implements ItemRenderer<ExamRoomEntity> {
    private Context context = null;
    private TextView nameView = null;
    private ImageView statusImage = null;
    private TextView numView = null;
    private int mode;//考场显示方式（1：只显示编号；否则显示名称和人数）
    private String publishStatus;//考核系统状态（已发布为PUBLISH）

    public ExamRoomHolder(Context context, int mode, String publishStatus) {
        this.context = context;
        this.mode = mode;
        this.publishStatus=publishStatus;
    }

    @Override
    public View createView(LayoutInflater inflater, ExamRoomEntity data, int position) {
        View view = inflater.inflate(R.layout.holder_exam_room_item, null);
        nameView = (TextView) view.findViewById(R.id.holder_exam_room_item_name);
        statusImage = (ImageView) view.findViewById(R.id.holder_exam_room_item_status);
        numView = (TextView) view.findViewById(R.id.holder_exam_room_item_num);
        return view;
    }

    @Override
    public void bindView(ExamRoomEntity data, int position) {
        if (mode == 1) {
            nameView.setText(data.getRoomNum());
            numView.setVisibility(View.GONE);
        } else {
            nameView.setText(data.getRoomName());
            numView.setVisibility(View.VISIBLE);
            numView.setText(data.getRealNum() + "/" + data.getMaxNum());
        }
        // The empty defaults keep the equals checks below from throwing when there is no teacher
        // or no current examinee. Only the first teacher's sign-in flag is consulted.
        String isSign="";
        if (data.getTeacherList()!=null&&data.getTeacherList().size()>0){
            isSign = data.getTeacherList().get(0).getIsSign();//是否签到
        }
        String examStatus="";
        if (data.getNowExamUser()!=null){
             examStatus=data.getNowExamUser().getExamStatus();
        }
        // All three values must match exactly. For example, a published system with a signed-in
        // teacher but an examinee in DRAW gets the blank icon.
        if (publishStatus.equals("PUBLISH")&&isSign.equals("YES")&&examStatus.equals("ONGOING")){
            statusImage.setImageResource(R.drawable.practise_room_state2x);//考核中，已签到
        }else {
            statusImage.setImageResource(R.drawable.blank_room2x);//空
        }
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        numView.setText("");

    }
}
