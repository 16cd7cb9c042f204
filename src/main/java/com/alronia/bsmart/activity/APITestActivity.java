/*
 * Manual test screen for RemoteApi queries. Each public method fires one request with a fixed
 * argument of 1, or none, and reports through an anonymous HttpListener; HttpResponsePolicy then
 * calls exactly one of its methods. Only success gives feedback, a short toast of the server's
 * message, while the data payload is never shown and the failure and network-error branches are
 * empty, so those outcomes leave the screen unchanged.
 */
package com.alronia.bsmart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;

public class APITestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_api; the handlers below take a single View, the signature a layout
        // onClick attribute requires, so they can be wired from that layout.
        setContentView(R.layout.activity_api);
    }

    /**
     * The (long) cast passes the id as a long rather than an int literal; getWorkExp, getHobby,
     * getGraduate, getP_Graduate and getConnectInfo do the same, the rest pass a plain int 1.
     */
    public void getBaseInfo(View view) {
        RemoteApi.getBaseInfo((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                // APITestActivity.this is needed because a bare this here is the anonymous
                // HttpListener, which is not a Context.
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            // Empty: a status other than STATE_SUCC or STATE_NETWORKERROR, including a reply
            // Response could not parse, ends here with nothing shown.
            @Override
            public void failToRequire(String message, String data) {
            }
            // Empty: a STATE_NETWORKERROR reply is dropped without feedback.
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Needs no id; only the listener is passed.
     */
    public void getProvinceList(View view) {
        RemoteApi.getProvinceList(new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Sends the int 1 as its only argument; testing another value means changing this literal.
     */
    public void getCityList(View view) {
        RemoteApi.getCityList(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                // Shows only message; whatever the server put in data is ignored.
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Same pattern as getCityList: int 1 plus a listener whose only action is the success toast.
     */
    public void getSchoolList(View view) {
        RemoteApi.getSchoolList(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Like getProvinceList, this query passes no id.
     */
    public void getMajorClassfied(View view) {
        RemoteApi.getMajorClassfied(new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Passes int 1; the result handling is identical to the other handlers, so only success
     * produces a toast.
     */
    public void getMajorList(View view) {
        RemoteApi.getMajorList(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Passes a long 1 like getBaseInfo.
     */
    public void getWorkExp(View view) {
        RemoteApi.getWorkExp((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Int 1 again; the reply's data is dropped, so a correct payload can't be confirmed from this
     * screen, only the message text.
     */
    public void getPositDescription(View view) {
        RemoteApi.getPositDescription(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Long 1, matching the getBaseInfo pattern; failures of this request are silent.
     */
    public void getHobby(View view) {
        RemoteApi.getHobby((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Long 1; getP_Graduate below sends the same request shape to the P_-prefixed call.
     */
    public void getGraduate(View view) {
        RemoteApi.getGraduate((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Int 1; paired with getP_GStory, which passes the same literal to its own call.
     */
    public void getGStory(View view) {
        RemoteApi.getGStory(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Same long argument as getGraduate, routed to getP_Graduate instead.
     */
    public void getP_Graduate(View view) {
        RemoteApi.getP_Graduate((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Same int argument as getGStory, routed to getP_GStory instead.
     */
    public void getP_GStory(View view) {
        RemoteApi.getP_GStory(1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
    /**
     * Long 1 again; the last handler, with the same success-only toast as every other.
     */
    public void getConnectInfo(View view) {
        RemoteApi.getConnectInfo((long) 1, new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                Toast.makeText(APITestActivity.this,message,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void failToRequire(String message, String data) {
            }
            @Override
            public void netWorkError(String message, String data) {
            }
        });
    }
}
