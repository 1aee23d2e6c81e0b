package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.anhuiapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 填空题：输入框适配器
 */
public class EditAnswerAdapter extends BaseAdapter {

    /**
     * Shows one EditText per blank and saves the entity through the DAO on every text change.
     */
    private Context context = null;
    private int answerCount = 0;
    private LTSubjectEntity entity = null;
    private LTSubjectDao subjectDao;

    private Map<Integer, String> answers = new HashMap<Integer, String>();
    /**
     * -1 means no row has been touched yet.
     */
    private int focusedPosition = -1;

    public EditAnswerAdapter(Context context, int answerCount, LTSubjectEntity entity) {

        this.context = context;
        this.answerCount = answerCount;
        this.entity = entity;
        subjectDao = new LTSubjectDao(context);
    }

    @Override
    public int getCount() {

        return answerCount;
    }

    @Override
    public Object getItem(int position) {

        return answerCount;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EditText editText = null;

        if (convertView == null) {
            editText = new EditText(context);

            convertView = LayoutInflater.from(context).inflate(R.layout.answer_to_question_item, null);
            editText = (EditText) convertView.findViewById(R.id.question_item_answer);
            // The tag holds the position of the row currently bound. The touch listener reads it,
            // so a recycled EditText reports its new row.
            editText.setTag(position);
            convertView.setTag(editText);
        } else {
            editText = (EditText) convertView.getTag();
            editText.setTag(position);
        }
        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.question_item_answer));

        // Text is restored only when some user answer exists. With several blanks, positions 0 to
        // 5 map to TmSelect0 to TmSelect5, and a row at position 6 or above stays as it was.
        if (!TextUtils.isEmpty(entity.getUserAnswer())) {

            if (answerCount > 1) {

                for (int i = 0; i < answerCount; i++) {

                    if (position == 0) {
                        editText.setText(entity.getTmSelect0());
                    } else if (position == 1) {
                        editText.setText(entity.getTmSelect1());
                    } else if (position == 2) {
                        editText.setText(entity.getTmSelect2());
                    } else if (position == 3) {
                        editText.setText(entity.getTmSelect3());
                    } else if (position == 4) {
                        editText.setText(entity.getTmSelect4());
                    } else if (position == 5) {
                        editText.setText(entity.getTmSelect5());
                    }
                }
            } else {
                // A single blank shows the whole user answer.
                editText.setText(entity.getUserAnswer());
            }
        }

        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                EditAnswerAdapter.this.focusedPosition = (Integer) v.getTag();
                return false;
            }
        });

        AnswerWatcher watcher = new AnswerWatcher();
        watcher.setPosition(position);
        editText.setTag(R.id.question_item_answer, watcher);
        editText.addTextChangedListener(watcher);

        // Focus is cleared on every bind and given back only to the last touched row, so it stays
        // with that row when rows are rebuilt.
        editText.clearFocus();
        if (focusedPosition > -1 && focusedPosition == position) {
            editText.requestFocus();
        }
        return convertView;
    }

    class AnswerWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {

            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Emptying any one blank clears the whole user answer and marks the question not done,
            // even if other blanks still hold text.
            if (TextUtils.isEmpty(s.toString())) {

                entity.setDone(false);
                entity.setUserAnswer("");
            } else {

                if (answerCount > 1) { // 多空

                    answers.put(position, s.toString());

                    // A TmSelect slot is written only while it is empty. Later edits to the same
                    // blank update the answers map but keep the first stored value.
                    if (position == 0) {

                        entity.setTmSelect0(!TextUtils.isEmpty(entity.getTmSelect0()) ? entity.getTmSelect0() : answers.get(position));
                    } else if (position == 1) {

                        entity.setTmSelect1(!TextUtils.isEmpty(entity.getTmSelect1()) ? entity.getTmSelect1() : answers.get(position));
                    } else if (position == 2) {

                        entity.setTmSelect2(!TextUtils.isEmpty(entity.getTmSelect2()) ? entity.getTmSelect2() : answers.get(position));
                    } else if (position == 3) {

                        entity.setTmSelect3(!TextUtils.isEmpty(entity.getTmSelect3()) ? entity.getTmSelect3() : answers.get(position));
                    } else if (position == 4) {

                        entity.setTmSelect4(!TextUtils.isEmpty(entity.getTmSelect4()) ? entity.getTmSelect4() : answers.get(position));
                    } else if (position == 5) {

                        entity.setTmSelect5(!TextUtils.isEmpty(entity.getTmSelect5()) ? entity.getTmSelect5() : answers.get(position));
                    }
                    // With several blanks, userAnswer holds only the text of the blank edited
                    // last.
                    entity.setUserAnswer(s.toString());
                } else { // 单空

                    entity.setUserAnswer(s.toString());
                }
                entity.setDone(true);
            }

            // Set on every change, empty or not, before the entity is written.
            entity.setFillBlack(true);

            subjectDao.update(entity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
