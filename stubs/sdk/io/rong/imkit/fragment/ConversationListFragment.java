// Stand-in for RongCloud IMKit's ConversationListFragment (the chat list): lists the conversations that have kept
// messages, limited to the types its activity's rong://<package>/conversationlist intent names if it names any, and
// opens one through RongIM.startConversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConversationListFragment extends Fragment {

    private final List<Message> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message last = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), last.getConversationType(), last.getTargetId(), null);
            }
        });
        TextView empty = new TextView(getActivity());
        empty.setText("暂无会话");
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only on resume, so messages that arrive while it is shown don't
        // appear until the next resume, unlike IMKit's live list.
        Uri uri = getActivity().getIntent().getData();
        Set<String> types = uri == null ? null : uri.getQueryParameterNames();
        // 每个会话取最后一条消息
        Map<String, Message> lastOfConversation = new LinkedHashMap<>();
        for (Message message : RongIM.getInstance().getKeptMessages()) {
            String type = message.getConversationType().name().toLowerCase(Locale.US);
            // Only the query parameter names choose the types; their values are ignored, whereas
            // IMKit reads each value as whether that type is shown aggregated.
            if (types == null || types.isEmpty() || types.contains(type)) {
                String key = type + "/" + message.getTargetId();
                lastOfConversation.remove(key);
                lastOfConversation.put(key, message);
            }
        }
        conversations.clear();
        adapter.clear();
        for (Message message : lastOfConversation.values()) {
            conversations.add(0, message);
            String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
            adapter.insert(message.getTargetId() + "：" + text, 0);
        }
    }
}
