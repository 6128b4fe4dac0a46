/*
 * Plays a lesson video with a scrolling hint text and player controls that hide themselves. The
 * player, the play state and the auto-scroll timer live in SharedViewModel, and this fragment
 * wires views to it. The play button toggles playback and auto-scroll, touches on the text pause
 * and resume scrolling, and a volume dial writes the output gain. While resumed, two SimpleTimers
 * run: one asks the host for a progress update every 200 ms, and one hides the controls after
 * three seconds. Closing, back, the profile image and the video-ended event each release the
 * player and notify the host IPlayVideoListener.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.evnovio.dectone.models.profile.ProfileSettings;
import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.activities.lessons_old.IPlayVideoListener;
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel;
import com.evnovio.dectonecaller.gui.activities.lessons_old.SimpleTimer;
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtActivityToolbar;
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar;
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository;
import com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager.VideoCourseSettings;
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar;
import com.evnovio.dectonecaller.models.dataBase.profile.Profile;
import com.evnovio.dectonecaller.utils.APIKt;

public class PlayVideoFragment extends ExtFragmentToolbar {
    /**
     * Milliseconds between calls to the host's onUpdateVideoProgress.
     */
    private static final long PROGRESS_REFRESH_TIME = 200;
    /**
     * Milliseconds the controls stay visible after the last interaction.
     */
    private static final long CONTROLLER_HIDE_TIME = 3000;

    private SharedViewModel sharedViewModel;
    private SimpleTimer progressVideoUpdater;

    private PlayerView mPlayerView;
    private TextView mTextHint;

    private ConstraintLayout playerController;
    private View showControllerEvent;
    private SimpleTimer controllerUpdater;
    private Button btnPlayPause;

    private IPlayVideoListener listener;

    private Profile profile;
    private int videoIndex = 0;
    private ProfileSettings profileSettings = ProfileSettings.getInstance();

    private CircularSeekBar csbMicGain;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context instanceof IPlayVideoListener) {
            listener = (IPlayVideoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IPlayVideoListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        profile = sharedViewModel.getChosenProfile();

        // Converts the overall day index into a position within the video days. With current day
        // 12 and a list of 10 days, the index is 12 − 10 + 1 = 3, and day 4 is recorded as
        // completed.
        videoIndex = sharedViewModel.getCurrentDayIndex() - sharedViewModel.getListDays().getValue().size() + 1;
        VideoCourseSettings.getInstance().setVideoDayCompleted(videoIndex + 1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aaal_fragment_play_video, container, false);
        // The ExoPlayer view
        mPlayerView = view.findViewById(R.id.player_view);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        mPlayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        mPlayerView.setShutterBackgroundColor(Color.BLACK);
        mPlayerView.setUseController(false);

        mTextHint = view.findViewById(R.id.text_hint);
        // Builds a two-digit string resource name from the index, so 3 becomes vl01_s03 and 12
        // becomes vl01_s12. getIdentifier then looks the name up in this package's strings.
        String stringTextHint = videoIndex < 10 ? "vl01_s" + "0" + videoIndex : "vl01_s" + videoIndex;
        mTextHint.setText(requireContext().getResources()
                .getIdentifier(stringTextHint, "string", requireContext().getPackageName()));
        mTextHint.setMovementMethod(new ScrollingMovementMethod());

        playerController = view.findViewById(R.id.player_controller);
        showControllerEvent = view.findViewById(R.id.show_controller);
        // Tapping the overlay swaps it for the controls and restarts the hide countdown.
        showControllerEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.setVisibility(View.VISIBLE);
                showControllerEvent.setVisibility(View.INVISIBLE);
                controllerUpdater.restartDelayTimer();
            }
        });

        btnPlayPause = view.findViewById(R.id.tbtn_play_pause);
        // The icon follows the play state kept in the view model, so it matches after the view is
        // rebuilt.
        if (sharedViewModel.isPlayPause()) {
            btnPlayPause.setBackgroundResource(R.drawable.aaal_svg_lessons_pause2);
        } else {
            btnPlayPause.setBackgroundResource(R.drawable.aaal_svg_lessons_play2);
        }
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validScroll = sharedViewModel.isPlayPause();
                // The boolean playPause returns picks the branch: true shows the pause icon and
                // starts auto-scroll, false shows the play icon and stops it.
                if (sharedViewModel.playPause(!validScroll)) {
                    btnPlayPause.setBackgroundResource(R.drawable.aaal_svg_lessons_pause2);
                    sharedViewModel.setScrollTo(mTextHint.getLayout()
                            .getLineTop(Math.max(0, mTextHint.getLineCount()
                            - mTextHint.getMaxLines())));
                    sharedViewModel.getScrollerUpdater().start();
                }else {
                    btnPlayPause.setBackgroundResource(R.drawable.aaal_svg_lessons_play2);
                    sharedViewModel.getScrollerUpdater().stop();
                }

                // Any play or pause press keeps the controls up for another full hide interval.
                controllerUpdater.restartDelayTimer();
            }
        });

        ImageButton ibProfileImage = view.findViewById(R.id.iv_profile_image);
        ibProfileImage.setImageResource(APIKt.getImageProfileEnable(profile.getImageId()));
        ibProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedViewModel.releasePlayer();
                listener.onClosePlayVideoSounds();
            }
        });

        csbMicGain = view.findViewById(R.id.sb_volume);
        // Gain is a fraction of the dial's range, so a gain of 0.5 on a max of 100 puts the thumb
        // at 50.
        csbMicGain.setProgress((int) (profileSettings.getOutputGain() * csbMicGain.getMax()));
        csbMicGain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The thumb is moved to the value setOutputGain returns. That programmatic
                    // setProgress reports fromUser as false, so this branch does not run again for
                    // it.
                    seekBar.setProgress((int) (profileSettings.setOutputGain(progress * 1.0 / seekBar.getMax()) * seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The hide countdown is paused while the dial is being dragged and restarted when
                // it is released.
                controllerUpdater.stop();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controllerUpdater.restartDelayTimer();
            }
        });

        // Observed with the activity as lifecycle owner. When the video ends, both timers stop,
        // the player is released and the host is told to close.
        sharedViewModel.getActionVideoEnded().observe(requireActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean val) {
                if (val != null && val) {
                    sharedViewModel.getScrollerUpdater().stop();
                    progressVideoUpdater.stop();

                    // The flag is reset because LiveData hands its last value to each new
                    // observer. A stored true would otherwise close the next player fragment as
                    // soon as it observed.
                    sharedViewModel.getActionVideoEnded().setValue(false);

                    sharedViewModel.releasePlayer();
                    listener.onClosePlayVideoSounds();
                }
            }
        });

        progressVideoUpdater = new SimpleTimer(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateVideoProgress();
            }
        }, PROGRESS_REFRESH_TIME);

        // Applies scroll positions published through the view model, including those set by touch
        // below.
        sharedViewModel.getScrollCurrentPosition().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer val) {
                if (val != null) {
                    mTextHint.scrollTo(0, val);
                }
            }
        });
        // Returning false lets the TextView still handle the touch and scroll itself. The handler
        // only pauses auto-scroll on press, then stores the position and resumes if playing on
        // release.
        mTextHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sharedViewModel.getScrollerUpdater().stop();
                        break;

                    case MotionEvent.ACTION_UP:
                        sharedViewModel.getScrollCurrentPosition().setValue(mTextHint.getScrollY());
                        if (sharedViewModel.isPlayPause()) {
                            sharedViewModel.getScrollerUpdater().start();
                        }
                        break;
                }
                return false;
            }
        });

        // When the hide interval elapses, the controls give way to the tap overlay.
        controllerUpdater = new SimpleTimer(new Runnable() {
            @Override
            public void run() {
                playerController.setVisibility(View.INVISIBLE);
                showControllerEvent.setVisibility(View.VISIBLE);
                controllerUpdater.stop();
            }
        }, CONTROLLER_HIDE_TIME);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video file is looked up for the next day number. An empty name shows a toast and
        // finishes the activity instead of starting playback.
        String textLink = LessonsRepository.INSTANCE.getFileNameForVideo(sharedViewModel.getCurrentDayIndex() + 1);
        if (textLink.isEmpty()) {
            Toast.makeText(requireActivity(),
                    R.string.toast_loading_filed_file_system,
                    Toast.LENGTH_SHORT).show();
            requireActivity().finish();
            return;
        }

        sharedViewModel.initPlayer(mPlayerView, textLink);
        // The controls start visible and hide after one interval, while progress polling fires at
        // once. onStop stops both timers, so each resume starts them again.
        controllerUpdater.startDelay();
        progressVideoUpdater.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        controllerUpdater.stop();
        progressVideoUpdater.stop();
    }

    /**
     * Shows a title-only toolbar with just the close button visible.
     */
    @Override
    public void updateToolbar() {
        ((ExtActivityToolbar) getActivity()).setOnlyTitleType(true, false, false);
    }

    @Override
    public void onClickClose() {
        sharedViewModel.releasePlayer();
        listener.onClosePlayVideoSounds();
    }

    /**
     * Always reports the back press as handled after releasing the player and notifying the host.
     */
    @Override
    public boolean onBackPressed() {
        sharedViewModel.releasePlayer();
        listener.onClosePlayVideoSounds();
        return true;
    }
}
