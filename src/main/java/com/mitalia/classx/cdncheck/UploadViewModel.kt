/*
 * Uploads a bitmap through a CDNDataSource and publishes the returned string as a StateFlow. The
 * nested factory builds the view model from CreationExtras, which must carry both the data source
 * and the coroutine scope under the two keys declared here. Each upload runs on the IO dispatcher,
 * and its result is emitted on Main.
 */
package com.mitalia.classx.cdncheck

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadViewModel(
    private val dataSource: CDNDataSource,
    private val coroutineScope: CoroutineScope
) : ViewModel() {
    /**
     * Stays null until the first upload finishes; each later result replaces it, and an equal
     * value is not re-emitted.
     */
    private val _uploadData = MutableStateFlow<String?>(null)

    val uploadData: StateFlow<String?> = _uploadData

    object DataSourceKey : CreationExtras.Key<CDNDataSource>
    object CoroutineScopeKey : CreationExtras.Key<CoroutineScope>

    object UploadViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            if (modelClass != UploadViewModel::class.java) {
                throw UnsupportedOperationException("can not found $modelClass")
            }
            // Throws NullPointerException if the creator did not put this key into the extras.
            val dataSource = extras[DataSourceKey]!!
            val coroutineScope = extras[CoroutineScopeKey]!!
            @Suppress("UNCHECKED_CAST")
            return UploadViewModel(dataSource, coroutineScope) as T
        }
    }

    fun uploadImage(bitmap: Bitmap) {
        // Launches in the injected scope, not the view model's own scope, so the upload's lifetime
        // follows that scope.
        coroutineScope.launch(Dispatchers.Main) {
            _uploadData.emit(
                withContext(Dispatchers.IO) {
                    dataSource.uploadImage(bitmap)
                }
            )
        }
    }
}
