package com.vallerix.elearning.testprep.mentric.Others;

import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.Flashcarddata;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Data.QuestionPercentileData;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values and lists shared by the screens for the life of the process.
 */
public class Global {
    /** Base URL of the API server, without a trailing "/". */
    public static String app_url = "http://localhost:8080";
    /** Delay between two automatic syncs, in milliseconds. */
    public static long auto_sync_time = 60000;
    /** Preference key of the "random order" flag of exams. */
    public static String israndom = "israndom";
    public static String contact_us = "Contact Us";
    public static String share = "Share";
    public static String rate_app = "Rate App";
    public static String nav_to = "";
    public static String emailaddress = "";
    public static String bundleId = "";
    public static boolean courseapi_call;

    public static List<AboutData> Aboutdata = new ArrayList<>();
    public static List<AboutData> Referencedata = new ArrayList<>();
    public static List<SearchData> SearchQuestions = new ArrayList<>();
    public static List<Choicevalidatehistory> alldatasource = new ArrayList<>();
    public static List<Choicevalidatehistory> resume = new ArrayList<>();
    public static List<String> categorydatas = new ArrayList<>();
    public static List<String> header = new ArrayList<>();
    public static List<String> headerstudy = new ArrayList<>();
    public static List<Chapterdata> chapterexamdata = new ArrayList<>();
    public static List<Chapterdata> chapterstudydata = new ArrayList<>();
    public static List<Chapterdata> custom_practicedata = new ArrayList<>();
    public static List<Chapterdata> flashcarddata = new ArrayList<>();
    public static List<Chapterdata> videochaptersdata = new ArrayList<>();
    public static List<Choicevalidate> choicecounter = new ArrayList<>();
    public static List<Questiondata> questiondatas = new ArrayList<>();
    public static List<Questiondata> videoquestiondatas = new ArrayList<>();
    public static List<Flashcarddata> flashcarddatas = new ArrayList<>();
    public static List<HistoryArrayData> historyarrayload = new ArrayList<>();
    public static List<BookmarkData> particularbookmarkques = new ArrayList<>();
    public static ArrayList<CourseObjectList> courseobjectdata = new ArrayList<>();
    public static ArrayList<CourseObjectList> purchasedbjectdata = new ArrayList<>();
    /** Question id to its index in questiondatas or videoquestiondatas, as a string. */
    public static Map<String, String> map_questiondatas = new HashMap<>();
    public static Map<String, QuestionPercentileData> read_questions_percentile = new HashMap<>();
    /** Question id to the user's note, for the chapter or test open now. */
    public static Map<String, String> selectedbookmark = new HashMap<>();
    public static Map<String, Chapterbookmark> searchselectedbookmark = new HashMap<>();
}
