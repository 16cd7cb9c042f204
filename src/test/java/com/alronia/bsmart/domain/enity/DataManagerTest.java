/*
 * Checks that loading the first page of inherit services twice keeps one shared list without
 * duplicates. A service is added for the logged-in user, and the list is loaded through one
 * InfoProvider and again through a new one. The second call must return the same list object, its
 * size unchanged, holding the new service exactly once.
 */
package com.alronia.bsmart.domain.enity;

import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.InfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Every new MainTabActivity (after a logout and login, say) loads the Inherit tab's first page again into the one
     * list the process keeps: each service must still show once, in the list the adapters hold.
     */
    @Test
    public void loadingInheritFirstPageAgainRepeatsNoService() throws Exception {
        TestSupport.loggedIn();
        InfoProvider provider = new InfoProvider();
        Experience experience = new Experience();
        experience.setRid(provider.getDataManager().getMasterUser().getUid());
        experience.setService1("模拟面试");
        experience.setPrice(50);
        // One-element arrays let the anonymous listener and the lambdas store results that the
        // test reads after waiting.
        final String[] serviceId = {null};
        RemoteApi.add_Service(experience, new HttpListener() {
            // On success the data holds the new service's id, which is compared below as a string
            // against each entry's id.
            public void succToRequire(String msg, String data) { serviceId[0] = data; }
            public void failToRequire(String msg, String data) { }
            public void netWorkError(String msg, String data) { }
        });
        TestSupport.waitUntil(() -> serviceId[0] != null);

        final int[] replies = {0};
        List<Inherit> list = provider.getInheritUsers((state, data) -> replies[0]++, 0, "");
        // The reply counter reaching 1 marks the first load as done before the list size is taken.
        TestSupport.waitUntil(() -> replies[0] == 1);
        int size = list.size();
        // assertSame requires both providers to return the one list object, not a copy.
        assertSame(list, new InfoProvider().getInheritUsers((state, data) -> replies[0]++, 0, ""));
        TestSupport.waitUntil(() -> replies[0] == 2);
        assertEquals(size, list.size());
        int shown = 0;
        for (Inherit inherit : list) {
            // Each entry's id is turned into a string to compare it with the id returned by the
            // add call.
            shown += String.valueOf(inherit.getServiceId()).equals(serviceId[0]) ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
