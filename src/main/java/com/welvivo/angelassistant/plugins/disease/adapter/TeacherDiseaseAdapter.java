package com.welvivo.angelassistant.plugins.disease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.angelassistant.selfViews.MyProgressBar;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * Two-level list: each group is a DiseaseEntity for one student, and its children are that
 * entity's technique items or disease items, chosen from functionTitle. functionTitle should
 * contain exactly one of "技能操作" or "病种". getChild and getChildrenCount test for the first word,
 * while getChildView tests for the second.
 */
public class TeacherDiseaseAdapter extends BaseExpandableListAdapter{

    private Context context = null;
    private List<DiseaseEntity> diseaseList = null;
    private String roleGroup = "";
    private String functionTitle = "";

    public TeacherDiseaseAdapter(Context context,List<DiseaseEntity> diseaseList,String roleGroup,String functionTitle){
        this.context = context;
        // Keeps the caller's list reference, so changes the activity makes to that same list
        // appear on the next redraw.
        this.diseaseList = diseaseList;
        this.roleGroup = roleGroup;
        this.functionTitle = functionTitle;
    }

    /**
     * Swaps in a possibly new list instance and redraws. The list object is stored as passed, not
     * copied.
     */
    public void updateData(List<DiseaseEntity> diseaseList){
        this.diseaseList = diseaseList;
        this.notifyDataSetChanged();
    }

    /**
     * Gets the data associated with the given child
     * within the given group.
     * @param groupPosition  the position of the group that
     * the child resides in
     * @param childPosition the position of the child with respect to
     * other children within the group
     * @return the data of the child
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(functionTitle.contains("技能操作")){
            return diseaseList.get(groupPosition).getTechniqueList().get(childPosition);
        }else{
            return diseaseList.get(groupPosition).getDiseaseList().get(childPosition);
        }
    }

    /**
     * Gets the ID for the given child within the given group.  This ID
     * must be unique across all children within the group.  Hence it is distinct
     * from the ID returned by {@link #getGroupId}.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group for which
     *                      the ID is wanted
     * @return the ID associated with the child
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0; hasStableIds() returns false to match.
        return 0;
    }

    /**
     * Gets a View that displays the data for the given child within the given
     * group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   True if the child is the last child within the group
     * @param convertView   the old view to reuse, if possible. You should check that this view
     *                      is non-null and of an appropriate type before using. If it is not possible to convert
     *                      this view to display the correct data, this method can create a new view.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // Row views are reused. The holder in the tag caches the findViewById lookups, so every
        // field must be set again on each bind.
        if(convertView == null){
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.disesae_teacher_child_item,null);
            childViewHolder.diseaseName = (TextView) convertView.findViewById(R.id.disease_teacher_child_item_diseasename);
            childViewHolder.requireCounts = (TextView) convertView.findViewById(R.id.disease_teacher_child_item_requireCounts);
            childViewHolder.passCounts = (TextView) convertView.findViewById(R.id.disease_teacher_child_item_passCounts);
            childViewHolder.progressBar = (MyProgressBar) convertView.findViewById(R.id.disease_teacher_child_item_progress);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Set on every bind, including reused views.
        childViewHolder.progressBar.setType(3);

        if(functionTitle.contains("病种")){
            childViewHolder.diseaseName.setText(diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getDiseaseName());
            // Counts arrive as strings and are parsed only when both are non-null; otherwise the
            // row shows "0/0" with no progress. A non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            if(diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getRequireCounts() != null && diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getPassCounts() != null){
                childViewHolder.requireCounts.setText("/"+diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getRequireCounts());
                childViewHolder.passCounts.setText(diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getPassCounts());
                int requiredCount = Integer.parseInt(diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getRequireCounts());
                int passCount = Integer.parseInt(diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getPassCounts());
                // Integer percentage, rounded down: 3 passed of 8 required gives 300 / 8 = 37. A
                // required count of 0 gives 0 instead of dividing by zero. More passed than
                // required gives over 100, e.g. 12 of 10 gives 120.
                int progress = requiredCount == 0 ? 0 : (passCount * 100) / requiredCount;
                childViewHolder.progressBar.setProgress(progress);
            }else{
                childViewHolder.progressBar.setProgress(0);
                childViewHolder.requireCounts.setText("/0");
                childViewHolder.passCounts.setText("0");
            }
        }else{
            // Same rules as the disease branch, read from the technique item.
            childViewHolder.diseaseName.setText(diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getTechniqueName());
            if(diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getRequireCounts() != null && diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getPassCounts() != null){
                childViewHolder.requireCounts.setText("/"+diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getRequireCounts());
                childViewHolder.passCounts.setText(diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getPassCounts());
                int requiredCount = Integer.parseInt(diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getRequireCounts());
                int passCount = Integer.parseInt(diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getPassCounts());
                int progress = requiredCount == 0 ? 0 : (passCount * 100) / requiredCount;
                childViewHolder.progressBar.setProgress(progress);
            }else{
                childViewHolder.progressBar.setProgress(0);
                childViewHolder.requireCounts.setText("/0");
                childViewHolder.passCounts.setText("0");
            }
        }
        return convertView;
    }

    /**
     * How many children a given group has
     *
     * @param groupPosition group position of specified group
     * @return number of children in specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub-list counts as no children.
        if(functionTitle.contains("技能操作")){
            if(diseaseList.get(groupPosition).getTechniqueList() == null){
                return 0;
            }else{
                return diseaseList.get(groupPosition).getTechniqueList().size();
            }

        }else{
            if(diseaseList.get(groupPosition).getDiseaseList() == null){
                return 0;
            }else{
                return diseaseList.get(groupPosition).getDiseaseList().size();
            }
        }
    }

    /**
     * Gets the data associated with the given group
     *
     * @param groupPosition a group position which can be passed to getGroupId()
     * @return the data of the specified group
     */
    @Override
    public Object getGroup(int groupPosition) {
        return diseaseList.get(groupPosition);
    }

    /**
     * Gets the ID associated with the given group.  
     * @param groupPosition a group position which can be passed to getGroupId
     * @return the ID of the specified group
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    @Override
    public int getGroupCount() {
        return diseaseList.size();
    }

    /**
     * Whether the child at the specified position is selectable.
     * @param groupPosition the position of the group that contains the
     * child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Gets a View that displays the given group.  This View is only for the
     * group--the Views for the group's children will be fetched using
     * getChildView().
     *
     * @param groupPosition the position of the group for which the View is
     *                      returned
     * @param isExpanded    whether the group is expanded or collapsed
     * @param convertView   the old view to reuse, if possible. You should check that this view
     *                      is non-null and of an appropriate type before using. If it is not possible to convert
     *                      this view to display the correct data, this method can create a new view.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if(convertView == null){
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.disease_teacher_group_item,null);
            groupViewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.disease_teacher_group_item_userphoto_img);
            groupViewHolder.expandImg = (ImageView) convertView.findViewById(R.id.disease_teacher_group_item_expand_img);
            groupViewHolder.userName = (TextView) convertView.findViewById(R.id.disease_teacher_group_item_username);
            groupViewHolder.userType  = (TextView) convertView.findViewById(R.id.disease_teacher_group_item_usertype);
            groupViewHolder.teacherName = (TextView) convertView.findViewById(R.id.disease_teacher_group_item_teacher);
            groupViewHolder.depName = (TextView) convertView.findViewById(R.id.disease_teacher_group_item_dep);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow icon follows the expanded state on every bind.
        if(isExpanded){
            groupViewHolder.expandImg.setImageResource(R.drawable.request_03);
        }else{
            groupViewHolder.expandImg.setImageResource(R.drawable.request_06);
        }
        // Roles "1" and "3" show only the department and hide the name, type and photo. Role "2"
        // shows the student's name and a type icon instead.
        if(roleGroup.equals("1") ||roleGroup.equals("3") ) {
            groupViewHolder.userName.setVisibility(View.INVISIBLE);
            groupViewHolder.userType.setVisibility(View.INVISIBLE);
            groupViewHolder.depName.setVisibility(View.VISIBLE);
            // depName is written only when it is non-null and non-empty.
            if(diseaseList.get(groupPosition).getDepName() != null && !diseaseList.get(groupPosition).getDepName().equals("")){
                groupViewHolder.depName.setText(diseaseList.get(groupPosition).getDepName());
            }
            groupViewHolder.userPhoto.setVisibility(View.INVISIBLE);
        }else if(roleGroup.equals("2")){
            groupViewHolder.userName.setVisibility(View.VISIBLE);
            groupViewHolder.userType.setVisibility(View.INVISIBLE);
            groupViewHolder.userPhoto.setVisibility(View.VISIBLE);
            groupViewHolder.depName.setVisibility(View.GONE);
            groupViewHolder.userName.setText(diseaseList.get(groupPosition).getUserName());
            // The type text is set but stays INVISIBLE; only the icon shows the type.
            groupViewHolder.userType.setText(diseaseList.get(groupPosition).getStudentType());
            // Icons exist for the codes SXS, ZYY, YJS and JXS. A null type skips the icon.
            if(diseaseList.get(groupPosition).getStudentType() != null){
                if(diseaseList.get(groupPosition).getStudentType().equals("SXS")){
                    groupViewHolder.userPhoto.setImageResource(R.drawable.usertype_sxs_logo);
                }else if(diseaseList.get(groupPosition).getStudentType().equals("ZYY")){
                    groupViewHolder.userPhoto.setImageResource(R.drawable.usertype_zyy_logo);
                }else if(diseaseList.get(groupPosition).getStudentType().equals("YJS")){
                    groupViewHolder.userPhoto.setImageResource(R.drawable.usertype_yjs_logo);
                }else if(diseaseList.get(groupPosition).getStudentType().equals("JXS")){
                    groupViewHolder.userPhoto.setImageResource(R.drawable.usertype_jxs_logo);
                }
            }
        }

        // Teacher names are shown for every role.
        groupViewHolder.teacherName.setText(diseaseList.get(groupPosition).getTeachersName());
        return convertView;
    }

    /**
     * Caches the row's child views so that reused rows skip findViewById.
     */
    class GroupViewHolder{
        ImageView userPhoto;
        ImageView expandImg;
        TextView userName;
        TextView userType;
        TextView teacherName;
        TextView depName;
    }

    class ChildViewHolder{
        TextView diseaseName;
        TextView requireCounts;
        TextView passCounts;
        MyProgressBar progressBar;
    }

}
