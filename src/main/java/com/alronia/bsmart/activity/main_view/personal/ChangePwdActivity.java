/*
 * Lets the user change the password. The old password and the new one, typed twice, are checked
 * locally and then sent through InfoProvider.resetPassword. The screen closes only when the reply
 * reports success.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;

public class ChangePwdActivity extends Activity {

    EditText et_pwd0;
    EditText et_pwd1;
    EditText et_pwd2;
    TextView tv_change;

    InfoProvider infoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        findViews();
        setListener();
        initData();
    }

    private void setListener() {
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldps = et_pwd0.getText().toString();
                String newps_0 = et_pwd1.getText().toString();
                String newps_1 = et_pwd2.getText().toString();
                // Any empty field stops the request here with a toast, before the two new entries
                // are compared or anything is sent.
                if (oldps.equals("") || newps_0.equals("") || newps_1.equals("")) {
                    Toast.makeText(ChangePwdActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the two new entries must match each other; the old password is sent as
                    // typed, with no local check.
                    if (!newps_0.equals(newps_1)) {
                        Toast.makeText(ChangePwdActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        infoController.resetPassword(oldps, newps_0, new ContextCallback() {
                            @Override
                            public void response(int state, final Object data) {
                                // Each reply's data is shown as text; state 0 closes the screen,
                                // and any other state leaves the fields filled for another try.
                                Toast.makeText(ChangePwdActivity.this, "" + data, Toast.LENGTH_SHORT).show();
                                if (state == 0)
                                    finish();
                            }
                        });
                    }
                }
            }
        });
    }

    private void findViews() {
        et_pwd0 = (EditText) findViewById(R.id.et_pwd0);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        tv_change = (TextView) findViewById(R.id.tv_change);

    }

    private void initData() {
        // Created after the listener is set; onCreate finishes before any tap, so the field is set
        // by the time the click handler reads it.
        infoController = new InfoProvider();
    }

    public void back(View v) {
        finish();
    }
}
