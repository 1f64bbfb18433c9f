package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts: SMS codes (SendAuthCode), sign-in (ThirdPartyLogin, by SMS, WeChat or the one-tap
 * number from AliGetPhoneNum), profile edits (UpdateUserInfo) and deletion (UserUnregister).
 * A number may sign in by SMS once a code was sent to it (or the gateway vouched for it); each
 * sign-in uses that up. New users start with no rights.
 */
final class AccountCommands {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"name", "sex", "qq", "telephone", "weixin", "email", "photo"};

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("SendAuthCode", AccountCommands::sendAuthCode);
        handlers.put("AliGetPhoneNum", AccountCommands::phoneNumber);
        handlers.put("ThirdPartyLogin", AccountCommands::login);
        handlers.put("UpdateUserInfo", AccountCommands::update);
        handlers.put("UserUnregister", AccountCommands::unregister);
    }

    /** Makes a six-digit code for the number and keeps it: {authcode}. */
    private static Object sendAuthCode(Command c) throws ApiError {
        String phone = c.param("telephone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ApiError("400", "invalid telephone " + phone);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (c.state()) {
            c.state().codes.put(phone, code);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("authcode", code);
        return answer;
    }

    /** The number the gateway's token stands for (the one-tap stand-in encodes the SIM's number). */
    private static Object phoneNumber(Command c) throws ApiError {
        String phone;
        try {
            phone = new String(Base64.getDecoder().decode(c.param("accessToken")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            phone = "";
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ApiError("401", "invalid access token");
        }
        synchronized (c.state()) {
            c.state().codes.put(phone, "gateway");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("telephone", phone);
        return answer;
    }

    /** Signs the account in, creating it on first sign-in: the user with its userid and a new sid. */
    private static Object login(Command c) throws ApiError {
        String type = c.param("authtype");
        synchronized (c.state()) {
            if ("SMS".equals(type) && c.state().codes.remove(c.param("authname")) == null) {
                throw new ApiError("401", "no code was sent to " + c.param("authname"));
            }
            JsonObject user = find(c);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userid", String.valueOf(100000 + ++c.state().lastUserId));
                for (String field : new String[]{"authtype", "authname", "authpassword", "authunionid"}) {
                    user.addProperty(field, c.param(field));
                }
                profile(c, user);
                user.addProperty("isFirstLogin", true);
                c.state().users.put(user.get("userid").getAsString(), user);
            } else if (!user.get("authpassword").getAsString().equals(c.param("authpassword"))) {
                throw new ApiError("403", "wrong credentials");
            } else {
                user.addProperty("isFirstLogin", false);
            }
            user.addProperty("sid", UUID.randomUUID().toString());
            user.addProperty("access_token", UUID.randomUUID().toString());
            return shown(user);
        }
    }

    /** Replaces the caller's profile fields with those sent. */
    private static Object update(Command c) throws ApiError {
        synchronized (c.state()) {
            JsonObject user = c.state().users.get(c.userId());
            if (user == null) {
                throw new ApiError("401", "not signed in");
            }
            profile(c, user);
            return shown(user);
        }
    }

    /** Forgets the account whose auth fields all match the ones it registered with. */
    private static Object unregister(Command c) throws ApiError {
        synchronized (c.state()) {
            JsonObject user = find(c);
            if (user == null || !user.get("authname").getAsString().equals(c.param("authname"))
                    || !user.get("authpassword").getAsString().equals(c.param("authpassword"))) {
                throw new ApiError("403", "authentication failed");
            }
            c.state().users.remove(user.get("userid").getAsString());
            return new JsonObject();
        }
    }

    /** The account registered with the request's authtype and authunionid, or null. */
    private static JsonObject find(Command c) {
        for (JsonObject user : c.state().users.values()) {
            if (user.get("authtype").getAsString().equals(c.param("authtype"))
                    && user.get("authunionid").getAsString().equals(c.param("authunionid"))) {
                return user;
            }
        }
        return null;
    }

    private static void profile(Command c, JsonObject user) {
        for (String field : PROFILE) {
            user.addProperty(field, c.param(field));
        }
    }

    /** The user as answered: everything but the password. */
    private static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("authpassword");
        return copy;
    }
}
