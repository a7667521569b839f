/*
 * Plays a course's video chapters in ExoPlayer and keeps their playback positions in a result
 * record that is saved on the device and pushed to S3. onCreate builds the player with
 * video_setup(), loads the chapter list from an encrypted course file into
 * Global.videoquestiondatas and Global.map_questiondatas through readallquestion(), then either
 * restores saved positions with resumedata() or starts chapter 0. The field position names the
 * current chapter and is shared by the list click handler, playvideo(), createfile(), resumedata()
 * and onResume(). A Handler timer and the quit dialog call checkfolder() to rewrite the result
 * JSON and its encrypted copy, then uploadWithTransferUtility() for each path in uploadarray,
 * which queues a path in an offline list when it cannot be sent. onPause releases the player and
 * onResume builds a new one, while a fullscreen dialog moves the same PlayerView in and out of the
 * page layout.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.IOUtils;
import com.vallerix.elearning.testprep.mentric.Adapter.VideoListadapter;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoChapterListScreen extends AppCompatActivity {
    Context mContext;
    ImageView back;

    ListView  studylist;
    /**
     * Result folder relative to userfolders; inside it createfile() writes Result_<Filename> as
     * plain JSON and Result_<Filename>d as its encrypted copy.
     */
    public String folder_main="Result/VideoChapters";
    /**
     * Chapter index read from question_no in the saved result; resumedata() copies it into
     * position.
     */
    int lastquestion_postion = 0;
    /**
     * Static, so the value outlives this instance and is overwritten by the next onCreate; name
     * and title_name both take the "name" extra.
     */
    public static  String name = "";
    public static  String title_name = "";
    JSONArray jsonArray = new JSONArray();
    /**
     * Paths relative to userfolders that each sync uploads; onCreate adds only the plain result
     * file, so the encrypted d copy is not uploaded by this class.
     */
    List<String> uploadarray = new ArrayList<>();
    VideoView videoView;
    MediaController ctlr;

    TextView titlehead;
    ProgressDialog progressDialog;
    String historystudyfile = "";
    /**
     * Absolute course data folder ending in a separator, so relative paths such as folder_main are
     * appended to it directly.
     */
    String userfolders = "";
    /**
     * Base name shared by the encrypted chapter file under the type folder and by both result
     * files.
     */
    public String Filename;
    /**
     * Subfolder of the course folder that holds the encrypted chapter file read by
     * readallquestion().
     */
    public String type;
    public String review_file_name;
    public Boolean reviewAvailable;


    // Declare Variables
    VideoListadapter searchadapter;
    ExpandableTextView description;

    public SimpleExoPlayer player;

    PlayerView playerView;

    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    /**
     * Index of the current chapter in Global.videoquestiondatas and in the list
     * SaveSharedPreference returns; it must stay below the size that readallquestion() produced.
     */
    public int position = 0;

    ProgressBar video_spinner;
    File checkfile;

    int video_postion = 0;
    long video_sec = 0;
    boolean fullscreen = false;

    /**
     * Builds the screen in a fixed order: views, player, intent extras, paths, adapter, chapter
     * list, then resume or first chapter, then the sync timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the resume window, position and fullscreen flag that onSaveInstanceState
        // stored; onResume reads the fullscreen flag to show the dialog again.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }

        setContentView(R.layout.activity_videolist);
        mContext = this;
        back=findViewById(R.id.back);
        studylist = findViewById(R.id.studylist);
        studylist.setVisibility(View.VISIBLE);

        videoView = findViewById(R.id.videoView);
        mVideoFrame = findViewById(R.id.video_frame);
        playerView = findViewById(R.id.video_view);
        playerView.setPlayer(player);
        video_spinner = findViewById(R.id.video_spinner);
        description = findViewById(R.id.expand_text_view);
        titlehead=findViewById(R.id.title);
        description.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });

        // historystudyfile gets a 14-digit year-to-second stamp plus .json.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date currentDate = new Date();
        String time = dateFormat.format(currentDate);
        historystudyfile =  time + ".json";
        // Intent extras: file_name, review_file_name, type, name and reviewAvailable, which
        // defaults to false when absent.
        Filename=getIntent().getStringExtra("file_name");
        review_file_name = getIntent().getStringExtra("review_file_name");
        type=getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        title_name = getIntent().getStringExtra("name");
        reviewAvailable = getIntent().getBooleanExtra("reviewAvailable",false);

        // Must run before any playvideo() call or list click, since it creates the player they
        // use.
        video_setup();


        titlehead.setText(name);
        // Gives <filesDir>/assets/raw/Elearning/<selected course>/Datas/ with a trailing
        // separator.
        userfolders = mContext.getFilesDir() +  File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + "Datas" + File.separator;

        // The encrypted result copy written by createfile(); whether it exists decides below
        // between resuming and starting fresh.
        checkfile = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");



        uploadarray.clear();



        // Pass results to ListViewAdapter Class
        searchadapter = new VideoListadapter(this, Global.videoquestiondatas);
        // Binds the Adapter to the ListView
        studylist.setAdapter(searchadapter);
        //         Capture ListView item click
        studylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                // Stores the playback time of the chapter still playing, the old position and not
                // the clicked pos, into its entry before the player is stopped.
                Questiondata temp = SaveSharedPreference.getvideoquestiondatas(mContext).get(position);
                temp.setVideo_second(player.getCurrentPosition());
                if ( player != null) {

                    player.stop();

                }
                // A locked chapter is never played: the click opens StandardScreen and leaves
                // position and the selection unchanged.
                Boolean isLocked = SaveSharedPreference.getvideoquestiondatas(mContext).get(pos).getLocked();
                if (!isLocked){
                    // Marks only the clicked entry as selected and clears the flag on all others.
                    for (int i = 0; i < Global.videoquestiondatas.size(); i++) {

                        if (i == pos)
                            Global.videoquestiondatas.get(i).setIsselect(true);
                        else
                            Global.videoquestiondatas.get(i).setIsselect(false);
                    }
                    searchadapter.notifyDataSetChanged();
                    position = pos;
                    description.setText(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getDescription());
                    playvideo();
                }
                else {
                    Intent in = new Intent(mContext, StandardScreen.class);
                    mContext.startActivity(in);
                }

            }
        });


        // Adds Result/VideoChapters/Result_<Filename>, the plain result file, as the one path the
        // timer and quit dialog upload.
        uploadarray.add(folder_main + File.separator + "Result_" + Filename);
        // The adapter already holds Global.videoquestiondatas; readallquestion() clears and
        // refills that same list object, so notifyDataSetChanged() shows the chapters. It must run
        // before resumedata() or playvideo(), which index the list.
        readallquestion();

        // An existing encrypted result means this file was opened before, so resumedata() restores
        // saved times and the last chapter; otherwise chapter 0 starts from its stored time.
        if (checkfile.exists()) {
            resumedata();
        } else if (Global.videoquestiondatas.size() != 0) {

            searchadapter.notifyDataSetChanged();
            position = 0;
            // Index 0 is read only when readallquestion() loaded chapters; with none, nothing is
            // played.
            description.setText(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getDescription());
            playvideo();
        }

        // The sync timer is only scheduled when chapters were loaded. onPause and onRestart
        // cancel and re-post it under the same condition.
        if (Global.videoquestiondatas.size() != 0) {

            handler.postDelayed(my_runnable, Global.auto_sync_time);

        }


        // With zero or one chapter the list is hidden, leaving only the player and description.
        if (Global.videoquestiondatas.size() <= 1) {
            studylist = findViewById(R.id.studylist);
            studylist.setVisibility(View.GONE);
        } else {
            studylist.setVisibility(View.VISIBLE);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Created during field setup of the activity, so it posts to the main thread; my_runnable
     * keeps reposting itself on it every Global.auto_sync_time ms.
     */
    public Handler handler = new Handler();
    Runnable my_runnable = new Runnable()
    {
        @Override
        public void run()
        {
            Log.i("Question_click3","upload_start");

            Log.i("upload_start","-"+System.currentTimeMillis());
            // Reposts first, so the next sync is scheduled whether or not the network is up;
            // onPause and the quit dialog end the chain with removeCallbacks.
            handler.postDelayed(my_runnable, Global.auto_sync_time);

            if(AppHelper.isNetAvailable(mContext))
            {
                // checkfolder() rewrites both result files from the current positions, so each
                // upload sends the state as of this tick.
                checkfolder();
                if (uploadarray.size() != 0) {
                    for (String c : uploadarray) {
                        uploadWithTransferUtility(c);
                    }
                }
            }

        }
    };



    /**
     * Builds a new SimpleExoPlayer and binds it to playerView; onCreate calls it once and onResume
     * again after onPause released the old player. It also shows only the PlayerView and wires the
     * fullscreen button.
     */
    public void video_setup() {
        videoView.setVisibility(View.GONE);
        videoView.setZOrderMediaOverlay(true);
        video_spinner.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);


        // The fullscreen icon sits inside the PlayerView's controller layout, so it is looked up
        // through playerView; the click toggles on mExoPlayerFullscreen.
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExoPlayerFullscreen){
                    // Entering hides the status and navigation bars, forces landscape and moves
                    // the view into the dialog; the else branch reverses each step.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    openFullscreenDialog();
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    closeFullscreenDialog();
                }
            }
        });

        Handler mainHandler = new Handler();

        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection lets the player switch among tracks of different bitrates from the
        // measured bandwidth.
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultLoadControl.Builder builder =
                new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(
                                2_000,
                                5_000,
                                2_500,
                                5_000);


        // Buffer limits in ms: at least 2000 and at most 5000 buffered; playback starts at 1500
        // and resumes after a rebuffer at 2000. Target bytes of -1 lets size follow the selected
        // tracks, time limits win over size, and the allocator hands out 16-byte segments trimmed
        // on reset.
        DefaultLoadControl loadControl =
                new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(2_000, 5_000, 1_500, 2_000)
                        .setTargetBufferBytes(-1)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .createDefaultLoadControl();


        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);

        playerView.setPlayer(player);
    }

    /**
     * Plays the chapter at position from its stored time, or hides the player when the chapter has
     * no http link. Each call creates a new fullscreen dialog through initFullscreenDialog(),
     * which openFullscreenDialog() later fills.
     */
    public void playvideo() {
        initFullscreenDialog();
        Log.i("vide_sec",SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second()+"-"+position);
        // Only names that start with http are played; the text "null" and empty names take the
        // else branch and hide the player.
        if (!(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).videoName.equals("null")) &&
                !(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).videoName.equals("")) &&
                (SaveSharedPreference.getvideoquestiondatas(mContext).get(position).videoName.startsWith("http"))

        ) {
            String videoName = SaveSharedPreference.getvideoquestiondatas(mContext).get(position).videoName;
            playerView.setVisibility(View.VISIBLE);
            // Links outside cloudfront.net are handled as S3 object URLs and replaced by a
            // presigned URL signed with the current credentials; CloudFront links are played
            // unchanged.
            if(!videoName.contains("cloudfront.net")){
                String bucketname = videoName.substring(videoName.indexOf("://") + 3, videoName.indexOf(".s3"));
                String key = videoName.replace("https://" + bucketname + videoName.substring(videoName.indexOf(".s3"), videoName.indexOf(".amazonaws.com")) + ".amazonaws.com/", "");
                AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                // The signing client is fixed to the US_EAST_1 region.
                s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(bucketname,
                        key);
                java.net.URL url = s3Client.generatePresignedUrl(generatePresignedUrlRequest);
                Uri objectURL = Uri.parse(url.toString());
                // From here the presigned URL is what the player opens.
                videoName = url.toString();
                Log.i("objectURL.toString()-------------",url.toString());
            }

            DefaultBandwidthMeter bandwidthmeter = new DefaultBandwidthMeter();
            // Data source with a user agent built from the app and "Exo2", and the bandwidth meter
            // listening to transfers.
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(mContext,
                            Util.getUserAgent(mContext, "Exo2"), bandwidthmeter);
            DefaultExtractorsFactory extractorsFactory =
                    new DefaultExtractorsFactory();

            // An extractor-based source reads progressive files such as MP4 fetched over HTTP(S).
            MediaSource videoSource =
                    new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(videoName));
            HlsMediaSource hlsMediaSource = new HlsMediaSource(Uri.parse("https://media.example/example-video-1.mp4"),
                    dataSourceFactory, 1, null, null);


            MediaSource mediaSource = buildMediaSource(Uri.parse(videoName), Uri.parse(videoName).getPath().substring(Uri.parse(videoName).getPath().lastIndexOf(".") + 1));


            player.seekTo(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second());

            // Prepare the player with the source.
            player.prepare(videoSource);

            // prepare() with a single source resets the playback position, so this seek after it
            // is what starts the chapter at its stored value, in milliseconds as
            // getCurrentPosition() gives.
            player.seekTo(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getVideo_second());
            playerView.requestFocus();


            // The listener only drives the spinner: shown while buffering, hidden once the player
            // is ready.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object o, int i) {
                    Log.i("times", timeline.toString() + "-" + i + "-");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            video_spinner.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_ENDED:
                            break;
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_READY:
                            video_spinner.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        } else {
            // No playable link: the views are hidden and nothing is prepared.
            videoView.setVisibility(View.GONE);
            video_spinner.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);

        }

    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        Log.i("MediaSource",""+type);
        return null;
    }


    /**
     * Makes sure Result/VideoChapters exists under userfolders, creating missing parents too,
     * before createfile() writes into it.
     */
    public void checkfolder() {
        File dir_name = new File(userfolders + folder_main);
        if (!dir_name.exists()) {
            dir_name.mkdirs();
        }
        createfile();
    }








    /**
     * Back and the toolbar arrow both ask for confirmation; Yes stops the sync timer, writes and
     * uploads the result once more, then opens Homescreen, and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alert = new AlertDialog.Builder(VideoChapterListScreen.this)
                .setMessage("Do you want to quit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Same rule as the timer: with no chapters loaded nothing is written or
                        // uploaded.
                        if (Global.videoquestiondatas.size() != 0) {
                            handler.removeCallbacks(my_runnable);
                            checkfolder();
                            if (uploadarray.size() != 0) {
                                for (String c : uploadarray) {
                                    uploadWithTransferUtility(c);
                                }
                            }

                        }
                        Intent in = new Intent(VideoChapterListScreen.this, Homescreen.class);
                        startActivity(in);

                    }
                })

                .setNegativeButton("No", null).create();

        alert.show();


    }








    /**
     * Reads the encrypted result, using the value SaveSharedPreference.get_login returns as key,
     * and applies it: question_no becomes position and each saved Selected_id and Time pair sets
     * that chapter's stored time. Any exception is printed, and then nothing plays, since
     * playvideo() is the last step.
     */
    public void resumedata() {
        try {
            File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
            FileInputStream fileInputStream;
            fileInputStream = new FileInputStream(file);
            Log.i("yourFile3", file.getPath() + "");
            String jsonStr = "";

            try {
                // file.length() is cast to int and passed as the byte count to decrypt.
                jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fileInputStream, (int) file.length());

            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fileInputStream.close();

            Log.i("yourFile3_a", jsonStr);
            // An empty string, as left by a CryptoException, skips restoring and playing.
            if (!jsonStr.equals("")) {
                JSONArray responseArray = new JSONArray(jsonStr);

                // Only the first object is read; createfile() writes exactly one.
                JSONObject curobj = responseArray.getJSONObject(0);
                JSONArray timesaved_array = curobj.getJSONArray("video_time_taken");
                // optInt gives 0 when question_no is missing, so chapter 0 is chosen then.
                lastquestion_postion = curobj.optInt("question_no");
                position = lastquestion_postion;

                for (int i = 0; i < timesaved_array.length(); i++) {
                    JSONObject temp = timesaved_array.getJSONObject(i);
                    String q_id = temp.getString("Selected_id");
                    // Maps a saved chapter id back to its list index through the map built by
                    // readallquestion(). An id that is no longer in the course is skipped.
                    if (!Global.map_questiondatas.containsKey(q_id)) continue;
                    int pos = Integer.parseInt(Global.map_questiondatas.get(q_id));
                    // Time is written as a number by createfile(); getString returns its text,
                    // e.g. "45000", which is parsed back to 45000 ms.
                    long time = Long.parseLong(temp.getString("Time"));
                    SaveSharedPreference.getvideoquestiondatas(mContext).get(pos).setVideo_second(time);

                }


                searchadapter.notifyDataSetChanged();
                description.setText(SaveSharedPreference.getvideoquestiondatas(mContext).get(position).getDescription());

                // Marks only the restored chapter as selected so the list matches position.
                for (int i = 0; i < Global.videoquestiondatas.size(); i++) {

                    if (i == position)
                        Global.videoquestiondatas.get(i).setIsselect(true);
                    else
                        Global.videoquestiondatas.get(i).setIsselect(false);

                }


                playvideo();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the result record: creates both files if missing, serializes the current positions as
     * JSON into Result_<Filename>, then encrypts that into Result_<Filename>d with get_login as
     * key.
     */
    public void createfile() {
        File file = new File(userfolders + folder_main + File.separator + "Result_" +  Filename);
        File data = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");

        try {

            file.createNewFile();

            data.createNewFile();

            JSONArray finishquestionarray = new JSONArray();
            JSONArray question_time_array = new JSONArray();

            JSONArray video_time_array = new JSONArray();
            List<Questiondata> allquestion = SaveSharedPreference.getvideoquestiondatas(mContext);
            int i = 0;
            // The current chapter's time comes live from the player; others are written only when
            // their stored time is non-zero. With three chapters, position 1, chapter 0 at 12000
            // ms, chapter 2 at 0 and the player at 45000 ms, two entries result: chapter 0 with
            // 12000 and chapter 1 with 45000.
            for (Questiondata qdata : allquestion) {
                if (i == position) {
                    JSONObject temp = new JSONObject();
                    temp.put("Selected_id", qdata.id);
                    temp.put("Time", player.getContentPosition());
                    video_time_array.put(temp);
                } else {
                    if (!(qdata.video_second == 0)) {
                        JSONObject temp = new JSONObject();
                        temp.put("Selected_id", qdata.id);
                        temp.put("Time", qdata.video_second);
                        video_time_array.put(temp);

                    }
                }
                i++;

            }
            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // question_no keeps the current chapter for resumedata(); time_left, data and
            // question_time_taken are written as 0 and empty arrays.
            jsonObject.put("question_no", position);
            jsonObject.put("time_left", 0);
            jsonObject.put("data", finishquestionarray);
            jsonObject.put("question_time_taken", question_time_array);
            jsonObject.put("video_time_taken", video_time_array);
            Log.i("dataobj", jsonObject.toString());

            Log.i("datajsonvideotimearray", video_time_array.toString());
            jsonArray.put(jsonObject);


            if (jsonArray.length() != 0) {
                // The plain JSON is written and closed first, since encryption reads that file as
                // its input.
                FileWriter fileWriter = new FileWriter(userfolders + folder_main + File.separator + "Result_" + Filename);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(jsonArray.toString());
                bufferedWriter.close();
                String outputpath = userfolders + folder_main + File.separator + "Result_" + Filename;
                File inputFile = new File(outputpath);
                File outputFile = new File(inputFile.toString() + "d");
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                try {
                    // An encryption failure is only printed; the plain file is still written and
                    // can be uploaded.
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), inputFile, outputFile);
                } catch (CryptoException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads the chapter list by decrypting
     * <filesDir>/assets/raw/Elearning/<course>/<type>/<Filename>d and reading its "questions"
     * array. Any failure is printed and leaves the list and map empty, which the callers treat as
     * having no chapters.
     */
    public void readallquestion() {

        Global.videoquestiondatas.clear();
        Global.map_questiondatas.clear();
        // The emptied list is stored first, so a failed load leaves no chapters from an earlier
        // course in the stored copy either.
        SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);
        try {

            File file = new File(mContext.getFilesDir(), File.separator + "assets/raw/Elearning" + File.separator  + SaveSharedPreference.getPrefData(this, "selectedcoursename") + File.separator + type + File.separator + Filename + "d");
            Log.i("yourFile1", file.getPath() + "");
            FileInputStream fileInputStream;
            fileInputStream = new FileInputStream(file);
            Log.i("yourFile6", file.getPath() + "");
            String jsonStr = "";

            try {
                jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fileInputStream, (int) file.length());

            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fileInputStream.close();

            Log.i("jsonStr", jsonStr + "");

            JSONObject json_obj = null;
            json_obj = new JSONObject(jsonStr);

            // "questions" is read as text and parsed again, which works whether the value is a
            // nested array or a string holding one.
            String data = json_obj.optString("questions");

            JSONArray response = new JSONArray(data);

            AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

            for (int i = 0; i < response.length(); i++) {
                JSONObject c = response.getJSONObject(i);
                String id = c.optString("id");
                String questionName = c.optString("description");
                long time = c.optLong("time", 0);
                String videoName = c.optString("videoName");


                // Each element is mapped onto Questiondata by Gson; only the first is marked
                // selected, matching position 0.
                Questiondata temp = new Gson().fromJson(c.toString(), Questiondata.class);
                if (i == 0)
                    temp.setIsselect(true);
                Global.videoquestiondatas.add(temp);
                // Index stored as text, e.g. the chapter at index 2 maps its id to "2", which
                // resumedata() parses back; a repeated id keeps the later index.
                Global.map_questiondatas.put(id, i + "");
            }
            // The filled list is also stored through SaveSharedPreference, which the rest of this
            // class reads by index.
            SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads one result file, given relative to userfolders, to S3, or queues it in the offline
     * "UploadArray" list. Queuing happens when no network is available, when AppHelper.isOnline()
     * is false, or when building or starting the transfer throws.
     */
    public void uploadWithTransferUtility(String filename) {
        // For Result/VideoChapters/Result_ch1 the object key is private/<identity
        // id>/<selectedcoursehead>/Result/VideoChapters/Result_ch1.
        String uploadfile = "private/" + SaveSharedPreference.getIdentityIdS(mContext) + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator + filename;

        if (!AppHelper.isNetAvailable(mContext)) {
            List<UploadDelete> temp = new ArrayList<>();
            temp = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
            // An entry is added only if none has the same server path, so repeated offline syncs
            // of one file keep a single entry.
            int count = 0;
            for (UploadDelete s : temp) {
                if (s.server_path.equals(uploadfile)) {
                    count++;
                }
            }

            if (count == 0) {
                temp.add(new UploadDelete(uploadfile, userfolders + filename));
                SaveSharedPreference.setOffilineData(mContext, temp, "UploadArray");

                File file = new File(userfolders + filename);
                file.delete();
            }
        } else {

            // Besides the network check above, AppHelper.isOnline() must also pass before an
            // upload is tried.
            if (AppHelper.isOnline()) {

                AmazonS3Client s3Client = null;
                // If building the client throws, the identity manager is installed again and the
                // session resumed in the background; the upload below is still tried.
                try {
                    Log.i("try2", "try2");
                    s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                } catch (Exception e) {
                    Log.i("catch2", "catch2");
                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));
                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                    BGIdentityManager identityManager = ((BGIdentityManager) IdentityManager.getDefaultIdentityManager());
                    // re-restore session
                    identityManager.bgResumeSession(mContext, new StartupAuthResultHandler() {
                        @Override
                        public void onComplete(final StartupAuthResult authResults) {
                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                        }
                    }, 0L);
                }
                final String finalUploadfile = uploadfile;
                // The upload runs 2000 ms later on the calling thread's looper and builds its own
                // client.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMetadata metadata;
                        long file_size = 0;
                        try {

                            TransferUtility transferUtility =
                                    TransferUtility.builder()
                                            .context(getApplicationContext())
                                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                                            .build();


                            // A missing local file means nothing is uploaded and nothing is
                            // queued.
                            File sd = new File(userfolders + filename);

                            if(sd.exists()){
                                FileInputStream fileInputStream = new FileInputStream(sd);

                                // The size is found by reading the whole file into memory.
                                file_size = IOUtils.toByteArray(fileInputStream).length;
                                fileInputStream.close();

                                metadata = new ObjectMetadata();
                                // The declared content length is the measured size.
                                metadata.setContentLength(file_size);
                                metadata.setContentType("file/json");

                                // Uploaded with a private ACL under the key built above, with
                                // content type file/json.
                                TransferObserver uploadObserver = transferUtility.upload("YOUR_S3_BUCKET_NAME", finalUploadfile, sd.getAbsoluteFile(), metadata, CannedAccessControlList.Private);
                                uploadObserver.cleanTransferListener();

                                // Attach a listener to the observer to get state update and progress notifications
                                uploadObserver.setTransferListener(new TransferListener() {

                                    @Override
                                    public void onStateChanged(int id, final TransferState state) {
                                        // On completion the local plain file is deleted and
                                        // "lasttime" maps the selected course name to now plus
                                        // 2000 ms; a missing map is created first.
                                        if (TransferState.COMPLETED == state) {
                                            // Handle a completed upload
                                            Log.d("uploadstate", state.toString());
                                            Log.d("deleted", "Success#" + sd.getPath());
                                            sd.delete();


                                            HashMap<String, Long> allfile = new HashMap<>();
                                            allfile = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
                                            if (allfile == null) {

                                                allfile = new HashMap<>();
                                                allfile.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2 * 1000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", allfile);
                                            } else {
                                                allfile.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2 * 1000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", allfile);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        // Percent of bytes sent, e.g. 512 of 2048 gives 25.
                                        int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
                                        //Display percentage transferred to user
                                        Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                                                + " bytesTotal: " + bytesTotal + " " + percentage + "%");
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        // Handle errors
                                        Log.d("error", ex.toString());
                                    }

                                });

                                // If you prefer to poll for the data, instead of attaching a
                                // listener, check for the state and progress in the observer.
                                if (TransferState.COMPLETED == uploadObserver.getState()) {
                                    // Handle a completed upload.
                                    Log.d("completed", "Success");
                                }

                                Log.d("YourActivity", "Bytes Transferrred: " + uploadObserver.getBytesTransferred());
                                Log.d("YourActivity", "Bytes Total: " + uploadObserver.getBytesTotal());
                            }



                        } catch (Exception e) {
                            // An exception while building or starting the transfer queues the file
                            // as the offline path does, with the same duplicate check.
                            e.printStackTrace();
                            Log.d("catch_123",e.toString());
                            List<UploadDelete> temp = new ArrayList<>();
                            temp = SaveSharedPreference.getOffilineData(mContext, "UploadArray");

                            int count = 0;
                            for (UploadDelete s : temp) {
                                if (s.server_path.equals(finalUploadfile)) {
                                    count++;
                                }
                            }

                            if (count == 0) {
                                temp.add(new UploadDelete(finalUploadfile, userfolders + filename));
                                SaveSharedPreference.setOffilineData(mContext, temp, "UploadArray");

                                File file = new File(userfolders + filename);
                                file.delete();
                            }
                        }
                    }
                }, 2000);


            } else {
                // Connected but AppHelper.isOnline() false: queued with the same duplicate check
                // as the offline path.
                List<UploadDelete> temp = new ArrayList<>();
                temp = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                int count = 0;
                for (UploadDelete s : temp) {
                    if (s.server_path.equals(uploadfile)) {
                        count++;
                    }
                }

                if (count == 0) {
                    temp.add(new UploadDelete(uploadfile, userfolders + filename));
                    SaveSharedPreference.setOffilineData(mContext, temp, "UploadArray");

                    File file = new File(userfolders + filename);
                    file.delete();
                }
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // onPause released the player: a new one plays the chapter on from where it was paused.
        if (playerView.getPlayer() == null && position < Global.videoquestiondatas.size()) {
            video_setup();
            // mResumePosition from onPause becomes the chapter's stored time, so playvideo() seeks
            // there.
            SaveSharedPreference.getvideoquestiondatas(mContext).get(position).setVideo_second(mResumePosition);
            playvideo();
        }
        // The flag survives onPause, which only dismissed the dialog, and survives recreation
        // through the saved state; the view is moved back into the dialog and the dialog shown.
        if(mExoPlayerFullscreen){
            ((ViewGroup)playerView.getParent()).removeView(playerView);
            mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));


            mFullScreenDialog.show();
        }

    }


    @Override
    protected void onPause() {

        // When the player is on screen its position is kept in video_sec and playback stopped.
        if(playerView!=null){
            Log.i("viw5","4");
            if(playerView.getVisibility() == View.VISIBLE)
            {
                video_sec = player.getCurrentPosition();
                player.stop();
                Log.i("viw5__",player.getCurrentPosition()+"-"+position);
                playerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
            }
        }
        // Window index and content position, clamped to 0 or more, go to mResumeWindow and
        // mResumePosition for onSaveInstanceState and onResume.
        if (playerView != null && playerView.getPlayer() != null) {
            mResumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, playerView.getPlayer().getContentPosition());
            // The player is released here; onResume makes a new one through video_setup().
            playerView.getPlayer().release();
            playerView.setPlayer(null);
        }
        // The dialog is dismissed but mExoPlayerFullscreen keeps its value, so onResume can show
        // it again.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();

        // Cancels the sync timer under the same condition that scheduled it.
        if (Global.videoquestiondatas.size() != 0) {

            handler.removeCallbacks(my_runnable);

        }
        super.onPause();
    }

    /**
     * Posts the sync timer again after onPause cancelled it, again only when chapters are loaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (Global.videoquestiondatas.size() != 0) {

            handler.postDelayed(my_runnable, Global.auto_sync_time);

        }

    }
    /**
     * Saves the values that onCreate reads back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);

        super.onSaveInstanceState(outState);
    }

    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private static final String STATE_RESUME_WINDOW = "resumeWindow";
    private static final String STATE_RESUME_POSITION = "resumePosition";
    private static final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    private int mResumeWindow;
    /**
     * Content position in ms taken in onPause, never negative.
     */
    private long mResumePosition;

    ImageView fullscreenButton;
    /**
     * Dialog that hosts playerView while fullscreen; playvideo() replaces it with a new one each
     * call.
     */
    private Dialog mFullScreenDialog;
    private boolean mExoPlayerFullscreen = false;
    /**
     * Page container that playerView returns to when fullscreen ends.
     */
    private FrameLayout mVideoFrame;

    /**
     * Creates a black, title-less fullscreen dialog. When fullscreen is on, its back key first
     * restores the system bars, portrait orientation and the PlayerView's place in the page, then
     * lets the dialog handle back.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    VideoChapterListScreen.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * Detaches the PlayerView from its current parent, since a view can have only one parent, adds
     * it to fill the dialog, then switches the icon and sets the flag.
     */
    private void openFullscreenDialog() {
        ((ViewGroup)playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_close));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverses openFullscreenDialog(): the view returns to mVideoFrame with the frame's default
     * layout parameters, the flag clears and the icon switches back to open.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup)playerView.getParent()).removeView(playerView);
        mVideoFrame.addView(playerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fullscreen_open));
    }

}
