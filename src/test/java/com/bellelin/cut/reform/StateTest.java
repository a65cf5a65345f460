/*
 * Checks that State.set notifies its callbacks when handed the very object it already holds, and
 * again for a new object; each notification adds one to changes.
 */
package com.bellelin.cut.reform;

import static org.junit.Assert.assertEquals;

import androidx.databinding.Observable;

import java.util.ArrayList;

import org.junit.Test;

public class StateTest {
    private int changes;

    @Test
    public void setNotifiesAgainForTheSameObject() {
        // BasePageViewModel appends a page to the list in place and sets the same list back.
        ArrayList<String> list = new ArrayList<>();
        State<ArrayList<String>> submit = new State<>(list);
        submit.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes++;
            }
        });
        list.add("page 2");
        // getNotN hands back the held list itself, so this sets the identical reference after an
        // in-place change. A count of 1 shows the set was not skipped as a no-op.
        submit.set(submit.getNotN());
        assertEquals(1, changes);
        submit.set(new ArrayList<>());
        assertEquals(2, changes);
    }
}
