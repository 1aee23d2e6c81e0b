/*
 * Shows the course's lesson plans as an expandable list where each plan is one group and has
 * exactly one child row. The child row holds three phase sections: before, in progress and after.
 * The mode is fixed at construction. In test mode each phase shows its deadline, score and submit
 * count, with a button that opens TestWorkActivity. In file mode each phase shows its file list or
 * a no-file hint. Clicking a file broadcasts its resource id, marks that file PLAYING and every
 * other file of the same plan STOP, then refreshes the row's three file adapters. The phase
 * adapter fields are shared across rows, so getChildView and the click handlers both write them.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.TestWorkActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	private List<CoursePlanEntity> coursePlans = null;
	
	/**
	 * These hold the file adapter most recently built for each phase. getChildView overwrites them
	 * on every bind in file mode, and each item-click handler first loads the adapters of its own
	 * row into them before refreshing.
	 */
	private CourseFileAdapter beforeAdapter = null;
	private CourseFileAdapter inProgressAdapter = null;
	private CourseFileAdapter afterAdapter = null;
	
	/**
	 * Each click listener reads this field when it is clicked, not when the row is bound, so a
	 * later setCourseId still reaches rows that are already on screen.
	 */
	private String courseId = null;
	
	public String getCourseId() {
		return courseId;
	}
	
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * A value of 1 selects test mode; any other value, including the default 0, selects file mode.
	 * It is set only in the constructor, so every row uses the same mode.
	 */
	private int isInput = 0;
	public ChapterExpandableAdapter(Context mContext,List<CoursePlanEntity> plans,int isInput){
		this.context = mContext;
		this.coursePlans = plans;
		this.isInput = isInput;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has one child; the returned object is the
		// whole phase container for that plan.
		if(isInput==1){
			return coursePlans.get(groupPosition).getTestingDtoList();
		}else {
			return coursePlans.get(groupPosition).getWareDtoList();	
		}
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@SuppressLint("InflateParams") @Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// 课节子项
		ChildHolder holder = null;
		// Recycled rows reuse the ChildHolder stored in the view tag, so the findViewById lookups
		// run once per inflated row.
		if(convertView == null){
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_chapter_child_item, null);
			holder.beforeTestButton = (Button) convertView.findViewById(R.id.holder_chapter_child_item_before_class_test);
			holder.inProgressTestButton = (Button) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_test);
			holder.afterTestButton = (Button) convertView.findViewById(R.id.holder_chapter_child_item_after_class_test);
			
			holder.beforeFileList = (MyListView) convertView.findViewById(R.id.holder_chapter_child_item_before_class_file_lv);
			holder.inProgressFileList = (MyListView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_file_lv);
			holder.afterFileList = (MyListView) convertView.findViewById(R.id.holder_chapter_child_item_after_class_file_lv);
			
			holder.beforeNoFile = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_before_class_nofile);
			holder.inProgressNoFile = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_nofile);
			holder.afterNoFile = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_after_class_nofile);
			
			holder.beforeLayout = (LinearLayout) convertView.findViewById(R.id.holder_chapter_child_item_before_class_layout);
			holder.inProgressLayout = (LinearLayout) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_layout);
			holder.afterLayout = (LinearLayout) convertView.findViewById(R.id.holder_chapter_child_item_after_class_layout);
			
			holder.beforeTitle = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_before_class);
			holder.inProgressTitle = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class);
			holder.afterTitle = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_after_class);
			
			holder.beforeExpiredTime = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_before_class_work_expiredtime);
			holder.beforeValidityScore = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_before_class_work_validityscore);
			holder.beforeValidSubmits = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_before_class_work_validitysubmits);
			
			holder.inProgressExpiredTime = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_expiredtime);
			holder.inProgressValidityScore = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_validityscore);
			holder.inProgressValidSubmits = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_validitysubmits);
			
			holder.afterExpiredTime = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_after_class_work_expiredtime);
			holder.afterValidityScore = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_after_class_work_validityscore);
			holder.afterValidSubmits = (TextView) convertView.findViewById(R.id.holder_chapter_child_item_after_class_work_validitysubmits);
			convertView.setTag(holder);
		}else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A final copy lets the anonymous item-click listeners hand this row's holder to
		// useRowAdapters.
		final ChildHolder childHolder = holder;
		
		// Both branches set every visibility explicitly, so a reused row never keeps widgets shown
		// by an earlier bind.
		if(isInput == 1){
			// 评测
			holder.beforeFileList.setVisibility(View.GONE);
			holder.inProgressFileList.setVisibility(View.GONE);
			holder.afterFileList.setVisibility(View.GONE);
			holder.beforeNoFile.setVisibility(View.GONE);
			holder.inProgressNoFile.setVisibility(View.GONE);
			holder.afterNoFile.setVisibility(View.GONE);
			
			holder.beforeTestButton.setVisibility(View.VISIBLE);
			holder.inProgressTestButton.setVisibility(View.VISIBLE);
			holder.afterTestButton.setVisibility(View.VISIBLE);
			
			holder.beforeLayout.setVisibility(View.VISIBLE);
			holder.inProgressLayout.setVisibility(View.VISIBLE);
			holder.afterLayout.setVisibility(View.VISIBLE);
			
			holder.beforeTitle.setText("课前评测");
			holder.inProgressTitle.setText("课中评测");
			holder.afterTitle.setText("课后评测");
			
			// Test mode reads getBefore(), getInProgress() and getAfter() of the testing container
			// without null checks, so it expects all three phases to be present.
			holder.beforeExpiredTime.setText("截止时间："+coursePlans.get(groupPosition).getTestingDtoList().getBefore().getExpiredTime());
			// A null validity score shows the placeholder text instead, while the deadline and
			// submit count are concatenated as they come.
			holder.beforeValidityScore.setText("有效分数："+(coursePlans.get(groupPosition).getTestingDtoList().getBefore().getValidityScore()!=null?coursePlans.get(groupPosition).getTestingDtoList().getBefore().getValidityScore():"暂无"));
			holder.beforeValidSubmits.setText("有效提交次数："+coursePlans.get(groupPosition).getTestingDtoList().getBefore().getValiditySubmits());
			
			holder.inProgressExpiredTime.setText("截止时间："+coursePlans.get(groupPosition).getTestingDtoList().getInProgress().getExpiredTime());
			holder.inProgressValidityScore.setText("有效分数："+(coursePlans.get(groupPosition).getTestingDtoList().getInProgress().getValidityScore()!=null?coursePlans.get(groupPosition).getTestingDtoList().getInProgress().getValidityScore():"暂无"));
			holder.inProgressValidSubmits.setText("有效提交次数："+coursePlans.get(groupPosition).getTestingDtoList().getInProgress().getValiditySubmits());
			
			holder.afterExpiredTime.setText("截止时间："+coursePlans.get(groupPosition).getTestingDtoList().getAfter().getExpiredTime());
			holder.afterValidityScore.setText("有效分数："+(coursePlans.get(groupPosition).getTestingDtoList().getAfter().getValidityScore()!=null?coursePlans.get(groupPosition).getTestingDtoList().getAfter().getValidityScore():"暂无"));
			holder.afterValidSubmits.setText("有效提交次数："+coursePlans.get(groupPosition).getTestingDtoList().getAfter().getValiditySubmits());
		}else {
			// 资料
			holder.beforeTitle.setText("课前资料");
			holder.inProgressTitle.setText("课中资料");
			holder.afterTitle.setText("课后资料");
			
			holder.beforeLayout.setVisibility(View.GONE);
			holder.inProgressLayout.setVisibility(View.GONE);
			holder.afterLayout.setVisibility(View.GONE);
			
			holder.beforeTestButton.setVisibility(View.GONE);
			holder.inProgressTestButton.setVisibility(View.GONE);
			holder.afterTestButton.setVisibility(View.GONE);
			
			// The lists stay visible even for an empty phase; the empty case is shown by the
			// no-file hint next to a list with no adapter.
			holder.beforeFileList.setVisibility(View.VISIBLE);
			holder.inProgressFileList.setVisibility(View.VISIBLE);
			holder.afterFileList.setVisibility(View.VISIBLE);
				// A null or empty phase list takes the else branch. For example, a plan whose
				// before list has 0 files gets setAdapter(null), which also drops any adapter left
				// on a recycled row, and shows the hint.
				if(coursePlans.get(groupPosition).getWareDtoList().getBefore() != null && coursePlans.get(groupPosition).getWareDtoList().getBefore().size() > 0){
					// This overwrites the shared field, so after several rows bind it points at
					// the last bound row's adapter. That is why each click handler calls
					// useRowAdapters first.
					beforeAdapter = new CourseFileAdapter(context, coursePlans.get(groupPosition).getWareDtoList().getBefore());
					holder.beforeFileList.setAdapter(beforeAdapter);
					holder.beforeNoFile.setVisibility(View.GONE);
				}else {
					holder.beforeFileList.setAdapter(null);
					holder.beforeNoFile.setVisibility(View.VISIBLE);
				}
			
				if(coursePlans.get(groupPosition).getWareDtoList().getInProgress() != null && coursePlans.get(groupPosition).getWareDtoList().getInProgress().size() > 0){
					inProgressAdapter = new CourseFileAdapter(context, coursePlans.get(groupPosition).getWareDtoList().getInProgress());
					holder.inProgressFileList.setAdapter(inProgressAdapter);
					holder.inProgressNoFile.setVisibility(View.GONE);
				}else {
					holder.inProgressFileList.setAdapter(null);
					holder.inProgressNoFile.setVisibility(View.VISIBLE);
				}
			
				if(coursePlans.get(groupPosition).getWareDtoList().getAfter() != null && coursePlans.get(groupPosition).getWareDtoList().getAfter().size() > 0){
					afterAdapter = new CourseFileAdapter(context, coursePlans.get(groupPosition).getWareDtoList().getAfter());
					holder.afterFileList.setAdapter(afterAdapter);
					holder.afterNoFile.setVisibility(View.GONE);
				}else {
					holder.afterFileList.setAdapter(null);
					holder.afterNoFile.setVisibility(View.VISIBLE);
				}
			
		}
		// The buttons get listeners in both modes but are only visible in test mode. Each button
		// sends courseId, the plan id and a phase string: BEFORE, IN_PROGRESS or AFTER.
		holder.beforeTestButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", coursePlans.get(groupPosition).getId());
				intent.putExtra("type", "BEFORE");
				context.startActivity(intent);
			}
		});
		holder.inProgressTestButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", coursePlans.get(groupPosition).getId());
				intent.putExtra("type", "IN_PROGRESS");
				context.startActivity(intent);
			}
		});
		holder.afterTestButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", coursePlans.get(groupPosition).getId());
				intent.putExtra("type", "AFTER");
				context.startActivity(intent);
			}
		});
		
		
		// The three item-click handlers differ only in which phase holds the clicked file. Each
		// one broadcasts, points the shared adapters at this row, resets the file states of this
		// plan, then refreshes.
		holder.beforeFileList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the before list directly. That list has items only when an
				// adapter was set in the non-empty branch above.
				broadcastPlaying(coursePlans.get(groupPosition).getWareDtoList().getBefore().get(position).getResourceId());
				// This has to run before the setFiles calls below, or the refresh would reach
				// whichever row was bound last instead of the clicked one.
				useRowAdapters(childHolder);
				// Example: with 3 before files and position 1, the states become STOP, PLAYING,
				// STOP. Files of other plans are not touched.
				for(int i=0;i<coursePlans.get(groupPosition).getWareDtoList().getBefore().size();i++){
					if(i == position){
						coursePlans.get(groupPosition).getWareDtoList().getBefore().get(i).setFileState("PLAYING");
					}else {
						coursePlans.get(groupPosition).getWareDtoList().getBefore().get(i).setFileState("STOP");
					}
				}
				
				// These loops skip getInProgress() or getAfter() when that list is null.
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getInProgress() != null && i<coursePlans.get(groupPosition).getWareDtoList().getInProgress().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getInProgress().get(i).setFileState("STOP");
				}
				
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getAfter() != null && i<coursePlans.get(groupPosition).getWareDtoList().getAfter().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getAfter().get(i).setFileState("STOP");
				}
				// A field is null here when this row's phase had no files and its list adapter was
				// set to null.
				if(beforeAdapter != null){
					beforeAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getBefore());	
				}
					
				if(inProgressAdapter != null){
					inProgressAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getInProgress());	
				}
					
				if(afterAdapter != null){
					afterAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getAfter());	
				}
			}
		});
		holder.inProgressFileList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same flow as the before handler, with the clicked file taken from the
				// in-progress list.
				broadcastPlaying(coursePlans.get(groupPosition).getWareDtoList().getInProgress().get(position).getResourceId());
				useRowAdapters(childHolder);
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getBefore() != null && i<coursePlans.get(groupPosition).getWareDtoList().getBefore().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getBefore().get(i).setFileState("STOP");
				}
				
				for(int i=0;i<coursePlans.get(groupPosition).getWareDtoList().getInProgress().size();i++){
					if(i == position){
						coursePlans.get(groupPosition).getWareDtoList().getInProgress().get(i).setFileState("PLAYING");
					}else {
						coursePlans.get(groupPosition).getWareDtoList().getInProgress().get(i).setFileState("STOP");
					}
				}
				
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getAfter() != null && i<coursePlans.get(groupPosition).getWareDtoList().getAfter().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getAfter().get(i).setFileState("STOP");
				}
				// The refresh passes this plan's lists back to this row's adapters so they pick up
				// the changed states.
				if(beforeAdapter != null){
					beforeAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getBefore());	
				}
					
				if(inProgressAdapter != null){
					inProgressAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getInProgress());	
				}
					
				if(afterAdapter != null){
					afterAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getAfter());	
				}
			}
		});
		holder.afterFileList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same flow again, with the clicked file taken from the after list.
				broadcastPlaying(coursePlans.get(groupPosition).getWareDtoList().getAfter().get(position).getResourceId());
				useRowAdapters(childHolder);
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getBefore() != null && i<coursePlans.get(groupPosition).getWareDtoList().getBefore().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getBefore().get(i).setFileState("STOP");
				}
				
				for(int i=0;coursePlans.get(groupPosition).getWareDtoList().getInProgress() != null && i<coursePlans.get(groupPosition).getWareDtoList().getInProgress().size();i++){
					coursePlans.get(groupPosition).getWareDtoList().getInProgress().get(i).setFileState("STOP");
				}
				
				for(int i=0;i<coursePlans.get(groupPosition).getWareDtoList().getAfter().size();i++){
					if(i == position){
						coursePlans.get(groupPosition).getWareDtoList().getAfter().get(i).setFileState("PLAYING");
					}else {
						coursePlans.get(groupPosition).getWareDtoList().getAfter().get(i).setFileState("STOP");
					}
				}
				if(beforeAdapter != null){
					beforeAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getBefore());	
				}
					
				if(inProgressAdapter != null){
					inProgressAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getInProgress());	
				}
					
				if(afterAdapter != null){
					afterAdapter.setFiles(coursePlans.get(groupPosition).getWareDtoList().getAfter());	
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Sends a broadcast with action PLAYING and the resource id as an extra. It is sent before the
	 * file states change, so a receiver reading the entities at once may still see the old states.
	 */
	protected void broadcastPlaying(String resourceId) {
		Intent intent = new Intent();
		intent.setAction("PLAYING");
		intent.putExtra("resourceId", resourceId);
		context.sendBroadcast(intent);
	}

	/** Points the phase adapters at the file lists of the row whose file was clicked. */
	private void useRowAdapters(ChildHolder holder) {
		beforeAdapter = (CourseFileAdapter) holder.beforeFileList.getAdapter();
		inProgressAdapter = (CourseFileAdapter) holder.inProgressFileList.getAdapter();
		afterAdapter = (CourseFileAdapter) holder.afterFileList.getAdapter();
	}

	/**
	 * Caches every view of one child row. It is shared by both modes; each bind hides the half
	 * that the current mode does not use.
	 */
	class ChildHolder{
		Button beforeTestButton; // 课前评测按钮
		Button inProgressTestButton; // 课中评测按钮
		Button afterTestButton; // 课后评测按钮
		
		MyListView beforeFileList; // 课前资料列表
		MyListView inProgressFileList; // 课中资料列表
		MyListView afterFileList; // 课后资料列表
		
		TextView beforeNoFile; // 课前无文件提示
		TextView inProgressNoFile; // 课中无文件提示
		TextView afterNoFile; // 课后无文件提示
		
		TextView beforeTitle; // 课前标题
		TextView inProgressTitle; // 课中标题
		TextView afterTitle; // 课后标题
		
		LinearLayout beforeLayout; // 课前布局
		LinearLayout inProgressLayout; // 课中布局
		LinearLayout afterLayout; // 课后布局
		
		TextView beforeExpiredTime; // 评测截至时间
		TextView beforeValidityScore; // 评测有效分数
		TextView beforeValidSubmits; // 评测有效提交次数
		
		TextView inProgressExpiredTime; // 评测截至时间
		TextView inProgressValidityScore; // 评测有效分数
		TextView inProgressValidSubmits; // 评测有效提交次数
		
		TextView afterExpiredTime; // 评测截至时间
		TextView afterValidityScore; // 评测有效分数
		TextView afterValidSubmits; // 评测有效提交次数
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Each group is one CoursePlanEntity taken by index from the list passed to the
		// constructor.
		return coursePlans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return coursePlans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams") @Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 课节父项
		GroupHolder holder = null;
		// The group row uses the same tag-based reuse as the child row.
		if(convertView == null){
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_chapter_group_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.holder_chapter_group_item_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.holder_chapter_group_item_selected);
			convertView.setTag(holder);
		}else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The lesson number comes from the plan's getNo(), not from the group position, so the
		// labels follow the data order.
		holder.nameView.setText("第"+coursePlans.get(groupPosition).getNo()+"节");
		// The arrow icon reflects isExpanded on every bind, so recycled rows flip correctly.
		if(isExpanded){
			holder.selectedIcon.setImageResource(R.drawable.icon_up);
		}else {
			holder.selectedIcon.setImageResource(R.drawable.icon_down);
		}
		
		return convertView;
	}
	class GroupHolder{
		TextView nameView;
		ImageView selectedIcon;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Clicks are handled by the buttons and file lists inside the child row, not by selecting
		// the child itself.
		return false;
	}
	
	@Override
	public int getChildrenCount(int groupPositon) {
		
		// Every group has exactly one child: the three-phase panel built in getChildView.
		return 1;
	}
	
}
