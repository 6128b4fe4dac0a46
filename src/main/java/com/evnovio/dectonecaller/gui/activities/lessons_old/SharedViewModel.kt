/*
 * Runs the lesson screens' playback: an ExoPlayer that plays either one lesson day's sounds in a
 * loop or a single video file, records how far the user got in each day, and switches the app-wide
 * audio effects. initPlayer() takes the day at currentDayIndex from listDays, plays its sounds in
 * order from where the user stopped, and its listener updates currentSoundIndex, writes new
 * progress on a background thread and flags a wrap from the last sound to the first. The video
 * overload drives a timer that moves scrollCurrentPosition towards scrollTo. chosenProfile must be
 * set before either initPlayer, and the playback methods need a live player until releasePlayer().
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import com.evnovio.dectonecaller.gui.activities.lessons_old.player.CustomRendersFactory
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audio.DeviceManager
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.dataBase.DataBaseApp
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDay
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.createOldProfile

import java.io.File
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SharedViewModel: ViewModel() {


    private val tag = "SharedViewModel"
    private var showLog = false

    private val db = ExtApplication.getDataBaseApp()

    // Поток для записи прогресса в базу
    private val dbExecutor = Executors.newSingleThreadExecutor()

    // Аудио процессор
    val audioEffects = ExtApplication.getAudioEffectsManager()

    private var player: SimpleExoPlayer? = null
    var scrollerUpdater: SimpleTimer? = null

    // Список уроков
    val listDays = db.lessonDayDao().getAllAsync()

    // Список профилей
    val listProfiles = MutableLiveData<List<Profile>>()

    // Выбранный профиль
    var chosenProfile:Profile? = null

    /**
     * Stays -1 until a screen sets it, and initPlayer() reads listDays at this index.
     */
    var currentDayIndex = -1
    var currentDay:LessonDay? = null
        private set
    var isLoading = false

    // 0 as after releasePlayer, so in a freshly opened screen too the sound a day resumes on counts
    // as reached.
    val currentSoundIndex = MutableLiveData<Int>(0)

    // LiveData события предыдущих урохов, профилей и девайсов
    val actionLastSoundEnded = MutableLiveData<Boolean>()
    val noDevicesOrProfiles = MutableLiveData<Boolean>()

    // LiveData событие окончания видео
    val actionVideoEnded = MutableLiveData<Boolean>()

    // Очки - видео скроллер
    private val SCROLL_PIXELS = 1
    private val SCROLL_REFRESH_TIME = 50L
    var scrollTo = 0
    val scrollCurrentPosition = MutableLiveData<Int>()

    // Подключен ли девайс
    val isHeadset = DeviceManager.isPluggedDevice

    /**
     * Each new instance switches the shared effects manager to PETRALEX, and the profile list is
     * read on the IO dispatcher and posted.
     */
    init {
        audioEffects.formulaNDK = AudioEffectsManager.PETRALEX

        // Загружаем список профилей в фоне
        GlobalScope.launch(Dispatchers.IO) {
            listProfiles.postValue(db.profileDao().getList())
        }
    }

    /**
     * The effects manager belongs to the application, so the denoiser and BOOST are switched off
     * here to keep them from outlasting this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        dbExecutor.shutdown()
        ExtApplication.getAudioEffectsManager().isDenoiserFlag = false

        // Отключаем усилитель звука
        if (ExtApplication.getAudioEffectsManager().formulaNDK == AudioEffectsManager.BOOST) {
            ExtApplication.getAudioEffectsManager().formulaNDK = AudioEffectsManager.PETRALEX
        }

    }

    /**
     * Returns without a player if no profile is chosen, and throws if listDays has not loaded yet.
     */
    fun initPlayer() {

        if (chosenProfile == null) return

        val cd = listDays.value!![currentDayIndex]

        val context = ExtApplication.getContext()
        val profile = createOldProfile(chosenProfile!!)

        // Create a player instance.
        player = ExoPlayerFactory.newSimpleInstance(
            context,
            CustomRendersFactory(context, profile),
            DefaultTrackSelector()
        )

        player!!.addListener(object: Player.EventListener{
            override fun onPositionDiscontinuity(reason: Int) {
                if (currentDay == null) return

                val currSound = player!!.currentWindowIndex
                val lastSound = cd.getAmountSounds() - 1
                // Discontinuities that stay on the same sound, such as a seek inside it, change
                // nothing.
                if (currentSoundIndex.value == currSound) return

                // Если только начали проигрывать 0 урок
                if (currSound == 0) {

                    // Если это было в 0 урок, из последнего,
                    // означает, что весь курс был пройден
                    if (currentSoundIndex.value == lastSound) {
                        actionLastSoundEnded.value  = true
                    }

                }

                currentSoundIndex.value = currSound

                // Если есть продвижение дальше от предыдущего
                if (currSound > currentDay!!.progress) {

                    currentDay!!.progress = currSound
                    dbExecutor.execute {
                        // update db
                        DataBaseApp.getInstance()
                            .lessonDayDao().updateSync(currentDay!!)
                    }

                }

            }

        })

        // Set the media source to be played.
        currentDay = cd

        // A day with progress -1 (nothing heard) or one that isCompleteDay() reports done starts
        // at sound 0, while progress 2 on an unfinished day resumes at sound 3.
        var curWindowIndex = 0
        if (!cd.isCompleteDay() && cd.progress != -1) {
            curWindowIndex  = cd.progress + 1
        }

        player!!.apply {
            // Repeat-all makes the player loop the day, which is what lets the listener see the
            // jump from the last sound to the first.
            repeatMode = Player.REPEAT_MODE_ALL
            prepare(initTrackList(cd))
            seekToDefaultPosition(curWindowIndex)
            playWhenReady = true

        }

        currentSoundIndex.value = curWindowIndex

    }

    /**
     * If a player already exists it is only attached to the new view, so playback carries on.
     */
    fun initPlayer(playerView: PlayerView, filePath:String){

        if (player != null) {
            playerView.player = player
            return

        }

        if (chosenProfile == null) return

        val context = ExtApplication.getContext()
        val profile = createOldProfile(chosenProfile!!)

        // Create a player instance.
        player = ExoPlayerFactory.newSimpleInstance(
            context,
            CustomRendersFactory(context, profile),
            DefaultTrackSelector()
        )
        // With a single looping item, a discontinuity includes the return to the start, which is
        // reported as the end of the video.
        player!!.addListener(object: Player.EventListener{
            override fun onPositionDiscontinuity(reason: Int) {
                actionVideoEnded.value = true
            }
        })

        playerView.player = player
        player!!.apply {
            repeatMode = Player.REPEAT_MODE_ALL
        }

        preparePlayerOnNewUrl(filePath)

        scrollCurrentPosition.value = 0

        // Each run adds SCROLL_PIXELS only while the value is at most scrollTo, so with scrollTo 3
        // it goes 0, 1, 2, 3, 4 and then stays.
        scrollerUpdater = SimpleTimer({
            val curr = scrollCurrentPosition.value!!
            if (curr <= scrollTo) {
                scrollCurrentPosition.value = curr + SCROLL_PIXELS
            }
        }, SCROLL_REFRESH_TIME)

    }

    /**
     * Needs a live player. Putting the index back to 0 gives the next initPlayer() the same
     * starting state as a fresh screen.
     */
    fun releasePlayer() {
        // Release the player.
        player!!.stop()
        player!!.release()
        player = null

        scrollerUpdater?.stop()
        scrollerUpdater = null

        currentSoundIndex.value = 0
    }

    /**
     * When the player is READY it flips playWhenReady and returns the new value. In any other
     * state the player is left alone and the inverse of the caller's state comes back.
     */
    fun playPause(state:Boolean):Boolean {
        var out = false
        if (player!!.playbackState == Player.STATE_READY) {

            player!!.playWhenReady = !player!!.playWhenReady
            out = player!!.playWhenReady

        } else {

            out = !state

        }

        return out
    }

    val isPlayPause:Boolean
    get() = player?.playWhenReady ?: false

    fun playNextSound() {

        player!!.next()
        // Next on the day's last sound ends the day, which releases the player.
        player?.playWhenReady = true

    }

    fun playPrevSound() {

        player!!.previous()
        player!!.playWhenReady = true

    }

    /**
     * Position as parts per thousand of the duration: 30000 ms of 120000 ms gives 250.
     */
    fun getCurrentProgress1000(): Int {

        return player?.run {
            val time = currentPosition * 1000
            (time / duration).toInt()

        } ?: 0
    }

    /**
     * Same as the per-mille value but out of 100: 30000 of 120000 ms gives 25.
     */
    fun getCurrentProgressPercents(): Int {

        return player?.run {
            val time = currentPosition * 100
            (time / duration).toInt()

        } ?: 0
    }

    fun checkVideoFileExist(): Boolean {
        // Video files are numbered from 1, so day index 0 maps to video 1.
        return File(LessonsRepository.getFileNameForVideo(currentDayIndex + 1)).exists()
    }

    /**
     * One source is added per sound, in order, so a player window index equals the sound index
     * that the listener and the saved progress use.
     */
    private fun initTrackList(day:LessonDay): ConcatenatingMediaSource {

        val context = ExtApplication.getContext()
        val userAgent = Util.getUserAgent(context,
            ExtApplication.getContext().packageName
        )
        val mediaDataSourceFactory = DefaultDataSourceFactory(
            context,
            userAgent
        )

        val concatenatingMediaSource = ConcatenatingMediaSource()
        for (i in 0 until day.getAmountSounds()) {

            val mediaSource = ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.fromFile(File(day.getSoundPath(i)!!)))
            concatenatingMediaSource.addMediaSource(mediaSource)

        }

        return concatenatingMediaSource

    }

    private fun preparePlayerOnNewUrl(videoUrl: String) {
        // Produces DataSource instances through which media data is loaded.
        val context = ExtApplication.getContext()
        val userAgent = Util.getUserAgent(context,
            ExtApplication.getContext().packageName
        )
        val mediaDataSourceFactory = DefaultDataSourceFactory(
            context,
            userAgent
        )

        // Это MediaSource, представляющий медиаконтент
        val mediaSource = ExtractorMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(Uri.parse(videoUrl))

        // Prepare the player with the source.
        player!!.prepare(mediaSource)
    }

    fun switchDenoiser() {
        audioEffects.isDenoiserFlag = !audioEffects.isDenoiserFlag
    }

    fun switchSuperBoost() {
        // Any formula other than BOOST, including PETRALEX, switches to BOOST, and BOOST goes back
        // to PETRALEX.
        audioEffects.formulaNDK = (
            if (audioEffects.formulaNDK == AudioEffectsManager.BOOST) AudioEffectsManager.PETRALEX
            else AudioEffectsManager.BOOST
        )

    }

}
