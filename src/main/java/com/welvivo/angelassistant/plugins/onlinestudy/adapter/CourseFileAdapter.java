/*
 * Lists the files of a course, labelling each row as video or document and showing a state marker
 * on the entry whose state is "PLAYING". Rows are recycled through a holder kept in the view tag.
 * Because every visibility is set on each bind, a recycled row never keeps the label or marker it
 * had for an earlier position. setFiles swaps the backing list and triggers a redraw.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseFileEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 课程中心课程文件列表
 *
 */
public class CourseFileAdapter extends BaseAdapter {

    private Context context = null;

    private List<CourseFileEntity> files = null;

    public CourseFileAdapter(Context context, List<CourseFileEntity> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Replaces the list reference and redraws, which is how a caller moves the "PLAYING" marker
     * from one file to another.
     */
    public void setFiles(List<CourseFileEntity> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileViewHolder fileHolder = null;
        if (convertView == null) {
            fileHolder = new FileViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_course_file_item, null);
            fileHolder.typeView = (TextView) convertView.findViewById(R.id.holder_course_file_item_type);
            fileHolder.nameView = (TextView) convertView.findViewById(R.id.holder_course_file_item_name);
            fileHolder.stateView = (TextView) convertView.findViewById(R.id.holder_course_file_item_state);
            convertView.setTag(fileHolder);
        } else {
            fileHolder = (FileViewHolder) convertView.getTag();

        }
        // A null resource type hides the label with INVISIBLE, so it still takes up its space and
        // the names stay aligned across rows.
        if (files.get(position).getResourceType() != null) {
            fileHolder.typeView.setVisibility(View.VISIBLE);
            // Only the exact string "VIDEO" gets the video label. Any other non-null type,
            // including lowercase "video", gets the document label.
            if (files.get(position).getResourceType().equals("VIDEO")) {
                fileHolder.typeView.setText("视频");
            } else {
                fileHolder.typeView.setText("文档");
            }
        } else {
            fileHolder.typeView.setVisibility(View.INVISIBLE);
        }

        fileHolder.nameView.setText(files.get(position).getTitle());
        // The null check comes first because equals is called on the state value itself. Example:
        // a state of null or "PAUSED" hides the marker, and "PLAYING" shows it.
        if (files.get(position).getFileState() != null && files.get(position).getFileState().equals("PLAYING")) {
            fileHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike the INVISIBLE used for the type label, frees the marker's space when it
            // is hidden.
            fileHolder.stateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class FileViewHolder {
        TextView typeView;
        TextView nameView;
        TextView stateView;
    }

}
