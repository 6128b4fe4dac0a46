/*
 * Keeps the review being shown as LiveData and runs the two server calls, fetching a review and
 * posting a result, on the IO dispatcher so main-thread callers only suspend.
 */
package com.evnovio.dectonecaller.gui.activities.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evnovio.dectonecaller.server.Review
import com.evnovio.dectonecaller.server.Server

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReviewViewModel : ViewModel() {

    private val _currentReview = MutableLiveData<Review>()
    val currentReview: LiveData<Review> = _currentReview

    /**
     * Uses value rather than postValue, so it must be called on the main thread.
     */
    fun setCurrentReview(review: Review) {
        _currentReview.value = review
    }

    suspend fun getReviewFromServer(): Review? =
        withContext(Dispatchers.IO) { Server.getReviewFromServer() }

    suspend fun setReviewResult(id: Int, type: String): Boolean =
        withContext(Dispatchers.IO) { Server.setReviewResult(id, type) }

}
