/*
 * Keeps the media state for a post. Images and videos share four slots, and at most one of them
 * may be a video. Uploaded URLs are joined into comma-separated strings. A separate trigger
 * fetches the recently visited communities.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.mi20.xs.bean.LastVisitCommunity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class ReleaseViewModel : ViewModel(){
    val max = 4
    val maxVideos = 1
    var postDisappear = 1
    val uploadImageUrls: MutableList<String> = ArrayList()
    val uploadVideoUrls: MutableList<String> = ArrayList()
    var localImages: MutableList<String> = ArrayList()
    var localVideos: MutableList<MediaData> = ArrayList()
    /**
     * Images and videos use the same slots: 2 images and 1 video leave 4 - 2 - 1 = 1.
     */
    fun canAdd(): Int = max - localImages.size - localVideos.size
    /**
     * Both conditions must hold: no video is picked yet, and a slot is free.
     */
    fun canAddVideo() = localVideos.size < maxVideos && (localImages.size + localVideos.size) < max
    fun canAddImage() = (localImages.size + localVideos.size) < max

    fun getImages(): String {
        val sb = StringBuilder()
        if (uploadImageUrls.size > 0) {
            for (str in uploadImageUrls) {
                sb.append(str).append(",")
            }
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }


    /**
     * Works like getImages on the uploaded video URLs: the trailing comma is removed, and an empty
     * list gives an empty string.
     */
    fun getVideos(): String {
        val sb = StringBuilder()
        if (uploadVideoUrls.size > 0) {
            for (str in uploadVideoUrls) {
                sb.append(str).append(",")
            }
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }


    private val lastPage = MutableLiveData<Long>()
    /**
     * The lastPage value is never passed on; each change only starts a new lastVisitList request.
     */
    val lastVisitListResponse : LiveData<ApiResponse<List<LastVisitCommunity>>> = Transformations.switchMap(lastPage){
        LiveDataApi.getService().lastVisitList()
    }

    fun lastVisitList(){
        // MutableLiveData delivers even an unchanged value, so every call refetches while the
        // response is observed.
        lastPage.value = 1
    }
}
