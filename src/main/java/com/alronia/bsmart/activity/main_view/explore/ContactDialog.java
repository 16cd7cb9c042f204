/*
 * Dialog that lists contact entries in a ListView and acts on a tapped row. Row 0 dials the number
 * and row 1 opens the SMS composer for it; the third row, the qq value, has no action. Only the
 * three-argument constructor sets the layout and fills the list. The other two constructors leave
 * lv_contact null and list empty.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDialog extends Dialog
{
    ListView lv_contact = null;
    /**
     * Row order is fixed by the constructor (phone, phone, qq), and ContactListener relies on
     * these positions.
     */
    List<String> list = new ArrayList<>();
    ContactAdapter contactAdapter;
    Activity owner;
    public ContactDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    protected ContactDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public ContactDialog(Context context, String phoneNum, String qq)
    {
        super(context);
        setContentView(R.layout.dialog_contact);
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        // The number is added twice so that two rows carry it, one for calling and one for
        // texting.
        list.add(phoneNum);
        list.add(phoneNum);
        list.add(qq);

        contactAdapter = new ContactAdapter(list,getContext());
        lv_contact.setAdapter(contactAdapter);
        // owner is null when context is not an Activity, and onAttachedToWindow later overwrites
        // it with getOwnerActivity().
        owner = context instanceof Activity ? (Activity) context : null;
        ContactListener contactListener = new ContactListener(owner);


        lv_contact.setOnItemClickListener(contactListener);

    }


    class ContactListener implements AdapterView.OnItemClickListener
    {
        Activity owner;

        ContactListener(Activity owner)
        {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Any position other than 0 or 1, which here is the qq row, is ignored.
            if(position==0){
                call(list.get(position));
            }else if(position==1){
                openSMS(list.get(position),"");
            }
        }
    }

    private void call(String phoneNumber)
    {
        // An empty number only shows a toast; any other string is dialed as given.
        if (phoneNumber.equals(""))
        {
            Toast.makeText(getContext(), "请输入正确地电话号码", Toast.LENGTH_LONG).show();
        } else
        {
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // requires the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            getContext().startActivity(intent);
        }
    }

    /**
     * 打开短信界面
     */
    private void openSMS(String num, String smsBody)
    {
        Uri smsToUri = Uri.parse("smsto:" + num);
        // 调用系统发送信息的intent
        Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        // The "sms_body" extra pre-fills the message text; openSMS is only called with an empty
        // body.
        mIntent.putExtra("sms_body", smsBody);
        getContext().startActivity(mIntent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        owner = this.getOwnerActivity();
    }

}
