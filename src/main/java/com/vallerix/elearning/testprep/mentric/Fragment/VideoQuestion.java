/*
 * Shows one video question page. The record at index position of
 * SaveSharedPreference.getvideoquestiondatas supplies the question text and the video, which a
 * SimpleExoPlayer from Question.newPlayer plays while a PlayerEventListener toggles video_spinner.
 * Full screen moves playerView out of mVideoFrame into a full-screen Dialog and back, and
 * mExoPlayerFullscreen records where it sits. When setUserVisibleHint reports the page hidden, the
 * position is saved and the player stopped; becoming visible, or gainVisibility, seeks back.
 * onPause stops and releases the player and records the resume window and position, which survive
 * recreation through the saved-instance Bundle along with the full-screen flag.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoQuestion extends Fragment {

    /**
     * The fragment argument representing the section number for the fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context mContext;
    public static String currentquesid = "";
    ImageView pause, play, flag;
    MediaController ctlr;
    ScrollView scrollview;
    VideoView videoView;
    private FrameLayout mVideoFrame;
    public SimpleExoPlayer player;
    PlayerView playerView;
    /**
     * Built by initFullscreenDialog in onCreateView; holds playerView while the page is full
     * screen.
     */
    private Dialog mFullScreenDialog;
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * Captured from the player in onPause just before release, saved in onSaveInstanceState and
     * read back in onCreate.
     */
    private long mResumePosition;
    private int mResumeWindow;
    ImageView fullscreenButton;
    /**
     * Millisecond position of the VideoView, taken whenever it is paused on hide or in onPause.
     */
    int video_postion = 0;
    /**
     * ExoPlayer position in milliseconds, taken before each stop and used as the seek target when
     * the page becomes visible again.
     */
    long video_sec = 0;
    boolean fullscreen = false;

    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * True while playerView sits in the dialog. The back press and onResume both branch on it, and
     * it survives recreation.
     */
    boolean mExoPlayerFullscreen = false;

    public VideoQuestion() {
        // Required empty public constructor
    }

    public static VideoQuestion newInstance(int sectionNumber) {
        VideoQuestion fragment = new VideoQuestion();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onCreateView before the player and its PlayerEventListener exist, so the first
     * state callback already finds it.
     */
    ProgressBar video_spinner;
    private int position;
    TextView question;
    TextView explanation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Null on a first creation. Otherwise getInt, getLong and getBoolean fall back to 0 and
        // false for any key not present.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the three fields as they stand; the window and position are changed only in
        // onPause and onCreate.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }


    private void initFullscreenDialog() {

        // The full-screen theme covers the whole screen. Back is overridden so that, in full
        // screen, the system UI and portrait orientation are restored and playerView returns to
        // its frame before the default handling closes the dialog.
        mFullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    // Dialog has no getActivity, so this call resolves to the enclosing fragment's
                    // activity.
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * A View can have only one parent, so playerView is removed from its current parent before the
     * dialog takes it; adding it first would throw IllegalStateException.
     */
    final void openFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();

    }

    /**
     * Reverses openFullscreenDialog: the view leaves the dialog's content and is appended as the
     * last child of mVideoFrame.
     */
    final void closeFullscreenDialog() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mVideoFrame.addView(playerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_open));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        mContext = getContext();
        // Index into the stored video questions; every later get(position) throws if it is past
        // the end of that list.
        position = getArguments().getInt(ARG_SECTION_NUMBER);

        play = rootView.findViewById(R.id.play);
        pause = rootView.findViewById(R.id.pause);
        flag = rootView.findViewById(R.id.flag);
        videoView = rootView.findViewById(R.id.videoView);
        mVideoFrame = rootView.findViewById(R.id.video_frame);
        playerView = rootView.findViewById(R.id.video_view);
        // player is still null here; it is created below, once the page's video is known.
        playerView.setPlayer(player);
        video_spinner = rootView.findViewById(R.id.video_spinner);
        flag.setVisibility(View.GONE);
        question = rootView.findViewById(R.id.question);
        explanation = rootView.findViewById(R.id.explanation);
        scrollview = rootView.findViewById(R.id.scrollview);

        // A description that is the literal text "null", or is empty, shows a blank question; a
        // null description would throw on equals.
        if (!SaveSharedPreference.getvideoquestiondatas(mContext).get(position).description.equals("null") &&
                !SaveSharedPreference.getvideoquestiondatas(mContext).get(position).description.equals("")) {

            question.setText(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).description);

        } else {
            question.setText("");
        }

        // The page's video plays in the ExoPlayer view, as in VideoChapterListScreen's video_setup.
        player = Question.newPlayer(mContext, playerView, new PlayerEventListener(this), SaveSharedPreference.getvideoquestiondatas(mContext).get(position).videoName);
        // The fullscreen icon lives inside the PlayerView's controls, so it is found through
        // playerView rather than rootView.
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));
        // Must run in onCreateView because onResume and the back handler both use
        // mFullScreenDialog.
        initFullscreenDialog();
        playerView.setVisibility(View.VISIBLE);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("onResume6", position + "-" + isVisible() + "-" + isResumed());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("viw1", "1");
        Log.i("onResume5", position + "" + isVisible() + "-" + isVisibleToUser + "-" + isResumed());

        if (isVisible()) {
            Log.i("viw2", "2");


            // Hidden after being shown: pause whichever player is visible and keep its position.
            if (!isVisibleToUser)   // Not visible anymore (visible before)
            {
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

                        // Read before stop. The value also goes to setVideo_second on this page's
                        // record, the field gainVisibility seeks to.
                        video_sec = player.getCurrentPosition();
                        player.stop();
                        Log.i("onResume5/_5", position + "-" + video_sec);

                        SaveSharedPreference.getvideoquestiondatas(mContext).get(position).setVideo_second(video_sec);
                        playerView.setVisibility(View.VISIBLE);


                    }

                }


            } else {
                Log.i("viw10", "10");


            }
            if (isVisibleToUser)
            {
                Log.i("viw5", "5");

                if (playerView != null) {
                    if (player != null) {
                        Log.i("viw5", "4");

                        // Seeks to the position saved when the page was last hidden or paused;
                        // this is 0 on a first show.
                        player.seekTo(video_sec);
                        playerView.setVisibility(View.VISIBLE);

                    }

                }


            } else {
                Log.i("viw11", "11");


            }


        } else {
            Log.i("viw6", "6");

        }

    }

    @Override
    public void onPause() {
        Log.i("onResume4", position + "");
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


                // Same capture as on hide, but the record's video second is not updated here.
                video_sec = player.getCurrentPosition();
                player.stop();
                Log.i("viw5__", player.getCurrentPosition() + "-" + position);
                playerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);

            }

        }

        if (playerView != null) {
            if (playerView.getPlayer() != null) {
                mResumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                // Clamped at 0, so a negative content position is stored as 0.
                mResumePosition = Math.max(0, playerView.getPlayer().getContentPosition());
                playerView.getPlayer().release();

            }
        }
        // The dialog is dismissed without clearing mExoPlayerFullscreen, so onResume shows it
        // again with the player inside.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();

        super.onPause();
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i("onResume1", position + "");

    }

    /**
     * Only logs the page index it is given.
     */
    public void losingVisibility(int currentPage) {
        Log.i("onResume7", currentPage + "-");

    }

    /**
     * currentPage is only logged; the record used is this fragment's own position.
     */
    public void gainVisibility(int currentPage) {
        Log.i("onResume8", currentPage + "-" + SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second());

        // Seeks only when the stored second is non-zero: 15000 seeks to 15000 ms, while 0 leaves
        // the position untouched. video_sec then follows, so a later visibility hint seeks to the
        // same spot.
        if (SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second() != 0 &&
                SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second() != 0) {
            if (player != null) {
                player.seekTo(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second());
                video_sec = SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second();

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume", position + "-" + isVisible() + "-" + isResumed());

        // Re-enters full screen after a pause or recreation, using the same moves as
        // openFullscreenDialog with the flag already true.
        if (mExoPlayerFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));
            mFullScreenDialog.show();
        }


    }
}
