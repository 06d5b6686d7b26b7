/*
 * Checks that four classes give the same label for each status id from 0 to 14: the violation and
 * buoy adapters, the login activity and the splash activity. The activities are built through
 * Robolectric's setup, and the adapters are given the login activity as context with empty lists.
 */
package com.melderel.hepca.adapters;

import static org.junit.Assert.assertEquals;

import com.melderel.hepca.ServerCase;
import com.melderel.hepca.SplashActivity;
import com.melderel.hepca.activities.LoginActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatusLabelTest extends ServerCase {

    @Test
    public void everyPlaceNamesEachStatusIdAlike() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViolationAdapter violations = new ViolationAdapter(login, new ArrayList<>());
        BuoyAdapter buoys = new BuoyAdapter(login, new ArrayList<>());
        String[] labels = {"In progress", "Previewing", "Working on", "Rejected", "Fixed"};
        // ids 0 to 14; ids outside 1 to 13 read as in progress
        String expected = "001123411234340";
        for (int id = 0; id < 15; id++) {
            // Each digit of expected indexes labels: charAt(id) - '0' turns '2' into 2, which is
            // "Working on".
            String label = labels[expected.charAt(id) - '0'];
            assertEquals(label, violations.getStatusLabel(id));
            assertEquals(label, buoys.getStatusLabel(id));
            assertEquals(label, login.getStatusLabel(id));
            assertEquals(label, splash.getStatusLabel(id));
        }
    }
}
