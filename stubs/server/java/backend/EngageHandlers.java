/*
 * Serves notifications, training contents, feedback, surveys and passports from the shared Store
 * given to the constructor, mostly resolving the caller through store.caller first (markRead skips
 * it), reading or mutating Store data, and wrapping results with ok or throwing ApiError codes.
 * Survey answers are keyed by survey, subject and screen, and drafts by survey and subject.
 * saveAnswer writes both and moves the draft's last screen or completion flag. surveys,
 * surveyDetail and passportEmployees read those drafts to decide which entries appear, where a
 * fill resumes and which team members are still open.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static backend.BackendServer.ApiError;
import static backend.BackendServer.Call;
import static backend.BackendServer.E_INVALID;
import static backend.BackendServer.E_NOT_FOUND;
import static backend.BackendServer.array;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.bool;
import static backend.Store.str;

/**
 * Part of the backend replacement for tests and tries: notifications and their read flags,
 * training contents and their files, feedback, surveys with answers and drafts, and passports
 * filled for team members.
 */
final class EngageHandlers {

    static final int NOTIFICATION_PAGE = 10;
    static final int TRAINING_PAGE = 10;
    static final int CONTENT_DETAIL = 6;

    private final Store store;

    EngageHandlers(Store store) {
        this.store = store;
    }

    // ------------------------------------------------------------------ notifications

    /** d = the number of the caller's notifications not yet attended. */
    JsonObject unattendedCount(Call call) {
        Store.User user = store.caller(call);
        int count = 0;
        for (Store.Notification notification : store.notificationsOf(user)) {
            if (!notification.attended) {
                count++;
            }
        }
        return ok(new JsonPrimitive(count));
    }

    /** Query page: {count, psize, notifications:[...]}, newest first. */
    JsonObject notifications(Call call) {
        Store.User user = store.caller(call);
        List<Store.Notification> all = store.notificationsOf(user);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Notification notification : page(all, call.page(), NOTIFICATION_PAGE)) {
            JsonObject row = new JsonObject();
            row.addProperty("notificationid", notification.id);
            row.addProperty("title", notification.title);
            row.addProperty("body", notification.body);
            row.addProperty("type", String.valueOf(notification.type));
            row.addProperty("contentid", notification.contentId);
            row.addProperty("attended", notification.attended);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", all.size());
        d.addProperty("psize", NOTIFICATION_PAGE);
        d.add("notifications", array(rows));
        return ok(d);
    }

    /**
     * {notificationid}: marks it attended. Needs no sign-in (the login screen sends it) and may be
     * repeated; an unknown id changes nothing.
     */
    JsonObject markRead(Call call) {
        String id = str(call.json(), "notificationid");
        for (Store.Notification notification : store.notifications) {
            if (notification.id.equals(id)) {
                notification.attended = true;
                notification.reads++;
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------ training

    /** Query page: {count, psize, contents:[{contentid, notificationid, title, attended}]}. */
    JsonObject trainings(Call call) {
        Store.User user = store.caller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.trainings) {
            JsonObject content = element.getAsJsonObject();
            Store.Notification notification = contentNotification(user, str(content, "id"));
            JsonObject row = new JsonObject();
            row.addProperty("contentid", str(content, "id"));
            row.addProperty("notificationid", notification == null ? "" : notification.id);
            row.addProperty("title", str(content, "title"));
            row.addProperty("attended", notification != null && notification.attended);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", rows.size());
        d.addProperty("psize", TRAINING_PAGE);
        d.add("contents", array(page(rows, call.page(), TRAINING_PAGE)));
        return ok(d);
    }

    private Store.Notification contentNotification(Store.User user, String contentId) {
        for (Store.Notification notification : store.notificationsOf(user)) {
            if (notification.type == CONTENT_DETAIL && notification.contentId.equals(contentId)) {
                return notification;
            }
        }
        return null;
    }

    /** Query id: {body, lnk, filetype}; lnk is "" for a text-only content. */
    JsonObject contentDetail(Call call) {
        store.caller(call);
        JsonObject content = Store.find(store.trainings, "id", call.query("id"));
        if (content == null) {
            throw new ApiError(E_NOT_FOUND);
        }
        JsonObject d = new JsonObject();
        d.addProperty("body", str(content, "body"));
        d.addProperty("lnk", str(content, "file").isEmpty() ? "" : call.baseUrl() + "files/" + str(content, "file"));
        d.addProperty("filetype", str(content, "filetype"));
        return ok(d);
    }

    // ------------------------------------------------------------------ feedback

    /** [{name, params:[{id, name, hint, forwhat, noOfValues, feedback}]}] */
    JsonObject feedbackCollections(Call call) {
        store.caller(call);
        JsonArray d = new JsonArray();
        for (JsonElement element : store.feedbackParams.getAsJsonArray("collections")) {
            JsonObject collection = element.getAsJsonObject();
            JsonArray params = new JsonArray();
            for (JsonElement p : collection.getAsJsonArray("params")) {
                JsonObject param = p.getAsJsonObject().deepCopy();
                param.addProperty("forwhat", str(collection, "name"));
                param.addProperty("noOfValues", 2);
                param.addProperty("feedback", "");
                params.add(param);
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", str(collection, "name"));
            out.add("params", params);
            d.add(out);
        }
        return ok(d);
    }

    /**
     * [{pid, forwhat, rating, feedback}]: item parameters are given for a product id, collection
     * parameters for their collection's name; rating 1 good, 0 bad, -1 none.
     */
    JsonObject saveFeedback(Call call) {
        Store.User user = store.caller(call);
        JsonArray rows = call.jsonArray();
        if (rows.size() == 0) {
            throw new ApiError(E_INVALID);
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String pid = str(row, "pid");
            String forWhat = str(row, "forwhat");
            boolean known = Store.find(store.feedbackParams.getAsJsonArray("item"), "id", pid) != null
                    && Store.find(store.products, "id", forWhat) != null;
            for (JsonElement c : store.feedbackParams.getAsJsonArray("collections")) {
                JsonObject collection = c.getAsJsonObject();
                known |= str(collection, "name").equals(forWhat)
                        && Store.find(collection.getAsJsonArray("params"), "id", pid) != null;
            }
            if (!known) {
                throw new ApiError(E_NOT_FOUND);
            }
            int rating = row.has("rating") ? row.get("rating").getAsInt() : -1;
            if (rating < -1 || rating > 1) {
                throw new ApiError(E_INVALID);
            }
            JsonObject record = new JsonObject();
            record.addProperty("user", user.id);
            record.addProperty("pid", pid);
            record.addProperty("forwhat", forWhat);
            record.addProperty("rating", rating);
            record.addProperty("feedback", str(row, "feedback"));
            records.add(record);
        }
        store.feedback.addAll(records);
        return ok();
    }

    // ------------------------------------------------------------------ surveys

    private List<JsonObject> surveysFor(Store.User user) {
        List<JsonObject> list = new ArrayList<>();
        String typeName = store.typeName(user);
        for (JsonElement element : store.surveys) {
            JsonObject survey = element.getAsJsonObject();
            if (Store.forType(survey.getAsJsonArray("usertypes"), typeName)) {
                list.add(survey);
            }
        }
        return list;
    }

    private JsonObject survey(Store.User user, String id) {
        for (JsonObject survey : surveysFor(user)) {
            if (str(survey, "id").equals(id)) {
                return survey;
            }
        }
        throw new ApiError(E_NOT_FOUND);
    }

    private Store.Draft draft(String surveyId, String subject) {
        Store.Draft draft = store.drafts.get(surveyId + "|" + subject);
        return draft == null ? new Store.Draft() : draft;
    }

    /**
     * Query page (all on one page): each survey not yet completed by the caller; each passport
     * the caller may fill for self or team, plus one entry per team member's unfinished passport.
     * lastansweredscreenid marks a draft.
     */
    JsonObject surveys(Call call) {
        Store.User user = store.caller(call);
        List<JsonObject> entries = new ArrayList<>();
        boolean hasTeam = !store.team(user).isEmpty();
        for (JsonObject survey : surveysFor(user)) {
            String id = str(survey, "id");
            Store.Draft own = draft(id, user.id);
            boolean forSelf = bool(survey, "can_fill_for_self") && !own.completed;
            if (survey.get("survey_type").getAsInt() == 0) {
                if (forSelf) {
                    entries.add(entry(survey, own.lastScreen, true, false, null));
                }
                continue;
            }
            boolean onBehalf = bool(survey, "can_fill_on_behalf") && hasTeam;
            // the app offers a passport with a resume point only for resuming, so the caller's own
            // draft of a team passport is an entry of its own and the team choice stays open
            boolean ownApart = forSelf && onBehalf && !own.lastScreen.isEmpty();
            if (forSelf || onBehalf) {
                entries.add(entry(survey, forSelf && !ownApart ? own.lastScreen : "", forSelf, onBehalf, null));
            }
            if (ownApart) {
                entries.add(entry(survey, own.lastScreen, true, false, null));
            }
            if (onBehalf) {
                for (JsonObject member : store.team(user)) {
                    Store.Draft draft = draft(id, str(member, "id"));
                    if (!draft.completed && !draft.lastScreen.isEmpty()) {
                        entries.add(entry(survey, draft.lastScreen, false, true, member));
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", entries.size());
        d.addProperty("psize", entries.size());
        d.add("surveys", array(entries));
        return ok(d);
    }

    private static JsonObject entry(JsonObject survey, String lastScreen, boolean forSelf, boolean onBehalf, JsonObject member) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", str(survey, "id"));
        entry.addProperty("name", str(survey, "name"));
        entry.addProperty("description", str(survey, "description"));
        entry.addProperty("survey_type", survey.get("survey_type").getAsInt());
        entry.addProperty("firstscreenid", firstScreen(survey));
        entry.addProperty("lastansweredscreenid", lastScreen);
        entry.addProperty("can_fill_for_self", forSelf);
        entry.addProperty("can_fill_on_behalf", onBehalf);
        entry.addProperty("on_behalf_user_id", member == null ? "" : str(member, "id"));
        entry.addProperty("on_behalf_user_name", member == null ? "" : str(member, "name"));
        return entry;
    }

    private static JsonArray screens(JsonObject survey) {
        return survey.getAsJsonArray("screens");
    }

    private static String firstScreen(JsonObject survey) {
        return str(screens(survey).get(0).getAsJsonObject(), "id");
    }

    /** The subject of a fill: the caller, or a member of the caller's team for a passport. */
    private String subject(Store.User user, JsonObject survey, String onBehalf) {
        if (onBehalf.isEmpty() || onBehalf.equals(user.id)) {
            return user.id;
        }
        if (bool(survey, "can_fill_on_behalf")) {
            for (JsonObject member : store.team(user)) {
                if (str(member, "id").equals(onBehalf)) {
                    return onBehalf;
                }
            }
        }
        throw new ApiError(E_INVALID);
    }

    /**
     * Query id; body {is_resume, on_behalf_user_id}: {survey, screens:{id: screen}}, the screens
     * chained by next_screen_id from survey.firstscreenid. Resuming fills savedAnswer from the
     * stored answers; starting over sends them blank.
     */
    JsonObject surveyDetail(Call call) {
        Store.User user = store.caller(call);
        JsonObject survey = survey(user, call.query("id"));
        JsonObject body = call.json();
        String subject = subject(user, survey, str(body, "on_behalf_user_id"));
        boolean resume = bool(body, "is_resume");
        String surveyId = str(survey, "id");
        Store.Draft draft = draft(surveyId, subject);
        JsonObject member = subject.equals(user.id) ? null : Store.find(store.employees, "id", subject);
        JsonObject head = entry(survey, draft.lastScreen, bool(survey, "can_fill_for_self"),
                bool(survey, "can_fill_on_behalf"), member);

        JsonObject screens = new JsonObject();
        JsonArray list = screens(survey);
        for (int i = 0; i < list.size(); i++) {
            JsonObject seed = list.get(i).getAsJsonObject();
            String screenId = str(seed, "id");
            String next = i + 1 < list.size() ? str(list.get(i + 1).getAsJsonObject(), "id") : "";
            int type = seed.get("question_type").getAsInt();
            JsonObject screen = new JsonObject();
            screen.addProperty("id", screenId);
            screen.addProperty("next_screen_id", next);
            screen.addProperty("text", str(seed, "text"));
            screen.addProperty("question_type", type);
            screen.addProperty("survey_id", surveyId);
            String media = str(seed, "media");
            screen.addProperty("media_link", media.isEmpty() ? "" : call.baseUrl() + "files/" + media);
            screen.addProperty("media_ext", media.contains(".") ? media.substring(media.lastIndexOf('.') + 1) : "");
            screen.addProperty("media_type", seed.has("media_type") ? seed.get("media_type").getAsInt() : 0);
            screen.add("screenSetting", screenSetting(seed));
            JsonArray answers = new JsonArray();
            if (seed.has("answers")) {
                JsonArray texts = seed.getAsJsonArray("answers");
                for (int a = 0; a < texts.size(); a++) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", screenId + "A" + (a + 1));
                    answer.addProperty("answer_text", texts.get(a).getAsString());
                    answer.addProperty("is_other", false);
                    answer.addProperty("next_screen_id", next);
                    answer.addProperty("screen_id", screenId);
                    answers.add(answer);
                }
            }
            screen.add("screenAnswerList", answers);
            JsonObject stored = resume ? store.answers.get(surveyId + "|" + subject + "|" + screenId) : null;
            screen.add("savedAnswer", savedAnswer(call, stored, screenId, surveyId, type, subject));
            screens.add(screenId, screen);
        }
        JsonObject d = new JsonObject();
        d.add("survey", head);
        d.add("screens", screens);
        return ok(d);
    }

    private static JsonObject screenSetting(JsonObject seed) {
        JsonObject setting = new JsonObject();
        setting.addProperty("min_char", 0);
        setting.addProperty("max_char", 500);
        setting.addProperty("answer_required", false);
        setting.addProperty("decimal_place", 0);
        setting.addProperty("prefix_text", "");
        setting.addProperty("suffix_text", "");
        setting.addProperty("random_order", false);
        setting.addProperty("display_images", false);
        setting.addProperty("disable_back_button", false);
        setting.addProperty("small_images", false);
        setting.addProperty("image", "");
        setting.addProperty("other_deselect_all", false);
        setting.addProperty("other_text", false);
        setting.addProperty("left_text", "");
        setting.addProperty("right_text", "");
        setting.addProperty("image_above_text", false);
        setting.addProperty("default_date", "");
        setting.addProperty("default_format", "");
        setting.addProperty("free_text", false);
        setting.addProperty("media_link", "");
        setting.addProperty("image_upload_type", 0);
        if (seed.has("screenSetting")) {
            JsonObject given = seed.getAsJsonObject("screenSetting");
            for (String key : given.keySet()) {
                setting.add(key, given.get(key).deepCopy());
            }
        }
        return setting;
    }

    private static JsonObject savedAnswer(Call call, JsonObject stored, String screenId, String surveyId, int type, String subject) {
        JsonObject saved = new JsonObject();
        saved.addProperty("screen_id", screenId);
        saved.addProperty("survey_id", surveyId);
        saved.addProperty("question_type", type);
        saved.addProperty("answer_ids", str(stored, "answer_ids"));
        saved.addProperty("answer_text", str(stored, "answer_text"));
        String image = str(stored, "image");
        saved.addProperty("image_link", image.isEmpty() ? "" : call.baseUrl() + "files/" + image);
        saved.addProperty("id", str(stored, "id"));
        saved.addProperty("is_attended", stored != null && bool(stored, "is_attended"));
        saved.addProperty("is_other", stored != null && bool(stored, "is_other"));
        saved.addProperty("on_behalf_user_id", subject);
        return saved;
    }

    /**
     * SurveySaveAnswerModel JSON: stores the answer of one screen for the survey and subject
     * (a photo arrives as Base64 JPEG), moves the draft to that screen and completes the fill
     * when it is the last screen. d = the answer id.
     */
    JsonObject saveAnswer(Call call) {
        Store.User user = store.caller(call);
        JsonObject body = call.json();
        JsonObject survey = survey(user, str(body, "survey_id"));
        String surveyId = str(survey, "id");
        String screenId = str(body, "screen_id");
        JsonArray list = screens(survey);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), "id").equals(screenId)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new ApiError(E_NOT_FOUND);
        }
        String subject = subject(user, survey, str(body, "on_behalf_user_id"));
        String key = surveyId + "|" + subject + "|" + screenId;
        JsonObject answer = store.answers.get(key);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("id", "A" + store.nextId());
        }
        answer.addProperty("answer_ids", str(body, "answer_ids"));
        answer.addProperty("answer_text", str(body, "answer_text"));
        answer.addProperty("is_attended", bool(body, "is_attended"));
        answer.addProperty("is_other", bool(body, "is_other"));
        String image = str(body, "image_link");
        if (!image.isEmpty()) {
            byte[] photo;
            try {
                photo = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                throw new ApiError(E_INVALID);
            }
            String name = "answers/" + str(answer, "id") + ".jpg";
            store.uploads.put(name, photo);
            answer.addProperty("image", name);
        }
        store.answers.put(key, answer);

        Store.Draft draft = store.drafts.get(surveyId + "|" + subject);
        if (draft == null) {
            draft = new Store.Draft();
            store.drafts.put(surveyId + "|" + subject, draft);
        }
        draft.completed = index == list.size() - 1;
        draft.lastScreen = draft.completed ? "" : screenId;
        return ok(answer.get("id"));
    }

    // ------------------------------------------------------------------ passports

    /** Query survey: {dept:[...], city:[...]} of the caller's team. */
    JsonObject passportSearch(Call call) {
        Store.User user = store.caller(call);
        JsonObject survey = survey(user, call.query("survey"));
        if (!bool(survey, "can_fill_on_behalf")) {
            throw new ApiError(E_NOT_FOUND);
        }
        Set<String> departments = new TreeSet<>();
        Set<String> cities = new TreeSet<>();
        for (JsonObject member : store.team(user)) {
            departments.add(str(member, "dept"));
            cities.add(str(member, "city"));
        }
        JsonObject d = new JsonObject();
        JsonArray dept = new JsonArray();
        for (String value : departments) {
            dept.add(value);
        }
        JsonArray city = new JsonArray();
        for (String value : cities) {
            city.add(value);
        }
        d.add("dept", dept);
        d.add("city", city);
        return ok(d);
    }

    /**
     * Query survey; body {city, dept, empid, name} ("" for any): the caller's team members who
     * match and whose passport is not completed yet.
     */
    JsonObject passportEmployees(Call call) {
        Store.User user = store.caller(call);
        JsonObject survey = survey(user, call.query("survey"));
        if (!bool(survey, "can_fill_on_behalf")) {
            throw new ApiError(E_NOT_FOUND);
        }
        JsonObject body = call.json();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject member : store.team(user)) {
            if (draft(str(survey, "id"), str(member, "id")).completed
                    || !(str(body, "dept").isEmpty() || str(member, "dept").equalsIgnoreCase(str(body, "dept")))
                    || !(str(body, "city").isEmpty() || str(member, "city").equalsIgnoreCase(str(body, "city")))
                    || !str(member, "employeeid").toLowerCase().contains(str(body, "empid").trim().toLowerCase())
                    || !str(member, "name").toLowerCase().contains(str(body, "name").trim().toLowerCase())) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(member, "id"));
            row.addProperty("employeeid", str(member, "employeeid"));
            row.addProperty("name", str(member, "name"));
            users.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("users", array(users));
        return ok(d);
    }
}
