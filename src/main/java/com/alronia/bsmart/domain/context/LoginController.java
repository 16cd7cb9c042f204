/*
 * Drives account login, registration and account checks against the remote API, and reports each
 * outcome as an integer code through a ContextCallback. tryLog reaches the server in a chain: it
 * logs in, builds the master user, loads saved chat logs, fetches base info on a pool thread,
 * saves the credentials, and then hands the same callback to an IMManager login. Registration runs
 * in the same style: check or checkAccountByMail, then checkCode, then tryReg. These steps work on
 * registers obtained from the data manager's createRegister. The codes below are the values
 * callers switch on.
 */
package com.alronia.bsmart.domain.context;

import android.util.Log;

import com.druson.cycle.utils.ThreadPool;
import com.alronia.bsmart.Service.Database.DatabaseService;
import com.alronia.bsmart.Service.Database.SharedPreference;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.domain.enity.Register;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends BSmartContext {
     /**
      * Codes passed to ContextCallback.response, as success and failure pairs per operation; some
      * network errors report ContextCallback.FAIL instead of the pair's failure code.
      */
     public static final int LOGIN_SUCC = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int CHECK_ACCOUNT_SUCC = 2;
    public static final int CHECK_ACCOUNT_FAIL = 3;
    public static final int CHECK_CODE_SUCC = 4;
    public static final int CHECK_CODE_FAIL = 5;
    public static final int REGISTER_SUCC = 6;
    public static final int REGISTER_FAIL = 7;
    /**
     * Both stores are taken from the BSmartContext getters when the controller is built, and are
     * shared by all the methods below.
     */
    private DatabaseService databaseService =  getDatabaseService();
    SharedPreference sharedPreference = getSharedPrefence();
    /**
     * Replaced with a new IMManager on each server-side login or registration success; the
     * callback goes on to it.
     */
    private IMManager imManager;
    /**
     * Set by tryLog before loadLocalData runs, since loadLocalData reads the uid from it.
     */
    private User mMasterUser;

    /**
     * Nothing is saved to preferences until both login and base-info requests succeed, so a failed
     * attempt leaves earlier stored credentials untouched.
     */
    public void tryLog(final String account,final String password,final ContextCallback  callback) {
        RemoteApi.login(account, password, new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The server's data must be a JSON object with a numeric id; a missing or
                    // non-numeric id raises JSONException and ends in LOGIN_FAIL.
                    final User user  = getDataManager().createMasterUser(jsonObject.getLong("id"),account,password);
                    mMasterUser = user;
                    // Must follow the assignment above, because loadLocalData dereferences
                    // mMasterUser.
                    loadLocalData();
                    ThreadPool.start(new Runnable() {
                        @Override
                        public void run() {
                            RemoteApi.getBaseInfo(getDataManager().getMasterUser().getUid(), new HttpListener() {
                                @Override
                                public void succToRequire(String msg,String data) {
                                    user.loadWebData(data);
                                    sharedPreference.set("account", account);
                                    sharedPreference.set("password", password);
                                    imManager = new IMManager();
                                    // From here the caller's callback is driven by the IM login,
                                    // not by this controller.
                                    imManager.tryLogin(account,password,callback);
                                }

                                @Override
                                public void failToRequire(String msg,String data) {
                                    callback.response(LOGIN_FAIL, msg);
                                }

                                @Override
                                public void netWorkError(String msg,String data) {
                                    callback.response(LOGIN_FAIL, msg);
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    callback.response(LOGIN_FAIL,"数据处理出错");
                    e.printStackTrace();
                }



            }

            @Override
            public void failToRequire(String msg,String data) {
                callback.response(LOGIN_FAIL, msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                callback.response(LOGIN_FAIL, msg);
            }
        });
    }
    /**
     * Returns an empty string when nothing has been saved by a successful tryLog.
     */
    public String getAccount() {
        return sharedPreference.get("account","");
    }
    public String getPassword() {
        return sharedPreference.get("password","");
    }


    /**
     * Only the password is set here; the phone sent to the server and to the IM registration is
     * whatever the register from createRegister already holds.
     */
    public void tryReg(String password,final ContextCallback callback) {
        Log.i("loginController", "tryReg");
        final Register register =  getDataManager().createRegister();
        register.password = password;
        RemoteApi.register(register, new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                // REGISTER_SUCC is sent before the IM registration starts, and the same callback
                // is handed on, so the caller may get more responses afterwards.
                callback.response(REGISTER_SUCC, msg);
                imManager = new IMManager();
                imManager.tryReg(register.phone,register.password,callback);
            }

            @Override
            public void failToRequire(String msg,String data) {
                callback.response(REGISTER_FAIL, msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                callback.response(ContextCallback.FAIL, msg);
            }
        });
    }
    public boolean isAutoLog() {

        return false;
    }
    /**
     * Replays tryLog with saved credentials; if either is empty, for example a fresh install with
     * no saved account, it reports FAIL with an empty message and makes no request.
     */
    public void tryAutoLog(ContextCallback contextCallback) {
        String account = sharedPreference.get("account","");
        String password = sharedPreference.get("password","");
        if(account.equals("") || password.equals("")){
            contextCallback.response(ContextCallback.FAIL,"");
        }else{
            tryLog(account,password,contextCallback);
        }
    }
    /**
     * Marks the register from createRegister as MAIL and delegates to check, which reads type from
     * its own createRegister call to decide whether to skip the SMS step.
     */
    public void checkAccountByMail(String account,ContextCallback contextCallback) {
        Register register = getDataManager().createRegister();
        register.type = Register.MAIL;
        this.check(account,contextCallback);
    }
    public void checkAccount(String account,final ContextCallback  callback) {
        getDataManager().createRegister().type = Register.PHONE;
        check(account, callback);
    }
    /**
     * A success from RemoteApi.check means the account is free. Mail accounts finish at once with
     * CHECK_ACCOUNT_SUCC. Phone accounts also need verify_phone to send an SMS, and a failure
     * there gives CHECK_ACCOUNT_FAIL.
     */
    private void check(String account,final ContextCallback  callback) {
        final Register register = getDataManager().createRegister();
        register.phone = account;
        RemoteApi.check(register,new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                if(register.type==Register.MAIL) {
                    callback.response(CHECK_ACCOUNT_SUCC,"账号未被注册");
                    return;
                }
                RemoteApi.verify_phone(register, new HttpListener() {
                    @Override
                    public void succToRequire(String msg,String data) {
                        callback.response(CHECK_ACCOUNT_SUCC, "账号未被注册");
                    }

                    @Override
                    public void failToRequire(String msg,String data) {
                        callback.response(CHECK_ACCOUNT_FAIL, "短信发送失败");
                    }

                    @Override
                    public void netWorkError(String msg,String data) {
                        callback.response(CHECK_ACCOUNT_FAIL,"网络错误");
                    }
                });
            }

            @Override
            public void failToRequire(String msg,String data) {
                // A server rejection is reported as the account already being registered, whatever
                // msg the server sent.
                callback.response(CHECK_ACCOUNT_FAIL,"账号被注册");
            }

            @Override
            public void netWorkError(String msg,String data) {
                callback.response(ContextCallback.FAIL, "网络错误");
            }
        });
    }
    public void checkCodeByMail(String code,ContextCallback contextCallback) {
        Register register = getDataManager().createRegister();
        register.type = Register.MAIL;
        this.checkCode(code,contextCallback);
    }
    /**
     * Submits code as the register's vcode and passes the server's msg through unchanged for both
     * success and failure.
     */
    public void checkCode(String code,final ContextCallback  callback) {
        final Register register = getDataManager().createRegister();
        register.vcode = code;
        RemoteApi.submit_code(register,new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                callback.response(CHECK_CODE_SUCC, msg);
            }

            @Override
            public void failToRequire(String msg,String data) {
                callback.response(CHECK_CODE_FAIL, msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                callback.response(ContextCallback.FAIL, msg);
            }
        });
    }
    /**
     * Reads chat-log rows whose id column equals the master user's uid, parses each row's content
     * as JSON and files it under the message's account. A row that fails to parse is printed and
     * skipped, so one bad row does not stop the rest. An empty result leaves the user untouched.
     */
    public void loadLocalData(){
        // 从本地数据库读取聊天记录
        String[] attr = new String[]{"id"};
        String[] value = new String[]{mMasterUser.getUid()+""};
        ArrayList<Map<String, String>> list = databaseService.query("chatlog",null,attr,value);
        System.out.println("data size ======= "+list.size());
        for(int i=0;i<list.size();i++) {
            String data = list.get(i).get("content");
            System.out.println("data ======= "+data);
            chatMessageEntity chatlog = new chatMessageEntity();
            try {
                chatlog.initByJson(data);
                mMasterUser.insertChatlog(chatlog.getAccount(),chatlog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
