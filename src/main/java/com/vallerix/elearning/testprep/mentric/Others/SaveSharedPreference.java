package com.vallerix.elearning.testprep.mentric.Others;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.Bundledata;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.Flashcarddata;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.Data.SearchData;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the app keeps in preferences, in one SharedPreferences file. Lists and maps are kept
 * as Gson JSON strings. Getters give "", false, 0 or an empty list or map when nothing is stored.
 * The question, video question, choice and flashcard lists are the live lists held in Global:
 * their getters hand out Global's list (filled from preferences when empty), so changes made to
 * its elements are seen by every later call.
 */
public class SaveSharedPreference {
    static final String PREF_NAME = "app_prefs";
    static final Gson gson = new Gson();

    /** The signed-in user. No field is ever null. */
    public static class UserData {
        public String useremail = "";
        public String userpassword = "";
        public String username = "";
        public String Tokens = "";
        public String Intros = "";
    }

    static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static void putJson(Context ctx, String key, Object value) {
        getSharedPreferences(ctx).edit().putString(key, gson.toJson(value)).apply();
    }

    static <T> T readJson(Context ctx, String key, Type type) {
        String json = getPrefData(ctx, key);
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    static <T> List<T> readList(Context ctx, String key, Type type) {
        List<T> list = readJson(ctx, key, type);
        return list == null ? new ArrayList<T>() : list;
    }

    static <T> void setLive(Context ctx, String key, List<T> live, List<T> list) {
        putJson(ctx, key, list);
        if (list != live) {
            live.clear();
            live.addAll(list);
        }
    }

    static <T> List<T> getLive(Context ctx, String key, List<T> live, Type type) {
        if (live.isEmpty()) {
            live.addAll(SaveSharedPreference.<T>readList(ctx, key, type));
        }
        return live;
    }

    public static String getPrefData(Context ctx, String key) {
        try {
            return getSharedPreferences(ctx).getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public static void setPrefData(Context ctx, String key, String value) {
        getSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static boolean getPrefDataBoolean(Context ctx, String key) {
        return getSharedPreferences(ctx).getBoolean(key, false);
    }

    public static void setPrefDataBoolean(Context ctx, String key, boolean value) {
        getSharedPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    public static int getIntPrefData(Context ctx, String key) {
        return getSharedPreferences(ctx).getInt(key, 0);
    }

    public static void setIntPrefData(Context ctx, String key, int value) {
        getSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    /** String lists are kept under key + "_list", so a plain string under the same key stays readable. */
    public static List<String> getPrefDataStringList(Context ctx, String key) {
        return readList(ctx, key + "_list", new TypeToken<ArrayList<String>>(){}.getType());
    }

    public static void setPrefDataStringList(Context ctx, String key, List<String> list) {
        putJson(ctx, key + "_list", list);
    }

    public static String getIdentityIdS(Context ctx) {
        return getPrefData(ctx, "identityid");
    }

    public static void setIdentityIdS(Context ctx, String identityId) {
        setPrefData(ctx, "identityid", identityId);
    }

    /** The key of every CryptoUtils call. */
    public static String get_login(Context ctx) {
        return getPrefData(ctx, "login_key");
    }

    public static void set_login(Context ctx, String key) {
        setPrefData(ctx, "login_key", key);
    }

    public static UserData getUserData(Context ctx) {
        UserData data = readJson(ctx, "userdata", UserData.class);
        return data == null ? new UserData() : data;
    }

    public static void setUserData(Context ctx, String useremail, String userpassword, String username, String Tokens, String Intros) {
        UserData data = new UserData();
        data.useremail = useremail == null ? "" : useremail;
        data.userpassword = userpassword == null ? "" : userpassword;
        data.username = username == null ? "" : username;
        data.Tokens = Tokens == null ? "" : Tokens;
        data.Intros = Intros == null ? "" : Intros;
        putJson(ctx, "userdata", data);
    }

    /** Null when nothing is stored under the key. */
    public static HashMap<String, Long> gethashmaplong(Context ctx, String key) {
        return readJson(ctx, key, new TypeToken<HashMap<String, Long>>(){}.getType());
    }

    public static void sethashmaplong(Context ctx, String key, HashMap<String, Long> map) {
        putJson(ctx, key, map);
    }

    public static List<UploadDelete> getOffilineData(Context ctx, String key) {
        return readList(ctx, key, new TypeToken<ArrayList<UploadDelete>>(){}.getType());
    }

    public static void setOffilineData(Context ctx, List<UploadDelete> list, String key) {
        putJson(ctx, key, list);
    }

    public static List<Questiondata> getquestiondatas(Context ctx) {
        return getLive(ctx, "questiondatas", Global.questiondatas, new TypeToken<ArrayList<Questiondata>>(){}.getType());
    }

    public static void setquestiondatas(Context ctx, List<Questiondata> list) {
        setLive(ctx, "questiondatas", Global.questiondatas, list);
    }

    public static List<Questiondata> getvideoquestiondatas(Context ctx) {
        return getLive(ctx, "videoquestiondatas", Global.videoquestiondatas, new TypeToken<ArrayList<Questiondata>>(){}.getType());
    }

    public static void setvideoquestiondatas(Context ctx, List<Questiondata> list) {
        setLive(ctx, "videoquestiondatas", Global.videoquestiondatas, list);
    }

    public static List<Choicevalidate> getchoicecounterdatas(Context ctx) {
        return getLive(ctx, "choicecounterdatas", Global.choicecounter, new TypeToken<ArrayList<Choicevalidate>>(){}.getType());
    }

    public static void setchoicecounterdatas(Context ctx, List<Choicevalidate> list) {
        setLive(ctx, "choicecounterdatas", Global.choicecounter, list);
    }

    public static List<Flashcarddata> getflashcarddatas(Context ctx) {
        return getLive(ctx, "flashcarddatas", Global.flashcarddatas, new TypeToken<ArrayList<Flashcarddata>>(){}.getType());
    }

    public static void setflashcarddatas(Context ctx, List<Flashcarddata> list) {
        setLive(ctx, "flashcarddatas", Global.flashcarddatas, list);
    }

    /** A fresh copy on every call. */
    public static Map<String, String> getselectedbookmarkdatas(Context ctx) {
        Map<String, String> map = readJson(ctx, "selectedbookmarkdatas", new TypeToken<HashMap<String, String>>(){}.getType());
        return map == null ? new HashMap<String, String>() : map;
    }

    public static void setselectedbookmarkrdatas(Context ctx, Map<String, String> map) {
        putJson(ctx, "selectedbookmarkdatas", map);
    }

    public static List<HistoryArrayData> gethistoryarrayloaddatas(Context ctx) {
        return readList(ctx, "historyarrayloaddatas", new TypeToken<ArrayList<HistoryArrayData>>(){}.getType());
    }

    public static void sethistoryarrayloaddatas(Context ctx, List<HistoryArrayData> list) {
        putJson(ctx, "historyarrayloaddatas", list);
    }

    public static List<Choicevalidatehistory> get_resume_datas(Context ctx) {
        return readList(ctx, "resume_datas", new TypeToken<ArrayList<Choicevalidatehistory>>(){}.getType());
    }

    public static void set_resume_datas(Context ctx, List<Choicevalidatehistory> list) {
        putJson(ctx, "resume_datas", list);
    }

    public static List<AboutData> get_Referencedata_datas(Context ctx) {
        return readList(ctx, "Referencedata_datas", new TypeToken<ArrayList<AboutData>>(){}.getType());
    }

    public static void set_Referencedata_datas(Context ctx, List<AboutData> list) {
        putJson(ctx, "Referencedata_datas", list);
    }

    public static List<RelatedApp> get_Realteddata_datas(Context ctx) {
        return readList(ctx, "Realteddata_datas", new TypeToken<ArrayList<RelatedApp>>(){}.getType());
    }

    public static void set_Realteddata_datas(Context ctx, List<RelatedApp> list) {
        putJson(ctx, "Realteddata_datas", list);
    }

    public static List<SearchData> getsearchquestiondatas(Context ctx) {
        return readList(ctx, "searchquestiondatas", new TypeToken<ArrayList<SearchData>>(){}.getType());
    }

    public static void setsearchquestiondatas(Context ctx, List<SearchData> list) {
        putJson(ctx, "searchquestiondatas", list);
    }

    public static Map<String, Chapterbookmark> getsearchselectedbookmarkdatas(Context ctx) {
        Map<String, Chapterbookmark> map = readJson(ctx, "searchselectedbookmarkdatas", new TypeToken<HashMap<String, Chapterbookmark>>(){}.getType());
        return map == null ? new HashMap<String, Chapterbookmark>() : map;
    }

    public static void setsearchselectedbookmarkrdatas(Context ctx, Map<String, Chapterbookmark> map) {
        putJson(ctx, "searchselectedbookmarkdatas", map);
    }

    public static ArrayList<CourseObjectList> getCourseData(Context ctx, String key) {
        ArrayList<CourseObjectList> list = readJson(ctx, key, new TypeToken<ArrayList<CourseObjectList>>(){}.getType());
        return list == null ? new ArrayList<CourseObjectList>() : list;
    }

    public static void setCourseData(Context ctx, List<CourseObjectList> list, String key) {
        putJson(ctx, key, list);
    }

    /** Nothing in the app stores bundles, so this is empty unless "coursebundle" was written. */
    public static List<Bundledata> getCourseBundle(Context ctx) {
        return readList(ctx, "coursebundle", new TypeToken<ArrayList<Bundledata>>(){}.getType());
    }
}
