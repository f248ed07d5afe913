package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.interfaces.OperationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationResultFactoryTest {

    @Test
    public void theHeartbeatReplySetsTheGrayControl() {
        RunConfigInfo info = (RunConfigInfo) OperationResultFactory.obtain(OperationType.GET_CONFIG,
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>success</status><sid></sid>"
                        + "<uid>u1</uid><grayctrl>110018:1;010026:0;030004</grayctrl></response>");

        assertEquals("u1", info.getUid());
        assertNull(info.getSid());
        assertEquals(1, BlcConfig.getConfigValue("110018"));
        assertTrue(BlcConfig.hasPermission("110018"));
        assertFalse(BlcConfig.hasPermission("010026"));
        assertEquals(BlcConfig.UNDEFINED, BlcConfig.getConfigValue("030004"));
    }

    @Test
    public void repeatedElementsOfAListReplyAreReadInOrder() {
        SmsInfo info = (SmsInfo) OperationResultFactory.obtain(OperationType.GET_SMS,
                "<response><status>success</status><count>2</count>"
                        + "<sms><id>7</id><title>a</title><content>first</content></sms>"
                        + "<sms><id>8</id><title>b</title><content>second</content></sms></response>");

        assertTrue(info.isSuccessful());
        assertEquals(2, info.getSmsItems().size());
        assertEquals("first", info.getSmsItems().get(0).getContent());
        assertEquals("b", info.getSmsItems().get(1).getTitle());
    }

    @Test
    public void aThemeWithADecimalScoreKeepsTheThemeListWhole() {
        NetworkSkin skin = (NetworkSkin) OperationResultFactory.obtain(OperationType.GET_MORE_THEME,
                "<response><status>success</status><count>2</count>"
                        + "<res><name>sun</name><score>4.5</score><downcount>1200</downcount></res>"
                        + "<res><name>sky</name><score>4</score></res></response>");

        assertEquals(2, skin.getThemeItems().size());
        assertEquals(0, skin.getThemeItems().get(0).getScore());
        assertEquals(1200, skin.getThemeItems().get(0).getDownCnt());
        assertEquals(4, skin.getThemeItems().get(1).getScore());
    }
}
