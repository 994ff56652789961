/*
 * Pins the validation rules for user names, passwords, phone numbers, ID numbers and emails, and
 * checks that generated names pass the register rules.
 */
package cn.ks.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the login and register screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void userNamesAreFiveToTwentyCharsAndOnlyLoginAllowsUnderscore() {
        // An underscore passes the login rule but fails the register rule.
        assertTrue(Utils.usernameValidationForLogin("user_1"));
        assertFalse(Utils.usernameValidationForRegister("user_1"));
        // These two lines are the 5- and 20-character boundaries; 4 and 21 characters are rejected
        // below.
        assertTrue(Utils.usernameValidationForRegister("abcde"));
        assertTrue(Utils.usernameValidationForRegister("abcdefghij0123456789"));
        assertFalse(Utils.usernameValidationForLogin("abcd"));
        assertFalse(Utils.usernameValidationForLogin("abcdefghij01234567890"));
        // Six Chinese characters fall within the length limit but are still rejected.
        assertFalse(Utils.usernameValidationForRegister("用户名称五个"));
    }

    @Test
    public void passwordsAreSixToTwentyLettersOrDigits() {
        assertTrue(Utils.passwordValidation("abc123"));
        // These cases reject 5 characters, 21 characters and an embedded space.
        assertFalse(Utils.passwordValidation("abc12"));
        assertFalse(Utils.passwordValidation("abcdefghij01234567890"));
        assertFalse(Utils.passwordValidation("abc 123"));
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(Utils.phoneValidation("13800138000"));
        // A second digit of 2 is rejected, and so are 10 digits.
        assertFalse(Utils.phoneValidation("12800138000"));
        assertFalse(Utils.phoneValidation("1380013800"));
    }

    @Test
    public void idNumbersNeedAValidBirthDateAndCheckDigit() {
        // The final X check character is accepted in either case.
        assertTrue(Utils.idNumberValidation("11010519491231002X"));
        assertTrue(Utils.idNumberValidation("11010519491231002x"));
        // The same number with a wrong check digit fails.
        assertFalse(Utils.idNumberValidation("110105194912310021"));
        // These cases reject a birth date of February 30, a birth year of 3000 and a 17-character
        // number.
        assertFalse(Utils.idNumberValidation("110105194902300020"));
        assertFalse(Utils.idNumberValidation("110105300012310020"));
        assertFalse(Utils.idNumberValidation("11010519491231002"));
    }

    @Test
    public void randomNamesPassTheRegisterRules() {
        // Fifty draws lower the chance of an unlucky pass, and each value must satisfy both the
        // register and the password rules.
        for (int i = 0; i < 50; i++) {
            String name = Utils.getRandomUserNameOrPassword();
            assertTrue(name, Utils.usernameValidationForRegister(name) && Utils.passwordValidation(name));
        }
    }

    @Test
    public void emailsNeedADomain() {
        assertTrue(Utils.emailValidation("player@mail.example"));
        assertFalse(Utils.emailValidation("player@mail"));
        // From this example, the mask keeps the first two characters of the local part, adds three
        // asterisks and keeps the domain.
        assertEquals("pl***@mail.example", cn.kkk.sdk.util.StrUtil.getDisplayEmail("player@mail.example"));
    }
}
