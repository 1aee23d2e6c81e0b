/*
 * Lists people from RewardSearchEntity rows, each with a name and a checkbox, and reports taps by
 * broadcast instead of changing the entity. createView looks up the two views that bindView fills,
 * so it must run first on the same holder. broadcastAction puts the row position and the requested
 * check state into an Intent with the given action.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardSearchEntity;
import com.welvivo.anhuiapp.R;

public class PartialPersonAdapter extends
        BaseHolderAdapter<RewardSearchEntity> {

    public PartialPersonAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<RewardSearchEntity> createHolder() {
        return new PartialPersonHolder();
    }

    class PartialPersonHolder implements ItemRenderer<RewardSearchEntity> {

        private TextView nameText;
        private CheckBox checkBox;

        @Override
        public View createView(LayoutInflater mInflater,
                               RewardSearchEntity entity, int position) {
            View v = mInflater.inflate(R.layout.item_partial_person, null);
            nameText = (TextView) v.findViewById(R.id.partial_person_name);
            checkBox = (CheckBox) v.findViewById(R.id.partial_person_check);
            return v;
        }

        @Override
        public void bindView(final RewardSearchEntity entity,final  int position) {
            nameText.setText(entity.getUserName());
            // The box is set from the stored flag on every bind, so what it shows follows the
            // entity, not earlier taps.
            checkBox.setChecked(entity.isCheck());
            // The check extra is the opposite of entity.isCheck(), not the checkbox's new state,
            // and both branches use the action ADD. For example, an unchecked entity sends
            // check=true.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!entity.isCheck()) {
                        broadcastAction("ADD",position,true);
                    }else{
                        broadcastAction("ADD",position,false);
                    }
                }
            });
        }

        @Override
        public void reset(int position) {
                // Writes a fixed label, trailing spaces included, into the name field and ignores
                // position.
                nameText.setText("姓名    ");
        }
        protected void broadcastAction(String action,int position,boolean isCheck) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("position", position);
            intent.putExtra("check",isCheck);
            context.sendBroadcast(intent);
        }
    }
}
