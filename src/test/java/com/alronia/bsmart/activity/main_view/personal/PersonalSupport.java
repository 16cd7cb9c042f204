package com.alronia.bsmart.activity.main_view.personal;

import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.TestSupport;

import java.util.function.Consumer;

/** What the personal-screen tests share. */
class PersonalSupport {

    /** Runs a RemoteApi call and returns its reply data ("fail: message" when refused). */
    static String reply(Consumer<HttpListener> call) throws Exception {
        final String[] data = {null};
        call.accept(new HttpListener() {
            public void succToRequire(String message, String d) { data[0] = d; }
            public void failToRequire(String message, String d) { data[0] = "fail: " + message; }
            public void netWorkError(String message, String d) { data[0] = "fail: " + message; }
        });
        TestSupport.waitUntil(() -> data[0] != null);
        return data[0];
    }
}
