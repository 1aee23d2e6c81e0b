/*
 * Renders one candidate row on a vote page and lets the user tick candidates up to a vote limit.
 * Rows already voted for are shown ticked and are not made tappable. Every other row gets a
 * VoteCheckListener, which toggles the tick and keeps the entity's checked flag in step. The
 * listener also adjusts the shared count AppUtils.selectedVotes and sends an ADD or DELETE
 * broadcast. The holder also loads the candidate photo asynchronously and opens
 * VotePageDetailActivity from the detail view; createView must run first, since every other method
 * uses the views it caches.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.actitity.VotePageDetailActivity;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteObjectEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class VoteObjectHolder implements ItemRenderer<VoteObjectEntity> {

    private TextView nameView;
    private CheckBox checkBox;   //复选框
    private TextView detailView;
    private Context context;
    private static HashMap<Integer, Boolean> checkedStates;
    private ImageView icon;
    /**
     * URL of the photo this row currently wants. bindView clears it and sets it again only when it
     * starts a load, so a late bitmap from an earlier binding is ignored.
     */
    private String loadingUrl;
    private String appraisingId;
    /**
     * Maximum number of candidates that may be ticked at once on the page, compared against the
     * shared AppUtils.selectedVotes.
     */
    private int voteLimit;
    public VoteObjectHolder(Context context, String appraisingId, int voteLimit) {
        this.context = context;
        this.checkedStates = checkedStates;
        this.appraisingId = appraisingId;
        this.voteLimit = voteLimit;
    }

    @Override
    public View createView(LayoutInflater inflater, VoteObjectEntity data, int position) {
        View view = inflater.inflate(R.layout.item_vote_page, null);
        icon = (ImageView) view.findViewById(R.id.vote_page_icon);
        checkBox = (CheckBox) view.findViewById(R.id.vote_page_box);
        nameView = (TextView) view.findViewById(R.id.vote_page_name);
        detailView = (TextView) view.findViewById(R.id.vote_page_detail);
        return view;
    }

    @Override
    public void bindView(final VoteObjectEntity data, int position) {
        // Cleared first so that when no image base URL is configured, no earlier load can still
        // match and draw into this row.
        loadingUrl = null;
        nameView.setText(data.getUserName());
        // Compares against 已投票 (voted), so getVoteState must not be null here. Voted rows are
        // shown ticked and highlighted, and no click listener is attached to them.
        if (data.getVoteState().equals("已投票")){
            checkBox.setBackgroundResource(R.drawable.vote_check_bg2x);
            checkBox.setChecked(true);
            nameView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
        } else {
            // For rows not yet voted, the box, its background and the name color all follow the
            // entity's checked flag. A rebound row therefore restores a tick made earlier.
            checkBox.setChecked(data.isChecked());
            checkBox.setBackgroundResource(data.isChecked() ? R.drawable.vote_check_bg2x : 0);
            nameView.setTextColor(context.getResources().getColor(data.isChecked() ? R.color.reward_adopt : R.color.vote_name));
            checkBox.setOnClickListener(new VoteCheckListener(position,data));
        }
        // The photo URL is the configured base URL plus the candidate's photo path. With no base
        // URL, no load starts and the icon keeps its current image.
        if (AppUtils.current.imageUrl != null && !AppUtils.current.imageUrl.equals("")) {
            final String imgUrl = AppUtils.current.imageUrl + data.getUserPhotoUrl();
            loadingUrl = imgUrl;
            AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only while this row is still bound to the same photo.
                    if (imgUrl.equals(loadingUrl)) {
                        icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // Opens the candidate detail page with the user id, the user name and the appraisal id
        // given at construction.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VotePageDetailActivity.class);
                intent.putExtra("userId",data.getUserId());
                intent.putExtra("userName",data.getUserName());
                intent.putExtra("appraisingId",appraisingId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void reset(int position) {
        // Only the name is cleared, because bindView rewrites the tick and the colors on every
        // bind.
        nameView.setText("");
    }
    /**
     * Click handler for one unvoted row, holding the position and entity the row was bound with.
     * It changes the holder's cached checkBox and nameView, which are the views of the row this
     * holder created.
     */
    class VoteCheckListener implements View.OnClickListener {
        private int position;  //下标位置
        private VoteObjectEntity data;

        public VoteCheckListener(int position, VoteObjectEntity data) {
            this.position = position;
            this.data = data;

        }

        @Override
        public void onClick(View v) {
            // Acts only on 未投票 (not voted) entries. For example, with voteLimit 3 and 3 rows
            // ticked, tapping a ticked row drops the count to 2 and sends DELETE. Tapping an
            // unticked row at that point only shows a "votes used up" toast. With 2 ticked,
            // tapping an unticked row raises the count to 3 and sends ADD.
            if (data.getVoteState().equals("未投票")) {
                // The count is a static field shared by all rows, so the limit applies to the
                // whole page rather than to one row.
                if (AppUtils.selectedVotes >= voteLimit) {
                    if (data.isChecked()) {
                        AppUtils.selectedVotes--;
                        checkBox.setBackgroundResource(0);
                        checkBox.setChecked(false);
                        data.setChecked(false);
                        sendVoteBroadcast("DELETE", position, data.getUserName());
                        nameView.setTextColor(context.getResources().getColor(R.color.vote_name));
                    } else {
                        ToastUtils.show("票权已经用完了");
                    }
                } else if (data.isChecked()) {
                    AppUtils.selectedVotes--;
                    checkBox.setBackgroundResource(0);
                    checkBox.setChecked(false);
                    data.setChecked(false);
                    sendVoteBroadcast("DELETE", position, data.getUserName());
                    nameView.setTextColor(context.getResources().getColor(R.color.vote_name));

                } else {
                    AppUtils.selectedVotes++;
                    checkBox.setBackgroundResource(R.drawable.vote_check_bg2x);
                    checkBox.setChecked(true);
                    data.setChecked(true);
                    nameView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
                    sendVoteBroadcast("ADD", position, data.getUserName());
                }
            }

        }

    }
    /**
     * @description 发送选择广播消息
     */
    protected void sendVoteBroadcast(String action, int position, String empName) {
        // The action is the bare string ADD or DELETE, and the intent names no target component.
        // Any receiver registered for that action gets the position and empName extras.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("empName", empName);
        context.sendBroadcast(intent);
    }

}
