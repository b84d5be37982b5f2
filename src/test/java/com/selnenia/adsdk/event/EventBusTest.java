package com.selnenia.adsdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.selnenia.adsdk.loader.MessageDispatchThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * Listeners append on the bus thread while the test thread reads, so the list is
     * copy-on-write.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Thread thread;

    /** Records "name:key:id" and its thread. */
    class Named implements EventListener {
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public void onEvent(String key, Event e) {
            thread = Thread.currentThread();
            calls.add(name + ":" + key + ":" + e.get("id"));
        }
    }

    private static Event event(String id, Class target, String... keys) {
        Event e = new Event();
        for (String k : keys) {
            e.addKey(k);
        }
        if (target != null) {
            e.getTargetClasses().add(target);
        }
        e.put("id", id);
        return e;
    }

    @Test
    public void eventsGoToListenersOfTheirKeyOnTheBusThread() throws Exception {
        EventBus bus = new EventBus();
        bus.start();
        EventListener b = new Named("b");
        bus.addListener(new String[] { "open" }, new Named("a"));
        bus.addListener(new String[] { "open", "close" }, b);

        bus.postEvent(event("1", null, "open"));
        bus.postEvent(event("2", null, "close"));
        Stub.await("events", () -> calls.size() == 3);
        // Each listener gets each key it registered, in the order the listeners were added, on a
        // thread other than the test's.
        assertEquals("[a:open:1, b:open:1, b:close:2]", calls.toString());
        assertNotSame(Thread.currentThread(), thread);

        bus.removeListener(b);
        // After removal, an event with both keys reaches only "a", and only once.
        bus.postEvent(event("3", null, "open", "close"));
        Stub.await("event after removal", () -> calls.size() == 4);
        assertEquals("a:open:3", calls.get(3));
    }

    @Test
    public void targetedEventReachesOnlyListenersOfThatExactClass() throws Exception {
        EventBus bus = new EventBus();
        bus.start();
        // The anonymous subclass gives this listener a class of its own.
        Named sub = new Named("sub") { };
        bus.addListener(new String[] { "open" }, new Named("named"));
        bus.addListener(new String[] { "open" }, sub);

        // A target matches the exact class only. Named.class skips the subclass, the interface
        // reaches no one, and no target reaches every listener.
        bus.postEvent(event("1", sub.getClass(), "open"));
        bus.postEvent(event("2", Named.class, "open"));
        bus.postEvent(event("3", EventListener.class, "open"));
        bus.postEvent(event("4", null, "open"));
        Stub.await("events", () -> calls.size() == 4);
        assertEquals("[sub:open:1, named:open:2, named:open:4, sub:open:4]", calls.toString());
    }

    @Test
    public void dispatchThreadDeliversOnTheLooperThatCreatedIt() throws Exception {
        MessageDispatchThread bus = new MessageDispatchThread();
        bus.start();
        bus.addListener(new String[] { "done" }, new Named("a"));

        // The event is posted from another thread, yet it is delivered on the main looper's
        // thread.
        new Thread(() -> bus.postEvent(event("1", null, "done"))).start();
        Stub.await("event", () -> calls.size() == 1);
        assertSame(Looper.getMainLooper().getThread(), thread);
    }
}
