/*
 * Shows and edits the user's contact details: alipay, email, phone, QQ and WeChat. onCreate binds
 * the views, wires the save button and only then loads the current Contact, so the InfoProvider
 * exists before any save click reaches it. Save hands all five field texts to
 * InfoProvider.setContact, toasts the callback's message and closes only on state 0. Loading uses
 * both the Contact that getContact returns and the one its callback delivers, and each goes
 * through initView.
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
import com.alronia.bsmart.domain.enity.Contact;

public class ContactActivity extends Activity {

    private EditText et_alipay;//支付宝
    private EditText et_email;//邮箱
    private EditText et_phone;//电话
    private EditText et_qq;//qq
    private EditText et_weixin;//微信
    private TextView tv_save;
    /**
     * Created in initData, which runs after setListener; the save listener only reads it on a
     * click, and by then it is set.
     */
    private InfoProvider infoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_base_contact);
        findView();
        setListener();
        initData();
    }

    private void findView() {
        et_alipay = (EditText) findViewById(R.id.et_alipay);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_weixin = (EditText) findViewById(R.id.et_weixin);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void setListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = et_email.getText().toString();
                String phone = et_phone.getText().toString();
                String wexin = et_weixin.getText().toString();
                String qq = et_qq.getText().toString();
                String alipay = et_alipay.getText().toString();
                // The arguments go in the order phone, qq, email, wechat, alipay. The callback
                // shows data as text (null shows as "null"), and a failed save keeps the typed
                // values on screen.
                infoController.setContact(phone, qq,
                        email, wexin, alipay, new ContextCallback() {
                            @Override
                            public void response(int state, Object data) {
                                Toast.makeText(ContactActivity.this, data + "", Toast.LENGTH_SHORT)
                                        .show();
                                if (state == 0) {
                                    ContactActivity.this.finish();
                                }
                            }
                        });
            }
        });
    }

    private void initData() {
        infoController = new InfoProvider();
        // getContact both returns a Contact and reports through the callback: state 0 fills the
        // fields from the callback's data, and any other state toasts that data.
        Contact contact = infoController.getContact(
                new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        if (state == 0) {
                            initView((Contact) data);
                        } else {
                            Toast.makeText(ContactActivity.this, data + "", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
        );
        // The returned value is applied too; initView ignores null, so a null return leaves the
        // fields for the callback to fill.
        initView(contact);
    }

    private void initView(Contact contact) {
        // Null leaves the fields as laid out. The phone field takes the number from the Contact's
        // phone object, while the other fields take plain values.
        if (contact != null) {
            et_alipay.setText(contact.getAlipay());
            et_weixin.setText(contact.getWechat());
            et_phone.setText(contact.getPhone().getNum());
            et_qq.setText(contact.getQq());
            et_email.setText(contact.getEmail());
        }
    }

    /**
     * Closes the screen without saving. It is public and takes a View, the signature a layout
     * onClick attribute needs.
     */
    public void back(View view) {
        finish();
    }
}
