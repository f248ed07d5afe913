/*
 * Holds the service URLs as static fields. They start from defaults set in the static block, and
 * loadUrlsFromXml can overwrite them from an XML resource. The parser walks the resource once,
 * remembers which known tag is open and stores the next text event into the matching field.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ServerConfig {
    public static String baseUrl;
    public static String logUrl;
    public static String uplogUrl;
    public static String feedbackUrl;
    public static String recommendUrl;
    public static String loginUrl;
    public static String registerUrl;
    public static String pinyinCloudUrl;

    public static void loadUrlsFromXml(Context context) {
        XmlPullParser xmlResourceParser = context.getResources().getXml(DimenIds.serverUrls);
        try {
            int eventType = xmlResourceParser.getEventType();
            // 0 means no known tag is open; 1 to 8 map to the URL fields in the order they are
            // tested below.
            int lastTag = 0;
            // Event codes follow XmlPullParser: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
            while (eventType != 1) {
                if (eventType == 2) {
                    // Names are matched case-insensitively. An unknown tag leaves lastTag
                    // unchanged, so text inside an unknown tag nested in a known one is stored
                    // under the outer tag.
                    String name = xmlResourceParser.getName();
                    if (name.equalsIgnoreCase("base")) {
                        lastTag = 1;
                    } else if (name.equalsIgnoreCase("log")) {
                        lastTag = 2;
                    } else if (name.equalsIgnoreCase("uplog")) {
                        lastTag = 3;
                    } else if (name.equalsIgnoreCase("feedback")) {
                        lastTag = 4;
                    } else if (name.equalsIgnoreCase("recommend")) {
                        lastTag = 5;
                    } else if (name.equalsIgnoreCase("login")) {
                        lastTag = 6;
                    } else if (name.equalsIgnoreCase("register")) {
                        lastTag = 7;
                    } else if (name.equalsIgnoreCase("pinyincloud")) {
                        lastTag = 8;
                    }
                } else if (eventType == 3) {
                    // Clearing on each end tag keeps text between elements from overwriting the
                    // last field.
                    lastTag = 0;
                } else if (eventType == 4) {
                    if (lastTag == 1) {
                        baseUrl = xmlResourceParser.getText();
                    } else if (lastTag == 2) {
                        logUrl = xmlResourceParser.getText();
                    } else if (lastTag == 3) {
                        uplogUrl = xmlResourceParser.getText();
                    } else if (lastTag == 4) {
                        feedbackUrl = xmlResourceParser.getText();
                    } else if (lastTag == 5) {
                        recommendUrl = xmlResourceParser.getText();
                    } else if (lastTag == 6) {
                        loginUrl = xmlResourceParser.getText();
                    } else if (lastTag == 7) {
                        registerUrl = xmlResourceParser.getText();
                    } else if (lastTag == 8) {
                        pinyinCloudUrl = xmlResourceParser.getText();
                    }
                }
                eventType = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    static {
        // These defaults are in place as soon as the class loads, before any call to
        // loadUrlsFromXml.
        baseUrl = "http://ossp-test.example/testOSSP/do.aspx";
        logUrl = "http://203.0.113.14/logossptest/do.aspx";
        uplogUrl = "http://203.0.113.14/logossptest/uplog.aspx";
        feedbackUrl = "http://203.0.113.14/BetaCode/UserAdvice.aspx";
        recommendUrl = "http://203.0.113.14/betacode/Recommend.aspx";
        loginUrl = "http://203.0.113.14/OSSPTestTxzwap/login.aspx";
        registerUrl = "http://203.0.113.14/OSSPTestTxzwap/register.aspx";
        pinyinCloudUrl = "http://pinyin-cloud.example/?";
    }
}
