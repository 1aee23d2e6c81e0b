/*
 * Renders one cell of a menu grid from a MenuBean: its title, a one-character role label, an icon
 * picked by name, and a small badge image whose visibility is decided by network responses.
 * createView inflates the layout and keeps its child views in fields. bindView fills those fields
 * and, for two specific titles, starts an asynchronous HTTP request whose callback later shows or
 * hides the badge. Weekly-task results are stored in holder fields, and updateBadge then reads
 * them. The same instance must run createView before any bindView or reset, since those use the
 * cached views directly.
 */
package com.welvivo.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds references to the views of the item it inflated last, so bindView and the
 * network callbacks always write to that item's views.
 */
public class MenuHolder implements ItemRenderer<MenuBean> {
    private ImageView menuImage;
    /**
     * Badge image. Every bindView hides it synchronously, and only the two request callbacks can
     * make it visible again.
     */
    private ImageView personalImage;
    private TextView nameText;
    /**
     * Single-character role label. It is filled only for users with more than two roles and for a
     * fixed set of menu titles, and is blank otherwise.
     */
    private TextView identifyText = null;
    private Context context;
    /**
     * Set only when a student-type ("3") weekly-task request succeeds. It keeps its last value
     * across binds until the next such response replaces it.
     */
    private WeeklyTaskEntity weeklyTask = null;
    /**
     * Set only when a non-"3" weekly-task request succeeds. It holds one entry per element of the
     * response's data array.
     */
    private List<WeeklyTaskEntity> weeklyTasks = null;
    /**
     * One client per holder, used by both the weekly-task request and the notice request.
     */
    private HttpClient2 httpClient = new HttpClient2();

    /**
     * The context supplies color resources for the role label and is passed to every HTTP request
     * and callback.
     */
    public MenuHolder(Context context) {
        this.context = context;
    }

    /**
     * The layout is inflated with a null parent, so the root's layout_ attributes in item_menu
     * take effect only once the caller adds the view to a container. The data and position
     * arguments are not used here.
     */
    @Override
    public View createView(LayoutInflater inflater, MenuBean data, int postion) {
        // createView stores the inflated child views in fields. It must run before bindView or
        // reset, which use them without checks.
        View view = inflater.inflate(R.layout.item_menu, null);
        menuImage = (ImageView) view.findViewById(R.id.menu_img);
        personalImage = (ImageView) view.findViewById(R.id.menu_personal_img);
        nameText = (TextView) view.findViewById(R.id.menu_name);
        identifyText = (TextView) view.findViewById(R.id.menu_identfy_tv);

        return view;
    }

    @Override
    public void bindView(MenuBean bean, int position) {
        // The function title must be non-null, because every branch below calls equals on it.
        nameText.setText(bean.getFunctionTitle());

        // A role label appears only when the current user has three or more roles. For example, a
        // roleList of size 2 reaches the blank label at the outer else branches.
        if (AppUtils.current != null && AppUtils.current.roleList != null) {
            if (AppUtils.current.roleList.size() > 2) {
                // A title outside this fixed list gets a blank label even for users with many
                // roles.
                if (bean.getFunctionTitle().equals("考勤管理") ||
                        bean.getFunctionTitle().equals("请假管理") ||
                        bean.getFunctionTitle().equals("奖惩记录") ||
                        bean.getFunctionTitle().equals("轮转安排") ||
                        bean.getFunctionTitle().equals("科室报到") ||
                        bean.getFunctionTitle().equals("评价管理") ||
                        bean.getFunctionTitle().equals("教学活动") ||
                        bean.getFunctionTitle().equals("大病历审核") ||
                        bean.getFunctionTitle().equals("病种审核") ||
                        bean.getFunctionTitle().equals("技能操作审核") ||
                        bean.getFunctionTitle().equals("预约上课") ||
                        bean.getFunctionTitle().equals("出科审核") ||
                        bean.getFunctionTitle().equals("手术记录") ||
                        bean.getFunctionTitle().equals("教学计划") ||
                        bean.getFunctionTitle().equals("出科审核")) {
                    // The role group must be non-null here. Groups "1", "2" and "3" each get their
                    // own label and color, and any other group gets a blank label.
                    if (bean.getRoleGroup().equals("1")) {
                        identifyText.setText("管");
                        identifyText.setTextColor(context.getResources().getColor(R.color.red));
                    } else if (bean.getRoleGroup().equals("2")) {
                        // Within group "2", the current role ids "0005", "0012" and "0013" select
                        // the first label and any other id selects the second. For example, "0012"
                        // gives "师" and "0001" gives "秘". Both labels share one color.
                        if (bean.getCurrentRoleId().equals("0005") ||
                                bean.getCurrentRoleId().equals("0012") ||
                                bean.getCurrentRoleId().equals("0013")) {
                            identifyText.setText("师");
                        } else {
                            identifyText.setText("秘");
                        }
                        identifyText.setTextColor(context.getResources().getColor(R.color.adard_adopt));
                    } else if (bean.getRoleGroup().equals("3")) {
                        identifyText.setText("生");
                        identifyText.setTextColor(context.getResources().getColor(R.color.customer_text));
                    } else {
                        // Blanking the text leaves the label's last color in place. That has no
                        // visible effect while the text is empty, and the next labelled bind sets
                        // the color again.
                        identifyText.setText("");
                    }
                } else {
                    identifyText.setText("");
                }
            } else {
                identifyText.setText("");
            }
        } else {
            identifyText.setText("");
        }

        // The two title checks run one after the other. For "周任务" the request starts and the else
        // branch at 113 hides the badge right away, so the callback that arrives later decides the
        // final state. For "通知公告" the else branch at 108 hides it before the notice request
        // starts. Every other title is hidden by both else branches.
        if (bean.getFunctionTitle().equals("周任务")) {
            loadWeeklyTasks(bean.getRoleGroup());
        } else {
            personalImage.setVisibility(View.GONE);
        }
        if (bean.getFunctionTitle().equals("通知公告")) {
            loadNotices();
        } else {
            personalImage.setVisibility(View.GONE);
        }

        // Each menuPic value is matched exactly, case included, against "R.drawable.<name>" text
        // and mapped to the compiled drawable. A null, empty or unlisted value leaves menuImage
        // showing whatever image it had from an earlier bind.
        if (bean.getMenuPic() != null && !bean.getMenuPic().equals("")) {
            if (bean.getMenuPic().equals("R.drawable.logo_more_function2x")) {
                menuImage.setImageResource(R.drawable.logo_more_function2x);
            } else if (bean.getMenuPic().equals("R.drawable.logo_daily_management2x")) {
                menuImage.setImageResource(R.drawable.logo_daily_management2x);
            } else if (bean.getMenuPic().equals("R.drawable.home_attendance")) {
                menuImage.setImageResource(R.drawable.home_attendance);
            } else if (bean.getMenuPic().equals("R.drawable.home_leave")) {
                menuImage.setImageResource(R.drawable.home_leave);
            } else if (bean.getMenuPic().equals("R.drawable.home_reward")) {
                menuImage.setImageResource(R.drawable.home_reward);
            } else if (bean.getMenuPic().equals("R.drawable.home_volunteer")) {
                menuImage.setImageResource(R.drawable.home_volunteer);
            } else if (bean.getMenuPic().equals("R.drawable.home_appraising")) {
                menuImage.setImageResource(R.drawable.home_appraising);
            } else if (bean.getMenuPic().equals("R.drawable.home_allowance")) {
                menuImage.setImageResource(R.drawable.home_allowance);
            } else if (bean.getMenuPic().equals("R.drawable.logo_rotate2x")) {
                menuImage.setImageResource(R.drawable.logo_rotate2x);
            } else if (bean.getMenuPic().equals("R.drawable.home_report")) {
                menuImage.setImageResource(R.drawable.home_report);
            } else if (bean.getMenuPic().equals("R.drawable.logo_assess_management2x")) {
                menuImage.setImageResource(R.drawable.logo_assess_management2x);
            } else if (bean.getMenuPic().equals("R.drawable.logo_teaching_activity2x")) {
                menuImage.setImageResource(R.drawable.logo_teaching_activity2x);
            } else if (bean.getMenuPic().equals("R.drawable.icon_statics")) {
                menuImage.setImageResource(R.drawable.icon_statics);
            } else if (bean.getMenuPic().equals("R.drawable.icon_area")) {
                menuImage.setImageResource(R.drawable.icon_area);
            } else if (bean.getMenuPic().equals("R.drawable.home_feedback")) {
                menuImage.setImageResource(R.drawable.home_feedback);
            } else if (bean.getMenuPic().equals("R.drawable.home_device")) {
                menuImage.setImageResource(R.drawable.home_device);
            } else if (bean.getMenuPic().equals("R.drawable.home_disease")) {
                menuImage.setImageResource(R.drawable.home_disease);
            } else if (bean.getMenuPic().equals("R.drawable.home_skill")) {
                menuImage.setImageResource(R.drawable.home_skill);
            } else if (bean.getMenuPic().equals("R.drawable.home_medical_record")) {
                menuImage.setImageResource(R.drawable.home_medical_record);
            } else if (bean.getMenuPic().equals("R.drawable.home_office")) {
                menuImage.setImageResource(R.drawable.home_office);
            } else if (bean.getMenuPic().equals("R.drawable.home_approve_order")) {
                menuImage.setImageResource(R.drawable.home_approve_order);
            } else if (bean.getMenuPic().equals("R.drawable.home_orderonline")) {
                menuImage.setImageResource(R.drawable.home_orderonline);
            } else if (bean.getMenuPic().equals("R.drawable.home_center_affair")) {
                menuImage.setImageResource(R.drawable.home_center_affair);
            } else if (bean.getMenuPic().equals("R.drawable.home_examin")) {
                menuImage.setImageResource(R.drawable.home_examin);
            } else if (bean.getMenuPic().equals("R.drawable.home_medical_record")) {
                menuImage.setImageResource(R.drawable.home_medical_record);
            } else if (bean.getMenuPic().equals("R.drawable.home_tube_bed")) {
                menuImage.setImageResource(R.drawable.home_tube_bed);
            } else if (bean.getMenuPic().equals("R.drawable.home_rescue")) {
                menuImage.setImageResource(R.drawable.home_rescue);
            } else if (bean.getMenuPic().equals("R.drawable.home_clinical")) {
                menuImage.setImageResource(R.drawable.home_clinical);
            } else if (bean.getMenuPic().equals("R.drawable.home_big_dep")) {
                menuImage.setImageResource(R.drawable.home_big_dep);
            } else if (bean.getMenuPic().equals("R.drawable.home_supplementary_rotation")) {
                menuImage.setImageResource(R.drawable.home_supplementary_rotation);
            } else if (bean.getMenuPic().equals("R.drawable.home_curriculum")) {
                menuImage.setImageResource(R.drawable.home_curriculum);
            } else if (bean.getMenuPic().equals("R.drawable.home_assess_monitoring")) {
                menuImage.setImageResource(R.drawable.home_assess_monitoring);
            } else if (bean.getMenuPic().equals("R.drawable.home_intelligent_monitoring")) {
                menuImage.setImageResource(R.drawable.home_intelligent_monitoring);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_leave")) {
                menuImage.setImageResource(R.drawable.home_my_leave);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_attendance")) {
                menuImage.setImageResource(R.drawable.home_my_attendance);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_reward")) {
                menuImage.setImageResource(R.drawable.home_my_reward);
            } else if (bean.getMenuPic().equals("R.drawable.logo_my_assess_management2x")) {
                menuImage.setImageResource(R.drawable.logo_my_assess_management2x);
            } else if (bean.getMenuPic().equals("R.drawable.home_advance_apply")) {
                menuImage.setImageResource(R.drawable.home_advance_apply);
            } else if (bean.getMenuPic().equals("R.drawable.home_operation")) {
                menuImage.setImageResource(R.drawable.home_operation);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_operation")) {
                menuImage.setImageResource(R.drawable.home_my_operation);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_allowance")) {
                menuImage.setImageResource(R.drawable.home_my_allowance);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_medical_record")) {
                menuImage.setImageResource(R.drawable.home_my_medical_record);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_disease")) {
                menuImage.setImageResource(R.drawable.home_my_disease);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_skill")) {
                menuImage.setImageResource(R.drawable.home_my_skill);
            } else if (bean.getMenuPic().equals("R.drawable.home_see_examin")) {
                menuImage.setImageResource(R.drawable.home_see_examin);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_examin")) {
                menuImage.setImageResource(R.drawable.home_my_examin);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_rescue")) {
                menuImage.setImageResource(R.drawable.home_my_rescue);
            } else if (bean.getMenuPic().equals("R.drawable.home_my_big_dep")) {
                menuImage.setImageResource(R.drawable.home_my_big_dep);
            } else if (bean.getMenuPic().equals("R.drawable.home_bedside")) {
                menuImage.setImageResource(R.drawable.home_bedside);
            } else if (bean.getMenuPic().equals("R.drawable.logo_teaching_plan")) {
                menuImage.setImageResource(R.drawable.logo_teaching_plan);
            } else if (bean.getMenuPic().equals("R.drawable.home_end_study")) {
                menuImage.setImageResource(R.drawable.home_end_study);
            } else if (bean.getMenuPic().equals("R.drawable.home_research_log")) {
                menuImage.setImageResource(R.drawable.home_research_log);
            } else if (bean.getMenuPic().equals("R.drawable.home_opening_rreport")) {
                menuImage.setImageResource(R.drawable.home_opening_rreport);
            } else if (bean.getMenuPic().equals("R.drawable.home_graduation_audit")) {
                menuImage.setImageResource(R.drawable.home_graduation_audit);
            } else if (bean.getMenuPic().equals("R.drawable.home_defense_review")) {
                menuImage.setImageResource(R.drawable.home_defense_review);
            } else if (bean.getMenuPic().equals("R.drawable.home_double_selection")) {
                menuImage.setImageResource(R.drawable.home_double_selection);
            } else if (bean.getMenuPic().equals("R.drawable.home_supplies")) {
                menuImage.setImageResource(R.drawable.home_supplies);
            } else if (bean.getMenuPic().equals("R.drawable.home_monthly_assess")) {
                menuImage.setImageResource(R.drawable.home_monthly_assess);
            } else if (bean.getMenuPic().equals("R.drawable.home_graduation_appraisal")) {
                menuImage.setImageResource(R.drawable.home_graduation_appraisal);
            } else if (bean.getMenuPic().equals("R.drawable.home_mid_assess")) {
                menuImage.setImageResource(R.drawable.home_mid_assess);
            } else if (bean.getMenuPic().equals("R.drawable.home_query_receipt")) {
                menuImage.setImageResource(R.drawable.home_query_receipt);
            } else if (bean.getMenuPic().equals("R.drawable.home_assess_summary")) {
                menuImage.setImageResource(R.drawable.home_assess_summary);
            } else if (bean.getMenuPic().equals("R.drawable.home_center_schedule")) {
                menuImage.setImageResource(R.drawable.home_center_schedule);
            } else if (bean.getMenuPic().equals("R.drawable.home_exam")) {
                menuImage.setImageResource(R.drawable.home_exam);
            } else if (bean.getMenuPic().equals("R.drawable.home_office_basic_requirements")) {
                menuImage.setImageResource(R.drawable.home_office_basic_requirements);
            } else if (bean.getMenuPic().equals("R.drawable.home_schedule")) {
                menuImage.setImageResource(R.drawable.home_schedule);
            } else if (bean.getMenuPic().equals("R.drawable.home_schedule_free")) {
                menuImage.setImageResource(R.drawable.home_schedule_free);
            } else if (bean.getMenuPic().equals("R.drawable.home_weekly_task")) {
                menuImage.setImageResource(R.drawable.home_weekly_task);
            } else if (bean.getMenuPic().equals("R.drawable.home_teacher_weekly_task")) {
                menuImage.setImageResource(R.drawable.home_teacher_weekly_task);
            }
        }
    }

    @Override
    public void reset(int position) {
        // Only the title is cleared. The label, icon and badge keep their values until the next
        // bindView overwrites them, and a request already in flight can still change the badge.
        nameText.setText("");
    }

    /**
     * The type argument is the menu's role group. "3" selects the student endpoint and any other
     * value, such as "1" or "2", selects the teacher endpoint. A null type throws at the equals
     * call. The two endpoints return different data shapes, which parseResponse tells apart by the
     * same test.
     */
    private void loadWeeklyTasks(String type) {
        String url;
        if (type.equals("3")) {
            url = "http://203.0.113.1:8090/api/app/statistical/weeklyTasks/stu";
        } else {
            url = "http://203.0.113.1:8090/api/app/statistical/weeklyTasks/teach";
        }
        // The request carries no parameters of its own.
        RequestParams params = new RequestParams();
        // The anonymous callback captures type and writes the holder's weeklyTask or weeklyTasks
        // fields, so the response updates the views this holder references at the moment it
        // arrives.
        httpClient.request(context, url, params, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A missing "status" or "data" entry throws JSONException, which is swallowed
                    // below. The badge then stays as bindView left it, which is hidden.
                    parseResponse(response);
                } catch (JSONException e) {
                    // malformed response is ignored
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The base class's failure handling runs first, and the badge is hidden
                // afterwards.
                super.onFailure(error);
                // The badge is hidden on failure, matching what bindView set before the request.
                personalImage.setVisibility(View.GONE);
            }

            // The status entry is read as text and parsed by Gson into a StateEntity. A code of
            // "0" is the only path that reads the data.
            private void parseResponse(JSONObject response) throws JSONException {
                Gson gson = new Gson();
                StateEntity state = gson.fromJson(response.getString("status"), StateEntity.class);
                String code = state.getCode();
                // The status code must be non-null. Any code other than "0" hides the badge
                // without touching the stored weekly-task fields.
                if (code.equals("0")) {
                    String dataJson = response.getString("data");
                    // The student endpoint's data is parsed as a single object and the teacher
                    // endpoint's as an array, matching the URL chosen in the outer method.
                    if (type.equals("3")) {
                        weeklyTask = gson.fromJson(dataJson, WeeklyTaskEntity.class);
                    } else {
                        // The TypeToken captures the full generic type List<WeeklyTaskEntity>,
                        // which a plain class literal cannot express. This makes Gson build
                        // WeeklyTaskEntity elements.
                        Type listType = new TypeToken<List<WeeklyTaskEntity>>() {
                        }.getType();
                        weeklyTasks = new ArrayList<WeeklyTaskEntity>();
                        weeklyTasks = gson.fromJson(dataJson, listType);
                    }
                    // updateBadge runs only after a successful parse and reads the field that was
                    // just written for this type.
                    updateBadge(type);
                } else {
                    personalImage.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The request goes to one fixed endpoint with no parameters. Its data entry is compared as
     * text against "0" to decide the badge.
     */
    private void loadNotices() {
        RequestParams params = new RequestParams();
        // The same URL is passed to both the client and the callback.
        httpClient.request(context, "http://203.0.113.1:8090/api/app/notice/queryUnredNotice", params,
                new HttpCallback2(context, "http://203.0.113.1:8090/api/app/notice/queryUnredNotice", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            parseResponse(response);
                        } catch (JSONException e) {
                            // malformed response is ignored
                        }
                    }

                    // Unlike the weekly-task request, failure here does not touch the badge. It
                    // stays as bindView left it, which is hidden.
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    private void parseResponse(JSONObject response)
                            throws JSONException {
                        Gson gson = new Gson();
                        StateEntity state = gson.fromJson(response.getString("status"), StateEntity.class);
                        // Only a "0" status code reaches the data check. Any other code changes
                        // nothing.
                        String code = state.getCode();
                        if (code.equals("0")) {
                            String dataJson = response.getString("data");
                            if (dataJson != null) {
                                // Any non-null value other than "0" shows the badge, so "3" shows
                                // it. A value of "0", or no data at all, hides it. A non-"0"
                                // status code leaves the visibility as bindView set it, which is
                                // already GONE.
                                if (!dataJson.equals("0")) {
                                    personalImage.setVisibility(View.VISIBLE);
                                } else {
                                    personalImage.setVisibility(View.GONE);
                                }
                            } else {
                                personalImage.setVisibility(View.GONE);
                            }
                        }
                    }

                });
    }

    // Shows the badge as soon as any weekly task count equals "0".
    private void updateBadge(String type) {
        // Type "3" inspects the single stored weeklyTask, while any other type scans the stored
        // list. Each path ends with the badge visible only if some count is exactly the text "0".
        if (type.equals("3")) {
            if (weeklyTask != null) {
                // The four counts are checked in a fixed order. For example, teachingRoomSum "2"
                // and lectureSum "0" give GONE at 371 and then VISIBLE at 378, and the method
                // returns without reading the last two counts.
                String teachingRoomSum = weeklyTask.getTeachingRoomSum();
                String lectureSum = weeklyTask.getLectureSum();
                String caseDiscussionSum = weeklyTask.getCaseDiscussionSum();
                String caseWriteSum = weeklyTask.getCaseWriteSum();
                // A null or empty count is treated the same as a nonzero one: the badge is hidden
                // and the next count is checked. Matching is exact, so "00" or " 0" do not show
                // the badge.
                if (teachingRoomSum != null && !teachingRoomSum.equals("")) {
                    if (teachingRoomSum.equals("0")) {
                        personalImage.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // These intermediate GONE writes are overwritten by any later VISIBLE.
                        // When none of the four counts is "0", the last write leaves the badge
                        // hidden.
                        personalImage.setVisibility(View.GONE);
                    }
                } else {
                    personalImage.setVisibility(View.GONE);
                }
                if (lectureSum != null && !lectureSum.equals("")) {
                    if (lectureSum.equals("0")) {
                        personalImage.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                } else {
                    personalImage.setVisibility(View.GONE);
                }
                if (caseDiscussionSum != null && !caseDiscussionSum.equals("")) {
                    if (caseDiscussionSum.equals("0")) {
                        personalImage.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                } else {
                    personalImage.setVisibility(View.GONE);
                }
                if (caseWriteSum != null && !caseWriteSum.equals("")) {
                    if (caseWriteSum.equals("0")) {
                        personalImage.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                } else {
                    personalImage.setVisibility(View.GONE);
                }
            } else {
                // A null weeklyTask, for example when the data entry parsed to nothing, hides the
                // badge.
                personalImage.setVisibility(View.GONE);
            }
        } else {
            // Entries are scanned in list order, and each entry's four counts are checked in the
            // same order as the student branch. The first "0" found anywhere shows the badge and
            // returns. For example, with entries [all "1", caseWriteSum "0"], the scan reaches i =
            // 1 and returns at the fourth check.
            if (weeklyTasks != null && weeklyTasks.size() > 0) {
                for (int i = 0; i < weeklyTasks.size(); i++) {
                    String teachingRoomSum = weeklyTasks.get(i).getTeachingRoomSum();
                    String lectureSum = weeklyTasks.get(i).getLectureSum();
                    String caseDiscussionSum = weeklyTasks.get(i).getCaseDiscussionSum();
                    String caseWriteSum = weeklyTasks.get(i).getCaseWriteSum();

                    // Per entry, a null or empty count hides the badge and moves on, just like a
                    // nonzero count.
                    if (teachingRoomSum != null && !teachingRoomSum.equals("")) {
                        if (teachingRoomSum.equals("0")) {
                            personalImage.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            personalImage.setVisibility(View.GONE);
                        }
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                    if (lectureSum != null && !lectureSum.equals("")) {
                        if (lectureSum.equals("0")) {
                            personalImage.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            personalImage.setVisibility(View.GONE);
                        }
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                    if (caseDiscussionSum != null && !caseDiscussionSum.equals("")) {
                        if (caseDiscussionSum.equals("0")) {
                            personalImage.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            personalImage.setVisibility(View.GONE);
                        }
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                    if (caseWriteSum != null && !caseWriteSum.equals("")) {
                        if (caseWriteSum.equals("0")) {
                            personalImage.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            personalImage.setVisibility(View.GONE);
                        }
                    } else {
                        personalImage.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or empty list hides the badge without scanning.
                personalImage.setVisibility(View.GONE);
            }
        }
    }
}
