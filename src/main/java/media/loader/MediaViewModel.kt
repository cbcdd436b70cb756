/*
 * Loads the device's audio and video entries from MediaStore on background coroutines and
 * publishes them as LiveData lists of MediaItem2. Construction checks the storage or media
 * permissions and, if all are granted, starts both loads through loadMediaIfPermitted. Each load
 * queries its MediaStore table, filters rows, and posts a growing snapshot of the list after every
 * accepted row. Content observers are built per media type and unregistered when the ViewModel is
 * cleared.
 */
package media.loader

import android.app.Application
import android.content.ContentUris
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util2.formatDuration
import app.util2.formatFileSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.MediaItem2

/**
 * The Application is kept as a property and used for the permission checks, while queries go
 * through getApplication().
 */
class MediaViewModel(private val application: Application) : AndroidViewModel(application) {
    
    
    /**
     * Lazy, so the array exists before the init block reads it. On API 33 and above both media
     * permissions are required, and below it both external-storage permissions are required.
     */
    private val permissions by lazy {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")
        }else{
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        }
    }
    
    /**
     * Written only with postValue from IO threads, so observers receive values on the main thread.
     */
    val audioList = MutableLiveData<List<MediaItem2>>()
    val imageList = MutableLiveData<List<MediaItem2>>()
    val audioFolderList = MutableLiveData<List<MediaItem2>>()
    val videoList = MutableLiveData<List<MediaItem2>>()

    /**
     * Each flag is set before its load's coroutine is launched and reset as soon as launch
     * returns, not when the query finishes.
     */
    private var isLoadingAudio = false
    private var isLoadingVideo = false

    private lateinit var savedAudioFolderObserver: ContentObserver
    
    /**
     * Property initializers and init blocks run in source order, so this runs before audioObserver
     * and videoObserver are built. The load it starts does not touch them.
     */
    init {
        if(permissions.all { ContextCompat.checkSelfPermission(application, it) == PackageManager.PERMISSION_GRANTED }) {
            loadMediaIfPermitted()
        }
    }

    /**
     * The result is built in a local list, and a copy is posted after each accepted row. A missing
     * cursor or a thrown query ends with an empty list being posted.
     */
    fun loadAudio(){
        if (!isLoadingAudio) {
            isLoadingAudio = true
            viewModelScope.launch(Dispatchers.IO) {
                val temp = mutableListOf<MediaItem2>()
                try {
                    // The projection names exactly the six columns read below.
                    // getColumnIndexOrThrow fails with an exception if any is absent, and the
                    // outer catch absorbs it.
                    arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.MIME_TYPE
                    )
                        .let { getApplication<Application>().contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it, null, null, null) }
                        ?.use { c ->
                            
                            val idCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                            val dataCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                            val nameCol= c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                            val durCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                            val sizeCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                            val mm = c.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                            
                            // The per-row try means one bad row, such as one whose read throws, is
                            // skipped without ending the scan.
                            while (c.moveToNext()) {
                                try{
                                    
                                    val id = c.getLong(idCol)
                                    val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                                    val data = c.getString(dataCol)
                                    val name = c.getString(nameCol)
                                    // Duration and size are read as longs and turned into display
                                    // strings. The raw size s is kept for the empty-file test.
                                    val dur = c.getLong(durCol).formatDuration()
                                    val s = c.getLong(sizeCol)
                                    val sz = s.formatFileSize()
                                    val mime = c.getString(mm)
                                    
                                    // Empty files are not listed
                                    if (s <= 0L) continue
                                    // A null path becomes the text "null" here, so it is not
                                    // dropped by this test. Paths ending in .mp4, in any letter
                                    // case, are left out of the audio list.
                                    if (data.toString().lowercase().endsWith(".mp4", true)) {
                                        continue
                                    }
                                    temp.add(MediaItem2(id= id, contentUri = uri, path= data, name = name, duration = dur, size = sz, mimeType = mime))
                                    // toList copies the list, so the posted value does not change
                                    // as later rows are added. If several posts arrive before the
                                    // main thread runs, LiveData delivers only the latest one.
                                    audioList.postValue(temp.toList())
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                
                try{
                    // When at least one row was accepted, the last per-row post already carries
                    // the full list. Only the empty case needs this post, so observers still get a
                    // value. For example, three rows with one zero-size file post [a], then [a,
                    // b], and nothing here.
                    if(temp.isEmpty()) {
                        synchronized(audioList){
                            synchronized(temp){
                                audioList.postValue(temp.toList())
                            }
                        }
                    }
                    
                }catch (e: Exception){
                    e.printStackTrace()
                }
                
                
            }
            isLoadingAudio = false
        }
    }
    /**
     * Same flow as loadAudio on the video table, but with no size filter.
     */
    fun loadVideo() {
        if (!isLoadingVideo) {
            isLoadingVideo = true
            viewModelScope.launch(Dispatchers.IO) {
                val temp = mutableListOf<MediaItem2>()
                try {
                    arrayOf(
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.MIME_TYPE
                    )
                        .let { getApplication<Application>().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it, null, null, null) }
                        ?.use { c ->
                            
                            val idCol = c.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                            val dataCol = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                            val nameCol= c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                            val durCol = c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                            val sizeCol = c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                            val mm = c.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
                            
                            while (c.moveToNext()) {
                                try{
                                    
                                    val id = c.getLong(idCol)
                                    val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                                    val data = c.getString(dataCol)
                                    val name = c.getString(nameCol)
                                    val dur = c.getLong(durCol).formatDuration()
                                    val s = c.getLong(sizeCol).formatFileSize()
                                    val mime = c.getString(mm)
                                    
                                    // Lowercasing first makes this case-insensitive. A null path
                                    // throws here, and the row's catch drops it.
                                    if (data.lowercase().endsWith(".3gp", false)) {
                                        continue
                                    }
                                    temp.add(MediaItem2(id= id, contentUri = uri, path= data, name = name, duration = dur, size = s, mimeType = mime))
                                    videoList.postValue(temp.toList())
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                
                try{
                // As with audio, this post matters only when no row was accepted, so the list is
                // set to empty.
                if(temp.isEmpty()) {
                    synchronized(videoList){
                        synchronized(temp){
                            videoList.postValue(temp.toList())
                        }
                    }
                }
                    
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            isLoadingVideo = false
        }
    }
    
    /**
     * The trailing 0 and 1 are passed to MediaContentObserver along with this ViewModel and a
     * main-thread Handler.
     */
    private val audioObserver = MediaContentObserver(this, Handler(Looper.getMainLooper()), 0)
    private val videoObserver = MediaContentObserver(this, Handler(Looper.getMainLooper()), 1)
    
    /**
     * Each unregister is wrapped on its own, so a failure on the audio observer still lets the
     * video one be unregistered.
     */
    override fun onCleared() {
        try {
            getApplication<Application>().contentResolver.unregisterContentObserver(audioObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            getApplication<Application>().contentResolver.unregisterContentObserver(videoObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The lateinit field is unregistered only if it was assigned. Reading it unassigned would
        // throw.
        if (::savedAudioFolderObserver.isInitialized) {
            getApplication<Application>().contentResolver.unregisterContentObserver(savedAudioFolderObserver)
        }
    }
    
    /**
     * If any one permission is missing, neither list is loaded.
     */
    fun loadMediaIfPermitted() {
        if (permissions.all { ContextCompat.checkSelfPermission(application, it) == PackageManager.PERMISSION_GRANTED }) {

            // This scope is separate from viewModelScope. Its coroutine only calls the two
            // loaders, which each launch their own viewModelScope coroutine, so audio and video
            // queries run concurrently.
            CoroutineScope(Dispatchers.IO).launch {
                loadAudio()
                loadVideo()
            }
        }
    }
}
