/*
 * Handles sign-in, OTP-gated sign-up, password and mobile-number changes, and the user-type, state
 * and place look-ups by reading and changing the Store it is given. Each failed check throws an
 * ApiError carrying one of BackendServer's codes. Sign-up, password reset and mobile change each
 * call store.consumeVerifiedOtp with their own purpose and the relevant mobile before changing any
 * user data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.ApiError;
import static backend.BackendServer.Call;
import static backend.BackendServer.E_INVALID;
import static backend.BackendServer.E_LOGIN;
import static backend.BackendServer.E_NOT_REGISTERED;
import static backend.BackendServer.E_PASSWORD;
import static backend.BackendServer.E_PENDING;
import static backend.BackendServer.E_REGISTERED;
import static backend.BackendServer.ok;
import static backend.Store.str;

/**
 * Part of the backend replacement for tests and tries: sign-in, sign-up with OTP and approval,
 * password and mobile-number changes, user types, states, and the places look-up.
 */
final class UserHandlers {

    private final Store store;

    UserHandlers(Store store) {
        this.store = store;
    }

    /** {mobile, password} */
    JsonObject signIn(Call call) {
        JsonObject body = call.json();
        Store.User user = store.userByMobile(str(body, "mobile"));
        if (user == null || !user.password.equals(str(body, "password"))) {
            throw new ApiError(E_LOGIN);
        }
        if (!user.approved) {
            throw new ApiError(E_PENDING);
        }
        return ok(store.profile(user, store.newToken(user)));
    }

    /** {mobile}: a new sign-up OTP for a number not yet registered (also the resend). */
    JsonObject sendSignUpOtp(Call call) {
        String mobile = str(call.json(), "mobile");
        if (!Store.isMobile(mobile)) {
            throw new ApiError(E_INVALID);
        }
        if (store.userByMobile(mobile) != null) {
            throw new ApiError(E_REGISTERED);
        }
        store.sendOtp("signup", mobile);
        return ok();
    }

    /** {mobile, otp} */
    JsonObject verifySignUpOtp(Call call) {
        return verifyOtp(call, "signup");
    }

    /**
     * Query mobile; body {fn, ln, em, ut, pw, mo, co, de, ad, ct, st, pin, ph, ds, ei}. Creates a
     * user waiting for approval.
     */
    JsonObject signUp(Call call) {
        JsonObject body = call.json();
        String mobile = call.query("mobile").isEmpty() ? str(body, "mo") : call.query("mobile");
        if (store.userByMobile(mobile) != null) {
            throw new ApiError(E_REGISTERED);
        }
        JsonObject type = Store.find(store.userTypes, "id", str(body, "ut"));
        if (type == null || str(body, "fn").trim().isEmpty() || str(body, "ln").trim().isEmpty()
                || str(body, "em").trim().isEmpty() || str(body, "pw").isEmpty()) {
            throw new ApiError(E_INVALID);
        }
        JsonArray designations = type.getAsJsonArray("designations");
        if (designations.size() > 0 && Store.find(designations, "id", str(body, "de")) == null) {
            throw new ApiError(E_INVALID);
        }
        if (str(type, "name").equals("Employee") && str(body, "ei").trim().isEmpty()) {
            throw new ApiError(E_INVALID);
        }
        if (!str(body, "st").isEmpty() && Store.find(store.states, "stateCode", str(body, "st")) == null) {
            throw new ApiError(E_INVALID);
        }
        store.consumeVerifiedOtp("signup", mobile);

        Store.User user = new Store.User();
        user.id = store.nextId();
        user.mobile = mobile;
        user.password = str(body, "pw");
        user.typeId = str(type, "id");
        String[][] keys = {{"fn", "firstname"}, {"ln", "lastname"}, {"em", "email"}, {"co", "company"},
                {"de", "designation"}, {"ad", "address"}, {"ct", "city"}, {"st", "state"}, {"pin", "pin"},
                {"ph", "phone"}, {"ds", "distributor"}, {"ei", "employeeid"}};
        for (String[] key : keys) {
            user.details.addProperty(key[1], str(body, key[0]).trim());
        }
        user.details.addProperty("repcontact", "");
        store.users.add(user);
        BackendServer.log("sign-up of " + mobile + " waits for approval (" + BackendServer.APPROVE
                + "?mobile=" + mobile + ")");
        return ok(store.profile(user, store.newToken(user)));
    }

    /** {mobile}: an OTP before setting a new password. */
    JsonObject sendPasswordOtp(Call call) {
        return sendUserOtp(call, "password");
    }

    JsonObject verifyPasswordOtp(Call call) {
        return verifyOtp(call, "password");
    }

    /** {mobile, password}: only after the password OTP was verified. */
    JsonObject resetPassword(Call call) {
        JsonObject body = call.json();
        String mobile = str(body, "mobile");
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            throw new ApiError(E_NOT_REGISTERED);
        }
        if (str(body, "password").isEmpty()) {
            throw new ApiError(E_INVALID);
        }
        store.consumeVerifiedOtp("password", mobile);
        user.password = str(body, "password");
        return ok();
    }

    /** {mobile}: an OTP to the current number before changing it. */
    JsonObject sendMobileOtp(Call call) {
        return sendUserOtp(call, "mobile");
    }

    JsonObject verifyMobileOtp(Call call) {
        return verifyOtp(call, "mobile");
    }

    /** {mobile}: an OTP of that purpose to a registered number. */
    private JsonObject sendUserOtp(Call call, String purpose) {
        String mobile = str(call.json(), "mobile");
        if (store.userByMobile(mobile) == null) {
            throw new ApiError(E_NOT_REGISTERED);
        }
        store.sendOtp(purpose, mobile);
        return ok();
    }

    /** {mobile, otp} */
    private JsonObject verifyOtp(Call call, String purpose) {
        JsonObject body = call.json();
        store.verifyOtp(purpose, str(body, "mobile"), str(body, "otp"));
        return ok();
    }

    /** Query newmobile; body {mobile (the old one), password}. */
    JsonObject changeMobile(Call call) {
        JsonObject body = call.json();
        String oldMobile = str(body, "mobile");
        String newMobile = call.query("newmobile");
        Store.User user = store.userByMobile(oldMobile);
        if (user == null) {
            throw new ApiError(E_NOT_REGISTERED);
        }
        if (!user.password.equals(str(body, "password"))) {
            throw new ApiError(E_PASSWORD);
        }
        if (!Store.isMobile(newMobile)) {
            throw new ApiError(E_INVALID);
        }
        if (store.userByMobile(newMobile) != null) {
            throw new ApiError(E_REGISTERED);
        }
        store.consumeVerifiedOtp("mobile", oldMobile);
        user.mobile = newMobile;
        return ok();
    }

    /** [{id, name, designations:[{id, name}]}] */
    JsonObject userTypes(Call call) {
        JsonArray d = new JsonArray();
        for (JsonElement element : store.userTypes) {
            JsonObject type = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", str(type, "id"));
            out.addProperty("name", str(type, "name"));
            out.add("designations", type.getAsJsonArray("designations").deepCopy());
            d.add(out);
        }
        return ok(d);
    }

    /** [{stateCode, stateName}] */
    JsonObject states(Call call) {
        return ok(store.states.deepCopy());
    }

    /** Query mobile: approves a pending user, as BackendServer.approve does. */
    JsonObject approve(Call call) {
        if (!store.approve(call.query("mobile"))) {
            throw new ApiError(E_NOT_REGISTERED);
        }
        return ok();
    }

    /** Query input: {"predictions":[{description, id, reference}]} from the seed addresses. */
    JsonObject places(Call call) {
        // Each seed address is tested for the trimmed, lower-cased input as a case-insensitive
        // substring. The id and reference come from the address's 1-based position in the list, so
        // the third address gives place3 and ref3. An empty input matches nothing, so the reply's
        // status is ZERO_RESULTS.
        String input = call.query("input").trim().toLowerCase();
        JsonArray predictions = new JsonArray();
        int index = 0;
        for (JsonElement element : store.places) {
            index++;
            String address = element.getAsString();
            if (!input.isEmpty() && address.toLowerCase().contains(input)) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", address);
                prediction.addProperty("id", "place" + index);
                prediction.addProperty("reference", "ref" + index);
                predictions.add(prediction);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        reply.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return reply;
    }
}
