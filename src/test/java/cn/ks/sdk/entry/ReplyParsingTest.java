/*
 * Builds account-server replies in the {code, msg, data:{d, ts}} shape and checks how InitResult
 * and User parse them, including failure codes and bodies that are not JSON.
 */
package cn.ks.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account server's replies as the stand-in sends them: {code, msg, data:{d, ts}}. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

    /**
     * The key is derived from ts as getEvenStr over its MD5 hex repeated twice, so the parser must
     * rebuild the same key from the ts it receives.
     */
    private static String envelope(String json) {
        String ts = "1700000000";
        String md5 = EncoderUtil.encodeByMD5(ts);
        String d = Encryption.encrypt(json, StrUtil.getEvenStr(md5 + md5));
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"d\":\"" + d + "\",\"ts\":\"" + ts + "\"}}";
    }

    @Test
    public void initResultDecryptsTheConfig() {
        // The decrypted config includes nested objects, and the assertions reach into both of
        // them.
        InitResult result = InitResult.parseJson(envelope("{\"reg_ui_cfg\":2,\"login_real_name_cfg\":\"1\","
                + "\"help_url\":\"400-100_qq100\",\"login_notice\":{\"id\":\"7\",\"title\":\"t\"},"
                + "\"update_info\":{\"need_update\":true,\"code\":3}}"));
        assertEquals(0, result.getCode());
        assertEquals(2, result.getRegUiCfg());
        assertEquals("1", result.getLogin_real_name_cfg());
        assertEquals("7", result.getLoginNotice().getId());
        assertEquals(3, result.updateInfo.code);
    }

    @Test
    public void initResultKeepsAFailureCodeAndIsNullWithoutAReply() {
        // A failure reply with no data must still keep its code and message.
        InitResult failed = InitResult.parseJson("{\"code\":1003,\"msg\":\"game closed\"}");
        assertEquals(1003, failed.getCode());
        assertEquals("game closed", failed.getMessage());
        // An empty body and an HTML error page must both give null instead of throwing.
        assertNull(InitResult.parseJson(""));
        assertNull(InitResult.parseJson("<html>502</html>"));
    }

    @Test
    public void userParsesTheLoginPayloadAndNeverReturnsNull() {
        User user = User.parseJson("{\"uid\":42,\"user_id\":\"42\",\"old_uid\":\"42\",\"name\":\"player1\","
                + "\"real_name_status\":1,\"age\":20,\"visitor\":1}");
        assertEquals(42, user.getUid());
        assertEquals("player1", user.getName());
        assertEquals(1, user.getVisitor());
        // Unparsable input still returns a User object, whose uid defaults to 0.
        assertEquals(0, User.parseJson("not json").getUid());
    }
}
