/*
 * Shows an order's progress as a list of step labels, newest first. initView takes the current
 * status and the full ordered step list from the Intent. It keeps the steps up to and including
 * the current one, reverses them, and hands the result to StatusAdapter for the list view.
 */
package com.syraria.jiayihui.serviceactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.StatusAdapter;
import com.syraria.jiayihui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 订单状态
 */
public class StatusActivity extends BaseActivity{

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.status_lv)
    ListView status_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("订单状态");
        title_right.setVisibility(View.GONE);
        String status=getIntent().getStringExtra("statu");
        ArrayList<String> list_status_steps=getIntent().getStringArrayListExtra("list_status_steps");
        ArrayList<String> list_final=new ArrayList<>();
        ArrayList<String> list_final2=new ArrayList<>();
        // Copies steps up to and including the one equal to status. If none matches, the whole
        // list is kept. Both extras must be present.
        for(int i=0;i<list_status_steps.size();i++) {
            list_final.add(list_status_steps.get(i));
            if(status.equals(list_status_steps.get(i))) {
                break;
            }
        }
        // Reverses the kept steps. For steps [A, B, C, D] and status C, list_final is [A, B, C];
        // this loop adds C then B, and the line after it appends A, giving [C, B, A]. Because the
        // first element is appended separately, list_final must not be empty.
        for(int j=list_final.size()-1;j>0;j--) {
            list_final2.add(list_final.get(j));
        }
        list_final2.add(list_final.get(0));
        //创建一个适配器，将数据加载到适配器中
        StatusAdapter statusAdapter=new StatusAdapter(this,list_final2);
        status_lv.setAdapter(statusAdapter);
    }
}
