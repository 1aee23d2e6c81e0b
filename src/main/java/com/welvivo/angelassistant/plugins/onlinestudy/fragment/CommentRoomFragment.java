/*
 * Shows a chat-style message list with an input box and a send button. Messages live only in
 * memory; nothing here goes over the network. onCreateView wires the views and starts with an
 * empty list. Each send appends a LiveMsgEntity and calls refreshList. refreshList switches
 * between the empty text and the list, creates the adapter on first use, and moves the selection
 * toward the end.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CommentRoomAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommentRoomFragment extends Fragment {

    /**
     * Cached in onCreate, which runs before onCreateView, and later used as the adapter's context.
     */
    private Activity activity = null;
    private EditText inputEdit = null;
    private TextView emptyView = null;
    private ImageView sendView = null;
    private CommentRoomAdapter adapter = null;
    private List<LiveMsgEntity> messages = null;
    private PullLoadListView listView = null;

    public static CommentRoomFragment newInstance() {
        return new CommentRoomFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment_room, null);

        inputEdit = (EditText) view.findViewById(R.id.fragment_course_comment_room_ed);
        sendView = (ImageView) view.findViewById(R.id.fragment_course_comment_room_send);
        emptyView = (TextView) view.findViewById(R.id.empty_data);
        listView = (PullLoadListView) view.findViewById(R.id.base_listview);
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        initMessages();

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored. The trimmed text becomes the message, and the
                // box is cleared only after the message is added.
                if (!inputEdit.getText().toString().trim().equals("")) {
                    LiveMsgEntity entity = new LiveMsgEntity();
                    // Every message gets the same fixed sender name.
                    entity.setName("王小明");
                    entity.setMsg(inputEdit.getText().toString().trim());
                    messages.add(entity);
                    inputEdit.setText("");
                    refreshList();
                }
            }
        });

        return view;
    }

    private void initMessages() {
        messages = new ArrayList<LiveMsgEntity>();
        refreshList();
    }

    private void refreshList() {
        // With zero messages, as right after initMessages, only the empty text is shown.
        if (messages == null || messages.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.stopRefresh();
            if (adapter == null) {
                adapter = new CommentRoomAdapter(activity);
                // The adapter receives the same list instance each time, so appended messages
                // reach it through setItems.
                adapter.setItems(messages);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(messages);
            }
            // Moves the selection toward the end of the list so the newest message comes into
            // view.
            listView.setSelection(listView.getBottom());
        }
    }
}
