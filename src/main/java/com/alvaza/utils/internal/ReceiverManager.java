/*
 * A process-wide registry that pairs broadcast receivers with intent filters and calls their
 * onReceive directly, with no system broadcast. register adds an entry every time it is called,
 * and unregister drops all entries of a receiver. dispatch matches only on the intent's action. It
 * copies the matching receivers under the lock and calls them after leaving it, so a receiver may
 * register or unregister from onReceive without upsetting the loop.
 */
package com.alvaza.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the SDK's own intents (extra-draw passes, label status) to the objects registered for
 * them, at once and in the caller's thread.
 */
public final class ReceiverManager {
    private static final ReceiverManager INSTANCE = new ReceiverManager();

    private static final class Entry {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Entry(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    /**
     * Guarded by this object's lock. There is one entry per register call, so a receiver
     * registered twice is called twice for each matching intent.
     */
    private final List<Entry> entries = new ArrayList<>();

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BroadcastReceiver receiver, IntentFilter filter) {
        entries.add(new Entry(receiver, filter));
    }

    /** Removes every registration of the receiver. */
    public synchronized void unregister(BroadcastReceiver receiver) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Compared by identity, not by equals.
            if (entries.get(i).receiver == receiver) {
                entries.remove(i);
            }
        }
    }

    /** Drops the receiver's registrations before it registers again for its current visuals. */
    public void refresh(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    /** Hands the intent to each receiver whose filter has its action. */
    public void dispatch(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Entry e : entries) {
                // An intent with no action matches nothing. Only the action is checked; a filter's
                // categories, data and types are ignored.
                if (intent.getAction() != null && e.filter.hasAction(intent.getAction())) {
                    targets.add(e.receiver);
                }
            }
        }
        for (BroadcastReceiver receiver : targets) {
            // Every receiver gets the context from CoreUtils and runs on the dispatching thread
            // before dispatch returns.
            receiver.onReceive(CoreUtils.getContext(), intent);
        }
    }
}
