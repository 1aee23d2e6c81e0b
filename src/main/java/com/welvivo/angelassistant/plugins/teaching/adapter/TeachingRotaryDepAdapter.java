/*
 * Shows a checkable department list in which a tap does not change the row's entity; it only
 * broadcasts the wanted checked state. RotaryDepHolder binds each entity's name and isCheck flag
 * to a CheckBox. Its click listener sends an intent with action "ADD", the row position and the
 * inverse of the entity's current flag. The entity's flag is not changed here, so after a tap the
 * box shows the widget's own state until the row is bound again.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingRotaryDepEntity;
import com.welvivo.anhuiapp.R;

/**可勾选的部门列表，勾选变化通过广播通知**/
public class TeachingRotaryDepAdapter extends BaseHolderAdapter<TeachingRotaryDepEntity>  {

    public TeachingRotaryDepAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<TeachingRotaryDepEntity> createHolder() {
        return new RotaryDepHolder();
    }

    class RotaryDepHolder implements ItemRenderer<TeachingRotaryDepEntity> {

        private CheckBox checkBox;

        @Override
        public View createView(LayoutInflater inflater, TeachingRotaryDepEntity object, int position) {
            View convertView = inflater.inflate(R.layout.item_teaching_child, null);
            checkBox = (CheckBox) convertView.findViewById(R.id.teaching_child_check);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(final TeachingRotaryDepEntity object, final int position) {
            checkBox.setText(object.getName());
            checkBox.setChecked(object.isCheck());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchecked entity sends check=true and a checked one sends check=false;
                    // the action is "ADD" in both cases.
                    if (!object.isCheck()) {
                        sendCheckBroadcast("ADD", position, object.getId(), true);
                    } else {
                        sendCheckBroadcast("ADD", position, object.getId(), false);
                    }
                }
            });
        }
        /**
         * Builds an implicit broadcast carrying only the action and the "position" and "check"
         * extras, sent through the adapter's inherited context.
         */
        protected void sendCheckBroadcast(String action, int position, String id, boolean isCheck) {
            Intent intent = new Intent();   //发送广播
            intent.setAction(action);
            intent.putExtra("position", position);
            intent.putExtra("check", isCheck);
            context.sendBroadcast(intent);
        }
    }
}
