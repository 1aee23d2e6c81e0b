/*
 * Shows specialty choices as checkboxes and reports each click as a "specialty" broadcast carrying
 * the row position. Whatever receiver handles that action decides what the click means.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.welvivo.angelassistant.bean.SpecialtyEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

public class PersonalUpdateSpecialtyAdapter extends BaseHolderAdapter<SpecialtyEntity> {

    public PersonalUpdateSpecialtyAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<SpecialtyEntity> createHolder() {
        return new SpecialtyViewHolder();
    }

    /**
     * As an inner class it sends its broadcast through the adapter's context.
     */
    class SpecialtyViewHolder implements ItemRenderer<SpecialtyEntity> {

        private CheckBox checkBox;

        @Override
        public View createView(LayoutInflater inflater, SpecialtyEntity object, int position) {
            View view = inflater.inflate(R.layout.item_personal_update_specialty, null);
            checkBox= (CheckBox) view.findViewById(R.id.specialty_box);
            return view;

        }


        @Override
        public void bindView(SpecialtyEntity specialtyEntity, final int position) {
            checkBox.setText(specialtyEntity.getName());
                // The box shows the entity's flag on each bind. A click toggles the box on screen,
                // but the entity itself is not changed here.
                checkBox.setChecked(specialtyEntity.isCheck());
               // A new listener replaces the old one on every bind, so a recycled row always
               // reports the position it currently shows.
               checkBox.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       sendPositionBroadcast("specialty",position);

                   }
               });

        }

        // Broadcasts the clicked item's position under the given action
        protected void sendPositionBroadcast(String actionName,int position) {
            Intent intent = new Intent();
            intent.setAction(actionName);
            // The position travels as an int extra named "position", which is how a receiver finds
            // the clicked row.
            intent.putExtra("position",position );
            context.sendBroadcast(intent);
        }

        @Override
        public void reset(int position) {}

    }

}
