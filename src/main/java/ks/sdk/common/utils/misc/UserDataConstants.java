/*
 * Holds a single shared key name for user data parameters.
 */
package ks.sdk.common.utils.misc;

public class UserDataConstants {

    public static final String USER_DATA_PARAMS = "userdata_params";

    public UserDataConstants() {
    }
}
