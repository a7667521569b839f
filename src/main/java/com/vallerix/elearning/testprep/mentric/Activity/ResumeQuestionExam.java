/*
 * Shows resumed exam questions in a pager, one page per entry in Global.resume, and saves and
 * uploads the current test's bookmarks when the user leaves. onCreate first loads this test's
 * saved bookmarks from the encrypted Chapters_Bookmark.jsond into Global.selectedbookmark and
 * preferences, then builds the pager a second later. The Next button and the page listener keep
 * currentposition and the button label in step. onBackPressed runs bookmarkreadfile, which merges
 * the selected bookmarks from preferences into the stored subject/chapter tree (through bookmark
 * or bookmarknotempty) and writes plain and encrypted copies, then uploads each queued path before
 * finishing. Uploads that cannot run now are recorded in preferences under UploadArray.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.auth.userpools.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.IOUtils;
import com.vallerix.elearning.testprep.mentric.Adapter.testdetailadapter;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Data.NewBookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Fragment.ResumeQuesAns;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.SlidingTabLayout;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeQuestionExam extends AppCompatActivity {
	ImageView back;
	ProgressBar progress,answerprogress;
	ViewPager viewpager;
	SlidingTabLayout tabbar;
	Context mContext;
	ViewPagerAdapter adapter;
	Button next;
	RelativeLayout completeview,questionview;
	Button confirmcomplete;
	TextView answered,skipped,flagged,titlehead;
    /**
     * Zero-based index of the question on screen. It starts from the "position" extra and is
     * updated whenever a page is selected.
     */
    int currentposition=0;
	List<BookmarkData> bookmarkarray = new ArrayList<>();
	List<NewBookmarkData> newbookmarkarray = new ArrayList<>();
	List<String> asdfsd =new ArrayList<>();
	public String folder_bookmark = "Bookmark";
	/**
	 * Output tree written to disk. bookmarkreadfile resets it, then bookmark or bookmarknotempty
	 * fills it.
	 */
	JSONArray jsonbookmarkarray;
	/**
	 * Paths relative to userfolders that onBackPressed uploads, one call per entry.
	 */
	List<String> uploadarray=new ArrayList<>();
	/**
	 * Base directory, ending in a separator, that every bookmark and upload path is appended to.
	 * It is set in onCreate before any file access.
	 */
	String userfolders="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_question_exam);

		mContext = this;
		back = findViewById(R.id.back);
		progress = findViewById(R.id.progress);
		answerprogress = findViewById(R.id.answerprogress);
		viewpager = findViewById(R.id.viewpager);
		tabbar = findViewById(R.id.tabbar);
		next=findViewById(R.id.next);
		completeview=findViewById(R.id.completeview);
		questionview=findViewById(R.id.questionview);
		confirmcomplete=findViewById(R.id.confirmcomplete);
		answered=findViewById(R.id.answered);
		skipped=findViewById(R.id.skipped);
		flagged=findViewById(R.id.flagged);
		titlehead=findViewById(R.id.title);

		// Defaults to the first question when the extra is absent.
		currentposition=getIntent().getIntExtra("position",0);
		tabbar.setSelectedIndicatorColors(Color.WHITE);
		uploadarray.clear();

		// The plain JSON is what gets uploaded, not the encrypted .jsond copy.
		uploadarray.add("Bookmark/Chapters_Bookmark.json");

		// Resolves to <filesDir>/assets/raw/Elearning/<selectedcoursename>/Datas/ and depends on
		// the course stored in preferences.
		userfolders=mContext.getFilesDir()+ File.separator+"assets/raw/Elearning"+File.separator+ SaveSharedPreference.getPrefData(mContext, "selectedcoursename")+File.separator+ "Datas"+File.separator;
		// Must run after userfolders is set, since it reads the bookmark file beneath it.
		resumebookmark();

		testdetailadapter.isclick=true;
		// The worker thread only schedules work. setuptabs runs on the main looper 1000 ms later,
		// so the pager is empty until then.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						setuptabs(viewpager);
					}
				}, 1000);

			}
		});
		thread.start();

		titlehead.setText(Testdetail.name);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


		Log.i("currentposition1",""+currentposition);
		// Example: with 5 questions and position 4, 4+1 equals 5, so the label is "Go Back". With
		// position 2 it is "Next". A single question always shows "Go Back".
		if(Global.resume.size()==1)
		{
			next.setText("Go Back");
		}
		else if(Global.resume.size()==currentposition+1)
		{
			next.setText("Go Back");
		}
		else
		{
			next.setText("Next");
		}
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The action is chosen by comparing the label text, so every place that sets the
				// label must use exactly these two strings.
				if (next.getText().toString().equals("Go Back"))
				{
					onBackPressed();
				}
				else
				{
					viewpager.setCurrentItem(currentposition+1,true);
				}

				// Recomputes the label from currentposition, using the same rule as the page
				// listener.
				if (currentposition+1==Global.resume.size()) {
					next.setText("Go Back");
				}else
				{
					next.setText("Next");
				}
			}
		});

		// Registered through the tab bar rather than directly on the ViewPager. This is where
		// currentposition follows swipes and taps.
		tabbar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Both tab counters are used only in the log line below.
				currenttabpostion=position;
				Log.i("onPageSelected",position+"-"+totalltabpostion+"-"+currenttabpostion);
				currentposition=position;
				if (currentposition+1==Global.resume.size()) {
					next.setText("Go Back");
				}else
				{
					next.setText("Next");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	/**
	 * Alternate listener that only tracks currentposition. It does not touch the button label.
	 */
	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentposition=position;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	int currenttabpostion=0;

	int totalltabpostion=0;
	/**
	 * Maps a page index to the fragment passed to addFrag. destroyItem removes the entry, so
	 * lookups can return null.
	 */
	Map<Integer, ResumeQuesAns> mPageReferenceMap = new HashMap<Integer, ResumeQuesAns>();
	private void setuptabs(ViewPager viewPager) {
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		// Page count equals the number of resumed entries, recorded for logging.
		totalltabpostion=Global.resume.size();
		int i=1;
		// The entries themselves are not read here. Each one adds a page titled Q1, Q2, … at index
		// i-1; for example, 3 entries give Q1 to Q3 at indices 0 to 2.
		for (Choicevalidatehistory key : Global.resume){
			ResumeQuesAns newfragment=new ResumeQuesAns();
			adapter.addFrag(newfragment, "Q" + i,i-1);
			i++;
		}
		viewPager.setAdapter(adapter);
		// Restores the starting question from the intent extra once the adapter exists.
		viewpager.setCurrentItem(currentposition);
		// Keeps one page on each side of the current page alive.
		viewpager.setOffscreenPageLimit(1);
		tabbar.setViewPager(viewpager);
	}

	/**
	 * Pager adapter whose page count and titles come from addFrag. The pages it displays come from
	 * getItem.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);

		}

		@Override
		public Fragment getItem(int position) {

			// Builds a new instance keyed by position instead of returning the fragment stored in
			// mFragmentList. That list only drives getCount and titles.
			return ResumeQuesAns.newInstance(position);

		}

		//Returns the fragment registered for that page
		public ResumeQuesAns getFragment(int position) {
			// Null when the position was never added or its page has been destroyed.
			return mPageReferenceMap.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFrag(Fragment fragment, String title, int position) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
			// The cast requires every added fragment to be a ResumeQuesAns; any other type throws
			// ClassCastException.
			mPageReferenceMap.put(position, (ResumeQuesAns) fragment);

		}

		public View getTabView(int position) {
			// Inflates a tab view without a parent, labelled with the title added for that
			// position.
			View tabView = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);

			TextView textView = tabView.findViewById(R.id.tab);
			textView.setText(mFragmentTitleList.get(position));

			return tabView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Keeps the reference map limited to pages the pager has not destroyed.
			mPageReferenceMap.remove(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {

		// The bookmark file is rewritten before the upload loop so that the upload sends the
		// current selection.
		bookmarkreadfile();
		if (uploadarray.size()!=0)
		{
			for (String s : uploadarray) {
				uploadWithTransferUtility(s);
			}
		}
		// The activity finishes at once. Uploads scheduled in uploadWithTransferUtility still run
		// about two seconds later on the handler.
		finish();
	}


	/*Start Bookmark*/
	public void resumebookmark() {
		// An empty map is persisted first, so a missing file or failed decryption leaves no
		// bookmarks from a previously opened test.
		Global.selectedbookmark.clear();
		SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
		try {
			String jsonStr = "";
			// A missing file makes FileInputStream throw. The outer catch logs it and leaves the
			// map empty.
			File yourFile = new File( userfolders + "Bookmark/Chapters_Bookmark.jsond");

			FileInputStream stream = new FileInputStream(yourFile);

			Log.i("yourFile", "" + yourFile.getPath());
			try {
				// The decryption key is the login value from preferences, and the byte count is
				// the file length cast to int. On CryptoException jsonStr stays empty.
				jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), stream, (int) yourFile.length());

			} catch (CryptoException ex) {
				ex.printStackTrace();
			}
			stream.close();

			Log.i("jsonStr_b", Testdetail.name+ "--" + jsonStr);
			if (!jsonStr.equals("")) {
				JSONArray jsonarray = new JSONArray(jsonStr);
				// Expected layout: an array of subjects {key, value:[chapter]}, where each chapter
				// is {key, value:[{Selected_id, notes}], fileName, mode, fileMode}.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonmainobject = new JSONObject(String.valueOf(jsonarray.getJSONObject(i)));

					JSONArray valuearray = new JSONArray(String.valueOf(jsonmainobject.getJSONArray("value")));
					for (int j = 0; j < valuearray.length(); j++) {
						JSONObject jsonmainobject1 = new JSONObject(String.valueOf(valuearray.getJSONObject(j)));
						JSONArray valuearray1 = new JSONArray(String.valueOf(jsonmainobject1.getJSONArray("value")));
						String key = jsonmainobject1.optString("key");
						for (int k = 0; k < valuearray1.length(); k++) {
							// Only chapters whose key equals the current test name contribute. If
							// several subjects hold that chapter, a Selected_id seen later
							// overwrites the earlier note.
							if (key.equals(Testdetail.name)) {
								JSONObject jsonobject = new JSONObject(String.valueOf(valuearray1.getJSONObject(k)));
								String key1 = jsonobject.optString("Selected_id");
								String value1 = jsonobject.optString("notes");
								Global.selectedbookmark.put(key1, value1);
							}
						}
					}
				}
				// The merged selection is persisted so that bookmark and bookmarknotempty read it
				// back on exit.
				SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void bookmarkreadfile()
	{
		String key2="";
		String fileName="";
		String mode="";
		bookmarkarray.clear();
		newbookmarkarray.clear();
		// Fresh output tree, so bookmark appends into an empty array.
		jsonbookmarkarray=new JSONArray();
		asdfsd.clear();
		try {

			File yourFile = new File(userfolders + "Bookmark/Chapters_Bookmark.jsond");

			// Creating the file avoids FileNotFoundException. An empty file is passed to
			// decryption with length 0.
			if (!yourFile.exists()) { yourFile.createNewFile(); }
			FileInputStream stream = new FileInputStream(yourFile);
			String jsonStr = "";
			Log.i("yourFile5", "" + yourFile.getPath());
			try {
				jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), stream, (int) yourFile.length());
			} catch (CryptoException ex) {
				ex.printStackTrace();
			}

			stream.close();
			Log.i("jsonStr1", "-" + jsonStr);
			// An empty string (failed decryption or no content) and an empty array both fall
			// through to bookmark, which builds the tree from scratch.
			if (!jsonStr.equals("")) {
				JSONArray jsonarray = new JSONArray(jsonStr);

				if (jsonarray.length() != 0) {
					// Declared outside the loops, so after each subject it holds the map of that
					// subject's last chapter.
					Map<String, String> map = null;
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonmainobject = new JSONObject(String.valueOf(jsonarray.getJSONObject(i)));
						String key = jsonmainobject.optString("key");
						JSONArray valuearray = new JSONArray(String.valueOf(jsonmainobject.getJSONArray("value")));
						List<Chapterbookmark> keyarray = new ArrayList<>();
						List<String> compare = new ArrayList<>();

						for (int j = 0; j < valuearray.length(); j++) {
							JSONObject jsonmainobject1 = new JSONObject(String.valueOf(valuearray.getJSONObject(j)));
							JSONArray valuearray1 = new JSONArray(String.valueOf(jsonmainobject1.getJSONArray("value")));
							map = new HashMap<>();
							map.clear();
							for (int k = 0; k < valuearray1.length(); k++) {
								JSONObject jsonobject = new JSONObject(String.valueOf(valuearray1.getJSONObject(k)));
								String key1 = jsonobject.optString("Selected_id");
								String value1 = jsonobject.optString("notes");
								map.put(key1, value1);
							}
							key2 = jsonmainobject1.optString("key");
							// Any chapter key containing "Build Custom Exam" is reduced to exactly
							// that text, so the per-subject de-duplication below keeps only the
							// first such chapter.
							if (key2.contains("Build Custom Exam"))
							{
								key2="Build Custom Exam";
							}
							fileName = jsonmainobject1.optString("fileName");
							mode = jsonmainobject1.optString("mode");

							 String fileMode = jsonmainobject1.optString("fileMode");
							 // The stored fileMode is replaced for the current test only:
							 // "Chapters" when Testdetail.type is "Chapters", otherwise "Exams".
							 if (key2.equals(Testdetail.name))
							 {
								 if (Testdetail.type.equals("Chapters"))
								 {
									 fileMode="Chapters";
								 }
								 else
								 {
									 fileMode="Exams";
								 }
							 }
							// The first chapter with a given key wins inside one subject. compare
							// is rebuilt for each subject.
							if (!compare.contains(key2)) {
								keyarray.add(new Chapterbookmark(map, key2,fileName,mode,fileMode));
							}
							compare.add(key2);
						}
						// The subject key is paired with the map, key2, fileName and mode of that
						// subject's last chapter.
						bookmarkarray.add(new BookmarkData(key,map,key2,fileName,mode));
						Log.i("keys", "-" + key + "-" + SaveSharedPreference.getPrefData(mContext, "descname"));
						newbookmarkarray.add(new NewBookmarkData(key, keyarray));
					}
					// Merges the current selection into newbookmarkarray and rewrites both files.
					bookmarknotempty();
				}
				else {
					bookmark();
				}
			}
			else {
				bookmark();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a one-subject, one-chapter tree from the bookmarks stored in preferences and writes
	 * it only when at least one bookmark exists.
	 */
	public void bookmark() {
		try {
			JSONObject subject1 = new JSONObject();
			JSONArray chepter = new JSONArray();
			JSONObject chapter = new JSONObject();
			JSONArray subchepter = new JSONArray();
			String subject = SaveSharedPreference.getPrefData(mContext, "descname");
			Map<String, String> mapdata = new HashMap<>();
			// Each entry becomes {Selected_id, notes}, and the same pairs are copied into mapdata
			// for bookmarkarray.
			for (Map.Entry<String, String> entry : SaveSharedPreference.getselectedbookmarkdatas(mContext).entrySet()) {
				JSONObject bookarray = new JSONObject();
				bookarray.put("Selected_id", entry.getKey());
				bookarray.put("notes", entry.getValue());
				mapdata.put(entry.getKey(), entry.getValue());
				chepter.put(bookarray);
			}

			chapter.put("value", chepter);
			chapter.put("key", Testdetail.name);
			chapter.put("fileName", Testdetail.Filename);
			chapter.put("mode", "Chapters");
			if (Testdetail.type.equals("Chapters"))
			{
				chapter.put("fileMode","Chapters");
			}
			else
			{
				chapter.put("fileMode","Exams");
			}
			// The JSON subject is keyed by coursename, while the bookmarkarray entry below uses
			// descname.
			subject1.put("key", SaveSharedPreference.getPrefData(mContext, "coursename"));
			subchepter.put(chapter);
			subject1.put("value", subchepter);
			// jsonbookmarkarray was reset in bookmarkreadfile, so it ends up holding just this
			// subject.
			jsonbookmarkarray.put(subject1);

			bookmarkarray.add(new BookmarkData(subject, mapdata, Testdetail.name, Testdetail.Filename, "Chapters"));
			// With no bookmarks selected, nothing is written. Any existing plain file stays as it
			// was.
			if (SaveSharedPreference.getselectedbookmarkdatas(mContext).size() != 0) {
				// The plain file is written first, and encrypt then reads it to produce the same
				// name plus "d", which resumebookmark and bookmarkreadfile decrypt.
				FileWriter file = new FileWriter(userfolders + folder_bookmark + File.separator + "Chapters_Bookmark.json");
				BufferedWriter bw = new BufferedWriter(file);
				bw.write(jsonbookmarkarray.toString());
				bw.close();


				File yourFile = new File(userfolders+folder_bookmark + File.separator + "Chapters_Bookmark.json");
				File destinationFile = new File(yourFile.toString() + "d");

				if (!destinationFile.exists()) {
					destinationFile.createNewFile();
				}

				try {
					CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), yourFile, destinationFile);
				} catch (CryptoException ex) {
					System.out.println(ex.getMessage());
				}
			}
		} catch (JSONException jsonEx) {
			jsonEx.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces or adds the current test's chapter inside the parsed tree, then serialises the
	 * whole tree and writes the plain and encrypted files.
	 */
	public void bookmarknotempty() {
		try {
			// Iterates a copy because the else branch appends to newbookmarkarray. Appending to
			// the list being iterated would throw ConcurrentModificationException.
			for (NewBookmarkData subject : new ArrayList<>(newbookmarkarray)) {
				if (SaveSharedPreference.getPrefData(mContext, "coursename").equals(subject.key)) {
					//Get key contained index in list
					List<String> sessionidarray = new ArrayList<>();
					// Local index that shadows the field. It ends on the last chapter whose key
					// matches the test name, and is used only when a match exists.
					int currentposition = 0;
					for (int i = 0; i < subject.value.size(); i++) {
						sessionidarray.add(subject.value.get(i).key1);
						if (Testdetail.name.equals(subject.value.get(i).key1)) {
							currentposition = i;
						}
					}
					// If the test already has an entry, its bookmarks are replaced. Otherwise a
					// new chapter entry is appended. Either way, the change goes into the matching
					// subject.
					if (sessionidarray.contains(Testdetail.name)) {
						//replace the bookmarks of the existing entry
						subject.value.get(currentposition).value.clear();
						// clear empties the old map object, then the chapter is pointed at the map
						// read from preferences.
						subject.value.get(currentposition).value = SaveSharedPreference.getselectedbookmarkdatas(mContext);
					} else {
						String fileMode = "";
						if (Testdetail.type.equals("Chapters"))
						{
							fileMode="Chapters";
						}
						else
						{
							fileMode="Exams";
						}
						// No chapter for this test yet, so one is appended with mode "Chapters"
						// and fileMode taken from Testdetail.type.
						subject.value.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext), Testdetail.name, Testdetail.Filename, "Chapters",fileMode));
					}

				} else {
					//add new subject and chapterfname and its all sub chapter details
					String fileMode = "";
					if (Testdetail.type.equals("Chapters"))
					{
						fileMode="Chapters";
					}
					else
					{
						fileMode="Exams";
					}
					List<Chapterbookmark> chapterbookmark1 = new ArrayList<>();
					chapterbookmark1.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext), Testdetail.name, Testdetail.Filename, "Chapters",fileMode));
					// A subject whose key does not match coursename gets a new sibling subject
					// keyed by descname.
					newbookmarkarray.add(new NewBookmarkData(SaveSharedPreference.getPrefData(mContext, "descname"), chapterbookmark1));
				}
			}
			System.out.print("####" + newbookmarkarray);
			// The output is rebuilt from scratch out of newbookmarkarray, replacing anything
			// bookmark may have added.
			jsonbookmarkarray = new JSONArray();
			for (int i = 0; i < newbookmarkarray.size(); i++) {
				JSONObject subchepter = new JSONObject();
				// One chapter object is reused for every j. The copy taken before adding it to the
				// array keeps earlier elements from reflecting later puts.
				JSONObject chapter = new JSONObject();
				JSONArray chepter = new JSONArray();
				String test = newbookmarkarray.get(i).key;
				for (int j = 0; j < newbookmarkarray.get(i).value.size(); j++) {
					JSONArray chepter1 = new JSONArray();
					Log.d("sad", newbookmarkarray.get(i).value.get(j).value + "");
					for (Map.Entry<String, String> entry : newbookmarkarray.get(i).value.get(j).value.entrySet()) {
						JSONObject bookarray = new JSONObject();
						bookarray.put("Selected_id", entry.getKey());
						bookarray.put("notes", entry.getValue());
						chepter1.put(bookarray);
					}
					chapter.put("value", chepter1);
					chapter.put("key", newbookmarkarray.get(i).value.get(j).key1);
					chapter.put("fileName", newbookmarkarray.get(i).value.get(j).fileName);
					chapter.put("mode", newbookmarkarray.get(i).value.get(j).mode);
					chapter.put("fileMode", newbookmarkarray.get(i).value.get(j).fileMode);

					JSONObject namobj = new JSONObject(String.valueOf(chapter));
					chepter.put(namobj);
				}

				// Every subject is written under the current coursename key, whatever key it held
				// in memory.
				subchepter.put("key", SaveSharedPreference.getPrefData(mContext, "coursename"));
				subchepter.put("value", new JSONArray(String.valueOf(chepter)));
				Log.i("jsonStr2", "-" + subchepter.toString());
				JSONObject namobj = new JSONObject(String.valueOf(subchepter));
				jsonbookmarkarray.put(namobj);
			}
			// Overwrites the plain file, then encrypts it into Chapters_Bookmark.jsond in the same
			// folder.
			FileWriter file = new FileWriter(userfolders + folder_bookmark + File.separator + "Chapters_Bookmark.json");
			BufferedWriter bw = new BufferedWriter(file);
			bw.write(jsonbookmarkarray.toString());
			bw.close();

			File yourFile = new File(userfolders+ folder_bookmark + File.separator + "Chapters_Bookmark.json");
			File destinationFile = new File(yourFile.toString() + "d");

			if (!destinationFile.exists()) {
				destinationFile.createNewFile();
			}

			try {
				CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), yourFile, destinationFile);
			} catch (CryptoException ex) {
				System.out.println(ex.getMessage());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/*End Bookmark*/

	/*File Upload*/
	public void uploadWithTransferUtility(String path) {
		// Example: for "Bookmark/Chapters_Bookmark.json" the key is private/<identity
		// id>/<selectedcoursehead>/Bookmark/Chapters_Bookmark.json. This key is also what
		// de-duplicates the offline queue.
		final String upload_path = "private/" + SaveSharedPreference.getIdentityIdS(mContext) + File.separator + SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+ File.separator + path;
		// Both the connectivity check and the online check must pass before an upload is
		// attempted. Otherwise the path is queued.
		if (AppHelper.isNetAvailable(mContext)) {
			if (AppHelper.isOnline()==true) {

				try {
					Log.i("try2","try2");
					// Building a client here serves as a check. If it throws, the default identity
					// manager is rebuilt with the user-pool provider and the session is resumed in
					// the background before the delayed upload.
					AmazonS3Client s3 =new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
				}catch (Exception ex)
				{
					Log.i("catch2","catch2");
					IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));
					IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
					((BGIdentityManager) IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext, new StartupAuthResultHandler() {
						@Override
						public void onComplete(final StartupAuthResult authResults) {
							Log.d("UserPresentBroadcast", "Successfully resumed session.");

						}
					}, 0L);
				}
				// The handler uses the calling thread's looper (the main thread when called from
				// onBackPressed). The 2000 ms delay gives the resumed session time before
				// credentials are used.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {


						try {
							TransferUtility transferUtility =
									TransferUtility.builder()
											.context(getApplicationContext())
											.s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
											.build();
							File fileToUpload = new File(userfolders + path);
							// When the plain file is absent, nothing is uploaded and nothing is
							// queued on this path.
							if (fileToUpload.exists()) {

								FileInputStream input = new FileInputStream(fileToUpload);
								// The whole file is read only to learn its length for the object
								// metadata.
								Long		length = (long) IOUtils.toByteArray(input).length;
								input.close();

								final ObjectMetadata myObjectMetadata = new ObjectMetadata();
								myObjectMetadata.setContentLength(length);
								myObjectMetadata.setContentType("file/json");
								// Uploaded with a private ACL. The observer reports progress and
								// completion through the listener set below.
								TransferObserver uploadObserver =
										transferUtility.upload(
												"YOUR_S3_BUCKET_NAME",
												upload_path,
												fileToUpload.getAbsoluteFile(),
												myObjectMetadata,
												CannedAccessControlList.Private
										);
								// Removes any listener already attached to this observer before
								// adding the one below.
								uploadObserver.cleanTransferListener();
								uploadObserver.setTransferListener(new TransferListener() {

									@Override
									public void onStateChanged(int id, TransferState state) {
										// On completion the local plain file is deleted and the
										// course's "lasttime" entry is set, leaving the encrypted
										// copy in place.
										if (TransferState.COMPLETED == state) {
											// Handle a completed upload.
											Log.d("uploadstate", state.toString());
											Log.d("deleted", "Success" + "#" + fileToUpload.getPath());
											fileToUpload.delete();
											final Map<String, Long> lastsync = new HashMap<>();
											HashMap<String, Long> hashMap = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
											// With no stored map yet, a new one is created holding
											// only this course.
											if (hashMap == null) {
												HashMap<String, Long> newlasttime = new HashMap<>();
												// Records the current time plus 2000 ms under the
												// selected course name.
												newlasttime.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
												SaveSharedPreference.sethashmaplong(mContext, "lasttime", newlasttime);
											}
											else
											{

												hashMap.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
												SaveSharedPreference.sethashmaplong(mContext, "lasttime", hashMap);
											}
										}
									}


									@Override
									public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

										// Example: 512 of 2048 bytes gives 0.25 × 100 = 25. With
										// bytesTotal 0 the float division yields NaN or Infinity
										// instead of throwing.
										int percentage = (int) (((float) bytesCurrent / bytesTotal) * 100);
										Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
												+ " bytesTotal: " + bytesTotal + " " + percentage + "%");

									}

									@Override
									public void onError(int id, Exception ex) {
										// Handle errors
										Log.d("error", ex.toString());
									}

								});

								// If your upload does not trigger the onStateChanged method inside your
								// TransferListener, you can directly check the transfer state as shown here.
								if (TransferState.COMPLETED == uploadObserver.getState()) {
									// Handle a completed upload.
									Log.d("completed", "Success" );
								}

								Log.d("YourActivity", "Bytes Transferrred: " + uploadObserver.getBytesTransferred());
								Log.d("YourActivity", "Bytes Total: " + uploadObserver.getBytesTotal());

							}
						} catch (Exception ex) {
							// Any failure during setup or upload queues the path in the same way
							// as the offline branches below.
							ex.printStackTrace();
							Log.d("catch_123", ex.toString());
							int c = 0;
							List<UploadDelete> stringArrayList = new ArrayList<>();
							List<UploadDelete> uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
							// Counts queue entries with the same server key, so a path is queued
							// at most once.
							for (UploadDelete uploadDelete : uploadDeletes) {
								if (uploadDelete.server_path.equals(upload_path)) {
									c++;
								}
							}
							// Only a newly queued path has its local file deleted. An already
							// queued path leaves the file untouched.
							if (c == 0) {
								uploadDeletes.add(new UploadDelete(upload_path, userfolders+ path));
								SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");

								File file = new File(userfolders+ path);
								file.delete();

							}
						}
					}
				}, 2000);

			}
			else {
				// Reached when the network is available but the online check fails. The path is
				// queued under the same rule.
				int c = 0;
				List<UploadDelete> stringArrayList = new ArrayList<>();
				List<UploadDelete> uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
				for (UploadDelete uploadDelete : uploadDeletes) {
					if (uploadDelete.server_path.equals(upload_path)) {
						c++;
					}
				}
				if (c == 0) {
					uploadDeletes.add(new UploadDelete(upload_path, userfolders + path));
					SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");

					File file = new File(userfolders + path);
					file.delete();
				}
			}

		} else {
			// Reached with no network at all. The path is queued and its local file deleted, as
			// above.
			int c = 0;
			List<UploadDelete> stringArrayList = new ArrayList<>();
			List<UploadDelete> uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
			for (UploadDelete uploadDelete : uploadDeletes) {
				if (uploadDelete.server_path.equals(upload_path)) {
					c++;
				}
			}
			if (c == 0) {
				uploadDeletes.add(new UploadDelete(upload_path, userfolders + path));
				SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");

				File file = new File(userfolders + path);
				file.delete();
			}

		}
	}

}
