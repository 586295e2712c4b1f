/*
 * Activity that only inflates the consult-list layout; it binds no views and holds no state.
 */
package com.syraria.jiayihui.rongcloud;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syraria.jiayihui.R;

public class ConsultListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_list);
    }
}
