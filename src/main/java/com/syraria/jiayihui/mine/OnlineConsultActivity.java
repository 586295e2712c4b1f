/*
 * A consultation screen: the user picks a department from radio buttons and types a question, and
 * submitting sends both as two text messages to a RongIM customer-service conversation, which is
 * then opened. onCreate binds the views, and initView builds one radio button per department,
 * records the picked text through the group's listener and attaches a watcher that enables submit
 * only for text longer than four characters. onClick reads the shared department field and the
 * question text, sends the question first and the department second, then starts the conversation
 * with the same target ID.
 */
package com.syraria.jiayihui.mine;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.utils.CustomRadioGroup;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class OnlineConsultActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.online_ed)
    TextView online_ed;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.customRadioGroup)
    CustomRadioGroup customRadioGroup;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    public static Bitmap bimap;
    /**
     * Set only from the radio group's listener, and the submit handler refuses to send while it is
     * still null.
     */
    private String department;
    /**
     * Array order is the order of the buttons on screen, and the text of the chosen entry is sent
     * as the department message.
     */
    private String[] departments = {"儿科", "妇产科", "男科、泌尿外科", "中医科", "皮肤科", "全科", "心理科", "营养科", "普外科", "骨科", "心内科", "血液内科", "普内科", "呼吸内科", "神经内科", "肿瘤内科"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_consult);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        submit.setOnClickListener(this);
        for (int i = 0; i < departments.length; i++) {
            // A new button is inflated on each pass, so the group ends up with one button per
            // array entry: sixteen here.
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton_addcart, null);
            radioButton.setText(departments[i]);
            customRadioGroup.addView(radioButton);
        }
        customRadioGroup.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String tv) {
                // An empty text keeps the earlier choice; department stays null until one is
                // picked.
                if (!"".equals(tv)) {
                    department = tv;
                }
            }
        });
        // The watcher only runs when the text changes, so until the first edit the submit button
        // keeps whatever enabled state the layout gives it.
        online_ed.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Nothing is sent until a department is picked.
                if (department == null) {
                    Toast.makeText(this, "请选择科室", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Surrounding whitespace is trimmed before the question is wrapped as the first
                // message.
                String question = online_ed.getText().toString().trim();
                TextMessage myTextMessage = TextMessage.obtain(question);
                //创建消息内容
                Message myMessage = Message.obtain("KEFU_ID_PLACEHOLDER", Conversation.ConversationType.CUSTOMER_SERVICE, myTextMessage);
                //发送消息
                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息发送成功的回调
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送失败的回调
                    }
                });
                // The department goes out as its own message, sent after the question.
                TextMessage myTextMessage2 = TextMessage.obtain(department);
                Message myMessage2 = Message.obtain("KEFU_ID_PLACEHOLDER", Conversation.ConversationType.CUSTOMER_SERVICE, myTextMessage2);
                RongIM.getInstance().sendMessage(myMessage2, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息发送成功的回调
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送失败的回调
                    }
                });
                // The conversation is opened right after the send calls, without waiting for
                // either callback.
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU_ID_PLACEHOLDER", "在线客服");
                break;
        }
    }

    /**
     * Drives only the submit button's enabled state from the length of online_ed, and only
     * afterTextChanged does any work.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // Length counts raw characters: "abcd" (4) keeps submit disabled, while "abcde" (5)
            // enables it.
            if (online_ed.getText().length() > 4) {  //当文本框的长度大于某个值的时候
                submit.setEnabled(true);  //button可用
            } else {
                submit.setEnabled(false);  //button不可用
            }
        }
    }
}
