/*
 * Feeds raw reply strings to RegisterNetwork.loadData and checks what comes back. A session code,
 * whether 1100 as a number or 1101 as a string, gives null and posts the string 1100 on the
 * default EventBus. A stateCode of 200 gives a LoginModel filled from the result object.
 */
package com.kz.zhlproject.baseclasss;

import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.network.RegisterNetwork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The network classes as the screens use them: a reply becomes a model, or the forced-logout event. */
@RunWith(RobolectricTestRunner.class)
public class VolleyBaseNetWorkTest {

    public static class Events {
        final List<Object> posted = new ArrayList<>();

        /**
         * Subscribing to Object makes this catch every event posted to the default bus while it is
         * registered.
         */
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    @Test
    public void sessionCodesPostTheLogoutEventAndGiveNull() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            RegisterNetwork network = new RegisterNetwork();
            assertNull(network.loadData(2000, "{\"stateCode\":1100,\"stateMsg\":\"token invalid\"}"));
            assertNull(network.loadData(2000, "{\"stateCode\":\"1101\"}"));
            assertEquals(2, events.posted.size());
            assertEquals("1100", events.posted.get(0));
            assertEquals("1100", events.posted.get(1));
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void successGivesTheParsedModel() {
        LoginModel login = (LoginModel) new RegisterNetwork().loadData(2000,
                "{\"stateCode\":200,\"stateMsg\":\"ok\",\"result\":{\"userId\":\"u42\",\"phoneNum\":\"13900000042\"}}");
        assertEquals(200, login.getStateCode());
        assertEquals("u42", login.getResult().getUserId());
        assertEquals("13900000042", login.getResult().getPhoneNum());
    }
}
