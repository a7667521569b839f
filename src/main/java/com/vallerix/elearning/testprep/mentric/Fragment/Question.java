/*
 * Shows one study question, chosen by the section number in the fragment arguments. It displays
 * the question text, an optional image, a passage link, the answer choices, an explanation that
 * appears once enough choices are picked, a bookmark flag with a notes dialog, and either a local
 * VideoView or an ExoPlayer stream. onCreateView reads the question from SaveSharedPreference and
 * wires the listeners. A click on a choice goes through updatearray1, which rebuilds the choice
 * list and adapter and writes Global.choicecounter back to storage. onStart restores the answered
 * state and the bookmark icons, and the playback position and fullscreen flag are kept across
 * visibility changes, pauses and saved-state recreation.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Adapter.StudyChoiceAdapter1;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.WebviewDialog;
import com.vallerix.elearning.testprep.mentric.Others.ZoomImageDialog;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

public class Question extends Fragment {
    /**
     * Argument key for the index into the stored question list; newInstance writes it and
     * onCreateView reads it into position.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static and public, so it holds the id of whichever Question instance last ran onCreateView
     * with a valid position, not necessarily the page on screen.
     */
    public static String currentquesid = "";
    static List<BookmarkData> bookmarkarray = new ArrayList<>();
    /**
     * One shared manager that onCreateView installs as the process-wide CookieHandler; the static
     * block below makes it accept all cookies.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Assigned only when the video name is a web address and no local file by that name exists; it
     * stays null otherwise, which gainVisibility and setUserVisibleHint check.
     */
    public SimpleExoPlayer player;
    public ArrayList<String> readselectedbookmark = new ArrayList<>();
    /**
     * Bundle keys for the fullscreen and resume state; they are instance finals, so the
     * constructor must assign them.
     */
    private final String STATE_RESUME_POSITION;
    private final String STATE_PLAYER_FULLSCREEN;
    Context mContext;
    /**
     * Choice texts in stored order; list click positions index straight into this list.
     */
    List<String> ch;
    TextView question;
    ListView choicelist;
    ImageView flag;
    TextView correctanswers;
    MediaController ctlr;
    TextToSpeech t1;
    TextView passage;
    VideoView videoView;
    PlayerView playerView;
    private FrameLayout mVideoFrame;
    private Dialog mFullScreenDialog;
    /**
     * mResumeWindow and mResumePosition are captured in onPause and carried through the
     * saved-state bundle.
     */
    private int mResumeWindow;
    private long mResumePosition;
    ImageView edit;
    ImageView questionimage;
    LinearLayout explanationview;
    TextView explanation;
    ImageView explanationimage;
    /**
     * Key matched against Choicevalidate.quesid in checkarray and updatearray1; it stays empty
     * when position is out of range, and then nothing matches.
     */
    String currentquestionid = "";
    String explain = "";
    String explainimage = "";
    /**
     * Correct answers; its size decides whether a question takes one pick or several, and how many
     * picks reveal the explanation.
     */
    List<String> correctanswer;
    ScrollView scrollview;
    int size = 0;
    /**
     * Whether this page is bookmarked. onStart sets it from the stored bookmark map, and the flag
     * dialogs toggle it.
     */
    Boolean setflag = false;
    String mainkey = "";
    String mainkey1 = "";
    String mainFilename = "";
    String mainmode = "";
    List<String> asdfsd = new ArrayList<>();
    ImageView play;
    ImageView pause;
    ProgressBar video_spinner;
    TextView question_percentile;
    ImageView fullscreenButton;
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0L;
    private int position;
    /**
     * Copy of position for the choice click listener, whose own parameter named position (the list
     * row) hides this field.
     */
    private int pagePosition;
    /**
     * Milliseconds reached in the local VideoView, recorded when the page is hidden or paused.
     */
    int video_postion = 0;
    /**
     * Milliseconds reached in the ExoPlayer. It is recorded before stop() and used as the seek
     * target when the page becomes visible again.
     */
    long video_sec = 0L;
    boolean fullscreen = false;
    private final String STATE_RESUME_WINDOW;
    /**
     * Read by FullscreenToggleListener to choose the direction; open/closeFullscreenDialog set it,
     * and onCreate restores it after recreation.
     */
    boolean mExoPlayerFullscreen;

    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment. The
     * section number therefore travels in the arguments, not in constructor parameters.
     */
    public Question() {
        STATE_RESUME_WINDOW = "resumeWindow";
        STATE_RESUME_POSITION = "resumePosition";
        STATE_PLAYER_FULLSCREEN = "playerFullscreen";
        mExoPlayerFullscreen = false;
    }

    /**
     * Stores the section number in the arguments bundle so that it survives recreation;
     * onCreateView reads it back with getArguments.
     */
    public static Question newInstance(int sectionNumber) {
        Question fragment = new Question();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is non-null only when the fragment is recreated. On a first creation the
        // resume fields keep their defaults and the fullscreen flag stays false.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only in the web-video branch of onCreateView, so mFullScreenDialog stays null on other
     * pages, which is why onPause checks it for null.
     */
    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Back press in fullscreen restores the system bars and portrait orientation and
                // moves the player back to the page before the dialog's default back handling
                // closes it.
                if (mExoPlayerFullscreen) {
                    Question.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    Question.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }


    /**
     * Precondition: initFullscreenDialog has run and fullscreenButton is set. The view is detached
     * first because a View can have only one parent, and adding it while it is still attached
     * throws IllegalStateException.
     */
    final void openFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }


    /**
     * Reverse of openFullscreenDialog. The player view is detached from the dialog content and
     * appended to mVideoFrame as its last child, and the flag is cleared before the dialog is
     * dismissed.
     */
    final void closeFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mVideoFrame.addView(playerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_open));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installs the shared cookie manager only when it is not already the default, so repeated
        // page creations do not replace it.
        if (!(CookieHandler.getDefault() == DEFAULT_COOKIE_MANAGER)) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        mContext = getContext();
        // Assumes the fragment was built with newInstance; without arguments, getArguments returns
        // null and this line throws.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        play = rootView.findViewById(R.id.play);
        pause = rootView.findViewById(R.id.pause);
        videoView = rootView.findViewById(R.id.videoView);
        playerView = rootView.findViewById(R.id.video_view);
        // On a first creation player is still null here; newPlayer later attaches the real player
        // to this view itself.
        playerView.setPlayer(player);
        video_spinner = rootView.findViewById(R.id.video_spinner);
        question_percentile = rootView.findViewById(R.id.question_percentile);

        questionimage = rootView.findViewById(R.id.questionimage);
        flag = rootView.findViewById(R.id.flag);
        edit = rootView.findViewById(R.id.edit);
        question = rootView.findViewById(R.id.question);
        explanationview = rootView.findViewById(R.id.explanationview);
        explanation = rootView.findViewById(R.id.explanation);
        explanationimage = rootView.findViewById(R.id.explanationimage);
        choicelist = rootView.findViewById(R.id.choicelist);
        correctanswers = rootView.findViewById(R.id.correctanswers);
        scrollview = rootView.findViewById(R.id.scrollview);
        passage = rootView.findViewById(R.id.passage);
        mVideoFrame = rootView.findViewById(R.id.video_frame);
        ch = new ArrayList<>();
        correctanswer = new ArrayList<>();
        pagePosition = position;
        // The layout is bound only when stored questions exist and position is within range;
        // otherwise the inflated view is returned with no content and no listeners.
        if (SaveSharedPreference.getquestiondatas(mContext).size() > 0) {
            if (SaveSharedPreference.getquestiondatas(mContext).size() > position) {
                currentquestionid = SaveSharedPreference.getquestiondatas(mContext).get(position).id;
                currentquesid = SaveSharedPreference.getquestiondatas(mContext).get(position).id;
                explain = SaveSharedPreference.getquestiondatas(mContext).get(position).explanation;
                explainimage = SaveSharedPreference.getquestiondatas(mContext).get(position).rationaleImage;
                size = SaveSharedPreference.getquestiondatas(mContext).get(position).answers.size();
                for (String e : SaveSharedPreference.getquestiondatas(mContext).get(position).choice) {
                    ch.add(e);
                }
                for (String e : SaveSharedPreference.getquestiondatas(mContext).get(position).answers) {
                    correctanswer.add(e);
                }
                // The label is hidden in both cases; with several correct answers its text is also
                // set to the select-all prompt.
                if (correctanswer.size() == 1) {
                    correctanswers.setVisibility(View.GONE);
                } else {
                    correctanswers.setVisibility(View.GONE);
                    correctanswers.setText(mContext.getResources().getString(R.string.select_all_apply));
                }
                flag.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                // Assumes the stored choice records are indexed like the questions. A non-null
                // choosedchoice means the question was answered earlier, so the adapter gets those
                // picks; otherwise it gets an empty list.
                if (SaveSharedPreference.getchoicecounterdatas(mContext).get(position).choosedchoice != null) {

                    choicelist.setAdapter(new StudyChoiceAdapter1(getActivity(), ch, SaveSharedPreference.getchoicecounterdatas(mContext).get(position).choosedchoice, correctanswer));

                } else {

                    choicelist.setAdapter(new StudyChoiceAdapter1(getActivity(), ch, new ArrayList<String>(), correctanswer));

                }
                // Must run after setAdapter, because it measures a row built by the adapter to
                // size the list inside the scroll view.
                setdynamicheight(choicelist, 1);
                // Posted so the scroll to the top runs after layout; scrolling before the list
                // gets its height could leave the view scrolled down.
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.scrollTo(0, 0);
                    }
                });
                // Stored fields can hold the literal text "null" as well as an empty string; both
                // count as absent.
                if (SaveSharedPreference.getquestiondatas(mContext).get(position).question.equals("null") || SaveSharedPreference.getquestiondatas(mContext).get(position).question.equals("")) {
                    question.setText("");
                } else {
                    question.setText(SaveSharedPreference.getquestiondatas(mContext).get(position).question);
                }
                if (SaveSharedPreference.getquestiondatas(mContext).get(position).imageName.equals("null") || SaveSharedPreference.getquestiondatas(mContext).get(position).imageName.equals("")) {
                    questionimage.setVisibility(View.GONE);

                } else {
                    String imageName = SaveSharedPreference.getquestiondatas(mContext).get(position).imageName;
                    final String imagefile = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + imageName;
                    Log.i("imagefile", "-" + imagefile);
                    File imgFile = new File(imagefile);
                    // A missing file hides the image instead of failing, and clicks open the zoom
                    // dialog on the same path.
                    if (imgFile.exists()) {
                        questionimage.setVisibility(View.VISIBLE);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        questionimage.setImageBitmap(myBitmap);
                        questionimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZoomImageDialog.Dialog(imagefile, getContext());
                            }
                        });
                    } else {
                        questionimage.setVisibility(View.GONE);
                        Log.d("File not found", "Image not found");
                    }
                }
                pause.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                Log.i("vid", "-" + SaveSharedPreference.getquestiondatas(mContext).get(position).videoName);
                if (SaveSharedPreference.getquestiondatas(mContext).get(position).videoName.equals("null") || SaveSharedPreference.getquestiondatas(mContext).get(position).videoName.equals("")) {
                    videoView.setVisibility(View.GONE);
                    pause.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);

                } else {
                    String videoname = SaveSharedPreference.getquestiondatas(mContext).get(position).videoName;
                    String filepath = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + videoname;
                    File file = new File(filepath);
                    // A local file wins over a web address; the VideoView is shown with only the
                    // play button, and pause appears once playback starts.
                    if (file.exists()) {
                        videoView.setVisibility(View.VISIBLE);
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.VISIBLE);
                        Log.d("msgv", "avilable");
                        try {
                            videoView.setVideoURI(Uri.fromFile(file));
                        } catch (Exception e) {
                            Log.d("msg123", "avilable" + e.toString());
                        }
                    } else {
                        videoView.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.GONE);
                        // A web address plays in the ExoPlayer view instead.
                        if (videoname.startsWith("http")) {
                            // The player, its state listener and the fullscreen toggle all keep a
                            // reference to this fragment. fullscreenButton is looked up inside the
                            // player view's controls, and initFullscreenDialog must run before the
                            // first click so that the dialog exists.
                            player = newPlayer(mContext, playerView, new PlayerStateListener(this), videoname);
                            fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
                            fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));
                            initFullscreenDialog();
                            playerView.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // These listeners are attached even when the VideoView is hidden; on completion
                // the buttons return to the play state.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.VISIBLE);
                    }
                });
                play.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("paly1", "paly" + position);
                        videoView.start();
                        play.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                    }
                });
                pause.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("paly2", "paly" + position);
                        videoView.pause();
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.VISIBLE);
                    }
                });
                // Opens the notes dialog for an existing bookmark, pre-filled from the stored note
                // for this question id.
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        dialog.setContentView(R.layout.notes_popup);
                        dialog.setCancelable(false);

                        // The attributes are copied, set to wrap width and full height, and
                        // applied after show().
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());

                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.show();
                        dialog.getWindow().setAttributes(lp);
                        final EditText notes = dialog.findViewById(R.id.notes);

                        TextView cancel = dialog.findViewById(R.id.cancel);
                        TextView save = dialog.findViewById(R.id.save);
                        final TextView error = dialog.findViewById(R.id.error);
                        final TextView char_count = dialog.findViewById(R.id.char_count);
                        error.setText("");
                        notes.setText("" + SaveSharedPreference.getselectedbookmarkdatas(mContext).get(SaveSharedPreference.getquestiondatas(mContext).get(position).id));
                        // The first count uses the trimmed length. onTextChanged below uses the
                        // untrimmed length unless the text is blank, in which case it shows 0; so
                        // "  ab" first shows 2, and shows 4 after any edit.
                        char_count.setText("" + notes.getText().toString().trim().length());
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });

                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Limit of 500 characters after trimming; a longer note shows the
                                // error and keeps the dialog open.
                                if (notes.getText().toString().trim().length() > 500) {
                                    error.setText(getResources().getString(R.string.notes_error));
                                } else {
                                    // The whole bookmark map is persisted after the put. An empty
                                    // note keeps the bookmark but switches the edit icon to
                                    // no_writing.
                                    Global.selectedbookmark.put(SaveSharedPreference.getquestiondatas(mContext).get(position).id, notes.getText().toString().trim());
                                    SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);

                                    if (notes.getText().toString().trim().equals("")) {
                                        edit.setImageResource(R.drawable.no_writing);

                                    } else {
                                        edit.setImageResource(R.drawable.writing);
                                    }
                                    edit.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            }
                        });
                        notes.addTextChangedListener(new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                                if (notes.getText().toString().trim().equals("")) {
                                    char_count.setText("0");
                                } else {
                                    char_count.setText("" + notes.getText().toString().length());
                                }
                            }
                        });
                        // Runs when the dialog opens; Save writes the edited note to storage again.
                        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                    }
                });
                // When the page is not bookmarked, the flag marks it at once (icon and setflag)
                // and then asks for a note. When it is bookmarked, the flag asks to confirm
                // removal.
                flag.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!setflag) {
                            try {
                                flag.setImageResource(R.drawable.bookmark_select);
                                setflag = true;
                                final Dialog dialog = new Dialog(mContext);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                dialog.setContentView(R.layout.notes_popup);
                                dialog.setCancelable(false);


                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(dialog.getWindow().getAttributes());
                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                                dialog.show();
                                dialog.getWindow().setAttributes(lp);
                                final EditText notes = dialog.findViewById(R.id.notes);
                                TextView cancel = dialog.findViewById(R.id.cancel);
                                TextView save = dialog.findViewById(R.id.save);
                                final TextView char_count = dialog.findViewById(R.id.char_count);
                                final TextView error = dialog.findViewById(R.id.error);
                                error.setText("");
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Cancel still keeps the bookmark, storing an empty note,
                                        // so the page stays flagged with the no_writing icon.
                                        Global.selectedbookmark.put(SaveSharedPreference.getquestiondatas(mContext).get(position).id, "");
                                        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                                        edit.setImageResource(R.drawable.no_writing);
                                        edit.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                    }
                                });

                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same 500-character rule as the edit dialog; the note is
                                        // saved under the question id only when it passes.
                                        if (notes.getText().toString().trim().length() > 500) {
                                            error.setText(getResources().getString(R.string.notes_error));
                                        } else {


                                            Global.selectedbookmark.put(SaveSharedPreference.getquestiondatas(mContext).get(position).id, notes.getText().toString().trim());
                                            SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                                            if (notes.getText().toString().trim().equals("")) {
                                                edit.setImageResource(R.drawable.no_writing);

                                            } else {
                                                edit.setImageResource(R.drawable.writing);
                                            }
                                            edit.setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                notes.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s,
                                                                  int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start,
                                                              int before, int count) {
                                        if (notes.getText().toString().trim().equals("")) {
                                            char_count.setText("0");
                                        } else {
                                            char_count.setText("" + notes.getText().toString().length());
                                        }
                                    }
                                });
                            } catch (ArrayIndexOutOfBoundsException e) {

                                e.printStackTrace();
                            }
                        } else {
                            // Confirmation dialog; only its save button removes the bookmark.
                            // Cancel leaves the flag, the note and setflag unchanged.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            dialog.setContentView(R.layout.notes_popup_removed);
                            dialog.setCancelable(false);
                            dialog.show();

                            TextView cancel = dialog.findViewById(R.id.cancel);
                            TextView save = dialog.findViewById(R.id.save);


                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });

                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    flag.setImageResource(R.drawable.bookmark_default);
                                    edit.setVisibility(View.GONE);
                                    // Removing the key is what makes onStart show the default flag
                                    // and hide the edit button on later visits.
                                    Global.selectedbookmark.remove(SaveSharedPreference.getquestiondatas(mContext).get(position).id);
                                    SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                                    setflag = false;
                                }
                            });
                        }
                        // Also runs before the user answers either dialog; each choice in the
                        // dialogs writes the map again.
                        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                    }
                });

                // Number of correct answers. A value of 1 makes updatearray1 replace the previous
                // pick; any other value makes it add picks.
                final int finalChoicetype = correctanswer.size();
                choicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clicks are accepted only while nothing is stored or the stored picks
                        // differ in count from the stored correct choices. For example, with 2
                        // correct choices the question locks after the second pick.
                        if (SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).choosedchoice == null) {
                            updatearray1(ch.get(position), finalChoicetype);
                        } else if (SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).choosedchoice.size() != SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).correctchoice.size()) {
                            updatearray1(ch.get(position), finalChoicetype);
                        }
                    }
                });
                // The passage link shows only when additionalTextName is non-empty; it is
                // underlined and opens the passage file in a web view dialog.
                if (SaveSharedPreference.getquestiondatas(mContext).get(position).additionalTextName.equals("")) {
                    passage.setVisibility(View.GONE);
                    passage.setText("");
                } else {
                    passage.setVisibility(View.VISIBLE);
                    passage.setPaintFlags(passage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    passage.setText("" + SaveSharedPreference.getquestiondatas(mContext).get(position).additionalTextName);
                }

                passage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebviewDialog.Dialog(SaveSharedPreference.getquestiondatas(mContext).get(position).additionalTextFile, Quesscreen.title_name, getContext());
                    }
                });


            }

        }
        return rootView;
    }




    /**
     * Restores the answered state through checkarray, then the bookmark icons. When the stored
     * bookmark map is empty, the flag keeps its layout icon and setflag keeps its current value.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("onResume6", "" + position + "-" + isVisible() + "-" + isResumed());
        checkarray();
        if (SaveSharedPreference.getselectedbookmarkdatas(mContext).size() != 0) {
            if (SaveSharedPreference.getselectedbookmarkdatas(mContext).containsKey(SaveSharedPreference.getquestiondatas(mContext).get(position).id)) {
                flag.setImageResource(R.drawable.bookmark_select);
                edit.setVisibility(View.VISIBLE);
                // An entry with an empty note means the page is bookmarked without text, shown
                // with the no_writing icon.
                if (SaveSharedPreference.getselectedbookmarkdatas(mContext).get(SaveSharedPreference.getquestiondatas(mContext).get(position).id).equals("")) {
                    edit.setImageResource(R.drawable.no_writing);

                } else {
                    edit.setImageResource(R.drawable.writing);
                }
                setflag = true;
            } else {
                flag.setImageResource(R.drawable.bookmark_default);
                edit.setVisibility(View.GONE);
                setflag = false;
            }

        }

    }

    /**
     * Finds the stored record for this question and, if it already has picks, reveals the
     * explanation and rebuilds the adapter with those picks. It stops at the first match and does
     * nothing when the question is unanswered or unmatched.
     */
    public void checkarray() {
        List<Choicevalidate> chooseddata = SaveSharedPreference.getchoicecounterdatas(mContext);

        for (Choicevalidate e : chooseddata) {
            if (currentquestionid.equals(e.quesid)) {

                if (e.choosedchoice != null) {
                    explanation.setVisibility(View.VISIBLE);
                    explanationview.setVisibility(View.VISIBLE);
                    explanation.setText(explain);
                    // The explanation text is hidden when it is blank or "null"; the whole block
                    // is hidden only when the explanation image is missing as well.
                    if ((explain.equals("")) || explain.equals("null") || explain == null) {
                        explanation.setVisibility(View.GONE);
                        explanation.setText("");
                    }

                    if (((explain.equals("")) || explain.equals("null") || explain == null) && ((explainimage.equals("null") || (explainimage.equals("")) || (explainimage == null)))) {
                        explanationview.setVisibility(View.GONE);
                    }

                    // The explanation image uses the same course path as the question image and
                    // the same zoom-on-click behaviour.
                    if (explainimage.equals("null") || explainimage.equals("")) {
                        explanationimage.setVisibility(View.GONE);
                    } else {
                        final String imagefile = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + explainimage;

                        File imgFile = new File(imagefile);
                        if (imgFile.exists()) {
                            explanationimage.setVisibility(View.VISIBLE);
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            explanationimage.setImageBitmap(myBitmap);
                            explanationimage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ZoomImageDialog.Dialog(imagefile, getContext());
                                }
                            });
                        } else {
                            explanationimage.setVisibility(View.GONE);
                            Log.d("File not found", "Image not found");
                        }
                    }
                    // Rebuilds the adapter with the stored picks so that the choice marking
                    // matches the saved answer after a return to the page.
                    choicelist.setAdapter(new StudyChoiceAdapter1(getActivity(), ch, e.choosedchoice, correctanswer));
                }
                break;
            }


        }
    }


    /**
     * Builds a new pick list from the stored picks plus choice, reveals the explanation when the
     * pick count reaches the correct-answer count, then stores the list at pagePosition in
     * Global.choicecounter and persists it. Single answer: stored [A] and a click on B give [B].
     * Several answers: stored [A] and a click on C give [A, C], and a repeated pick is ignored.
     */
    public void updatearray1(final String choice, int choicetype) {
        List<Choicevalidate> chooseddata = SaveSharedPreference.getchoicecounterdatas(mContext);

        for (Choicevalidate e : chooseddata) {
            List<String> s = new ArrayList<>();
            if (e.quesid.equals(currentquestionid)) {

                // A missing or empty stored list starts fresh with just this pick.
                if ((e.choosedchoice == null) || (e.choosedchoice.isEmpty())) {
                    s.add(choice);
                } else {
                    s.addAll(e.choosedchoice);
                    if (choicetype == 1) {
                        // single-answer question: the new choice replaces the previous one
                        if (choicetype == s.size()) {
                            s.remove(0);

                        }
                        s.add(choice);
                    } else {
                        if (!(s.contains(choice))) {
                            s.add(choice);
                        }
                    }
                }
                // For example, with 3 correct answers the explanation appears on the third
                // distinct pick, not before.
                if (s.size() == correctanswer.size()) {
                    explanation.setVisibility(View.VISIBLE);
                    explanationview.setVisibility(View.VISIBLE);
                    explanation.setText(explain);
                    if ((explain.equals("")) || explain.equals("null") || explain == null) {
                        explanation.setVisibility(View.GONE);
                        explanation.setText("");
                    }

                    if (((explain.equals("")) || explain.equals("null") || explain == null) && ((explainimage.equals("null") || (explainimage.equals("")) || (explainimage == null)))) {
                        explanationview.setVisibility(View.GONE);
                    }

                    if (explainimage.equals("null") || explainimage.equals("")) {
                        explanationimage.setVisibility(View.GONE);
                    } else {
                        final String imagefile = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + explainimage;

                        File imgFile = new File(imagefile);
                        if (imgFile.exists()) {
                            explanationimage.setVisibility(View.VISIBLE);
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            explanationimage.setImageBitmap(myBitmap);
                            explanationimage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ZoomImageDialog.Dialog(imagefile, getContext());
                                }
                            });
                        } else {
                            explanationimage.setVisibility(View.GONE);
                            Log.d("File not found", "Image not found");
                        }
                    }

                }
                if (correctanswer.contains(choice)) {
                    choicelist.setAdapter(new StudyChoiceAdapter1(getActivity(), ch, s, correctanswer));

                } else {
                    choicelist.setAdapter(new StudyChoiceAdapter1(getActivity(), ch, s, correctanswer));
                }
                Log.i("Question_click", "" + pagePosition + "-" + SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).quesid);
                // Replaces the record by index pagePosition, copying the other fields from the
                // stored record and typecount from Global.choicecounter. This requires
                // Global.choicecounter to have an entry at that index.
                Global.choicecounter.set(pagePosition, new Choicevalidate(SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).quesid, SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).question, SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).explanation, SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).choice, Global.choicecounter.get(pagePosition).typecount, SaveSharedPreference.getchoicecounterdatas(mContext).get(pagePosition).correctchoice, s));
                SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);

                // Only the first record whose id matches is updated.
                break;
            }


        }

    }

    /**
     * Sets the list height from one measured row times the number of rows, plus 4dp per choice.
     * Example: density 2, 4 choices, 1 column and a 60px row give 8px spacing, 4×60 = 240 and a
     * height of 240 + 32 = 272px.
     */
    public void setdynamicheight(ListView mListView, int columns) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // 4dp of extra spacing per choice
        int dpAsPixels1 = (int) (4 * scale + 0.5f);

        int newcount = (ch.size() * dpAsPixels1);
        ListAdapter mAdapter = mListView.getAdapter();

        // With no adapter or no rows, the list keeps its current height.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int newtotaltem = mAdapter.getCount();
        int hei = 0;
        View listItem = mAdapter.getView(0, null, mListView);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height; every row
        // is assumed to be as tall as the first.
        listItem.measure(0, 0);
        hei = listItem.getMeasuredHeight();
        // Whole rows multiply directly. A partial last row adds one more row when the count
        // exceeds the column count. With fewer items than columns (for example, 2 items in 3
        // columns) the height stays at one row.
        if (newtotaltem % columns == 0) {
            hei *= newtotaltem / columns;
        } else if (newtotaltem > columns) {
            hei *= (newtotaltem / columns + 1);
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = hei + newcount;

        mListView.setLayoutParams(params);
    }


    /**
     * On being hidden, the local video is paused with its position recorded, and the stream is
     * stopped with its position written to the stored question through setVideo_second. On being
     * shown again, the stream seeks back to video_sec.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("viw1", "1");
        Log.i("onResume5", "" + position + isVisible() + "-" + isVisibleToUser + "-" + isResumed());
        if (isVisible()) {
            Log.i("viw2", "2");
            if (isVisibleToUser) {
                Log.i("viw10", "10");
            } else {
                Log.i("viw3", "3");

                if (videoView != null) {
                    Log.i("viw5", "4");
                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.pause();
                        video_postion = videoView.getCurrentPosition();
                        play.setVisibility(View.VISIBLE);
                        pause.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                    }
                }
                if (playerView != null) {
                    Log.i("viw5", "4");
                    if (playerView.getVisibility() == View.VISIBLE) {
                        // The position is read before stop() so that the saved value is where the
                        // user was watching.
                        video_sec = player.getCurrentPosition();
                        player.stop();
                        Log.i("onResume5/_5", "" + position + "-" + video_sec);
                        // gainVisibility reads this value back through getVideo_second on the same
                        // stored question.
                        SaveSharedPreference.getquestiondatas(mContext).get(position).setVideo_second(video_sec);
                        playerView.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (isVisibleToUser) {
                Log.i("viw5", "5");
                if ((playerView != null && player != null)) {
                    Log.i("viw5", "4-" +    video_sec);
                    // Seeks to the value recorded when the page was last hidden, or to one set by
                    // gainVisibility.
                    player.seekTo(video_sec);
                    playerView.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i("viw11", "11");
            }

        } else {
            Log.i("viw6", "6");
        }
    }

    /**
     * Pauses the local video and stops the stream, recording their positions, then captures the
     * window and position for saved state and releases the player. The fullscreen dialog is
     * dismissed, but mExoPlayerFullscreen is left as it is, so onResume shows it again.
     */
    @Override
    public void onPause() {
        Log.i("onResume4", "" + position);

        if (videoView != null) {
            Log.i("viw5", "4");
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.pause();
                video_postion = videoView.getCurrentPosition();
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
            }
        }
        if (playerView != null) {
            Log.i("viw5", "4");
            if (playerView.getVisibility() == View.VISIBLE) {
                video_sec = player.getCurrentPosition();
                player.stop();
                Log.i("viw5__", "" + player.getCurrentPosition() + "-" + position);
                playerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
            }
        }
        if (playerView != null && playerView.getPlayer() != null) {
            mResumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            // The content position is clamped to at least 0 before it is saved.
            mResumePosition = Math.max(0, playerView.getPlayer().getContentPosition());

            playerView.getPlayer().release();
        }

        // Null when this page never set up a web video, because only that branch creates the
        // dialog.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i("onResume1", "" + position);

    }


    public void losingVisibility(int currentPage) {
        Log.i("onResume7", currentPage + "-");


    }

    /**
     * A saved value of 0 counts as nothing saved, so the stream is left where it is; otherwise it
     * seeks there and syncs video_sec.
     */
    public void gainVisibility(int currentPage) {

        Log.i("onResume8", currentPage + "-" + SaveSharedPreference.getquestiondatas(mContext).get(position).getVideo_second());
        if ((SaveSharedPreference.getquestiondatas(mContext).get(position).getVideo_second() != 0)) {
            if (player != null) {

                player.seekTo(SaveSharedPreference.getquestiondatas(mContext).get(position).getVideo_second());
                video_sec = SaveSharedPreference.getquestiondatas(mContext).get(position).getVideo_second();

            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();


        Log.i("onResume", position + "-" + isVisible() + "-" + isResumed());

        // Re-attaches the player view to the fullscreen dialog without toggling the flag. This
        // relies on mFullScreenDialog and fullscreenButton having been set by the web-video branch
        // of onCreateView.
        if(mExoPlayerFullscreen){
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));
            mFullScreenDialog.show();
        }

    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        Log.i("MediaSource",""+(TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension)));
        return null;
    }

    /**
     * Creates a page's player as VideoChapterListScreen's video_setup does, shows it in the view,
     * adds the listener and prepares the video at the web address.
     */
    static SimpleExoPlayer newPlayer(Context context, PlayerView playerView, Player.EventListener listener, String videoName) {
        // Buffer durations are minimum 2000ms, maximum 5000ms, 1500ms before playback starts and
        // 2000ms after a rebuffer. A target of -1 bytes lets the player derive the size, and time
        // thresholds take priority over size.
        DefaultLoadControl loadControl =
                new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(2_000, 5_000, 1_500, 2_000)
                        .setTargetBufferBytes(-1)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .createDefaultLoadControl();
        // Adaptive track selection uses a bandwidth meter to choose among the available tracks.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())), loadControl);
        playerView.setPlayer(player);
        player.addListener(listener);
        // The web address is parsed as is and loaded as a progressive stream, with a user agent
        // built from the app context and "Exo2". prepare() starts loading, and the state listener
        // added above drives the spinner.
        player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "Exo2"), new DefaultBandwidthMeter())).createMediaSource(Uri.parse(videoName)));
        return player;
    }


}
