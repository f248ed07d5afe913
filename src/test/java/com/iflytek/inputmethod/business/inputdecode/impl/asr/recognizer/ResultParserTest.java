package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

    @Test
    public void sentenceIsBuiltFromFirstCandidates() throws Exception {
        // Two words, at bg 0 and bg 2. The first has two candidates and the second has one.
        String json = "{\"sn\":1,\"ls\":false,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"今天\",\"sc\":90},"
                + "{\"w\":\"金天\",\"sc\":10}]},{\"bg\":2,\"cw\":[{\"w\":\"天气\",\"sc\":80}]}]}";
        SmsResult sms = ResultParser.parseSmsResult(json.getBytes("UTF-8"), false);

        // Only the first candidate of each word goes into the sentence, so 金天 is left out.
        assertEquals("今天天气", sms.sSentence);
        // Only the first word has more than one candidate.
        assertEquals(1, sms.nMultiCandCnt);
        assertEquals(2, sms.aWords.get(1).nPosition);
        assertEquals(MscResultStatus.hasResult, sms.rStatus);
    }

    @Test
    public void unreadableLastPacketStillEndsTheSession() throws Exception {
        byte[] broken = "{\"sn\":1".getBytes("UTF-8");

        // A truncated packet that is not the last one yields null.
        assertNull(ResultParser.parseSmsResult(broken, false));
        // The same bytes flagged as last still yield a final result with an empty sentence, so the
        // session can end.
        SmsResult last = ResultParser.parseSmsResult(broken, true);
        assertTrue(last.bLastResult);
        assertEquals("", last.sSentence);
        assertEquals(MscResultStatus.resultOver, last.rStatus);
    }

    @Test
    public void urlNomatchGivesEmptyCandidate() throws Exception {
        // The leading space and trailing newline are part of the input, and NoMatch still gives
        // one empty keyword with score 0.
        AsrResult result = ResultParser.parseUrlResult(" NoMatch\n".getBytes("gb2312"));

        assertEquals(1, result.result.size());
        assertEquals("", result.result.get(0).aKeyWord[0]);
        assertEquals(0, result.result.get(0).nScore);
    }
}
