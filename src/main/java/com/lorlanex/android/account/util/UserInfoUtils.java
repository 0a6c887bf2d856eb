/*
 * Converts a login answer into the User that gets stored, and hashes passwords for both login and
 * re-login.
 */
package com.lorlanex.android.account.util;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.response.UserResponseRes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserInfoUtils {

    /**
     * Copies field by field, mapping faceUrl to face. sec is not set here, and the answer's token
     * is not kept on the User. data must be non-null.
     */
    public static User toUser(UserResponseRes.UserResponseData data) {
        User user = new User();
        user.setId(data.uid);
        user.setName(data.name);
        user.setNickName(data.nickName);
        user.setPassport(data.passport);
        user.setMob(data.mob);
        user.setFace(data.faceUrl);
        user.setSecInfo(data.secInfo);
        user.setSecToken(data.secToken);
        user.setMobileVerified(data.isMobileVerified);
        return user;
    }

    /** The password's SHA-1 in lower-case hex: what login sends and User.getSec() keeps. */
    public static String toSec(String password) {
        if (password == null) {
            return null;
        }
        try {
            // UTF-8 fixes the bytes that are hashed, so the same password gives the same hash on
            // every device.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0..255 so each byte prints as exactly two
                // hex digits. The 20-byte SHA-1 digest gives 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
