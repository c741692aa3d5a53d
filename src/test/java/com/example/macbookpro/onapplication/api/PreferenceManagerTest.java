package com.example.macbookpro.onapplication.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void remembersTheMemberUntilThenNobody() {
        PreferenceManager nobody = new PreferenceManager(RuntimeEnvironment.getApplication());
        assertEquals(0, (int) nobody.getMemberID());
        assertEquals("", nobody.getMemberName());

        nobody.setMemberID(7);
        nobody.setMemberName("สมชาย");
        nobody.setMemberAddress("กรุงเทพฯ");
        PreferenceManager member = new PreferenceManager(RuntimeEnvironment.getApplication());
        assertEquals(7, (int) member.getMemberID());
        assertEquals("สมชาย", member.getMemberName());
        assertEquals("กรุงเทพฯ", member.getMemberAddress());
    }
}
