/*
 * Keeps the label of the most recently tapped button in each of three rating groups. On submit, it
 * returns those labels and the trimmed comment text to the calling activity as result extras.
 * initView registers this activity as the click listener for the submit view and all nine rating
 * buttons, and onClick either records a label or ends the screen.
 */
package com.syraria.jiayihui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

/**
 * Collects an overall, a harmony and a profession rating plus free text, and hands them back to
 * the caller as the result extras on submit.
 */
public class SatisfactionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.sat_all)
    RadioButton sat_all;
    @BindView(R.id.sat_all2)
    RadioButton sat_all2;
    @BindView(R.id.sat_all3)
    RadioButton sat_all3;
    @BindView(R.id.sat_harmony)
    RadioButton sat_harmony;
    @BindView(R.id.sat_harmony2)
    RadioButton sat_harmony2;
    @BindView(R.id.sat_harmony3)
    RadioButton sat_harmony3;
    @BindView(R.id.sat_profession)
    RadioButton sat_profession;
    @BindView(R.id.sat_profession2)
    RadioButton sat_profession2;
    @BindView(R.id.sat_profession3)
    RadioButton sat_profession3;

    @BindView(R.id.input_ed)
    EditText input_ed;

    /**
     * Each rating stays null until a button of its group is tapped, and a null value is still put
     * into the result on submit.
     */
    private String all_str = null;
    private String harmony_str = null;
    private String profession_str = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satisfaction);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        title_tv.setText(R.string.satisfaction);
        title_right.setVisibility(View.GONE);
        // One listener handles every view; onClick tells them apart by view id.
        submit.setOnClickListener(this);

        sat_all.setOnClickListener(this);
        sat_all2.setOnClickListener(this);
        sat_all3.setOnClickListener(this);
        sat_harmony.setOnClickListener(this);
        sat_harmony2.setOnClickListener(this);
        sat_harmony3.setOnClickListener(this);
        sat_profession.setOnClickListener(this);
        sat_profession2.setOnClickListener(this);
        sat_profession3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The text is trimmed, so an untouched field gives an empty string.
                String input = input_ed.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("all",all_str);
                intent.putExtra("harmony",harmony_str);
                intent.putExtra("profession",profession_str);
                intent.putExtra("input",input);
                // RESULT_OK with these extras reaches the caller's onActivityResult once finish
                // closes the screen.
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Within a group, later taps overwrite earlier ones: tapping sat_all2 and then sat_all
            // leaves all_str holding sat_all's label.
            case R.id.sat_all:
                // The button's visible label, cast from CharSequence, is what gets returned as the
                // rating.
                all_str = (String) sat_all.getText();
                break;
            case R.id.sat_all2:
                all_str = (String) sat_all2.getText();
                break;
            case R.id.sat_all3:
                all_str = (String) sat_all3.getText();
                break;
            // The harmony and profession cases below follow the same pattern, each writing only
            // its own group's field.
            case R.id.sat_harmony:
                harmony_str = (String) sat_harmony.getText();
                break;
            case R.id.sat_harmony2:
                harmony_str = (String) sat_harmony2.getText();
                break;
            case R.id.sat_harmony3:
                harmony_str = (String) sat_harmony3.getText();
                break;
            case R.id.sat_profession:
                profession_str = (String) sat_profession.getText();
                break;
            case R.id.sat_profession2:
                profession_str = (String) sat_profession2.getText();
                break;
            case R.id.sat_profession3:
                profession_str = (String) sat_profession3.getText();
                break;
        }
    }
}
