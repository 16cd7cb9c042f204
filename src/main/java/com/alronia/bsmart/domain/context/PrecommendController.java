/*
 * Publishes and fetches Precommend items through the remote API, on behalf of the data manager's
 * master user. Results come back through a ContextCallback, and the lists themselves are kept by
 * the data manager. The two fetch methods return the data manager's current list at once, while
 * the request is still running. A later SUCC means the JSON handler has refreshed that list, so
 * callers should read it again then.
 */
package com.alronia.bsmart.domain.context;

import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.domain.enity.Precommend;
import com.alronia.bsmart.domain.enity.User;

import java.util.List;

public class PrecommendController extends BSmartContext {

    /**
     * Stamps the item with the master user's uid before sending. On success it replaces that uid
     * with the value parsed from the server's data, which must be a decimal number or
     * Long.parseLong throws, and only then adds the item locally.
     */
    public void releasePrecomment(final Precommend precommend, final ContextCallback contextCallback) {
        User user = getDataManager().getMasterUser();
        precommend.setUid(user.getUid());
        RemoteApi.add_Precomment(precommend,new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                precommend.setUid(Long.parseLong(data));
                getDataManager().addPrecomment(precommend);
                contextCallback.response(ContextCallback.SUCC,"成功添加");
            }

            @Override
            public void failToRequire(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }
        });
    }
    /**
     * choice and choiceParam pass straight through to the request. The returned list may not yet
     * include this request's results.
     */
    public List<Precommend> getPrecommends(final ContextCallback contextCallback,int choice,String choiceParam) {
        User user = getDataManager().getMasterUser();
        RemoteApi.getPrecommend(user.getUid(),choice,choiceParam,new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                getDataManager().handleJsonForPrecomment(data);
                contextCallback.response(ContextCallback.SUCC,"");
            }

            @Override
            public void failToRequire(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }
        });
        return getDataManager().getPrecommends();
    }
    /**
     * Uses the same getPrecommend request as getPrecommends, but routes the reply to the find
     * handler and returns the separate find list.
     */
    public List<Precommend> getFindPrecommends(final ContextCallback contextCallback,int choice,String choiceParam) {
        User user = getDataManager().getMasterUser();
        RemoteApi.getPrecommend(user.getUid(),choice,choiceParam,new HttpListener() {
            @Override
            public void succToRequire(String msg,String data) {
                getDataManager().handlerJsonForFindPrecommend(data);
                contextCallback.response(ContextCallback.SUCC,"");
            }

            @Override
            public void failToRequire(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }

            @Override
            public void netWorkError(String msg,String data) {
                contextCallback.response(ContextCallback.FAIL,msg);
            }
        });
        return getDataManager().getFindPrecommends();
    }
    /**
     * Indexes the main list, not the find list; an index outside it throws from List.get.
     */
    public Precommend getPrecommend(int index) {
        return getDataManager().getPrecommends().get(index);
    }
}
