/*
 * Shows one text field per blank of a fill-in question and writes what the user types back into
 * the question's options and the shared AppUtils.answers map. Each field keeps its position in its
 * default tag and its PackAnswerWatcher under R.id.completion_answer. On reuse the watcher is
 * detached before setText, so refilling the field is not treated as an edit, and is then pointed
 * at the new position. setQuestion must be called before any row is drawn, since getView reads
 * question without a null check.
 */
package com.welvivo.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSign;
import com.welvivo.anhuiapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailPackAdapter extends BaseAdapter {
    private Context context = null;
    private List<ExamSign> signs = null;
    private ExamQuestion question = null;
    /**
     * Maps a blank's position to its latest text; it holds only the blanks edited so far and is
     * copied onto the options on every change.
     */
    private Map<Integer, String> answers = new HashMap<Integer, String>();
    /**
     * Stays -1 until a field is touched; afterwards it lets a redraw give focus back to the
     * touched blank.
     */
    private int focusedPosition = -1;

    public ExamDetailPackAdapter(Context context) {
        this.context = context;
    }

    public void setSigns(List<ExamSign> signs) {
        if (signs == null)
            return;
        this.signs = signs;
        this.notifyDataSetChanged();
    }

    public void setQuestion(ExamQuestion question) {
        this.question = question;
    }

    @Override
    public int getCount() {
        return signs == null ? 0 : signs.size();
    }

    @Override
    public Object getItem(int position) {
        return signs == null ? null : signs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditText editText = null;
        if (convertView == null) {
            final EditText answer = new EditText(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_detail_pack, null);
            editText = (EditText) convertView.findViewById(R.id.completion_answer);
            editText.setTag(Integer.valueOf(position));
            // The text comes from question.getExamSigns(), not from the signs list passed to
            // setSigns.
            editText.setText(question.getExamSigns().get(position).getContent());
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the touch still reaches the field and it can take focus and
                    // show the keyboard.
                    focusedPosition = (Integer) v.getTag();
                    return false;
                }
            });

            PackAnswerWatcher watcher = new PackAnswerWatcher();
            watcher.setPosition(position);
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.completion_answer, watcher);

            // The row's tag is the field itself, which the reuse branch reads back.
            convertView.setTag(editText);
            convertView.setTag(editText);

        } else {
            editText = (EditText) convertView.getTag();
            // The position is boxed to an Integer, the type the touch listener casts the tag to.
            editText.setTag(position);
            PackAnswerWatcher watcher = (PackAnswerWatcher) editText.getTag(R.id.completion_answer);
            editText.removeTextChangedListener(watcher);
            editText.setText(question.getExamSigns().get(position).getContent());
            watcher.setPosition(position);
            editText.addTextChangedListener(watcher);
        }

        // Focus is cleared on every bind and only the touched position asks for it again, so a
        // recycled field does not keep focus that belonged to another blank.
        editText.clearFocus();
        if (focusedPosition > -1) {
            if (focusedPosition == position)
                editText.requestFocus();
        }

        return convertView;
    }

    class PackAnswerWatcher implements TextWatcher {
        private int position;

        public PackAnswerWatcher() {
            super();
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable e) {

            // The entry for a position is replaced on each keystroke, so only the latest text per
            // blank is kept.
            answers.put(position, e.toString());

            // Copies every recorded blank, not only the one just edited, onto its option.
            for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                question.getExamSigns()
                        .get(entry.getKey())
                        .setContent(entry.getValue());
            }

            // 各空答案以 @#@ 连接
            String result = "";
            for (int j = 0; j < question.getExamSigns().size(); j++) {
                String content = question.getExamSigns().get(j).getContent();
                // Empty blanks add nothing and no separator, so "a", "", "b" joins to "a@#@b" and
                // "", "x" gives "x"; the joined string does not show which blank was left empty.
                if (result.equals("") || content.equals(""))
                    result += content;
                else
                    result = result + "@#@" + content;
            }
            // The joined string is stored under the tmId of the option being edited.
            AppUtils.answers.put(question.getExamSigns().get(position).getTmId(), result);

            // The question counts as done as soon as any blank has text, and goes back to not done
            // when all are empty.
            if (!result.equals("")) {
                question.setHasDone(1);
            } else {
                question.setHasDone(0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
