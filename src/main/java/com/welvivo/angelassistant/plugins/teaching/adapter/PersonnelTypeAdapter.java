/*
 * Shows each PersonnelTypeEntity as a labelled checkbox and turns the user's check changes into
 * broadcasts carrying the row position. Checking sends ADD with an empty userName, and unchecking
 * sends DELETE with the entity's name. createView must run before bindView on a holder, because
 * bindView uses the checkbox it finds.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.PersonnelTypeEntity;
import com.welvivo.anhuiapp.R;

public class PersonnelTypeAdapter extends
        BaseHolderAdapter<PersonnelTypeEntity> {

    public PersonnelTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<PersonnelTypeEntity> createHolder() {
        return new PersonnelTypeHolder();
    }

    class PersonnelTypeHolder implements ItemRenderer<PersonnelTypeEntity> {

        private CheckBox checkBox;

        @Override
        public View createView(LayoutInflater mInflater,
                               PersonnelTypeEntity entity, int position) {
            View v = mInflater.inflate(R.layout.item_personnel_type, null);
            checkBox = (CheckBox) v.findViewById(R.id.personnel_type_check);
            return v;
        }

        @Override
        public void bindView(final PersonnelTypeEntity entity, final int position) {
            checkBox.setText(entity.getName());
            // The old listener is removed before setChecked, so restoring the stored state on a
            // reused view does not broadcast for the row it showed before. The new listener is
            // attached only after the state is set.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(entity.isCheck());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        broadcastAction("ADD", position, "");
                    } else {
                        broadcastAction("DELETE", position, entity.getName());
                    }
                }
            });
        }

        /**
         * The id parameter is sent under the extra key userName.
         */
        protected void broadcastAction(String action, int position, String id) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("position", position);
            intent.putExtra("userName", id);
            context.sendBroadcast(intent);
        }

        @Override
        public void reset(int position) {
        }
    }
}
