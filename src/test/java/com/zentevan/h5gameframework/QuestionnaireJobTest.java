/*
 * With questionnaires enabled on the server, the SDK's isSupportQuestionnaire answers through its
 * listener, and getQuestionnaireUrl builds the survey address from the role's fields.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.common.bean.QuestionnaireBean;
import ks.sdk.shell.proxy.NafCommonSdk;

/** The game asks whether its role may take the questionnaire, then gets its address. */
public class QuestionnaireJobTest extends JobTest {

    @Test
    public void theQuestionnaireIsOfferedAndAddressed() throws Exception {
        server.settings.questionnaire = true;
        startGame();
        // A one-slot array lets the anonymous listener set the answer; waitFor runs the looper
        // until either callback fills it.
        String[] answer = new String[1];
        NafCommonSdk.getInstance().isSupportQuestionnaire("10", "r1", new IsSupportQuestionnaireListener() {
            @Override
            public void support() {
                answer[0] = "support";
            }

            @Override
            public void noSupport(String errMsg) {
                answer[0] = errMsg;
            }
        });
        assertTrue(waitFor(() -> answer[0] != null));
        assertEquals("support", answer[0]);

        // These values, not a logged-in session, fill the URL, since no login happens in this
        // test.
        QuestionnaireBean role = new QuestionnaireBean();
        role.setUserId("10001");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("10");
        role.setServerId("1");
        role.setServerName("s1");
        // Each role field becomes a query parameter in order after appid 1001, and the URL ends
        // with #/.
        assertEquals("http://survey-host.example/?appid=1001&user_id=10001&role_id=r1&role_name=hero&role_level=10"
                + "&server_id=1&server_name=s1#/", NafCommonSdk.getInstance().getQuestionnaireUrl(role));
    }
}
