/*
 * Shows one activity summary that arrives as the serializable "entity" extra. onCreate reads it,
 * and initViews looks up the views and then calls bindData. bindData writes the user, department,
 * tips and sign time, using a fixed placeholder for any null value. It also copies the summary's
 * photos into FileImageEntity objects for the picture grid.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.welvivo.angelassistant.plugins.teaching.bean.ActivitiesSummary;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryDetailActivity extends BaseActivity {
    private TextView titleView = null;
    private TextView usernameView = null;
    private TextView depNameView = null;
    private TextView activityTipsView = null;
    private TextView signTimeView = null;

    /**
     * Comes from SummaryListActivity's click handler. When it is null, bindData binds nothing and
     * the layout's defaults remain.
     */
    private ActivitiesSummary summary = null;

    private MultiGridView photoGridView = null;
    private PictureAdapter pictureAdapter = null;
    /**
     * Photos are only appended here, never cleared, and the adapter receives this same list.
     */
    private List<FileImageEntity> photos = new ArrayList<FileImageEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_detail);
        // The cast expects the ActivitiesSummary that SummaryListActivity puts under "entity".
        summary = (ActivitiesSummary) this.getIntent().getExtras().getSerializable("entity");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("总结详情");

        usernameView = (TextView) findViewById(R.id.activity_summary_detail_username);
        depNameView = (TextView) findViewById(R.id.activity_summary_detail_depname);
        activityTipsView = (TextView) findViewById(R.id.activity_summary_detail_activity_tips);
        signTimeView = (TextView) findViewById(R.id.activity_summary_detail_signtime);

        photoGridView = (MultiGridView) findViewById(R.id.activity_summary_detail_img_gv);

        // bindData must run after the lookups above, because it writes into those views.
        bindData();
    }

    private void bindData() {
        if (summary != null) {
            // Each of the four texts falls back to the same placeholder only when its getter
            // returns null. An empty string is shown as it is.
            usernameView.setText(summary.getUserName() != null ? summary.getUserName() : "暂无");
            depNameView.setText(summary.getDepName() != null ? summary.getDepName() : "暂无");
            activityTipsView.setText(summary.getActivityTips() != null ? summary.getActivityTips() : "暂无");
            signTimeView.setText(summary.getSignTime() != null ? summary.getSignTime() : "暂无");

            // A null or empty photo list leaves the grid without an adapter.
            if (summary.getActivityPhotos() != null && summary.getActivityPhotos().size() > 0){

                // Copies id, URL and name from each photo into the FileImageEntity type that
                // PictureAdapter takes. Three photos give three entries in photos.
                for (int i = 0; i < summary.getActivityPhotos().size(); i++){
                    FileImageEntity entity = new FileImageEntity();
                    entity.setId(summary.getActivityPhotos().get(i).getId());
                    entity.setFileUrl(summary.getActivityPhotos().get(i).getFileUrl());
                    entity.setFileName(summary.getActivityPhotos().get(i).getFileName());
                    photos.add(entity);
                }

                // The adapter is created and attached once. A later call to bindData would only
                // reset its items.
                if (pictureAdapter == null){
                    pictureAdapter = new PictureAdapter(this);
                    pictureAdapter.setItems(photos);
                    photoGridView.setAdapter(pictureAdapter);
                }else {
                    pictureAdapter.setItems(photos);
                }

            }

        }
    }

}
